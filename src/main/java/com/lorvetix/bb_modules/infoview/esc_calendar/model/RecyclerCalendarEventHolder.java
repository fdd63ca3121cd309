/*
 * Caches the views of one calendar event row, so a RecyclerView adapter can fill them without
 * searching the layout each time it binds. All lookups happen once, in the constructor. The public
 * fields and the getter and setter pairs are two ways to reach the same references.
 */
package com.lorvetix.bb_modules.infoview.esc_calendar.model;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvetix.labormedizin_pocket.R;

public class RecyclerCalendarEventHolder extends RecyclerView.ViewHolder {

    public ImageView imgCalendarEvent;
    public TextView title;
    public TextView message;
    public TextView monthYearTextView;
    public TextView dayDateTextView;
    public TextView place;

    public RecyclerCalendarEventHolder(View itemView) {
        super(itemView);
        // findViewById returns null for an id that is absent from the inflated row, so any field
        // may be null if the layout lacks that id.
        imgCalendarEvent = (ImageView) itemView.findViewById(R.id.imgCalenderButton);
        dayDateTextView = (TextView) itemView.findViewById(R.id.startDateAndDay);
        monthYearTextView = (TextView) itemView.findViewById(R.id.monthAndYear);
        // The title and message ids come from the androidx.media and Material library R classes,
        // so the row layout must use those exact ids for these two lookups to find their views.
        title = (TextView) itemView.findViewById(androidx.media.R.id.title);
        message = (TextView) itemView.findViewById(com.google.android.material.R.id.message);
        place = (TextView) itemView.findViewById(R.id.place);

    }

    public ImageView getImgCalendarEvent() {
        return imgCalendarEvent;
    }

    /**
     * Setters only swap the held reference; the view shown in the row is not changed.
     */
    public void setImgCalendarEvent(ImageView imgCalendarEvent) {
        this.imgCalendarEvent = imgCalendarEvent;
    }

    public TextView getTitle() {
        return title;
    }

    public void setTitle(TextView title) {
        this.title = title;
    }

    public TextView getMessage() {
        return message;
    }

    public void setMessage(TextView message) {
        this.message = message;
    }

    public TextView getPlace() {
        return place;
    }

    public void setPlace(TextView place) {
        this.place = place;
    }

    public TextView getMonthYearTextView() {
        return monthYearTextView;
    }

    public void setMonthYearTextView(TextView monthYearTextView) {
        this.monthYearTextView = monthYearTextView;
    }

    public TextView getDayDateTextView() {
        return dayDateTextView;
    }

    public void setDayDateTextView(TextView dayDateTextView) {
        this.dayDateTextView = dayDateTextView;
    }
}
