/*
 * Loads the user-facing texts of the app once from the "appTexts" object of a shared behavior JSON
 * and serves them through getters. The first getInstance call runs the private constructor, which
 * copies every needed entry into a String field. Later calls return that same object until reset
 * clears it, and the next getInstance then reads the JSON again. Some keys are required and some
 * are optional. A required key that is missing makes construction fail, and getInstance then
 * throws a RuntimeException. An optional key that is missing is stored as an empty string. Nothing
 * is read lazily per getter, so each value stays as it was at the last load.
 */
package com.lorvetix.behavior.appbehavior;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommonStringBehavior {

    /**
     * Each constant is a key looked up inside the "appTexts" object, not the text itself. The few
     * public ones let other code refer to the same keys by name.
     */
    public static final String VIDEOS_UP_TO_DATE_MESSAGE = "videosUpToDateMessage";
    private static final String SORRY_MSG = "sorryMsg";
    private static final String DONE_BUTTON_TITLE = "doneButtonTitle";
    private static final String EDIT_BUTTON_TITLE = "editButtonTitle";
    private static final String FEEDBACK_TEXT3 = "feedbackText3";
    private static final String FEEDBACK_TEXT2 = "feedbackText2";
    private static final String FEEDBACK_TEXT1 = "feedbackText1";
    private static final String TXT_BLANK_MESSAGE = "txtBlankMessage";
    private static final String FEEDBACK_SUBJECT = "feedbackSubject";
    private static final String RECOMMEND_SUBJECT = "recommendSubject";
    private static final String RECOMMEND_BODY = "recommendMsgBody";
    private static final String GUIDLINE_NOT_DOWNLOADED_MESSAGE = "guideLineNotDownloadedMsg";
    private static final String SERVER_CONNECTING_WAITING_MSG = "serverConnectiongWaitingMessage";
    private static final String SERVER_CONNECTING_STATUS_MSG = "serverConnectingStatusMessage";
    private static final String SERVER_BUSY_MSG = "serverBusyMessage";
    private static final String ANALYSE_SDCARD_MSG = "analyseSDCardMessage";
    private static final String COMING_SOON_POPUP = "comingSoonPopup";
    private static final String NEW_UPDATE_AVAILABLE_MESSAGE = "newUpdateAvailablePopup";
    private static final String NEW_GUIDELINE_AVAILABLE_MESSAGE = "newGuidelineAvailablePopup";
    /**
     * This key is the same as MSG_GUIDELINE_BLOCKED below, so one JSON entry fills two fields.
     * This one is read with optString and the other with getString. If "serverBlockedMsg" is
     * missing, the load fails even though this field alone would have tolerated it.
     */
    private static final String PRODUCT_BLOCKED_MESSAGE = "serverBlockedMsg";
    private static final String LOGO_IMAGE = "logoImage";
    private static final String TXT_CALL = "txtCall";
    private static final String REMAINING_GUIDELINE_POPUP_MESSAGE = "remainingGuidelinePopupMessage";
    private static final String CONNECTION_TIME_OUT = "connectionTimeOut";
    private static final String SD_CARD_FULL = "sdCardIsFull";
    private static final String SD_CARD_NOT_AVAILABLE = "sdCardNotAvailable";
    private static final String CALENDAR_EVENT_ADD_MESSAGE = "calendarEventAddMessage";
    private static final String CELLULAR_NETWORK_MSG = "cellularNetworkMsg";
    private static final String EVENT_ADD_TO_CALENDER_FAIL = "eventAddToCalendarFail";
    private static final String EVENT_ADD_TO_CALENDER_SUCCESS = "eventAddToCalendarSuccess";
    private static final String BBI_THIS_PRODUCT = "bbiThisProduct";
    private static final String NO_NEWS_AVAILABLE_MESSAGE = "noNewsAvailableMessage";
    private static final String VIDEO_COMING_SOON_MSG = "videoComingSoonMSG";
    private static final String LOGIN_FAILED = "loginFailed";
    private static final String LOGIN_VIEW = "loginView";
    private static final String LOGIN_TXT_BLANK_MESSAGE = "loginTxtBlankMessage";
    private static final String WORD_NOT_FOUND_MSG = "wordNotFoundMsg";
    private static final String EMPTY_NOTE_MESSAGE = "emptyNoteMsg";
    private static final String TOOLS_TAB_TITLE = "toolsTabTitle";
    private static final String CONTENT_TAB_TITLE = "contentsTabTitle";
    private static final String HISTORY_TITLE = "historyTitle";
    private static final String HISTORY_EMPTY_POPUP_TEXT = "historyEmptyPopUpText";
    private static final String NO_SIM_CARD_MESSAGE = "noSIMCardMessage";
    private static final String PLEASE_WAIT_MESSAGE = "pleaseWaitMsg";
    private static final String No_GL_SELECTED_POPUP_MSG = "noGuidelineSelectedPopupMsg";
    private static final String EXTERNAL_LINK_STANDARD_MESSAGE_BUTTON = "externalLinkStandardMsgButtons";
    /**
     * This key is the same as EXTERNAL_LINK_MSG, so externalLinkStandardMsg and message always
     * hold the same text after a load.
     */
    private static final String EXTERNAL_LINK_STANDARD_MESSAGE = "externalLinkStandardMsg";
    private static final String EXTERNAL_LINK_CUSTOM_MESSAGE_BUTTONS = "externalLinkCustomMsgButtons";
    private static final String EXTERNAL_LINK_CUSTOM_MESSAGE = "externalLinkCustomMsg";
    private static final String NOMORE_GL_AVAILABLE_POPUP_MSG = "noMoreGlAvailablePopupMsg";
    private static final String DOWNLOADING_PDF = "downloadingPdfMsg";
    private static final String TAP_TO_OPEN_PDF = "tapToOpenPdfMsg";
    /**
     * This key fills gACancelButtonText. No field is named after the key itself.
     */
    private static final String CANCEL_BUTTON_TITLE = "cancelButtonTitle";
    private static final String HOME_ALERT_YES_BUTTON_TITLE = "homeAlertYesButtonTitle";
    private static final String HOME_ALERT_NO_BUTTON_TITLE = "homeAlertNoButtonTitle";
    private static final String HOME_ALERT_EXTERNAL_LINK_MSG = "homeAlertOutSideLinkMsg";
    private static final String BACKUP_SUCCESSFUL = "backupSuccessful";
    private static final String BACK_UP_FAIL = "backUpFail";
    private static final String INTERNET_CONNECTION_ERROR_MESSAGE = "internetConnErrorMsg";
    private static final String TXT_BLANK_ALERT_TITLE = "txtBlankAlertTitle";
    private static final String NO_UPDATE_AVAILABLE = "noUpdatesAvailableMessage";
    private static final String DATA_DOWNLOADED_MESSAGE = "updateDownloadCompleteText";
    private static final String TITLE = "title";
    private static final String MESSAGE = "message";
    private static final String EXTERNAL_LINK_MSG = "externalLinkStandardMsg";
    private static final String OK_BUTTON = "okButtonTitle";
    private static final String NO_BUTTON = "noButtonTitle";
    private static final String YES_BUTTON = "yesButtonTitle";
    private static final String USER_AUTHENTICATE_MESSAGE = "userAuthenticateMessage";
    private static final String DEBUG_REPORT_MAIN_BODY = "debugReportMainBody";
    private static final String SUPPORT_SUBJECT = "supportSubject";
    private static final String FEEDBACK_STANDARD_BODY = "feedbackStandardBody";
    private static final String G_A_WARNING_MESSAGE = "gAWarningMessage";
    private static final String G_A_SELECT_SETTING_BUTTON_TEXT = "gASelectSettingButtonText";
    private static final String WEBSERVICE_DATA_DOWNLOADMSG = "webserviceResponseDataDownloadPermissionMessage";
    private static final String INTERNAL_STORAGE_PERMISSION_POPUP = "internal_storage_permission_popup";
    private static final String notification_Registration_Failed_Message = "notificationRegistrationFailedMessage";
    private static final String notification_Confirmation_Dialog_Message = "notificationConfirmationDialogMessage";
    private static final String NEWS_UPDATE_MESSAGE = "newsDataUpToDateMessage";
    private static final String GUIDELINE_DELETE_CONFIRMATION_MESSAGE = "guidelineDeleteConfirmationMessage";
    private static final String PRODUCT_DELETED_MESSAGE = "msgGuidelineDeletedFromServer";
    private static final String TOOL_DELETED_FROM_SERVER = "msgToolDeletedFromServer";
    private static final String FILE_NOT_FOUND_MESSAGE = "fileNotFoundMessage";
    private static final String VIDEO_MISSING_MESSAGE = "videoMissingMessage";
    private static final String MSG_GUIDELINE_BLOCKED = "serverBlockedMsg";
    public static final String DOWNLOAD_PDF_MESSAGE = "downloadPDFMessage";
    public static final String INTERACTIVE_BLOCKED_TEXT = "interactiveBlockedMessage";
    public static final String NEW_UPDATE_AVAILABLE_POPUP_URL = "newUpdateAvailablePopupUrl";
    private static final String CANCEL = "cancel";
    private static final String PROCEED = "proceed";
    private static final String CELLULAR_DATA_USAGE = "cellularDataUsage";
    private static final String CELLULAR_DATA_ACCESS = "cellularDataAccess";
    public static final String GDPR_PRIVACY_POLICY = "gdprPrivacyPolicy";
    /**
     * This is the top-level key whose object holds every other entry read here. It is the only key
     * looked up directly on the behavior JSON.
     */
    private static final String APP_TEXTS = "appTexts";


    /**
     * Holds the lazily created single instance. It is null before the first getInstance call and
     * after each reset.
     */
    private static CommonStringBehavior instance;


    /**
     * Fields are filled in the order written. Any exception thrown along the way, such as a
     * missing key, a value of the wrong type or a null source object, ends the load. The only
     * thing the caller then sees is ResourceNotFoundOrCorruptException.
     */
    private CommonStringBehavior() throws ResourceNotFoundOrCorruptException {
        //data fields Assignation
        try {
            // getJSONObject throws if "appTexts" is absent or is not an object. The whole text set
            // therefore depends on this one lookup.
            JSONObject appTexts = Constants.BehavioralFileObject.getJSONObject(APP_TEXTS);
            feedbackSubject = appTexts.optString(FEEDBACK_SUBJECT);
            recommendSubject = appTexts.optString(RECOMMEND_SUBJECT);
            recommendBody = appTexts.optString(RECOMMEND_BODY);
            historyTitle = appTexts.optString(HISTORY_TITLE);
            historyEmptyPopupText = appTexts.optString(HISTORY_EMPTY_POPUP_TEXT);
            noSIMCardMessage = appTexts.optString(NO_SIM_CARD_MESSAGE);
            // getString throws when the key is absent, which makes the OK and Yes titles required.
            // optString, used for the No title on the next line, returns an empty string instead.
            // For example, a JSON without "noButtonTitle" still loads, and getNoButtonTitle
            // returns "".
            OkButtonTitle = appTexts.getString(OK_BUTTON);
            NoButtonTitle = appTexts.optString(NO_BUTTON);
            YesButtonTitle = appTexts.getString(YES_BUTTON);
            pleaseWaitMsg = appTexts.optString(PLEASE_WAIT_MESSAGE);
            externalLinkStandardMsg = appTexts.optString(EXTERNAL_LINK_STANDARD_MESSAGE);
            // Expects an array of at least two strings under this key. Index 0 is taken as the No
            // label and index 1 as the Yes label. For ["Stay", "Leave"], externalLinkNo becomes
            // "Stay" and externalLinkYes becomes "Leave". An array with fewer than two entries
            // throws and aborts the load.
            JSONArray externalLinkStandardMessageButtonsArray = appTexts.getJSONArray(EXTERNAL_LINK_STANDARD_MESSAGE_BUTTON);
            externalLinkYes = externalLinkStandardMessageButtonsArray.getString(1);
            externalLinkNo = externalLinkStandardMessageButtonsArray.getString(0);
            externalLinkCustomMsg = appTexts.optString(EXTERNAL_LINK_CUSTOM_MESSAGE);
            // Uses the same two-slot layout as the standard buttons: index 0 is No and index 1 is
            // Yes. A shorter array likewise fails the whole load.
            JSONArray externalLinkCustomMessageButtonsArray = appTexts.getJSONArray(EXTERNAL_LINK_CUSTOM_MESSAGE_BUTTONS);
            externalLinkCustomMsgYes = externalLinkCustomMessageButtonsArray.getString(1);
            externalLinkCustomMsgNo = externalLinkCustomMessageButtonsArray.getString(0);
            internetConnErrorMsg = appTexts.optString(INTERNET_CONNECTION_ERROR_MESSAGE);
            editButtonTitle = appTexts.optString(EDIT_BUTTON_TITLE);
            doneButtonTitle = appTexts.optString(DONE_BUTTON_TITLE);
            guideLineNotDownloadedMsg = appTexts.optString(GUIDLINE_NOT_DOWNLOADED_MESSAGE);
            sorryMsg = appTexts.optString(SORRY_MSG);
            comigSoomPopup = appTexts.optString(COMING_SOON_POPUP);
            eventAddToCalenderSuccess = appTexts.optString(EVENT_ADD_TO_CALENDER_SUCCESS);
            eventAddToCalenderFail = appTexts.optString(EVENT_ADD_TO_CALENDER_FAIL);
            contentsTabTitle = appTexts.optString(CONTENT_TAB_TITLE);
            toolsTabTitle = appTexts.optString(TOOLS_TAB_TITLE);
            empytNoteMsg = appTexts.optString(EMPTY_NOTE_MESSAGE);
            wordNotFoundMsg = appTexts.optString(WORD_NOT_FOUND_MSG);
            loginFailed = appTexts.optString(LOGIN_FAILED);
            videoComingSoonMSG = appTexts.optString(VIDEO_COMING_SOON_MSG);
            noNewsAvailableMessage = appTexts.optString(NO_NEWS_AVAILABLE_MESSAGE);
            bbiThisProduct = appTexts.optString(BBI_THIS_PRODUCT);
            // From here, the feedback texts, cellular, calendar and storage messages are read with
            // getString. A JSON lacking any one of them makes getInstance throw, while the
            // optString entries around them only become empty.
            feedbackText1 = appTexts.getString(FEEDBACK_TEXT1);
            feedbackText2 = appTexts.getString(FEEDBACK_TEXT2);
            feedbackText3 = appTexts.getString(FEEDBACK_TEXT3);
            cellularNetworkMsg = appTexts.getString(CELLULAR_NETWORK_MSG);
            calendarEventAddMessage = appTexts.getString(CALENDAR_EVENT_ADD_MESSAGE);
            SdCardNotAvailableMsg = appTexts.getString(SD_CARD_NOT_AVAILABLE);
            SdCardIsFullMsg = appTexts.getString(SD_CARD_FULL);
            ConnectionTimeOutMsg = appTexts.optString(CONNECTION_TIME_OUT);
            remainingGuidelinePopupMessage = appTexts.optString(REMAINING_GUIDELINE_POPUP_MESSAGE);
            // The logo entry is required like the texts above. It is stored and returned as a
            // plain string, so any meaning beyond that depends on the callers.
            logoImage = appTexts.getString(LOGO_IMAGE);
            productBlockedMsg = appTexts.optString(PRODUCT_BLOCKED_MESSAGE);
            newGuidelineAvailableMessage = appTexts.optString(NEW_GUIDELINE_AVAILABLE_MESSAGE);
            newUpdateAvailableMessage = appTexts.optString(NEW_UPDATE_AVAILABLE_MESSAGE);
            // This run of analyse, server and update texts is also required. A missing one stops
            // the load before any later field is set.
            analyseSDCardMessage = appTexts.getString(ANALYSE_SDCARD_MSG);
            serverBusyMessage = appTexts.getString(SERVER_BUSY_MSG);
            serverConnectingStatusMessage = appTexts.getString(SERVER_CONNECTING_STATUS_MSG);
            serverConnectingWaitingMessage = appTexts.getString(SERVER_CONNECTING_WAITING_MSG);
            noUpdateAvailabale = appTexts.getString(NO_UPDATE_AVAILABLE);
            dataDownloadedMessage = appTexts.getString(DATA_DOWNLOADED_MESSAGE);
            tapToOpenPdfMsg = appTexts.optString(TAP_TO_OPEN_PDF);
            downloadingPdfMsg = appTexts.optString(DOWNLOADING_PDF);
            homeAlertMessage = appTexts.optString(HOME_ALERT_EXTERNAL_LINK_MSG);
            homeAlertPositiveButtonText = appTexts.optString(HOME_ALERT_YES_BUTTON_TITLE);
            homeAlertNegativeButtonText = appTexts.optString(HOME_ALERT_NO_BUTTON_TITLE);
            noGLSelectedMsg = appTexts.optString(No_GL_SELECTED_POPUP_MSG);
            backupSuccessText = appTexts.optString(BACKUP_SUCCESSFUL);
            backupFailedText = appTexts.optString(BACK_UP_FAIL);
            videoMissingMessage = appTexts.optString(VIDEO_MISSING_MESSAGE);
            // Reads the same "externalLinkStandardMsg" entry as externalLinkStandardMsg above.
            // getMessage and getExternalLinkStandardMsg therefore return equal text.
            message = appTexts.optString(EXTERNAL_LINK_MSG);
            // This field is filled from the login blank-text key, so getEmptyInputMessage returns
            // that entry.
            emptyInputMessage = appTexts.optString(LOGIN_TXT_BLANK_MESSAGE);
            txtCall = appTexts.optString(TXT_CALL);
            userAuthenticateMessage = appTexts.optString(USER_AUTHENTICATE_MESSAGE);
            debugReportMainBody = appTexts.optString(DEBUG_REPORT_MAIN_BODY);
            supportFeedbackSubject = appTexts.optString(SUPPORT_SUBJECT);
            feedbackStandardBody = appTexts.optString(FEEDBACK_STANDARD_BODY);
            gAWarningMessage = appTexts.optString(G_A_WARNING_MESSAGE);
            // The generic cancel title is what getgACancelButtonText returns, so changing
            // "cancelButtonTitle" changes this button too.
            gACancelButtonText = appTexts.optString(CANCEL_BUTTON_TITLE);
            gASelectSettingButtonText = appTexts.optString(G_A_SELECT_SETTING_BUTTON_TEXT);
            webserviceResponseDataDownloadPermissionMessage = appTexts.optString(WEBSERVICE_DATA_DOWNLOADMSG);
            newsDataUpToDateMessage = appTexts.optString(NEWS_UPDATE_MESSAGE);
            internalStoragePermissionPopup = appTexts.optString(INTERNAL_STORAGE_PERMISSION_POPUP);
            notificationRegistrationFailedMessage = appTexts.optString(notification_Registration_Failed_Message);
            notificationConfirmationDialogMessage = appTexts.optString(notification_Confirmation_Dialog_Message);
            // These three getString reads make these popup texts required. The second one reads
            // "serverBlockedMsg", which productBlockedMsg also read optionally above.
            noMoreGlAvailablePopupMsg = appTexts.getString(NOMORE_GL_AVAILABLE_POPUP_MSG);
            msgGuidelineBlocked = appTexts.getString(MSG_GUIDELINE_BLOCKED);
            guidelineDeleteConfirmationMessage = appTexts.getString(GUIDELINE_DELETE_CONFIRMATION_MESSAGE);
            fileNotFoundMessage = appTexts.optString(FILE_NOT_FOUND_MESSAGE);
            msgGuidelineDeletedFromServer = appTexts.optString(PRODUCT_DELETED_MESSAGE);
            msgToolDeletedFromServer = appTexts.optString(TOOL_DELETED_FROM_SERVER);
            videosUpToDateMessage = appTexts.optString(VIDEOS_UP_TO_DATE_MESSAGE);
            interactiveBlockedText = appTexts.optString(INTERACTIVE_BLOCKED_TEXT);
            downloadPDFMessage = appTexts.optString(DOWNLOAD_PDF_MESSAGE);
            newUpdateAvailablePopupUrl = appTexts.optString(NEW_UPDATE_AVAILABLE_POPUP_URL);
            gdprPrivacyPolicy = appTexts.optString(GDPR_PRIVACY_POLICY);
            // The cellular usage dialog is a nested object and must be present, since
            // getJSONObject throws if it is missing. Its four texts inside are optional and
            // default to empty strings.
            JSONObject cellularDataUsage = appTexts.getJSONObject(CELLULAR_DATA_USAGE);
            cellularDataUsageTitle = cellularDataUsage.optString(TITLE);
            cellularDataUsageMessage = cellularDataUsage.optString(MESSAGE);
            cellularDataUsageCancel = cellularDataUsage.optString(CANCEL);
            cellularDataUsageProceed = cellularDataUsage.optString(PROCEED);
            // The cellular access dialog follows the same rule: the object is required and its
            // title, message, cancel and proceed texts are optional.
            JSONObject cellularDataAccess = appTexts.getJSONObject(CELLULAR_DATA_ACCESS);
            cellularDataAccessTitle = cellularDataAccess.optString(TITLE);
            cellularDataAccessMessage = cellularDataAccess.optString(MESSAGE);
            cellularDataAccessCancel = cellularDataAccess.optString(CANCEL);
            cellularDataAccessProceed = cellularDataAccess.optString(PROCEED);

        } catch (Exception e) {
            // Prints the trace here because the new exception below is created without the caught
            // one as its cause. The printed trace is the only place the failing key or type error
            // shows up.
            e.printStackTrace();
            throw new ResourceNotFoundOrCorruptException();
        }

    }

    /**
     * Builds the instance on the first call, or on the first call after reset, and returns the
     * cached one otherwise. A failed load leaves instance null, so the next call tries the whole
     * load again.
     */
    public static CommonStringBehavior getInstance() {
        if (instance == null) {
            try {
                instance = new CommonStringBehavior();
            } catch (ResourceNotFoundOrCorruptException e) {
                // Turns the checked load failure into an unchecked one. Callers therefore need no
                // throws clause, but a broken or incomplete text JSON surfaces as a
                // RuntimeException carrying only that exception's message.
                throw new RuntimeException(e.getMessage());
            }
        }
        return instance;
    }

    /**
     * No statement in the constructor assigns this field, so it keeps its default of null.
     * getTxtBlankAlertTitle returns that value.
     */
    private String txtBlankAlertTitle;
    /**
     * These fields hold the values copied from "appTexts". Each one is set once per load and only
     * read afterwards through its getter.
     */
    private String feedbackSubject;
    private String recommendSubject;
    private String recommendBody;
    private String historyTitle;
    private String historyEmptyPopupText;
    private String noSIMCardMessage;
    /**
     * These titles come from getString for OK and Yes and from optString for No. After a
     * successful load, OK and Yes are never missing, while No may be empty.
     */
    private String OkButtonTitle;
    private String NoButtonTitle;
    private String YesButtonTitle;
    private String pleaseWaitMsg;
    private String externalLinkStandardMsg;
    private String externalLinkYes;
    private String externalLinkNo;
    private String externalLinkCustomMsg;
    private String externalLinkCustomMsgYes;
    private String externalLinkCustomMsgNo;
    private String internetConnErrorMsg;
    private String editButtonTitle;
    private String doneButtonTitle;
    private String guideLineNotDownloadedMsg;
    private String sorryMsg;
    private String comigSoomPopup;
    private String eventAddToCalenderSuccess;
    private String eventAddToCalenderFail;
    private String contentsTabTitle;
    private String toolsTabTitle;
    private String empytNoteMsg;
    private String wordNotFoundMsg;
    private String loginFailed;
    private String videoComingSoonMSG;
    private String noNewsAvailableMessage;
    private String bbiThisProduct;
    private String feedbackText1;
    private String feedbackText2;
    private String feedbackText3;
    private String cellularNetworkMsg;
    private String calendarEventAddMessage;
    private String SdCardNotAvailableMsg;
    private String SdCardIsFullMsg;
    private String ConnectionTimeOutMsg;
    private String remainingGuidelinePopupMessage;
    private String logoImage;
    private String productBlockedMsg;
    private String newGuidelineAvailableMessage;
    private String newUpdateAvailableMessage;
    private String analyseSDCardMessage;
    private String serverBusyMessage;
    private String serverConnectingStatusMessage;
    private String serverConnectingWaitingMessage;
    private String noUpdateAvailabale;
    private String dataDownloadedMessage;
    private String tapToOpenPdfMsg;
    private String downloadingPdfMsg;
    private String homeAlertMessage;
    private String homeAlertPositiveButtonText;
    private String homeAlertNegativeButtonText;
    private String noGLSelectedMsg;
    private String backupSuccessText;
    private String backupFailedText;
    private String videoMissingMessage;
    private String message;
    private String emptyInputMessage;
    private String txtCall;
    private String userAuthenticateMessage;
    private String debugReportMainBody;
    private String supportFeedbackSubject;
    private String feedbackStandardBody;
    private String gAWarningMessage;
    private String gACancelButtonText;
    private String gASelectSettingButtonText;
    private String webserviceResponseDataDownloadPermissionMessage;
    private String newsDataUpToDateMessage;
    private String internalStoragePermissionPopup;
    private String notificationRegistrationFailedMessage;
    private String notificationConfirmationDialogMessage;
    private String noMoreGlAvailablePopupMsg;
    private String msgGuidelineBlocked;
    private String guidelineDeleteConfirmationMessage;
    private String fileNotFoundMessage;
    private String msgGuidelineDeletedFromServer;
    private String msgToolDeletedFromServer;
    private String videosUpToDateMessage;
    private String interactiveBlockedText;
    private String downloadPDFMessage;
    private String newUpdateAvailablePopupUrl;
    private String gdprPrivacyPolicy;
    private String cellularDataUsageTitle;
    private String cellularDataUsageMessage;
    private String cellularDataUsageCancel;
    private String cellularDataUsageProceed;
    private String cellularDataAccessTitle;
    private String cellularDataAccessMessage;
    private String cellularDataAccessCancel;
    private String cellularDataAccessProceed;

    //getter Methods
    public String getDownloadPDFMessage() {
        return downloadPDFMessage;
    }

    public String getInteractiveBlockedText() {
        return interactiveBlockedText;
    }

    /**
     * Drops the cached instance without reading anything. The next getInstance call rebuilds it
     * from whatever the behavior JSON then holds, and objects already handed out keep their old
     * texts.
     */
    public static void reset() {
        instance = null;
    }

    public String getEmpytNoteMsg() {
        return empytNoteMsg;
    }

    public String getToolsTabTitle() {
        return toolsTabTitle;
    }

    public String getContentsTabTitle() {
        return contentsTabTitle;
    }

    public String getEventAddToCalenderFail() {
        return eventAddToCalenderFail;
    }

    public String getRemainingGuidelinePopupMessage() {
        return remainingGuidelinePopupMessage;
    }

    public String getFeedbackText3() {
        return feedbackText3;
    }

    public String getFeedbackText2() {
        return feedbackText2;
    }

    public String getFeedbackText1() {
        return feedbackText1;
    }

    public String getEventAddToCalenderSuccess() {
        return eventAddToCalenderSuccess;
    }

    public String getComigSoomPopup() {
        return comigSoomPopup;
    }

    public String getTapToOpenPdfMsg() {
        return tapToOpenPdfMsg;
    }

    /**
     * This is a required entry. Once getInstance has succeeded, this value is present.
     */
    public String getLogoImage() {
        return logoImage;
    }

    public String getConnectionTimeOutMsg() {
        return ConnectionTimeOutMsg;
    }

    public String getSdCardIsFullMsg() {
        return SdCardIsFullMsg;
    }

    public String getSdCardNotAvailableMsg() {
        return SdCardNotAvailableMsg;
    }

    public String getDownloadingPdfMsg() {
        return downloadingPdfMsg;
    }

    public String getNewUpdateAvailablePopupUrl() {
        return newUpdateAvailablePopupUrl;
    }

    /**
     * This is a required entry, so after a successful load it always comes from the JSON.
     */
    public String getCellularNetworkMsg() {
        return cellularNetworkMsg;
    }

    public String getNewGuidelineAvailableMessage() {
        return newGuidelineAvailableMessage;
    }

    /**
     * This getter returns the optional read of "serverBlockedMsg". getMsgGuidelineBlocked returns
     * the required read of the same entry, so the two give equal text after a load.
     */
    public String getProductBlockedMsg() {
        return productBlockedMsg;
    }

    public String getVideoMissingMessage() {
        return videoMissingMessage;
    }

    public String getSorryMsg() {
        return sorryMsg;
    }

    public String getDoneButtonTitle() {
        return doneButtonTitle;
    }

    public String getEditButtonTitle() {
        return editButtonTitle;
    }

    public String getInternetConnErrorMsg() {
        return internetConnErrorMsg;
    }

    public String getExternalLinkStandardMsg() {
        return externalLinkStandardMsg;
    }

    public String getPleaseWaitMsg() {
        return pleaseWaitMsg;
    }

    /**
     * This is a required title, present whenever getInstance has succeeded.
     */
    public String getYesButtonTitle() {
        return YesButtonTitle;
    }

    /**
     * This is an optional title, empty when "noButtonTitle" is absent.
     */
    public String getNoButtonTitle() {
        return NoButtonTitle;
    }

    public String getOkButtonTitle() {
        return OkButtonTitle;
    }

    public String getNoSIMCardMessage() {
        return noSIMCardMessage;
    }

    public String getHistoryEmptyPopupText() {
        return historyEmptyPopupText;
    }

    public String getHistoryTitle() {
        return historyTitle;
    }

    public String getRecommendBody() {
        return recommendBody;
    }

    public String getRecommendSubject() {
        return recommendSubject;
    }

    /**
     * Returns the same field as getGuideLineNotDownloadedMsg, so both getters give the text stored
     * under "guideLineNotDownloadedMsg".
     */
    public String getGuidelineDownloadPermissionMsg() {
        return guideLineNotDownloadedMsg;
    }

    public String getWordNotFoundMsg() {
        return wordNotFoundMsg;
    }

    public String getLoginFailed() {
        return loginFailed;
    }

    public String getVideoComingSoonMSG() {
        return videoComingSoonMSG;
    }

    /**
     * Appends a platform tag only to a non-empty subject. For example, "App feedback" becomes "App
     * feedback (Android)", while a missing key, stored as "", is returned unchanged so no bare tag
     * appears. The field is never null after a load because optString filled it.
     */
    public String getFeedbackSubject() {
        if (feedbackSubject.equals(""))
            return feedbackSubject;
        else
            return feedbackSubject + " (Android)";
    }

    public String getNoGLSelectedMsg() {
        return noGLSelectedMsg;
    }

    public String getBackupSuccessText() {
        return backupSuccessText;
    }

    public String getBackupFailedText() {
        return backupFailedText;
    }

    public String getNoNewsAvailableMessage() {
        return noNewsAvailableMessage;
    }

    public String getCalendarEventAddMessage() {
        return calendarEventAddMessage;
    }

    /**
     * Returns the text of "externalLinkStandardMsg", the same value as getExternalLinkStandardMsg.
     */
    public String getMessage() {
        return message;
    }

    public String getEmptyInputMessage() {
        return emptyInputMessage;
    }

    public String getTxtCall() {
        return txtCall;
    }

    public String getUserAuthenticateMessage() {
        return userAuthenticateMessage;
    }

    public String getDebugReportMainBody() {
        return debugReportMainBody;
    }

    public String getgASelectSettingButtonText() {
        return gASelectSettingButtonText;
    }

    public String getgACancelButtonText() {
        return gACancelButtonText;
    }

    public String getgAWarningMessage() {
        return gAWarningMessage;
    }

    public String getFeedbackStandardBody() {
        return feedbackStandardBody;
    }

    public String getSupportFeedbackSubject() {
        return supportFeedbackSubject;
    }

    public String getWebserviceResponseDataDownloadPermissionMessage() {
        return webserviceResponseDataDownloadPermissionMessage;
    }

    public String getInternalStoragePermissionPopup() {
        return internalStoragePermissionPopup;
    }

    public String getNewsDataUpToDateMessage() {
        return newsDataUpToDateMessage;
    }

    public String getNotificationConfirmationDialogMessage() {
        return notificationConfirmationDialogMessage;
    }

    public String getNotificationRegistrationFailedMessage() {
        return notificationRegistrationFailedMessage;
    }

    public String getAnalyseSDCardMessage() {
        return analyseSDCardMessage;
    }

    public String getServerBusyMessage() {
        return serverBusyMessage;
    }

    public String getServerConnectingStatusMessage() {
        return serverConnectingStatusMessage;
    }

    public String getServerConnectingWaitingMessage() {
        return serverConnectingWaitingMessage;
    }

    public String getNoUpdateAvailabale() {
        return noUpdateAvailabale;
    }

    public String getDataDownloadedMessage() {
        return dataDownloadedMessage;
    }

    public String getNoMoreGlAvailablePopupMsg() {
        return noMoreGlAvailablePopupMsg;
    }

    /**
     * Returns the label read from index 0 of the standard external-link button array.
     */
    public String getExternalLinkNo() {
        return externalLinkNo;
    }

    /**
     * Returns the label read from index 1 of the standard external-link button array.
     */
    public String getExternalLinkYes() {
        return externalLinkYes;
    }

    /**
     * Returns index 0 of the custom external-link button array.
     */
    public String getExternalLinkCustomMsgNo() {
        return externalLinkCustomMsgNo;
    }

    /**
     * Returns index 1 of the custom external-link button array.
     */
    public String getExternalLinkCustomMsgYes() {
        return externalLinkCustomMsgYes;
    }

    public String getExternalLinkCustomMsg() {
        return externalLinkCustomMsg;
    }

    public String getBbiThisProduct() {
        return bbiThisProduct;
    }

    public String getGuidelineDeleteConfirmationMessage() {
        return guidelineDeleteConfirmationMessage;
    }

    /**
     * Returns null in every case, since the field is never assigned during the load.
     */
    public String getTxtBlankAlertTitle() {
        return txtBlankAlertTitle;
    }

    public String getFileNotFoundMessage() {
        return fileNotFoundMessage;
    }

    public String getNewUpdateAvailableMessage() {
        return newUpdateAvailableMessage;
    }

    /**
     * This is the required read of "serverBlockedMsg", shared with getProductBlockedMsg.
     */
    public String getMsgGuidelineBlocked() {
        return msgGuidelineBlocked;
    }

    /**
     * Returns the same field as getGuidelineDownloadPermissionMsg.
     */
    public String getGuideLineNotDownloadedMsg() {
        return guideLineNotDownloadedMsg;
    }

    public String getMsgGuidelineDeletedFromServer() {
        return msgGuidelineDeletedFromServer;
    }

    public String getMsgToolDeletedFromServer() {
        return msgToolDeletedFromServer;
    }

    public String getGdprPrivacyPolicy() {
        return gdprPrivacyPolicy;
    }

    public String getHomeAlertMessage() {
        return homeAlertMessage;
    }

    public String getHomeAlertPositiveButtonText() {
        return homeAlertPositiveButtonText;
    }

    public String getHomeAlertNegativeButtonText() {
        return homeAlertNegativeButtonText;
    }

    public String getVideosUpToDateMessage() {
        return videosUpToDateMessage;
    }

    /**
     * Returns the key name "homeAlertOutSideLinkMsg", not the loaded text, and needs no instance.
     * The text stored under that key is returned by getHomeAlertMessage.
     */
    public static String getHomeAlertExternalLinkMsg() {
        return CommonStringBehavior.HOME_ALERT_EXTERNAL_LINK_MSG;
    }

    /**
     * The four cellular usage getters return the texts from the nested "cellularDataUsage" object.
     * Each is empty when its entry inside that object is missing.
     */
    public String getCellularDataUsageTitle() {
        return cellularDataUsageTitle;
    }

    public String getCellularDataUsageMessage() {
        return cellularDataUsageMessage;
    }

    public String getCellularDataUsageCancel() {
        return cellularDataUsageCancel;
    }

    public String getCellularDataUsageProceed() {
        return cellularDataUsageProceed;
    }

    /**
     * The four cellular access getters return the texts from the nested "cellularDataAccess"
     * object under the same optional rule.
     */
    public String getCellularDataAccessTitle() {
        return cellularDataAccessTitle;
    }

    public String getCellularDataAccessMessage() {
        return cellularDataAccessMessage;
    }

    public String getCellularDataAccessCancel() {
        return cellularDataAccessCancel;
    }

    /**
     * This is the last of the nested dialog texts. It comes from the "proceed" entry of
     * "cellularDataAccess", or is empty when that entry is absent.
     */
    public String getCellularDataAccessProceed() {
        return cellularDataAccessProceed;
    }
}
