/*
 * Copies bytes from a local file or a remote source into a destination file, and writes a string
 * to a text file; both create missing parent folders first. The source kind is chosen from the
 * text of sourceUrl alone, and remote reads use a RestWebServicesManager built from the stored
 * Context.
 */
package com.lorvetix.supporting_modules.utils.io;

import android.content.Context;
import android.os.Environment;

import com.lorvetix.supporting_modules.utils.network.RestWebServicesManager;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;

public class SdCardManager {

    private final File root;
    private final Context context;

    public SdCardManager(Context context) {
        this.context = context;

        root = Environment.getExternalStorageDirectory();
    }

    /***
     * @param sourceUrl -> path where it is from
     * @param destinationPath -> path where it is written to
     * @throws IOException
     */
    public void writeOnSdCard(String sourceUrl, String destinationPath) throws IOException {
        File savedFile = new File(destinationPath);

        // Parent folders must exist before the output stream below opens, since FileOutputStream
        // does not create them.
        if (!savedFile.getParentFile().exists()) {
            savedFile.getParentFile().mkdirs();
        }

        FileOutputStream fileOutputStream = new FileOutputStream(destinationPath);
        BufferedInputStream bufferedInputStream;

        // A sourceUrl containing "http" in any letter case is fetched remotely; anything else,
        // such as "/data/a.txt", is opened as a local path.
        if (!sourceUrl.toLowerCase().contains("http")) {
            FileInputStream inputStream = new FileInputStream(sourceUrl);
            bufferedInputStream = new BufferedInputStream(inputStream);
        } else {
            RestWebServicesManager restWebServicesManager = new RestWebServicesManager(context);
            InputStream inputStream = restWebServicesManager.getRemoteFileStream(sourceUrl);
            bufferedInputStream = new BufferedInputStream(inputStream);
        }

        byte[] data = new byte[1024];
        int dataInBuffer;
        // Only the count each read returns is written, so a 2500-byte source read in full chunks
        // goes out as 1024, 1024 and 452 bytes; -1 ends the loop.
        while ((dataInBuffer = bufferedInputStream.read(data)) != -1) {
            fileOutputStream.write(data, 0, dataInBuffer);
        }

        fileOutputStream.flush();
        fileOutputStream.close();
        bufferedInputStream.close();
    }

    /***
     * Write text data to file
     *
     * @param content  -> the content in String format that need to be written in file
     * @param pathName -> path of the file
     * @throws IOException
     */
    public void writeToFile(String content, String pathName) throws IOException {
        // Parent folders are made first; FileWriter then replaces any existing file at pathName
        // rather than appending to it.
        new File(pathName).getParentFile().mkdirs();

        FileWriter fileWriter = new FileWriter(pathName);
        fileWriter.write(content);
        fileWriter.close();
    }
}
