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
     * The buffer is sized from available(), which may be 0. In that case read returns 0, the loop
     * never runs, and nothing is copied. The stream returned is left open for the caller to close;
     * the input stream is not closed here.
     */
    public FileOutputStream writeToFile(InputStream stream, String fileName) throws IOException {
        FileOutputStream fos = context.openFileOutput(fileName, Context.MODE_PRIVATE);
        BufferedInputStream bis = new BufferedInputStream(stream);
        byte[] buffer = new byte[stream.available()];
        int read = bis.read(buffer);
        while (read > 0) {
            fos.write(buffer, 0, read);
            read = bis.read(buffer);
        }
        return fos;
    }
}
