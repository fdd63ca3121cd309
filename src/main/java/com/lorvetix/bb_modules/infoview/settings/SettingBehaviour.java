/*
 * Reads the Settings section of the shared JSON in Constants.BehaviouralAppModuleObject and turns
 * it into view behaviours for the backup, language, font, analytics and content-update blocks of a
 * settings screen. One lazily created instance holds all results. getInstance builds it on the
 * first call, and reset drops it so the next call parses the JSON again. The constructor reads the
 * blocks in a fixed order, building ViewBehavior, TextViewBehavior, ButtonBehavior and
 * SwitchBehavior objects from nested objects. It fills each block's analytics event name and log
 * titles only when that block's event object is enabled. Callers read everything through plain
 * getters, and a missing required key surfaces as a RuntimeException from getInstance.
 */
package com.lorvetix.bb_modules.infoview.settings;

import android.content.Context;

import com.lorvetix.behavior.appbehavior.BackgroundViewHandler;
import com.lorvetix.behavior.appbehavior.CommonStringBehavior;
import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.behavior.appbehavior.CustomViewBehavior;
import com.lorvetix.behavior.appbehavior.HeaderBehavior;
import com.lorvetix.behavior.appbehavior.ResourceNotFoundOrCorruptException;
import com.lorvetix.behavior.viewBehavior.ButtonBehavior;
import com.lorvetix.behavior.viewBehavior.SwitchBehavior;
import com.lorvetix.behavior.viewBehavior.TextViewBehavior;
import com.lorvetix.behavior.viewBehavior.ViewBehavior;
import com.lorvetix.supporting_modules.utils.io.LogCatManager;
import com.lorvetix.tablet_view.AppViewType;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SettingBehaviour extends HeaderBehavior {
    /**
     * JSON keys read from the Settings object and its nested blocks. Each must match the
     * configuration spelling exactly, including lanagueButton and the two Properites keys.
     * Otherwise a required lookup throws, or an optional one falls back to its default.
     */
    private static final String ANDROID_VIEWS_DISPLAY_NAME = "viewsDisplayName";
    private static final String ANALYTICS_ENABLE_DESCRIPTION = "enableGADescription";
    private static final String ANALYTICS_ACTIVE_VIEW = "activeView";
    private static final String ANALYTICS_ACTIVATION_SWITCH = "activationSwitch";
    private static final String ANALYTICS_DESC_TEXT = "analyticsInfoText";
    private static final String SUB_VIEW_SEQUENCE_LIST = "subViewsList";
    public static final String TEXT_COLOR = "textColor";
    private static final String VIEW_PRIMARY_COLOR = "viewPrimaryColor";
    public static final String BG_COLOR = "bgColor";
    private static final String LAST_UPDATE_TEXT = "lastContentText";
    private static final String MANUALLY_UPDATE_BUTTON = "manuallyUpdateButton";
    private static final String UPDATE_INFO_TEXT = "updateInfoText";
    private static final String AUTO_UPDATE_VIEW = "autoUpdateView";
    private static final String AUTO_UPDATE_SWITCH = "autoUpdateSwitch";
    private static final String GOOGLE_ANALYTICS_VIEW = "analyticsView";
    private static final String GOOGLE_ANALYTICS = "GoogleAnalytics";
    private static final String GOOGLE_ANALYTICS_VIEW_GAI_TRACKING_ID = "GAItrackingId";
    private static final String CONTENT_UPDATE_VIEW = "contentUpdateView";
    private static final String GOOGLE_LOG_TITLE = "googleLogTitle";
    private static final String OBJ_GA_EVENT = "googleAnalyticsEvent";
    private static final String EVENT_NAME = "viewName";
    private static final String ENABLE = "enable";
    private static final String LANGUAGE_VIEW = "languageView";
    private static final String LANGUAGE_BUTTON = "lanagueButton";
    private static final String SELECTED_BUTTON_PROPERTIES = "selectedButtonProperites";
    private static final String DESELECTED_BUTTON_PROPERTIES = "deSelectedButtonProperites";
    private static final String SMALL_BUTTON_TEXT = "smallButton";
    private static final String MEDIUM_BUTTON_TEXT = "mediumButton";
    private static final String LARGE_BUTTON_TEXT = "largeButton";
    private static final String HEADING = "heading";
    private static final String BACKUP_VIEW = "backupView";
    private static final String BACKUP_FOLDER_NAME = "android_backupFolderName";
    private static final String MANUAL_BACKUP_BUTTON = "manuallyBackupButton";
    private static final String LAST_BACKUP_TEXT = "lastBackupText";
    private static final String BACKUP_INFO_TEXT = "backupInfoText";
    private static final String AUTO_BACKUP_VIEW = "autoBackupView";
    private static final String AUTO_BACKUP_SWITCH = "autoBackupSwitch";
    private static final String FONT_FEATURE = "fontView";
    private static final String SUB_HEADING = "subHeading";
    private static final String SETTINGS = "Settings";
    private static final String CELL_SEPARATOR_COLOR = "cellSeparatorColor";
    private static final String OLD_BACKUP_FILE_NAME = "android_oldBackupFileName";
    private static final String OLD_BACKUP_FOLDER_NAME = "android_oldBackupFolderName";
    private static final String NEW_BACKUP_FILE_NAME = "android_newBackupFileName";
    private static final String IS_CONTENT_INTERACTIVE_NB_SHIFTED_TO_TOOL = "isContentInteractiveNBShiftedToTool";
    private static final String MAIN_VIEW_BG_COLOR = "mainViewBgColor";
    private static final String MAIN_VIEW_STROKE_WIDTH = "android_mainViewStrokeWidth";
    private static final String MAIN_VIEW_STROKE_COLOR = "android_mainViewStrokeColor";
    private static final String NETWORK_SELECTION_SWITCH = "networkSelectionSwitch";
    private static final String NETWORK_SELECTION_SUB_HEADER = "networkSelectionView";
    /**
     * Shared instance. Only getInstance sets it and only reset clears it.
     */
    private static SettingBehaviour instance;
    private ViewBehavior backupBlockBehavior;
    private TextViewBehavior backupMainHeadingTextView;
    private SwitchBehavior backupSwitchBehavior;
    private ButtonBehavior backupManualButton;
    private TextViewBehavior backupSubHeadingTextView, backupDescriptionText;
    private TextViewBehavior lastBackupTextBehavior;
    private ViewBehavior languageBlockBehavior;
    private TextViewBehavior languageMainHeadingTextView;
    private ButtonBehavior languageButtonBehavior;
    private ViewBehavior fontViewBlock;
    private ButtonBehavior fontViewSelectedButtonProperties;
    private ButtonBehavior fontViewDeSelectedButtonProperties;
    private TextViewBehavior fontViewMainHeadingTextView;
    private ViewBehavior analyticsViewBlock;
    private TextViewBehavior analyticsMainHeadingTextView;
    private TextViewBehavior analyticsSubHeadingTextView;
    private SwitchBehavior analyticsSwitchBehavior;
    private TextViewBehavior analyticsDescTextView;
    /**
     * Taken from the required GAItrackingId key of the analyticsView block.
     */
    private String AnalyticsTrackingId;
    private ViewBehavior contentUpdateViewBlock;
    private TextViewBehavior contentUpdateMainHeadingTextView;
    private TextViewBehavior contentUpdateSubHeadingTextView;
    private TextViewBehavior contentUpdateLastUpdateTextView;
    private ButtonBehavior contentUpdateManualButton;
    private TextViewBehavior contentUpdateDescTextview;
    private SwitchBehavior contentUpdateSwitch;
    /**
     * Sub-view names copied from subViewsList in array order, with duplicates kept as they appear.
     */
    private ArrayList<String> viewSequenceList;
    private ButtonBehavior fontViewSmallButtonButton, fontViewMediumButtonButton, fontViewLargeButtonButton;
    private JSONArray analyticsScreenName;
    private boolean isEnableNetworkSelectionSwitchEventTracking;
    private String networkSelectionEventName;
    /**
     * Set only when contentUpdateView has an enabled googleAnalyticsEvent object. Otherwise the
     * flag stays false and the strings stay null.
     */
    private boolean isEnableContentUpdateSwitchEventTracking;
    private String contentUpdateEventName;
    private String contentUpdateSwitchButtonAnalyticsLog;

    /**
     * Parses every Settings block in turn. The first required key that is missing or has the wrong
     * type raises JSONException. That exception is logged and replaced by
     * ResourceNotFoundOrCorruptException, so no partly built instance reaches getInstance. The
     * parent constructor receives the same module object and the Settings section name.
     */
    private SettingBehaviour(Context context) throws ResourceNotFoundOrCorruptException {
        super(context, Constants.BehaviouralAppModuleObject, SETTINGS);
        try {
            // getJSONObject throws when Settings is absent, so the whole section is required.
            JSONObject settingsObject = Constants.BehaviouralAppModuleObject.getJSONObject(SETTINGS);
            backgroundImage = BackgroundViewHandler.init(settingsObject);

            JSONObject primaryColorObject = settingsObject.getJSONObject(VIEW_PRIMARY_COLOR);
            primaryColorObject.getBoolean(ENABLE);
            new TextViewBehavior(context, primaryColorObject.getJSONObject(HEADING));
            new TextViewBehavior(context, primaryColorObject.getJSONObject(SUB_HEADING));


            // getStrings and getColors come from the parent class. Their results feed the sequence
            // list and the separator colours.
            String[] viewList = getStrings(settingsObject
                    .getJSONArray(SUB_VIEW_SEQUENCE_LIST));

            int[] objCellSeparatorColor = getColors(settingsObject.getJSONArray(CELL_SEPARATOR_COLOR));
            // Only the first entry of this array is read back, through getCellSeparatorColor.
            cellSeparatorColor =objCellSeparatorColor;
            viewSequenceList = new ArrayList<String>();
            Collections
                    .addAll(viewSequenceList, viewList);

            // In backupView only the backup folder name is required. The interactive flag and the
            // old and new file names use opt lookups, so a missing key gives false or an empty
            // string instead of an error.
            JSONObject backupObject = settingsObject.getJSONObject(BACKUP_VIEW);
            contentInteractiveNBShiftedToTool = backupObject.optBoolean(IS_CONTENT_INTERACTIVE_NB_SHIFTED_TO_TOOL);
            backUpFolder = backupObject.getString(BACKUP_FOLDER_NAME);
            newBackupFileName = backupObject.optString(NEW_BACKUP_FILE_NAME);
            oldBackUpFolderName = backupObject.optString(OLD_BACKUP_FOLDER_NAME);
            oldBackUpFileName = backupObject.optString(OLD_BACKUP_FILE_NAME);

            // Every block builds its container style the same way: background colours are
            // required, while stroke colours and widths are optional. When a block has no stroke,
            // optJSONArray returns null and that null is what getColors and getInts receive.
            backupBlockBehavior = new ViewBehavior(getColors(backupObject.getJSONArray(MAIN_VIEW_BG_COLOR)), getColors(backupObject.optJSONArray(MAIN_VIEW_STROKE_COLOR)), getInts(backupObject.optJSONArray(MAIN_VIEW_STROKE_WIDTH)));
            backupMainHeadingTextView = new TextViewBehavior(context, backupObject.getJSONObject(HEADING));
            backupSwitchBehavior = new SwitchBehavior(context, backupObject.getJSONObject(AUTO_BACKUP_SWITCH));
            backupManualButton = new ButtonBehavior(context, backupObject.getJSONObject(MANUAL_BACKUP_BUTTON));
            backupSubHeadingTextView = new TextViewBehavior(context, backupObject.getJSONObject(AUTO_BACKUP_VIEW));
            backupDescriptionText = new TextViewBehavior(context, backupObject.getJSONObject(BACKUP_INFO_TEXT));
            lastBackupTextBehavior = new TextViewBehavior(context, backupObject.getJSONObject(LAST_BACKUP_TEXT));
            contentInteractiveNBShiftedToTool = backupObject.optBoolean(IS_CONTENT_INTERACTIVE_NB_SHIFTED_TO_TOOL);

            // The backup result messages come from the shared CommonStringBehavior instance, not
            // from the Settings JSON.
            backupSuccessText = CommonStringBehavior.getInstance().getBackupSuccessText();
            backupFailedText = CommonStringBehavior.getInstance().getBackupFailedText();

            // Event tracking follows one pattern per block. The googleAnalyticsEvent object is
            // optional and its enable flag defaults to false. Only when enable is true do viewName
            // and each control's googleLogTitle become required. For example, enable true with no
            // googleLogTitle on manuallyBackupButton makes getString throw, and construction
            // fails.
            JSONObject backupEvent = backupObject.optJSONObject(OBJ_GA_EVENT);
            if (backupEvent != null) {
                isEnableBackupSwitchEventTracking = backupEvent.optBoolean(ENABLE);
                if (isEnableBackupSwitchEventTracking) {
                    backupSwitchEventName = backupEvent.getString(EVENT_NAME);
                    // Re-reads the switch and button objects already used above, this time only
                    // for their log titles.
                    backupSwitchButtonAnalyticsLog = backupObject.getJSONObject(AUTO_BACKUP_SWITCH).getString(GOOGLE_LOG_TITLE);
                    manualBackupButtonAnalyticsLog = backupObject.getJSONObject(MANUAL_BACKUP_BUTTON).getString(GOOGLE_LOG_TITLE);
                }
            }

            // The language block needs a heading and the lanagueButton object, plus the usual
            // container colours.
            JSONObject languageObject = settingsObject.getJSONObject(LANGUAGE_VIEW);
            languageBlockBehavior = new ViewBehavior(getColors(languageObject.getJSONArray(MAIN_VIEW_BG_COLOR)), getColors(languageObject.optJSONArray(MAIN_VIEW_STROKE_COLOR)), getInts(languageObject.optJSONArray(MAIN_VIEW_STROKE_WIDTH)));
            languageMainHeadingTextView = new TextViewBehavior(context, languageObject.getJSONObject(HEADING));
            languageButtonBehavior = new ButtonBehavior(context, languageObject.getJSONObject(LANGUAGE_BUTTON));

            JSONObject fontObject = settingsObject.getJSONObject(FONT_FEATURE);
            fontViewBlock = new ViewBehavior(getColors(fontObject.getJSONArray(MAIN_VIEW_BG_COLOR)), getColors(fontObject.optJSONArray(MAIN_VIEW_STROKE_COLOR)), getInts(fontObject.optJSONArray(MAIN_VIEW_STROKE_WIDTH)));
            // The selected and deselected styles are shared by the font size buttons. The small,
            // medium and large buttons below each get their own object.
            fontViewSelectedButtonProperties = new ButtonBehavior(context, fontObject.getJSONObject(SELECTED_BUTTON_PROPERTIES));
            fontViewDeSelectedButtonProperties = new ButtonBehavior(context, fontObject
                    .getJSONObject(DESELECTED_BUTTON_PROPERTIES));
            fontViewMainHeadingTextView = new TextViewBehavior(context, fontObject.getJSONObject(HEADING));

            //Small Button in Font Feature
            fontViewSmallButtonButton = new ButtonBehavior(context, fontObject
                    .getJSONObject(SMALL_BUTTON_TEXT));

            //Medium Button in Font Feature
            fontViewMediumButtonButton = new ButtonBehavior(context, fontObject
                    .getJSONObject(MEDIUM_BUTTON_TEXT));

            //Large Button in Font Feature
            fontViewLargeButtonButton = new ButtonBehavior(context, fontObject
                    .getJSONObject(LARGE_BUTTON_TEXT));
            // With font tracking enabled, each of the three size buttons must carry a
            // googleLogTitle.
            JSONObject fontEvent = fontObject.optJSONObject(OBJ_GA_EVENT);
            if (fontEvent != null) {
                isEnableFontEventTracking = fontEvent.optBoolean(ENABLE);
                if (isEnableFontEventTracking) {
                    // viewName becomes the event name reported for any of the three size buttons.
                    fontEventName = fontEvent.getString(EVENT_NAME);
                    smallButtonAnalyticsLog = fontObject.getJSONObject(SMALL_BUTTON_TEXT).getString(GOOGLE_LOG_TITLE);
                    mediamButtonAnalyticsLog = fontObject.getJSONObject(MEDIUM_BUTTON_TEXT).getString(GOOGLE_LOG_TITLE);
                    largeButtonAnalyticsLog = fontObject.getJSONObject(LARGE_BUTTON_TEXT).getString(GOOGLE_LOG_TITLE);
                }
            }
            JSONObject analyticsObject = settingsObject.getJSONObject(GOOGLE_ANALYTICS_VIEW);
            analyticsViewBlock = new ViewBehavior(getColors(analyticsObject.getJSONArray(MAIN_VIEW_BG_COLOR)), getColors(analyticsObject.optJSONArray(MAIN_VIEW_STROKE_COLOR)), getInts(analyticsObject.optJSONArray(MAIN_VIEW_STROKE_WIDTH)));
            analyticsMainHeadingTextView = new TextViewBehavior(context, analyticsObject.getJSONObject(HEADING));
            analyticsSubHeadingTextView = new TextViewBehavior(context, analyticsObject.getJSONObject(ANALYTICS_ACTIVE_VIEW));
            analyticsSwitchBehavior = new SwitchBehavior(context,
                    analyticsObject.getJSONObject(ANALYTICS_ACTIVATION_SWITCH));
            // Stores the opposite of the default given in activationSwitch. A JSON default of on
            // becomes off and the reverse, so callers of getAnalyticsSwitchBehavior see the
            // inverted value.
            analyticsSwitchBehavior.setByDefaultOn(!analyticsSwitchBehavior.isByDefaultOn());

            analyticsDescTextView = new TextViewBehavior(context,
                    analyticsObject.getJSONObject(ANALYTICS_DESC_TEXT));
            // enableGADescription is required, and its value decides whether the description text
            // is visible.
            analyticsDescTextView.setVisible(analyticsObject.getBoolean(ANALYTICS_ENABLE_DESCRIPTION));

            AnalyticsTrackingId = analyticsObject.getString(GOOGLE_ANALYTICS_VIEW_GAI_TRACKING_ID);
            // The screen-name list comes from the top-level GoogleAnalytics object, not from
            // Settings. If that object or its viewsDisplayName array is missing, the list stays
            // null and parsing continues.
            JSONObject googleAnalyticsObject = Constants.BehaviouralAppModuleObject.optJSONObject("GoogleAnalytics");
            analyticsScreenNameList = googleAnalyticsObject != null ? googleAnalyticsObject.optJSONArray(ANDROID_VIEWS_DISPLAY_NAME) : null;

            JSONObject analyticsEvent = analyticsObject.optJSONObject(OBJ_GA_EVENT);
            if (analyticsEvent != null) {
                isEnableAnalyticsSwitchEventTracking = analyticsEvent.optBoolean(ENABLE);
                if (isEnableAnalyticsSwitchEventTracking) {
                    // Tracking for this block covers only the activation switch, so only that
                    // switch needs a log title.
                    analyticsEventName = analyticsEvent.getString(EVENT_NAME);
                    analyticsSwitchButtonAnalyticsLog = analyticsObject.getJSONObject(ANALYTICS_ACTIVATION_SWITCH).getString(GOOGLE_LOG_TITLE);
                }
            }
            // contentUpdateView also holds the network selection sub-heading and switch, so both
            // are required in this block.
            JSONObject objContentUpdate = settingsObject.getJSONObject(CONTENT_UPDATE_VIEW);
            contentUpdateViewBlock = new ViewBehavior(getColors(objContentUpdate.getJSONArray(MAIN_VIEW_BG_COLOR)), getColors(objContentUpdate.optJSONArray(MAIN_VIEW_STROKE_COLOR)), getInts(objContentUpdate.optJSONArray(MAIN_VIEW_STROKE_WIDTH)));
            contentUpdateMainHeadingTextView = new TextViewBehavior(context, objContentUpdate.getJSONObject(HEADING));
            contentUpdateSubHeadingTextView = new TextViewBehavior(context, objContentUpdate.getJSONObject(AUTO_UPDATE_VIEW));
            contentUpdateLastUpdateTextView = new TextViewBehavior(context, objContentUpdate.getJSONObject(LAST_UPDATE_TEXT));
            contentUpdateManualButton = new ButtonBehavior(context, objContentUpdate.getJSONObject(MANUALLY_UPDATE_BUTTON));
            contentUpdateDescTextview = new TextViewBehavior(context, objContentUpdate.getJSONObject(UPDATE_INFO_TEXT));
            contentUpdateSwitch = new SwitchBehavior(context, objContentUpdate.getJSONObject(AUTO_UPDATE_SWITCH));
            // These two are stored in fields declared further down; field position does not affect
            // when they are assigned.
            networkSelectionSubHeadingTextView = new TextViewBehavior(context, objContentUpdate.getJSONObject(NETWORK_SELECTION_SUB_HEADER));
            networkSelectionSwitch = new SwitchBehavior(context, objContentUpdate.getJSONObject(NETWORK_SELECTION_SWITCH));
            // With tracking enabled, the auto-update switch, the manual update button and the
            // network selection switch each need a googleLogTitle. All three share the one
            // viewName.
            JSONObject objGAEvent = objContentUpdate.optJSONObject(OBJ_GA_EVENT);
            if (objGAEvent != null) {
                isEnableContentUpdateSwitchEventTracking = objGAEvent.optBoolean(ENABLE);
                if (isEnableContentUpdateSwitchEventTracking) {
                    contentUpdateEventName = objGAEvent.getString(EVENT_NAME);
                    contentUpdateSwitchButtonAnalyticsLog = objContentUpdate.getJSONObject(AUTO_UPDATE_SWITCH).getString(GOOGLE_LOG_TITLE);
                    contentUpdateManualButtonAnalyticsLog = objContentUpdate.getJSONObject(MANUALLY_UPDATE_BUTTON).getString(GOOGLE_LOG_TITLE);
                    networkSelectionSwitchButtonAnalyticsLog = objContentUpdate.getJSONObject(NETWORK_SELECTION_SWITCH).getString(GOOGLE_LOG_TITLE);
                }
            }

            // Runs last and only in tablet mode. It calls the inherited
            // removeNavigationHomeBackObjects after every block has parsed.
            if (AppViewType.getInstance(context).isTabletModeActivated()) {
                removeNavigationHomeBackObjects();
            }

        } catch (JSONException e) {
            // The JSONException is logged here because it is not passed to the new exception.
            LogCatManager.printLog(e);
            throw new ResourceNotFoundOrCorruptException();
        }
    }

    /**
     * Filled by the constructor. The tracking flags and log titles stay false or null when a
     * block's event object is missing or disabled.
     */
    private String backupSuccessText, backupFailedText;
    private boolean isEnableBackupSwitchEventTracking;
    private String backupSwitchButtonAnalyticsLog;
    private String manualBackupButtonAnalyticsLog;
    private String mediamButtonAnalyticsLog;
    private String largeButtonAnalyticsLog;
    private boolean isEnableFontEventTracking;
    private String fontEventName;
    private String smallButtonAnalyticsLog;
    private JSONArray analyticsScreenNameList;
    private boolean isEnableAnalyticsSwitchEventTracking;
    private String analyticsEventName;
    private String analyticsSwitchButtonAnalyticsLog;
    /**
     * Holds the manuallyUpdateButton log title read during construction.
     */
    public String getContentUpdateManualButtonAnalyticsLog() {
        return contentUpdateManualButtonAnalyticsLog;
    }

    /**
     * This is the only setter for a log title. It overwrites the value for every later user of the
     * shared instance.
     */
    public void setContentUpdateManualButtonAnalyticsLog(String contentUpdateManualButtonAnalyticsLog) {
        this.contentUpdateManualButtonAnalyticsLog = contentUpdateManualButtonAnalyticsLog;
    }

    private String contentUpdateManualButtonAnalyticsLog;

    private String backUpFolder;
    private int[] cellSeparatorColor;

    /**
     * Built by BackgroundViewHandler.init from the Settings object, and replaceable through
     * setBackgroundImage.
     */
    private CustomViewBehavior backgroundImage;

    private String oldBackUpFolderName;
    private String newBackupFileName;
    private String oldBackUpFileName;
    /**
     * Assigned twice during construction from the same optional key, so it is false when the key
     * is absent.
     */
    private boolean contentInteractiveNBShiftedToTool;
    private TextViewBehavior networkSelectionSubHeadingTextView;
    private SwitchBehavior networkSelectionSwitch;
    private String networkSelectionSwitchButtonAnalyticsLog;


    /**
     * Creates the instance on the first call and returns it afterward. The context matters only on
     * that first call, and later calls ignore theirs. A configuration failure is wrapped in
     * RuntimeException and instance stays null, so the next call parses the JSON again.
     */
    public static SettingBehaviour getInstance(Context context) {
        if (instance == null) {
            try {
                instance = new SettingBehaviour(context);
            } catch (ResourceNotFoundOrCorruptException e) {
                throw new RuntimeException(e);
            }
        }
        return instance;
    }

    /**
     * After this, the next getInstance call re-reads Constants.BehaviouralAppModuleObject and
     * builds fresh behaviour objects.
     */
    public static void reset() {
        instance = null;
    }

    /**
     * Both backup messages come from CommonStringBehavior as it stood when this instance was
     * built.
     */
    public String getBackupSuccessText() {
        return backupSuccessText;
    }

    public String getBackupFailedText() {
        return backupFailedText;
    }


    /**
     * Required value from android_backupFolderName, so it is never missing on a constructed
     * instance.
     */
    public String getBackUpFolder() {
        return backUpFolder;
    }

    /**
     * The old folder name and the old and new file names may be empty strings when the keys are
     * absent.
     */
    public String getOldBackUpFolderName() {
        return oldBackUpFolderName;
    }

    public String getOldBackUpFileName() {
        return oldBackUpFileName;
    }

    public String getNewBackupFileName() {
        return newBackupFileName;
    }

    public ButtonBehavior getBackupManualButton() {
        return backupManualButton;
    }


    public TextViewBehavior getBackupDescriptionText() {
        return backupDescriptionText;
    }

    public TextViewBehavior getBackupSubHeadingTextView() {
        return backupSubHeadingTextView;
    }

    public TextViewBehavior getBackupMainHeadingTextView() {
        return backupMainHeadingTextView;
    }

    public ViewBehavior getBackupBlockBehavior() {
        return backupBlockBehavior;
    }

    public TextViewBehavior getLastBackupTextBehavior() {
        return lastBackupTextBehavior;
    }

    public TextViewBehavior getLanguageMainHeadingTextView() {
        return languageMainHeadingTextView;
    }

    public ViewBehavior getLanguageBlockBehavior() {
        return languageBlockBehavior;
    }

    public ButtonBehavior getLanguageButtonBehavior() {
        return languageButtonBehavior;
    }

    public ViewBehavior getFontViewBlock() {
        return fontViewBlock;
    }

    /**
     * Returned as TextViewBehavior although it is built as a ButtonBehavior. ButtonBehavior is
     * therefore a TextViewBehavior, and callers see only that type.
     */
    public TextViewBehavior getFontViewSelectedButtonProperties() {
        return fontViewSelectedButtonProperties;
    }

    public TextViewBehavior getFontViewDeSelectedButtonProperties() {
        return fontViewDeSelectedButtonProperties;
    }

    public ViewBehavior getAnalyticsViewBlock() {
        return analyticsViewBlock;
    }

    public TextViewBehavior getAnalyticsMainHeadingTextView() {
        return analyticsMainHeadingTextView;
    }

    public TextViewBehavior getAnalyticsSubHeadingTextView() {
        return analyticsSubHeadingTextView;
    }

    /**
     * Its default is the inverse of the one in the JSON; see the constructor.
     */
    public SwitchBehavior getAnalyticsSwitchBehavior() {
        return analyticsSwitchBehavior;
    }

    public TextViewBehavior getAnalyticsDescTextView() {
        return analyticsDescTextView;
    }

    public String getAnalyticsTrackingId() {
        return AnalyticsTrackingId;
    }

    /**
     * Returns the stored list itself, so a caller's change is seen by every user of the shared
     * instance.
     */
    public ArrayList<String> getViewSequenceList() {
        return viewSequenceList;
    }

    public ButtonBehavior getFontViewSmallButtonButton() {
        return fontViewSmallButtonButton;
    }

    public ButtonBehavior getFontViewMediumButtonButton() {
        return fontViewMediumButtonButton;
    }

    public ButtonBehavior getFontViewLargeButtonButton() {
        return fontViewLargeButtonButton;
    }

    public TextViewBehavior getFontViewMainHeadingTextView() {
        return fontViewMainHeadingTextView;
    }

    public ViewBehavior getContentUpdateViewBlock() {
        return contentUpdateViewBlock;
    }

    public TextViewBehavior getContentUpdateMainHeadingTextView() {
        return contentUpdateMainHeadingTextView;
    }

    public TextViewBehavior getContentUpdateSubHeadingTextView() {
        return contentUpdateSubHeadingTextView;
    }

    public SwitchBehavior getContentUpdateSwitch() {
        return contentUpdateSwitch;
    }

    public TextViewBehavior getContentUpdateLastUpdateTextView() {
        return contentUpdateLastUpdateTextView;
    }

    public ButtonBehavior getContentUpdateManualButton() {
        return contentUpdateManualButton;
    }

    public TextViewBehavior getContentUpdateDescTextview() {
        return contentUpdateDescTextview;
    }

    public SwitchBehavior getBackupSwitchBehavior() {
        return backupSwitchBehavior;
    }

    /**
     * Null when the top-level GoogleAnalytics object or its viewsDisplayName array is absent.
     */
    public JSONArray getAnalyticsScreenNameList() {
        return analyticsScreenNameList;
    }
    public boolean isEnableFontEventTracking() {
        return isEnableFontEventTracking;
    }

    /**
     * Null unless font tracking is enabled; check isEnableFontEventTracking first.
     */
    public String getFontEventName() {
        return fontEventName;
    }

    public String getSmallButtonAnalyticsLog() {
        return smallButtonAnalyticsLog;
    }
    /**
     * Log title of the medium font button. It is null unless font tracking is enabled.
     */
    public String getMediamButtonAnalyticsLog() {
        return mediamButtonAnalyticsLog;
    }

    public String getLargeButtonAnalyticsLog() {
        return largeButtonAnalyticsLog;
    }

    public boolean isEnableAnalyticsSwitchEventTracking() {
        return isEnableAnalyticsSwitchEventTracking;
    }

    public String getAnalyticsEventName() {
        return analyticsEventName;
    }

    public String getAnalyticsSwitchButtonAnalyticsLog() {
        return analyticsSwitchButtonAnalyticsLog;
    }

    /**
     * When this is true, the content-update event name and the switch, manual button and network
     * selection log titles are all set.
     */
    public boolean isEnableContentUpdateSwitchEventTracking() {
        return isEnableContentUpdateSwitchEventTracking;
    }

    public String getContentUpdateEventName() {
        return contentUpdateEventName;
    }

    public String getContentUpdateSwitchButtonAnalyticsLog() {
        return contentUpdateSwitchButtonAnalyticsLog;
    }

    /**
     * When this is true, the backup event name and both backup log titles are set.
     */
    public boolean isEnableBackupSwitchEventTracking() {
        return isEnableBackupSwitchEventTracking;
    }

    public String getBackupSwitchEventName() {
        return backupSwitchEventName;
    }

    public String getBackupSwitchButtonAnalyticsLog() {
        return backupSwitchButtonAnalyticsLog;
    }
    /**
     * Null unless backup tracking is enabled.
     */
    public String getManualBackupButtonAnalyticsLog() { return manualBackupButtonAnalyticsLog; }

    private String backupSwitchEventName;
    public CustomViewBehavior getBackgroundImage() {
        return backgroundImage;
    }

    /**
     * Replaces the background for every user of the shared instance until reset.
     */
    public void setBackgroundImage(CustomViewBehavior backgroundImage) {
        this.backgroundImage = backgroundImage;
    }

    public TextViewBehavior getNetworkSelectionSubHeadingTextView() {
        return networkSelectionSubHeadingTextView;
    }

    public SwitchBehavior getNetworkSelectionSwitch() {
        return networkSelectionSwitch;
    }

    /**
     * Set only when content-update tracking is enabled.
     */
    public String getNetworkSelectionSwitchButtonAnalyticsLog() {
        return networkSelectionSwitchButtonAnalyticsLog;
    }

    /**
     * False when the backupView key is absent.
     */
    public boolean isContentInteractiveNBShiftedToTool() {
        return contentInteractiveNBShiftedToTool;
    }

    /**
     * Exposes only the first separator colour, so the parsed array must hold at least one entry or
     * this throws ArrayIndexOutOfBoundsException.
     */
    public int getCellSeparatorColor() {
        return cellSeparatorColor[0];
    }
}
