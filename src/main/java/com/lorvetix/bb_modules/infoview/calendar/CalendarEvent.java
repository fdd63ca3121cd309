/*
 * Single-method interface: implementers supply addEventToCalender, which takes no arguments and
 * returns nothing.
 */
package com.lorvetix.bb_modules.infoview.calendar;

public interface CalendarEvent {
void addEventToCalender();
}
