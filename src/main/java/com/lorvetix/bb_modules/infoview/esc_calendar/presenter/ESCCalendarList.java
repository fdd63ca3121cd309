/*
 * Binds calendar events to RecyclerView rows and lets the user add an event to the device calendar
 * from its row. The rows come from filterList, a separate copy of the full item list; the filter
 * object and the setters can swap either list. Binding styles each text view through the injected
 * behaviour object, fills it as HTML and sets the add-icon state. A click on the icon turns the
 * event's date and time strings into epoch milliseconds and hands them to the hosting fragment.
 * The same fragment takes title clicks, so it must implement both listener interfaces declared at
 * the end.
 */
package com.lorvetix.bb_modules.infoview.esc_calendar.presenter;

import android.annotation.SuppressLint;
import android.os.Build;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvetix.bb_modules.infoview.esc_calendar.model.CalendarEventListFilter;
import com.lorvetix.bb_modules.infoview.esc_calendar.model.ESCCalendarListItem;
import com.lorvetix.bb_modules.infoview.esc_calendar.model.ListFiltersData;
import com.lorvetix.bb_modules.infoview.esc_calendar.model.RecyclerCalendarEventHolder;
import com.lorvetix.bb_modules.infoview.esc_calendar.view.ESCCalendarFragment;
import com.lorvetix.behavior.appbehavior.CommonStringBehavior;
import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.labormedizin_pocket.R;
import com.lorvetix.supporting_modules.dialog.Callback;
import com.lorvetix.supporting_modules.dialog.MessageAlertDialog;
import com.lorvetix.supporting_modules.utils.io.BitmapsManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public class ESCCalendarList extends RecyclerView.Adapter<RecyclerCalendarEventHolder> {

    /**
     * The hosting fragment's activity, used for inflating rows, loading resources and showing the
     * dialog; it must be an AppCompatActivity and already attached, or the constructor's cast
     * fails.
     */
    private final AppCompatActivity activity;
    private final ESCCalendarTocBehaviour calendarTocBehaviour;
    private final EsclinkClickedListener linkclickedListener;
    /* Filter object */
    private CalendarEventListFilter filter;
    /**
     * The full, unfiltered event list that the filter and clearData work on.
     */
    private ArrayList<ESCCalendarListItem> escCalendarListItems;
    /**
     * The list actually displayed; getItemCount and onBindViewHolder index into this one only.
     */
    private ArrayList<ESCCalendarListItem> filterList;
    /**
     * Epoch milliseconds of the last event whose add icon was clicked; each such click overwrites
     * both values before they are passed on.
     */
    private long startTime, endTime;
    private final ESCOnEventAddClick onCalendarEventAddClick;
    private String eventFilter = "";

    public ESCCalendarList(ESCCalendarFragment context, ArrayList<ESCCalendarListItem> escCalendarListItems,
                           ESCCalendarTocBehaviour calendarTocBehaviour){
        // A fragment that is not attached returns a null activity here, which later fails on the
        // first inflate.
        this.activity = (AppCompatActivity) context.getActivity();
        this.escCalendarListItems = escCalendarListItems;
        // A new list is built rather than sharing escCalendarListItems, so clearing or changing
        // the full list does not directly change the displayed rows.
        this.filterList =  new ArrayList<ESCCalendarListItem>();
        filterList.addAll(escCalendarListItems);
        // The same fragment is stored as both listeners, so ESCCalendarFragment must implement
        // both interfaces for this to compile.
        this.linkclickedListener = context;
        this.onCalendarEventAddClick = context;
        this.calendarTocBehaviour = calendarTocBehaviour;
    }

    /* Creates a new filter over the current item lists */
    public CalendarEventListFilter getFilter(ListFiltersData listFiltersData) {
        // A new filter is built on every call, handed this adapter together with both lists and
        // the given filter settings; the previous filter object is dropped.
        filter = new CalendarEventListFilter(this, escCalendarListItems, filterList, listFiltersData);
        return filter;
    }

    @Override
    public RecyclerCalendarEventHolder onCreateViewHolder(ViewGroup parent, int viewTypes) {
        @SuppressLint("InflateParams") View rowView = activity.getLayoutInflater().inflate(R.layout.esc_calendar_event_list_item, parent, false);
        // Only the first entry of the behaviour's colour array is used as the row background.
        rowView.setBackgroundColor(calendarTocBehaviour.getTocListBgColor()[0]);
        return new RecyclerCalendarEventHolder(rowView);
    }

    @Override
    public void onBindViewHolder(final RecyclerCalendarEventHolder holder, final int position) {
        // The captured item and position are final so the click listeners below can use them after
        // this method returns.
        final ESCCalendarListItem eventsList =  filterList.get(position);

        /* Setting the Textviews Text style */
        calendarTocBehaviour.getEventMonthYearTextViewBehaviour().apply(activity, holder.monthYearTextView);
        calendarTocBehaviour.getEventDayDateTextViewBehaviour().apply(activity, holder.dayDateTextView);
        calendarTocBehaviour.getEventTitleTextViewBehaviour().apply(activity, holder.title);
        calendarTocBehaviour.getEventContentTextViewBehaviour().apply(activity, holder.message);
        calendarTocBehaviour.getEventPlaceTextViewBehaviour().apply(activity, holder.place);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // On API 24 and above, HTML is parsed with the legacy mode flag; the older branch
            // below uses the one-argument fromHtml.
            holder.monthYearTextView.setText(Html.fromHtml(eventsList.getStartMonth() + " " + eventsList.getStartYear(), Html.FROM_HTML_MODE_LEGACY));
            holder.dayDateTextView.setText(Html.fromHtml(eventsList.getStart_day() + " " + eventsList.getStartDate() + " " + eventsList.getStartMonth(), Html.FROM_HTML_MODE_LEGACY));

            if (eventsList.getTitle() != null) {
                holder.title.setVisibility(View.VISIBLE);
                holder.title.setText(Html.fromHtml(eventsList.getTitle(), Html.FROM_HTML_MODE_LEGACY));
            } else {
                holder.title.setVisibility(View.GONE);
            }
            // Content and place are cleared when null, so a recycled holder does not keep the
            // previous row's text.
            if(eventsList.getContent()!=null) {
                holder.message.setText(Html.fromHtml(eventsList.getContent(), Html.FROM_HTML_MODE_LEGACY));
            } else {
                holder.message.setText("");
            }
            if(eventsList.getPlace()!= null ) {
                holder.place.setText(Html.fromHtml(eventsList.getPlace(), Html.FROM_HTML_MODE_LEGACY));
            } else {
                holder.place.setText("");
            }

        } else {


            // The pre-24 branch leaves these views untouched when a part is null, so a recycled
            // holder can still show the previous row's date text.
            if (eventsList.getStartMonth() != null && eventsList.getStartYear() != null) {
                holder.monthYearTextView.setText(Html.fromHtml(eventsList.getStartMonth() + " " + eventsList.getStartYear()));
            }

            if (eventsList.getStartDate() != null && eventsList.getStartMonth() != null && eventsList.getStart_day() != null) {
                holder.dayDateTextView.setText(Html.fromHtml(eventsList.getStart_day() + " " + eventsList.getStartDate() + " " + eventsList.getStartMonth()));
            }


            // Content and place are cleared when null, as in the API 24+ branch.
            if (eventsList.getContent() != null) {
                holder.message.setText(Html.fromHtml(eventsList.getContent()));
            } else {
                holder.message.setText("");
            }
            if(eventsList.getPlace()!= null )
                holder.place.setText(Html.fromHtml(eventsList.getPlace()));
            else
                holder.place.setText("");
            // The title view is hidden rather than blanked when there is no title, so both
            // branches always reset its visibility.
            if (eventsList.getTitle() != null) {
                holder.title.setVisibility(View.VISIBLE);
                holder.title.setText(Html.fromHtml(eventsList.getTitle()));
            } else {
                holder.title.setVisibility(View.GONE);
            }
        }

        holder.title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                System.out.println("jump to hyperlink");
                // The first argument is always 1 here, not the row position; the second is the
                // event's website string.
                linkclickedListener.ESClinkClicked(1, eventsList.getWebsite());
            }
        });

        // Mode 0 hides the month and year header, and any other mode shows it.
        if (eventsList.getMode() == 0) {
            holder.monthYearTextView.setVisibility(View.GONE);
        } else {
            holder.monthYearTextView.setVisibility(View.VISIBLE);
        }

        if (calendarTocBehaviour.isEnableCalendarEventMaker()) {
            // The Added or Not Added state is stored in the view tag as well as shown by the icon,
            // because the click listener below decides what to do by reading that tag.
            if (!filterList.get(position).isAddedToCalendar()) {
                holder.imgCalendarEvent.setVisibility(View.VISIBLE);
                holder.imgCalendarEvent.setTag("Event Not Added");
                // The icon is loaded from the calendar images folder as the behaviour's icon name
                // plus .png, sampled to the icon_height integer resource.
                holder.imgCalendarEvent.setImageDrawable(BitmapsManager.decodeSampledBitmapDrawableInDp(activity.getResources(),
                        Constants.getCalendarViewImagesPath(activity) + "/" + calendarTocBehaviour.getCalendarEventNotAddedIconName() + ".png",
                        activity.getResources().getInteger(R.integer.icon_height)));

            } else {
                holder.imgCalendarEvent.setVisibility(View.VISIBLE);
                holder.imgCalendarEvent.setTag("Event Added");
                holder.imgCalendarEvent.setImageDrawable(BitmapsManager.decodeSampledBitmapDrawableInDp(activity.getResources(),
                        Constants.getCalendarViewImagesPath(activity) + "/" + calendarTocBehaviour.getCalendarEventAddedIconName() + ".png",
                        activity.getResources().getInteger(R.integer.icon_height)));
            }
        } else {
            // With the event maker off, the icon is hidden and its tag is not updated.
            holder.imgCalendarEvent.setVisibility(View.GONE);
        }

        // Year and day strings must be plain integers; Integer.parseInt throws
        // NumberFormatException on null or any other text.
        final int start_year = Integer.parseInt(eventsList.getStartYear());
        // This value goes straight into GregorianCalendar as its month field, where January is 0.
        final int start_month = eventsList.getStartMonthNumber();
        final int start_day = Integer.parseInt(eventsList.getStartDate());

        final int end_year = Integer.parseInt(eventsList.getEndYear());
        final int end_month = eventsList.getEndMonthNumber();
        final int end_day = Integer.parseInt(eventsList.getEndDate());

        final String S_text = eventsList.getTitle();
        final String message = eventsList.getContent();
        final String place = eventsList.getPlace();

        // These local strings hide the startTime and endTime fields of the same names, so inside
        // the listener the fields are reached only through ESCCalendarList.this.
        final String startTime = eventsList.getStartTime();
        final String endTime = eventsList.getEndTime();
        holder.imgCalendarEvent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(holder.imgCalendarEvent.getTag().equals("Event Not Added")) {
                    Calendar beginTime;
                    // A time such as 14:30 splits into 14 and 30 and sets hour and minute; a
                    // string without a colon gives one element, so the event starts at midnight of
                    // its start day.
                    String value[] = startTime.split(":");
                    if (value != null && value.length > 1) {
                        beginTime = new GregorianCalendar(start_year, start_month, start_day, Integer.valueOf(value[0]), Integer.valueOf(value[1]));
                    } else {
                        beginTime = new GregorianCalendar(start_year, start_month, start_day);
                    }
                    // Setting the default zone keeps the milliseconds tied to the device's local
                    // time.
                    beginTime.setTimeZone(TimeZone.getDefault());
                    ESCCalendarList.this.startTime = beginTime.getTimeInMillis();

                    Calendar endEime;
                    value = endTime.split(":");
                    if (value != null && value.length > 1) {
                        endEime = new GregorianCalendar(end_year, end_month, end_day, Integer.valueOf(value[0]), Integer.valueOf(value[1]));
                    } else {
                        endEime = new GregorianCalendar(end_year, end_month, end_day);
                    }
                    endEime.setTimeZone(TimeZone.getDefault());
                    ESCCalendarList.this.endTime = endEime.getTimeInMillis();
                    // The fragment gets the captured bind position, the event id, its texts and
                    // the two millisecond values, and does the actual insert.
                    onCalendarEventAddClick.ESConEventAddiconClick(position, eventsList.getId(), S_text, message,
                            ESCCalendarList.this.startTime, ESCCalendarList.this.endTime, place);
                }
                else {
                    // An event already marked as added is not sent again; a message with a single
                    // OK button is shown instead.
                    MessageAlertDialog messageAlertDialog = new MessageAlertDialog(CommonStringBehavior.getInstance().getEventAddToCalenderFail(), new Callback() {
                        @Override
                        public Object callback(Object... args) {
                            return true;
                        }
                    }, new Callback() {
                        @Override
                        public Object callback(Object... args) {
                            return null;
                        }
                    });
                    messageAlertDialog.setTitle(CommonStringBehavior.getInstance().getSorryMsg());
                    messageAlertDialog.setPositiveButtonText(CommonStringBehavior.getInstance().getOkButtonTitle());
                    // Passing null as the negative text leaves the dialog with the OK button only.
                    messageAlertDialog.setNegativeButtonText(null);
                    messageAlertDialog.show(activity.getFragmentManager().beginTransaction(), "Event Added", true);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null display list, possible after setEscCalendarFilterListItems, yields zero rows
        // rather than an exception.
        return (filterList != null) ? filterList.size() : 0;
    }

    public ArrayList<ESCCalendarListItem> getEscCalendarListItems() {
        return escCalendarListItems;
    }

    /**
     * The new list replaces the displayed one by reference; the caller must notify the adapter for
     * the change to show.
     */
    public void setEscCalendarFilterListItems(ArrayList<ESCCalendarListItem> filterList) {
        this.filterList = filterList;
    }

    public void setEscCalendarListItems(ArrayList<ESCCalendarListItem> escCalendarListItems) {
        this.escCalendarListItems = escCalendarListItems;
    }

    public EsclinkClickedListener getLinkclickedListener() {
        return linkclickedListener;
    }

    /**
     * Only the full list is emptied; the displayed rows stay until filterList is replaced and the
     * adapter is notified.
     */
    public void clearData() {
        if (escCalendarListItems != null) {
            escCalendarListItems.clear();
        }
    }

    public interface ESCOnEventAddClick {
        /**
         * Receives the values built in the add-icon click handler; startTime and endTime are epoch
         * milliseconds in the device's default time zone.
         */
        void ESConEventAddiconClick(int position,String event_id, String S_text,String message, long startTime, long endTime,  String place);
        void getCalendarEventIds(String appID, String orgCode);
    }

    public interface EsclinkClickedListener {
        void ESClinkClicked(int position, String value);
        void alertDialogForNoEvents();
    }

}
