package com.lorvetix.bb_modules.home.home_screen_association.common;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * One page of a paged drag-and-drop home grid: the items shown on it, in order.
 */
public class Page {

    private List<Item> items = new ArrayList<Item>();

    public List<Item> getItems() {
        return items;
    }

    public void setItems(List<Item> items) {
        // The list is stored as given, so later changes by the caller show on the page.
        this.items = items;
    }

    public void addItem(Item item) {
        items.add(item);
    }

    /**
     * Returns the removed item, where deleteItem drops it. Both throw for an index out of range.
     */
    public Item removeItem(int itemIndex) {
        return items.remove(itemIndex);
    }

    public void deleteItem(int itemIndex) {
        items.remove(itemIndex);
    }

    public void swapItems(int itemA, int itemB) {
        Collections.swap(items, itemA, itemB);
    }
}
