/*
 * Builds the ad slider's settings from the "AdSlider" object of the shared behavioural module
 * config and hands them to callers. init is the only code that fills the fields, and it returns
 * null when that object is absent. The fields keep the raw config values, and the getters convert
 * them on every read: seconds become milliseconds, arrow names gain ".png", and the sponsor image
 * name may gain a "-tablet" suffix.
 */
package com.lorvetix.extra_modules.ad_slider;

import android.content.Context;

import com.lorvetix.behavior.appbehavior.Behavior;
import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.tablet_view.AppViewType;

import org.json.JSONException;
import org.json.JSONObject;

public class SponsorImageBehaviour extends Behavior {
    private static final String AD_SLIDER                    = "AdSlider";
    private static final String LIST_OF_GLS                  = "listOfGLs";
    private static final String ENABLE                       = "enable";
    private static final String SHOW_AFTER_DEFAULT_IN_SEC    = "showAfterDefaultInSec";
    private static final String HIDE_DEFAULT_AFTER_SPONSOR_CLICK = "hideDefaultAfterSponsorClick";
    private static final String SPONSOR_UP_IMAGE_NAME        = "sponsorUpImageName";
    private static final String SPONSOR_DOWN_IMAGE_NAME      = "sponsorDownImageName";
    private static final String SPONSOR_IMAGE_NAME            = "sponsorImageName";
    private static final String OPEN_CLOSE_BUTTON_SIZE       = "openCloseButtonSize";
    private static final String SHOW_ON_TOC                  = "showOnTocSplash";
    private static final String DURATION                     = "duration";
    private static final String AFTER_NO_OF_TIME_FROM_BACKGROUND = "afterNoOfTimeFromBackground";
    private static final String LIST_OF_VIEW_ID              = "listOfViews";

    private boolean  enable;
    private String[] glList;
    private float    showAfterDefaultTime;

    private float    hideDefaultAfterSponsorTime;

    private String   upArrow;
    private String   downArrow;
    private String   sponsorImage;
    private int      openCloseButtonSize;
    private boolean  showOnToc;
    private int      duration;
    private int      showOnOccurrence;
    private String[] listOfViews;

    /**
     * Three keys are required: a missing "enable", "sponsorImageName" or "openCloseButtonSize"
     * throws JSONException out of init. The other keys fall back to org.json defaults, which are
     * false, 0, an empty string, or NaN for the two optDouble times.
     */
    public static SponsorImageBehaviour init() throws JSONException {
        JSONObject sponsorObj = com.lorvetix.behavior.appbehavior.Constants
                .BehaviouralAppModuleObject
                .optJSONObject(AD_SLIDER);
        // A config without "AdSlider" yields null rather than a disabled object, so callers have
        // to null-check the result.
        if (sponsorObj != null) {
            SponsorImageBehaviour sponsorImageBehaviour = new SponsorImageBehaviour();
            sponsorImageBehaviour.enable                      = sponsorObj.getBoolean(ENABLE);
            sponsorImageBehaviour.glList                      = getStrings(sponsorObj.optJSONArray(LIST_OF_GLS));
            sponsorImageBehaviour.showAfterDefaultTime        = (float) sponsorObj.optDouble(SHOW_AFTER_DEFAULT_IN_SEC);
            sponsorImageBehaviour.hideDefaultAfterSponsorTime = (float) sponsorObj.optDouble(HIDE_DEFAULT_AFTER_SPONSOR_CLICK);
            sponsorImageBehaviour.upArrow                     = sponsorObj.optString(SPONSOR_UP_IMAGE_NAME);
            sponsorImageBehaviour.downArrow                   = sponsorObj.optString(SPONSOR_DOWN_IMAGE_NAME);
            sponsorImageBehaviour.sponsorImage                = sponsorObj.getString(SPONSOR_IMAGE_NAME);
            sponsorImageBehaviour.openCloseButtonSize         = sponsorObj.getInt(OPEN_CLOSE_BUTTON_SIZE);
            sponsorImageBehaviour.showOnOccurrence            = sponsorObj.optInt(AFTER_NO_OF_TIME_FROM_BACKGROUND);
            sponsorImageBehaviour.duration                    = sponsorObj.optInt(DURATION);
            sponsorImageBehaviour.showOnToc                   = sponsorObj.optBoolean(SHOW_ON_TOC);
            sponsorImageBehaviour.listOfViews                 = getStrings(sponsorObj.optJSONArray(LIST_OF_VIEW_ID));
            return sponsorImageBehaviour;
        }
        return null;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public String[] getGlList() {
        return glList;
    }

    /**
     * The config gives seconds and this returns milliseconds, so 2.5 is returned as 2500.0; a NaN
     * from a missing key stays NaN.
     */
    public float getShowAfterDefaultTime() {
        return showAfterDefaultTime * 1000;
    }

    public float getHideDefaultAfterSponsorTime() {
        return hideDefaultAfterSponsorTime * 1000;
    }

    /**
     * The extension is appended on each call, because the stored name has none.
     */
    public String getUpArrow() {
        return upArrow + ".png";
    }

    public String getDownArrow() {
        return downArrow + ".png";
    }

    /**
     * The tablet variant is chosen only when AppViewType reports a tablet whose tablet mode is not
     * activated. A base name "banner" then becomes "banner-tablet", and it stays "banner" on other
     * devices or when tablet mode is on.
     */
    public String getSponsorImage(Context context) {
        if (AppViewType.getInstance(context).isTablet(context) && !AppViewType.getInstance(context).isTabletModeActivated()){
            return sponsorImage + "-tablet";
        }
        return sponsorImage;
    }

    /**
     * Always returns the base name, without the tablet suffix that getSponsorImage may add.
     */
    public String getTocSponsorImage() {
        return sponsorImage;
    }

    public int getOpenCloseButtonSize() {
        return openCloseButtonSize;
    }

    public boolean isShowOnToc() {
        return showOnToc;
    }

    /**
     * The value is stored in seconds and returned in milliseconds. setDuration also takes seconds,
     * so setDuration(3) makes this return 3000.
     */
    public int getDuration() {
        return duration * 1000;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getShowOnOccurrence() {
        return showOnOccurrence;
    }

    public String[] getListOfViews() {
        return listOfViews;
    }
}
