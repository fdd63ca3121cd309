/*
 * Holds one event's text fields and flags as public fields, all set at once by the constructor and
 * read or changed directly by callers, with no checks and no derived values.
 */
package com.lorvetix.bb_modules.infoview.calendar;

/**
 * One event of the calendar list. mode is 1 for the first event of a start month and 0
 * otherwise; the month numbers are 0-based as in Calendar.
 */
public class CalendarListItem {

    public String id;
    /**
     * The date and time parts are kept as separate strings, so any parsing or formatting happens
     * where the item is built or shown.
     */
    public String startDate;
    public String endDate;
    public String startTime;
    public String endTime;
    public String startMonth;
    public String endMonth;
    public String endShortMonth;
    public String startYear;
    public String endYear;
    public String title;
    public String place;
    public String content;
    public String website;
    /**
     * Nothing here checks mode, so any int is accepted.
     */
    public int mode;
    /**
     * Month numbers are stored alongside the month texts; nothing here keeps the two in step.
     */
    public int startMonthNumber;
    public int endMonthNumber;
    /**
     * A plain flag set by the caller; nothing in this class reads or updates it.
     */
    public boolean isAddedToCalendar;

    public CalendarListItem(String id, String startDate, String endDate, String startTime, String endTime,
                            String startMonth, String endMonth, String endShortMonth, String startYear,
                            String endYear, String title, String place, String content, String website,
                            int mode, int startMonthNumber, int endMonthNumber, boolean isAddedToCalendar) {
        this.id = id;
        this.startDate = startDate;
        this.endDate = endDate;
        this.startTime = startTime;
        this.endTime = endTime;
        this.startMonth = startMonth;
        this.endMonth = endMonth;
        this.endShortMonth = endShortMonth;
        this.startYear = startYear;
        this.endYear = endYear;
        this.title = title;
        this.place = place;
        this.content = content;
        this.website = website;
        this.mode = mode;
        this.startMonthNumber = startMonthNumber;
        this.endMonthNumber = endMonthNumber;
        this.isAddedToCalendar = isAddedToCalendar;
    }
}
