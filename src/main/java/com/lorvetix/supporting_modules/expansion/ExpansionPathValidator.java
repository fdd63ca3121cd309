package com.lorvetix.supporting_modules.expansion;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.lorvetix.supporting_modules.utils.io.LogCatManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Knows where the main expansion file of the installed version lies
 * (<external storage>/Android/obb/<package>/main.<versionCode>.<package>.obb) and copies entries
 * out of it.
 */
public class ExpansionPathValidator {

    private final Context context;

    public ExpansionPathValidator(Context context) {
        this.context = context;
    }

    /**
     * The external storage root; the splash screen stages extracted entries in its .temp folder.
     */
    public String getRoot() {
        return Environment.getExternalStorageDirectory().getPath();
    }

    public String getExpansionPath() {
        // Stays 0 when the package info cannot be read, so the path then names
        // main.0.<package>.obb.
        int versionCode = 0;
        try {
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            LogCatManager.printLog(e);
        }
        String packageName = context.getPackageName();
        // E.g. versionCode 12 and package a.b give <root>/Android/obb/a.b/main.12.a.b.obb.
        return getRoot() + File.separator + "Android" + File.separator + "obb" + File.separator + packageName
                + File.separator + "main." + versionCode + "." + packageName + ".obb";
    }

    public boolean doExpansionExists() {
        return new File(getExpansionPath()).exists();
    }

    /**
     * Copies the stream into the output and closes both.
     */
    public void extractFile(InputStream in, OutputStream out) throws IOException {
        try {
            // 8 KB per read. Only count bytes are written, as the last read may fill the buffer
            // only in part.
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
        } finally {
            // Both streams are closed even when the copy fails; the caller must not use them
            // afterwards.
            in.close();
            out.close();
        }
    }
}
