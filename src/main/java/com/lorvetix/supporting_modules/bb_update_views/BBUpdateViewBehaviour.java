/*
 * Loads the left and right tab descriptions for the update view from the bbUpdateViewController
 * section of Constants.BehavioralFileObject and keeps them in one shared instance. getInstance
 * builds that instance on first use and turns a missing or malformed section into a
 * RuntimeException. reset clears the instance so the next getInstance reads the JSON again.
 */
package com.lorvetix.supporting_modules.bb_update_views;

import android.content.Context;

import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.behavior.appbehavior.HeaderBehavior;
import com.lorvetix.behavior.appbehavior.ResourceNotFoundOrCorruptException;

import org.json.JSONException;
import org.json.JSONObject;

public class BBUpdateViewBehaviour extends HeaderBehavior {

	private static final String BBUPDATE_VIEW_CONTROLLER = "bbUpdateViewController";
	public static final String ENABLE = "enable";

	private static BBUpdateViewBehaviour instance;
	
	private final TabItem leftTabItem;
	private final TabItem rightTabItem;



	private BBUpdateViewBehaviour(final Context context)
			throws ResourceNotFoundOrCorruptException {
		super(context, Constants.BehavioralFileObject,
				BBUPDATE_VIEW_CONTROLLER);

		final JSONObject controller;

		try {


			controller = Constants.BehavioralFileObject
					.getJSONObject(BBUPDATE_VIEW_CONTROLLER);

			// Both tabs come from the tabsAttribute object, under the keys leftTab and rightTab;
			// any JSONException here is rethrown as ResourceNotFoundOrCorruptException with the
			// same message.
			JSONObject tabsAttribute = controller.getJSONObject("tabsAttribute");


			leftTabItem = new TabItem(tabsAttribute, "leftTab");
			rightTabItem = new TabItem(tabsAttribute, "rightTab");


		} catch (final JSONException e) {
			throw new ResourceNotFoundOrCorruptException(e.getMessage());
		}

	}

	public static BBUpdateViewBehaviour getInstance(final Context context) {
		if (instance == null) {
			try {
				instance = new BBUpdateViewBehaviour(context);
			} catch (final ResourceNotFoundOrCorruptException e) {
				throw new RuntimeException(e);
			}
		}
		return instance;
	}
	
	
	/**
	 * Callers still holding the old instance keep its tab items; only later getInstance calls see
	 * fresh data.
	 */
	public static void reset() {
		instance = null;
	}




	public TabItem getRightTabItem() {
		return rightTabItem;
	}
	
	public TabItem getLeftTabItem() {
		return leftTabItem;
	}




}
