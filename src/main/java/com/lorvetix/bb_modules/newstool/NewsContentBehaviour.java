/*
 * Holds the detail-view settings for the news tool, read from the behavioural JSON config: arrow
 * and header-bar visibility, the base names of the arrow images, a colour code, level0 text
 * styling and an optional analytics event object. One instance is created lazily by getInstance
 * and reused until reset() clears it, so the config is read again only after a reset. A required
 * key that is missing makes construction fail.
 */
package com.lorvetix.bb_modules.newstool;

import android.content.Context;

import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.behavior.appbehavior.HeaderBehavior;
import com.lorvetix.behavior.appbehavior.ResourceNotFoundOrCorruptException;
import com.lorvetix.behavior.viewBehavior.TextViewBehavior;
import com.lorvetix.tablet_view.AppViewType;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsContentBehaviour extends HeaderBehavior {

	/**
	 * Shared by all callers; the Context of the first getInstance call is the one used to build
	 * it.
	 */
	private static NewsContentBehaviour instance;
	private TextViewBehavior level0_textViewBehaviour;
	private final static String DETAIL_VIEW = "detailView";
    private final static String OBJ_GA_EVENT = "googleAnalyticsEvent";
	private final static String LEVEL_0 = "level0";
	private final static String COLOR_CODE = "colorCode";
	private final static String NAVIGATIONBAR_NEXT_IMG = "navigationbarNextImg";
	private final static String NAVIGATIONBAR_PREVIOUS_IMG = "navigationbarPreviousImg";
	private final static String SHOW_NEWS_NEXT_PREV_ARROW = "showNewsNextPrevArrow";
	private final static String SHOW_HEADER_BAR = "showHeaderBar";

	private String  navigationbarNextImg ,navigationbarPreviousImg, colorCode;
	private boolean showNewsNextPrevArrow,showHeaderBar;
    private JSONObject objGAEvent;

	private NewsContentBehaviour(Context context)
			throws ResourceNotFoundOrCorruptException {
		// The parent is given the same config object and the "detailView" key before this
		// constructor reads its own fields.
		super(context, Constants.BehaviouralAppModuleNewsToolObject, DETAIL_VIEW);
		try {
            JSONObject objDetailView = Constants.BehaviouralAppModuleNewsToolObject.getJSONObject(DETAIL_VIEW);
			// getBoolean and getString throw JSONException when a key is missing, while optBoolean
			// defaults to false and optJSONObject to null.
			showNewsNextPrevArrow = objDetailView.getBoolean(SHOW_NEWS_NEXT_PREV_ARROW);
			JSONObject level0 = objDetailView.optJSONObject(LEVEL_0);
			level0_textViewBehaviour = new TextViewBehavior(context, level0);
			// colorCode is read from the level0 object, not from detailView, and is added to both
			// arrow image names.
			colorCode = level0.getString(COLOR_CODE);
			navigationbarNextImg = objDetailView.getString(NAVIGATIONBAR_NEXT_IMG);
			navigationbarPreviousImg = objDetailView.getString(NAVIGATIONBAR_PREVIOUS_IMG);
			showHeaderBar = objDetailView.optBoolean(SHOW_HEADER_BAR);
            objGAEvent = objDetailView.optJSONObject(OBJ_GA_EVENT);

            // In tablet mode the navigation home and back objects are removed from the header.
            if (AppViewType.getInstance(context).isTabletModeActivated()) {
                removeNavigationHomeBackObjects();
            }

        } catch (JSONException e) {
			// Only the JSON error message is kept in the checked exception.
			throw new ResourceNotFoundOrCorruptException(e.getMessage());
		}
	}

	public static NewsContentBehaviour getInstance(Context context) {
		if (instance == null) {
			try {
				instance = new NewsContentBehaviour(context);
			} catch (ResourceNotFoundOrCorruptException e) {
				// getInstance rethrows as an unchecked exception, so callers do not declare it,
				// and instance stays null so the next call tries to build it again.
				throw new RuntimeException(e);
            }
		}
		return instance;
	}

	public static void reset() {
		instance = null;
	}

	boolean isShowNewsNextPrevArrow() {
		return showNewsNextPrevArrow;
	}


	String getNavigationbarNextImg() {
		// The file name is built from the base name and the colour code; for example, "next" with
		// "red" gives "next_red.png".
		return navigationbarNextImg + "_" +colorCode+".png";
	}
    public JSONObject getObjGAEvent(){
        return objGAEvent;
    }
	String getNavigationbarPreviousImg() {
		return   navigationbarPreviousImg + "_" +colorCode+".png";
	}
	public String getColorCode(){
		return colorCode;
	}
	boolean isShowHeaderBar() {
		return showHeaderBar;
	}
	TextViewBehavior getLevel0_textViewBehaviour() {
		return level0_textViewBehaviour;
	}
	
}
