// Stand-in for PRDownloader's DownloadRequest: fetches the URL with HttpURLConnection on a
// background thread into dirPath/fileName (through a ".temp" file, renamed when complete) and
// calls the listener on the main looper.
package com.downloader;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.atomic.AtomicInteger;

public class DownloadRequest {
    private static final AtomicInteger ids = new AtomicInteger();
    private final DownloadRequestBuilder builder;

    DownloadRequest(DownloadRequestBuilder builder) {
        this.builder = builder;
    }

    public int start(final OnDownloadListener listener) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Error error = download();
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (error == null) {
                            listener.onDownloadComplete();
                        } else {
                            listener.onError(error);
                        }
                    }
                });
            }
        }, "PRDownloader").start();
        // The id is the next value of a process-wide counter, so downloading the same URL to the
        // same file again gives a new id; PRDownloader derives the id from the URL, directory and
        // file name.
        return ids.incrementAndGet();
    }

    private Error download() {
        File target = new File(builder.dirPath, builder.fileName);
        File temp = new File(target.getPath() + ".temp");
        HttpURLConnection connection = null;
        try {
            target.getParentFile().mkdirs();
            connection = (HttpURLConnection) new URL(builder.url).openConnection();
            connection.setConnectTimeout(20000);
            connection.setReadTimeout(20000);
            int status = connection.getResponseCode();
            if (status < 200 || status >= 300) {
                return new Error();
            }
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(temp);
            try {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                }
            } finally {
                out.close();
                in.close();
            }
            if (!temp.renameTo(target)) {
                throw new IOException("cannot write " + target);
            }
            return null;
        } catch (IOException e) {
            temp.delete();
            return new Error();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
