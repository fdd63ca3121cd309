package com.lorvetix.bb_modules.infoview.esc_calendar.model;

import java.util.ArrayList;

/**
 * The filter chosen in the ESC calendar: checked categories, a date range in milliseconds
 * (0 means unset) and the selected countries.
 */
public class ListFiltersData {

    /**
     * 0 in startDate or endDate means that end of the range is unset.
     */
    private final ArrayList<String> categoryListItems;
    private final long startDate;
    private final long endDate;
    private final ArrayList<String> countries;

    public ListFiltersData(ArrayList<String> categoryListItems, long startDate, long endDate, ArrayList<String> countries) {
        // The lists are stored as given, not copied, so the getters hand out the caller's lists.
        this.categoryListItems = categoryListItems;
        this.startDate = startDate;
        this.endDate = endDate;
        this.countries = countries;
    }

    public ArrayList<String> getCategoryListItems() {
        return categoryListItems;
    }

    public long getStartDate() {
        return startDate;
    }

    public long getEndDate() {
        return endDate;
    }

    public ArrayList<String> getCountries() {
        return countries;
    }
}
