/*
 * Holds the app-wide integer ids, request codes and analytics screen-name strings. Also keeps
 * static state parsed from JSON behavioral files, with helpers for resource paths, dialogs, the
 * keyboard and density math. initInitialData reads multiLang.json from the base files folder,
 * settles the current language, then loads that language folder's behavioral files into the static
 * JSON objects and overwrites the screen-name strings from the analytics list. Nearly every path
 * helper builds on getResoursePath, which appends the current language code to the app's files
 * folder, so the language must be set before any path is built. clearBehaviorStaticData empties
 * the static state of the module behavior classes.
 */
package com.lorvetix.behavior.appbehavior;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.lorvetix.app_start_modules.disclaimer.DisclaimerBehavior;
import com.lorvetix.app_start_modules.rate_pop_up.RatePopupBehavior;
import com.lorvetix.app_start_modules.subject_area_popup.SubjectAreaPopupViewBehavior;
import com.lorvetix.app_start_modules.user_guide_tutorial.UserGuideBehaviour;
import com.lorvetix.bb_modules.bookmarks.BookmarkBehavior;
import com.lorvetix.bb_modules.bottom_tab_bar.TabBarBehavior;
import com.lorvetix.bb_modules.content.content_view.ContentViewBehavior;
import com.lorvetix.bb_modules.content.content_view.wordsToRecall.WordToRecallBehaviour;
import com.lorvetix.bb_modules.home.home_screen_association.guideline.GuidelineHomeViewBehaviour;
import com.lorvetix.bb_modules.home.home_screen_association.guideline.GuidelinesInfoBehaviour;
import com.lorvetix.bb_modules.home.home_screen_association.subject_area.SubjectAreaTOCViewBehaviour;
import com.lorvetix.bb_modules.home.home_screen_association.tools_and_extra.GuidelinesExtraIconsBehaviour;
import com.lorvetix.bb_modules.home.home_screen_association.tools_and_extra.LandingPageBehavior;
import com.lorvetix.bb_modules.imprint.common_behaviour.ImprintBehaviour;
import com.lorvetix.bb_modules.infoview.bbtools.BBAppsBehaviour;
import com.lorvetix.bb_modules.infoview.calendar.CalendarTocBehaviour;
import com.lorvetix.bb_modules.infoview.how_to_use.HowToUseBehaviour;
import com.lorvetix.bb_modules.infoview.infoviewscreen.InfoViewBehaviour;
import com.lorvetix.bb_modules.infoview.jumping.CrossAppBehaviour;
import com.lorvetix.bb_modules.infoview.settings.SettingBehaviour;
import com.lorvetix.bb_modules.login.LoginBehaviour;
import com.lorvetix.bb_modules.login.LoginPrefrencesHandler;
import com.lorvetix.bb_modules.login.docheck.DocCheckBehavior;
import com.lorvetix.bb_modules.newstool.NewsContentBehaviour;
import com.lorvetix.bb_modules.newstool.NewsToolBehaviour;
import com.lorvetix.bb_modules.newstool.NewsToolProfile;
import com.lorvetix.bb_modules.notes.NotesBehavior;
import com.lorvetix.bb_modules.search.SearchBehavior;
import com.lorvetix.bb_modules.toc.fach_info_toc.FachInfoTocBehavior;
import com.lorvetix.bb_modules.toc.main_toc.TocBehavior;
import com.lorvetix.bb_modules.toc.main_toc.ToolTOCItemDesign;
import com.lorvetix.extra_modules.ad_slider.SponsorImageBehaviour;
import com.lorvetix.extra_modules.classicView.ClassicViewBehaviour;
import com.lorvetix.extra_modules.clockDrawing.DrawImageBehaviour;
import com.lorvetix.extra_modules.email_alert.AlertEmailBehaviour;
import com.lorvetix.extra_modules.glossar.GlossarBehavior;
import com.lorvetix.extra_modules.member.MemberBehavior;
import com.lorvetix.extra_modules.product.ProductBehavior;
import com.lorvetix.extra_modules.sponsor.SponsorBehavior;
import com.lorvetix.extra_modules.support.SupportBehaviour;
import com.lorvetix.extra_modules.video_detail.VideoDetailsViewBehavior;
import com.lorvetix.extra_modules.video_list.VideoManagerBehavior;
import com.lorvetix.extra_modules.visionTest.VisionTest;
import com.lorvetix.labormedizin_pocket.GCMBehaviour;
import com.lorvetix.labormedizin_pocket.R;
import com.lorvetix.supporting_modules.bb_update_views.BBUpdateViewBehaviour;
import com.lorvetix.supporting_modules.dataholders.BitmapsHolder;
import com.lorvetix.supporting_modules.dialog.Callback;
import com.lorvetix.supporting_modules.dialog.MessageAlertDialog;
import com.lorvetix.supporting_modules.dialog.ProgressDialog;
import com.lorvetix.supporting_modules.get_more_view.DownloadViewBehaviour;
import com.lorvetix.supporting_modules.user_account.RegistrationBehavior;
import com.lorvetix.supporting_modules.user_account.UserAccountCommonString;
import com.lorvetix.supporting_modules.user_account.UserAccountSponsorBehavior;
import com.lorvetix.supporting_modules.user_account.UserActivationBehavior;
import com.lorvetix.supporting_modules.user_account.UserProfileViewBehavior;
import com.lorvetix.supporting_modules.user_account.UserProfileViewerBehavior;
import com.lorvetix.supporting_modules.utils.io.FontsOverride;
import com.lorvetix.supporting_modules.utils.io.JSONReader;
import com.lorvetix.tablet_view.AppViewType;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every member is static except contextAppCompatActivity, so callers use the class by name. Its
 * mutable static fields act as process-wide shared state that any screen may read or overwrite.
 */
public class Constants {

    /**
     * Screen identifiers compared as plain ints. getMasterViewList keys on a subset of them, and
     * callers tell screens apart only by these numbers.
     */
    public static final int VIEWID_VIDEO_LIST_TUTORIAL = 26;
    public static final int VIEWID_DRAW_IMAGE = 3001;
    /**
     * The values sit in separate bands rather than one sequence: single and double digits, the
     * 1000s, 2000s, 3000s, 4001–4008 for the user-account screens, 5000s and 6000s, plus 22222,
     * 33333 and 111111 standing alone. Code that switches on them must list each value and cannot
     * rely on ranges.
     */
    public static final int
            VIEWID_VIDEO_DETAILS_VIEW = 31,
            VIEWID_SOCIAL_MEDIA = 32,
            VIEWID_SEARCH = 3, VIEWID_TABBAR = 2003,
            VIEWID_HOW_TO_USE = 12, VIEWID_IMPRINT = 11, VIEWID_MORE_GUIDELINE = 8, VIEWID_INFOVIEW = 6,
            VIEWID_USERGUIDE = 16, VIEWID_GLOSSOR = 20, VIEWID_CROSSAPP = 1005, VIEWID_PERTICULAR_TOOL_TOC = 1017,
            VIEWID_CUSTOM_GRID_FOLDER_VIEW = 1020,
            VIEWID_MEMBER = 19, VIEWID_QUICK_DRUG_VIEW = 29, VIEWID_BBAPPS = 15, VIEWID_CALENDAR = 17, VIEWID_SUPPORT = 18, VIEWID_SETTING = 10,
            VIEWID_MULTI_PAGE_IMPRESSUM = 24, VIEWID_AUDIO_TUTORIAL = 2002, VIEWID_SPONSOR = 21,
            VIEWID_CLASSIC_VIEW = 22, VIEWID_LIBRARY = 23, VIEWID_SHOW_INIT_VIEW = 33333,
            VIEWID_BOOKMARK = 5, VIEWID_HISTORY = 6004, VIEWID_FOLDER_VIEW_PAGE = 6002, VIEWID_PRODUCT_PAGE = 25, VIEWID_TOC = 2, VIEWID_EMPTY_MASTERVIEW = 111111,
            VIEWID_CONTENT = 9,
            VIEWID_HOME = 1, VIEWID_NEWSTOOL = 13, VIEWID_NEWSTOOL_CONTENT = 14, VIEWID_NOTE = 4, VIEWID_VALDOXAN = 2010,
            VIEWID_LANDING_VIEW_PAGE = 3004, VIEWID_HEALTH_CHECKUP = 1035, VIEWID_POWER_OFF = 1030, VIEWID_CALL = 1031, VIEWID_ESC_CALENDAR = 1036,
            VIEWID_VIDEO_MANAGER = 30, VIEWID_VIDEO_TUTORIAL = 2001, VIEWID_CUSTOM_CONTENT_VIEW = 5010,
            VIEWID_CONTENT_TOOL_VIEW_WITH_WEBSERVICE = 5011, VIEWID_DOWNLOAD_VIEW = 6003, VIEWID_CONTENT_VIEW = 2008,
            VIEWID_LOGIN = 7, VIEWID_FAQ_TOC = 5001, VIEWID_FAQ_CONTENT_VIEW = 5005, VIEWID_FACH_INFO_TOC = 5002,
            VIEWID_RESOURCE_CENTER_TOC = 5008, VIEWID_RATGEBER_TOC = 5003, VIEWID_RATGEBER_CONTENT_VIEW = 5004,
            VIEWID_FACH_INFO_CONTENT_VIEW = 5006, VIEWID_LIEFERE = 5009, VIEWID_BB_UPDATE_VIEW = 2009,
            VIEWID_RESOURCE_CENTER_CONTENT_VIEW = 5007, VIEWID_FILTERED_TOOLS_VIEW = 5020,
            VIEWID_PDF_MANAGER = 5012, VIEWID_SUBJECT_AREA_POPUP = 3002, VIEWID_GUIDELINES_PDF_TOC = 5013,
            VIEWID_UA_ACCOUNT_ACTIVATION = 4001, VIEWID_UA_SPONSOR_PROFILE = 4002, VIEWID_UA_WELCOME_PAGE = 4003,
            VIEWID_UA_USER_PROFILE = 4004, VIEWID_UA_SETTING = 4007,
            VIEWID_UA_PROFILE_VIEWER = 4005, VIEWID_UA_LOGIN = 4006, VIEWID_UA_REGISTRATION = 4008,
            VIEWID_PDF_GENERATOR = 1021, VIEWID_DUAL_SEARCH = 3003,
            VIEWID_TOC_ALL_TOOL = 1018, VIEWID_INTERACTIVE_TOOLS_VIEW = 1019, VIEWID_TOOL_HTML_VIEW = 92, VIEWID_SUBJECT_AREA_HOME = 22222
            ;
    /**
     * Keys of the sub-objects that initInitialData pulls out of the "appModules" object. Each key
     * must be present in BehavioralFile.json, or getJSONObject throws a JSONException and
     * initialization fails.
     */
    private static final String HOME_VIEW_CONTROLLER = "Home",
            LOGINMODULE = "Login", EXTRA = "Extra", NEWS_TOOLS = "NewsTools",
            OTHER_MODULES = "OtherModules";
    /**
     * Public because it also serves as the key of the "Content" sub-object read in
     * initInitialData.
     */
    public static final String CONTENTMODULE = "Content";
    public static final String BACKUP_VIEW = "backupView";
    public static final String FOLDER_VIEW_PAGE_SCREEN = "FolderView";
    /**
     * setGoogleAnalyticsScreenName writes this and CONTENT_EVENT back to these same literals, so
     * their values never change.
     */
    private static String UI_EVENT = "UI EVENT";
    private static String CONTENT_EVENT = "CONTENT EVENT";
    public static final String INFO_CROSSAPP_SCREEN = "INFO CROSSAPP SCREEN";
    /**
     * TOOL_LIST_SCREEN and ALLTOOL_LIST_SCREEN hold the same text. ALLTOC_LIST_SCREEN matches the
     * default of TOC_LIST_SCREEN, but being final it keeps "TOC" after the analytics list replaces
     * TOC_LIST_SCREEN.
     */
    public static final String TOOL_LIST_SCREEN = "Tools", ALLTOC_LIST_SCREEN = "TOC";
    public static final String ALLTOOL_LIST_SCREEN = "Tools";
    public static final String BOOTTOM_BAR_VIEW = "BottomBarView";
    public static final String LANGUAGE_VIEW = "languageView";
    public static final String FONT_VIEW = "fontView";
    public static final String CONTENT_UPDATE_VIEW = "contentUpdateView";
    public static final String ANALYTICS_VIEW = "analyticsView";
    public static final String HOW_TO_USE = "HowToUse";
    public static final String IMPRINT_INFORMATION_TAG = "Information";
    /**
     * Request and result codes for activity or dialog round trips, matched by value where results
     * come back.
     */
    public static final int SHOW_CONTENT_UPDATE_LOGIN_REQUEST = 6666;
    public static final int DATA_UPDATED_REQUEST_CODE = 478;
    public static final int GuideLine_ADD_REQUEST_CODE = 479;
    public static final int UPDATE_DOWNLOAD_MANAGER_REQUEST_CODE = 480;
    public static final int MOBILE_DATA_ACCESS_ALERT_CODE = 160;
    /**
     * Equal to UTIL_RATE, so the two cannot be told apart if they meet in the same switch.
     */
    public final static int STOP_ACTIVITY = 1000;
    /**
     * Integer login results. The string codes LOGIN_OK, LOGIN_CANCEL and LOGIN_ERROR further down
     * are a separate set, and "2" or "3" never compares equal to these ints.
     */
    public static final int LOGIN_SUCCESS = 2;
    public final static int DOWNLOAD = 101;
    public final static int DOWNLOAD_COMPLETE = 102;
    public static final int LOGIN_FAILED = 3;
    public final static int VERSION_CHECK = 103;
    public final static int CUSTOM_DIALOG = 1022;
    public final static int LEGENDE_DIALOG = 1027;
    public static final int REQUEST_LOGIN = 11002;
    /**
     * Utility action codes, mostly in the 1000s; UTIL_EXTRA_WEB_VIEW, UTIL_PDF_FILE_OPEN and
     * UTIL_WEB_VIEW_POP_UP are the low outliers 27, 28 and 33.
     */
    public final static int UTIL_RATE = 1000, UTIL_RECOMMEND = 1001, UTIL_FEEDBACK = 1002,
            UTIL_CLIENT_WEBSITE = 1003, UTIL_POP_UP = 1004, UTIL_EXTERNAL_LINK = 1006,
            UTIL_PRINT_PDF = 1032,
            UTIL_SUPPORT_EMAIL = 1033,
            UTIL_COMMING_SOON_POPUP = 1007, UTIL_EXTERNAL_LINK_HOME = 1012, UTIL_EMAIL_CONFIGURATION = 1013, UTIL_DOC_CHECK_EXTERNAL_LINK = 1014,
            UTIL_CONTENT_UPDATE = 1015, UTIL_SEND_EMAIL = 1016, UTIL_ONE_BUTTON_ALERT = 1023, UTIL_EXTERNAL_LINK_HOME_UPDATE_NOTIFICATION = 1024,
            UTIL_SHARE_CONTENT = 1025, UTIL_SEND_PDF = 1028, CLOSE_APP = 1034, UTIL_WEB_VIEW_POP_UP = 33, UTIL_EXTRA_WEB_VIEW = 27, UTIL_PDF_FILE_OPEN = 28;
    /**
     * 30 * 1024 * 1024 = 31,457,280 bytes. The product fits in int arithmetic before it widens to
     * long, so it does not overflow.
     */
    public static final long STANDARD_DOWNLOAD_FILE_SIZE = 30 * 1024 * 1024;
    public static final String PLACEHOLDER_content_type = "@contentType",
            PLACEHOLDER_category = "@category", PLACEHOLDER_empty_screen = "@emptyScreen",
            PLACEHOLDER_type = "@type", PLACEHOLDER_isNoted = "@isNoted", PLACEHOLDER_refreshed = "@refreshed",
            PLACEHOLDER_searched_text = "@searchedText", PLACEHOLDER_isStatic = "@isStatic",
            PLACEHOLDER_detail = "@detail", PLACEHOLDER_isBookmarked = "@isBookmarked", PLACEHOLDER_cmsID = "@cmsID",
            PLACEHOLDER_tab_type = "@tabType", PLACEHOLDER_isEmail = "@isEmail", PLACEHOLDER_TAB_type = "@tabType",
            PLACEHOLDER_guidelineID = "@guidelineID", PLACEHOLDER_pdf = "@pdf", PLACEHOLDER_video = "@video", PLACEHOLDER_externalLink = "@externalLink",
            PLACEHOLDER_guidelineName = "@guidelineName", PLACEHOLDER_isFlipPDF = "@isFlipPDF", PLACEHOLDER_fileName = "@fileName",
            PLACEHOLDER_pageName = "@pageName", PLACEHOLDER_pageType = "@pageType", PLACEHOLDER_section = "@section",
            PLACEHOLDER_screenName = "@screenName", PLACEHOLDER_htmlFileName = "@htmlFileName", PLACEHOLDER_login_status = "@loginStatus",
            PLACEHOLDER_referred_page = "@referredHtml" , PLACEHOLDER_numTree = "@numTree"
    ;

    /**
     * Protocol, action and login address as fixed values. The private APDocCheckLogin*Screen
     * fields below are separate variables, and the analytics mapping can change those.
     */
    public static final String APDocCheckLoginProtocol = "doccheck", APDocCheckLoginAction = "login",
            APDocCheckLoginUrl = "https://login.doccheck.com";
    public static final String SPLASH_SCREEN = "SplashScreen";
    /**
     * Public, non-final defaults. setGoogleAnalyticsScreenName replaces most of them once
     * initInitialData runs. FullText_SEARCH_SCREEN, INDEX_SEARCH_SCREEN, INFO_NEWS_SCREEN,
     * INFO_LEIFERE_SCREEN, CLICK_EVENT, SUB_CLICK_EVENT and LOGIN_SCREEN are never reassigned here
     * and keep these literals. TAG is reassigned to the same text.
     */
    public static String
            TOC_LIST_SCREEN = "TOC",
            TOOL_CONTENT_SCREEN = "Interactive",
            FullText_SEARCH_SCREEN = "Full text ",
            INDEX_SEARCH_SCREEN = "Index",
            SEARCH_SCREEN = "SearchScreen", NOTE_SCREEN = "Notes", BOOKMARK_SCREEN = "Bookmarks",
            INFO_SCREEN = "Information", INFO_SUPPORT_SCREEN = "SupportFragment",
            INFO_MEMBER_SCREEN = "MemberPage", INFO_BBTOOL_SCREEN = "BBApps", INFO_NEWSTOOL_SCREEN = "News Tool",
            INFO_NEWS_SCREEN = "News",
            INFO_NEWSTOOL_CONTENT_SCREEN = "News", INFO_IMPRINT_SCREEN = "Imprint", INFO_CALENDAR_SCREEN = "Calendar",
            INFO_LEIFERE_SCREEN = "Lieferengpaesse", CLICK_EVENT = "CLICK EVENT", SUB_CLICK_EVENT = "SUB_CLICK EVENT", TOC_CONTENT_SCREEN = "Content",
            LOGIN_SCREEN = "login",TAG = "ModulesIntegration",SUBJECT_AREA_VIEW = "subjectArea"
           ;
    public final static boolean TEST_MODE = false;
    public static Activity downloadingContext;
    /**
     * The whole parsed BehavioralFile.json of the current language. It is null until
     * initInitialData runs, and BehaviouralAppModuleObject is its "appModules" child.
     */
    public static JSONObject BehavioralFileObject;
    /**
     * Evaluated once when the class loads, from the external storage root at that moment; later
     * changes to storage do not update it.
     */
    public static final String TestResourceData = Environment.getExternalStorageDirectory() + "/appTestData";
    /**
     * Starts as "EN". initInitialData updates it only in its single-language branch, so in
     * multilingual mode it keeps whatever it held before.
     */
    public static String LANGUAGE_NAME = "EN";
    public static String resourceNotFoundOrCorruptMsg = "Data is not available or corrupted! please reinstall app.";
    public static boolean appFirstDialogStatus = true;
    /**
     * The format strings take two arguments joined with no separator.
     * String.format(LOGIN_FILE_URL, "A/", "B") gives "A/B/manifest.json", so the first argument
     * has to end with a slash.
     */
    public static final String FILE_NAME = "manifest", APP_UPDATE_STATUS_SERVER_FILE_NAME = "app_update_status.json",
            CONTENT_UPDATE_STATUS_SERVER_FILE_NAME = "content_update_status.json",
            CONTENT_UPDATE_NOTIFICATION_URL = "%1$s%2$s/content_update_status.json",
            CONTENT_UPDATE_GET_MORE_FILENAME_PREFIX = "getMore_",
            CONTENT_UPDATE_DATA_URL = "%1$s%2$s/",
            LOGIN_FILE_URL = "%1$s%2$s/manifest.json";
    public static String CONTENT_UPDATE_NOTIFICATION_FILE_NAME = "content_update_status.json",
            CONTENT_UPDATE_STATUS_DEVICE_FILE_NAME = "device_content_update_status.json",
            DATA_UPDATE_STATUS_SERVER_FILE_NAME = "data_update_status.txt";
    /**
     * SERVER_CONTENT_URL is replaced in initInitialData by the download base path.
     * DRUG_VIEW_SCREEN stays null until the analytics list supplies index 32.
     */
    public static String SERVER_CONTENT_URL = "", DRUG_VIEW_SCREEN,
            HOME_SCREEN = "Home";
    /**
     * MultiLangObject holds multiLang.json from the language-neutral base folder.
     * BehaviouralAppModuleObject holds the "appModules" object of the per-language behavioral
     * file.
     */
    public static JSONObject BehaviouralAppModuleObject, MultiLangObject;
    /**
     * Parsed from newRequirement.json in the current language's BehavioralFile folder.
     */
    public static JSONObject NewRequirementsBehaviouralAppModules;
    /**
     * This field and the six below are children of BehaviouralAppModuleObject, each assigned once
     * per initInitialData call. They stay null until that call succeeds.
     */
    public static JSONObject BehaviouralAppModuleLoginObject;
    public static JSONObject BehaviouralAppModuleUserGuideObject;
    public static JSONObject BehaviouralAppModuleContentObject;
    public static JSONObject BehaviouralAppModuleExtraObject;
    public static JSONObject BehaviouralAppModuleNewsToolObject;
    public static JSONObject BehaviouralAppModuleOtherObject;
    public static JSONObject BehaviourAppModuleHomeObject;
    private static final String APP_MODULE = "appModules";
    /**
     * FONT_MEDIUM is 0 and FONT_SMALL is 1, so the numbers don't follow size order; compare
     * against the named constants, not with less-than or greater-than.
     */
    public final static int FONT_SMALL = 1, FONT_MEDIUM = 0, FONT_LARGE = 2;
    public final static int MOBILE = 0, TABLET = 1;
    public final static int NEGATIVE = 0, POSITIVE = 1;
    /**
     * Copied from BaseBehavior during initInitialData and decides which language branch that
     * method takes.
     */
    public static boolean isMultilingual;
    /**
     * Aliases of the View visibility constants, so they can go straight into setVisibility.
     */
    public final static int VISIBLE = View.VISIBLE, INVISIBLE = View.INVISIBLE, GONE = View.GONE;
    /**
     * String login codes, distinct from the int LOGIN_SUCCESS and LOGIN_FAILED.
     */
    public final static String LOGIN_OK = "1", LOGIN_CANCEL = "2", LOGIN_ERROR = "3";
    /**
     * Private screen-name defaults that setGoogleAnalyticsScreenName overwrites from fixed
     * positions in the analytics list.
     */
    private static String
            MORE_GUIDELINE_SCREEN = "More Guideline SCREEN",
            USER_GUIDE = "UserGuide",
            INFO_SETTINGS_SCREEN = "Settings",
            INFO_SPONSOR_SCREEN = "Sponsor",
            INFO_HELP_SCREEN = "UserGuide",
            INFO_GLOSSOR_SCREEN = "GlossaryPage",
            VIDEO_LIST_SCREEN = "Video List",
            INFO_VIDEO_SCREEN = "Video View",
            LANDING_PAGE_SCREEN = "Guideline Landing Page";
    public static final boolean isProgressBarInBottom = false;
    /**
     * APDocCheckLoginActionScreen takes analytics index 26, the same entry as LOGIN_VIEW_SCREEN.
     * CONTENT is null until index 9 fills it.
     */
    private static String APDocCheckLoginProtocolScreen = "doccheck",
            APDocCheckLoginActionScreen = "login",
            CONTENT;
    public AppCompatActivity contextAppCompatActivity;
    /**
     * All null until setGoogleAnalyticsScreenName assigns them from analytics indices 25, 33, 28,
     * 29, 36 and 26.
     */
    private static String INFO_IMPRINT_CONTENT_SCREEN, LEGAL_INFO_SCREEN, PRODUCTION_PAGE_SCREEN, PDF_PAGE_SCREEN,
            VALDOXAN_VIEW_SCREEN, LOGIN_VIEW_SCREEN;
    /**
     * Fixed remote base locations; only the string values are held here.
     */
    public static final String SERVER_URL = "https://appdata.example/Modular+Apps/GLMoreTest/guidelines/",
            SERVER_FOLDER_URL = "https://appdata.example/gl_dummy_app/GLAccessControlMechanism/content",
            SERVER_BEHAVIOR_URL = "https://192.168.0.220/modules/android/BehavioralFile.json",
            FOLDER_NAME = "app_manifest";
    public static String BACKUP_FOLDER,
            APP_NAME;
    public static final String SA_ICON_IMAGES = "SA Icon Images";
    /**
     * These suffixes start with a space so they can be appended to a name. "Search" +
     * BUTTON_CLICKED_NAME gives "Search button clicked", and "Home" + TAb_SELECTED_NAME gives
     * "Home tab selected".
     */
    public static String BUTTON_CLICKED_NAME = " button clicked";
    public static final String GL_ICON_IMAGES = " GL Icon Images", SELECTED_TAG = " selected";
    public static final String UNSELECTED_TAG = " Unselected", TAb_SELECTED_NAME = " tab selected";
    public static boolean TAKE_SCREEN_SHOTS;
    public static int homeSponsorOpenState;
    public static boolean ishomeSponsorAutomicOpenAfterOccurance;
    /**
     * Assigned only inside initInitialData. getBackupPath dereferences it, so that method needs
     * initInitialData to have completed first.
     */
    private static SettingBehaviour settingBehaviour;
    /**
     * Items per home page, written by both setItemsInSinglePage overloads and read from here by
     * other screens.
     */
    public static int itemsinSGLPage;
    public static final int SWIPE_MIN_DISTANCE = 270;
    public static final int SWIPE_THRESHOLD_VELOCITY = 200;
    public static final int SWIPE_MAX_OFF_PATH = 250;
    public static final int Action =2;
    /**
     * Navigation action codes. ACTION_NONE is -1, so it cannot collide with any of the positive
     * codes.
     */
    public static final int ACTION_PREV_NAVIGATION =2007;
    public static final int ACTION_NEXT_NAVIGATION =2006;
    public static final int ACTION_NONE =-1;
    public static final int TABBAR_NEXT = 2004;
    public static final int TABBAR_BACK = 2005;
    public static final int HISTORY_PREV_CLICK = 100100;
    public static final int HISTORY_NEXT_CLICK = 200200;
    public static final int HOME_SCREEN_FOLDER_HISTORY = 6001;
    /**
     * News node lists shared across screens through the static accessors further down.
     */
    private static ArrayList<NewsToolProfile> allBBNewsnodes;
    private static ArrayList<NewsToolProfile> allClientNewsNodes;
    public static final String BuildDate = "20-08-2020";
    public static final String ModularBuildVersion = "6.50";
    public static final int ModularBuildUpdateNumber = 602;
    public static final int TAG_TITLE_CODE = 5005;
    public static final int GUIDELINE_DOWNLOAD_REQUEST_CODE = 5000;
    public static final int BUTTON_DROP_DOWN = 34;
    public static boolean isBannerVisibleOnHomeScreen = false;
    public static final int EXP_ONSTART_DETECT = 1;
    public static final int EXPANSION_FILE_DOWNLOAD_REQ_CODE = 1200;
    public static final int NEW_DOWNLOAD_MANAGER_REQUEST_CODE = 500;
    public static final String EXTERNAL_LINK_CLICKED_ACTION = "External link clicked";
    public static final int STATE = 1;
    public static final int TOC = 3;
    public static final int TOOL = 2;

    public static boolean splashVisible;

    /**
     * Picks the "please wait" string by exact, case-sensitive match on the language code. "EN" and
     * "DE" get their own strings, and anything else, such as "FR" or lowercase "de", falls back to
     * English. A null dataLang throws NullPointerException on the first equals.
     */
    public static String getPleaseWaitMsg(Resources res, String dataLang) {

        if (dataLang.equals("EN")) {
            return res.getString(R.string.EN_please_wait);
        }
        if (dataLang.equals("DE")) {
            return res.getString(R.string.DE_please_wait);
        }
        return res.getString(R.string.EN_please_wait);
    }

    /**
     * Must run before the path helpers and behavioral objects are used. It reads the base
     * multiLang.json, resolves the current language, then reads newRequirement.json and
     * BehavioralFile.json from that language's folder. Each JSON child is stored in its static
     * field, the analytics screen names are replaced, and the download base path and fonts are
     * set. Any IOException or JSONException is rethrown as a RuntimeException.
     */
    public static void initInitialData(AppCompatActivity activity) {

        // AppInfoManager holds the current and previous language that getResoursePath reads, so
        // setting the language here changes every path built afterwards.
        final AppInfoManager infoList = AppInfoManager.getInstance(activity);

        //MultiLanguge behavioral for language selection
        try {
            // Read from the base files folder, not a language folder, because no language has been
            // settled yet at this point.
            MultiLangObject = JSONReader.readJsonFileToObject(getBaseBehaviouralFilePath(activity));
            BaseBehavior baseBehavior = BaseBehavior.getInstance();
            // The language block below runs only when getFirstOpenStatus returns false, so on a
            // first open the language already stored in AppInfoManager is used unchanged.
            isMultilingual = baseBehavior.isMultilingual();
            // if not First open then follow according to multi language switched or not.
            if (!infoList.getFirstOpenStatus()) {
                if (isMultilingual) {

                    // Only fills an empty stored language. Availability is checked with the
                    // lowercase device code, but the code stored is uppercase: a device locale
                    // "de" that BaseBehavior lists as available is stored as "DE".
                    if (infoList.getCurrentLanguage().equals("") && baseBehavior.isLanguageAvailable(Locale.getDefault().getLanguage())) {
                        infoList.setCurrentLanguage(Locale.getDefault().getLanguage().toUpperCase());
                    } else if (infoList.getCurrentLanguage().equals("")) {
                        infoList.setCurrentLanguage(baseBehavior.getDefaultLanguage());
                    }
                } else {
                    // Single-language apps always take the default, overwriting any stored choice,
                    // and mirror it into LANGUAGE_NAME.
                    infoList.setCurrentLanguage(baseBehavior.getDefaultLanguage());
                    LANGUAGE_NAME = infoList.getCurrentLanguage();
                }
            }

            // This read and the next one resolve their paths through the language just set, so
            // moving them above the language block would read the previous language's files.
            NewRequirementsBehaviouralAppModules = JSONReader.readJsonFileToObject(getNewRequirementBehavioralFilePath(activity));

            BehavioralFileObject = JSONReader.readJsonFileToObject(getBehavioralFilePath(activity));
            // getJSONObject throws if "appModules" or any module key below is missing, which ends
            // in the RuntimeException in the catch.
            BehaviouralAppModuleObject = BehavioralFileObject.getJSONObject(APP_MODULE);
            BehaviouralAppModuleLoginObject = BehaviouralAppModuleObject.getJSONObject(LOGINMODULE);
            // Must be assigned before setGoogleAnalyticsScreenName is called below, since that
            // call takes its list from settingBehaviour.
            settingBehaviour = SettingBehaviour.getInstance(activity);

            BehaviouralAppModuleUserGuideObject = BehaviouralAppModuleObject.getJSONObject("UserGuide");
            BehaviouralAppModuleContentObject = BehaviouralAppModuleObject.getJSONObject(CONTENTMODULE);
            BehaviouralAppModuleExtraObject = BehaviouralAppModuleObject.getJSONObject(EXTRA);
            BehaviouralAppModuleNewsToolObject = BehaviouralAppModuleObject.getJSONObject(NEWS_TOOLS);
            BehaviouralAppModuleOtherObject = BehaviouralAppModuleObject.getJSONObject(OTHER_MODULES);
            BehaviourAppModuleHomeObject = BehaviouralAppModuleObject.getJSONObject(HOME_VIEW_CONTROLLER);
            // Screen-name strings change here, so any name read before initInitialData shows the
            // built-in default.
            setGoogleAnalyticsScreenName(settingBehaviour.getAnalyticsScreenNameList());

            // Replaces the empty default of SERVER_CONTENT_URL with the base path reported by
            // DownloadViewBehaviour.
            SERVER_CONTENT_URL = DownloadViewBehaviour.getInstance(activity).getDownloadingBasePath();
            FontsOverride.populateFonts(activity);
        } catch (IOException | JSONException e) {
            e.printStackTrace();
            // Rethrown unchecked, so startup stops here instead of continuing with null behavioral
            // objects.
            throw new RuntimeException(e);
        }
    }

    /**
     * Calls reset on each listed behavior and holder class, under the Constants class lock, so two
     * threads cannot interleave full clears. It does not clear Constants' own static JSON objects,
     * screen names or itemsinSGLPage; only a later initInitialData replaces those.
     */
    public static synchronized void clearBehaviorStaticData() {
        AppCommonUI.reset();
        AppUpdateStatusBehaviour.reset();
        BaseBehavior.reset();
        BBAppsBehaviour.reset();
        BookmarkBehavior.reset();
        CalendarTocBehaviour.reset();
        ContentViewBehavior.reset();
        CommonStringBehavior.reset();
        DownloadViewBehaviour.reset();
        CrossAppBehaviour.reset();
        DeleteLangDataDialogBehavior.reset();
        DeleteNoteBehavior.reset();
        DisclaimerBehavior.reset();
        DocCheckBehavior.reset();
        DownloadNewPackageDialogBehavior.reset();
        ExternalLinkBehavior.reset();
        GCMBehaviour.reset();
        GlossarBehavior.reset();
        HistoryDialogBehavior.reset();
        HowToUseBehaviour.reset();
        ImprintBehaviour.reset();
        InfoViewBehaviour.reset();
        LandingPageBehavior.reset();
        LoginBehaviour.reset();
        MemberBehavior.reset();
        NewsContentBehaviour.reset();
        NewsToolBehaviour.reset();
        NotesBehavior.reset();
        ProductBehavior.reset();
        GuidelineHomeViewBehaviour.reset();
        SearchBehavior.reset();
        SettingBehaviour.reset();
        SocialMediaPopupViewBehavior.reset();
        SponsorBehavior.reset();
        SubjectAreaPopupViewBehavior.reset();
        SupportBehaviour.reset();
        TabBarBehavior.reset();
        TocViewBehaviour.reset();
        // The unqualified ToolsHandler resolves to the class in this package, since none is
        // imported. The dataholders ToolsHandler reset a few lines below is a different class,
        // named in full.
        ToolsHandler.reset();
        UserGuideBehaviour.reset();
        VideoViewBehaviour.reset();
        CustomContentBehavior.reset();
        CustomContentBehavior.reset();
        SubjectAreaTOCViewBehaviour.reset();
        GuidelinesInfoBehaviour.reset();
        GuidelinesExtraIconsBehaviour.reset();
        BitmapsHolder.reset();
        NewsTocBehaviour.reset();
        UpdatesViewBehavior.reset();
        com.lorvetix.supporting_modules.dataholders.ToolsHandler.reset();
        DrawImageBehaviour.reset();
        UserAccountSponsorBehavior.reset();
        TocBehavior.reset();
        LoginPrefrencesHandler.reset();
        ToolTOCItemDesign.reset();
        RatePopupBehavior.reset();
        ClassicViewBehaviour.reset();
        VideoManagerBehavior.reset();

        AlertEmailBehaviour.reset();
        WordToRecallBehaviour.reset();
        ExtraHtmlViewBehavior.reset();
        CustomFolderViewBehavior.reset();
        ValdoxanViewBehavior.reset();
        BBUpdateViewBehaviour.reset();
        FachInfoTocBehavior.reset();
        LoginBehaviour.reset();
        UserProfileViewBehavior.reset();
        UserActivationBehavior.reset();
        UserActivationBehavior .reset();
        RegistrationBehavior.reset();
        UserAccountCommonString.reset();
        UserProfileViewerBehavior.reset();
        VideoDetailsViewBehavior.reset();
        VisionTest.reset();
        ValdoxanExternalViewBehavior.reset();
    }

    /**
     * Returns the file's text with "\n" after every line, the last one included: two lines "a" and
     * "b" give "a\nb\n". Any exception is logged and the method returns null, so callers must
     * check for null.
     */
    public static String getJsonString(File file) {
        StringBuilder buffer;
        String data = null;
        try {
            BufferedReader reader = new BufferedReader(new FileReader(file), 8);
            String line;
            buffer = new StringBuilder();
            while ((line = reader.readLine()) != null) {
                buffer.append(line).append("\n");
            }
            data = buffer.toString();
            reader.close();
        } catch (Exception e) {
            Log.e("Buffer Error", "Error converting result " + e.toString());
        }
        return data;
    }

    public static HashMap<String, String> initAbbrList(AppCompatActivity activity, String langCode) {
        HashMap<String, String> abbreviationMap = new HashMap<>();
        try {
            // Expects an array of objects, each with "abbr" and "description". If an abbreviation
            // repeats, the later entry overwrites the earlier one in the map.
            JSONArray array = JSONReader.readExternalJsonFileToArray(getAbbrFilePath(activity, langCode));
            // A null or empty array leaves the map empty. If an entry lacks a key, the exception
            // stops the loop and the entries already added are still returned.
            if (array != null && array.length() > 0) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    abbreviationMap.put(object.getString("abbr"), object.getString("description"));
                }
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
        return abbreviationMap;
    }

    public static HashMap<String, String> initTipList(AppCompatActivity activity) {
        HashMap<String, String> tipMap = new HashMap<>();
        try {
            // Every top-level key of Tip_1.json becomes a map key with its string value. On an
            // IOException or JSONException the map returned holds the entries read so far.
            JSONObject jsonObject = JSONReader.readJsonFileToObject(getTipFilePath(activity));
            Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                tipMap.put(key, jsonObject.getString(key));
            }
        } catch (IOException | JSONException e) {
            e.printStackTrace();
        }
        return tipMap;
    }

    /**
     * These accessors hand out and store the caller's list reference itself, so a change made
     * through one reference is seen by every screen reading the field.
     */
    public static ArrayList<NewsToolProfile> getAllBBNewsnodes() {
        return allBBNewsnodes;
    }

    public static void setAllBBNewsnodes(ArrayList<NewsToolProfile> allBBNewsnodes) {
        Constants.allBBNewsnodes = allBBNewsnodes;
    }

    public static ArrayList<NewsToolProfile> getAllClientNewsNodes() {
        return allClientNewsNodes;
    }

    public static void setAllClientNewsNodes(ArrayList<NewsToolProfile> allClientNewsNodes) {
        Constants.allClientNewsNodes = allClientNewsNodes;
    }

    /**
     * True only for ORIENTATION_LANDSCAPE; portrait and undefined orientations both give false.
     */
    public static boolean inLandscapeMode(Context context) {
        return (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
    }

    public static BitmapsHolder getBitmapsHolder(Activity activity) {
        return BitmapsHolder.findOrCreateBitmapHolder(activity);
    }

    /**
     * Searches the framework FragmentManager, not the support one, so it finds only fragments
     * added through getFragmentManager, as loadFragment does.
     */
    public static Fragment findFragmentByTag(AppCompatActivity activity, String fragTag) {
        return activity.getFragmentManager().findFragmentByTag(fragTag);
    }

    /**
     * Converts dp to pixels with the current display metrics and truncates the result: 10 dp at
     * density 2.0 gives 20 px, and 7 dp at 1.5 gives 10.5, cut to 10.
     */
    public static int getDpValue(AppCompatActivity activity, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, activity.getResources().getDisplayMetrics());
    }

    //region Resources Path
    public static String getResoursePath(AppCompatActivity activity) {
        return activity.getFilesDir().getPath() + File.separator + AppInfoManager.getInstance(activity).getCurrentLanguage();
    }

    public static String getBehavioralFilePath(AppCompatActivity activity) {
        return getResoursePath(activity) + "/BehavioralFile/BehavioralFile.json";
    }
    public static String getUABehavioralFilePath(AppCompatActivity activity) {
        return getResoursePath(activity) + "/BehavioralFile/UserAccountBehavioralFile.json";
    }
    public static String getNewRequirementBehavioralFilePath(AppCompatActivity activity) {
        return getResoursePath(activity) + "/BehavioralFile/newRequirement.json";
    }

    private static String getAbbrFilePath(AppCompatActivity activity, String langCode) {
        return getResoursePath(activity) + "/Abbreviations/Abbreviations_" + langCode + ".json";
    }

    private static String getTipFilePath(AppCompatActivity activity) {
        return getResoursePath(activity) + "/Abbreviations/Tip_1.json";
    }

    /**
     * Builds a hidden folder under external storage root by prefixing "." to the folder name from
     * settingBehaviour. Calling it before initInitialData assigns settingBehaviour throws
     * NullPointerException.
     */
    public static String getBackupPath() {
        return Environment.getExternalStorageDirectory() + "/." + settingBehaviour.getBackUpFolder();
    }

    public static String getNewsJsonFilePath(AppCompatActivity activity) {
        return getResoursePath(activity) + "/Json/NewsTool";
    }

    public static String getFAQsPathogenJsonFilePath(AppCompatActivity activity) {
        return getResoursePath(activity) + "/TOCJson/GL2/faqPathogenToc.json";
    }

    public static String getFAQsGeneralJsonFilePath(AppCompatActivity activity) {
        return getResoursePath(activity) + "/TOCJson/GL2/faqGeneralToc.json";
    }

    public static String getRatgeberTocJsonFilePath(AppCompatActivity activity) {
        return getResoursePath(activity) + "/TOCJson/GL4/ratgeberToc.json";
    }

    public static String getTradeNameFachInfoJsonFilePath(AppCompatActivity activity) {
        return getResoursePath(activity) + "/TOCJson/GL2/fachInfoTradeName.json";
    }

    public static String getPathogenFachInfoJsonFilePath(AppCompatActivity activity) {
        return getResoursePath(activity) + "/TOCJson/GL2/fachInfoPathogen.json";
    }

    public static String getVideoManagerListJsonFilePath(AppCompatActivity activity) {
        return getResoursePath(activity) + "/Json/VideoManager/videoList.json";
    }

    public static String getCommonImagesPath(AppCompatActivity activity) {
        return getResoursePath(activity) + "/Image/CompulsoryImages";
    }

    public static String getLibraryImagesPath(AppCompatActivity activity) {
        return getResoursePath(activity) + "/Image/Library";
    }

    public static String getVideoManagerImagesPath(AppCompatActivity activity) {
        return getResoursePath(activity) + "/Image/VideoManager";
    }

    public static String getCongressManagerListJsonFilePath(AppCompatActivity activity) {
        return getResoursePath(activity) + "/Json/GLCongressManager/TocTree_CongressManager.json";
    }

    public static String getAdSliderImagesPath(AppCompatActivity activity) {
        return getResoursePath(activity) + "/Image/AdSlider";
    }

    public static String getBBWorldViewImagesPath(AppCompatActivity activity) {
        return getResoursePath(activity) + "/Image/BBWorldView/";
    }

    public static String getBookmarkImagesPath(AppCompatActivity activity) {
        return getResoursePath(activity) + "/Image/Bookmark";
    }

    public static String getSearchImagesPath(AppCompatActivity activity) {
        return getResoursePath(activity) + "/Image/Search";
    }

    public static String getBottomBarImagesPath(AppCompatActivity activity) {
        return getResoursePath(activity) + "/Image/BottomBar";
    }

    public static String getGLIconImagesPath(AppCompatActivity activity) {
        return getResoursePath(activity) + "/Image/GLIconImages";
    }

    public static String getGLLandingViewBgImagesPath(AppCompatActivity activity) {
        return getResoursePath(activity) + "/Image/LandingViewBackgroundImages";
    }

    public static String getDownloadViewImagesPath(AppCompatActivity activity) {
        return getResoursePath(activity) + "/Image/GetMoreGuidelinesImages";
    }

    public static String getSubjectAreaIconImagesPath(AppCompatActivity activity) {
        return getResoursePath(activity) + "/Image/SubjectAreaIconImages";
    }

    public static String getPharmaHomeViewImagesPath(AppCompatActivity activity) {
        return getResoursePath(activity) + "/Image/HomeView/Pocket";
    }

    public static String getSocialMediaPopViewImagesPath(AppCompatActivity activity) {
        return getResoursePath(activity) + "/Image/SocialMediaPopUp";
    }

    public static String getAssociationHomeViewImagesPath(AppCompatActivity activity) {
        return getResoursePath(activity) + "/Image/HomeView";
    }

    public static String getCustomFolderGridViewImagesPath(AppCompatActivity activity) {
        return getResoursePath(activity) + "/Image/CustomFolderGridView";
    }

    public static String getHtmlViewImagesPath(AppCompatActivity activity) {
        return getResoursePath(activity) + "/Image/HtmlLoadView";
    }

    public static String getInfoScreenImagesPath(AppCompatActivity activity) {
        return getResoursePath(activity) + "/Image/InfoScreen";
    }

    /**
     * Chooses the TOC default image by orientation and device type. Portrait on a tablet gives
     * Default-tablet.png, and portrait on a phone gives Default.png. Any non-portrait orientation
     * on a phone gives Default-land.png. With guidelineId "3" on a portrait phone the path ends in
     * "/GL3/TOC/Default.png".
     */
    public static String getSplashScreenImagePath(AppCompatActivity activity, String guidelineId) {

        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (AppViewType.getInstance(activity).isTablet(activity)) {
                return getResoursePath(activity) + "/Image/GuidelineDefaultImages/GL" + guidelineId + "/TOC/Default-tablet.png";
            }
            return getResoursePath(activity) + "/Image/GuidelineDefaultImages/GL" + guidelineId + "/TOC/Default.png";

        } else {
            // Landscape tablets are the only case that checks the disk: Default-land-tablet.png is
            // used if it exists, else the portrait tablet image. Every other branch returns its
            // path without checking it.
            if (AppViewType.getInstance(activity).isTablet(activity)) {
                File file = new File(getResoursePath(activity) + "/Image/GuidelineDefaultImages/GL" + guidelineId + "/TOC/Default-land-tablet.png");
                if (file.exists()) {
                    return getResoursePath(activity) + "/Image/GuidelineDefaultImages/GL" + guidelineId + "/TOC/Default-land-tablet.png";
                }
                return getResoursePath(activity) + "/Image/GuidelineDefaultImages/GL" + guidelineId + "/TOC/Default-tablet.png";
            } else {
                return getResoursePath(activity) + "/Image/GuidelineDefaultImages/GL" + guidelineId + "/TOC/Default-land.png";
            }
        }
    }

    /**
     * Same orientation and device mapping as the splash image but under the EM folder, with no
     * existence check: a landscape tablet always gets Default-land-tablet.png.
     */
    public static String getEMScreenImagePath(AppCompatActivity activity, String guidelineId) {
        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (AppViewType.getInstance(activity).isTablet(activity)) {
                return getResoursePath(activity) + "/Image/GuidelineDefaultImages/GL" + guidelineId + "/EM/Default-tablet.png";
            }
            return getResoursePath(activity) + "/Image/GuidelineDefaultImages/GL" + guidelineId + "/EM/Default.png";
        } else {
            if (AppViewType.getInstance(activity).isTablet(activity)) {
                return getResoursePath(activity) + "/Image/GuidelineDefaultImages/GL" + guidelineId + "/EM/Default-land-tablet.png";
            }
            return getResoursePath(activity) + "/Image/GuidelineDefaultImages/GL" + guidelineId + "/EM/Default-land.png";
        }
    }

    /**
     * Same mapping as the EM helper, under the SC folder.
     */
    public static String getSCScreenImagePath(AppCompatActivity activity, String guidelineId) {
        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (AppViewType.getInstance(activity).isTablet(activity)) {
                return getResoursePath(activity) + "/Image/GuidelineDefaultImages/GL" + guidelineId + "/SC/Default-tablet.png";
            }
            return getResoursePath(activity) + "/Image/GuidelineDefaultImages/GL" + guidelineId + "/SC/Default.png";
        } else {
            if (AppViewType.getInstance(activity).isTablet(activity)) {
                return getResoursePath(activity) + "/Image/GuidelineDefaultImages/GL" + guidelineId + "/SC/Default-land-tablet.png";
            }
            return getResoursePath(activity) + "/Image/GuidelineDefaultImages/GL" + guidelineId + "/SC/Default-land.png";
        }
    }

    public static String getNotesViewImagesPath(AppCompatActivity activity) {
        return getResoursePath(activity) + "/Image/NotesView";
    }

    public static String getNewsToolViewImagesPath(AppCompatActivity activity) {
        return getResoursePath(activity) + "/Image/NewsTool";
    }

    /**
     * These video and temporary PDF folders sit under the external cache folder, not the internal
     * files folder, yet are still split by current language.
     */
    public static String getNewsToolViewVideoPath(Context activity) {
        return activity.getExternalCacheDir() + File.separator + AppInfoManager.getInstance(activity).getCurrentLanguage() + "/Video/NewsTool";
    }

    public static String getTempPdfFilePath(Context activity) {
        return activity.getExternalCacheDir() + File.separator + AppInfoManager.getInstance(activity).getCurrentLanguage() + "/PDF";
    }

    public static String getVideoManagerViewVideoPath(Context activity) {
        return activity.getExternalCacheDir() + File.separator + AppInfoManager.getInstance(activity).getCurrentLanguage() + "/Video";
    }

    /**
     * Builds the image name from SponsorImageBehaviour's TOC sponsor image plus an orientation and
     * device suffix ("-tablet", "", "-land-tablet" or "-land"). A JSONException from that lookup
     * is caught and the method returns null, so callers must handle null.
     */
    public static String getSponsorImagesPath(AppCompatActivity activity, String guidelineId) {
        try {
            if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                if (AppViewType.getInstance(activity).isTablet(activity)) {
                    return getResoursePath(activity) + "/Image/GuidelineDefaultImages/GL" + guidelineId + "/TOC/" + SponsorImageBehaviour.init().getTocSponsorImage() + "-tablet.png";
                }
                return getResoursePath(activity) + "/Image/GuidelineDefaultImages/GL" + guidelineId + "/TOC/" + SponsorImageBehaviour.init().getTocSponsorImage() + ".png";

            } else {
                if (AppViewType.getInstance(activity).isTablet(activity)) {
                    return getResoursePath(activity) + "/Image/GuidelineDefaultImages/GL" + guidelineId + "/TOC/" + SponsorImageBehaviour.init().getTocSponsorImage() + "-land-tablet.png";
                }
                return getResoursePath(activity) + "/Image/GuidelineDefaultImages/GL" + guidelineId + "/TOC/" + SponsorImageBehaviour.init().getTocSponsorImage() + "-land.png";
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    private static String getTocCellBackgroundImagesPath(AppCompatActivity activity) {
        return getResoursePath(activity) + "/Image/TocCellBackgroundImages";
    }

    public static String getToolsIconImagesPath(AppCompatActivity activity) {
        return getResoursePath(activity) + "/Image/ToolsIconImages";
    }

    public static String getUserGuideImagesPath(AppCompatActivity activity) {
        return getResoursePath(activity) + "/Image/UserGuide";
    }

    /**
     * Helpers that prepend a "file:" scheme return URL strings meant for loading into a web view.
     * Helpers without it return filesystem paths for File or bitmap access, and the two forms are
     * not interchangeable.
     */
    public static String getProductPageImagesFilePath(AppCompatActivity activity) {
        return "file:///" + getResoursePath(activity) + "/Image/Products";
    }

    public static String getVideoFilePath(AppCompatActivity activity) {
        return getResoursePath(activity) + "/Video";
    }

    public static String getAudioFilePath(AppCompatActivity activity) {
        return getResoursePath(activity) + "/Audio";
    }

    public static String getImprintImagesPath(AppCompatActivity activity) {
        return getResoursePath(activity) + "/Image/Imprint";
    }

    public static String getImprintHtmlPath(AppCompatActivity activity) {
        return "file:///" + getResoursePath(activity) + "/Html/Extra/Imprint";
    }

    public static String getSubjectAreaHtmlFilePath(AppCompatActivity activity) {
        return "file:///" + getResoursePath(activity) + "/Html/Extra/SubjectArea";
    }

    /**
     * Same layout as getResoursePath but uses the previous language, so files of the language
     * being replaced can still be reached after a switch.
     */
    public static String getPreviousResoursePath(Context context) {
        return context.getFilesDir().getPath() + File.separator + AppInfoManager.getInstance(context).getPreviousLanguage();
    }

    public static String getSearchFilesPath(AppCompatActivity activity) {
        return getResoursePath(activity) + "/SearchFiles";
    }

    public static String getJsonFilesPath(AppCompatActivity activity) {
        return getResoursePath(activity) + "/TOCJson";
    }

    public static String getNavigationInfoFilePath(AppCompatActivity activity, String guidelineId) {
        return getResoursePath(activity) + "/TOCJson/GL" + guidelineId + "/GuidelineListItemDesign_" + guidelineId + ".json";
    }

    public static String getLibraryNavigationInfoFilePath(AppCompatActivity activity, String guidelineId) {
        return getResoursePath(activity) + "/Json/GL" + guidelineId + "/GuidelineListItemDesign_" + guidelineId + ".json";
    }

    public static String getTOCTreeFilePath(AppCompatActivity activity, String guidelineId) {
        return getResoursePath(activity) + "/TOCJson/GL" + guidelineId + "/TocTree_" + guidelineId + ".json";
    }

    public static String getLibraryAndResourceCenterTOCTreeFilePath(AppCompatActivity activity, String guidelineId) {
        return getResoursePath(activity) + "/Json/GL" + guidelineId + "/TocTree_" + guidelineId + ".json";
    }

    public static String getEmailContentFilePath(AppCompatActivity activity, String guidelineId) {
        return getResoursePath(activity) + "/TOCJson/GL" + guidelineId + "/EmailContent_" + guidelineId + ".json";
    }

    public static String getEmailContentToolFilePath(AppCompatActivity activity) {
        return getResoursePath(activity) + "/TOCJson/Tools/EmailContent_Tools.json";
    }

    public static String getLookupFilePath(AppCompatActivity activity, String guidelineId) {
        return getResoursePath(activity) + "/TOCJson/GL" + guidelineId + "/lookup_" + guidelineId + ".json";
    }

    public static String getToolsLookupFilePath(AppCompatActivity activity) {
        return getResoursePath(activity) + "/TOCJson/Tools/lookup_tools.json";
    }

    public static String getQuickDrugViewHtmlFilePath(AppCompatActivity activity) {
        return "file:///" + getResoursePath(activity) + "/Html/Extra/DrugView";
    }

    public static String getProductPageHtmlFilePath(AppCompatActivity activity) {
        return "file:///" + getResoursePath(activity) + "/Html/Extra/Products";
    }

    public static String getClassicViewPageHtmlFilePath(AppCompatActivity activity) {
        return "file:///" + getResoursePath(activity) + "/Html/Extra/ClassicView";
    }

    public static String getSupportHtmlFilePath(AppCompatActivity activity) {
        return "file:///" + getResoursePath(activity) + "/Html/Extra/Support/Support.html";
    }

    public static String getValdoxanHtmlFilePath(AppCompatActivity activity) {
        return "file:///" + getResoursePath(activity) + "/Html/Extra/Valdoxan/";
    }

    /**
     * Takes a plain Context and builds the language folder itself, so it can be called where no
     * AppCompatActivity is at hand.
     */
    public static String getExtraHtmlFolderPath(Context context) {
        return "file:///" + context.getFilesDir().getPath() + File.separator + AppInfoManager.getInstance(context).getCurrentLanguage()+"/Html/Extra";
    }

    public static String getMemberHtmlFilePath(AppCompatActivity activity) {
        return "file:///" + getResoursePath(activity) + "/Html/Extra/WhyToBecomeMember/";
    }

    public static String getGlossarHtmlFilePath(AppCompatActivity activity) {
        return "file:///" + getResoursePath(activity) + "/Html/Extra/Glossary/";
    }

    public static String getSponsorHtmlFilePath(AppCompatActivity activity) {
        return "file:///" + getResoursePath(activity) + "/Html/Extra/Sponsor/";
    }

    public static String getSubjectAreaPopupViewImagesPath(AppCompatActivity activity) {
        return getResoursePath(activity) + "/Image/SubjectAreaPopupView";
    }

    public static String getVideoListImagesPath(AppCompatActivity activity) {
        return getResoursePath(activity) + "/Image/VideoListView";
    }

    public static String getCalendarViewImagesPath(AppCompatActivity activity) {
        return getResoursePath(activity) + "/Image/CalendarView";
    }

    public static String getDaniRechnerFilePath(Context context) {
        return "file:///" + context.getFilesDir().getPath() + File.separator + AppInfoManager.getInstance(context).getCurrentLanguage()+"/Html/Extra/DaniRechner";
    }

    public static String getFIFilePath(Context context) {
        return "file:///" + context.getFilesDir().getPath() + File.separator + AppInfoManager.getInstance(context).getCurrentLanguage()+"/Html/FI";
    }

    /**
     * The language-neutral files folder. multiLang.json, calendar.xml, the analytics configuration
     * and license.json live here because they must be readable before a language is chosen.
     */
    public static String getBaseResoursePath(Context context) {
        return context.getFilesDir().getPath();
    }

    public static String getBaseBehaviouralFilePath(Context context) {
        return getBaseResoursePath(context) + "/multiLang.json";
    }

    public static String getEscCalendarFilePath(Context context) {
        return getBaseResoursePath(context) + File.separator+"calendar.xml";
    }

    public static String getAdobeConfigFilePath(Context context) {
        return getBaseResoursePath(context) + "/AdobeConfiguration/AdobeAnalytics.json";
    }

    public static String getLicenseBehaviouralFilePath(Context context) {
        return getBaseResoursePath(context) + "/license.json";
    }

    public static String getExtraHtmlFilePath(AppCompatActivity activity) {
        return "file://" + getResoursePath(activity) + "/Html/Extra";
    }

    public static String getDialogWebViewHtmlFilePath(AppCompatActivity activity) {
        return getExtraHtmlFilePath(activity) + File.separator + "DialogWebView";
    }

    public static String getResourseHtmlPath(AppCompatActivity activity) {
        return "file://" + getResoursePath(activity) + "/Html";
    }

    public static String getHtmlFilePhysicalPath(AppCompatActivity activity) {
        return getResoursePath(activity) + "/Html";
    }

    public static String getInteractivesPath(AppCompatActivity activity) {
        return getResoursePath(activity) + "/Html/Interactives";
    }


    public static String getDiaclaimerHtmlFilePath(AppCompatActivity activity) {
        return "file://" + getResoursePath(activity) + "/Html/Extra/Disclaimer";
    }

    public static String getPDFFilePath(AppCompatActivity activity) {
        return getResoursePath(activity) + "/PDF";
    }

    public static String getGuidelinePDFFilePath(AppCompatActivity activity) {
        return getResoursePath(activity) + "/PDF/content_pdf/";
    }
    public static String getResourcesCenterPDFFilePath(AppCompatActivity activity) {
        return getResoursePath(activity) + "/PDF/resource_center/";
    }

    /**
     * The file name is given without an extension and ".pdf" is appended: "guide" gives
     * ".../PDF/Ratgeber/guide.pdf".
     */
    public static String getRatgeberPDFFilePath(AppCompatActivity activity, String fileName) {
        return getResoursePath(activity) + "/PDF/Ratgeber/" + fileName + ".pdf";
    }

    public static String getFachInfoPDFFilePath(AppCompatActivity activity, String fileName) {
        return getResoursePath(activity) + "/PDF/FachInfo/" + fileName + ".pdf";
    }

    //endregion

    public static void setItemsInSinglePage(Context context) {
        // A count configured by GuidelineHomeViewBehaviour wins. Only a value below 1 triggers the
        // density fallback.
        itemsinSGLPage = GuidelineHomeViewBehaviour.getInstance(context).getItemsInPage();
        if (itemsinSGLPage < 1) {
            // The fallback starts at 16 and becomes 20 for any density up to DENSITY_XXXHIGH (640
            // dpi). All three branches set 20, so only densities above 640 keep 16: 480 dpi gives
            // 20 and 700 dpi gives 16.
            itemsinSGLPage = 16;
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            int densityDpi = metrics.densityDpi;
            if (densityDpi <= DisplayMetrics.DENSITY_XHIGH) {
                itemsinSGLPage = 20;
            } else if (densityDpi <= DisplayMetrics.DENSITY_XXHIGH) {
                itemsinSGLPage = 20;
            } else if (densityDpi <= DisplayMetrics.DENSITY_XXXHIGH) {
                itemsinSGLPage = 20;
            }
        }
    }

    /**
     * Derives items per page from the passed width: 300 is subtracted, the rest is divided by a
     * per-density cell size, and the row count is multiplied by a column-count resource picked by
     * isLanding. It also records bannerVisible in isBannerVisibleOnHomeScreen whatever the branch.
     */
    public static void setItemsInSinglePage(Context context, int withCollectionView, boolean bannerVisible, String isLanding) {
        float sliderwidth = 300;
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int densityDpi = metrics.densityDpi;
        int dpValue = withCollectionView - (int) sliderwidth;
        int itemsInRow;
        // At each bucket's exact density the pixel sizes 108, 144, 216 and 288 convert through
        // pxToDp to the same 72: 216 / (480/160) = 72. A width of 1020 then gives (1020 − 300) /
        // 72 = 10 items per row. Between buckets the divisor shifts; at 420 dpi pxToDp(216) rounds
        // 82.3 to 82.
        if (densityDpi <= DisplayMetrics.DENSITY_HIGH) {
            itemsInRow = dpValue / Constants.pxToDp(context, 108);
        } else if (densityDpi <= DisplayMetrics.DENSITY_XHIGH) {
            itemsInRow = dpValue / Constants.pxToDp(context, 144);
        } else if (densityDpi <= DisplayMetrics.DENSITY_XXHIGH) {
            itemsInRow = dpValue / Constants.pxToDp(context, 216);
        } else if (densityDpi <= DisplayMetrics.DENSITY_XXXHIGH) {
            itemsInRow = dpValue / Constants.pxToDp(context, 288);
        } else {
            itemsInRow = 4;
        }
        Constants.isBannerVisibleOnHomeScreen = bannerVisible;
        // The match is trimmed and case-insensitive, so " GuidelineHome " selects the guideline
        // column count. Any text other than the two names falls to the landing-page column count.
        if (isLanding.trim().equalsIgnoreCase("guidelineHome")) {
            itemsinSGLPage = itemsInRow * context.getResources().getInteger(R.integer.guideline_page_column_count);
        } else if (isLanding.trim().equalsIgnoreCase("subjectAreaHome")) {
            itemsinSGLPage = itemsInRow * context.getResources().getInteger(R.integer.subject_area_page_column_count);
        } else {
            itemsinSGLPage = itemsInRow * context.getResources().getInteger(R.integer.landing_page_column_count);
        }
    }

    /**
     * Maps density to a drawable-style folder name. Up to 240 dpi gives "hdpi", 320 "xhdpi", 480
     * "xxhdpi" and 640 "xxxhdpi". Densities above 640 match no branch and keep "hdpi": 560 dpi
     * gives "xxxhdpi", 720 dpi gives "hdpi".
     */
    public static String getDensityFolderName(AppCompatActivity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        int densityDpi = metrics.densityDpi;
        String folderName = "hdpi";
        if (densityDpi > DisplayMetrics.DENSITY_MEDIUM) {
            if (densityDpi <= DisplayMetrics.DENSITY_HIGH) {
                folderName = "hdpi";
            } else if (densityDpi <= DisplayMetrics.DENSITY_XHIGH) {
                folderName = "xhdpi";
            } else if (densityDpi <= DisplayMetrics.DENSITY_XXHIGH) {
                folderName = "xxhdpi";
            } else if (densityDpi <= DisplayMetrics.DENSITY_XXXHIGH) {
                folderName = "xxxhdpi";
            }
        }

        // Without tablet mode the name from the density mapping above is returned as is.
        if (!AppViewType.getInstance(activity).isTabletModeActivated()) {
            return folderName;
        }

        // In tablet mode the folder name is rebuilt from scratch with the same density ranges and
        // the same "hdpi" fallback above 640 dpi.
        folderName = "hdpi";
        if (densityDpi <= DisplayMetrics.DENSITY_MEDIUM) {
            return folderName;
        }
        if (densityDpi <= DisplayMetrics.DENSITY_HIGH) {
            folderName = "hdpi";
        } else if (densityDpi <= DisplayMetrics.DENSITY_XHIGH) {
            folderName = "xhdpi";
        } else if (densityDpi <= DisplayMetrics.DENSITY_XXHIGH) {
            folderName = "xxhdpi";
        } else if (densityDpi <= DisplayMetrics.DENSITY_XXXHIGH) {
            folderName = "xxxhdpi";
        }
        return folderName;
    }

    /**
     * Overwrites screen names from fixed positions in the analytics list. optString returns "" for
     * a missing index, so a list shorter than 37 entries blanks every later name instead of
     * keeping its default. A null list leaves all defaults untouched. Indices 0, 1, 12, 13, 14 and
     * 24 are never read, index 9 feeds both CONTENT and TOC_CONTENT_SCREEN, and index 26 feeds
     * LOGIN_VIEW_SCREEN and APDocCheckLoginActionScreen.
     */
    private static void setGoogleAnalyticsScreenName(JSONArray analyticsScreenNameList) {
        if (analyticsScreenNameList != null) {
            TOC_LIST_SCREEN = analyticsScreenNameList.optString(2);
            SEARCH_SCREEN = analyticsScreenNameList.optString(3);
            NOTE_SCREEN = analyticsScreenNameList.optString(4);
            BOOKMARK_SCREEN = analyticsScreenNameList.optString(5);
            INFO_SCREEN = analyticsScreenNameList.optString(6);
            INFO_BBTOOL_SCREEN = analyticsScreenNameList.optString(7);
            INFO_HELP_SCREEN = analyticsScreenNameList.optString(8);
            CONTENT = analyticsScreenNameList.optString(9);
            TOC_CONTENT_SCREEN = analyticsScreenNameList.optString(9);
            TOOL_CONTENT_SCREEN = analyticsScreenNameList.optString(10);
            INFO_IMPRINT_SCREEN = analyticsScreenNameList.optString(11);
            USER_GUIDE = analyticsScreenNameList.optString(15);
            MORE_GUIDELINE_SCREEN = analyticsScreenNameList.optString(16);
            LANDING_PAGE_SCREEN = analyticsScreenNameList.optString(17);
            INFO_SETTINGS_SCREEN = analyticsScreenNameList.optString(18);
            INFO_NEWSTOOL_SCREEN = analyticsScreenNameList.optString(19);
            INFO_SUPPORT_SCREEN = analyticsScreenNameList.optString(20);
            INFO_NEWSTOOL_CONTENT_SCREEN = analyticsScreenNameList.optString(21);
            INFO_GLOSSOR_SCREEN = analyticsScreenNameList.optString(22);
            INFO_MEMBER_SCREEN = analyticsScreenNameList.optString(23);
            // These assignments set fixed literals rather than list entries, so the analytics list
            // cannot change UI_EVENT, CONTENT_EVENT, APDocCheckLoginProtocolScreen or TAG.
            UI_EVENT = "UI EVENT";
            CONTENT_EVENT = "CONTENT EVENT";
            APDocCheckLoginProtocolScreen = "doccheck";
            INFO_IMPRINT_CONTENT_SCREEN = analyticsScreenNameList.optString(25);
            LOGIN_VIEW_SCREEN = analyticsScreenNameList.optString(26);
            APDocCheckLoginActionScreen = analyticsScreenNameList.optString(26);
            INFO_CALENDAR_SCREEN = analyticsScreenNameList.optString(27);
            PRODUCTION_PAGE_SCREEN = analyticsScreenNameList.optString(28);
            PDF_PAGE_SCREEN = analyticsScreenNameList.optString(29);
            INFO_SPONSOR_SCREEN = analyticsScreenNameList.optString(30);
            TAG = "ModulesIntegration";
            VIDEO_LIST_SCREEN = analyticsScreenNameList.optString(31);
            DRUG_VIEW_SCREEN = analyticsScreenNameList.optString(32);
            LEGAL_INFO_SCREEN = analyticsScreenNameList.optString(33);
            INFO_VIDEO_SCREEN = analyticsScreenNameList.optString(34);
            SUBJECT_AREA_VIEW = analyticsScreenNameList.optString(35);
            VALDOXAN_VIEW_SCREEN = analyticsScreenNameList.optString(36);
        }
    }

    /**
     * toggleSoftInput flips the keyboard state, so if it is already showing this call hides it
     * instead.
     */
    public static void showKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
    }

    /**
     * Adds without replacing, so fragments already in the container stay and stack beneath.
     * commitAllowingStateLoss lets the commit run even after the activity has saved its state, at
     * the risk of that change being lost if the activity is later restored.
     */
    public static void loadFragment(AppCompatActivity activity, int container, Fragment fragment) {
        FragmentManager fm = activity.getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(container, fragment);
        ft.commitAllowingStateLoss();
    }

    /**
     * Needs a focused view for its window token; when nothing has focus the call does nothing.
     */
    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Uses the given view's window token, so it works when the activity's current focus is
     * unknown; a null view makes it a no-op.
     */
    public static void hideKeyboard(Context context, View view) {
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Casts to AppCompatActivity, so passing a plain Activity throws ClassCastException. The
     * dialog is added under the tag "okDialog" with the OK text from CommonStringBehavior.
     */
    public static void showOkButtonText(String msg, Activity activity) {
        AppCompatActivity appCompatActivity = (AppCompatActivity) activity;
        MessageAlertDialog dialog = new MessageAlertDialog(msg);
        dialog.setTitle(null);
        dialog.setPositiveButton(true);
        CommonStringBehavior commonStringBehavior = CommonStringBehavior.getInstance();
        dialog.setPositiveButtonText(commonStringBehavior.getOkButtonTitle());
        dialog.show(appCompatActivity.getFragmentManager().beginTransaction(), "okDialog", true);

    }

    /**
     * Same dialog as the overload above but takes the framework FragmentManager from any Activity,
     * so no cast is needed.
     */
    public static void showOkButtonText(Activity activity, String msg) {
        MessageAlertDialog dialog = new MessageAlertDialog(msg);
        dialog.setTitle(null);
        CommonStringBehavior commonStringBehavior = CommonStringBehavior.getInstance();
        dialog.setPositiveButtonText(commonStringBehavior.getOkButtonTitle());
        dialog.setPositiveButton(true);
        dialog.show(activity.getFragmentManager().beginTransaction(), "okDialog", true);
    }

    /**
     * The callback overloads pass okClick into the dialog and add it under an empty tag, unlike
     * the "okDialog" tag of the plain overloads.
     */
    public static void showOkButtonText(String msg, AppCompatActivity appCompatActivity, Callback<Boolean, Object> okClick) {

        MessageAlertDialog dialog = new MessageAlertDialog(msg, okClick);
        CommonStringBehavior commonStringBehavior = CommonStringBehavior.getInstance();
        dialog.setPositiveButtonText(commonStringBehavior.getOkButtonTitle());
        dialog.show(appCompatActivity.getFragmentManager().beginTransaction(), "", true);

    }

    /**
     * Same as the callback overload but marks the dialog non-cancelable, so back or outside-touch
     * dismissal does not apply.
     */
    public static void showHARDOkButton(String msg, AppCompatActivity appCompatActivity, Callback<Boolean, Object> okClick) {

        MessageAlertDialog dialog = new MessageAlertDialog(msg, okClick);
        CommonStringBehavior commonStringBehavior = CommonStringBehavior.getInstance();
        dialog.setPositiveButtonText(commonStringBehavior.getOkButtonTitle());
        dialog.setCancelable(false);
        dialog.show(appCompatActivity.getFragmentManager().beginTransaction(), "", true);

    }

    /**
     * Titles the dialog and its button with the app's "disclaimer" and "agree" string resources
     * instead of CommonStringBehavior, and it is non-cancelable. The context is used only to read
     * those resources.
     */
    public static void showOkForPermissions(Context context,String msg, AppCompatActivity appCompatActivity, Callback<Boolean, Object> okClick) {

        MessageAlertDialog dialog = new MessageAlertDialog(msg, okClick);
        dialog.setPositiveButtonText(context.getResources().getString(R.string.agree));
        dialog.setCancelable(false);
        dialog.setTitle(context.getResources().getString(R.string.disclaimer));
        dialog.show(appCompatActivity.getFragmentManager().beginTransaction(), "", true);

    }
    /**
     * Passes okClick through the constructor and cancelClick through setCancelCallback, so the
     * caller hears both outcomes.
     */
    public static void showOkButtonText(String msg, AppCompatActivity appCompatActivity, Callback<Boolean, Object> okClick, Callback<Boolean, Object> cancelClick) {

        MessageAlertDialog dialog = new MessageAlertDialog(msg, okClick);
        CommonStringBehavior commonStringBehavior = CommonStringBehavior.getInstance();
        dialog.setPositiveButtonText(commonStringBehavior.getOkButtonTitle());
        dialog.setCancelCallback(cancelClick);
        dialog.show(appCompatActivity.getFragmentManager().beginTransaction(), "", true);

    }

    /**
     * Scales dp by densityDpi / 160 and rounds: 10 dp at 480 dpi gives round(10 × 3) = 30 px, and
     * 10 dp at 420 dpi gives round(26.25) = 26.
     */
    public static int dpToPx(Context context, float dp) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return Math.round(dp * (displayMetrics.densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT));

    }

    /**
     * Inverse of dpToPx: 108 px at 240 dpi gives round(108 / 1.5) = 72 dp. setItemsInSinglePage
     * uses this as its per-item divisor.
     */
    public static int pxToDp(Context context, int px) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return Math.round(px / (displayMetrics.densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT));
    }

    /**
     * Builds a fresh SparseArray on each call marking twelve screen ids as "master". Ids not
     * listed come back null from get, which is how a caller tells a non-master screen.
     */
    public static SparseArray<String> getMasterViewList() {
        SparseArray<String> masterViewList = new SparseArray<>();
        masterViewList.put(VIEWID_HOME, "master");
        masterViewList.put(VIEWID_TOC, "master");
        masterViewList.put(VIEWID_SEARCH, "master");
        masterViewList.put(VIEWID_NOTE, "master");
        masterViewList.put(VIEWID_BOOKMARK, "master");
        masterViewList.put(VIEWID_INFOVIEW, "master");
        masterViewList.put(VIEWID_LANDING_VIEW_PAGE, "master");
        masterViewList.put(VIEWID_NEWSTOOL, "master");
        masterViewList.put(VIEWID_HOW_TO_USE, "master");
        masterViewList.put(VIEWID_VIDEO_LIST_TUTORIAL, "master");
        masterViewList.put(VIEWID_VIDEO_MANAGER, "master");
        masterViewList.put(VIEWID_LIBRARY, "master");
        return masterViewList;

    }

    /**
     * True only for SIM_STATE_READY; absent, locked or unknown SIM states all give false.
     */
    public static boolean isSimActive(Activity activity) {
        TelephonyManager telephonyManager = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        return telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY;
    }

    /**
     * Source-retention marker with no members; it is discarded at compile time and cannot be found
     * by reflection at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ID {
    }

    /**
     * The dialog is shown before it is returned, so the caller owns dismissing it.
     */
    public static ProgressDialog showProgressBar(Context context, String title, String message) {
        ProgressDialog progressDialog;
        progressDialog = new ProgressDialog(context, Gravity.NO_GRAVITY, title, message);
        progressDialog.show();
        return progressDialog;
    }

    /**
     * Loads "<iconName>.png" from the TOC cell background folder: "algo" gives
     * ".../TocCellBackgroundImages/algo.png".
     */
    public static void setToolsIcon(AppCompatActivity activity, ImageView imgView, BitmapsHolder bitmapsHolder, String iconName) {
        bitmapsHolder.setBitmapWithoutBound(imgView, Constants.getTocCellBackgroundImagesPath(activity) + File.separator + iconName + ".png");
    }

    public static ArrayList<NewsToolProfile> getNewShowNodes() {
        return newShowNodes;
    }

    public static void setNewShowNodes(ArrayList<NewsToolProfile> newShowNodes) {
        Constants.newShowNodes = newShowNodes;
    }

    /**
     * Declared after its accessors, which is fine for a static field in Java. Like the other news
     * lists, it holds the caller's reference.
     */
    private static ArrayList<NewsToolProfile> newShowNodes;

    /**
     * Only "algo", "calci" and "score" map to a file, a.png, c.png and s.png. Any other name
     * leaves the button unchanged, and a null name throws NullPointerException, since a switch on
     * a String calls hashCode.
     */
    public static void setToolsIcon(AppCompatActivity activity, Button btn, BitmapsHolder bitmapsHolder, String iconName) {
        switch (iconName) {
            case "algo":
                bitmapsHolder.setBitmapWithoutBound(btn, Constants.getTocCellBackgroundImagesPath(activity) + "/a.png");
                break;
            case "calci":
                bitmapsHolder.setBitmapWithoutBound(btn, Constants.getTocCellBackgroundImagesPath(activity) + "/c.png");
                break;
            case "score":
                bitmapsHolder.setBitmapWithoutBound(btn, Constants.getTocCellBackgroundImagesPath(activity) + "/s.png");
                break;
            default:
                break;
        }
    }

    /**
     * Compares the system animator duration scale to exactly 0.0. If the setting is absent, the
     * 0.0 default also counts as off, and any nonzero scale such as 0.5 counts as on.
     */
    public static boolean isAnimationOff(AppCompatActivity activity) {
        return Settings.Global.getFloat(activity.getContentResolver(),
                Settings.Global.ANIMATOR_DURATION_SCALE, 0.0f) == 0.0f;
    }

    /**
     * Puts the fragment inside a body and then inside a full HTML document whose head links
     * stylesheets and a script by relative name. Those files load only if the page is loaded with
     * a base URL pointing at their folder. "<p>x</p>" ends up as "<body>\n<p>x</p></body>" just
     * before the closing html tag.
     */
    public static String wrapHtmlData(String htmlStr) {
        String wrapperHtmlData;
        wrapperHtmlData = "<body>\n" + htmlStr + "</body>";
        wrapperHtmlData = "<!DOCTYPE html ><html>\n" +
                "<head>\n" +
                "    <meta content=\"text/html; charset=UTF-8\" http-equiv=\"Content-Type\"/>\n" +
                "    <title>Stiko App_2016</title>\n" +
                "    <meta content=\"width=device-width, initial-scale=1.0, maximum-scale=1.5, user-scalable=1\" name=\"viewport\"/>\n" +
                "    <link charset=\"UTF-8\" href=\"DEPH5061.css\" rel=\"STYLESHEET\" type=\"text/css\"/>\n" +
                "    <link charset=\"UTF-8\" href=\"HighLight.css\" rel=\"STYLESHEET\" type=\"text/css\"/>\n" +
                "    <script src=\"jquery-2.0.31.min.js\"></script>\n" +
                "    <style>" +
                "        .gray{\n" +
                "            color:lightgray;\n" +
                "        }\n" +
                "        .black{\n" +
                "            color:black;\n" +
                "        }\n" +
                "        .bold{\n" +
                "            font-style:bold;\n" +
                "        }\n" +
                "        p{\n" +
                "            margin: 5px;\n" +
                "        }" +
                "    </style>" +
                "</head>" +
                wrapperHtmlData +
                "</html>";
        return wrapperHtmlData;
    }

    /**
     * Rejects null, empty and the literal text "null" in any case, so "NULL" gives false.
     * Whitespace is not trimmed, so " " passes.
     */
    public static boolean isValidLogName(String cat) {
        return (cat != null && !cat.isEmpty() && !cat.equalsIgnoreCase("null"));
    }


    /**
     * This banner file sits in the language folder, while getAdBannerImagesPath below uses the
     * app-specific external files folder and does not vary by language.
     */
    public static String getAdBannerInHouseFilePath(AppCompatActivity activity) {
        return getResoursePath(activity) + "/BehavioralFile/adBannerInHouse.json";
    }

    public static String getAdBannerImagesPath(Context context) {
        return context.getExternalFilesDir("/") + "/Image/Adbanner";
    }


    /**
     * JSON object text with the keys popupEditText, sendEmailTextButton, printButton and
     * showSeparatorAboveTopButton. Colors, radius, stroke and padding are given as arrays, and the
     * stroke arrays carry four entries. fontSize is a number in popupEditText but a quoted string
     * in the two button blocks.
     */
    public static String emailAlertExtraKeys=
            "{\"popupEditText\": {\n" +
            "          \"enable\": true,\n" +
            "          \"text\": \"\",\n" +
            "          \"hintText\": \"Additional Text here\",\n" +
            "          \"bgColor\": [\n" +
            "            \"#e5e5e5\"\n" +
            "          ],\n" +
            "          \"textColor\": [\n" +
            "            \"#002f51\"\n" +
            "          ],\n" +
            "          \"gravity\": \"center\",\n" +
            "          \"fontSize\": 15,\n" +
            "          \"fontFamily\": \"\",\n" +
            "          \"fontWeightBold\": false,\n" +
            "          \"radius\": [\n" +
            "            5\n" +
            "          ],\n" +
            "          \"strokeColor\": [\n" +
            "            \"#ffffff\",\"#136f76\",\"#ffffff\",\"#136f76\"" +
            "          ],\n" +
            "          \"strokeWidth\": [\n" +
            "            50,0,50,0\n" +
            "          ],\n" +
            "          \"padding\":[\n" +
            "            0,0,0,0\n" +
            "          ]\n" +
            "        }, \"sendEmailTextButton\": {\n" +
            "          \"enable\": true,\n" +
            "          \"text\": \"Send as text by mail\",\n" +
            "          \"bgColor\": [\n" +
            "           \"#ffffff\"\n" +
            "          ],\n" +
            "          \"textColor\": [\n" +
            "            \"#0000ff\"\n" +
            "          ],\n" +
            "          \"fontFamily\": \"\",\n" +
            "          \"fontSize\": \"15\",\n" +
            "          \"strokeColor\": [\n" +
            "            \"#136f76\",\"#136f76\",\"#136f76\",\"#136f76\"\n" +
            "          ],\n" +
            "          \"strokeWidth\": [\n" +
            "            0,5,0,5\n" +
            "          ]\n" +
            "        },\n" +
            "        \"printButton\": {\n" +
            "          \"enable\": true,\n" +
            "          \"text\": \"Print\",\n" +
            "          \"bgColor\": [\n" +
            "            \"#ffffff\"\n" +
            "          ],\n" +
            "          \"textColor\": [\n" +
            "            \"#0000ff\"\n" +
            "          ],\n" +
            "          \"fontFamily\": \"\",\n" +
            "          \"fontSize\": \"15\",\n" +
            "          \"strokeColor\": [\n" +
            "            \"#136f76\",\"#136f76\",\"#136f76\",\"#136f76\"\n" +
            "          ],\n" +
            "          \"strokeWidth\": [\n" +
            "            0,5,0,5\n" +
            "          ]\n" +
            "        },\n" +
            "        \"showSeparatorAboveTopButton\":true \n" +
            "}";

}
