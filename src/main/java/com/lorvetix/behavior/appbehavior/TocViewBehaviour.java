/*
 * Reads the TOC section of the behavioural app module JSON once and keeps its flags, timings,
 * colours and analytics labels in a lazily created singleton that screens query through getters.
 * getInstance builds the object on its first call. The constructor first passes the same JSON and
 * the TOC key to HeaderBehavior, then pulls each setting from that section, except the tab title
 * size, font and button texts, which come from AppCommonUI and CommonStringBehavior. Setters
 * change the shared instance, so every later caller sees the new value until reset discards it and
 * the next getInstance rebuilds from the current JSON.
 */
package com.lorvetix.behavior.appbehavior;

import android.content.Context;

import com.lorvetix.extra_modules.ad_slider.SponsorImageBehaviour;
import com.lorvetix.supporting_modules.utils.io.LogCatManager;

import org.json.JSONException;
import org.json.JSONObject;

public class TocViewBehaviour extends HeaderBehavior {

    public static final String EVENT_NAME = "viewName";
    public static final String TITLE_TO_TAB = "titleOfTab";
    private static final String TOC = "TOC";
    private static final String SHOW_SPLASH_BEFORE_TOC = "ShowSplashBeforeTOC";
    public static final String OPEN_TOOLS_FROM_GUIDELINES_TOC = "openToolsFromGuidelinesToc";
    private static final String GUIDELINE_COLOR_ON_GUIDELINE_NAVIGATION_BAR = "guidelineColorOnGuidelineNavigationBar";
    private static final String IS_SHOW_TOOLS_TYPE_ICON = "showToolsTypeIcon";
    private static final String SHOW_DEFAULT_SCREEN_FOR_SECONDS = "showDefaultScreenForSeconds";
    private static final String HIDE_SPALSH_ON_TAP = "hideSplashOnTap";
    private static final String SHOW_GUIDELINE_TOC = "showGuidelineTOC";
    private static final String GL_ICON_ON_GL_TOC = "showGLIconOnGLsTOC";
    private static final String SHOW_SUBJECT_AREA_TOOLS_TOC = "showSubjectAreaToolsTOC";
    private static final String SHOW_GUIDELINE_TOOLS_TOC = "ShowGuidelineToolsTOC";
    private static final String SHOW_ALL_TOOLS_TOC = "showAllToolsTOC";
    private static final String SHOW_SUBJECT_AREA_TOC = "showSubjectAreaTOC";
    private static final String VIDEO_LIST_IN_TOOLS_ENABLE = "videoListInToolsEnable";
    private static final String SHOW_CONTINUE_BTN_ON_SPLASH = "ShowContinueButtonOnSplash";
    /**
     * Aliases the showDefaultScreenForSeconds key, so splashScreenTimeout and
     * ShowDefaultScreenForSeconds both read the same JSON value, once as int and once as long.
     */
    private static final String SHOW_SPLASHSCREEN_FOR_SECONDS = SHOW_DEFAULT_SCREEN_FOR_SECONDS;
    private static final String ENABLE = "enable";
    private static final String GL_ICON_ON_SINGAL_GL_TOC = "showGLIconOnSingleGLTOC";
    private static final String OBJ_GA_EVENT = "googleAnalyticsEvent";
    private static final String OBJ_GUIDELINE_TAB = "allGuidelineTab";
    private static final String OBJ_TOOLS_TAB = "allToolTab";
    private static final String GOOGLE_LOG_TITLE = "googleLogTitle";
    /**
     * Shared singleton, null until the first getInstance call and again after reset.
     */
    private static TocViewBehaviour instance;
    private String videoBtnText;
    private boolean openToolsFromGuidelinesToc = false;
    private boolean showSplashBeforeTOC;
    private boolean showGuidelineColorOnNavBar;
    private boolean hideSplashOnTap;
    private boolean isShowToolsTypeIcon;
    private boolean showSubjectAreaTOC;
    private boolean showSubjectAreaToolsTOC;
    private boolean showGuidelineTOC;
    private boolean showGuidelinesToolsTOC;
    private boolean showAllToolsTOC;
    private boolean showContinueButtonOnSplash;
    private boolean videoListInPlaceOfTool;
    private boolean showGLIconOnGLToc;
    private CustomViewBehavior backgroundImage;
    /**
     * Held in seconds, as stored in the JSON; getSplashScreenTimeout converts it to milliseconds.
     */
    private int splashScreenTimeout;
    private LegalInfoSplash legalInfoSplashBehavior;
    private int TabTitleSize;
    private String TabTitleFont;
    private String contentBtnText;
    private String toolBtnText;
    private long ShowDefaultScreenForSeconds;
    private boolean tocItemHighlightEnable;
    /**
     * Stays null unless the QuickJumpFromHome object is present.
     */
    private int[] openedTocHighlightedColor;
    private int openedTocHighlightedTextColor;
    private SponsorImageBehaviour sponsorImageConf;
    //Google Analytics Event
    private boolean isEnableTocEventTracking;
    /**
     * Set to the TOC constant only when tracking is enabled, otherwise left null.
     */
    private String tocEventName;
    private String contentTabAnalyticsLog;
    private String toolsTabAnalyticsLog;

    /**
     * Keys read with getBoolean, getInt or getLong are required: a missing or mistyped one raises
     * JSONException, which is logged and rethrown as ResourceNotFoundOrCorruptException. Keys read
     * with optBoolean fall back to false when absent.
     */
    private TocViewBehaviour(Context context) throws ResourceNotFoundOrCorruptException {
        // The superclass receives the whole module object plus the TOC key before any field here
        // is read.
        super(context, Constants.BehaviouralAppModuleObject, TOC);

        try {
            // Throws if the module object has no TOC object, which aborts construction.
            JSONObject tocViewObj = Constants.BehaviouralAppModuleObject
                    .getJSONObject(TOC);
            showSplashBeforeTOC = tocViewObj
                    .getBoolean(SHOW_SPLASH_BEFORE_TOC);

            showGuidelineColorOnNavBar = tocViewObj.
                    getBoolean(GUIDELINE_COLOR_ON_GUIDELINE_NAVIGATION_BAR);

            openToolsFromGuidelinesToc = tocViewObj.
                    optBoolean(OPEN_TOOLS_FROM_GUIDELINES_TOC);

            hideSplashOnTap = tocViewObj
                    .optBoolean(HIDE_SPALSH_ON_TAP);

            isShowToolsTypeIcon = tocViewObj
                    .getBoolean(IS_SHOW_TOOLS_TYPE_ICON);

            showSubjectAreaTOC = tocViewObj
                    .optBoolean(SHOW_SUBJECT_AREA_TOC);

            showSubjectAreaToolsTOC = tocViewObj.
                    optBoolean(SHOW_SUBJECT_AREA_TOOLS_TOC);

            showGuidelineTOC = tocViewObj
                    .optBoolean(SHOW_GUIDELINE_TOC);

            showGuidelinesToolsTOC = tocViewObj
                    .optBoolean(SHOW_GUIDELINE_TOOLS_TOC);

            showAllToolsTOC = tocViewObj
                    .optBoolean(SHOW_ALL_TOOLS_TOC);

            showContinueButtonOnSplash = tocViewObj
                    .getBoolean(SHOW_CONTINUE_BTN_ON_SPLASH);
            // whether a video list is shown in place of the tools list
            videoListInPlaceOfTool = tocViewObj.
                    optBoolean(VIDEO_LIST_IN_TOOLS_ENABLE);

            showGLIconOnGLToc = tocViewObj
                    .getBoolean(GL_ICON_ON_GL_TOC);

            // Background and legal-info settings are handed to their own parsers, each given the
            // TOC section.
            backgroundImage = BackgroundViewHandler.init(
                    tocViewObj);

            // Reads the same key as ShowDefaultScreenForSeconds below; a stored 3 gives 3 here and
            // 3000 from getSplashScreenTimeout.
            splashScreenTimeout = tocViewObj.getInt(SHOW_SPLASHSCREEN_FOR_SECONDS);

            legalInfoSplashBehavior = LegalInfoSplash
                    .init(tocViewObj);

            AppCommonUI commonUI = AppCommonUI
                    .getInstance(context);

            // Tab styling and the two tab button texts come from shared design and string
            // singletons, not from the TOC section.
            TabTitleSize = commonUI.getDesignInformation().getTabTitleSize();
            TabTitleFont = commonUI.getDesignInformation().getTabTitleFontFamily();
            contentBtnText = CommonStringBehavior.getInstance().getContentsTabTitle();
            toolBtnText = CommonStringBehavior.getInstance().getToolsTabTitle();
            ShowDefaultScreenForSeconds = tocViewObj.getLong(SHOW_DEFAULT_SCREEN_FOR_SECONDS);


            // Optional block. When it is absent, the highlight flag stays false, the background
            // colours stay null and the text colour stays 0. When it is present, all three keys
            // inside it are required.
            JSONObject toc = tocViewObj.optJSONObject("QuickJumpFromHome");
            if (toc != null) {
                tocItemHighlightEnable = toc.getBoolean("isColorChange");
                openedTocHighlightedColor = getColors(toc.getJSONArray("bgColor"));
                // Only the first entry of the colours built from textColor is kept.
                openedTocHighlightedTextColor = getColors(toc.getJSONArray("textColor"))[0];
            }

            sponsorImageConf = SponsorImageBehaviour.init();

            // When tracking is enabled, both tab objects must exist and carry googleLogTitle,
            // because their labels are read directly from them below.
            JSONObject guidelineObj = tocViewObj.optJSONObject(OBJ_GUIDELINE_TAB);
            JSONObject toolObj = tocViewObj.optJSONObject(OBJ_TOOLS_TAB);

            // Analytics labels are filled only when this block exists and its enable flag is true;
            // otherwise the three labels stay null and tracking stays false.
            JSONObject gaObj = tocViewObj.optJSONObject(OBJ_GA_EVENT);
            if (gaObj != null) {
                isEnableTocEventTracking = gaObj.optBoolean(ENABLE);
                if (isEnableTocEventTracking) {
                    tocEventName = TOC;
                    contentTabAnalyticsLog = guidelineObj.getString(GOOGLE_LOG_TITLE);
                    toolsTabAnalyticsLog = toolObj.getString(GOOGLE_LOG_TITLE);

                }
            }


        } catch (JSONException e) {
            // The cause is logged before being wrapped, and getInstance wraps it again in a
            // RuntimeException.
            LogCatManager.printLog(e);
            throw new ResourceNotFoundOrCorruptException(e.getMessage());
        }

    }

    /**
     * Get instance of this class
     *
     * @param context activity
     * @return this class object
     */
    public static TocViewBehaviour getInstance(Context context) {
        // Lazy creation: the first call parses the JSON, and later calls return the same object
        // and ignore the context passed.
        if (instance == null) {
            try {
                instance = new TocViewBehaviour(context);
            } catch (ResourceNotFoundOrCorruptException e) {
                // Parse failures surface as an unchecked exception, so callers need no throws
                // clause, but a malformed TOC section stops the calling code.
                throw new RuntimeException(e);
            }
        }

        return instance;
    }

    public static void reset() {
        // The next getInstance call reparses the JSON and picks up any change to the module
        // object.
        instance = null;
    }

    public String getContentBtnText() {
        return contentBtnText;
    }

    public void setContentBtnText(String contentBtnText) {
        this.contentBtnText = contentBtnText;
    }

    public String getToolBtnText() {
        return toolBtnText;
    }

    public void setToolBtnText(String toolBtnText) {
        this.toolBtnText = toolBtnText;
    }

    public int getSplashScreenTimeout() {
        // splashScreenTimeout store splash time in second but we need in millisecond
        return splashScreenTimeout * 1000;
    }

    public void setSplashScreenTimeout(int splashScreenTimeout) {
        // Takes seconds, matching the stored unit; the getter still multiplies by 1000.
        this.splashScreenTimeout = splashScreenTimeout;
    }

    public SponsorImageBehaviour getSponsorImageConf() {
        return sponsorImageConf;
    }

    public void setSponsorImageConf(SponsorImageBehaviour sponsorImageConf) {
        this.sponsorImageConf = sponsorImageConf;
    }

    public LegalInfoSplash getLegalInfoSplashBehavior() {
        return legalInfoSplashBehavior;
    }

    public void setLegalInfoSplashBehavior(LegalInfoSplash legalInfoSplashBehavior) {
        this.legalInfoSplashBehavior = legalInfoSplashBehavior;
    }

    public CustomViewBehavior getBackgroundImage() {
        return backgroundImage;
    }

    public void setBackgroundImage(CustomViewBehavior backgroundImage) {
        this.backgroundImage = backgroundImage;
    }

    public boolean isVideoListInPlaceOfTool() {
        return videoListInPlaceOfTool;
    }

    public void setVideoListInPlaceOfTool(boolean videoListInPlaceOfTool) {
        this.videoListInPlaceOfTool = videoListInPlaceOfTool;
    }

    public boolean isShowSubjectAreaTOC() {
        return showSubjectAreaTOC;
    }

    public void setShowSubjectAreaTOC(boolean showSubjectAreaTOC) {
        this.showSubjectAreaTOC = showSubjectAreaTOC;
    }

    public int getTabTitleSize() {
        return TabTitleSize;
    }

    public void setTabTitleSize(int tabTitleSize) {
        TabTitleSize = tabTitleSize;
    }


    public boolean isShowSplashBeforeTOC() {
        return showSplashBeforeTOC;
    }

    public void setShowSplashBeforeTOC(boolean showSplashBeforeTOC) {
        this.showSplashBeforeTOC = showSplashBeforeTOC;
    }

    public boolean isShowGuidelineTOC() {
        return showGuidelineTOC;
    }

    public void setShowGuidelineTOC(boolean showGuidelineTOC) {
        this.showGuidelineTOC = showGuidelineTOC;
    }

    public String getTabTitleFont() {
        return TabTitleFont;
    }

    public void setTabTitleFont(String tabTitleFont) {
        TabTitleFont = tabTitleFont;
    }

    /**
     * Returns the raw JSON number with no unit conversion, unlike getSplashScreenTimeout.
     */
    public long getShowDefaultScreenForSeconds() {
        return ShowDefaultScreenForSeconds;
    }

    public void setShowDefaultScreenForSeconds(long showDefaultScreenForSeconds) {
        ShowDefaultScreenForSeconds = showDefaultScreenForSeconds;
    }

    /**
     * Returns the stored array itself, so changes the caller makes to it are seen by every user of
     * the singleton.
     */
    public int[] getOpenedTocHighlightedColor() {
        return openedTocHighlightedColor;
    }

    public void setOpenedTocHighlightedColor(int[] openedTocHighlightedColor) {
        this.openedTocHighlightedColor = openedTocHighlightedColor;
    }

    public int getOpenedTocHighlightedTextColor() {
        return openedTocHighlightedTextColor;
    }

    public void setOpenedTocHighlightedTextColor(int openedTocHighlightedTextColor) {
        this.openedTocHighlightedTextColor = openedTocHighlightedTextColor;
    }

    public boolean isTocItemHighlightEnable() {
        return tocItemHighlightEnable;
    }

    public void setTocItemHighlightEnable(boolean tocItemHighlightEnable) {
        this.tocItemHighlightEnable = tocItemHighlightEnable;
    }

    public boolean isShowGLIconOnGLToc() {
        return showGLIconOnGLToc;
    }

    public void setShowGLIconOnGLToc(boolean showGLIconOnGLToc) {
        this.showGLIconOnGLToc = showGLIconOnGLToc;
    }

    public boolean isShowGuidelineColorOnNavBar() {
        return showGuidelineColorOnNavBar;
    }

    public void setShowGuidelineColorOnNavBar(boolean showGuidelineColorOnNavBar) {
        this.showGuidelineColorOnNavBar = showGuidelineColorOnNavBar;
    }

    public boolean isShowSubjectAreaToolsTOC() {
        return showSubjectAreaToolsTOC;
    }

    public void setShowSubjectAreaToolsTOC(boolean showSubjectAreaToolsTOC) {
        this.showSubjectAreaToolsTOC = showSubjectAreaToolsTOC;
    }

    public boolean isShowGuidelinesToolsTOC() {
        return showGuidelinesToolsTOC;
    }

    public boolean isShowAllToolsTOC() {
        return showAllToolsTOC;
    }

    /**
     * Check whether splash screen will hide after tap or not.
     *
     * @return true if splash screen will hide on tap else false
     */
    public boolean isHideSplashOnTap() {
        // Read with optBoolean, so this is false when hideSplashOnTap is missing from the JSON.
        return hideSplashOnTap;
    }

    public boolean isShowContinueButtonOnSplash() {
        return showContinueButtonOnSplash;
    }

    /**
     * Backed by a required key, so construction fails without it.
     */
    public boolean isShowToolsTypeIcon() {
        return isShowToolsTypeIcon;
    }

    // START : Google Analytics Event
    public boolean isEnableTocEventTracking() {
        return isEnableTocEventTracking;
    }

    public void setEnableTocEventTracking(boolean enableTocEventTracking) {
        isEnableTocEventTracking = enableTocEventTracking;
    }

    public String getTocEventName() {
        return tocEventName;
    }

    public void setTocEventName(String tocEventName) {
        this.tocEventName = tocEventName;
    }

    public String getContentTabAnalyticsLog() {
        return contentTabAnalyticsLog;
    }

    public void setContentTabAnalyticsLog(String contentTabAnalyticsLog) {
        this.contentTabAnalyticsLog = contentTabAnalyticsLog;
    }

    public String getToolsTabAnalyticsLog() {
        return toolsTabAnalyticsLog;
    }

    public void setToolsTabAnalyticsLog(String toolsTabAnalyticsLog) {
        this.toolsTabAnalyticsLog = toolsTabAnalyticsLog;
    }
// END : Google Analytics Event

    public boolean isOpenToolsFromGuidelinesToc() {
        // False when openToolsFromGuidelinesToc is absent from the JSON.
        return openToolsFromGuidelinesToc;
    }
}
