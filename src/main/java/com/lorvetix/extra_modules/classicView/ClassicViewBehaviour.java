/*
 * Reads the ClassicViewController settings from the shared extra-module JSON into a lazily created
 * singleton. It exposes display flags, a color code, image file names built from that color, and a
 * chapter list that becomes a flat table-of-contents tree. getInstance builds the object once,
 * while setInstance and reset replace or clear it so a later getInstance can reread the JSON.
 */
package com.lorvetix.extra_modules.classicView;

import android.content.Context;

import com.lorvetix.bb_modules.content.content_view.ContentNode;
import com.lorvetix.bb_modules.toc.toclib.NoNodeFoundException;
import com.lorvetix.bb_modules.toc.toclib.TreeView;
import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.behavior.appbehavior.HeaderBehavior;
import com.lorvetix.behavior.appbehavior.ResourceNotFoundOrCorruptException;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClassicViewBehaviour extends HeaderBehavior {
	private static final String CLASSIC_VIEW_CONTROLLER = "ClassicViewController";
	private static final String SHOW_TITLE_NAVIGATION_BAR = "showTitleNavigationBar";
	private static final String SHOW_HOME_ON_NAVIGATION_BAR = "showHomeOnNavigationBar";
	private static final String CLASSIC_VIEW_CHAPTERS = "classicViewChapters";
	private static final String COLOR_CODE = "colorCode";
	private static final String NEXT_ARROW_IMG = "nextArrowImg";
	private static final String PREV_ARROW_IMG = "prevArrowImg";
	private static final String HOME_IMG = "homeImg";

	private boolean showiTileNavigationBar, showHomeOnNavigationBar;
	private String colorCode, nextArrowImg, prevArrowImg, homeImg;

	private ArrayList<String> classicViewItemList = new ArrayList<>();
	private static ClassicViewBehaviour instance;

	private ClassicViewBehaviour(Context context) throws ResourceNotFoundOrCorruptException {
		super(context, Constants.BehaviouralAppModuleExtraObject, CLASSIC_VIEW_CONTROLLER);
		JSONObject extraModulesJsonObject = Constants.BehaviouralAppModuleExtraObject;

		try {
			// A missing controller entry throws here, leaving both flags false, the strings null
			// and the list empty.
			JSONObject controllerJsonObject = extraModulesJsonObject.getJSONObject(CLASSIC_VIEW_CONTROLLER);
			// optBoolean yields false when the key is absent, so the navigation bar options
			// default to off.
			showiTileNavigationBar = controllerJsonObject.optBoolean(SHOW_TITLE_NAVIGATION_BAR);
			showHomeOnNavigationBar = controllerJsonObject.optBoolean(SHOW_HOME_ON_NAVIGATION_BAR);
			colorCode = controllerJsonObject.optString(COLOR_CODE);
			nextArrowImg = controllerJsonObject.optString(NEXT_ARROW_IMG);
			prevArrowImg = controllerJsonObject.optString(PREV_ARROW_IMG);
			homeImg = controllerJsonObject.optString(HOME_IMG);
			// A missing chapters array throws here, after the color and image fields are read, so
			// the item list stays empty.
			JSONArray arr = controllerJsonObject.getJSONArray(CLASSIC_VIEW_CHAPTERS);
			int length = arr.length();
			// This replaces the field initializer's list only once the chapters array has been
			// found.
			classicViewItemList = new ArrayList<>();
			for (int i = 0; i < length; i++) {
				// Each element is converted with toString, so numeric chapter entries also become
				// strings.
				classicViewItemList.add(arr.get(i).toString());
			}
		} catch (JSONException e) {
			// JSON errors are only printed, and construction still succeeds with whatever was read
			// before the failure.
			e.printStackTrace();
		}

	}

	public static ClassicViewBehaviour getInstance(Context context) {
		// Only the first call builds the object, and later calls return it whatever context they
		// pass.
		if (instance == null) {
			try {
				instance = new ClassicViewBehaviour(context);
			} catch (ResourceNotFoundOrCorruptException e) {
				// The checked exception is rethrown unchecked, carrying only its message.
				throw new RuntimeException(e.getMessage());
			}
		}

		return instance;
	}

	public static void setInstance(ClassicViewBehaviour val) {
		instance = val;
	}

	public static void reset() {
		instance = null;
	}

	public ArrayList<String> getClassicViewItemList() {
		return classicViewItemList;
	}

	public boolean isShowTileNavigationBar() {
		return showiTileNavigationBar;
	}

	public TreeView<ContentNode> loadTreeViewTocForClassicView() {
		TreeView<ContentNode> treeView = new TreeView<ContentNode>();
		try {
			for (int i = 1; i <= classicViewItemList.size(); i++) {
				treeView.addChild(new ContentNode(i + ".0.0.0", title + classicViewItemList.get(i - 1), "ClassicView_"
						+ classicViewItemList.get(i - 1), "-1", false, false, null, null, null, null));
			}
		} catch (NoNodeFoundException e) {
			// On failure the tree is still returned, holding the nodes added before the exception.
			e.printStackTrace();
		}

		return treeView;
	}

	public String getColorCode() {
		return colorCode;
	}

	public boolean isShowHomeOnNavigationBar() {
		return showHomeOnNavigationBar;
	}

	public String getNextArrowImg() {
		// With nextArrowImg "arrow" and colorCode "red", this returns "arrow_red.png".
		return nextArrowImg + "_" + colorCode + ".png";
	}

	public String getPrevArrowImg() {
		return prevArrowImg + "_" + colorCode + ".png";
	}

	public String getHomeImg() {
		return homeImg + "_" + colorCode + ".png";
	}

}
