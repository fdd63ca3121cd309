/*
 * Shows a list of calendar events read from a JSON file in external storage, refreshes that file
 * from a server when a change counter says so, and lets the user copy an event into the device
 * calendar. Loading starts in loadCalendarViewEventTOC. With a network, ResponseAnalyzer asks a
 * REST or SOAP service for a counter and status, and DownloadCalFromUrl fetches the JSON when the
 * status is 1. Unless the fragment is detached by then, each path ends in loadCalendarEventList,
 * which parses the file off the main thread and fills the ListView. The counter is kept under
 * "eventCounter" in TemporaryDataManager and is put back when a download fails. Adding an event
 * goes through a permission check, a yes/no dialog and a content-provider insert, with the event's
 * details kept in fields across the permission request.
 */
package com.lorvetix.bb_modules.infoview.calendar;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.ResultReceiver;
import android.provider.CalendarContract;
import android.provider.CalendarContract.Events;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lorvetix.bb_modules.history.HistoryBase;
import com.lorvetix.bb_modules.history.listener.OnSaveHistoryListener;
import com.lorvetix.bb_modules.history.pieces.InfoviewHistoryPiece;
import com.lorvetix.bb_modules.infoview.extra.WebManager;
import com.lorvetix.bb_modules.infoview.settings.SettingBehaviour;
import com.lorvetix.behavior.appbehavior.CommonStringBehavior;
import com.lorvetix.behavior.appbehavior.ExternalLinkBehavior;
import com.lorvetix.labormedizin_pocket.TemporaryDataManager;
import com.lorvetix.supporting_modules.DataBase.notesBookmarks.NotesBookmarksDatabaseHandler;
import com.lorvetix.supporting_modules.animations.fragments.BaseFragment;
import com.lorvetix.supporting_modules.dialog.Callback;
import com.lorvetix.supporting_modules.dialog.MessageAlertDialog;
import com.lorvetix.supporting_modules.utils.io.LogCatManager;
import com.lorvetix.supporting_modules.utils.network.GeneralisedWebServiceSoap;
import com.lorvetix.supporting_modules.utils.network.WebServiceInfoHolder;
import com.lorvetix.supporting_modules.views.NavigationBarFragment;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.serialization.PropertyInfo;

/**
 * Serves as the list adapter's target for add-icon and link taps and as the ListView's item-click
 * listener. The hosting activity must implement OnSaveHistoryListener, because onAttach casts it
 * to that type.
 */
public class CalendarFragment extends BaseFragment implements CalendarList.OnEventAddClick, View.OnClickListener, AdapterView.OnItemClickListener, CalendarList.linkClickedListener {

    /**
     * Set in onAttach and again in onCreateView. It is the context for dialogs, content-resolver
     * calls and the singletons.
     */
    private Activity activity;
    /**
     * Key-value store opened and closed around each use; here it holds only the "eventCounter"
     * value.
     */
    private TemporaryDataManager temporaryDataManager;
    private ListView listCalendarEventTOC;
    private CalendarTocBehaviour calendarTocBehaviour;
    /**
     * Rebuilt on every list load; the add-event confirmation calls notifyDataSetChanged on it.
     */
    private CalendarList calendarListAdapter;
    /**
     * Loading indicator, shown when a list load starts and hidden once the adapter is set.
     */
    private LinearLayout linearLayoutNewsToolsLoading;
    private CommonStringBehavior appCommonString;
    private WebManager webManager;
    /**
     * Holds items in parsed order, which is the JSON array reversed. Adapter positions index
     * straight into it, so the add-event and id-lookup code read it by position.
     */
    private ArrayList<CalendarListItem> calItemList;
    /**
     * Kept in a field so that onCancelled of the download task can disconnect it.
     */
    private HttpURLConnection urlConnection;
    /**
     * Full path of calendar.json; the download writes this file and the list load reads it.
     */
    private String deviceFileName;
    /**
     * Month names indexed by GregorianCalendar's 0-based month number; getNearestDate turns a name
     * back into that index with indexOf.
     */
    private String[] months;
    private String[] shortMonths;
    private int nearestDate;
    private OnSaveHistoryListener historyManager;

    /**
     * Event details stored by onEventAddiconClick, so the dialog can still be shown after the
     * permission request returns in onRequestPermissionsResult.
     */
    private int itemPosition;
    private String title;
    private String message;
    private long startTime;
    private long endTime;
    private String place;
    private int ctr;
    /**
     * Body of the last REST counter reply in the form "<counter>_<status>", or "0_0" after a
     * non-200 reply.
     */
    private String jsonString;
    /**
     * Result of the SOAP counter check: 1 when the server counter is above the stored one, else 0.
     */
    private int status;
    /**
     * Stored counter taken before each check; a failed download writes it back, undoing the value
     * that the check stored.
     */
    private int previousEventCounter;
    /**
     * Set by checkConnection; the REST call connects and reads the body only when this is true.
     */
    private boolean isliveconnection;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        this.historyManager = (OnSaveHistoryListener) activity;
    }

    /**
     * Must run after calendarTocBehaviour and appCommonString are set, because it reads the month
     * names and the wait message from them.
     */
    private void initializeCalendarToolViews(View view) {

        temporaryDataManager = new TemporaryDataManager(activity);
        webManager = new WebManager(activity);

        listCalendarEventTOC = (ListView) view
                .findViewById(com.lorvetix.labormedizin_pocket.R.id.listviewCalendarEvent);
        listCalendarEventTOC.setOnItemClickListener(this);
        months = calendarTocBehaviour.getMonthName();


        TextView txtViewCalendarToolsLoading = (TextView) view
                .findViewById(com.lorvetix.labormedizin_pocket.R.id.txtPleaseWait);
        txtViewCalendarToolsLoading.setText(appCommonString.getPleaseWaitMsg());
        shortMonths = calendarTocBehaviour.getMonthName();
        linearLayoutNewsToolsLoading = (LinearLayout) view
                .findViewById(com.lorvetix.labormedizin_pocket.R.id.linearLayoutNewsToolsLoading);
        setNavigationBar(view);

        // Puts the JSON in a folder under external storage named by a dot plus the backup-folder
        // setting, so the download and the list load share one path.
        deviceFileName = Environment.getExternalStorageDirectory()
                + File.separator + "."
                + SettingBehaviour.getInstance(getActivity()).getBackUpFolder()
                + File.separator + "calendar.json";

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        View view = inflater.inflate(com.lorvetix.labormedizin_pocket.R.layout.rl_calendar_list,
                container, false);

        // The behaviour and string singletons are fetched before initializeCalendarToolViews,
        // which depends on both.
        activity = getActivity();
        calendarTocBehaviour = CalendarTocBehaviour.getInstance(activity);
        appCommonString = CommonStringBehavior.getInstance();

        initializeCalendarToolViews(view);
        // Starts the first load at once; the list fills in later, when the background tasks
        // finish.
        loadCalendarViewEventTOC();

        return view;
    }

    private void setNavigationBar(View view) {

        // Both the left button and the refresh button run the same full reload, including the
        // server counter check.
        NavigationBarFragment navigationBarFragment = new NavigationBarFragment(
                calendarTocBehaviour);
        navigationBarFragment.getLeftButtonsFragment().setHeuteClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadCalendarViewEventTOC();
                    }
                });
        navigationBarFragment.getRightButtonsFragment()
                .setRefreshClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadCalendarViewEventTOC();
                    }
                });

        navigationBarFragment.onCreateView(activity, view,
                com.lorvetix.labormedizin_pocket.R.id.calendar_navigation_bar);

    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Taps on list rows have no action; both switch branches just break.
     */
    @Override
    public void onItemClick(AdapterView<?> view, View v, int position, long id) {


        switch (view.getId()) {
            case com.lorvetix.labormedizin_pocket.R.id.listviewCalendarEvent:
                break;

            default:
                break;
        }

    }

    @Override
    public void linkClicked(int position, String calendarurl) {
        goToCalendarLink(calendarurl);
    }

    @Override
    public void saveInHistory() {
        InfoviewHistoryPiece calendarHistoryPiece = new InfoviewHistoryPiece(HistoryBase.INFO_VIEW_CALENDAR);
        historyManager.onSaveHistory(calendarHistoryPiece);
    }

    /**
     * Downloads the calendar JSON to deviceFileName. Returns false when it is cancelled mid-read
     * or the download fails.
     */
    private class DownloadCalFromUrl extends
            AsyncTask<Integer, String, Boolean> {


        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // The task can finish after the fragment is detached. Touching views or resources then
            // would fail, so the reload is skipped.
            // After a failed download the list is reloaded from the file as it was.
            if (isAdded()) {
                loadCalendarEventList();
            }
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            if (urlConnection != null)
                urlConnection.disconnect();
        }

        @Override
        protected Boolean doInBackground(Integer... arg0) {
            boolean isDownloaded = true;
            File file = new File(deviceFileName).getParentFile();

            InputStream inputstream;

            // The folder of deviceFileName, which the stream is written to.
            if (!file.exists())
                file.mkdir();

            int count;
            try {

                // The URL comes from calendarTocBehaviour. A malformed URL raises
                // MalformedURLException, which is an IOException, so it takes the failure path
                // below.
                URL calendarURL = new URL(calendarTocBehaviour.getCalendarToolServerJsonUrl());
                urlConnection = (HttpURLConnection) calendarURL.openConnection();
                urlConnection.connect();
                inputstream = new BufferedInputStream(calendarURL.openStream());
                // The stream is written to a temporary file, which replaces calendar.json only
                // after a complete download.
                OutputStream outputStream = new FileOutputStream(deviceFileName + ".tmp");

                // Copies in 1024-byte chunks; count is the number of bytes actually read, so only
                // that many are written each time.
                byte[] data = new byte[1024];
                // after cancellation the rest of the stream is still read but no longer written
                while ((count = inputstream.read(data)) != -1) {
                    if (!isCancelled()) {
                        outputStream.write(data, 0, count);
                    } else {
                        isDownloaded = false;
                    }
                }
                // The temporary file is flushed and closed before the rename, so it is complete on
                // disk when it replaces calendar.json.
                outputStream.flush();
                outputStream.close();
                inputstream.close();
                urlConnection.disconnect();
                // A rename that returns false also counts as a failed download, which brings the
                // counter restore below into play.
                if (isDownloaded && !new File(deviceFileName + ".tmp").renameTo(new File(deviceFileName)))
                    isDownloaded = false;

            } catch (IOException e) {
                // An IOException is logged and reported as a failed download, so calendar.json
                // is left as it was.
                LogCatManager.printLog(e);
                isDownloaded = false;
            }
            // The counter is set back, so the next check downloads the events again.
            if (!isDownloaded)
                setEventCounter(previousEventCounter);

            // The result goes to onPostExecute, which reloads the list whatever its value.
            return isDownloaded;

        }

    }

    /**
     * Asks whether to add the event; only the positive callback acts. That callback marks the
     * item, stores its id as visited, inserts the event into the device calendar and refreshes the
     * list. The item id must be a numeric string, since it is parsed with Integer.parseInt. The
     * negative callback does nothing.
     */
    private void showTwoButtonCustomAlert(String alertMessage,
                                          String yesButton, String noButton, final int itemPosition,
                                          final String eventTitle, final String eventMessage, final long startTime,
                                          final long endTime, final String place) {
        MessageAlertDialog showAlert = new MessageAlertDialog(alertMessage,
                new Callback() {
                    @Override
                    public Object callback(Object... args) {
                        // The item is marked and recorded as visited before the insert is
                        // attempted.
                        calItemList.get(itemPosition).isAddedToCalendar = true;

                        NotesBookmarksDatabaseHandler db = NotesBookmarksDatabaseHandler.getInstance(activity);
                        db.addcalendarItemVisited(calItemList.get(itemPosition).id);

                        addEventToDeviceCalendar(
                                Integer.parseInt(calItemList.get(itemPosition).id),
                                eventTitle, eventMessage, startTime, endTime,
                                place);

                        calendarListAdapter.notifyDataSetChanged();
                        return true;
                    }
                }, new Callback() {
            @Override
            public Object callback(Object... args) {
                return null;
            }
        });
        showAlert.setPositiveButtonText(yesButton);
        showAlert.setNegativeButtonText(noButton);
        showAlert.show(getActivity().getFragmentManager().beginTransaction(),
                "guidelineNotDownloaded", true);
    }

    /**
     * Inserts one timed event (not all-day) with an alarm flag into the first visible calendar the
     * user can write to (row id 1 if none is found), then shows a confirmation dialog once the
     * insert succeeds.
     */
    @SuppressLint("NewApi")
    private void addEventToDeviceCalendar(int EventId, String title,
                                          String description, long startMills, long endMills, String place) {
        ContentValues event = new ContentValues();
        // getWritableCalendarId queries the calendar provider, so it needs the calendar permission
        // that checkCalendarPermissions handles first.
        event.put(CalendarContract.Events.CALENDAR_ID, getWritableCalendarId());


        // Html.fromHtml removes markup and decodes entities, so the calendar gets plain text. API
        // 24 and above take a mode flag; older releases use the single-argument form.
        if (Build.VERSION.SDK_INT >= 24) {
            event.put(CalendarContract.Events.TITLE, Html.fromHtml(title, Html.FROM_HTML_MODE_LEGACY).toString());
            event.put(CalendarContract.Events.DESCRIPTION, Html.fromHtml(description, Html.FROM_HTML_MODE_LEGACY).toString());
            event.put(CalendarContract.Events.EVENT_LOCATION, Html.fromHtml(place, Html.FROM_HTML_MODE_LEGACY).toString());
        } else {

            event.put(CalendarContract.Events.TITLE, Html.fromHtml(title).toString());
            event.put(CalendarContract.Events.DESCRIPTION, Html.fromHtml(description).toString());
            event.put(CalendarContract.Events.EVENT_LOCATION, Html.fromHtml(place).toString());

        }

        SimpleDateFormat eventDate = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss,SSS", Locale.US);

        // The two US/Central calendars only feed the verbose log lines; the stored start and end
        // are the raw milliseconds passed in.
        GregorianCalendar eventStartDate = new GregorianCalendar(
                TimeZone.getTimeZone("US/Central"));
        eventStartDate.setTimeInMillis(startMills);

        Log.v("Start Time", eventDate.format(eventStartDate.getTime()));

        GregorianCalendar eventEndDate = new GregorianCalendar(
                TimeZone.getTimeZone("US/Central"));
        eventEndDate.setTimeInMillis(endMills);
        Log.v("End time", eventDate.format(eventEndDate.getTime()));

        // DTSTART and DTEND take UTC milliseconds, and EVENT_TIMEZONE names the device's zone,
        // which the provider requires when inserting an event.
        event.put(CalendarContract.Events.DTSTART, startMills);

        event.put(CalendarContract.Events.DTEND, endMills);
        event.put(Events.ALL_DAY, 0);

        event.put(Events.HAS_ALARM, 1);
        event.put(Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());

        // API 8 and above use the com.android.calendar authority; older releases use the plain
        // calendar authority.
        Uri calendar = Uri.parse(
                (Build.VERSION.SDK_INT >= 8 ? "content://com.android.calendar/events" :
                        "content://calendar/events"));

        Uri insertedEvent = null;
        // An insert that throws is logged and leaves insertedEvent null. The null check then skips
        // the confirmation, so the success message appears only after a row was created.
        try {
            insertedEvent = activity.getContentResolver().insert(calendar, event);
        } catch (Exception e) {
            LogCatManager.printLog(e);
        }
        if (insertedEvent == null)
            return;

        MessageAlertDialog showAlert = new MessageAlertDialog(CommonStringBehavior.getInstance().getEventAddToCalenderSuccess(),
                new Callback() {


                    @Override
                    public Object callback(Object... params) {
                        return true;
                    }
                }, new Callback() {
            @Override
            public Object callback(Object... args) {
                return null;
            }
        });

        showAlert.setPositiveButtonText(CommonStringBehavior.getInstance().getOkButtonTitle());
        showAlert.setNegativeButtonText(null);

        showAlert.show(activity.getFragmentManager().beginTransaction(), "Event Added", true);

    }

    @SuppressLint("NewApi")
    private long getWritableCalendarId() {
        long calendarId = 1;
        Cursor cursor = activity.getContentResolver().query(CalendarContract.Calendars.CONTENT_URI,
                new String[]{CalendarContract.Calendars._ID},
                CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL + " >= ? AND "
                        + CalendarContract.Calendars.VISIBLE + " = 1",
                new String[]{String.valueOf(CalendarContract.Calendars.CAL_ACCESS_CONTRIBUTOR)}, null);
        if (cursor != null) {
            if (cursor.moveToFirst())
                calendarId = cursor.getLong(0);
            cursor.close();
        }
        return calendarId;
    }

    @Override
    public void onEventAddiconClick(int itemPosition, String eventTitle,
                                    String eventMessage, long startTime, long endTime, String place) {

        this.itemPosition = itemPosition;
        this.title = eventTitle;
        this.message = eventMessage;
        this.startTime = startTime;
        this.endTime = endTime;
        this.place = place;

        checkCalendarPermissions();

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    showTwoButtonCustomAlert(
                            appCommonString.getCalendarEventAddMessage(),
                            appCommonString.getYesButtonTitle(),
                            appCommonString.getNoButtonTitle(), itemPosition, title,
                            message, startTime, endTime, place);

                }
                break;
        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void getCalendarEventIds(final int position, String searchCriteria) {
        final int calendarId = Integer.parseInt(calItemList.get(position).id);


        Uri eventuri = Build.VERSION.SDK_INT >= 8 ? Uri.parse("content://com.android.calendar/events") : Uri.parse("content://calendar/events");

        System.out.println("calendarID" + calendarId);


        String[] projection = new String[]{
                "_id", "title"
        };
        Cursor cursor = activity.getContentResolver().query(eventuri, null, null, null,
                null);

        if (cursor.moveToFirst()) {
            String calName;
            int calID;
            // The column indexes are looked up once, by the names "title" and "_id" in projection.
            int nameCol = cursor.getColumnIndex(projection[1]);
            int idCol = cursor.getColumnIndex(projection[0]);
            do {
                calName = cursor.getString(nameCol);
                calID = cursor.getInt(idCol);

                if (calName.trim().contains(searchCriteria.trim())) {

                    System.out.println("Event Id= " + calID + " : eventName= " + calName);
                }
            } while (cursor.moveToNext());
            cursor.close();

        }
    }

    private void goToCalendarLink(final String calendarurl) {

        ExternalLinkBehavior externalLinkBehavior = ExternalLinkBehavior.getInstance();
        MessageAlertDialog showAlert = new MessageAlertDialog(
                externalLinkBehavior.getMessage(), new Callback() {

            @Override
            public Object callback(Object... params) {
                Intent browserIntent = new Intent(
                        Intent.ACTION_VIEW);
                if (calendarurl.contains("http")) {
                    browserIntent.setData(Uri
                            .parse(calendarurl));
                } else {
                    String url = calendarurl;
                    int wwwIndex = url.indexOf("www.");
                    url = "http://"
                            + (wwwIndex >= 0 ? url.substring(wwwIndex) : url);
                    browserIntent.setData(Uri.parse(url));
                }

                startActivity(browserIntent);

                return null;
            }
        }, new Callback() {
            @Override
            public Object callback(Object... args) {
                return null;
            }
        });

        showAlert.setPositiveButtonText(externalLinkBehavior.getPositiveButtonText());
        showAlert.setNegativeButtonText(externalLinkBehavior.getNegativeButtonText());


        showAlert.show(getFragmentManager(), "externalLink");

    }

    private void checkCalendarPermissions() {
        // Below API 23 permissions come with the install, so the dialog shows at once. From 23 on,
        // a missing READ_CALENDAR grant requests read and write with code 1, which
        // onRequestPermissionsResult handles. Both rationale branches make the same request.
        if (Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(activity,
                    Manifest.permission.READ_CALENDAR) != PackageManager.PERMISSION_GRANTED) {

                if (shouldShowRequestPermissionRationale(Manifest.permission.READ_CALENDAR)) {
                    requestPermissions(new String[]{Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR}, 1);
                } else {
                    requestPermissions(new String[]{Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR}, 1);
                }
            } else {

                showTwoButtonCustomAlert(
                        appCommonString.getCalendarEventAddMessage(),
                        appCommonString.getYesButtonTitle(),
                        appCommonString.getNoButtonTitle(), itemPosition, title,
                        message, startTime, endTime, place);


            }
        } else {
            showTwoButtonCustomAlert(
                    appCommonString.getCalendarEventAddMessage(),
                    appCommonString.getYesButtonTitle(),
                    appCommonString.getNoButtonTitle(), itemPosition, title,
                    message, startTime, endTime, place);



        }
    }

    private void loadCalendarViewEventTOC() {

        previousEventCounter = getLastEventCounter();

        if (webManager.isConnected()) {
            new ResponseAnalyzer().execute(0);
        } else {
            loadCalendarEventList();
        }
    }

    private int getLastEventCounter() {

        // The store is opened before and closed after each single read or write of the
        // "eventCounter" key.
        temporaryDataManager.connectDB();
        int counter = temporaryDataManager.getInt("eventCounter");
        temporaryDataManager.closeDB();
        return counter;
    }

    private void setEventCounter(int counter) {
        temporaryDataManager.connectDB();
        temporaryDataManager.setInt("eventCounter", counter);
        temporaryDataManager.closeDB();

    }

    /**
     * Decides whether to download: status 1 starts DownloadCalFromUrl, and any other status loads
     * the list from the file on disk. Nothing happens if the fragment is detached by then.
     */
    private class ResponseAnalyzer extends AsyncTask<Integer, Void, Integer> {
        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            if (isAdded()) {
                if (result == 1) {
                    new DownloadCalFromUrl().execute(0);
                } else {
                    loadCalendarEventList();
                }
            }
        }

        @Override
        protected Integer doInBackground(Integer... arg0) {

            // REST appends the stored counter to the service URL, so counter 12 is sent as the
            // base URL followed by 12. It expects "<counter>_<status>" back: "15_1" stores 15 and
            // returns 1, and the non-200 fallback "0_0" stores 0 and returns 0.
            if (calendarTocBehaviour.isRestWebService()) {

                String response = getCalenderEventCounterfromREST(calendarTocBehaviour
                        .getWebServiceUrl() + getLastEventCounter());

                // If the REST call never set jsonString, response is null and the local list is
                // loaded.
                if (response == null)
                    return 0;
                String[] counterandstatus = response.split("_");
                setEventCounter(Integer.parseInt(counterandstatus[0]));
                // The status is returned: 1 means a download follows.
                return Integer.parseInt(counterandstatus[1].trim());


            } else {


                // The SOAP path compares the counters itself and returns its status field.
                return getCalendarEventCounterFromSOAP();
            }

        }
    }

    @SuppressWarnings("static-access")
    private void loadCalendarEventList() {

        new AsyncTask<Integer, Void, ArrayList<CalendarListItem>>() {
            private boolean isvisited;

            @Override
            protected void onPreExecute() {
                linearLayoutNewsToolsLoading.setVisibility(View.VISIBLE);
                super.onPreExecute();
            }

            @Override
            protected void onPostExecute(ArrayList<CalendarListItem> result) {
                super.onPostExecute(result);


                // The adapter receives this fragment as its listener for add-icon and link taps.
                calendarListAdapter = new CalendarList(getActivity(),
                        CalendarFragment.this,
                        com.lorvetix.labormedizin_pocket.R.layout.calendar_block_item, result, calendarTocBehaviour);
                listCalendarEventTOC.setAdapter(calendarListAdapter);

                nearestDate = getNearestDate(result);
                listCalendarEventTOC.setSelection(nearestDate);
                linearLayoutNewsToolsLoading.setVisibility(View.GONE);
            }

            @Override
            protected ArrayList<CalendarListItem> doInBackground(
                    Integer... arg0) {
                // calItemList is replaced before parsing, and the list handed to onPostExecute is
                // this same object.
                calItemList = new ArrayList<CalendarListItem>();

                File file = new File(deviceFileName);
                boolean isejsonfileExists = file.exists();

                try {
                    // getJsonString returns null when reading fails; parsing then throws and the
                    // catch below handles it.
                    JSONObject json = new JSONObject(getJsonString(file));
                    JSONArray jArray = json.getJSONArray("All_News");
                    String previousMonth = "";
                    // Walks the "All_News" array from its last element to its first, so the list
                    // shows the JSON in reverse order.
                    for (int i = jArray.length() - 1; i >= 0; i--) {
                        int isFirst;
                        JSONObject jObject = jArray.getJSONObject(i);
                        String id = jObject.getString("id");


                        String startDate;
                        String endDate;
                        String startMonth;
                        String endMonth;
                        String endYear;
                        String startYear;
                        String eventStartDate = jObject.optString("start_date");
                        // getDate expects "yyyyMMdd". A missing start_date becomes an empty string
                        // from optString, fails to parse, and the item gets the current date.
                        GregorianCalendar cal = getDate(eventStartDate);
                        // The day is zero-padded to two digits, so 7 becomes "07"; the month name
                        // is looked up in months by its 0-based index.
                        startDate = getExactDate(String.valueOf(cal.get(GregorianCalendar.DATE)));
                        startMonth = months[cal.get(GregorianCalendar.MONTH)];
                        int startMonthInt = cal.get(GregorianCalendar.MONTH);
                        startYear = String.valueOf(cal.get(GregorianCalendar.YEAR));

                        String eventEndDate = jObject.getString("end_date");

                        cal = getDate(eventEndDate);
                        endDate = getExactDate(String.valueOf(cal.get(GregorianCalendar.DATE)));
                        endMonth = months[cal.get(GregorianCalendar.MONTH)];
                        int endMonthInt = cal.get(GregorianCalendar.MONTH);
                        // shortMonth is taken from the end date's month, not from the start
                        // date's.
                        String shortMonth = shortMonths[cal.get(GregorianCalendar.MONTH)];
                        endYear = String.valueOf(cal.get(GregorianCalendar.YEAR));
                        // isFirst marks where a month group starts: 1 for the first item built and
                        // whenever the start month name differs from the last group's, otherwise
                        // 0. Start months A, A, B give 1, 0, 1. Only the month name is compared.
                        if (i != jArray.length() - 1 && startMonth.equals(previousMonth)) {
                            isFirst = 0;

                        } else {
                            previousMonth = startMonth;
                            isFirst = 1;
                        }
                        // getString throws for a missing key, and the catch below then ends
                        // parsing for the rest of the array.
                        String eventStartTime = jObject.getString("start_time");

                        String eventEndTime = jObject.getString("end_time");


                        String eventTitle = jObject.getString("title");


                        String eventPlace = jObject.getString("place");


                        String eventMessage = jObject.getString("content");


                        String eventWebsite = jObject.getString("website");


                        // The visited flag is read by trimmed id from the same database record
                        // that the add-event dialog writes.
                        NotesBookmarksDatabaseHandler db = NotesBookmarksDatabaseHandler.getInstance(activity);
                        isvisited = db.isCalandarItemVisited(id.trim());

                        calItemList.add(new CalendarListItem(id, startDate, endDate, eventStartTime, eventEndTime, startMonth, endMonth, shortMonth,
                                startYear, endYear, eventTitle, eventPlace, eventMessage, eventWebsite, isFirst, startMonthInt, endMonthInt, isvisited));

                    }
                } catch (Exception e) {
                    LogCatManager.printLog(e);
                }

                return calItemList;
            }
        }.execute(0);
    }

    /**
     * Reads the whole file as text and appends "\n" after each line. Any exception, a missing file
     * included, is logged and null is returned.
     */
    private String getJsonString(File file) {
        String result = null;
        try {
            BufferedReader reader = new BufferedReader(new FileReader(file), 8);
            StringBuilder sb = new StringBuilder();
            String line = null;
            while ((line = reader.readLine()) != null) {
                sb.append(line + "\n");
            }
            result = sb.toString();
            reader.close();
        } catch (Exception e) {
            Log.e("Buffer Error", "Error converting result " + e.toString());
        }
        return result;
    }

    /**
     * Any connected network (mobile or Wi-Fi) counts as live; no active network does not.
     */
    private void checkConnection() {
        // Any connected active network counts as live; the field starts false, so a missing
        // manager or no active network leaves it false.
        ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(
                getActivity().CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo;

        isliveconnection = false;
        if (connectivityManager == null) {
            isliveconnection = false;
        } else {
            // getActiveNetworkInfo returns null when there is no network at all.
            activeNetInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetInfo != null && activeNetInfo.isConnected()) {

                isliveconnection = true;
            }


        }
    }

    private String getCalenderEventCounterfromREST(String websiteLink) {

        checkConnection();
        try {

            URL url = new URL(websiteLink);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            // Without a live network the explicit connect is skipped, but getResponseCode below
            // still opens the connection itself.
            if (isliveconnection)
                connection.connect();
            int responseCode = connection.getResponseCode();
            // Only code 200 reads the body; every other code becomes "0_0", which ResponseAnalyzer
            // reads as counter 0 and no download.
            if (responseCode == 200) {
                String responseMessage = null;
                String contentType = null;
                if (isliveconnection) {
                    // The Content-Length header and the status text are only printed.
                    contentType = connection.getHeaderField("Content-Length");
                    responseMessage = connection.getResponseMessage();
                    // the body, "<counter>_<status>", read as text
                    jsonString = new BufferedReader(new InputStreamReader(connection.getInputStream())).readLine();
                }
                System.out.println("Response: " + contentType + "=" + responseMessage);
            } else
                jsonString = "0_0";
        } catch (ProtocolException e2) {
            e2.printStackTrace();
        } catch (MalformedURLException e2) {
            e2.printStackTrace();
        } catch (IOException e2) {
            e2.printStackTrace();
        }
        return jsonString;
    }

    private int getCalendarEventCounterFromSOAP() {
        // Sends the stored counter as {"counter": "<n>"} in the "user_data" property.
        // onReceiveResult compares the reply's counter with the stored one: stored 12 and server
        // 15 give status 1 and store 15, while an equal or lower server counter gives 0, as does a
        // parse error. The method returns the status field.
        JSONObject counterjsonObject = new JSONObject();
        try {
            // put with a non-null key and a string value cannot fail here; the empty catch only
            // covers the checked exception.
            counterjsonObject.put("counter", String.valueOf(getLastEventCounter()));
        } catch (JSONException e1) {
        }
        PropertyInfo eventCounter = new PropertyInfo();
        eventCounter.setName("user_data");
        eventCounter.setValue(counterjsonObject.toString());
        eventCounter.setType(String.class);

        ArrayList<PropertyInfo> propInfoList = new ArrayList<PropertyInfo>();
        propInfoList.add(eventCounter);

        GeneralisedWebServiceSoap.fetchWebService(
                new WebServiceInfoHolder(calendarTocBehaviour.getWebServiceUrl(),
                        calendarTocBehaviour.getMethodName(),
                        calendarTocBehaviour.getNamespace(),
                        calendarTocBehaviour.getSoapAction(),
                        propInfoList), new ResultReceiver(null) {
                    protected void onReceiveResult(int resultCode, Bundle resultData) {
                        if (resultCode == GeneralisedWebServiceSoap.RESPONSE_OK) {

                            if (resultData != null) {

                                String eventCounterResponse = resultData.getString("Response");

                                try {
                                    if (eventCounterResponse != null) {
                                        JSONObject eventCounterJSONObject = new JSONObject(eventCounterResponse);
                                        // optInt returns 0 for a missing or non-numeric field, so
                                        // such a reply is treated as server counter 0.
                                        int counterfromAuthorServer = eventCounterJSONObject.optInt("counter");

                                        // The server's own status is read, but the counter
                                        // comparison below overwrites it in both branches.
                                        status = eventCounterJSONObject.optInt("status");

                                        int counterfromLocal = getLastEventCounter();

                                        if (counterfromLocal < counterfromAuthorServer) {
                                            status = 1;
                                            setEventCounter(counterfromAuthorServer);
                                        } else {
                                            status = 0;
                                        }
                                    }
                                } catch (Exception e) {
                                    status = 0;
                                }
                            }
                        }
                    }
                });

        return status;
    }

    private GregorianCalendar getDate(String strDate) {

        GregorianCalendar calendar = new GregorianCalendar();

        try {

            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH);
            java.util.Date date = dateFormat.parse(strDate);
            calendar.setTime(date);

        } catch (ParseException exception) {
            LogCatManager.printLog(exception);
        }
        return calendar;
    }

    private String getExactDate(String date) {

        return Integer.parseInt(date) < 10 ? "0" + date : String.valueOf(date);
    }

    private int getNearestDate(ArrayList<CalendarListItem> newsItems) {

        int value = 0;
        // Month names map back to GregorianCalendar's 0-based month through their position in
        // months, matching monthInt below.
        List<String> monthList = Arrays.asList(months);

        GregorianCalendar cal = new GregorianCalendar();

        int dateInt = cal.get(GregorianCalendar.DATE);
        int monthInt = cal.get(GregorianCalendar.MONTH);
        int yearInt = cal.get(GregorianCalendar.YEAR);

        for (int i = 0; i < newsItems.size(); i++) {
            CalendarListItem calItem = newsItems.get(i);

            int calItemStartDateInt = Integer.parseInt(calItem.startDate);
            int calItemStartMonthInt = monthList.indexOf(calItem.startMonth);
            int calItemStartYearInt = Integer.parseInt(calItem.startYear);


            if (calItemStartYearInt == yearInt) {
                if (calItemStartMonthInt == monthInt) {
                    // Only the day of the end date is compared, not its month. With today as day
                    // 15, an item running from day 10 to day 12 is passed over, and one from day
                    // 10 to day 20 is chosen.
                    if (calItemStartDateInt == dateInt || dateInt <= Integer.parseInt(calItem.endDate))
                        return i;
                } else if (calItemStartMonthInt > monthInt) {
                    return i;
                }
                // Reached for current-year items in earlier months and for this month's items that
                // have ended; the last such index is the fallback. With items in month indexes 2,
                // 4 (days 10 to 12) and 5, and today being day 15 of month 4, value becomes 0,
                // then 1, and the loop returns 2.
                value = i;

            } else if (calItemStartYearInt > yearInt) {
                return i;
            }
        }

        return value;
    }
}
