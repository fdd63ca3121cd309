/*
 * Mutable bean for one ESC calendar event, made with the default constructor and filled through
 * setters, so any field not set stays null, 0 or false. Each start and end is kept twice: as
 * display strings (day, month, year, time) and as milliseconds. The millisecond form is the one
 * that compares numerically, for instance against a millisecond date range. Nothing in the class
 * derives one form from the other, so whoever fills it must set both consistently.
 */
package com.lorvetix.bb_modules.infoview.esc_calendar.model;

/**
 * One event of the ESC calendar feed. mode is 1 for the first event of a start month (the list
 * shows a month header above it) and 0 otherwise.
 */
public class ESCCalendarListItem {

    private String id;
    private String title;
    private String website;
    private String content;
    private String category;
    private String place;
    /**
     * country is package-private, unlike the other fields, so code in this package can read or set
     * it without the accessors.
     */
    String country;
    private String start_day;
    private String startDate;
    private String startMonth;
    /**
     * The default 0 can't be told apart from a month number that was set to 0.
     */
    private int startMonthNumber;
    private String startYear;
    private String startTime;
    /**
     * Stays 0 until set; 0 is also what the string fields give no hint of, so a missing value
     * looks like the epoch.
     */
    private long startTimeInMilliSecond;
    private String endDate;
    private String endMonth;
    private int endMonthNumber;
    private String endYear;
    private String endTime;
    /**
     * Same rule as startTimeInMilliSecond: 0 until set, and not checked against the start time, so
     * an end before the start is accepted.
     */
    private long endTimeInMilliSecond;
    /**
     * The default 0 means no month header is shown above this event until mode is set to 1.
     */
    private int mode;
    /**
     * Defaults to false; this bean only stores the flag and does not consult any calendar.
     */
    private boolean addedToCalendar;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getStart_day() {
        return start_day;
    }

    public void setStart_day(String start_day) {
        this.start_day = start_day;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getStartMonth() {
        return startMonth;
    }

    public void setStartMonth(String startMonth) {
        this.startMonth = startMonth;
    }

    public int getStartMonthNumber() {
        return startMonthNumber;
    }

    public void setStartMonthNumber(int startMonthNumber) {
        this.startMonthNumber = startMonthNumber;
    }

    public String getStartYear() {
        return startYear;
    }

    public void setStartYear(String startYear) {
        this.startYear = startYear;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public long getStartTimeInMilliSecond() {
        return startTimeInMilliSecond;
    }

    /**
     * Takes the value as given; no conversion from startDate or startTime happens here.
     */
    public void setStartTimeInMilliSecond(long startTimeInMilliSecond) {
        this.startTimeInMilliSecond = startTimeInMilliSecond;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setEndMonth(String endMonth) {
        this.endMonth = endMonth;
    }

    public int getEndMonthNumber() {
        return endMonthNumber;
    }

    public void setEndMonthNumber(int endMonthNumber) {
        this.endMonthNumber = endMonthNumber;
    }

    public String getEndYear() {
        return endYear;
    }

    public void setEndYear(String endYear) {
        this.endYear = endYear;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public long getEndTimeInMilliSecond() {
        return endTimeInMilliSecond;
    }

    public void setEndTimeInMilliSecond(long endTimeInMilliSecond) {
        this.endTimeInMilliSecond = endTimeInMilliSecond;
    }

    public int getMode() {
        return mode;
    }

    /**
     * Any int is accepted; only 1 and 0 carry the meanings described above.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    public boolean isAddedToCalendar() {
        return addedToCalendar;
    }

    public void setAddedToCalendar(boolean addedToCalendar) {
        this.addedToCalendar = addedToCalendar;
    }
}
