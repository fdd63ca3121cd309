package com.lorvetix.supporting_modules.dialog;

import org.json.JSONObject;

/**
 * One entry of a folder profile's "list" in the behavioural file.
 */
public class CustomFolderItem {

    private final JSONObject item;

    private CustomFolderItem(JSONObject item) {
        this.item = item;
    }

    public static CustomFolderItem init(JSONObject item) {
        return new CustomFolderItem(item);
    }
}
