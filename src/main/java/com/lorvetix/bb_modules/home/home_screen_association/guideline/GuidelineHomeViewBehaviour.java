/*
 * Reads the guideline home screen settings once from the GuidelineHome object of the shared home
 * module JSON and serves them through getters. getInstance builds the single instance on first
 * use. Required keys are read with get calls, so a missing one raises JSONException, which becomes
 * ResourceNotFoundOrCorruptException and then RuntimeException, and no instance is stored.
 * Optional keys use opt calls and fall back to false, zero or null. The more-guidelines button,
 * its label and the favourite bookmarks are read only for association apps, and reset drops the
 * cached instance so the JSON is parsed again.
 */
package com.lorvetix.bb_modules.home.home_screen_association.guideline;

import android.content.Context;

import com.lorvetix.behavior.appbehavior.AppCommonUI;
import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.behavior.appbehavior.HeaderBehavior;
import com.lorvetix.behavior.appbehavior.ResourceNotFoundOrCorruptException;
import com.lorvetix.behavior.viewBehavior.ButtonBehavior;
import com.lorvetix.behavior.viewBehavior.TextViewBehavior;
import com.lorvetix.extra_modules.ad_slider.SponsorImageBehaviour;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GuidelineHomeViewBehaviour extends HeaderBehavior {

    private static final String GUIDELINE_HOME = "GuidelineHome";
    private static final String ENABLE_GL_DELETION = "enableGLDeletingFunctionality";
    private static final String TOTAL_ICON_ON_SINGLE_PAGE = "totalIconsOnSinglePage";
    private static final String OBJ_MORE_GL_BUTTON = "moreGlButton";

    /**
     * Cached singleton; only getInstance and reset write it.
     */
    private static GuidelineHomeViewBehaviour instance;

    private static final String SHOW_GUIDELINE_ICON_ON_FOLDER_VIEW = "showGuidelineIconOnFolderView";

    private static final String GUIDELINE_FOLDER_DEFAULT_CONFIGURATION = "guidelineFolderDefaultConfiguration";
    private static final String TEXT_COLOR = "textColor";

    /**
     * Holds the same key string as TEXT_COLOR; this constant is used for the default folder
     * configuration and the other for the more-guidelines button.
     */
    private static final String TEXT_COLOR_HEX = "textColor";
    private static final String BG_COLOR = "bgColor";
    private static final String ENABLE = "enable";
    /**
     * Public and writable from outside after parsing; it stays false outside association apps.
     */
    public boolean showGetMoreGL;
    private boolean enableGLDeletingFunctionality;
    private int itemsInPage;
    private static final String OBJ_MY_FAV_BOOKMARKS = "favouriteBookmarks";
    private static final String BTN_MY_FAV_BOOKMARKS = "button";
    private boolean enableGuidelineDefaultConfiguration;
    /**
     * Colour arrays from getColors; both are null when the default folder configuration is absent,
     * and the background array is also null when its bgColor entry is missing.
     */
    private int[] guidelineFolderTitleDefaultColor;
    private int[] guidelineFolderBgColor;
    private String moreGlBtnText, moreGlBtnImg, btnMyFavBookmarksBtnBackgroundImage;
    private String moreGlBtnTextFontFamily, homeTitle;
    private JSONObject guidelineDefaultConfiguration;
    private boolean isGLMoreButtonHalfWidth, isEnableMyFavBookmark;
    private ButtonBehavior btnMyFavBookmarkBehaviour;
    private int moreGlBtnTextColor, moreGlBtnTextSize;
    private static final String TEXT_SIZE = "fontSize";
    private static final String MOREGL_BTN_IMG_NAME = "img";
    private int[] moreGlBtnRediousCorners;

    private SponsorImageBehaviour sponsor;
    private int[] moreglBgColor;

    private static final String FONT_FAMILY = "fontFamily";
    private static final String TEXT = "text";
    private static final String OBJ_GUIDELINE_LABEL_AND_MOREGL = "guidelineLabelAndMoreGlButtonView";
    private TextViewBehavior guidelineMoreGlLabelTextViewBehaviour;

    private boolean showGuidelineMoreGlLabel, showSearchBar, showGuidelineHomeScreen;
    /**
     * The true initializer does not survive construction: the constructor always overwrites it
     * with optBoolean, which gives false when the key is absent.
     */
    private boolean showGuidelineIconOnFolderView = true;
    private static final String SHOW_SEARCHBAR = "showSearchBar";

    public boolean isShowGuidelineIconOnFolderView() {
        return showGuidelineIconOnFolderView;
    }

    /*
     * Constructor, called from the singleton
     */
    private GuidelineHomeViewBehaviour(Context context)
            throws ResourceNotFoundOrCorruptException {
        // The parent constructor is handed the same module object and key before this constructor
        // reads its own fields.
        super(context, Constants.BehaviourAppModuleHomeObject, GUIDELINE_HOME);
        try {
            JSONObject guidelineHomeViewBehaviour = Constants.BehaviourAppModuleHomeObject
                    .getJSONObject(GUIDELINE_HOME);
            // enable and title are required, so construction fails without them.
            showGuidelineHomeScreen = guidelineHomeViewBehaviour.getBoolean(ENABLE);

            guidelineDefaultConfiguration = guidelineHomeViewBehaviour.optJSONObject(GUIDELINE_FOLDER_DEFAULT_CONFIGURATION);

            if (guidelineDefaultConfiguration != null) {
                enableGuidelineDefaultConfiguration = guidelineDefaultConfiguration.optBoolean(ENABLE);
                // Inside an existing default configuration, textColor is required while bgColor is
                // optional.
                guidelineFolderTitleDefaultColor = getColors(guidelineDefaultConfiguration.getJSONArray(TEXT_COLOR_HEX));
                if (guidelineDefaultConfiguration.optJSONArray(BG_COLOR) != null)
                    guidelineFolderBgColor = getColors(guidelineDefaultConfiguration.optJSONArray(BG_COLOR));
            }

            homeTitle = guidelineHomeViewBehaviour.getString("title");
            enableGLDeletingFunctionality = guidelineHomeViewBehaviour.optBoolean(ENABLE_GL_DELETION);
            // A missing totalIconsOnSinglePage yields 0.
            itemsInPage = guidelineHomeViewBehaviour.optInt(TOTAL_ICON_ON_SINGLE_PAGE);
            showGuidelineIconOnFolderView = guidelineHomeViewBehaviour.optBoolean(SHOW_GUIDELINE_ICON_ON_FOLDER_VIEW);

            // Lookups below mostly use get, so for association apps a missing moreGlButton or
            // label object, or any of their required keys, fails the whole construction.
            if (AppCommonUI.getInstance(context).getGeneralInformation().isAssociationApp()) {
                JSONObject moreGlObj = guidelineHomeViewBehaviour
                        .getJSONObject(OBJ_MORE_GL_BUTTON);
                JSONObject glTextViewJSONObject = guidelineHomeViewBehaviour.getJSONObject(OBJ_GUIDELINE_LABEL_AND_MOREGL);

                showGetMoreGL = moreGlObj.getBoolean(ENABLE);
                moreGlBtnText = moreGlObj.getString(TEXT);
                // Only the first converted colour is kept as the text colour.
                moreGlBtnTextColor = getColors(moreGlObj.getJSONArray(TEXT_COLOR))[0];
                moreGlBtnTextFontFamily = moreGlObj.getString(FONT_FAMILY);
                moreGlBtnTextSize = moreGlObj.getInt(TEXT_SIZE);
                // The radious array is optional; without it the corner getter returns null.
                JSONArray jsonArray = moreGlObj.optJSONArray("radious");
                if (jsonArray != null) {
                    moreGlBtnRediousCorners = getInts(jsonArray);
                }
                moreglBgColor = getColors(moreGlObj.getJSONArray(BG_COLOR));

                moreGlBtnImg = moreGlObj.getString(MOREGL_BTN_IMG_NAME);

                /* Show Guideline label on Guideline view */
                showGuidelineMoreGlLabel = glTextViewJSONObject.getBoolean(ENABLE);
                guidelineMoreGlLabelTextViewBehaviour = new TextViewBehavior(context, glTextViewJSONObject.optJSONObject("guidelineLabel"));
                isGLMoreButtonHalfWidth = moreGlObj.optBoolean("setButtonWidthHalf");

                JSONObject myFavBookmarkJSONObj = guidelineHomeViewBehaviour
                        .optJSONObject(OBJ_MY_FAV_BOOKMARKS);
                // Bookmark settings are optional as a whole, but once present their enable flag is
                // required, and the button object and its backgroundImage are required only when
                // enabled.
                if (myFavBookmarkJSONObj != null) {
                    isEnableMyFavBookmark = myFavBookmarkJSONObj.getBoolean(ENABLE);
                    if (isEnableMyFavBookmark) {
                        JSONObject btnJSONObject = myFavBookmarkJSONObj.getJSONObject(BTN_MY_FAV_BOOKMARKS);
                        btnMyFavBookmarkBehaviour = new ButtonBehavior(context, btnJSONObject);
                        btnMyFavBookmarksBtnBackgroundImage = btnJSONObject.getString("backgroundImage");
                    }
                }
            }

            // The sponsor behaviour and the search bar flag are read for every app type.
            sponsor = SponsorImageBehaviour.init();
            showSearchBar = guidelineHomeViewBehaviour.optBoolean(SHOW_SEARCHBAR);
        } catch (JSONException e) {
            e.printStackTrace();
            // The stack trace is printed and only the message is carried over; the original
            // exception is not attached as the cause.
            throw new ResourceNotFoundOrCorruptException(e.getMessage());
        }

    }

    /*
     * Singleton instance
     */
    public static GuidelineHomeViewBehaviour getInstance(Context context) {
        // The context is used only by the call that builds the instance, and later calls ignore
        // it. A failed build leaves instance null, so the next call tries again.
        if (instance == null) {
            try {
                instance = new GuidelineHomeViewBehaviour(context);
            } catch (ResourceNotFoundOrCorruptException e) {
                throw new RuntimeException(e.getMessage());
            }
        }

        return instance;
    }

    /**
     * The next getInstance call parses the JSON again; instances already handed out keep the
     * values they read.
     */
    public static void reset() {
        instance = null;
    }

    public boolean isShowGuidelineMoreGlLabel() {
        return showGuidelineMoreGlLabel;
    }

    public TextViewBehavior getGuidelineMoreGlLabelTextViewBehaviour() {
        return guidelineMoreGlLabelTextViewBehaviour;
    }

    public String getHomeTitle() {
        return homeTitle;
    }

    public boolean isShowGetMoreGL() {
        return showGetMoreGL;
    }

    public String getMoreGlBtnImg() {
        return moreGlBtnImg;
    }

    public int getMoreGlBtnTextSize() {
        return moreGlBtnTextSize;
    }

    public String getMoreGlBtnTextFontFamily() {
        return moreGlBtnTextFontFamily;
    }

    public String getMoreGlBtnText() {
        return moreGlBtnText;
    }

    public int getMoreGlBtnTextColor() {
        return moreGlBtnTextColor;
    }

    public int[] getMoreglBgColor() {
        return moreglBgColor;
    }

    public SponsorImageBehaviour getSponsor() {
        return sponsor;
    }

    public boolean isEnableMyFavBookmark() {
        return isEnableMyFavBookmark;
    }

    public ButtonBehavior getBtnMyFavBookmarkBehaviour() {
        return btnMyFavBookmarkBehaviour;
    }

    public String getBtnMyFavBookmarksBtnBackgroundImage() {
        // Adds the .png extension on each call; if the name was never read, Java string
        // concatenation yields null.png.
        return btnMyFavBookmarksBtnBackgroundImage + ".png";
    }

    public int[] getMoreGlBtnRediousCorners() {
        return moreGlBtnRediousCorners;
    }

    public boolean isGLMoreButtonHalfWidth() {
        return isGLMoreButtonHalfWidth;
    }

    public boolean isShowSearchBar() {
        return showSearchBar;
    }

    public int getItemsInPage() {
        return itemsInPage;
    }

    public boolean isEnableGLDeletingFunctionality() {
        return enableGLDeletingFunctionality;
    }

    public boolean isShowGuidelineHomeScreen() {
        return showGuidelineHomeScreen;
    }

    public int[] getGuidelineFolderTitleDefaultColor() {
        return guidelineFolderTitleDefaultColor;
    }

    public boolean isEnableGuidelineDefaultConfiguration() {
        return enableGuidelineDefaultConfiguration;
    }

    public int[] getGuidelineFolderBgColor() {
        return guidelineFolderBgColor;
    }

    /**
     * Returns the raw JSON object, or null when the key was absent.
     */
    public JSONObject getGuidelineDefaultConfiguration() {
        return guidelineDefaultConfiguration;
    }
}
