/*
 * Process-wide singleton that reads the "Calendar" section of Constants.BehaviouralAppModuleObject
 * once and exposes it as typed values: per-field TextViewBehavior styles, list and header colours,
 * month names, event-counter web service settings, and calendar event maker options. getInstance
 * builds it lazily on first use and caches it, and reset clears the cache so the next call rereads
 * the JSON. A missing required key raises JSONException, which the constructor wraps as
 * ResourceNotFoundOrCorruptException and getInstance rethrows as RuntimeException. CalendarList
 * reads its styling, colours and event maker flags from here while binding each row.
 */
package com.lorvetix.bb_modules.infoview.calendar;

import android.content.Context;

import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.behavior.appbehavior.HeaderBehavior;
import com.lorvetix.behavior.appbehavior.ResourceNotFoundOrCorruptException;
import com.lorvetix.behavior.viewBehavior.TextViewBehavior;
import com.lorvetix.tablet_view.AppViewType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CalendarTocBehaviour extends HeaderBehavior {
    private static final String START_TIME = "startTime";
    private static final String END_TIME = "endTime";
    private static final String END_DATE = "endDate";
    private static final String END_MONTH = "endMonth";
    private static final String START_DATE = "startDate";
    private static final String EVENT_MONTH_YEAR = "eventMonthYear";
    private static final String EVENT_CONTENT = "eventContent";
    private static final String EVENT_PLACE = "eventPlace";
    private static final String EVENT_TITLE = "eventTitle";
    private static final String CALENDAR = "Calendar";

    /**
     * Cached singleton; null until the first getInstance call and again after reset.
     */
    private static CalendarTocBehaviour instance;

    private final TextViewBehavior eventMonthYearTextViewBehaviour;
    private final TextViewBehavior endMonthTextViewBehaviour;
    private final TextViewBehavior startDateTextViewBehaviour;
    private final TextViewBehavior endDateTextViewBehaviour;
    private final TextViewBehavior startTimeTextViewBehaviour;
    private final TextViewBehavior endTimeTextViewBehaviour;
    private final TextViewBehavior eventTitleTextViewBehaviour;
    private final TextViewBehavior eventContentTextViewBehaviour;
    private final TextViewBehavior eventPlaceTextViewBehaviour;
    /**
     * Read with getString, so a missing calendarToolServerJsonUrl aborts construction.
     */
    private String CalendarToolServerJsonUrl;
    private int[] tocListBgColor;
    private String[]monthName;
    private boolean isEnableCalendarEventMaker;
    /**
     * Set only when the event maker is enabled; otherwise both stay null.
     */
    private String calendarEventAddedIconName, calendarEventNotAddedIconName;
    private static final String CALENDAR_EVENT_CONFIG = "calendarEventConfig";
    private static final String CALENDAR_LIST_DESIGN = "calendarListDesign";
    private static final String CALENDAR_TOOL_SERVER_JSON_URL = "calendarToolServerJsonUrl";
    private static final String TOC_LIST_BG_COLOR = "tocListBgColor";
    private static final String MONTH_NAME = "monthName";
    private static final String CALENDAR_EVENT_MAKER = "calendarEventMaker";
    private static final String ANDROID = "android";

    private static final String SOAP_ACTION = "soapAction";
    private static final String METHOD_NAME = "methodName";
    private static final String NAME_SPACE = "nameSpace";
    private static final String IMAGE_NAME = "imageName";
    public static final String IS_REST_WEBSERVICE = "isRestWebService";
    private static final String IS_REST_WEB_SERVICE = "isRestWebService";
    private static final String WEB_SERVICE_URL = "webServiceUrl";

    private static final String CALENDAR_EVENT_COUNTER = "calendarEventCounter";

    private static final String EVENT_ADDED_IMAGE_NAME = "eventAddedImageName";

    private static final String EVENT_ADDED_NOT_IMAGE_NAME = "eventAddedNotImageName";

    private static final String TOC_HEADER_COLOR = "tocHeaderColor";
    /**
     * The SOAP fields below stay null in REST mode, because they are read only when
     * isRestWebService is false.
     */
    private String webServiceUrl;
    private String soapAction;
    private String namespace;
    private String methodName;
    private boolean isRestWebService;

    private int tocHeaderColor;


    /**
     * The superclass parses the shared module object under the "Calendar" key before the fields
     * here are filled.
     */
    private CalendarTocBehaviour(Context context) throws ResourceNotFoundOrCorruptException {
        super(context, Constants.BehaviouralAppModuleObject, CALENDAR);
        // Relies on Constants.BehaviouralAppModuleObject already being loaded when the first
        // instance is built.
        JSONObject behaviouralAppModuleObject = Constants.BehaviouralAppModuleObject;
        try {
            // getJSONObject throws when a key is absent, so Calendar, calendarEventConfig,
            // calendarListDesign and calendarEventCounter are all required.
            JSONObject calendar = behaviouralAppModuleObject.getJSONObject(CALENDAR);
            JSONObject calendarEventConfig = calendar.getJSONObject(CALENDAR_EVENT_CONFIG);
            JSONObject calendarListDesign = calendar.getJSONObject(CALENDAR_LIST_DESIGN);
            JSONObject calendarEventCounter = calendarEventConfig.getJSONObject(CALENDAR_EVENT_COUNTER);
            CalendarToolServerJsonUrl = calendarEventConfig.getString(CALENDAR_TOOL_SERVER_JSON_URL);

            // optBoolean falls back to false when the key is missing, so the SOAP branch then runs
            // and requires an "android" object with soapAction, nameSpace and methodName.
            isRestWebService = calendarEventCounter.optBoolean(IS_REST_WEB_SERVICE);
            if (!isRestWebService) {
                soapAction = calendarEventCounter.getJSONObject(ANDROID).getString(SOAP_ACTION);
                namespace = calendarEventCounter.getJSONObject(ANDROID).getString(NAME_SPACE);
                methodName = calendarEventCounter.getJSONObject(ANDROID).getString(METHOD_NAME);
            }
            // webServiceUrl is required in both REST and SOAP modes.
            webServiceUrl = calendarEventCounter.getString(WEB_SERVICE_URL);
            // Only the first entry of the colour array built from tocHeaderColor is kept.
            tocHeaderColor = getColors(calendarListDesign.getJSONArray(TOC_HEADER_COLOR))[0];
            eventMonthYearTextViewBehaviour = new TextViewBehavior(context, calendarListDesign.getJSONObject(EVENT_MONTH_YEAR));
            endMonthTextViewBehaviour = new TextViewBehavior(context, calendarListDesign.getJSONObject(END_MONTH));
            startDateTextViewBehaviour = new TextViewBehavior(context, calendarListDesign.getJSONObject(START_DATE));
            endDateTextViewBehaviour = new TextViewBehavior(context, calendarListDesign.getJSONObject(END_DATE));
            startTimeTextViewBehaviour = new TextViewBehavior(context, calendarListDesign.getJSONObject(START_TIME));
            endTimeTextViewBehaviour = new TextViewBehavior(context, calendarListDesign.getJSONObject(END_TIME));
            eventTitleTextViewBehaviour = new TextViewBehavior(context, calendarListDesign.getJSONObject(EVENT_TITLE));
            eventContentTextViewBehaviour = new TextViewBehavior(context, calendarListDesign.getJSONObject(EVENT_CONTENT));
            eventPlaceTextViewBehaviour = new TextViewBehavior(context, calendarListDesign.getJSONObject(EVENT_PLACE));
            // The whole array is kept; CalendarList uses only index 0 as the row background.
            tocListBgColor=getColors(calendarListDesign.getJSONArray(TOC_LIST_BG_COLOR));
            // Month names are copied in the order given in the JSON array.
            JSONArray monthNames=calendarListDesign.getJSONArray(MONTH_NAME);
            monthName=new String[monthNames.length()];
            for (int i=0;i<monthNames.length();i++)
                monthName[i]=monthNames.getString(i);
            // optJSONObject returns null when the key is absent, so a missing "calendarEventMaker"
            // leaves the event maker disabled.
            JSONObject eventMakerObject=calendarEventConfig.optJSONObject(CALENDAR_EVENT_MAKER);
            isEnableCalendarEventMaker=eventMakerObject != null && eventMakerObject.optBoolean("enable");
            // optString returns "" for absent icon names, so an enabled maker with no names still
            // gets non-null strings.
            if (isEnableCalendarEventMaker) {
                calendarEventAddedIconName = eventMakerObject.optString(EVENT_ADDED_IMAGE_NAME);
                calendarEventNotAddedIconName = eventMakerObject.optString(EVENT_ADDED_NOT_IMAGE_NAME);
            }
            // In tablet mode, removeNavigationHomeBackObjects from the superclass is called.
            if(AppViewType.getInstance(context).isTabletModeActivated()){
                removeNavigationHomeBackObjects();
            }
        } catch (JSONException e) {
            // Only JSONException is converted here; any other exception from the steps above
            // passes through unwrapped.
            throw new ResourceNotFoundOrCorruptException(e.getMessage());
        }
    }

    /**
     * The context is used only on the first build; later calls return the cached instance and
     * ignore their argument.
     */
    public static CalendarTocBehaviour getInstance(Context context) {
        if (instance == null) {
            try {
                instance = new CalendarTocBehaviour(context);
            } catch (ResourceNotFoundOrCorruptException e) {
                // The checked configuration error becomes unchecked, so a broken calendar
                // configuration fails the caller at first access.
                throw new RuntimeException(e);
            }
        }
        return instance;
    }

    /**
     * After this, the next getInstance rebuilds the instance from whatever module object Constants
     * then holds.
     */
    public static void reset() {
        instance = null;
    }

    public TextViewBehavior getEventMonthYearTextViewBehaviour() {
        return eventMonthYearTextViewBehaviour;
    }

    public TextViewBehavior getEndMonthTextViewBehaviour() {
        return endMonthTextViewBehaviour;
    }

    public TextViewBehavior getStartDateTextViewBehaviour() {
        return startDateTextViewBehaviour;
    }

    public TextViewBehavior getEndDateTextViewBehaviour() {
        return endDateTextViewBehaviour;
    }

    public TextViewBehavior getStartTimeTextViewBehaviour() {
        return startTimeTextViewBehaviour;
    }

    public TextViewBehavior getEndTimeTextViewBehaviour() {
        return endTimeTextViewBehaviour;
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

    /**
     * Returns the stored array itself, so changes made by a caller alter the cached singleton's
     * colours.
     */
    public int[] getTocListBgColor() {
        return tocListBgColor;
    }

    public String[] getMonthName() {
        return monthName;
    }

    public boolean isEnableCalendarEventMaker() {
        return isEnableCalendarEventMaker;
    }

    /**
     * Null when the event maker is disabled, since the constructor sets it only when enabled.
     */
    public String getCalendarEventAddedIconName() {
        return calendarEventAddedIconName;
    }

    public String getCalendarEventNotAddedIconName() {
        return calendarEventNotAddedIconName;
    }

    public String getWebServiceUrl() {
        return webServiceUrl;
    }

    /**
     * Null in REST mode, as are getNamespace and getSoapAction.
     */
    public String getMethodName() {
        return methodName;
    }

    public String getNamespace() {
        return namespace;
    }

    public String getSoapAction() {
        return soapAction;
    }

    public boolean isRestWebService() {
        return isRestWebService;
    }

    public int getTocHeaderColor() {
        return tocHeaderColor;
    }
}
