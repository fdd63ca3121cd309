/*
 * Loads the search screen's appearance and settings once, from the "Search" object inside
 * Constants.BehaviouralAppModuleObject, and exposes them through getters. Most keys are read with
 * getJSONObject, getString or getJSONArray, so a missing searchBar, cancelButton, searchList or
 * divider entry makes the constructor throw ResourceNotFoundOrCorruptException. getInstance turns
 * that into an unchecked RuntimeException. getInstance caches a single instance, and reset clears
 * it so the next call reads the configuration again. When event tracking is enabled, the
 * constructor also writes the two tab label names into static fields of Constants that other code
 * shares.
 */
package com.lorvetix.bb_modules.search;

import android.content.Context;

import com.lorvetix.behavior.appbehavior.AppCommonUI;
import com.lorvetix.behavior.appbehavior.BackgroundViewHandler;
import com.lorvetix.behavior.appbehavior.CommonStringBehavior;
import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.behavior.appbehavior.CustomViewBehavior;
import com.lorvetix.behavior.appbehavior.HeaderBehavior;
import com.lorvetix.behavior.appbehavior.ResourceNotFoundOrCorruptException;
import com.lorvetix.behavior.viewBehavior.ButtonBehavior;
import com.lorvetix.behavior.viewBehavior.EditTextBehavior;
import com.lorvetix.behavior.viewBehavior.TextViewBehavior;
import com.lorvetix.supporting_modules.utils.io.LogCatManager;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Search module's behavior
 *
 */
public class SearchBehavior extends HeaderBehavior {
    public static final int TYPE_GLOBAL = 1;
    /**
     * Zero is also the default of the type field, so getType returns this index-only code when
     * searchType is absent or none of its flags is true.
     */
    private static final int TYPE_INDEX = 0;
    public static final int TYPE_INDEX_GLOBAL = 2;
    /**
     * Built lazily by getInstance and cleared by reset.
     */
    private static SearchBehavior instance;
    private static final String VIEW_NAME = "viewName";
    // constants
    private static final String SEARCH = "Search";
    private static final String OBJ_SEARCH_BAR = "searchBar";
    private static final String OBJ_CANCEL_BUTTON = "cancelButton";
    private static final String OBJ_SEARCH_LIST = "searchList";
    private static final String OBJ_GA_EVENT = "googleAnalyticsEvent";
    private static final String SEARCH_BAR_BG_COLOR = "bgColor";
    private static final String SEARCH_EDIT_TEXT = "searchEditTextView";
    private static final String SEARCH_HINT_TEXT = "hintText";
    private static final String SEARCH_HINT_TEXT_COLOR = "hintTextColor";
    private static final String LIST_COLOR_CODE = "colorCode";
    private static final String ACTION_NAME = "actionText";
    private static final String OBJ_DIVIDER = "divider";
    private static final String DIVIDER_HEIGHT = "height";
    private static final String SEARCH_LIST_DIVIDER_COLOR = "color";
    private static final String SEARCH_LIST_BG_COLOR = "bgColor";
    private static final String SEARCH_TYPE = "searchType";
    private static final String IS_SEARCH_LAYOUT_SWAPPED = "isSearchLayoutSwapped";
    private static final String IS_ADVANCE_SEARCH_DISABLED = "isAdvanceSearchDisabled";
    /**
     * These three keys are looked up inside the searchType object, and each maps to one TYPE_
     * code.
     */
    private static final String INDEX = "isIndex";
    private static final String GLOBAL = "isFullText";
    private static final String INDEX_GLOBAL = "isBothSearch";
    private String nextArrowImage;
    private CustomViewBehavior backgroundImage;
    private String WordNotFoundMsg;
    private boolean isEnableSearchEventTracking;
    private String searchViewName;
    private String fullTextTabActionName;
    private String fullTextTabLabelName;
    private String fullTextTabTitle;
    private String indexTabActionName;
    private String indexTabLabelName;
    private String indexTabTitle;
    private static final String OBJ_FULL_TEXT_TAB = "fullTextTab";
    private static final String TITLE_OF_TAB = "titleOfTab";
    private static final String LABEL_NAME = "labelName";
    private static final String OBJ_INDEX_TAB = "indexTab";
    private static final String SHOW_GL_ICON = "showGlIconInFullTextList";
    /**
     * Holds one of TYPE_INDEX, TYPE_GLOBAL or TYPE_INDEX_GLOBAL.
     */
    private int type;
    private int[] searchBarBgColor;
    private EditTextBehavior searchEditTextBehavior;
    private String searchBarHintText;
    private int[] searchBarHintTextColor;
    private String colorCode;
    private boolean showGlIconInFullTextList;

    private ButtonBehavior btnCancelBehaviour;

    private int[] searchListBgColor;
    private int[] searchListDividerColor;

    private TextViewBehavior searchListTextBehavior;
    private boolean isDivider;
    private int searchListDividerHeight;
    private boolean isSearchLayoutSwapped;
    private boolean isAdvanceSearchDisabled;

    private SearchBehavior(Context context) throws ResourceNotFoundOrCorruptException {
        // The superclass reads the same "Search" object and supplies the title that getTitle
        // returns.
        super(context, Constants.BehaviouralAppModuleObject, SEARCH);
        try {
            JSONObject searchJsonObject = Constants.BehaviouralAppModuleObject.getJSONObject(SEARCH);
            // optBoolean yields false for a missing key, so both flags default to off.
            isAdvanceSearchDisabled = searchJsonObject.optBoolean(IS_ADVANCE_SEARCH_DISABLED);
            isSearchLayoutSwapped = searchJsonObject.optBoolean(IS_SEARCH_LAYOUT_SWAPPED);
            // Holds only a base name; getNextArrowImage adds the list colour code and the
            // extension.
            nextArrowImage = AppCommonUI.getInstance(context).getDesignInformation().getNextArrowImage();
            backgroundImage = BackgroundViewHandler.init(searchJsonObject);
            WordNotFoundMsg = CommonStringBehavior.getInstance().getWordNotFoundMsg();

            JSONObject searchTypeObj = searchJsonObject.optJSONObject(SEARCH_TYPE);

            if (searchTypeObj != null) {
                // Every key is visited, and each true flag overwrites the type. With
                // {"isIndex":true,"isFullText":true}, the result depends on the order the keys
                // come out of the iterator. getBoolean runs only for a matching key, because &&
                // stops early, and it throws if that value is not a boolean.
                Iterator<String> iter = searchTypeObj.keys();
                while (iter.hasNext()) {
                    String key = iter.next();
                    if (key.equals(INDEX) && searchTypeObj.getBoolean(key))
                        this.type = TYPE_INDEX;
                    else if (key.equals(GLOBAL) && searchTypeObj.getBoolean(key))
                        this.type = TYPE_GLOBAL;
                    else if (key.equals(INDEX_GLOBAL) && searchTypeObj.getBoolean(key))
                        this.type = TYPE_INDEX_GLOBAL;
                }
            }

            // get GAEventObject
            JSONObject eventObject = searchJsonObject.optJSONObject(OBJ_GA_EVENT);
            // The analytics block is optional; without it, tracking stays false and the tab fields
            // stay null.
            if (eventObject != null) {
                this.isEnableSearchEventTracking = eventObject.optBoolean("enable");
                if (isEnableSearchEventTracking) {
                    // With tracking on, viewName, indexTab and fullTextTab must all be present
                    // with titleOfTab, labelName and actionText, or the whole constructor fails.
                    searchViewName = eventObject.getString(VIEW_NAME);

                    JSONObject tabObject = searchJsonObject.getJSONObject(OBJ_INDEX_TAB);
                    indexTabTitle = tabObject.getString(TITLE_OF_TAB);
                    indexTabLabelName = tabObject.getString(LABEL_NAME);
                    // getString throws instead of returning null, so this branch runs whenever the
                    // label was read.
                    if (indexTabLabelName != null) {
                        // Publishes the label into a static field that other code shares, so it
                        // persists across reset.
                        Constants.INDEX_SEARCH_SCREEN = indexTabLabelName;
                    }

                    indexTabActionName = tabObject.getString(ACTION_NAME);

                    tabObject = searchJsonObject.getJSONObject(OBJ_FULL_TEXT_TAB);
                    fullTextTabTitle = tabObject.getString(TITLE_OF_TAB);
                    fullTextTabLabelName = tabObject.getString(LABEL_NAME);
                    if (fullTextTabLabelName != null) {
                        Constants.FullText_SEARCH_SCREEN = fullTextTabLabelName;
                    }

                    fullTextTabActionName = tabObject.getString(ACTION_NAME);
                }
            }

            // The search bar and its bgColor array are required, and the array goes to the
            // inherited getColors.
            JSONObject searchBarObject = searchJsonObject.getJSONObject(OBJ_SEARCH_BAR);
            searchBarBgColor = getColors(searchBarObject.getJSONArray(SEARCH_BAR_BG_COLOR));

            JSONObject searchObject = searchBarObject.getJSONObject(SEARCH_EDIT_TEXT);
            // The edit-text behaviour and the hint text both come from the same searchEditTextView
            // object.
            searchEditTextBehavior = new EditTextBehavior(context, searchObject);
            searchBarHintText = searchObject.getString(SEARCH_HINT_TEXT);
            searchBarHintTextColor = getColors(searchObject.getJSONArray(SEARCH_HINT_TEXT_COLOR));

            // cancelButton sits directly under "Search", not inside searchBar.
            JSONObject cancelBtnObj = searchJsonObject.getJSONObject(OBJ_CANCEL_BUTTON);
            btnCancelBehaviour = new ButtonBehavior(context, cancelBtnObj);

            JSONObject searchList = searchJsonObject.getJSONObject(OBJ_SEARCH_LIST);
            // Optional flag; it is false when absent.
            showGlIconInFullTextList = searchList.optBoolean(SHOW_GL_ICON);
            searchListBgColor = getColors(searchList.getJSONArray(SEARCH_LIST_BG_COLOR));

            // The text behaviour is built from the whole searchList object, not from a nested
            // entry.
            searchListTextBehavior = new TextViewBehavior(context, searchList);

            // getJSONObject throws when "divider" is missing, so the divider object is in effect
            // required and the null check is always true.
            JSONObject dividerObj = searchList.getJSONObject(OBJ_DIVIDER);
            if (dividerObj != null) {
                isDivider = dividerObj.getBoolean("enable");
                // The colour is read with optJSONArray, so a missing "color" array passes null to
                // getColors, while "enable" and "height" are mandatory.
                searchListDividerColor = getColors(dividerObj.optJSONArray(SEARCH_LIST_DIVIDER_COLOR));
                searchListDividerHeight = dividerObj.getInt(DIVIDER_HEIGHT);
            }

            // optString gives an empty string when colorCode is absent, which getNextArrowImage
            // then builds into its file name.
            colorCode = searchList.optString(LIST_COLOR_CODE);
        } catch (JSONException e) {
            LogCatManager.printLog(e);
            // Every JSON error is logged and replaced by this exception, which carries no cause.
            throw new ResourceNotFoundOrCorruptException();
        }
    }

    public static SearchBehavior getInstance(Context context) {
        if (instance == null) {
            try {
                instance = new SearchBehavior(context);
            } catch (ResourceNotFoundOrCorruptException e) {
                LogCatManager.printLog(e);
                // Throws with no message or cause; instance stays null, so a later call tries
                // again.
                throw new RuntimeException();
            }
        }
        return instance;
    }

    /**
     * The next getInstance call rebuilds the configuration from the current Constants object.
     */
    public static void reset() {
        instance = null;
    }

    @Override
    public String getTitle() {
        return super.title;
    }

    public CustomViewBehavior getBackgroundImage() {
        return backgroundImage;
    }

    public String getWordNotFoundMsg() {
        return WordNotFoundMsg;
    }

    public int getType() {
        return type;
    }

    public boolean isEnableSearchEventTracking() {
        return isEnableSearchEventTracking;
    }

    public String getSearchViewName() {
        return searchViewName;
    }

    public String getNextArrowImage() {
        // Builds "<base>_<colorCode>.png"; for example, base "arrow" and colorCode "white" give
        // "arrow_white.png", and an empty colorCode gives "arrow_.png".
        return nextArrowImage + "_" + colorCode + ".png";
    }

    public String getFullTextTabTitle() {
        return fullTextTabTitle;
    }

    public String getFullTextTabLabelName() {
        return fullTextTabLabelName;
    }

    public String getFullTextTabActionName() {
        return fullTextTabActionName;
    }

    public String getIndexTabTitle() {
        return indexTabTitle;
    }

    public String getIndexTabLabelName() {
        return indexTabLabelName;
    }

    public String getIndexTabActionName() {
        return indexTabActionName;
    }

    /**
     * The stored array itself is returned, so a caller that changes it changes the cached
     * configuration.
     */
    public int[] getSearchBarBgColor() {
        return searchBarBgColor;
    }

    public EditTextBehavior getSearchEditTextBehavior() {
        return searchEditTextBehavior;
    }

    public String getSearchBarHintText() {
        return searchBarHintText;
    }

    public int[] getSearchBarHintTextColor() {
        return searchBarHintTextColor;
    }

    public ButtonBehavior getBtnCancelBehaviour() {
        return btnCancelBehaviour;
    }

    public boolean isShowGlIconInFullTextList() {
        return showGlIconInFullTextList;
    }

    public int[] getSearchListBgColor() {
        return searchListBgColor;
    }

    public boolean isDivider() {
        return isDivider;
    }

    public int getSearchListDividerHeight() {
        return searchListDividerHeight;
    }

    public int[] getSearchListDividerColor() {
        return searchListDividerColor;
    }

    public TextViewBehavior getSearchListTextBehavior() {
        return searchListTextBehavior;
    }

    public boolean isAdvanceSearchDisabled() {
        return isAdvanceSearchDisabled;
    }

    public boolean isSearchLayoutSwapped() {
        return isSearchLayoutSwapped;
    }
}
