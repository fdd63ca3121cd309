/*
 * Reads the "SubjectAreaHome" object from the module home configuration JSON once and keeps its
 * settings in fields for the home screen's subject area view to read through getters. The
 * constructor reads the title, enable flag, TOC flag, page size and icon deletion flag for every
 * app. The more-guidelines button and label styling is read only when the general information
 * marks the app as an association app; otherwise those fields keep Java defaults (false, 0, null).
 * getInstance builds the single instance on first call and caches it in a static field, so later
 * calls ignore their Context. A JSON error becomes ResourceNotFoundOrCorruptException in the
 * constructor and a RuntimeException in getInstance.
 */
package com.lorvetix.bb_modules.home.home_screen_association.subject_area;

import android.content.Context;

import com.lorvetix.behavior.appbehavior.AppCommonUI;
import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.behavior.appbehavior.HeaderBehavior;
import com.lorvetix.behavior.appbehavior.ResourceNotFoundOrCorruptException;
import com.lorvetix.extra_modules.ad_slider.SponsorImageBehaviour;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubjectAreaHomeViewBehaviour extends HeaderBehavior {
    /**
     * Cached instance created by the first getInstance call; nothing in this class clears it, so
     * the configuration read first keeps being returned.
     */
    private static SubjectAreaHomeViewBehaviour instance;
    private static final String SBJECT_AREA_HOME = "SubjectAreaHome";
    private static final String FONT_FAMILY = "fontFamily";
    private static final String ENABLE = "enable";
    private static final String TITLE = "title";
    private static final String OBJ_GUIDELINE_LABEL_AND_MOREGL = "guidelineLabelAndMoreGlButtonView";
    private static final String TEXT = "text";
    private static final String TEXT_SIZE = "fontSize";
    private static final String BG_COLOR = "bgColor";
    private static final String TEXT_COLOR = "textColor";
    private static final String OBJ_MORE_GL_BUTTON = "moreGlButton";
    private static final String IS_SHOW_SUBJECT_AREA_TOC = "isShowSubjectAreaTOC";
    private  SponsorImageBehaviour sponsor;

    private String homeTitle;
    private boolean showGetMoreGL;
    private String moreGlBtnText;
    private int moreGlBtnTextColor;
    private String moreGlBtnTextFontFamily;
    private int moreGlBtnTextSize;
    /**
     * Corner radii from the optional "radious" array; stays null when the key is absent or the app
     * is not an association app.
     */
    private int[] moreGlBtnRediousCorners;
    /**
     * Whole converted "bgColor" array, unlike the text colour, where only the first entry is kept.
     */
    private int[] moreGlBtnBgColor;
    private boolean showGuidelineMoreGlLabel;
    private String guidelineMoreGlLabelText;
    private int guidelineMoreGlLabelTextColor;
    private int[] guidelineMoreGlLabelBgColor;
    private String guidelineMoreGlLabelTextFontFamily;
    private int guidelineMoreGlLabelTextSize;
    private boolean isSAViewEnable;
    /**
     * Assigned once in the constructor from "isShowSubjectAreaTOC"; false when the key is missing.
     */
    private final boolean isShowSubjectAreaTOC;
    private boolean isGLMoreButtonHalfWidth;
    private int itemsInPage;
    private boolean enableIconDeletingFunctionality;

    private SubjectAreaHomeViewBehaviour(Context context) throws ResourceNotFoundOrCorruptException {
        super(context, Constants.BehaviourAppModuleHomeObject,SBJECT_AREA_HOME);
        JSONObject module = null;
        JSONArray array;
        JSONObject objMoreGlButton;
        JSONObject objGuidelineLabelAndMoreGl;
        try {
            // The "SubjectAreaHome" object and its "title" are required: if either is missing,
            // getJSONObject or getString throws and the constructor fails.
            module = Constants.BehaviourAppModuleHomeObject.getJSONObject(SBJECT_AREA_HOME);
            homeTitle = module.getString(TITLE);
            // The opt* reads never throw: a missing "enable", "isShowSubjectAreaTOC" or
            // "enableIconDeletingFunctionality" reads as false, and a missing
            // "totalIconsOnSinglePage" reads as 0.
            isSAViewEnable = module.optBoolean(ENABLE);
            isShowSubjectAreaTOC = module.optBoolean(IS_SHOW_SUBJECT_AREA_TOC);
            itemsInPage = module.optInt("totalIconsOnSinglePage");
            enableIconDeletingFunctionality = module.optBoolean("enableIconDeletingFunctionality");
            // The "more guidelines" button and label are only configured for association apps
            if (AppCommonUI.getInstance(context).getGeneralInformation().isAssociationApp()) {
                // For association apps, both nested objects and every key read with get* are
                // required; one missing key aborts the whole constructor, not just this block.
                objMoreGlButton = module.getJSONObject(OBJ_MORE_GL_BUTTON);
                objGuidelineLabelAndMoreGl = module.getJSONObject(OBJ_GUIDELINE_LABEL_AND_MOREGL);
                showGetMoreGL = objMoreGlButton.getBoolean(ENABLE);
                moreGlBtnText = objMoreGlButton.getString(TEXT);
                array = objMoreGlButton.getJSONArray(TEXT_COLOR);
                // Only the first entry of the converted text colour array is used as the button
                // text colour.
                moreGlBtnTextColor = getColors(array)[0];
                moreGlBtnTextFontFamily = objMoreGlButton.getString(FONT_FAMILY);
                moreGlBtnTextSize = objMoreGlButton.getInt(TEXT_SIZE);
                // The assignment inside the condition reuses the array variable; "radious" is
                // optional, so the field is filled only when the key holds an array.
                if ((array = objMoreGlButton.optJSONArray("radious")) != null) {
                    moreGlBtnRediousCorners = getInts(array);
                }
                array = objMoreGlButton.getJSONArray(BG_COLOR);
                moreGlBtnBgColor = getColors(array);

                showGuidelineMoreGlLabel = objGuidelineLabelAndMoreGl.getBoolean(ENABLE);
                guidelineMoreGlLabelText = objGuidelineLabelAndMoreGl.getString(TEXT);
                array = objGuidelineLabelAndMoreGl.getJSONArray(TEXT_COLOR);
                guidelineMoreGlLabelTextColor = getColors(array)[0];
                array = objGuidelineLabelAndMoreGl.getJSONArray(BG_COLOR);
                guidelineMoreGlLabelBgColor = getColors(array);
                guidelineMoreGlLabelTextFontFamily = objGuidelineLabelAndMoreGl.getString(FONT_FAMILY);
                guidelineMoreGlLabelTextSize = objGuidelineLabelAndMoreGl.getInt(TEXT_SIZE);
                // "setButtonWidthHalf" is read from the button object, not the label object, and
                // is false when missing.
                isGLMoreButtonHalfWidth = objMoreGlButton.optBoolean("setButtonWidthHalf");
            }
            // Runs only after all parsing succeeded; a JSON failure above skips it.
            sponsor = SponsorImageBehaviour.init();
        } catch (JSONException e) {
            // Only the exception message is carried into the wrapper, not the original exception.
            throw new ResourceNotFoundOrCorruptException(e.getMessage());
        }
    }

    /**
     * Not synchronized; the Context is used only when no instance exists yet.
     */
    public static SubjectAreaHomeViewBehaviour getInstance(Context context) {
        if (instance == null) {
            try {
                instance = new SubjectAreaHomeViewBehaviour(context);
            } catch (ResourceNotFoundOrCorruptException e) {
                // Turns the checked configuration error into an unchecked one, so callers need no
                // try block but get a crash on corrupt configuration.
                throw new RuntimeException(e);
            }
        }
        return instance;
    }

    public boolean isShowGuidelineMoreGlLabel() {
        return showGuidelineMoreGlLabel;
    }

    public String getGuidelineMoreGlLabelText() {
        return guidelineMoreGlLabelText;
    }

    public int getGuidelineMoreGlLabelTextColor() {
        return guidelineMoreGlLabelTextColor;
    }

    public int[] getGuidelineMoreGlLabelBgColor() {
        return guidelineMoreGlLabelBgColor;
    }

    public int getGuidelineMoreGlLabelTextSize() {
        return guidelineMoreGlLabelTextSize;
    }

    public String getGuidelineMoreGlLabelTextFontFamily() {
        return guidelineMoreGlLabelTextFontFamily;
    }

    public String getHomeTitle() {
        return homeTitle;
    }

    public boolean isShowGetMoreGL() {
        return showGetMoreGL;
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

    public int[] getMoreGlBtnBgColor() {
        return moreGlBtnBgColor;
    }



    /**
     * May return null when "radious" was absent or the app is not an association app.
     */
    public int[] getMoreGlBtnRediousCorners() {
        return moreGlBtnRediousCorners;
    }

    public boolean isGLMoreButtonHalfWidth() {
        return isGLMoreButtonHalfWidth;
    }

    public boolean isSAViewEnable() {
        return isSAViewEnable;
    }



    /**
     * 0 when the configuration has no "totalIconsOnSinglePage".
     */
    public int getItemsInPage() {
        return itemsInPage;
    }


    public boolean isEnableIconDeletingFunctionality() {
        return enableIconDeletingFunctionality;
    }
}
