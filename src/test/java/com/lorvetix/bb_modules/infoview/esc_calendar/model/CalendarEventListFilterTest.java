/*
 * Runs the calendar list's filter directly, without any screen. Four events spread over two months
 * go through the adapter's filter with a given ListFiltersData, and the kept ids are compared
 * together with their modes. Country and category lists and a from/to range in milliseconds are
 * the criteria. Each test sets one kind of criterion and leaves the other empty or zero.
 */
package com.lorvetix.bb_modules.infoview.esc_calendar.model;

import static org.junit.Assert.assertEquals;

import com.lorvetix.bb_modules.infoview.esc_calendar.presenter.ESCCalendarList;
import com.lorvetix.bb_modules.infoview.esc_calendar.view.ESCCalendarFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.GregorianCalendar;

@RunWith(RobolectricTestRunner.class)
public class CalendarEventListFilterTest {

    /**
     * Start and end are midnight of the given days in the default time zone, and GregorianCalendar
     * counts months from zero.
     */
    private static ESCCalendarListItem event(String id, String country, String category, int month, int startDay, int endDay) {
        ESCCalendarListItem item = new ESCCalendarListItem();
        item.setId(id);
        item.setCountry(country);
        item.setCategory(category);
        item.setStartMonth("m" + month);
        item.setStartTimeInMilliSecond(new GregorianCalendar(2026, month, startDay).getTimeInMillis());
        item.setEndTimeInMilliSecond(new GregorianCalendar(2026, month, endDay).getTimeInMillis());
        return item;
    }

    /**
     * A new list on each call, so every adapter starts from the same four events in the same
     * order.
     */
    private static ArrayList<ESCCalendarListItem> events() {
        return new ArrayList<>(Arrays.asList(
                event("a", "Germany", "Congress", 2, 1, 3),
                event("b", "France", "Congress", 2, 10, 12),
                event("c", "Germany", "Course", 3, 5, 6),
                event("d", "Germany", "Congress", 3, 20, 22)));
    }

    private static ArrayList<ESCCalendarListItem> filter(ListFiltersData data) {
        ESCCalendarList adapter = new ESCCalendarList(new ESCCalendarFragment(), events(), null);
        CalendarEventListFilter filter = adapter.getFilter(data);
        // Calls performFiltering on the test thread instead of through Filter.filter, which would
        // run it on a worker. The kept items are then read from filteredList.
        filter.performFiltering("");
        return filter.filteredList;
    }

    /**
     * Joins each item's id and mode in order, so a single string checks which items are kept,
     * their order and their marks.
     */
    private static String ids(ArrayList<ESCCalendarListItem> items) {
        StringBuilder sb = new StringBuilder();
        for (ESCCalendarListItem item : items) {
            sb.append(item.getId()).append(item.getMode());
        }
        return sb.toString();
    }

    @Test
    public void countryAndCategoryKeepMatchingEventsAndMarkEachNewMonth() {
        ArrayList<ESCCalendarListItem> result = filter(new ListFiltersData(
                new ArrayList<>(Arrays.asList("Congress")), 0, 0, new ArrayList<>(Arrays.asList("Germany"))));

        // Congress in Germany keeps a (month 2) and d (month 3). b is in France and c is a course.
        // Both kept items get mode 1: a is the first item of month 2, and d becomes the first of
        // month 3 once c is dropped. The zero dates restrict nothing here.
        assertEquals("a1d1", ids(result));
    }

    @Test
    public void dateRangeKeepsEventsOverlappingIt() {
        long from = new GregorianCalendar(2026, 2, 11).getTimeInMillis();
        long to = new GregorianCalendar(2026, 3, 5).getTimeInMillis();

        ArrayList<ESCCalendarListItem> result = filter(new ListFiltersData(
                new ArrayList<String>(), from, to, new ArrayList<String>()));

        // The range runs from month 2 day 11 to month 3 day 5. a ends on day 3, before it; b (days
        // 10 to 12) overlaps it; d starts after it. c starts exactly at the range's end and is
        // still kept, so that boundary counts. The empty lists leave France and Course in.
        assertEquals("b1c1", ids(result));
    }
}
