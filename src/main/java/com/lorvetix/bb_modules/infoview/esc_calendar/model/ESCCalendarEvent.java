/*
 * Declares a single no-argument action, addEventToCalender, for implementers to supply.
 */
package com.lorvetix.bb_modules.infoview.esc_calendar.model;

public interface ESCCalendarEvent {

    void addEventToCalender();

}
