/*
 * Filters the calendar event list on a background pass and hands the result to the list adapter.
 * performFiltering ignores the text constraint. It checks each event from a private copy of the
 * original list against the countries, categories and date range held in ListFiltersData, and
 * marks the first kept event of each start month. publishResults then copies that list into the
 * adapter, asks the adapter's link listener to show a no-events dialog when nothing matched, and
 * refreshes the view. As with any Filter, the two methods run one after the other on separate
 * threads, and both of them rewrite the filteredList field.
 */
package com.lorvetix.bb_modules.infoview.esc_calendar.model;

import android.widget.Filter;

import com.lorvetix.bb_modules.infoview.esc_calendar.presenter.ESCCalendarList;

import java.util.ArrayList;
import java.util.Collection;

public class CalendarEventListFilter extends Filter {

    private final ESCCalendarList adapter;
    /**
     * Copy of the list passed in, so later changes to the caller's list do not alter what is
     * filtered. Its items are still the same objects, so setMode below changes them for every
     * holder of those items.
     */
    private ArrayList<ESCCalendarListItem> originalList;
    ArrayList<ESCCalendarListItem> filteredList = new ArrayList<>();
    /**
     * May be null, which passes every event through unchanged.
     */
    private ListFiltersData listFilterData;

    public CalendarEventListFilter(ESCCalendarList adapter,
                                   ArrayList<ESCCalendarListItem> originalList,
                                   ArrayList<ESCCalendarListItem> filteredList, ListFiltersData listFilterData) {
        super();
        this.adapter = adapter;
        this.originalList = new ArrayList<>(originalList);
        this.filteredList = new ArrayList<>(filteredList);
        this.listFilterData = listFilterData;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        // A new list is made on every call, so a list already handed out is never changed here.
        filteredList = new ArrayList<>();
        final FilterResults results = new FilterResults();

        if(listFilterData == null){
            filteredList.addAll(originalList);
        }else{
            // Shortcut that keeps every event as it is. It is taken only when the country list is
            // present and empty, the category list is null and both dates are 0. Modes are then
            // left as they were set before.
            if(listFilterData.getCountries() !=null && listFilterData.getCountries().size() <=0
                    && (listFilterData.getCategoryListItems() == null || listFilterData.getCategoryListItems().size() < 0)
                    && listFilterData.getStartDate() == 0 && listFilterData.getEndDate() == 0){
                filteredList.addAll(originalList);
            }else {
                // Start month of the last kept event, compared without regard to case to decide
                // which events open a new month heading.
                String monthBeforeItem = "";
                for (final ESCCalendarListItem calendarListItem : originalList) {
                    ESCCalendarListItem item = null;
                    // No date filter: match by country and category only
                    if (listFilterData.getStartDate() == 0 && listFilterData.getEndDate() == 0) {
                        // An empty or null country list or category list means that criterion
                        // accepts every event.
                        if (listFilterData.getCountries() == null || listFilterData.getCountries().size() <= 0) {
                            if (listFilterData.getCategoryListItems() == null || listFilterData.getCategoryListItems().size() <= 0
                                    || listFilterData.getCategoryListItems().contains(calendarListItem.getCategory())) {
                                item = calendarListItem;
                            }
                        } else if (listFilterData.getCountries().contains(calendarListItem.country)) {
                            if (listFilterData.getCategoryListItems() == null || listFilterData.getCategoryListItems().size() <= 0
                                    || listFilterData.getCategoryListItems().contains(calendarListItem.getCategory())) {
                                item = calendarListItem;
                            }
                        }
                    } else if ((listFilterData.getStartDate() <= calendarListItem.getEndTimeInMilliSecond() &&
                            (listFilterData.getEndDate() == 0 || listFilterData.getEndDate() >= calendarListItem.getStartTimeInMilliSecond()))
                    || (listFilterData.getStartDate() <= calendarListItem.getEndTimeInMilliSecond() &&
                            (listFilterData.getEndDate() == 0 || listFilterData.getEndDate() >= calendarListItem.getStartTimeInMilliSecond()))) {
                        // Event overlaps the selected date range; country and category must match too
                        if (listFilterData.getCountries() == null || listFilterData.getCountries().size() <= 0) {
                            if (listFilterData.getCategoryListItems() == null || listFilterData.getCategoryListItems().size() <= 0
                                    || listFilterData.getCategoryListItems().contains(calendarListItem.getCategory())) {
                                item = calendarListItem;
                            }
                        } else if (listFilterData.getCountries().contains(calendarListItem.country)) {
                            if (listFilterData.getCategoryListItems() == null || listFilterData.getCategoryListItems().size() <= 0
                                    || listFilterData.getCategoryListItems().contains(calendarListItem.getCategory())) {
                                item = calendarListItem;
                            }
                        }
                    }
                    // Mode 1 marks the first kept event of a start month and mode 0 marks the
                    // rest. For example, kept events in March, March, April get 1, 0, 1. Each
                    // month gets a single heading only if the original list is grouped by month.
                    if (item != null) {
                        if (!monthBeforeItem.equalsIgnoreCase(item.getStartMonth())) {
                            monthBeforeItem = item.getStartMonth();
                            item.setMode(1);
                        } else {
                            item.setMode(0);
                        }
                        filteredList.add(item);
                    }
                }
            }
        }
        results.values = filteredList;
        results.count = filteredList.size();
        return results;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        // Copied again so the adapter gets its own list rather than the one built on the worker
        // pass.
        filteredList = new ArrayList<>((Collection<? extends ESCCalendarListItem>) results.values);
        adapter.setEscCalendarFilterListItems(filteredList);
        // The adapter's list is replaced even when it is empty, and the view is refreshed after
        // the dialog is requested.
        if(filteredList.size() <= 0){
            adapter.getLinkclickedListener().alertDialogForNoEvents();
        }
        adapter.notifyDataSetChanged();
    }

}
