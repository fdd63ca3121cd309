package com.lorvetix.supporting_modules.utils.io;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Copies files and folder trees from the app assets into the file system.
 */
public class AssetsManager {

    // context
    private final Context context;


    /**
     * constructor
     */
    public AssetsManager(Context context) {
        this.context = context;
    }

    /**
     * copy file from assets to the target path, creating the parent directories
     * @throws IOException
     */
    private void copyfileFromAssets(String filename, String target) throws IOException {

        // getting input stream
        InputStream inputStream = context.getResources().getAssets().open(filename);
        // creating new folder
        File file = new File(target);
        file.getParentFile().mkdirs();

        // copying the file
        FileOutputStream outputStream = new FileOutputStream(target);

        // copy file binary
        int readByte;
        byte[] buff = new byte[1024];
        // Copies in 1024 byte blocks until read returns -1 at end of stream.
        while ((readByte = inputStream.read(buff)) != -1) {
            outputStream.write(buff, 0, readByte);
        }

        // close streams
        try {
            outputStream.close();
            inputStream.close();
        } catch (IOException e) {
            // close exception
            LogCatManager.printLog(e);
        }
    }

    /**
     * recursively copy all files from one folder to the target
     *
     * @throws IOException
     */
    private void copyfilesFromAssets(String assetsDirectory, String filename, String targetDirectory, boolean multiplyPath) throws IOException {

        // check is the file or directory
        String[] files = isDirectory(assetsDirectory + "/" + filename);
        if (files.length == 0) {
            copyfileFromAssets(
                    assetsDirectory + "/" + filename,
                    targetDirectory + "/" + filename
            );
        }
        String assets = assetsDirectory + "/" + filename;
        // With multiplyPath the full assets path is repeated under the target, e.g. dir "a", file
        // "b" gives target/a/b, and deeper levels only append their own name.
        String target = (!multiplyPath) ? targetDirectory + "/" + filename : targetDirectory + "/" + assets;
        // here we understand that is directory, but assets don't have empty folder
        // recursively copy files from that dir
        for (String file : files) {
            copyfilesFromAssets(assets, file, target, false);
        }

    }

    /**
     * copy all files from assets directory to the target
     * multiply if true means that method will multiplyPath all path,
     * for example assets/dir_name/elements/en/*
     * will be copied to destination_dir/assets/dir_name/elements/en/
     *
     * @throws IOException
     */
    public void copyfilesFromAssets(String assetsDirectory,
                                    String[] filenames,
                                    String targetDirectory,
                                    boolean multiplyPath) throws IOException {

        for (String name : filenames) {
            copyfilesFromAssets(assetsDirectory, name, targetDirectory, multiplyPath);
        }
    }

    /**
     * list the entries of an assets path, null if it can't be listed
     */
    private String[] isDirectory(String dir) {

        String[] files = null;
        try {
            files = context.getAssets().list(dir);
        } catch (IOException e) {
            // not a directory
        }
        return files;
    }

}
