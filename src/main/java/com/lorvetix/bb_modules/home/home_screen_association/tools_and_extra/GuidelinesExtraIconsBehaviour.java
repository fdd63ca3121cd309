/*
 * Loads the extra icon entries once from extraLinksTOC.json in the app's JSON folder into a list
 * of ExtraIconItem, held by a lazily created static instance. getInstance builds it on the first
 * call and returns the same object afterwards. reset drops it, so the next getInstance reads the
 * file again. Each array element supplies top-level fields plus a nested onClick object that holds
 * the view id and the extra parameter.
 */
package com.lorvetix.bb_modules.home.home_screen_association.tools_and_extra;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import com.lorvetix.behavior.appbehavior.Behavior;
import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.supporting_modules.utils.io.JSONReader;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GuidelinesExtraIconsBehaviour extends Behavior {

	private static final String ON_CLICK = "onClick";
	private static final String GUIDELINE_ID = "guidelineID";
	private static final String ITEM_ID = "itemID";
	private static final String ITEM_NAME = "itemName";
	private static final String POSITION_ON_HOME_SCREEN = "positionOnHomeScreen";
	private static final String VIEW_ID = "viewID";
	private static final String EXTRA_PARAMETER = "extraParameter";
	private static final String GOOGLE_ANALYTICS_NAME = "googleAnalyticsName";
	private static final String IS_DOWNLOADED = "isDownloaded";
	private static final String ICON_NAME = "iconName";
	private ArrayList<ExtraIconItem> extraItemList;

	private static GuidelinesExtraIconsBehaviour instance;

	private GuidelinesExtraIconsBehaviour(Context context) {
		try {
			// The context must be an AppCompatActivity for the cast used to find the JSON folder.
			JSONArray jsonAraay = JSONReader.readJsonFileToArray(Constants.getJsonFilesPath((AppCompatActivity) context) + File.separator + "extraLinksTOC.json");
			// A null array leaves extraItemList null. A JSON or IO error caught below keeps only
			// the items added before it.
			if (jsonAraay != null) {
				int lengourp = jsonAraay.length();
				extraItemList = new ArrayList<ExtraIconItem>();
				for (int i = 0; i < lengourp; i++) {
					JSONObject arrPosition = jsonAraay.getJSONObject(i);
					// Each element must have an onClick object, because child is used below
					// without a null check.
					JSONObject child = arrPosition.optJSONObject(ON_CLICK);
					// The opt getters turn missing keys into "", 0 or false. For example, an
					// element without positionOnHomeScreen gets position 0, and an empty log name
					// becomes null inside ExtraIconItem.
					ExtraIconItem item = new ExtraIconItem(arrPosition.optString(GUIDELINE_ID), arrPosition.optString(ITEM_ID),
							arrPosition.optString(ITEM_NAME), arrPosition.optInt(POSITION_ON_HOME_SCREEN), arrPosition.optBoolean(IS_DOWNLOADED),
							child.optInt(VIEW_ID), child.optString(EXTRA_PARAMETER), arrPosition.optString(ICON_NAME),
							arrPosition.optString(GOOGLE_ANALYTICS_NAME));
					extraItemList.add(item);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static GuidelinesExtraIconsBehaviour getInstance(Context context) {
		// The check is not synchronized. The first caller's context is used, and later contexts
		// are ignored until reset.
		if (instance == null) {
			instance = new GuidelinesExtraIconsBehaviour(context);
		}
		return instance;
	}

	public static void reset() {
		instance = null;
	}

	/**
	 * Returns the shared list itself, or null if loading never created it.
	 */
	public ArrayList<ExtraIconItem> getExtraItemList() {
		return extraItemList;
	}

}
