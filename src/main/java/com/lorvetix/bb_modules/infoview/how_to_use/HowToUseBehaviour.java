/*
 * Lazily built singleton that reads the "selectView" section of the user-guide JSON in Constants,
 * which is also handed to HeaderBehavior. It turns that section's "howToUseProfile" array into a
 * list of HowToUseProfile entries, each made from an id and an image. reset drops the instance so
 * the next getInstance parses again.
 */
package com.lorvetix.bb_modules.infoview.how_to_use;

import android.content.Context;

import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.behavior.appbehavior.HeaderBehavior;
import com.lorvetix.behavior.appbehavior.ResourceNotFoundOrCorruptException;
import com.lorvetix.supporting_modules.utils.io.LogCatManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HowToUseBehaviour extends HeaderBehavior{
	private String comingSoonMsg;

	private static final String HOW_TO_USE="selectView";
	private static final String How_TO_Use_ProFile= "howToUseProfile";

	private static final String ID = "id";
	private static final String IMAGE = "image";
	
	private ArrayList<HowToUseProfile> list; 

	/**
	 * Expects "selectView" to hold a "howToUseProfile" array of objects, each with an int "id" and
	 * a string "image"; a missing key or a wrong type throws JSONException, which is logged and
	 * rethrown.
	 */
	private HowToUseBehaviour(Context context) throws ResourceNotFoundOrCorruptException {
		super(context,Constants.BehaviouralAppModuleUserGuideObject,HOW_TO_USE);
		try {
			
			JSONObject  selectViewObject= Constants.BehaviouralAppModuleUserGuideObject.getJSONObject(HOW_TO_USE);
			
			JSONArray howToUseProfileArry=selectViewObject.getJSONArray(How_TO_Use_ProFile);
			list = new ArrayList<HowToUseProfile>();

			// JSON order is kept, so list index matches grid position in the fragment.
			for (int i = 0; i < howToUseProfileArry.length(); i++) {
				JSONObject jobect = howToUseProfileArry.getJSONObject(i);
				list.add(new HowToUseProfile(jobect.getInt(ID), jobect.getString(IMAGE)));
			}

		} catch (JSONException e) {
			LogCatManager.printLog(e);
			throw new ResourceNotFoundOrCorruptException(e.getMessage());
		}
	}

	private static HowToUseBehaviour instance;

	/**
	 * The first call builds the instance and later calls return it whatever context they pass; a
	 * parse failure becomes a RuntimeException and leaves instance null, so the next call tries
	 * again.
	 */
	public static HowToUseBehaviour getInstance(Context context) {
		if (instance == null) {
			try {
				instance = new HowToUseBehaviour(context);
			} catch (ResourceNotFoundOrCorruptException e) {
				throw new RuntimeException(e);
			}
		}
		return instance;
	}

	public static void reset() {
		instance = null;
	}
	public ArrayList<HowToUseProfile> getHowtouseItemList(){
		return list;
	}
}
