/*
 * Loads the calendar table-of-contents screen's settings from the "ESCCalendar" object of the
 * shared behavioural-modules JSON. It keeps them as ready-built text-view and button behaviours,
 * plain strings, colours and filter category items. The constructor parses everything in one pass:
 * root strings and buttons, then the agenda popup, the filter popup with its category list, the
 * event config, and last the list design. Any JSONException is turned into
 * ResourceNotFoundOrCorruptException. One lazily created static instance is shared through
 * getInstance until reset drops it; getters return the stored objects, and reading the category
 * list also unchecks every item first.
 */
package com.lorvetix.bb_modules.infoview.esc_calendar.presenter;

import android.content.Context;

import com.lorvetix.bb_modules.infoview.esc_calendar.model.CategoryListItem;
import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.behavior.appbehavior.HeaderBehavior;
import com.lorvetix.behavior.appbehavior.ResourceNotFoundOrCorruptException;
import com.lorvetix.behavior.viewBehavior.ButtonBehavior;
import com.lorvetix.behavior.viewBehavior.TextViewBehavior;
import com.lorvetix.tablet_view.AppViewType;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends HeaderBehavior, which supplies the getColors and removeNavigationHomeBackObjects calls
 * used during construction.
 */
public class ESCCalendarTocBehaviour extends HeaderBehavior {
    private static final String ESC_WORLD_CARDIO_AGENADA_URL = "escWorldCardioAgendaURL";




    private static final String IMAGE_NAME = "imageName";
    public static final String WORD_CARDIO_AGENDA_POPUP = "wordCardioAgendaPopup";
    public static final String MESSAGE = "message";
    public static final String GO_TO_WEB_BUTTON = "goToWebButton";
    public static final String PROCEED_BUTTON= "proceedButton";
    public static final String CANCEL_BUTTON= "cancelButton";



    private static final String ID = "id";
    private static final String FILTER_TEXT = "filterText";



    /**
     * Final like the title and place behaviours: each is assigned once in the constructor and has
     * no setter, unlike the day/date and month/year behaviours below.
     */
    private final TextViewBehavior eventContentTextViewBehaviour;
    private final TextViewBehavior eventPlaceTextViewBehaviour;
    private final TextViewBehavior eventTitleTextViewBehaviour;
    private TextViewBehavior eventDayDateTextViewBehaviour;
    private TextViewBehavior eventMonthYearTextViewBehaviour;



    public static final String FILTER_BUTTON= "filterButton";
    public static final String PROCEED_BUTTON_TEXT= "proceedButtonText";
    public static final String APPLY_BUTTON= "applyButton";
    public static final String VIEW_MORE_BUTTON = "viewMoreButton";



    private static final String FILTER_VIEW = "filterView";
    public static final String CATEGORY_HEADER = "categoryHeader";
    public static final String DURATION_HEADER = "durationHeader";
    public static final String COUNTRY_HEADER = "countryHeader";
    public static final String FROM_TEXT = "fromText";
    public static final String TO_TEXT = "toText";


    private static final String TOC_HEADER_COLOR = "tocHeaderColor";
    private static final String TOC_LIST_BG_COLOR = "listBgColor";
    private static final String TOC_SUB_HEADER_COLOR = "tocSubHeaderColor";
    public static final String NO_EVENTS_AVAILABLE_MSG = "noEventAvailableMSG";

    private static final String CALENDAR_EVENT_CONFIG = "calendarEventConfig";
    private static final String CALENDAR_TOOL_SERVER_JSON_URL = "calendarToolServerJsonUrl";
    private static final String CALENDAR_LIST_DESIGN = "calendarListDesign";
    private static final String CALENDAR_EVENT_COUNTER = "calendarEventCounter";

    public static final String EVENT_DAY_DATE = "eventDayDate";
    private static final String EVENT_MONTH_YEAR = "eventMonthYear";
    private static final String EVENT_TITLE = "eventTitle";
    private static final String EVENT_PLACE = "eventPlace";
    private static final String EVENT_CONTENT = "eventContent";
    private static final String CALENDAR_EVENT_MAKER = "calendarEventMaker";
    private static final String EVENT_ADDED_IMAGE_NAME = "eventAddedImageName";
    private static final String EVENT_ADDED_NOT_IMAGE_NAME = "eventAddedNotImageName";
    private static final String CALENDAR = "ESCCalendar";
    private static final String CATEGORY_LIST = "categoryList";
    private static final String IMAGE = "image";

    private static final String ANDROID = "android";
    private static final String START_DATE = "startDate";
    private static final String START_TIME = "startTime";
    private static final String END_DATE = "endDate";
    private static final String END_MONTH = "endMonth";
    private static final String END_TIME = "endTime";
    public static final String IS_REST_WEBSERVICE = "isRestWebService";
    private static final String IS_REST_WEB_SERVICE = "isRestWebService";
    private static final String METHOD_NAME = "methodName";
    private static final String NAME_SPACE = "nameSpace";
    private static final String SOAP_ACTION = "soapAction";
    private static final String WEB_SERVICE_URL = "webServiceUrl";


    /**
     * Read with getString in the constructor, so construction fails if the key is absent; after
     * that it changes only through its setter.
     */
    private String CalendarToolServerJsonUrl;
    /**
     * Filter categories, built in JSON array order with every item unchecked; the getter returns
     * this same list object, not a copy, so checked flags set by its holders land on these items.
     */
    private ArrayList<CategoryListItem> categoryListItemArrayList;
    /**
     * Colour ints for list backgrounds, produced by getColors from the listBgColor array of
     * calendarListDesign.
     */
    private int[] tocListBgColor;
    /**
     * False when calendarEventMaker is absent or its enable flag is missing or false; in that case
     * the two icon names below are never read and stay null.
     */
    private boolean isEnableCalendarEventMaker;
    private String calendarEventAddedIconName;
    private String calendarEventNotAddedIconName;



    private String noEventsAvailableMSG;
    private String escWorldCardioAgendaURL;
    private ButtonBehavior goToWebButton;
    private ButtonBehavior filterButton;
    private TextViewBehavior wordCardioPopupTitleViewBehaviour;
    private TextViewBehavior wordCardioPopupMessageViewBehavior;
    private String wordCardioPopupMessage;
    private ButtonBehavior wordCardioPopupProceedButton;
    private ButtonBehavior wordCardioPopupCancelButton;
    private ButtonBehavior viewMoreButton;

    private TextViewBehavior categoryHeaderViewBehaviour;
    private TextViewBehavior durationHeaderViewBehaviour;
    private TextViewBehavior countryHeaderViewBehaviour;
    private TextViewBehavior fromTextViewBehaviour;
    private TextViewBehavior toTextViewBehaviour;


    private ButtonBehavior applyButtonViewBehaviour;
    private ButtonBehavior cancelButtonViewBehaviour;



    /**
     * Shared singleton: built on the first getInstance call and kept until reset sets it back to
     * null.
     */
    private static ESCCalendarTocBehaviour instance;


    public ESCCalendarTocBehaviour(Context context) throws ResourceNotFoundOrCorruptException {
        // Passes the same JSON root and "ESCCalendar" key to the parent, so the header settings
        // come from the same object that this constructor reads below.
        super(context, Constants.NewRequirementsBehaviouralAppModules, CALENDAR);

        try {

            // getJSONObject throws JSONException if the module key is missing; the catch below
            // turns that into ResourceNotFoundOrCorruptException.
            JSONObject jsonObject = Constants.NewRequirementsBehaviouralAppModules.getJSONObject(CALENDAR);

            // Both strings are required: a missing key throws and aborts construction rather than
            // leaving a null field.
            noEventsAvailableMSG = jsonObject.getString(NO_EVENTS_AVAILABLE_MSG);
            escWorldCardioAgendaURL = jsonObject.getString(ESC_WORLD_CARDIO_AGENADA_URL);

            // The web, filter and view-more buttons are read from the root calendar object, not
            // from the popup sub-objects parsed below.
            goToWebButton = new ButtonBehavior(context,jsonObject.getJSONObject(GO_TO_WEB_BUTTON) );

            filterButton = new ButtonBehavior(context,jsonObject.getJSONObject(FILTER_BUTTON));


/*****************************************************
 * 		WORDCARDIO POP-UP DESIGN EXTRACTION
 ****************************************************/
            JSONObject wordCardioPopupJson = jsonObject.optJSONObject(WORD_CARDIO_AGENDA_POPUP);
            // The popup title uses the literal key "title"; message, proceed and cancel use the
            // shared constants, and cancelButton is also the key read from filterView.
            wordCardioPopupTitleViewBehaviour = new TextViewBehavior(context,wordCardioPopupJson.getJSONObject("title"));
            wordCardioPopupMessageViewBehavior = new TextViewBehavior(context,wordCardioPopupJson.getJSONObject(MESSAGE));
            // The message text is copied out once here; later calls to setWordCardioPopupMessage
            // or setWordCardioPopupMessageViewBehavior change only one of the two.
            wordCardioPopupMessage = wordCardioPopupMessageViewBehavior.getText();
            wordCardioPopupProceedButton = new ButtonBehavior(context,wordCardioPopupJson.getJSONObject(PROCEED_BUTTON));
            wordCardioPopupCancelButton = new ButtonBehavior(context,wordCardioPopupJson.getJSONObject(CANCEL_BUTTON));

/*****************************************************
 * 		FILTER POPUP DESIGN EXTRACTION
 ****************************************************/
            JSONObject filterViewJson = jsonObject.optJSONObject(FILTER_VIEW);
            // Header, from/to and button behaviours all come from filterView; each getJSONObject
            // is required, so any missing entry ends construction.
            categoryHeaderViewBehaviour = new TextViewBehavior(context, filterViewJson.getJSONObject(CATEGORY_HEADER));
            durationHeaderViewBehaviour = new TextViewBehavior(context, filterViewJson.getJSONObject(DURATION_HEADER));

            fromTextViewBehaviour = new TextViewBehavior(context,filterViewJson.getJSONObject(FROM_TEXT));
            toTextViewBehaviour = new TextViewBehavior(context,filterViewJson.getJSONObject(TO_TEXT));
            countryHeaderViewBehaviour = new TextViewBehavior(context, filterViewJson.getJSONObject(COUNTRY_HEADER));

            cancelButtonViewBehaviour = new ButtonBehavior(context,filterViewJson.getJSONObject(CANCEL_BUTTON));
            applyButtonViewBehaviour = new ButtonBehavior(context,filterViewJson.getJSONObject(APPLY_BUTTON));

            // A missing categoryList throws; an empty array gives an empty list and the loop does
            // nothing.
            JSONArray jsonArray = filterViewJson.getJSONArray(CATEGORY_LIST);
            categoryListItemArrayList = new ArrayList<>();
            for(int i=0; i<jsonArray.length(); i++)
            {
                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                // id and image are required through getString, while filterText is optional and
                // becomes an empty string when absent; every item starts unchecked.
                CategoryListItem categoryListItem = new CategoryListItem(jsonObject1.getString(ID), jsonObject1.optString(FILTER_TEXT),false,jsonObject1.getString(IMAGE));
                categoryListItemArrayList.add(categoryListItem);
            }

/*******************************************************
 * 		CALENDAR EVENT CONFIG EXTRACTION
 *******************************************************/
            JSONObject calendarEventConfigJson = jsonObject.getJSONObject(CALENDAR_EVENT_CONFIG);
            // "calendarToolServerJsonUrl" is required, but "calendarEventMaker" is read with opt.
            // If it is missing, the event maker stays disabled.
            CalendarToolServerJsonUrl = calendarEventConfigJson.getString(CALENDAR_TOOL_SERVER_JSON_URL);
            JSONObject calendarEventMakerJson = calendarEventConfigJson.optJSONObject(CALENDAR_EVENT_MAKER);

            // optBoolean returns false for a missing enable flag, so the maker is disabled both
            // when its object is absent and when the flag is not set.
            isEnableCalendarEventMaker = calendarEventMakerJson != null && calendarEventMakerJson.optBoolean("enable");
            if(isEnableCalendarEventMaker) {
                // optString returns "" for a missing key, so an enabled maker with no icon key
                // gets an empty icon name, not null.
                calendarEventAddedIconName = calendarEventMakerJson.optString(EVENT_ADDED_IMAGE_NAME);
                calendarEventNotAddedIconName = calendarEventMakerJson.optString(EVENT_ADDED_NOT_IMAGE_NAME);
            }

            // The view-more button is read from the root object after the event config, so a
            // broken event config stops construction before this line.
            viewMoreButton = new ButtonBehavior(context,jsonObject.getJSONObject(VIEW_MORE_BUTTON));




        /*******************************************************
         * 		CALENDAR TOC DESIGN EXTRACTION
         *******************************************************/
            JSONObject calendarListDesignJson = jsonObject.getJSONObject(CALENDAR_LIST_DESIGN);

            // The background colours must be a JSON array; getColors turns each entry into an int
            // colour for the list rows.
            tocListBgColor = getColors(calendarListDesignJson.getJSONArray(TOC_LIST_BG_COLOR));

            // Month/year and day/date are read into the non-final fields that also have setters;
            // title, place and content fill the final fields.
            eventMonthYearTextViewBehaviour = new TextViewBehavior(context,calendarListDesignJson.getJSONObject(EVENT_MONTH_YEAR));
            eventDayDateTextViewBehaviour = new TextViewBehavior(context,calendarListDesignJson.getJSONObject(EVENT_DAY_DATE));

            eventTitleTextViewBehaviour = new TextViewBehavior(context,calendarListDesignJson.getJSONObject(EVENT_TITLE));
            eventPlaceTextViewBehaviour = new TextViewBehavior(context,calendarListDesignJson.getJSONObject(EVENT_PLACE));
            eventContentTextViewBehaviour = new TextViewBehavior(context,calendarListDesignJson.getJSONObject(EVENT_CONTENT));






            // Runs last and only in tablet mode, after every JSON value has parsed without error.
            if(AppViewType.getInstance(context).isTabletModeActivated())
            {
                removeNavigationHomeBackObjects();
            }

        }
        catch(JSONException e)
        {
            // Only the JSONException message is carried into the new exception.
            throw new ResourceNotFoundOrCorruptException(e.getMessage());
        }
    }

    /**
     * The context matters only on the first call; later calls ignore it and return the cached
     * instance until reset is called.
     */
    public static ESCCalendarTocBehaviour getInstance(Context context)
    {
        if(instance == null)
        {
            try {
                instance = new ESCCalendarTocBehaviour(context);
            } catch (ResourceNotFoundOrCorruptException e) {
                // Wraps the checked failure as a RuntimeException; instance stays null, so the
                // next call tries to build it again.
                throw new RuntimeException(e);
            }
        }
        return instance;
    }

    /**
     * The next getInstance builds a fresh instance from whatever the JSON root holds at that time.
     */
    public static void reset()
    {
        instance = null;
    }


    public TextViewBehavior getEventMonthYearTextViewBehaviour() {
        return eventMonthYearTextViewBehaviour;
    }



    public TextViewBehavior getEventDayDateTextViewBehaviour() {
        return eventDayDateTextViewBehaviour;
    }

    public TextViewBehavior getEventTitleTextViewBehaviour() {
        return eventTitleTextViewBehaviour;
    }

    public TextViewBehavior getEventContentTextViewBehaviour() {
        return eventContentTextViewBehaviour;
    }

    public TextViewBehavior getEventPlaceTextViewBehaviour() {
        return eventPlaceTextViewBehaviour;
    }

    public String getCalendarToolServerJsonUrl() {
        return CalendarToolServerJsonUrl;
    }

    public int[] getTocListBgColor() {
        return tocListBgColor;
    }

    public boolean isEnableCalendarEventMaker() {
        return isEnableCalendarEventMaker;
    }

    public String getCalendarEventAddedIconName() {
        return calendarEventAddedIconName;
    }

    public String getCalendarEventNotAddedIconName() {
        return calendarEventNotAddedIconName;
    }

    public String getEscWorldCardioAgendaURL() {
        return escWorldCardioAgendaURL;
    }

    public void setEscWorldCardioAgendaURL(String escWorldCardioAgendaURL) {
        this.escWorldCardioAgendaURL = escWorldCardioAgendaURL;
    }

    /**
     * Calling this unchecks every item before returning, so each caller starts with no category
     * selected on the shared list.
     */
    public ArrayList<CategoryListItem> getCategoryListItemArrayList() {
        clearFilter();
        return categoryListItemArrayList;
    }

    /**
     * Resets the checked flag of each item in place; a null list, possible through the setter, is
     * left untouched.
     */
    private void clearFilter() {
        if(categoryListItemArrayList!=null)
        {
            for(int i=0; i<categoryListItemArrayList.size(); i++)
            {
                categoryListItemArrayList.get(i).setChecked(false);
            }
        }
    }

    /**
     * The new list replaces the old one by reference, and the next getter call clears all its
     * checked flags.
     */
    public void setCategoryListItemArrayList(ArrayList<CategoryListItem> categoryListItemArrayList) {
        this.categoryListItemArrayList = categoryListItemArrayList;
    }

    public ButtonBehavior getFilterButton() {
        return filterButton;
    }

    public ButtonBehavior getGoToWebButton() {
        return goToWebButton;
    }

    public String getWordCardioPopupMessage() {
        return wordCardioPopupMessage;
    }

    public ButtonBehavior getWordCardioPopupProceedButton() {
        return wordCardioPopupProceedButton;
    }

    public TextViewBehavior getWordCardioPopupTitleViewBehaviour() {
        return wordCardioPopupTitleViewBehaviour;
    }

    public void setEventDayDateTextViewBehaviour(TextViewBehavior eventDayDateTextViewBehaviour) {
        this.eventDayDateTextViewBehaviour = eventDayDateTextViewBehaviour;
    }

    public void setEventMonthYearTextViewBehaviour(TextViewBehavior eventMonthYearTextViewBehaviour) {
        this.eventMonthYearTextViewBehaviour = eventMonthYearTextViewBehaviour;
    }

    public void setWordCardioPopupProceedButton(ButtonBehavior wordCardioPopupProceedButton) {
        this.wordCardioPopupProceedButton = wordCardioPopupProceedButton;
    }

    public void setWordCardioPopupTitleViewBehaviour(TextViewBehavior wordCardioPopupTitleViewBehaviour) {
        this.wordCardioPopupTitleViewBehaviour = wordCardioPopupTitleViewBehaviour;
    }

    /**
     * Replaces only the cached string; the message view behaviour keeps its own text.
     */
    public void setWordCardioPopupMessage(String wordCardioPopupMessage) {
        this.wordCardioPopupMessage = wordCardioPopupMessage;
    }

    public void setFilterButton(ButtonBehavior filterButton) {
        this.filterButton = filterButton;
    }

    public void setGoToWebButton(ButtonBehavior goToWebButton) {
        this.goToWebButton = goToWebButton;
    }

    public ButtonBehavior getViewMoreButton() {
        return viewMoreButton;
    }

    public void setViewMoreButton(ButtonBehavior viewMoreButton) {
        this.viewMoreButton = viewMoreButton;
    }

    public TextViewBehavior getCountryHeaderViewBehaviour() {
        return countryHeaderViewBehaviour;
    }

    public void setCountryHeaderViewBehaviour(TextViewBehavior countryHeaderViewBehaviour) {
        this.countryHeaderViewBehaviour = countryHeaderViewBehaviour;
    }

    public TextViewBehavior getToTextViewBehaviour() {
        return toTextViewBehaviour;
    }

    public void setToTextViewBehaviour(TextViewBehavior toTextViewBehaviour) {
        this.toTextViewBehaviour = toTextViewBehaviour;
    }

    public TextViewBehavior getFromTextViewBehaviour() {
        return fromTextViewBehaviour;
    }

    public void setFromTextViewBehaviour(TextViewBehavior fromTextViewBehaviour) {
        this.fromTextViewBehaviour = fromTextViewBehaviour;
    }

    public TextViewBehavior getDurationHeaderViewBehaviour() {
        return durationHeaderViewBehaviour;
    }

    public void setDurationHeaderViewBehaviour(TextViewBehavior durationHeaderViewBehaviour) {
        this.durationHeaderViewBehaviour = durationHeaderViewBehaviour;
    }

    public TextViewBehavior getCategoryHeaderViewBehaviour() {
        return categoryHeaderViewBehaviour;
    }

    public void setCategoryHeaderViewBehaviour(TextViewBehavior categoryHeaderViewBehaviour) {
        this.categoryHeaderViewBehaviour = categoryHeaderViewBehaviour;
    }

    public ButtonBehavior getWordCardioPopupCancelButton() {
        return wordCardioPopupCancelButton;
    }

    public void setWordCardioPopupCancelButton(ButtonBehavior wordCardioPopupCancelButton) {
        this.wordCardioPopupCancelButton = wordCardioPopupCancelButton;
    }

    public void setCalendarToolServerJsonUrl(String calendarToolServerJsonUrl) {
        CalendarToolServerJsonUrl = calendarToolServerJsonUrl;
    }

    public void setTocListBgColor(int[] tocListBgColor) {
        this.tocListBgColor = tocListBgColor;
    }

    /**
     * Enabling here does not load icon names; if the maker was disabled at construction, those
     * names stay null until their setters are called.
     */
    public void setEnableCalendarEventMaker(boolean isEnableCalendarEventMaker) {
        this.isEnableCalendarEventMaker = isEnableCalendarEventMaker;
    }

    public void setCalendarEventAddedIconName(String calendarEventAddedIconName) {
        this.calendarEventAddedIconName = calendarEventAddedIconName;
    }

    public void setCalendarEventNotAddedIconName(String calendarEventNotAddedIconName) {
        this.calendarEventNotAddedIconName = calendarEventNotAddedIconName;
    }

    public String getNoEventsAvailableMSG() {
        return noEventsAvailableMSG;
    }

    public void setNoEventsAvailableMSG(String noEventsAvailableMSG) {
        this.noEventsAvailableMSG = noEventsAvailableMSG;
    }

    /**
     * Returns the behaviour parsed from the popup's message object; its text can differ from
     * getWordCardioPopupMessage once either setter has been used.
     */
    public TextViewBehavior getWordCardioPopupMessageViewBehavior() {
        return wordCardioPopupMessageViewBehavior;
    }

    public ButtonBehavior getApplyButtonViewBehaviour() {
        return applyButtonViewBehaviour;
    }

    public void setApplyButtonViewBehaviour(ButtonBehavior applyButtonViewBehaviour) {
        this.applyButtonViewBehaviour = applyButtonViewBehaviour;
    }

    public void setWordCardioPopupMessageViewBehavior(TextViewBehavior wordCardioPopupMessageViewBehavior) {
        this.wordCardioPopupMessageViewBehavior = wordCardioPopupMessageViewBehavior;
    }

    public ButtonBehavior getCancelButtonViewBehaviour() {
        return cancelButtonViewBehaviour;
    }

    public void setCancelButtonViewBehaviour(ButtonBehavior cancelButtonViewBehaviour) {
        this.cancelButtonViewBehaviour = cancelButtonViewBehaviour;
    }
}
