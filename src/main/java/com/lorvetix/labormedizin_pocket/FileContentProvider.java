/*
 * openFile turns the URI path into a file and opens it read-only, but only when its canonical path
 * lies inside the app's files folder. getType maps the file extension to a MIME type. query,
 * insert, delete and update return null or 0, so only file access is offered. The system calls
 * these methods for the client apps that open such a URI.
 */
package com.lorvetix.labormedizin_pocket;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Serves the app's own files (below its files folder) read-only to other apps, e.g. a PDF to a
 * viewer. The URI is "content://<package>.FileContentProvider" followed by the file's absolute path.
 */
public class FileContentProvider extends ContentProvider {

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        File file = new File(uri.getPath());
        try {
            // Canonical paths resolve ".." and symbolic links, and the trailing separator keeps a
            // sibling folder such as files2 from passing the prefix test; a path like
            // files/../databases/x resolves outside and is refused.
            String filesDir = getContext().getFilesDir().getCanonicalPath() + File.separator;
            if (!file.getCanonicalPath().startsWith(filesDir)) {
                throw new FileNotFoundException(uri.getPath());
            }
        } catch (IOException e) {
            // A path that can't be resolved is reported as not found, the same as a path outside
            // the folder.
            throw new FileNotFoundException(uri.getPath());
        }
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public String getType(Uri uri) {
        // pdf is answered directly, whatever its letter case; any other extension goes to
        // MimeTypeMap, which returns null for an unknown or empty one.
        String extension = MimeTypeMap.getFileExtensionFromUrl(uri.getPath());
        if (extension.equalsIgnoreCase("pdf")) {
            return "application/pdf";
        }
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Queries get no cursor, because this provider serves only file streams.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
