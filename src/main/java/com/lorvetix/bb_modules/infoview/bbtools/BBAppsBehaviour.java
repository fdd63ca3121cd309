/*
 * Holds the look of the BB apps list, parsed once from the 'BBApps' object of
 * Constants.BehaviouralAppModuleObject into a single shared instance. The constructor reads
 * switches, image base names and list item styles; it turns the first two listItems entries into
 * group and child button behaviours and derives text behaviours from them. Any missing key or
 * wrong type becomes ResourceNotFoundOrCorruptException, which getInstance rethrows unchecked.
 * Image getters add a colour suffix and '.png' to the configured base names, and reset drops the
 * instance so the next getInstance parses again.
 */
package com.lorvetix.bb_modules.infoview.bbtools;

import android.content.Context;

import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.behavior.appbehavior.HeaderBehavior;
import com.lorvetix.behavior.appbehavior.ResourceNotFoundOrCorruptException;
import com.lorvetix.behavior.viewBehavior.ButtonBehavior;
import com.lorvetix.behavior.viewBehavior.TextViewBehavior;
import com.lorvetix.tablet_view.AppViewType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BBAppsBehaviour extends HeaderBehavior {
    private static final String BBAPPS = "BBApps";
    private static final String SHOW_NEWS_ON_BB_WORLD_VIEW = "showNewsOnBBWorldView";
    private static final String PLUS_IMAGE = "plusImg";
    private static final String MINUS_IMAGE = "minusImg";
    private static final String NEXT_ARROW_IMG = "nextArrowImg";
    private static final String DE_FLAG_IMG = "DEFlagImg";
    private static final String US_FLAG_IMG = "USFlagImg";
    private static final String BBTOOLS_SUBTITLE = "subTitle";
    private static final String FLAG_IMAGES = "flagImages";
    private static final String LIST_ITEMS = "listItems";
    /**
     * Created lazily by getInstance without synchronisation; every caller shares the same object
     * until reset.
     */
    private static BBAppsBehaviour instance;
    private boolean newsEnabled;
    private TextViewBehavior subHeaderBehavior;
    private String plusImage;
    private String minusImage;
    private boolean flagImages;
    private String groupColorCodes;
    private String childColorCode;
    private String deFlagImg;
    private String usFlagImg;
    private ButtonBehavior groupBehavior;
    private ButtonBehavior childBehavior;
    private TextViewBehavior groupTextBehavior;
    private TextViewBehavior childTextBehavior;
    private String nextNavigationImage;

    /**
     * Private, so instances only come from getInstance. The JSON getters throw JSONException on a
     * missing key or wrong type, and that is wrapped below.
     */
    private BBAppsBehaviour(final Context context) throws ResourceNotFoundOrCorruptException {
        super(context, Constants.BehaviouralAppModuleObject, BBAPPS);
        try {
            JSONObject bbAppsJSON = Constants.BehaviouralAppModuleObject.getJSONObject(BBAPPS);

            this.newsEnabled = bbAppsJSON.getBoolean(SHOW_NEWS_ON_BB_WORLD_VIEW);
            this.flagImages = bbAppsJSON.getBoolean(FLAG_IMAGES);
            this.plusImage = bbAppsJSON.getString(PLUS_IMAGE);
            this.minusImage = bbAppsJSON.getString(MINUS_IMAGE);
            this.nextNavigationImage = bbAppsJSON.getString(NEXT_ARROW_IMG);
            this.subHeaderBehavior = new TextViewBehavior(context, bbAppsJSON.getJSONObject(BBTOOLS_SUBTITLE));
            final JSONArray listItems = bbAppsJSON.getJSONArray(LIST_ITEMS);
            final ButtonBehavior[] list = this.getButtons(context, listItems);

            // Index 0 styles the groups and index 1 the children. With fewer than two buttons
            // these fields stay null, and the text behaviours below dereference groupBehavior, so
            // the configuration needs at least two list items.
            if ((list != null) && (list.length > 1)) {
                this.childColorCode = listItems.getJSONObject(1).getString("colorCode");
                this.groupColorCodes = listItems.getJSONObject(0).getString("colorCode");
                this.groupBehavior = list[0];
                this.childBehavior = list[1];
            }
            // removeNavigationHomeBackObjects runs only when tablet mode is on.
            if (AppViewType.getInstance(context).isTabletModeActivated()) {
                removeNavigationHomeBackObjects();
            }
            // Both text behaviours copy text, colour, size, style and gravity from the matching
            // button behaviour and pass null as the fourth argument.
            this.groupTextBehavior = new TextViewBehavior(
                    groupBehavior.getText(),
                    groupBehavior.getTextColor(),
                    groupBehavior.getTextSize(),
                    null,
                    groupBehavior.getStyle(),
                    groupBehavior.getGravity());

            this.childTextBehavior = new TextViewBehavior(
                    childBehavior.getText(),
                    childBehavior.getTextColor(),
                    childBehavior.getTextSize(),
                    null,
                    childBehavior.getStyle(),
                    childBehavior.getGravity());

            // Read last, so a missing flag key fails only after everything else was parsed; the
            // instance is never stored, because the exception escapes the constructor.
            this.deFlagImg = bbAppsJSON.getString(DE_FLAG_IMG);
            this.usFlagImg = bbAppsJSON.getString(US_FLAG_IMG);
        } catch (JSONException jsonException) {
            throw new ResourceNotFoundOrCorruptException(jsonException.getMessage());
        }
    }

    /**
     * The Context is used only while no instance exists; later calls ignore it. A configuration
     * error surfaces as RuntimeException on every call until a parse succeeds.
     */
    public static BBAppsBehaviour getInstance(final Context context) {
        if (instance == null) {
            try {
                instance = new BBAppsBehaviour(context);
            } catch (ResourceNotFoundOrCorruptException rnfe) {
                throw new RuntimeException(rnfe);
            }
        }
        return instance;
    }

    /**
     * Callers that already copied values from the old instance, such as the adapter's behaviour
     * fields, keep those old values after reset.
     */
    public static void reset() {
        instance = null;
    }

    public TextViewBehavior getSubHeaderBehavior() {
        return this.subHeaderBehavior;
    }

    /**
     * Builds '<base>_<color>.png': base 'plus' with colour 'red' gives 'plus_red.png', and a null
     * colour gives the text '_null'.
     */
    public String getPlusImage(final String color) {
        return this.plusImage + "_" + color + ".png";
    }

    public String getMinusImage(final String color) {
        return this.minusImage + "_" + color + ".png";
    }

    public boolean isNewsEnabled() {
        return this.newsEnabled;
    }

    public ButtonBehavior getGroupBehavior() {
        return this.groupBehavior;
    }

    public ButtonBehavior getChildBehavior() {
        return this.childBehavior;
    }

    public boolean isFlagImages() {
        return this.flagImages;
    }

    public TextViewBehavior getGroupTextBehavior() {
        return this.groupTextBehavior;
    }

    public TextViewBehavior getChildTextBehavior() {
        return this.childTextBehavior;
    }

    public String getGroupColorCodes() {
        return this.groupColorCodes;
    }

    /**
     * Package-private; the adapter reads it to pick the colour of the child rows' arrow image.
     */
    String getChildColorCode() {
        return this.childColorCode;
    }

    String getNextNavigationImage(final String color) {
        return this.nextNavigationImage + "_" + color + ".png";
    }

    /**
     * Only '.png' is added here; flag names carry no colour suffix.
     */
    public String getDeFlagImg() {
        return deFlagImg + ".png";
    }

    public String getUsFlagImg() {
        return usFlagImg + ".png";
    }
}
