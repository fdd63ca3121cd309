/*
 * Shows a list of calendar events fetched by Parser from a server URL, lets the user narrow it
 * with a slide-in filter panel (categories, a from/to date range and countries), and offers to
 * copy an event into the device calendar. onCreateView builds every view and adapter in
 * initializeCalendarToolViews before calling loadRSSFeedData, because the loader touches
 * swipeRefreshList and the loading layout. When a load finishes, each item is marked if its id is
 * already recorded in NotesBookmarksDatabaseHandler, the new countries are collected, and a fresh
 * list adapter is installed and scrolled to the event nearest to now. Adding an event runs
 * ESConEventAddiconClick, then checkCalendarPermissions (with onRequestPermissionsResult when a
 * request is needed), then showTwoButtonCustomAlert, then addEventToDeviceCalendar. The event's
 * data travels through instance fields between these steps. isUp tracks the panel state, and
 * myCalendar and editTextTemp are shared between the date popup and its listener.
 */
package com.lorvetix.bb_modules.infoview.esc_calendar.view;

import android.Manifest;
import android.animation.Animator;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lorvetix.bb_modules.history.HistoryBase;
import com.lorvetix.bb_modules.history.listener.OnSaveHistoryListener;
import com.lorvetix.bb_modules.history.pieces.InfoviewHistoryPiece;
import com.lorvetix.bb_modules.infoview.esc_calendar.model.CategoryListItem;
import com.lorvetix.bb_modules.infoview.esc_calendar.model.ESCCalendarListItem;
import com.lorvetix.bb_modules.infoview.esc_calendar.model.ListFiltersData;
import com.lorvetix.bb_modules.infoview.esc_calendar.model.parser.xml.Parser;
import com.lorvetix.bb_modules.infoview.esc_calendar.presenter.ESCCalendarList;
import com.lorvetix.bb_modules.infoview.esc_calendar.presenter.ESCCalendarTocBehaviour;
import com.lorvetix.bb_modules.infoview.esc_calendar.presenter.RecyclerCategoryAdapter;
import com.lorvetix.bb_modules.infoview.extra.WebManager;
import com.lorvetix.behavior.appbehavior.CommonStringBehavior;
import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.behavior.appbehavior.ExternalLinkBehavior;
import com.lorvetix.behavior.viewBehavior.ButtonBehavior;
import com.lorvetix.behavior.viewBehavior.TextViewBehavior;
import com.lorvetix.labormedizin_pocket.R;
import com.lorvetix.labormedizin_pocket.TemporaryDataManager;
import com.lorvetix.supporting_modules.DataBase.notesBookmarks.NotesBookmarksDatabaseHandler;
import com.lorvetix.supporting_modules.animations.fragments.BaseFragment;
import com.lorvetix.supporting_modules.dialog.Callback;
import com.lorvetix.supporting_modules.dialog.CustomDialog;
import com.lorvetix.supporting_modules.dialog.MessageAlertDialog;
import com.lorvetix.supporting_modules.modules.OnLoadFragment;
import com.lorvetix.supporting_modules.utils.io.LogCatManager;
import com.lorvetix.supporting_modules.views.NavigationBarFragment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Fragment that acts as the event list's add-to-calendar and link callback through the two
 * ESCCalendarList interfaces. It also registers itself as a click listener on the list view.
 */
public class ESCCalendarFragment extends BaseFragment implements ESCCalendarList.ESCOnEventAddClick, View.OnClickListener, AdapterView.OnItemClickListener, ESCCalendarList.EsclinkClickedListener {
    /**
     * Vertical list of events. Its adapter is swapped for a new one after every successful load.
     */
    private RecyclerView listCalendarEventTOC;
    /**
     * Adapter currently on the list. It starts empty and is replaced in onTaskCompleted. Refresh,
     * Apply and the Yes callback all use whichever instance is current at that moment.
     */
    private ESCCalendarList calendarListAdapter;
    /**
     * Backs only the first, empty adapter. Loaded data goes into a new adapter and never into this
     * list.
     */
    private ArrayList<ESCCalendarListItem> calItemList;

    /**
     * Host activity cast in onAttach. A host that does not implement OnSaveHistoryListener makes
     * that cast throw ClassCastException.
     */
    private OnSaveHistoryListener historyManager;

    // Common Object for accessing the sharedPrefs/other Objects.
    private TemporaryDataManager temporaryDataManager;

    /**
     * Set to true each time the view is created. Nothing in this class resets it.
     */
    public static boolean isESCCalendarLoaded;

    // Connectivity variables

    private boolean isliveconnection;
    /**
     * "Please wait" overlay. loadRSSFeedData shows it only when the pull-to-refresh spinner is not
     * already running, and both load outcomes hide it.
     */
    private LinearLayout linearLayoutNewsToolsLoading;

    /**
     * Assigned in onAttach and again in onCreateView from getActivity(). Content-resolver and
     * dialog calls depend on it.
     */
    private Activity activity;

    /**
     * Singleton that supplies the URLs, strings, colours and view styling used throughout this
     * fragment.
     */
    private ESCCalendarTocBehaviour calendarTocBehaviour;

    private CommonStringBehavior appCommonString;



    private HttpURLConnection urlConnection;

    private InputStream inputStream;

    private String deviceFileName;

    private String jsonString;

    private int ctr;

    private int nearestDate;

    private int status;


    private static final int CALENDAR_REQUEST_CODE = 113;
    /**
     * Host activity cast to OnLoadFragment in onAttach.
     */
    OnLoadFragment onLoadFragment;
    /**
     * message, title, itemID, place, startTime, endTime and itemPosition hold the event whose add
     * icon was tapped. The permission result callback receives no event data, so it reads the
     * event back from these fields.
     */
    private String message;
    private String title;
    private String itemID;
    private String place;
    private long startTime;
    private long endTime;
    private int itemPosition;
    private boolean isBottom;

    /**
     * Looked up by id but not otherwise used in this class.
     */
    private LinearLayout buttonFilterLayout;
    private RecyclerView recyclerViewCategory;
    /**
     * Category chips for the filter panel. setEventCategoryAdapter replaces this adapter each time
     * it runs, and Apply/Cancel read whichever instance is current.
     */
    private RecyclerCategoryAdapter recyclerCategoryAdapter;

    /**
     * Filter panel that onShowHide fades and slides in and out.
     */
    private LinearLayout llFilterlinearLayout;
    /**
     * True while the panel is hidden, so the next toggle shows it. Every call to onShowHide is
     * followed by flipping this flag so the flag stays in step with the panel.
     */
    private boolean isUp;
    private boolean rotated=true;
    /**
     * Pull-to-refresh container around the list. Apply disables it while a filter is active and
     * Cancel enables it again.
     */
    private SwipeRefreshLayout swipeRefreshList;
    /**
     * Only its isConnected() is used here. It gates refresh, the web popup and the no-internet
     * dialog.
     */
    private WebManager webManager;
    private NavigationBarFragment navigationBar;

    /**
     * Distinct country names seen in every load so far. New loads only add to it, never clear it,
     * and it is sorted before being handed to the spinner.
     */
    ArrayList<String> countryNameList=new ArrayList<>();
    /**
     * Category items taken from the behaviour singleton. Each setEventCategoryAdapter call wraps
     * them in a new adapter.
     */
    ArrayList<CategoryListItem> categoryListItems;
    ArrayList<String> categoryListString;

    /**
     * Filter bounds in epoch milliseconds, written by updateLabel. They stay 0 until a date is
     * picked and are set back to 0 by Cancel.
     */
    long startTimeInMilliSecond;
    long endTimeInMilliSeconds ;
    /**
     * Country selector. Apply reads its selected strings and Cancel clears them.
     */
    private MultiSelectionSpinner spinnerCountry;
    static boolean isFilterApply;
    /**
     * Shared by showDatePickerPopup and onDateSetListener. It holds the last picked or preloaded
     * date, and that date becomes the starting day of the next popup.
     */
    private Calendar myCalendar;
    /**
     * Filter criteria built fresh on each Apply press and passed into the list adapter's filter.
     */
    private ListFiltersData listFiltersData;
    private ArrayAdapter<String> adapterSpinner;
    /**
     * Date field that the open picker will write into. Set by showDatePickerPopup before the
     * dialog appears.
     */
    EditText editTextTemp;
    /**
     * Single listener shared by both date fields. It uses editTextTemp to know which field and
     * which bound to update.
     */
    DatePickerDialog.OnDateSetListener onDateSetListener;


    /**
     * Public no-argument constructor, which the Android framework needs to re-create the fragment.
     */
    public ESCCalendarFragment() {
    }



    /**
     * Inflates the layout, wires all views, then starts the first load. The order matters because
     * loadRSSFeedData touches swipeRefreshList and the loading layout created in
     * initializeCalendarToolViews.
     */
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        View mVview = layoutInflater.inflate(R.layout.recycler_calendar_list, container, false);
        isESCCalendarLoaded = true;
        // The inline assignment stores the activity in the field before the behaviour singleton is
        // fetched with it.
        calendarTocBehaviour = ESCCalendarTocBehaviour.getInstance(activity = getActivity());
        appCommonString = CommonStringBehavior.getInstance();
        initializeCalendarToolViews(mVview);
        loadRSSFeedData();
        return mVview;
    }

    /**
     * Animates the filter panel over 1000 ms. true fades the list and panel to full opacity at
     * their resting position. false fades the panel out while sliding it up by its own height.
     */
    public void onShowHide(boolean view_visibility, final View topLayout) {
        if (view_visibility) {

            // Brings the list back to full opacity and no offset in case an earlier animation
            // changed it.
            listCalendarEventTOC.animate().setDuration(1000).alpha(1.0f).translationY(0).setListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {

                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            }).start();

            topLayout.animate().setDuration(1000).alpha(1.0f).translationY(0)
                    .setListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            // The panel is made visible as the animation starts, because the hide
                            // branch leaves it GONE.
                            topLayout.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // Once the panel is fully shown, the category chips get a new adapter
                            // built from categoryListItems.
                            setEventCategoryAdapter(categoryListItems);
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    })
                    .start();
        } else {

            // translationY of minus the height puts the panel just above its own top; for example,
            // a 300 px panel ends at -300.
            topLayout.animate().setDuration(1000).alpha(0).translationY(-topLayout.getHeight())
                    .setListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // GONE is set only after the slide finishes so the fade-out can be
                            // seen, and after that the panel no longer takes up layout space.
                            topLayout.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    })
                    .start();

            // In the hide branch the list only has its offset reset; its alpha is left unchanged.
            listCalendarEventTOC.animate().setDuration(1000).translationY(0).setListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {

                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            }).start();

        }
    }

    private void showProgress() {
        swipeRefreshList.setVisibility(View.GONE);

    }


    /**
     * Finds and styles every view, installs click handlers and an empty list adapter, and sets up
     * the date picker and navigation bar. It must run before loadRSSFeedData.
     */
    private void initializeCalendarToolViews(View mVview) {
        // Starting at true makes the first Filter tap show the panel.
        isUp = true;

        temporaryDataManager = new TemporaryDataManager(activity);

        webManager = new WebManager(activity);


      swipeRefreshList= (SwipeRefreshLayout) mVview.findViewById(R.id.swipe_refresh_list);
      // Pull-to-refresh reloads only when online. It empties the current adapter first so the old
      // rows vanish at once. Offline, it stops the spinner right away and leaves the list
      // unchanged.
      swipeRefreshList.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
          @Override
          public void onRefresh() {

              if(webManager.isConnected()){
                  calendarListAdapter.clearData();
                  calendarListAdapter.notifyDataSetChanged();
                  // Keeping the spinner running makes loadRSSFeedData skip the full-screen loading
                  // overlay.
                  swipeRefreshList.setRefreshing(true);
                  loadRSSFeedData();
                  // The spinner is also stopped after 2000 ms by this posted task, separately from
                  // the stop in onTaskCompleted.
                  swipeRefreshList.postDelayed(new Runnable() {
                      @Override
                      public void run() {
                          swipeRefreshList.setRefreshing(false);
                          swipeRefreshList.setVisibility(View.VISIBLE);
                      }
                  }, 2000);
              }else{
                  swipeRefreshList.setRefreshing(false);
                  swipeRefreshList.setVisibility(View.VISIBLE);
              }

          }
      });
        TextView txtEventHeader = (TextView) mVview.findViewById(R.id.txtEventHeader);
        calendarTocBehaviour.getCategoryHeaderViewBehaviour().apply(activity,txtEventHeader);
        categoryListString=new ArrayList<>();
        recyclerViewCategory = (RecyclerView) mVview.findViewById(R.id.recyclerCategory);


         // Categories come from the behaviour singleton, not from the downloaded data.
         categoryListItems = ESCCalendarTocBehaviour.getInstance(getActivity()).getCategoryListItemArrayList();

        setEventCategoryAdapter(categoryListItems);

        /**
         * buttonFilter Layout
         */
        buttonFilterLayout = (LinearLayout)mVview.findViewById(R.id.buttonFilterLayout);
        Button btnFilter = (Button) mVview.findViewById(R.id.btnFilter);
        calendarTocBehaviour.getFilterButton().apply(activity,btnFilter);
        llFilterlinearLayout = (LinearLayout) mVview.findViewById(R.id.llFilter);
        /**
         * On click for FIlter slide up slide down
         */

        btnFilter.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                  // Shows or hides the panel depending on isUp, then flips the flag.
                  onShowHide(isUp, llFilterlinearLayout);

                isUp = !isUp;
            }
        });



        Button btnGoToWord = (Button) mVview.findViewById(R.id.btnGoToESCWeb);
        calendarTocBehaviour.getGoToWebButton().apply(activity,btnGoToWord);
        btnGoToWord.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirmation popup for the external agenda opens only when online; otherwise
                // a no-internet dialog appears.
                if (webManager.isConnected()) {
                    goToWebPopup(calendarTocBehaviour.getEscWorldCardioAgendaURL()
                            , calendarTocBehaviour.getWordCardioPopupTitleViewBehaviour()
                            , calendarTocBehaviour.getWordCardioPopupMessageViewBehavior()
                            , calendarTocBehaviour.getWordCardioPopupMessage()
                            , calendarTocBehaviour.getWordCardioPopupProceedButton()
                            , calendarTocBehaviour.getWordCardioPopupCancelButton());
                } else {
                    noInternetConnectionPopup();
                }
            }
        });

        // Must run before any date field is tapped, because showDatePickerPopup reads myCalendar
        // and onDateSetListener.
        initializeDatePicker();
        TextView txtDurationHeader= (TextView) mVview.findViewById(R.id.txtDurationHeader);
        calendarTocBehaviour.getDurationHeaderViewBehaviour().apply(activity,txtDurationHeader);

        LinearLayout llFromDate= (LinearLayout) mVview.findViewById(R.id.ll_fromDate);
        TextView txtFromHeader= (TextView) mVview.findViewById(R.id.txtFromHeader);
        calendarTocBehaviour.getFromTextViewBehaviour().apply(activity,txtFromHeader);
        // The field is final so the click handlers below can pass it on. Tapping either the field
        // or the row around it opens the same picker.
        final EditText edtFromDate= (EditText) mVview.findViewById(R.id.edt_fromDate);
        edtFromDate.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePickerPopup(edtFromDate);
            }
        });
      llFromDate.setOnClickListener(new OnClickListener() {
          @Override
          public void onClick(View v) {
              showDatePickerPopup(edtFromDate);
          }
      });



        LinearLayout llToDate= (LinearLayout) mVview.findViewById(R.id.ll_toDate);
        TextView txtToHeader= (TextView) mVview.findViewById(R.id.txtToHeader);
        calendarTocBehaviour.getToTextViewBehaviour().apply(activity,txtToHeader);
        final EditText  edtToDate= (EditText) mVview.findViewById(R.id.edt_toDate);
        edtToDate.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePickerPopup(edtToDate);
            }
        });
        llToDate.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePickerPopup(edtToDate);
            }
        });

        TextView txtCountryHeader= (TextView) mVview.findViewById(R.id.txtCountryHeader);
        calendarTocBehaviour.getCountryHeaderViewBehaviour().apply(activity,txtCountryHeader);
        spinnerCountry=(MultiSelectionSpinner) mVview.findViewById(R.id.spinner);
        // Sorted so the spinner lists countries alphabetically. It is sorted again after every
        // load because new names are appended at the end.
        Collections.sort(countryNameList);
        setCountrySpinnerAdapter(countryNameList);




        Button btnCancel= (Button) mVview.findViewById(R.id.btnCancel);
        calendarTocBehaviour.getCancelButtonViewBehaviour().apply(getActivity(),btnCancel);
        // Cancel drops every filter. It re-enables pull-to-refresh, reloads the full list from the
        // server, hides the panel, empties both date fields and zeroes their bounds, clears the
        // country and category selections, and resets myCalendar to now.
        btnCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
              swipeRefreshList.setEnabled(true);
              loadRSSFeedData();
                onShowHide(isUp, llFilterlinearLayout);
                isUp = !isUp;
                edtToDate.setText("");
                edtFromDate.setText("");
                startTimeInMilliSecond=0;
                endTimeInMilliSeconds=0;
                spinnerCountry.clearFilter();
                recyclerCategoryAdapter.clearFilter();
                // The new Calendar makes the next date popup start on today instead of the last
                // picked day.
                myCalendar=Calendar.getInstance();

            }
        });


        Button btnApply= (Button) mVview.findViewById(R.id.btnApply);
        calendarTocBehaviour.getApplyButtonViewBehaviour().apply(getActivity(),btnApply);
        // Apply gathers the selected categories, the two millisecond bounds (0 where unset) and
        // the chosen countries, and filters the current list adapter with them. It then hides the
        // panel.
        btnApply.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pull-to-refresh stays off while a filter is applied; only Cancel turns it back
                // on.
                swipeRefreshList.setEnabled(false);
              listFiltersData=new ListFiltersData(recyclerCategoryAdapter.getSelectedCategoriesList(),startTimeInMilliSecond,endTimeInMilliSeconds,spinnerCountry.getSelectedStrings());
               if(calendarListAdapter!=null){
                   // The criteria travel in listFiltersData, so the filter's text constraint is
                   // left empty.
                   calendarListAdapter.getFilter(listFiltersData).filter("");
              }
                onShowHide(isUp, llFilterlinearLayout);
                isUp = !isUp;

            }
        });

        listCalendarEventTOC = (RecyclerView) mVview.findViewById(R.id.listviewCalendarEvent);
        listCalendarEventTOC.setLayoutManager(new LinearLayoutManager( getActivity(), LinearLayoutManager.VERTICAL, false));

        listCalendarEventTOC.setOnClickListener(this);

        // The list background uses the first colour of the behaviour's colour array.
        listCalendarEventTOC.setBackgroundColor(calendarTocBehaviour.getTocListBgColor()[0]);



        calItemList = new ArrayList<ESCCalendarListItem>();

        // Installing an empty adapter up front gives the list, and refresh's clearData call, an
        // instance to work with before any data arrives.
        calendarListAdapter = new ESCCalendarList(this, calItemList, calendarTocBehaviour);
        listCalendarEventTOC.setAdapter(calendarListAdapter);

        TextView txtPleasewait = (TextView) mVview.findViewById(R.id.txtPleaseWait);
        txtPleasewait.setText(appCommonString.getPleaseWaitMsg());

        linearLayoutNewsToolsLoading = (LinearLayout) mVview.findViewById(R.id.linearLayoutNewsToolsLoading);
        // Hidden at first; loadRSSFeedData shows it when a load begins.
        linearLayoutNewsToolsLoading.setVisibility(View.GONE);
        setNavigationBar(mVview);
        deviceFileName = Constants.getEscCalendarFilePath(activity);

    }

    /**
     * Replaces the spinner's items with the given list, which callers sort first.
     */
    void setCountrySpinnerAdapter(ArrayList<String> countryList){
        spinnerCountry.setItems(countryList);
    }
    /**
     * Builds a new category adapter on every call, so selections held by the previous instance are
     * not carried over by this method. A horizontal layout manager is attached each time as well.
     */
    void setEventCategoryAdapter(ArrayList<CategoryListItem> categoryList){
        recyclerCategoryAdapter=new RecyclerCategoryAdapter(categoryList);

        recyclerViewCategory.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        recyclerViewCategory.setAdapter(recyclerCategoryAdapter);
    }



    /**
     * Opens a date picker for the given field. If the field already holds a dd-MM-yyyy date, the
     * picker starts on that day. Otherwise myCalendar keeps its previous value, and an empty or
     * unparseable field just makes getDateFromString return null.
     */
    void showDatePickerPopup(EditText editText){
        this.editTextTemp=editText;
        if(editTextTemp!=null&&!editTextTemp.getText().equals("")){
            // The parsed date is midnight of that day. Preloading it therefore also sets
            // myCalendar's time of day to 00:00.
            Date date=   getDateFromString(editTextTemp.getText().toString());
            if(date!=null){
                myCalendar.setTime(date);
            }
        }

        DatePickerDialog datePickerDialog= new DatePickerDialog(getActivity(), onDateSetListener, myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                myCalendar.get(Calendar.DAY_OF_MONTH));
        // Setting the minimum to one second before now still lets today be picked, while every
        // earlier day is disabled.
        datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);

        datePickerDialog.show();
    }

    /**
     * Resets myCalendar to now and creates the listener shared by both date fields.
     */
    void initializeDatePicker(){

       myCalendar = Calendar.getInstance();


       onDateSetListener = new DatePickerDialog.OnDateSetListener(){

                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    // monthOfYear is zero-based, like Calendar.MONTH, so it can be stored as is.
                    // Hours and minutes stay as myCalendar already had them.
                    myCalendar.set(Calendar.YEAR, year);
                    myCalendar.set(Calendar.MONTH, monthOfYear);
                    myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                    // editTextTemp is the field recorded by the most recent showDatePickerPopup
                    // call.
                    updateLabel(editTextTemp);
                }

        };
    }

    /**
     * Writes myCalendar into the field as dd-MM-yyyy and stores the matching bound. For example,
     * day 5 of month index 2 gives "05-03-" followed by the four-digit year.
     */
    private void updateLabel(EditText edt) {

        String myFormat = "dd-MM-yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

        // The stored millis keep myCalendar's time of day. That is the current time when the
        // calendar came from Calendar.getInstance(), or midnight when it was preloaded from the
        // field's text.
        edt.setText(sdf.format(myCalendar.getTime()));
        // Which bound is updated depends on the field's view id; a field with any other id changes
        // neither bound.
        if(edt.getId()==R.id.edt_toDate){
            endTimeInMilliSeconds= myCalendar.getTimeInMillis();
        }else if(edt.getId()==R.id.edt_fromDate){
            startTimeInMilliSecond= myCalendar.getTimeInMillis();
        }
    }

   /**
    * Parses dd-MM-yyyy text with a US-locale SimpleDateFormat in the default time zone. Input that
    * cannot be parsed, including an empty string, gives null instead of an exception.
    */
   public Date getDateFromString(String date){
        String myFormat = "dd-MM-yyyy";
      SimpleDateFormat dateFormat = new SimpleDateFormat(myFormat, Locale.US);

        try {

            Date convertedDate = dateFormat.parse(date);
            System.out.println(convertedDate);

            return convertedDate;

        } catch (ParseException e) {

            e.printStackTrace();

            return null;

        }
    }

    /**
     * Formats the date in the device's default time zone and locale. The trailing Z is a quoted
     * literal character, not a zone offset.
     */
    public String getStringDateFromDate(Date currentDate){
        String strCurrentDate = null;

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");

        strCurrentDate = format.format(currentDate);

        System.out.println("Current Date Time : " + strCurrentDate);

        return strCurrentDate;

    }

    /**
     * Creates the navigation bar from the behaviour and attaches it under the given root. Both the
     * button set through setHeuteClickListener and the refresh button reload the whole list.
     */
    private void setNavigationBar(View rootView) {
        NavigationBarFragment navigationBar = new NavigationBarFragment(calendarTocBehaviour);

        navigationBar.getLeftButtonsFragment().setHeuteClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                loadRSSFeedData();
            }
        });

        navigationBar.getRightButtonsFragment().setRefreshClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                loadRSSFeedData();
            }
        });
        navigationBar.onCreateView(activity, rootView, R.id.calendar_navigation_bar);
    }

    /**
     * Get Last Event Counter.
     */
    private int getLastEventCounter() {
        temporaryDataManager.connectDB();
        int eventCounter = temporaryDataManager.getInt("eventCounter");
        temporaryDataManager.closeDB();
        return eventCounter;
    }

    /**
     * Set Last Event Counter.
     * @param eventCounter
     */
    private void setEventCounter(int eventCounter) {
        temporaryDataManager.connectDB();
        temporaryDataManager.setInt("eventCounter", (eventCounter));
        temporaryDataManager.closeDB();
    }

    /**
     * Method to get JSON string from an input stream.
     *
     * @param is a input stream.
     */
    private String getJsonString(InputStream is) {
        // String builder which store Input stream data into string.
        StringBuilder sb = null;
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(is, "iso-8859-1"), 8);
            sb = new StringBuilder();
            String line = null;
            while ((line = reader.readLine()) != null) {
                sb.append(line).append("\n");
            }
            is.close();
            return sb.toString();
        } catch (Exception e) {
            Log.e("Buffer Error", "Error converting result " + e.toString());
        }

        return null;
    }

    /**
     * Method to get JSON string from json file.
     *
     * @param file a JSON file.
     */
    private String getJsonString(File file) {
        // String builder which store Input stream data into string.
        StringBuilder sb = null;
        BufferedReader reader = null;
        String result = null;
        try {
            reader = new BufferedReader(new FileReader(file), 8);
            sb = new StringBuilder();
            String line = null;
            while ((line = reader.readLine()) != null) {
                sb.append(line).append("\n");
            }
            result = sb.toString();
            reader.close();
        } catch (Exception e) {
            Log.e("Buffer Error", "Error converting result " + e.toString());
        }

        return result;
    }

    /**
     * Check for internet connectivity of the device
     */
    private void checkConnection() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(
                Context.CONNECTIVITY_SERVICE);
        isliveconnection = false;
        if (connectivityManager == null) {
            isliveconnection = false;
        } else {
            NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();

            if (activeNetwork != null && activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE && activeNetwork.isConnected()) {
                isliveconnection = true;
            }
        }
    }

    private GregorianCalendar getDate(String date) {

        GregorianCalendar gc = new GregorianCalendar();
        try {
            SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
            Date d = sf.parse(date);
            gc.setTime(d);
        } catch (ParseException e) {
            LogCatManager.printLog(e);
        }
        return gc;

    }

    private String getExactDate(String date) {
        if (Integer.parseInt(date) < 10) {
            date = "0" + date;
        } else
        date = String.valueOf(date);
        return date;
    }

    /**
     * Picks the list index to scroll to. The first event whose span covers the current instant
     * wins; otherwise it returns the last index whose start is at or before now, or 0 if every
     * event starts later.
     */
    private int getNearestDate(ArrayList<ESCCalendarListItem> escCalendarListItems) {
        GregorianCalendar calendar = new GregorianCalendar();
        long millis = calendar.getTimeInMillis();
        int currentDate = calendar.get(Calendar.DATE);
        int currentMonth = calendar.get(Calendar.MONTH);
        int currentYear = calendar.get(Calendar.YEAR);

        int returnPosition = 0;
        int i = 0;
        // Example: starts at -10, -2 and +3 days with ends at -8, -1 and +4. None covers now, and
        // the last start at or before now is index 1, so 1 is returned.
        for (i = 0; i < escCalendarListItems.size(); i++) {
            ESCCalendarListItem temp = escCalendarListItems.get(i);
            // A span includes both ends: start equal to now, end equal to now, or now strictly
            // between them.
            if(temp.getStartTimeInMilliSecond()==millis||temp.getEndTimeInMilliSecond()==millis||(temp.getStartTimeInMilliSecond()<millis&&temp.getEndTimeInMilliSecond()>millis )){
                return i;
            }
            // Because this overwrites on each match, the last qualifying index wins; for a list in
            // ascending start order, that is the latest event already begun.
            if (temp.getStartTimeInMilliSecond()<=millis){
                returnPosition=i;
            }
        }

        return returnPosition;
    }




    /**
     * Saves the host and casts it to both listener types. A host missing either interface makes
     * onAttach throw ClassCastException.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        historyManager = (OnSaveHistoryListener) activity;
        onLoadFragment= (OnLoadFragment) activity;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        parent.getId();
    }

    /**
     * Opens the link behind the confirmation dialog; the list position is not used.
     */
    @Override
    public void ESClinkClicked(int position, String url) {

        goToCalendarLink(url);
    }

    /**
     * Asks for confirmation through a dialog and opens the URL in a viewer app only on the
     * positive answer. The negative callback does nothing.
     */
    private void goToCalendarLink(final String calendarurl) {
        final ExternalLinkBehavior externalLinkBehavior = ExternalLinkBehavior.getInstance();
        MessageAlertDialog alertDialog = new MessageAlertDialog(externalLinkBehavior.getMessage(), new Callback() {

            @Override
            public Object callback(Object... object) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                if(calendarurl.contains("http")){
                    intent.setData(Uri.parse(calendarurl));


                }else {
                    String s= calendarurl;
                    s= "https://"+s.substring(Math.max(s.indexOf("www."), 0));
                    intent.setData(Uri.parse(s));
                }

                startActivity(intent);
                return null;
            }

        }, new Callback() {

            @Override
            public Object callback(Object... object) {
                return null;
            }

        });
        alertDialog.setPositiveButtonText(externalLinkBehavior.getPositiveButtonText());
        alertDialog.setNegativeButtonText(externalLinkBehavior.getNegativeButtonText());
        alertDialog.show(getFragmentManager(), "externalLink");

    }

    /**
     * Shows a custom dialog styled by the passed behaviours. The first TextViewBehavior styles the
     * title and the second styles the message. The first ButtonBehavior styles the go button and
     * supplies the separator colour, while the second styles the close button.
     */
    private void goToWebPopup(final String calendarurl, TextViewBehavior caMessageDirectline, TextViewBehavior caMessageBody, String message, ButtonBehavior buttonBehavior, ButtonBehavior buttonBehavior1) {
        final CustomDialog customDialog= new CustomDialog(activity);
        View rootView = LayoutInflater.from(activity).inflate(R.layout.go_to_web, null, false);
        customDialog.setView(rootView);
        final TextView titleText= (TextView) rootView.findViewById(R.id.titleText);
        final TextView messageText= (TextView) rootView.findViewById(R.id.messageText);
        final TextView btnClose= (TextView) rootView.findViewById(R.id.button_close);
        final TextView btnGoToWeb= (TextView) rootView.findViewById(R.id.button_go_to_web);
        View separatorView=rootView.findViewById(R.id.separatorView);

        // The separator takes the first stroke colour of the go button's behaviour.
        separatorView.setBackgroundColor(buttonBehavior.getStrokeColor()[0]);



       buttonBehavior1.apply(activity,btnClose);
       buttonBehavior.apply(activity,btnGoToWeb);
        caMessageDirectline.apply(activity,titleText);
        caMessageBody.apply(activity,messageText);

        btnClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                customDialog.cancel();
        }
        });
        // Applies the same URL rule as goToCalendarLink, opens the viewer, then closes the dialog.
        btnGoToWeb.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(Intent.ACTION_VIEW);
                if(calendarurl.contains("http")){
                    intent.setData(Uri.parse(calendarurl));


                }else{
                    String s= calendarurl;
                    s= "https://"+s.substring(Math.max(s.indexOf("www."), 0));
                    intent.setData(Uri.parse(s));
                }

                startActivity(intent);
                customDialog.cancel();
            }
        });




        customDialog.show();
    }

    /**
     * Records a history entry of the fixed calendar type through the host activity.
     */
    @Override
    public void saveInHistory() {
            InfoviewHistoryPiece piece=new InfoviewHistoryPiece(HistoryBase.INFO_VIEW_ESC_CALENDAR);
            historyManager.onSaveHistory(piece);
    }

    /**
     * Method to show two button custom alert
     *
     * @param message
     * @param postiveTextString
     * @param negativeTextString
     */
    private void showTwoButtonCustomAlert(String message, String postiveTextString, String negativeTextString, final int itemPosition, final String itemID, final String title, final String eventMessage,final long startTime,final long endTime, final String place) {
        // The Yes callback marks the row as added in the current adapter's list, records the id in
        // the database, inserts the event and redraws the list. The No callback does nothing.
        MessageAlertDialog alertDialog = new MessageAlertDialog(message, new Callback() {

            @Override
            public Object callback(Object... object) {
                // itemPosition indexes the list held by whichever adapter is installed when Yes is
                // pressed.
                calendarListAdapter.getEscCalendarListItems().get(itemPosition).setAddedToCalendar(true);


                // Marking and recording happen before the insert. They therefore remain even when
                // addEventToDeviceCalendar returns early without creating an event.
                NotesBookmarksDatabaseHandler.getInstance(activity).addcalendarItemVisited(itemID);

                addEventToDeviceCalendar(itemID,title,eventMessage,startTime,endTime,place);
                calendarListAdapter.notifyDataSetChanged();

                return true;
            }

        }, new Callback() {

            @Override
            public Object callback(Object... object) {
                return null;
            }

        });
        alertDialog.setPositiveButtonText(postiveTextString);
        alertDialog.setNegativeButtonText(negativeTextString);
        alertDialog.show(getActivity().getFragmentManager().beginTransaction(), "guidelineNotDownloaded", true);
    }

    /**
     * Inserts the event into the device calendar and shows a confirmation dialog.
     */
    private void addEventToDeviceCalendar(String calendarId, String eventTitle, String eventDetail, long startTimeInMillis, long endTimeInMillis, String place) {

        // Builds the Events row from the arguments. The success dialog appears only if a writable
        // calendar is found and the insert returns a URI; both failures return silently.
        final ContentValues event = new ContentValues();
        // Events are written to a visible calendar the user can write to, preferring one they own.
        long deviceCalendarId = getWritableCalendarId();
        // getWritableCalendarId returns -1 when no calendar qualifies.
        if (deviceCalendarId < 0) {
            return;
        }
        event.put(CalendarContract.Events.CALENDAR_ID, deviceCalendarId);
        // Title, description and location arrive as HTML and are stored as plain text. The mode
        // argument is only accepted from API 24, so older devices use the single-argument call.
        if(Build.VERSION.SDK_INT >= 24){
            event.put(CalendarContract.Events.TITLE, Html.fromHtml(eventTitle,Html.FROM_HTML_MODE_LEGACY).toString());
            event.put(CalendarContract.Events.DESCRIPTION,Html.fromHtml(eventDetail, Html.FROM_HTML_MODE_LEGACY).toString());
            event.put(CalendarContract.Events.EVENT_LOCATION,Html.fromHtml(place, Html.FROM_HTML_MODE_LEGACY).toString());

        }else {
            event.put(CalendarContract.Events.TITLE, Html.fromHtml(eventTitle).toString());
            event.put(CalendarContract.Events.DESCRIPTION, Html.fromHtml(eventDetail).toString());
            event.put(CalendarContract.Events.EVENT_LOCATION, Html.fromHtml(place).toString());

        }


        // The two US/Central calendars and this formatter only produce log lines. The values
        // actually stored are the raw millisecond arguments.
        SimpleDateFormat cal_Date_Format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss,SSS",Locale.US);
        GregorianCalendar startTimeCal = new GregorianCalendar(TimeZone.getTimeZone("US/Central"));
        startTimeCal.setTimeInMillis(startTimeInMillis);
        Log.v("Start Time", cal_Date_Format.format(startTimeCal.getTime()));

        GregorianCalendar endTimeCal = new GregorianCalendar(TimeZone.getTimeZone("US/Central"));
       endTimeCal.setTimeInMillis(endTimeInMillis);
        Log.v("End time", cal_Date_Format.format(endTimeCal.getTime()));


        // DTSTART and DTEND are epoch milliseconds, independent of time zone. EVENT_TIMEZONE below
        // tells the provider which zone to display them in.
        event.put(CalendarContract.Events.DTSTART, startTimeInMillis);
        event.put(CalendarContract.Events.DTEND, endTimeInMillis);
        event.put(CalendarContract.Events.ALL_DAY, 0);
        // HAS_ALARM is set to 1, but no Reminders row is inserted here.
        event.put(CalendarContract.Events.HAS_ALARM, 1);
        String timeZone = TimeZone.getDefault().getID();
        event.put(CalendarContract.Events.EVENT_TIMEZONE, timeZone);

        Uri baseUri;
        // On API 8 and later this is the calendar provider's events URI; the other branch applies
        // only below API 8.
        if (Build.VERSION.SDK_INT >= 8) {
            baseUri = Uri.parse("content://com.android.calendar/events");
        } else {
            baseUri = Uri.parse("content://calendar/events");
        }

        // A null result means the provider did not create the row, so no success dialog is shown.
        if (activity.getContentResolver().insert(baseUri, event) == null) {
            return;
        }
        MessageAlertDialog alertDialog = new MessageAlertDialog(CommonStringBehavior.getInstance().getEventAddToCalenderSuccess(), new Callback() {

            @Override
            public Object callback(Object... object) {

                return true;
            }

        }, new Callback() {

            @Override
            public Object callback(Object... object) {
                return null;
            }

        });
        alertDialog.setPositiveButtonText(CommonStringBehavior.getInstance().getOkButtonTitle());
        // A null negative text leaves the confirmation with only the OK button.
        alertDialog.setNegativeButtonText(null);
        alertDialog.show(activity.getFragmentManager().beginTransaction(), "Event Added", true);

    }

    /**
     * Returns the id of the calendar to write into, or -1 when the query returns no cursor or no
     * rows.
     */
    private long getWritableCalendarId() {
        long calendarId = -1;
        // The selection keeps calendars with contributor access or higher that are also visible.
        // Columns are read by index in projection order: id, account name, owner account.
        Cursor cursor = activity.getContentResolver().query(CalendarContract.Calendars.CONTENT_URI,
                new String[]{CalendarContract.Calendars._ID, CalendarContract.Calendars.ACCOUNT_NAME, CalendarContract.Calendars.OWNER_ACCOUNT},
                CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL + ">=" + CalendarContract.Calendars.CAL_ACCESS_CONTRIBUTOR
                        + " AND " + CalendarContract.Calendars.VISIBLE + "=1", null, null);
        if (cursor == null) {
            return calendarId;
        }
        while (cursor.moveToNext()) {
            // The first row becomes the fallback choice.
            if (calendarId < 0) {
                calendarId = cursor.getLong(0);
            }
            String account = cursor.getString(1);
            // A row whose account name equals its owner account replaces the fallback and ends the
            // scan. For example, with rows (3, A, B) and (7, A, A) the result is 7.
            if (account != null && account.equals(cursor.getString(2))) {
                calendarId = cursor.getLong(0);
                break;
            }
        }
        cursor.close();
        return calendarId;
    }

    /**
     * Stores the tapped event in fields so the permission callback can use it later, then starts
     * the permission check.
     */
    @Override
    public void ESConEventAddiconClick(int itemPosition, String itemID, String title, String message, long startTime, long endTime, String place) {
        this.itemID=itemID;
        this.itemPosition= itemPosition;
        this.title=title;
        this.message=message;
        this.startTime= startTime;
        this.endTime=endTime;
        this.place=place;
        checkCalendarPermissions();
    }

    /**
     * From Android M the check looks only at READ_CALENDAR. When it is missing, both branches
     * request READ and WRITE with code 1 and the confirmation waits for
     * onRequestPermissionsResult. When it is granted, or on older versions, the confirmation
     * appears at once.
     */
    private void checkCalendarPermissions() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_CALENDAR)
                    != PackageManager.PERMISSION_GRANTED) {
                if (shouldShowRequestPermissionRationale(
                        Manifest.permission.READ_CALENDAR)) {
                    requestPermissions(new String[]{Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR}, 1);
                } else {
                    // No explanation needed, we can request the permission.
                    requestPermissions(new String[]{Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR}, 1);
                }
            } else {
                showTwoButtonCustomAlert(appCommonString.getCalendarEventAddMessage(), appCommonString.getYesButtonTitle(), appCommonString.getNoButtonTitle(), itemPosition, itemID, title, message, startTime, endTime, place);

            }

        } else {
            showTwoButtonCustomAlert(appCommonString.getCalendarEventAddMessage(), appCommonString.getYesButtonTitle(), appCommonString.getNoButtonTitle(), itemPosition, itemID, title, message, startTime, endTime, place);

        }
    }

    /**
     * For code 1, only the first result, READ_CALENDAR, is checked. On grant the confirmation
     * opens for the event stored in the fields; on denial nothing happens.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 1: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    showTwoButtonCustomAlert(appCommonString.getCalendarEventAddMessage(), appCommonString.getYesButtonTitle(), appCommonString.getNoButtonTitle(), itemPosition, itemID, title, message, startTime, endTime, place);
                }

            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Scans every event in the provider and prints to standard output the id and name of each one
     * whose trimmed title contains the trimmed eventTitle. Nothing is returned, and calendarId is
     * only printed.
     */
    @Override
    public void getCalendarEventIds(String calendarId, String eventTitle) {
        Uri baseUri;
        if (Build.VERSION.SDK_INT >= 8) {
            baseUri = Uri.parse("content://com.android.calendar/events");
        } else {
            baseUri = Uri.parse("content://calendar/events");
        }
        System.out.println("calendarID" + calendarId);
        int eventId;
        String eventName;
        String[] projection = new String[] { "_id", "title" };
        // The query uses a null projection and filters nothing; the "_id" and "title" column
        // indexes are looked up by name afterwards.
        Cursor cursor = activity.getContentResolver().query(baseUri, null, null, null, null);
        if (cursor.moveToFirst()) {
            int idCol = cursor.getColumnIndex(projection[0]);
            int nameCol = cursor.getColumnIndex(projection[1]);
            do {
                eventName = cursor.getString(nameCol);
                eventId = cursor.getInt(idCol);
                if (eventName.trim().contains(eventTitle.trim())) {
                    System.out.println("Event Id= " + eventId + " : eventName= " + eventName);

                }
            } while (cursor.moveToNext());
            cursor.close();

        }

    }

    /**
     * Moves the view up 100 px over 500 ms and sets it GONE at the end. fillAfter keeps the
     * shifted position after the animation stops.
     */
    public void slideUp(final View view) {
        TranslateAnimation animate = new TranslateAnimation(0, 0, 0, -100);
        animate.setDuration(500);
        animate.setFillAfter(true);
        view.startAnimation(animate);
        animate.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(View.GONE);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Makes the view visible and slides it from 200 px above into place over 500 ms.
     */
    public void slideDown(final View view) {
        view.setVisibility(View.VISIBLE);
        TranslateAnimation animate = new TranslateAnimation(0, 0, -200, 0);
        animate.setDuration(500);
        animate.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        animate.setFillAfter(true);
        view.startAnimation(animate);
    }

    /**
     * Shows a single-button dialog with the shared no-internet message.
     */
    private void noInternetConnectionPopup() {
        MessageAlertDialog mAlertDialog = new MessageAlertDialog();
        mAlertDialog.setMessage(CommonStringBehavior.getInstance().getInternetConnErrorMsg());
        mAlertDialog.setPositiveButtonText(CommonStringBehavior.getInstance().getOkButtonTitle());
        mAlertDialog.show(getActivity().getFragmentManager().beginTransaction(), "no-internet", true);
    }

    /**
     * Shows a single-button dialog saying no events are available. It is also used when a load
     * returns nothing.
     */
    @Override
    public void alertDialogForNoEvents() {
        MessageAlertDialog mAlertDialog = new MessageAlertDialog();
        mAlertDialog.setMessage(calendarTocBehaviour.getNoEventsAvailableMSG());
        mAlertDialog.setPositiveButtonText(CommonStringBehavior.getInstance().getOkButtonTitle());
        mAlertDialog.show(getActivity().getFragmentManager().beginTransaction(), "no-events", true);
    }
/**
 * Starts an asynchronous Parser fetch of the calendar URL and handles both outcomes in the
 * callback registered just after execute.
 */
void loadRSSFeedData(){
    // When pull-to-refresh already shows its spinner, the full-screen overlay is skipped so only
    // one indicator appears.
    if(!swipeRefreshList.isRefreshing()){
        linearLayoutNewsToolsLoading.setVisibility(View.VISIBLE);
    }

    Parser parser= new Parser(getActivity());
    parser.execute(calendarTocBehaviour.getCalendarToolServerJsonUrl());
    parser.onFinish(new Parser.OnTaskCompleted() {

        @Override
        public void onTaskCompleted(ArrayList<ESCCalendarListItem> escCalendarListItems) {



            // The branch below handles the loaded case and the else branch handles null or empty
            // results.
            boolean hasItems = escCalendarListItems != null && escCalendarListItems.size() > 0;
            // Non-empty results are marked, their countries collected, and they replace the list.
            // Null or empty results only bring up the no-events dialog.
            if (hasItems ) {
                for(int i=0;i<escCalendarListItems.size();i++){

                    ESCCalendarListItem item= escCalendarListItems.get(i);

                   // Each item is flagged as added when its trimmed id is already recorded in the
                   // database, so the add state survives reloads.
                   escCalendarListItems.get(i).setAddedToCalendar(NotesBookmarksDatabaseHandler.getInstance(activity).isCalandarItemVisited(item.getId().trim()));
                    String country=item.getCountry();

                    // Null countries are skipped, and contains() keeps each name only once across
                    // all loads.
                    if (country!=null&&!countryNameList.contains(country)) {

                        countryNameList.add(country);
                    }
                }

        // A new adapter holds the complete fresh result, so the list shows it unfiltered.
        calendarListAdapter = new ESCCalendarList(ESCCalendarFragment.this, escCalendarListItems, calendarTocBehaviour);
        listCalendarEventTOC.setAdapter(calendarListAdapter);
                nearestDate = getNearestDate(escCalendarListItems);
                // Scrolls to the index chosen by getNearestDate, for example index 1 in that
                // method's example.
                listCalendarEventTOC.getLayoutManager().scrollToPosition(nearestDate);
                linearLayoutNewsToolsLoading.setVisibility(View.GONE);
                Collections.sort(countryNameList);
                setCountrySpinnerAdapter(countryNameList);
                // The category chips get a new adapter here as well, alongside the refreshed
                // country spinner.
                setEventCategoryAdapter(categoryListItems);
                swipeRefreshList.setRefreshing(false);

            } else {
                // On this path the swipe spinner is not stopped here; after a pull-to-refresh, the
                // 2000 ms task started there stops it.
                linearLayoutNewsToolsLoading.setVisibility(View.GONE);
                alertDialogForNoEvents();
            }
        }

        @Override
        public void onError() {
            // The work is posted to the UI thread because the callback touches views and shows a
            // toast.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    linearLayoutNewsToolsLoading.setVisibility(View.GONE);
                    swipeRefreshList.setRefreshing(false);
                    Toast.makeText(getActivity(), "Unable to load data.", Toast.LENGTH_LONG).show();
                    Log.i("Unable to load ","articles");
                    // The no-internet dialog is shown only when the failure coincides with being
                    // offline.
                    if(!webManager.isConnected()){
                        noInternetConnectionPopup();
                    }

                }
            });
        }
    });
}


}
