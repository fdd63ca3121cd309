/*
 * Adapter that turns each CalendarListItem into a calendar_block_item row, reusing inflated views
 * through a ListRowHolder kept as the view tag. On every bind, getView first applies the styling
 * from CalendarTocBehaviour, then fills the text views through Html.fromHtml, using the flag
 * overload on API 24 and above. Title clicks carry the row's website in the view tag and forward
 * it to the fragment's linkClicked with code 101. Calendar-icon clicks rebuild start and end times
 * in milliseconds and hand them to the fragment's onEventAddiconClick, or show an error dialog
 * when the icon is tagged as already added. The fragment given to the constructor serves as both
 * listeners, and the startTime/endTime fields are shared scratch values that every bind and click
 * overwrites.
 */
package com.lorvetix.bb_modules.infoview.calendar;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.lorvetix.behavior.appbehavior.CommonStringBehavior;
import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.labormedizin_pocket.R;
import com.lorvetix.supporting_modules.dialog.Callback;
import com.lorvetix.supporting_modules.dialog.MessageAlertDialog;
import com.lorvetix.supporting_modules.utils.io.BitmapsManager;
import com.lorvetix.supporting_modules.utils.io.LogCatManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

class CalendarList extends ArrayAdapter {
    /**
     * Same list handed to the superclass; rows are read by position, and the isAddedToCalendar
     * flag is read from it when choosing the icon.
     */
    private final ArrayList<CalendarListItem> calList;
    private final OnEventAddClick onCalendarEventAddClick;
    /**
     * Shared across all rows: getView writes startTime for the future-event check, and each icon
     * click recomputes both before the callback, so they hold meaning only within one call.
     */
    private long startTime, endTime;
    /**
     * The constructor casts its Activity argument to AppCompatActivity, so passing any other
     * activity type throws ClassCastException.
     */
    private final AppCompatActivity activity;
    private final linkClickedListener linkclickedListener;
    private final CalendarTocBehaviour calendarTocBehaviour;

    /**
     * calendarFragment is stored under both listener types, which compiles only because
     * CalendarFragment implements linkClickedListener and OnEventAddClick.
     */
    public CalendarList(Activity activity, CalendarFragment calendarFragment,
                        int internalEventViewId, ArrayList<CalendarListItem> rowItems, CalendarTocBehaviour calendarTocBehaviour) {
        super(activity, internalEventViewId, rowItems);
        this.activity = (AppCompatActivity) activity;
        this.calList = rowItems;
        this.linkclickedListener = calendarFragment;
        this.onCalendarEventAddClick = calendarFragment;
        this.calendarTocBehaviour = calendarTocBehaviour;
    }

    @Override
    public View getView(final int ItemPosition, View convertView, ViewGroup v) {
        LayoutInflater inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View listViewItem;
        ListRowHolder holder;
        // No recycled view: inflate a new row and cache every child lookup in a fresh holder.
        if (convertView == null) {
            holder = new ListRowHolder();
            // Passing the parent with attachToRoot false gives the row the parent's layout params
            // while leaving attachment to the list itself.
            listViewItem = inflater.inflate(R.layout.calendar_block_item, v,
                    false);
            holder.imgCalendarEvent = (ImageView) listViewItem
                    .findViewById(R.id.imgCalenderButton);
            holder.startDate = (TextView) listViewItem
                    .findViewById(R.id.startDate);
            holder.startMonth = (TextView) listViewItem
                    .findViewById(R.id.startMonth);
            holder.startYear = (TextView) listViewItem
                    .findViewById(R.id.startYear);
            holder.startTime = (TextView) listViewItem
                    .findViewById(R.id.startTime);
            holder.endDate = (TextView) listViewItem.findViewById(R.id.endDate);
            holder.endTime = (TextView) listViewItem.findViewById(R.id.endTime);
            holder.endMonth = (TextView) listViewItem
                    .findViewById(R.id.endMonth);
            holder.title = (TextView) listViewItem.findViewById(R.id.title);
            holder.message = (TextView) listViewItem.findViewById(R.id.message);
            holder.place = (TextView) listViewItem.findViewById(R.id.place);

            holder.weblink = (TextView) listViewItem
                    .findViewById(R.id.weblink);
            // hr
            holder.hRule = listViewItem.findViewById(R.id.hRule);
            // Header
            holder.llHeader = (LinearLayout) listViewItem
                    .findViewById(R.id.llHeader);

            // Storing the holder as the tag lets later binds of this recycled view skip the
            // findViewById calls.
            listViewItem.setTag(holder);
        } else {
            listViewItem = convertView;
            holder = (ListRowHolder) listViewItem.getTag();
        }
        // Styling runs on every bind, because a recycled view may still hold another row's state.
        // If any behaviour throws, the error is logged, the remaining styles in this block are
        // skipped, and the row is still filled.
        try {
            // Only the first colour of the configured background array is used.
            listViewItem.setBackgroundColor(calendarTocBehaviour.getTocListBgColor()[0]);
            // The title style is also applied to the header layout, not just to the title text
            // view.
            calendarTocBehaviour.getEventTitleTextViewBehaviour().apply(getContext(), holder.llHeader);
            calendarTocBehaviour.getEventMonthYearTextViewBehaviour().apply(getContext(), holder.startMonth);
            calendarTocBehaviour.getEventMonthYearTextViewBehaviour().apply(getContext(), holder.startYear);
            calendarTocBehaviour.getEndMonthTextViewBehaviour().apply(getContext(), holder.endMonth);
            calendarTocBehaviour.getStartDateTextViewBehaviour().apply(getContext(), holder.startDate);
            calendarTocBehaviour.getEndDateTextViewBehaviour().apply(getContext(), holder.endDate);
            calendarTocBehaviour.getStartTimeTextViewBehaviour().apply(getContext(), holder.startTime);
            calendarTocBehaviour.getEndTimeTextViewBehaviour().apply(getContext(), holder.endTime);
            calendarTocBehaviour.getEventTitleTextViewBehaviour().apply(getContext(), holder.title);
            calendarTocBehaviour.getEventContentTextViewBehaviour().apply(getContext(), holder.message);
            calendarTocBehaviour.getEventPlaceTextViewBehaviour().apply(getContext(), holder.place);
        } catch (Exception e) {
            LogCatManager.printLog(e);
        }
        final CalendarListItem rowItem = calList
                .get(ItemPosition);
        // On API 24 and above, the FROM_HTML_MODE_LEGACY overload is used; older devices fall back
        // to the single-argument fromHtml. The same split repeats for every HTML field below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            holder.startMonth.setText(Html.fromHtml(rowItem.startMonth, Html.FROM_HTML_MODE_LEGACY));
        } else {
            holder.startMonth.setText(Html.fromHtml(rowItem.startMonth));
        }
        holder.startYear.setText(rowItem.startYear);
        holder.startDate.setText(rowItem.startDate);

        // A start time of exactly "00:00" is treated as an all-day event and shows the fixed label
        // "Ganztägig" in place of the time.
        if (rowItem.startTime.equals("00:00")) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                holder.startTime.setText(
                        Html.fromHtml("Ganztägig", Html.FROM_HTML_MODE_LEGACY));
            } else {
                holder.startTime.setText(Html.fromHtml("Ganztägig"));
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                holder.startTime.setText(Html.fromHtml(rowItem.startTime, Html.FROM_HTML_MODE_LEGACY));
            } else {
                holder.startTime.setText(Html.fromHtml(rowItem.startTime));
            }
        }

        holder.endDate.setText(rowItem.endDate);
        // An end time of "00:00" shows nothing, matching the all-day start label.
        if (rowItem.endTime.equals("00:00")) {
            holder.endTime.setText("");
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                holder.endTime.setText(Html.fromHtml(rowItem.endTime, Html.FROM_HTML_MODE_LEGACY));

            } else {
                holder.endTime.setText(Html.fromHtml(rowItem.endTime));

            }
        }
        if (rowItem.startYear.equals(rowItem.endYear)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

                holder.endMonth.setText(Html.fromHtml(rowItem.endMonth, Html.FROM_HTML_MODE_LEGACY));
            } else {
                holder.endMonth.setText(Html.fromHtml(rowItem.endMonth));
            }
            holder.endMonth.setVisibility(View.VISIBLE);
        } else {
            holder.endMonth.setVisibility(View.VISIBLE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                holder.endMonth.setText(Html.fromHtml(rowItem.endShortMonth
                        + " " + rowItem.endYear, Html.FROM_HTML_MODE_LEGACY));

            } else {
                holder.endMonth.setText(Html.fromHtml(rowItem.endShortMonth
                        + " " + rowItem.endYear));
            }
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            holder.endMonth.setText(Html.fromHtml(rowItem.endMonth, Html.FROM_HTML_MODE_LEGACY));
        } else {
            holder.endMonth.setText(Html.fromHtml(rowItem.endMonth));
        }

        // An empty website gives a plain title; otherwise the title is underlined blue. The URL is
        // stored in the view tag that the click listener reads.
        if (rowItem.website.equals("")) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                holder.title.setText(Html.fromHtml(rowItem.title, Html.FROM_HTML_MODE_LEGACY));
            } else {
                holder.title.setText(Html.fromHtml(rowItem.title));
            }
            // The tag must be reset to "" because a recycled title view may still carry the
            // previous row's URL, which would turn a plain title into a link.
            holder.title.setTag("");
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                holder.title.setText(Html.fromHtml(
                        "<u><font color=\"#0000ff\">" + rowItem.title
                                + "</font></u>", Html.FROM_HTML_MODE_LEGACY));
            } else {
                holder.title.setText(Html.fromHtml("<u><font color=\"#0000ff\">"
                        + rowItem.title + "</font></u>"));
            }
            holder.title.setTag(rowItem.website);
        }

        // The listener reads the URL from the view's tag at click time rather than capturing it.
        // Each bind replaces the listener.
        holder.title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast is valid because both branches above always store a String tag.
                if (!((String) v.getTag()).equals("")) {
                    String title = (String) v.getTag();
                    linkclickedListener.linkClicked(
                            101, title);
                }
            }
        });

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            holder.message.setText(Html.fromHtml(rowItem.content, Html.FROM_HTML_MODE_LEGACY));
            holder.place.setText(Html.fromHtml(rowItem.place, Html.FROM_HTML_MODE_LEGACY));

        } else {
            holder.message.setText(Html.fromHtml(rowItem.content));
            holder.place.setText(Html.fromHtml(rowItem.place));
        }

        // When the start and end date strings match, the end date and separator rule are hidden
        // with INVISIBLE. They keep their space, so the row layout does not shift.
        if (rowItem.startDate.equals(rowItem.endDate)) {
            holder.endDate.setVisibility(View.INVISIBLE);
            holder.hRule.setVisibility(View.INVISIBLE);
        } else {
            holder.endDate.setVisibility(View.VISIBLE);
            holder.hRule.setVisibility(View.VISIBLE);
        }

        // A mode of 0 hides the header entirely. Any other value shows it in the configured header
        // colour.
        if (rowItem.mode == 0) {
            // Header ausgeblendet
            holder.llHeader.setVisibility(View.GONE);
        } else {

            holder.llHeader.setVisibility(View.VISIBLE);
            holder.llHeader.setBackgroundColor(calendarTocBehaviour.getTocHeaderColor());
        }

        if (calendarTocBehaviour.isEnableCalendarEventMaker()) {


            // For an event not yet added, the start day at midnight is built in the default time
            // zone, and the icon is shown only if that moment is still ahead. An event starting
            // today is already past midnight, so it gets no icon. GregorianCalendar months are
            // zero-based, so startMonthNumber must count January as 0.
            if (!calList.get(ItemPosition).isAddedToCalendar) {
                Calendar calStartDate = new GregorianCalendar(Integer.parseInt(rowItem.startYear), rowItem.startMonthNumber, Integer.parseInt(rowItem.startDate));
                calStartDate.setTimeZone(TimeZone.getDefault());
                startTime = calStartDate.getTimeInMillis();
                // only future events can be added to the calendar
                if (new GregorianCalendar().getTimeInMillis() < startTime) {
                    holder.imgCalendarEvent.setVisibility(View.VISIBLE);
                    // This exact tag string is what the click handler compares to decide between
                    // adding and showing the error dialog.
                    holder.imgCalendarEvent.setTag("Event Not Added");
                    // The icon is loaded as a PNG named by the configured icon name from the
                    // calendar images folder, scaled to R.integer.icon_height.
                    holder.imgCalendarEvent.setImageDrawable(BitmapsManager.decodeSampledBitmapDrawableInDp(activity.getResources(),
                            Constants.getCalendarViewImagesPath((AppCompatActivity) getContext()) + "/" + calendarTocBehaviour.getCalendarEventNotAddedIconName() + ".png",
                            activity.getResources().getInteger(R.integer.icon_height)));
                } else {
                    holder.imgCalendarEvent.setVisibility(View.GONE);
                }
            } else {
                // Events already added always show the "added" icon, whatever their date.
                holder.imgCalendarEvent.setVisibility(View.VISIBLE);
                holder.imgCalendarEvent.setTag("Event Added");
                holder.imgCalendarEvent.setImageDrawable(BitmapsManager.decodeSampledBitmapDrawableInDp(activity.getResources(),
                        Constants.getCalendarViewImagesPath(activity) + "/" + calendarTocBehaviour.getCalendarEventAddedIconName() + ".png",
                        activity.getResources().getInteger(R.integer.icon_height)));
            }
        } else
            holder.imgCalendarEvent.setVisibility(View.GONE);


        // These final copies are captured by the anonymous click listener. Parsing happens here at
        // bind time, so a non-numeric year or day throws NumberFormatException from getView, not
        // on click.
        final ListRowHolder listRowHolder = holder;
        final String title = rowItem.title;
        final String message = rowItem.content;
        final String place = rowItem.place;
        final String startTimeStr = rowItem.startTime;
        final String endTimeStr = rowItem.endTime;
        final int startYear = Integer.parseInt(rowItem.startYear);
        final int startMonth = rowItem.startMonthNumber;
        final int startDate = Integer.parseInt(rowItem.startDate);
        final int endYear = Integer.parseInt(rowItem.endYear);
        final int endMonth = rowItem.endMonthNumber;
        final int endDate = Integer.parseInt(rowItem.endDate);
        holder.imgCalendarEvent.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The branch depends on the icon's tag at click time, which the binding above set
                // to either "Event Not Added" or "Event Added".
                if (listRowHolder.imgCalendarEvent.getTag().equals("Event Not Added")) {

                    // An "HH:mm" string such as "14:30" splits into hour 14 and minute 30. A
                    // string without a colon, including an empty one, gives one element, and the
                    // start falls back to midnight of the start day.
                    String[] strtTime = startTimeStr.split(":");
                    Calendar calStartDate;
                    if (strtTime != null && strtTime.length > 1)
                        calStartDate = new GregorianCalendar(startYear,
                                startMonth, startDate, Integer.valueOf(strtTime[0]), Integer.valueOf(strtTime[1]));
                    else
                        calStartDate = new GregorianCalendar(startYear,
                                startMonth, startDate);
                    calStartDate.setTimeZone(TimeZone.getDefault());
                    startTime = calStartDate.getTimeInMillis();
                    // The end time follows the same rule: "HH:mm" sets the hour and minute,
                    // anything else means midnight of the end day.
                    String endTimeValues[] = endTimeStr.split(":");
                    Calendar calEndDate;
                    if (endTimeValues != null && endTimeValues.length > 1)
                        calEndDate = new GregorianCalendar(endYear,
                                endMonth, endDate, Integer.valueOf(endTimeValues[0]), Integer.valueOf(endTimeValues[1]));
                    else
                        calEndDate = new GregorianCalendar(endYear, endMonth,
                                endDate);
                    calEndDate.setTimeZone(TimeZone.getDefault());
                    endTime = calEndDate.getTimeInMillis();
                    // Passes the row position together with both times in milliseconds, computed
                    // in the default time zone, to the fragment.
                    onCalendarEventAddClick.onEventAddiconClick(
                            ItemPosition, title, message,
                            startTime, endTime, place);
                } else {
                    // Already-added events get an alert using the "add to calendar failed" text, a
                    // "sorry" title and only an OK button; the negative button text is set to
                    // null.
                    MessageAlertDialog dialog = new MessageAlertDialog(
                            CommonStringBehavior
                                    .getInstance().getEventAddToCalenderFail(),
                            new Callback() {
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
                    dialog.setTitle(
                            CommonStringBehavior.getInstance().getSorryMsg());
                    dialog.setPositiveButtonText(
                            CommonStringBehavior.getInstance().getOkButtonTitle()
                    );
                    dialog.setNegativeButtonText(null);
                    // Shown through the activity's fragment manager under the tag "Event Added".
                    dialog.show(activity.getFragmentManager().beginTransaction(),
                                    "Event Added", true);
                }

            }
        });

        return listViewItem;
    }

    /**
     * Caches a row's child views so recycled rows skip repeated lookups.
     */
    static class ListRowHolder {
        TextView startDate, endDate, startMonth, endMonth, title, message,
                weblink, startTime, endTime, startYear;
        ImageView imgCalendarEvent;
        private View hRule;
        private LinearLayout llHeader;
        private TextView place;
    }

    /**
     * Implemented by the fragment. onEventAddiconClick receives the row position, text fields and
     * start/end times in milliseconds.
     */
    interface OnEventAddClick {
        void onEventAddiconClick(int eventPosition, String title,
                                 String eventContent, long startTime, long endTime, String location);

        void getCalendarEventIds(int EventId, String calendarEventId);

    }

    /**
     * code tells the receiver where the click came from; title clicks in this adapter always send
     * 101 with the row's website.
     */
    public interface linkClickedListener {
        void linkClicked(int code, String url);
    }

}
