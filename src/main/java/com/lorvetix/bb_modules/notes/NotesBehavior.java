/*
 * Loads the notes screen's configuration once from the "Notes" object inside
 * Constants.BehaviouralAppModuleObject and serves it through getters. The private constructor
 * reads required keys with getString, getJSONObject, getJSONArray and getBoolean, so a missing key
 * raises JSONException, which is logged and rethrown as ResourceNotFoundOrCorruptException.
 * Optional keys use opt* calls and fall back to false or null. getInstance builds the single
 * shared object on first use and turns that exception into a RuntimeException, while reset clears
 * it so the next call rebuilds from the current JSON.
 */
package com.lorvetix.bb_modules.notes;

import androidx.appcompat.app.AppCompatActivity;

import com.lorvetix.behavior.appbehavior.BackgroundViewHandler;
import com.lorvetix.behavior.appbehavior.CommonStringBehavior;
import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.behavior.appbehavior.CustomViewBehavior;
import com.lorvetix.behavior.appbehavior.HeaderBehavior;
import com.lorvetix.behavior.appbehavior.ResourceNotFoundOrCorruptException;
import com.lorvetix.behavior.viewBehavior.TextViewBehavior;
import com.lorvetix.supporting_modules.utils.io.LogCatManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotesBehavior extends HeaderBehavior {

    private final static String KEYBORD_HIDE_BTN_IMG = "keyBordHideBtnImage";
    private final static String DELETE_NOTE_BTN_IMG = "deleteNoteButtonImage";
    private final static String SAVE_NOTE_BTN_IMG = "saveNoteButtonImage";
    private static final String NOTE_PAD_BG_IMAGE = "notePadBgImage";
    private static final String NOTES_VIEW = "Notes";
    /**
     * Shared singleton; null until the first getInstance call, and null again after reset.
     */
    private static NotesBehavior instance = null;
    private final static String EMPTY_NOTES_ITEM = "emptyNotesItem";
    private final static String EMPTY_NOTE_MSG = "emptytNoteMessage";
    private final static String EMPTY_NOTES_FIRST_BLOCK = "emptyNotesFirstBlock";
    private final static String EMPTY_NOTES_SECOND_BLOCK = "emptyNotesSecondBlock";
    private final static String DISABLE_NOTES_CREATION_ON_GUIDELINES = "disableNotesCreationOnGuidelines";
    private final static String EMPTY_NOTE_CIRCLE_COLOR = "emptyNoteCircleColor";
    private final static String NOTE_PAD_TEXT = "notePadText";
    private final static String SHOW_CONTENT_TAB = "showContentTab";
    private final static String SHOW_TOOLS_TAB = "showToolsTab";
    private final static String HIDE_GUIDELINE_NAME = "hideGuidelineName";
    private static final String OBJ_GA_EVENT = "googleAnalyticsEvent";
    private static final String EVENT_NAME = "viewName";
    private static final String OBJ_CONTENT_TAB = "contentTab";
    private static final String OBJ_TOOLS_TAB = "toolTab";
    private static final String GOOGLE_LOG_TITLE = "titleOfTab";
    private static final String ENABLE = "enable";
    private static final String SHOW_NEWS_TAB = "showNewsTab";
    private String newsTabAnalyticsLog = "news";
    private static final String NOTE_PARENT_ITEM_DIVEDER_COLOR = "listParentItemDividerColor";
    public static final String FONT_FAMILY = "fontFamily";
    private static final String TEXT_COLOR = "textColor";
    private static final String NOTE_CHILD_ITEM_DIVEDER_COLOR = "listChildItemDividerColor";
    private static final String NOTE_VIEW_EMPTY_IMAGE = "noteViewEmptyImgName";
    public static final String TEXT = "text";
    private static final String NOTE_PAD_DELETE = "nbListItemDelete";
    /**
     * Image base names without extension; most of the image getters append ".png" when returning
     * them.
     */
    private String KeyboardHideButtonImage;
    private String DeleteNoteButtonImage;
    private String SaveNoteButtonImage;
    private String deleteListItemImage;
    private String colorCode;
    /**
     * Raw optional array; when it is non-empty, its entries are also copied into
     * disableNotesCreationOnGuidelinesList.
     */
    private JSONArray disableNotesCreationOnGuidelines;
    private int[] parentItemDivederColor;
    private int[] childItemDivederColor;
    private TextViewBehavior emptyNotesItemTextBehaviour;
    private TextViewBehavior emptyNotesFirstBlockTextBehaviour;
    private TextViewBehavior emptyNotesSecondBlockTextBehaviour;
    private int[] emptyNotesCircleColor;
    /**
     * Stays null when the key is absent or the array is empty, so callers get null rather than an
     * empty list in both cases.
     */
    private ArrayList<String> disableNotesCreationOnGuidelinesList;
    private String notePadeBgImage;
    private TextViewBehavior notePadTextBehaviour;
    private boolean showContentTab;
    private boolean showToolTab;
    private boolean showNewsTab;
    private boolean hideGuidelineName;
    private CustomViewBehavior backgroundImage;
    private JSONObject objGAEvent;
    private boolean isEnableNotesEventTracking;
    private String notesEventName;
    private String contentTabAnalyticsLog, toolsTabAnalyticsLog;
    ;

    private NotesBehavior(AppCompatActivity appcompatActivity) throws ResourceNotFoundOrCorruptException {
        // The superclass receives the same JSON root and view name; the rest of this constructor
        // reads only the "Notes" object.
        super(appcompatActivity, Constants.BehaviouralAppModuleObject, NOTES_VIEW);
        try {
            JSONObject jsonobject = Constants.BehaviouralAppModuleObject.getJSONObject(NOTES_VIEW);
            KeyboardHideButtonImage = jsonobject.getString(KEYBORD_HIDE_BTN_IMG);
            DeleteNoteButtonImage = jsonobject.getString(DELETE_NOTE_BTN_IMG);
            SaveNoteButtonImage = jsonobject.getString(SAVE_NOTE_BTN_IMG);
            deleteListItemImage = jsonobject.getString(NOTE_PAD_DELETE);
            JSONArray jsonArrayParentItemDividerColor = jsonobject.getJSONArray(NOTE_PARENT_ITEM_DIVEDER_COLOR);
            // getColors is not defined in this class and comes from the superclass chain; it turns
            // each JSON color array into an int array.
            parentItemDivederColor = getColors(jsonArrayParentItemDividerColor);
            JSONArray jsonArrayChildItemDividerColor = jsonobject.getJSONArray(NOTE_CHILD_ITEM_DIVEDER_COLOR);
            childItemDivederColor = getColors(jsonArrayChildItemDividerColor);
            JSONObject emptyNotesItemObject = jsonobject.getJSONObject(EMPTY_NOTES_ITEM);
            // The empty-notes item supplies both a text style, built from its "title" object, and
            // a separate colorCode string.
            JSONObject titleObject = emptyNotesItemObject.getJSONObject("title");
            emptyNotesItemTextBehaviour = new TextViewBehavior(appcompatActivity, titleObject);
            colorCode = emptyNotesItemObject.getString("colorCode");
            emptyNotesFirstBlockTextBehaviour = new TextViewBehavior(appcompatActivity, jsonobject.getJSONObject(EMPTY_NOTES_FIRST_BLOCK));
            emptyNotesSecondBlockTextBehaviour = new TextViewBehavior(appcompatActivity, jsonobject.getJSONObject(EMPTY_NOTES_SECOND_BLOCK));
            JSONArray jsonArrayCircleColor = jsonobject.getJSONArray(EMPTY_NOTE_CIRCLE_COLOR);
            emptyNotesCircleColor = getColors(jsonArrayCircleColor);
            disableNotesCreationOnGuidelines = jsonobject.optJSONArray(DISABLE_NOTES_CREATION_ON_GUIDELINES);
            // The list is built only for a non-empty array: ["a","b"] becomes a two-element list,
            // while [] or a missing key leaves the list null.
            if (disableNotesCreationOnGuidelines != null && disableNotesCreationOnGuidelines.length() > 0) {
                disableNotesCreationOnGuidelinesList = new ArrayList<>();
                for (int i = 0; i < disableNotesCreationOnGuidelines.length(); i++) {
                    disableNotesCreationOnGuidelinesList.add(disableNotesCreationOnGuidelines.getString(i));
                }
            }
            notePadeBgImage = jsonobject.getString(NOTE_PAD_BG_IMAGE);
            notePadTextBehaviour = new TextViewBehavior(appcompatActivity, jsonobject.getJSONObject(NOTE_PAD_TEXT));
            // optBoolean returns false for a missing key, so each absent show flag reads as false;
            // hideGuidelineName below uses getBoolean and is required.
            showContentTab = jsonobject.optBoolean(SHOW_CONTENT_TAB);
            showToolTab = jsonobject.optBoolean(SHOW_TOOLS_TAB);
            showNewsTab = jsonobject.optBoolean(SHOW_NEWS_TAB);
            hideGuidelineName = jsonobject.getBoolean(HIDE_GUIDELINE_NAME);
            // BackgroundViewHandler.init builds the background behavior from the same Notes
            // object.
            backgroundImage = BackgroundViewHandler.init(jsonobject);
            JSONObject objContentTab = jsonobject.optJSONObject(OBJ_CONTENT_TAB);
            JSONObject objToolsTab = jsonobject.optJSONObject(OBJ_TOOLS_TAB);
            // Analytics settings are optional: without this object, or with "enable" false or
            // absent, tracking stays off and the event name and both tab log titles remain null.
            objGAEvent = jsonobject.optJSONObject(OBJ_GA_EVENT);
            if (null != objGAEvent) {
                isEnableNotesEventTracking = objGAEvent.optBoolean(ENABLE);
                if (isEnableNotesEventTracking) {
                    // These three values are read only once tracking is enabled, and then they are
                    // required keys.
                    notesEventName = objGAEvent.getString(EVENT_NAME);
                    contentTabAnalyticsLog = objContentTab.getString(GOOGLE_LOG_TITLE);
                    toolsTabAnalyticsLog = objToolsTab.getString(GOOGLE_LOG_TITLE);
                }
            }

        } catch (JSONException jsonexception) {
            // Only JSONException is caught here; it is logged and then rethrown carrying only its
            // text.
            LogCatManager.printLog(jsonexception);
            throw new ResourceNotFoundOrCorruptException(jsonexception.toString());
        }
    }

    /**
     * The activity matters only on the first call or after reset; later calls return the cached
     * instance and ignore the argument.
     */
    public static NotesBehavior getInstance(AppCompatActivity acitvity) {
        if (instance == null)
            try {
                instance = new NotesBehavior(acitvity);
            } catch (ResourceNotFoundOrCorruptException e) {
                // Callers see an unchecked RuntimeException that holds only the message of the
                // configuration error.
                throw new RuntimeException(e.getMessage());
            }

        return instance;
    }

    public static void setInstance(NotesBehavior notesBehavior) {
        // Replaces the shared instance outright; passing null has the same effect as reset.
        instance = notesBehavior;
    }

    public static void reset() {
        instance = null;
    }

    public TextViewBehavior getNotePadTextBehaviour() {
        return notePadTextBehaviour;
    }

    public TextViewBehavior getEmptyNotesSecondBlockTextBehaviour() {
        return emptyNotesSecondBlockTextBehaviour;
    }

    public TextViewBehavior getEmptyNotesFirstBlockTextBehaviour() {
        return emptyNotesFirstBlockTextBehaviour;
    }

    public TextViewBehavior getEmptyNotesItemTextBehaviour() {
        return emptyNotesItemTextBehaviour;
    }

    public CustomViewBehavior getBackgroundImage() {
        return backgroundImage;
    }

    public void setBackgroundImage(CustomViewBehavior backgroundImage) {
        this.backgroundImage = backgroundImage;
    }

    public boolean isShowContentTab() {
        return showContentTab;
    }

    public boolean isShowToolTab() {
        return showToolTab;
    }

    public String getKeyboardHideButtonImage() {
        // For example, a configured name "hide_kb" is returned as "hide_kb.png".
        return KeyboardHideButtonImage + ".png";
    }

    public String getDeleteNotePadImage() {
        return DeleteNoteButtonImage + ".png";
    }

    public String getSaveNoteButtonImage() {
        return SaveNoteButtonImage + ".png";
    }

    public String getNotePadeBgImage() {
        return notePadeBgImage + ".png";
    }

    public String getContentTabTitle() {
        // Tab titles come from CommonStringBehavior, not from this screen's JSON.
        return CommonStringBehavior.getInstance().getContentsTabTitle();
    }

    public String getToolTabTitle() {
        return CommonStringBehavior.getInstance().getToolsTabTitle();
    }

    public JSONObject getObjGAEvent() {
        return objGAEvent;
    }

    public boolean isEnableNotesEventTracking() {
        return isEnableNotesEventTracking;
    }

    public String getNotesEventName() {
        return notesEventName;
    }

    public String getContentTabAnalyticsLog() {
        return contentTabAnalyticsLog;
    }

    public String getToolsTabAnalyticsLog() {
        return toolsTabAnalyticsLog;
    }

    public int[] getParentItemDivederColor() {
        return parentItemDivederColor;
    }

    public int[] getChildItemDivederColor() {
        return childItemDivederColor;
    }

    public String getDeleteListItemImage() {
        return deleteListItemImage + ".png";
    }

    public boolean isHideGuidelineName() {
        return hideGuidelineName;
    }

    public String getColorCode() {
        return colorCode;
    }

    public String getDeleteNoteButtonImage() {
        // Unlike getDeleteNotePadImage, this returns the same configured name with no ".png"
        // added.
        return DeleteNoteButtonImage;
    }

    public int[] getEmptyNotesCircleColor() {
        return emptyNotesCircleColor;
    }

    public ArrayList<String> getDisableNotesCreationOnGuidelinesList() {
        // Can return null, so check before use.
        return disableNotesCreationOnGuidelinesList;
    }
}
