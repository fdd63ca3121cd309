/*
 * Wraps SQLiteOpenHelper so that stored values pass through an AESEncryption keyed in the
 * constructor, while subclasses supply the schema through onCreate and onUpgrade. Insert and
 * update encrypt every value as a string, and update, delete and the first query overload also
 * encrypt their where arguments. Each query reads its result, decrypts every column and copies the
 * rows into an in-memory MatrixCursor, which lets the method close the database and the source
 * cursor before returning. Every public operation opens the database and closes it again, so no
 * handle is kept between calls.
 */
package com.lorvetix.supporting_modules.utils.io;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseErrorHandler;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;

import com.lorvetix.supporting_modules.utils.security.AESEncryption;
import com.lorvetix.supporting_modules.utils.security.AESEncryptionException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Extended SQLite helper
 * values are stored encrypted and decrypted on query
 */
public abstract class EncryptedDatabaseManager extends SQLiteOpenHelper {

    // encryptManager
    private final AESEncryption encryptManager;

    /**
     * constructor
     */
    public EncryptedDatabaseManager(Context context, String name, SQLiteDatabase.CursorFactory factory,
                                    int version, DatabaseErrorHandler errorHandler, String key) {
        super(context, name, factory, version, errorHandler);
        encryptManager = new AESEncryption();
        // A key that AESEncryption rejects makes construction fail with a RuntimeException, so no
        // instance exists without a key that was accepted.
        try {
            encryptManager.setKey(key);
        } catch (AESEncryptionException exception) {
            throw new RuntimeException(exception.toString());
        }
    }


    /**
     * constructor
     */
    public EncryptedDatabaseManager(Context context, String name, SQLiteDatabase.CursorFactory factory,
                                    int version, String key) {
        super(context, name, factory, version);
        encryptManager = new AESEncryption();
        // Key handling matches the other constructor; only the error handler argument differs.
        try {
            encryptManager.setKey(key);
        } catch (AESEncryptionException exception) {
            throw new RuntimeException(exception.toString());
        }
    }

    /**
     * Create the tables of the database
     *
     * @param db the database object we are going to create the table into
     */
    @Override
    public abstract void onCreate(SQLiteDatabase db);

    /**
     * Method is used to upgrade to a new version. Here you can implement database changes such as
     * (rename table, rename column, drop column, drop table, ect)
     *
     * @param db         the database object we are using
     * @param oldVersion the previous version
     * @param newVersion the new version
     */
    @Override
    public abstract void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);

    /**
     * Insert base on a ContentValue object
     */
    public long insert(String table, String nullColumnHack, ContentValues values) {
        // Values are copied into a new ContentValues, so the caller's object stays unencrypted.
        ContentValues contentValues = encryptValues(values);
        SQLiteDatabase database = this.getWritableDatabase();

        // Returns the new row id from SQLiteDatabase.insert, which is -1 on failure.
        long id = database.insert(table, nullColumnHack, contentValues);
        database.close();
        return id;
    }

    /**
     * Returns the number of rows changed; only the where arguments are encrypted, not the where
     * clause text itself.
     */
    public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        ContentValues contentValues = encryptValues(values);
        // Where arguments are encrypted so they match the stored encrypted values. The caller's
        // array is left as it was.
        String[] args = encryptValues(whereArgs);

        SQLiteDatabase db = this.getWritableDatabase();
        int id = db.update(table, contentValues, whereClause, args);
        db.close();
        return id;
    }

    public int delete(String table, String whereClause, String[] whereArgs) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Returns the count of deleted rows; as in update, the arguments passed are encrypted
        // copies.
        int ret = db.delete(table, whereClause, encryptValues(whereArgs));
        db.close();
        return ret;
    }

    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs,
                        String groupBy, String having, String orderBy) {
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.query(table, columns, selection, encryptValues(selectionArgs), groupBy, having, orderBy);
        Cursor retCursor = null;
        List<Object> row = new ArrayList<Object>();
        // The result cursor keeps the source's column names and starts empty, so a query with no
        // rows returns an empty cursor rather than null.
        retCursor = new MatrixCursor(cursor.getColumnNames());
        if (cursor.moveToFirst()) {
            do {
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    try {
                        // Every column is read as a string and decrypted, so each returned column
                        // must hold encrypted text; a decryption failure aborts the query with a
                        // RuntimeException.
                        row.add(encryptManager.decrypt(cursor.getString(i)));
                    } catch (AESEncryptionException exception) {
                        throw new RuntimeException(exception.toString());
                    }
                }
                ((MatrixCursor) retCursor).addRow(row);
                // addRow copies the values into the MatrixCursor, so one list can be cleared and
                // reused for the next row. For example, two columns and three rows give three
                // addRow calls of two decrypted strings each.
                row.clear();
            } while (cursor.moveToNext());
        }
        // Closing here is possible because the returned MatrixCursor holds its own copies of the
        // rows.
        db.close();
        cursor.close();
        return retCursor;
    }

    /**
     * Query the database
     *
     * @return the cursor to iterate through the result set
     */
    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs,
                        String groupBy, String having, String orderBy, String limit) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Selection arguments go to SQLite as given; the rows are then decrypted and copied as in
        // the first overload, with limit capping the row count.
        Cursor cursor = db.query(table, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
        Cursor retCursor = null;
        List<String> row = new ArrayList<String>();
        retCursor = new MatrixCursor(cursor.getColumnNames());
        if (cursor.moveToFirst()) {
            do {
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    try {
                        row.add(encryptManager.decrypt(cursor.getString(i)));
                    } catch (AESEncryptionException exception) {
                        throw new RuntimeException(exception.toString());
                    }
                }
                ((MatrixCursor) retCursor).addRow(row);
                row.clear();
            } while (cursor.moveToNext());
        }
        db.close();
        cursor.close();
        return retCursor;
    }

    /**
     * Query the database
     *
     * @return the cursor to iterate through the result set
     */
    public Cursor query(boolean distinct, String table, String[] columns, String selection, String[] selectionArgs,
                        String groupBy, String having, String orderBy, String limit) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Adds distinct and limit to the same decrypt-and-copy steps; selection arguments are
        // passed as given.
        Cursor cursor = db.query(distinct, table, columns, selection, selectionArgs, groupBy, having,
                orderBy, limit);
        Cursor retCursor = null;
        List<String> row = new ArrayList<String>();
        retCursor = new MatrixCursor(cursor.getColumnNames());
        if (cursor.moveToFirst()) {
            do {
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    try {
                        row.add(encryptManager.decrypt(cursor.getString(i)));
                    } catch (AESEncryptionException exception) {
                        throw new RuntimeException(exception.toString());
                    }
                }
                ((MatrixCursor) retCursor).addRow(row);
                row.clear();
            } while (cursor.moveToNext());
        }
        db.close();
        cursor.close();
        return retCursor;
    }


    /**
     * encrypts every value, keeping the keys
     */
    private ContentValues encryptValues(ContentValues values) {
        ContentValues contentValues = new ContentValues();

        // ContentValues.keySet exists only from API 11, so older devices walk valueSet instead;
        // both branches turn each value into a string before encrypting it.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            for (Map.Entry<String, Object> entry : values.valueSet()) {
                String key = entry.getKey();
                // For example, an Integer 42 is stored as the encryption of "42" and read back by
                // query as the string "42".
                String value = entry.getValue().toString();

                try {
                    contentValues.put(key, encryptManager.encrypt(value));
                } catch (AESEncryptionException exception) {
                    throw new RuntimeException(exception.toString());
                }
            }
        } else {
            for (String key : values.keySet()) {
                String value = values.getAsString(key);

                try {
                    contentValues.put(key, encryptManager.encrypt(value));
                } catch (AESEncryptionException exception) {
                    throw new RuntimeException(exception.toString());
                }
            }
        }
        return contentValues;
    }

    /**
     * encrypts a copy of the given array
     */
    private String[] encryptValues(String[] values) {
        // A null argument array means there are no arguments, and it is returned unchanged.
        if (values == null) {
            return null;
        }
        values = values.clone();
        for (int i = 0; i < values.length; i++) {
            try {
                values[i] = encryptManager.encrypt(values[i]);
            } catch (AESEncryptionException exception) {
                throw new RuntimeException(exception.toString());
            }
        }
        return values;
    }
}
