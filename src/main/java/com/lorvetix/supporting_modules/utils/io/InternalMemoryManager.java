package com.lorvetix.supporting_modules.utils.io;

import android.content.Context;

import java.io.BufferedInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

class InternalMemoryManager {

    private final Context context;

    public InternalMemoryManager(Context context) {
        this.context = context;
    }

    /**
     * Copies the stream in chunks of up to 1024 bytes until its end. The stream returned is left
     * open for the caller to close; the input stream is not closed here.
     */
    public FileOutputStream writeToFile(InputStream stream, String fileName) throws IOException {
        FileOutputStream fos = context.openFileOutput(fileName, Context.MODE_PRIVATE);
        BufferedInputStream bis = new BufferedInputStream(stream);
        byte[] buffer = new byte[1024];
        int read = bis.read(buffer);
        while (read > 0) {
            fos.write(buffer, 0, read);
            read = bis.read(buffer);
        }
        return fos;
    }
}
