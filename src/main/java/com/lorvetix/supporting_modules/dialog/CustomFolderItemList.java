package com.lorvetix.supporting_modules.dialog;

import com.lorvetix.behavior.viewBehavior.TextViewBehavior;

import java.util.ArrayList;

/**
 * The items of one folder profile and the look of its title.
 */
public class CustomFolderItemList {

    private final ArrayList<CustomFolderItem> items;
    private final TextViewBehavior titleBehavior;

    public CustomFolderItemList(ArrayList<CustomFolderItem> items, TextViewBehavior titleBehavior) {
        this.items = items;
        this.titleBehavior = titleBehavior;
    }
}
