/*
 * Wraps one SharedPreferences file, opened in private mode, with typed getters and setters.
 * Setters only stage values in one shared Editor, and nothing is saved until commit() or
 * clearAll() runs. Getters read the saved values, so a staged value is not seen until it is
 * committed.
 */
package com.lorvetix.supporting_modules.utils.io;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;

public class TemporaryDataManager {
    /**
     * Static, so every instance shares one name; each constructor overwrites it just before
     * connectDB reads it.
     */
    private static String PREFS_NAME = "";
    private final Context context;
    private SharedPreferences prefs = null;
    private SharedPreferences.Editor editor;

    public TemporaryDataManager(Context context, String prefs) {

        TemporaryDataManager.PREFS_NAME = prefs;
        this.context = context;
        connectDB();

    }

    private void connectDB() {

        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        editor = prefs.edit();

    }

    public void commit() {
        editor.commit();

    }

    public boolean containsKey(String key) {
        return prefs.contains(key);
    }

    public void setInt(String key, int value) {
        editor.putInt(key, value);

    }

    /**
     * A missing key reads as 0 here, as false, "" and 0L in the other getters, and as null from
     * getList.
     */
    public int getInt(String key) {
        return prefs.getInt(key, 0);
    }

    public void setBoolean(String key, boolean value) {
        editor.putBoolean(key, value);

    }

    public boolean getBoolean(String key) {
        return prefs.getBoolean(key, false);
    }

    public void setString(String key, String value) {
        editor.putString(key, value);

    }

    public String getString(String key) {
        return prefs.getString(key, "");
    }

    public void setLong(String key, Long value) {
        editor.putLong(key, value);

    }

    public Set<String> getList(String key) {
        Set<String> data;
        data = prefs.getStringSet(key, null);
        return data;
    }

    public void setList(String key, Set<String> value) {
        editor.putStringSet(key, value);

    }

    public long getLong(String key) {
        long data;
        data = prefs.getLong(key, Long.valueOf("0"));
        return data;
    }

    /**
     * Removes every key in the file and saves at once.
     */
    public void clearAll() {
        editor.clear();
        editor.commit();
    }
}
