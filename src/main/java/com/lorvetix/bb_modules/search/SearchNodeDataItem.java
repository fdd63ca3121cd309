/*
 * Pairs the text and page-target lists from one full-text query; index i in both lists comes from
 * the same database row, and the lists are stored as given.
 */
package com.lorvetix.bb_modules.search;

import java.util.ArrayList;

class SearchNodeDataItem {
    ArrayList<String> content, target;

    public SearchNodeDataItem(ArrayList<String> content, ArrayList<String> target) {
        this.content = content;
        this.target = target;
    }

    public ArrayList<String> getContent() {
        return content;
    }

    public ArrayList<String> getTarget() {
        return target;
    }
}
