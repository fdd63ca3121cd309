/*
 * Reads the server-download settings and the styling of the download screen from the
 * ServerDownloading object of the app's behavioural JSON, and exposes them through one lazily
 * built shared instance. getInstance builds that instance on its first call from
 * Constants.BehaviouralAppModuleObject, which must already be loaded. reset clears the instance so
 * the next call re-reads the JSON, and setInstance replaces it. The constructor parses feature
 * flags and base paths, then builds a TextViewBehavior for each text element of the downloading
 * view, plus the progress bar colours. A JSONException becomes a
 * ResourceNotFoundOrCorruptException, which getInstance rethrows as an unchecked RuntimeException.
 */
package com.lorvetix.supporting_modules.get_more_view;

import android.content.Context;

import com.lorvetix.behavior.appbehavior.Behavior;
import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.behavior.appbehavior.ResourceNotFoundOrCorruptException;
import com.lorvetix.behavior.viewBehavior.TextViewBehavior;

import org.json.JSONException;
import org.json.JSONObject;

public class DownloadViewBehaviour extends Behavior {
    /**
     * Keys inside the downloadingView object; each names one element whose styling becomes a
     * TextViewBehavior, and the progress bar key also supplies the two colour arrays.
     */
    private static final String OBJ_HEADER_BAR = "headerBar";
    private static final String OBJ_STATUS_TEXT = "statusText";
    private static final String OBJ_DOWNLOADING_CONTENT_TEXT = "downloadingContentText";
    private static final String OBJ_DOWNLOADING_PROGERESS_BAR = "downloadingProgressBar";
    private static final String PROGRESS_BAR_COLOR = "progressColor";
    private static final String OBJ_CURRENT_SIZE = "currentSize";
    private static final String OBJ_TOTAL_SIZE = "totalSize";
    private static final String OBJ_INTERNET_TEXT = "internetText";
    private static final String OBJ_TOTAL_FILE_TEXT = "totalFileCountText";
    public static final String FONT_FAMILY = "fontFamily";
    public static final String MESSAGE = "message";
    public static final String TEXT = "text";
    private static final String OBJ_SERVER_DOWNLOADING_VIEW_CONTROLLER = "ServerDownloading";
    private static final String ENABLE = "enable";
    /**
     * Keys for optional popup flags read with optBoolean, so an absent key gives false.
     */
    private static final String show_Popup_For_Guidelines_Available = "showPopupForGuidelinesAvailable";
    private static final String show_Update_Available_Popup = "showUpdateAvailablePopup";
    private static final String SHOW_POPUP_AFTER_CONTENT_UPDATE_ON_BACKGROUND = "showPopupAfterBackgroundUpdate";
    /**
     * Keys for the remote and local base paths; the constructor appends a slash to each value it
     * reads.
     */
    private static final String BASE_PATH = "android_basePath";
    private static final String BASE_PATH_LOCAL = "android_basePathLocal";
    private static final String SHOW_GUIDELINE_ON_FIRST_POSITION_AFTER_DOWNLOADING = "showGuidelineOnFirstPositionAfterDownloading";
    private static final String BG_COLOR_HEX = "bgColor";
    private static final String OBJ_DOWNLOADING_VIEW = "downloadingView";
    private static final String GUIDELINE_LOCK_ENABLE = "guideLineLockEnable";
    private static final String SHOW_REMAINING_GUIDELINE_POPUP = "showRemainingGuidelinePopup";
    private static final String IS_CONTENT_UPDATE_ON_BACKGROUND = "isContentUpdateOnBackground";
    /**
     * Holds the shared instance between getInstance calls until reset sets it to null or
     * setInstance replaces it.
     */
    private static DownloadViewBehaviour instance;
    private final String show_Login_Before_Download;
    private boolean enableServerDownloading;
    private String downloadingBasePath;
    /**
     * Filled by getColors, inherited from Behavior, from the view's bgColor array.
     */
    private int[] downloadViewBackgroundColor;
    private TextViewBehavior headerTextBehavior;
    private TextViewBehavior statusTextBehavior;
    private TextViewBehavior downloadingContentTextBehaviour;
    private final TextViewBehavior progressBarTextViewBehaviour;
    private int[] downloadingProgressBarBackgroundColor;
    /**
     * Only the first colour of the progressColor array is kept.
     */
    private int downloadingProgressBarProgressColor;
    private TextViewBehavior currentSizeTextBehavior;
    private TextViewBehavior totalSizeTextBehavior;
    private TextViewBehavior internetTextBehavior;
    private TextViewBehavior totalFileTextBehavior;
    private boolean showRemainingGLPopup;
    private boolean showPopupForGuidelinesAvailable;
    private boolean showUpdateAvailablePopup;
    private boolean showPopupAfterBackgroundUpdateCompleted;
    private String basePath;
    private String basePathLocal;
    private boolean showGuidelineOnFirstPositionAfterDownloading;
    private boolean downloadingOnBackground;
    private boolean showLoginBeforeDownload;

    /**
     * Only the first call uses ctx, to build the text behaviours; later calls ignore it and return
     * the cached instance, even one built from another context.
     */
    public static DownloadViewBehaviour getInstance(Context ctx) {
        if (instance == null) {
            try {
                instance = new DownloadViewBehaviour(ctx);
            } catch (ResourceNotFoundOrCorruptException e) {
                // The checked exception is turned into an unchecked one so callers need no try
                // block; only the message is carried over, not the original exception as a cause.
                throw new RuntimeException(e.getMessage());
            }
        }
        return instance;
    }

    public static void setInstance(DownloadViewBehaviour mInstance) {
        instance = mInstance;
    }

    /**
     * After reset the next getInstance call builds a new instance from the current contents of
     * Constants.BehaviouralAppModuleObject.
     */
    public static void reset() {
        instance = null;
    }

    public DownloadViewBehaviour(Context ctx) throws ResourceNotFoundOrCorruptException {
        this.show_Login_Before_Download = "showLoginBeforeContentUpdateDownloading";
        try {
            // A missing ServerDownloading key throws JSONException here, which ends up as
            // ResourceNotFoundOrCorruptException.
            JSONObject downloadControllerObj = Constants.BehaviouralAppModuleObject.getJSONObject("ServerDownloading");
            // enable and showGuidelineOnFirstPositionAfterDownloading are read with getBoolean, so
            // they are required keys; the flags read with optBoolean default to false when absent.
            this.enableServerDownloading = downloadControllerObj.getBoolean(ENABLE);
            this.showRemainingGLPopup = downloadControllerObj.optBoolean(SHOW_REMAINING_GUIDELINE_POPUP);
            this.showGuidelineOnFirstPositionAfterDownloading = downloadControllerObj.getBoolean(SHOW_GUIDELINE_ON_FIRST_POSITION_AFTER_DOWNLOADING);
            this.downloadingOnBackground = downloadControllerObj.optBoolean(IS_CONTENT_UPDATE_ON_BACKGROUND);
            this.showLoginBeforeDownload = downloadControllerObj.optBoolean("showLoginBeforeContentUpdateDownloading");
            this.showPopupForGuidelinesAvailable = downloadControllerObj.optBoolean(show_Popup_For_Guidelines_Available);
            this.showUpdateAvailablePopup = downloadControllerObj.optBoolean(show_Update_Available_Popup);
            this.showPopupAfterBackgroundUpdateCompleted = downloadControllerObj.optBoolean(SHOW_POPUP_AFTER_CONTENT_UPDATE_ON_BACKGROUND);
            // optString gives an empty string for an absent key, so a missing android_basePath
            // leaves only the slash. downloadingBasePath and basePath start out equal, but only
            // downloadingBasePath has a setter, so the two can differ later.
            this.downloadingBasePath = downloadControllerObj.optString(BASE_PATH) + "/";
            this.basePath = downloadControllerObj.optString(BASE_PATH) + "/";
            this.basePathLocal = downloadControllerObj.optString(BASE_PATH_LOCAL) + "/";
            // downloadingView, its bgColor array and all eight child objects read below are
            // required; any one missing aborts construction.
            JSONObject downloadViewObj = downloadControllerObj.getJSONObject(OBJ_DOWNLOADING_VIEW);
            this.downloadViewBackgroundColor = getColors(downloadViewObj.getJSONArray(BG_COLOR_HEX));
            JSONObject headerTextObj = downloadViewObj.getJSONObject(OBJ_HEADER_BAR);
            this.headerTextBehavior = new TextViewBehavior(ctx, headerTextObj);
            JSONObject statusTextObj = downloadViewObj.getJSONObject(OBJ_STATUS_TEXT);
            this.statusTextBehavior = new TextViewBehavior(ctx, statusTextObj);
            JSONObject downloadingContentTextObj = downloadViewObj.getJSONObject(OBJ_DOWNLOADING_CONTENT_TEXT);
            this.downloadingContentTextBehaviour = new TextViewBehavior(ctx, downloadingContentTextObj);
            JSONObject downloadingProgressBarTextViewBehaviourObj = downloadViewObj.getJSONObject(OBJ_DOWNLOADING_PROGERESS_BAR);
            this.progressBarTextViewBehaviour = new TextViewBehavior(ctx, downloadingProgressBarTextViewBehaviourObj);
            // Replaces the background that the progress bar JSON gave this text behaviour with a
            // one-element array holding 0; the bar's own background colours are kept separately in
            // downloadingProgressBarBackgroundColor.
            this.progressBarTextViewBehaviour.setBgColor(new int[]{0});
            this.downloadingProgressBarBackgroundColor = getColors(downloadingProgressBarTextViewBehaviourObj.getJSONArray(BG_COLOR_HEX));
            // Index 0 needs getColors to return at least one colour. An empty array would throw
            // ArrayIndexOutOfBoundsException, which the JSONException handler below does not
            // catch.
            this.downloadingProgressBarProgressColor = getColors(downloadingProgressBarTextViewBehaviourObj.getJSONArray(PROGRESS_BAR_COLOR))[0];
            JSONObject currentSizeTextObj = downloadViewObj.getJSONObject(OBJ_CURRENT_SIZE);
            this.currentSizeTextBehavior = new TextViewBehavior(ctx, currentSizeTextObj);
            JSONObject totalSizeTextObj = downloadViewObj.getJSONObject(OBJ_TOTAL_SIZE);
            this.totalSizeTextBehavior = new TextViewBehavior(ctx, totalSizeTextObj);
            JSONObject internetTextObj = downloadViewObj.getJSONObject(OBJ_INTERNET_TEXT);
            this.internetTextBehavior = new TextViewBehavior(ctx, internetTextObj);
            JSONObject totalFileTextObj = downloadViewObj.getJSONObject(OBJ_TOTAL_FILE_TEXT);
            this.totalFileTextBehavior = new TextViewBehavior(ctx, totalFileTextObj);
        } catch (JSONException e) {
            throw new ResourceNotFoundOrCorruptException(e.getMessage());
        }
    }

    public boolean isEnableServerDownloading() {
        return this.enableServerDownloading;
    }

    public String getDownloadingBasePath() {
        return this.downloadingBasePath;
    }

    public void setDownloadingBasePath(String downloadingBasePath) {
        this.downloadingBasePath = downloadingBasePath;
    }

    /**
     * Returns the stored array itself, so a caller who changes its entries changes the colours
     * seen by every other user of the shared instance.
     */
    public int[] getDownloadViewBackgroundColor() {
        return this.downloadViewBackgroundColor;
    }

    public TextViewBehavior getDownloadingContentTextBehaviour() {
        return this.downloadingContentTextBehaviour;
    }

    public int[] getDownloadingProgressBarBackgroundColor() {
        return this.downloadingProgressBarBackgroundColor;
    }

    public TextViewBehavior getProgressBarTextViewBehaviour() {
        return this.progressBarTextViewBehaviour;
    }

    public int getDownloadingProgressBarProgressColor() {
        return this.downloadingProgressBarProgressColor;
    }

    public TextViewBehavior getCurrentSizeTextBehavior() {
        return this.currentSizeTextBehavior;
    }

    public void setCurrentSizeTextBehavior(TextViewBehavior currentSizeTextBehavior) {
        this.currentSizeTextBehavior = currentSizeTextBehavior;
    }

    public TextViewBehavior getTotalSizeTextBehavior() {
        return this.totalSizeTextBehavior;
    }

    public TextViewBehavior getInternetTextBehavior() {
        return this.internetTextBehavior;
    }

    public TextViewBehavior getTotalFileTextBehavior() {
        return this.totalFileTextBehavior;
    }

    public void setTotalFileTextBehavior(TextViewBehavior totalFileTextBehavior) {
        this.totalFileTextBehavior = totalFileTextBehavior;
    }

    public TextViewBehavior getStatusTextBehavior() {
        return this.statusTextBehavior;
    }

    public TextViewBehavior getHeaderTextBehavior() {
        return this.headerTextBehavior;
    }

    public void setHeaderTextBehavior(TextViewBehavior headerTextBehavior) {
        this.headerTextBehavior = headerTextBehavior;
    }

    public boolean isShowRemainingGLPopup() {
        return this.showRemainingGLPopup;
    }

    public boolean isShowGuidelineOnFirstPositionAfterDownloading() {
        return this.showGuidelineOnFirstPositionAfterDownloading;
    }

    public boolean isDownloadingOnBackground() {
        return this.downloadingOnBackground;
    }

    public boolean isShowPopupForGuidelinesAvailable() {
        return this.showPopupForGuidelinesAvailable;
    }

    public boolean isShowUpdateAvailablePopup() {
        return this.showUpdateAvailablePopup;
    }

    public String getBasePathLocal() {
        return this.basePathLocal;
    }

    public String getBasePath() {
        return this.basePath;
    }

    public void setShowRemainingGLPopup(boolean showRemainingGLPopup) {
        this.showRemainingGLPopup = showRemainingGLPopup;
    }

    public void setShowPopupForGuidelinesAvailable(boolean showPopupForGuidelinesAvailable) {
        this.showPopupForGuidelinesAvailable = showPopupForGuidelinesAvailable;
    }

    public void setShowUpdateAvailablePopup(boolean showUpdateAvailablePopup) {
        this.showUpdateAvailablePopup = showUpdateAvailablePopup;
    }

    public boolean isShowPopupAfterBackgroundUpdateCompleted() {
        return this.showPopupAfterBackgroundUpdateCompleted;
    }

    public void setShowPopupAfterBackgroundUpdateCompleted(boolean showPopupAfterBackgroundUpdateCompleted) {
        this.showPopupAfterBackgroundUpdateCompleted = showPopupAfterBackgroundUpdateCompleted;
    }

    public void setShowGuidelineOnFirstPositionAfterDownloading(boolean showGuidelineOnFirstPositionAfterDownloading) {
        this.showGuidelineOnFirstPositionAfterDownloading = showGuidelineOnFirstPositionAfterDownloading;
    }

    public boolean isShowLoginBeforeDownload() {
        return this.showLoginBeforeDownload;
    }

    public void setShowLoginBeforeDownload(boolean showLoginBeforeDownload) {
        this.showLoginBeforeDownload = showLoginBeforeDownload;
    }
}
