package com.lorvetix.behavior.appbehavior;

import android.content.Context;

import com.lorvetix.behavior.viewBehavior.TextViewBehavior;
import com.lorvetix.supporting_modules.dialog.CustomFolderItem;
import com.lorvetix.supporting_modules.dialog.CustomFolderItemList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton holding folder item lists keyed by profile name from
 * "customFolderView"."folderProfiles".
 */
public class CustomFolderViewBehavior extends Behavior
{
    /** Instance of the class */
	private static CustomFolderViewBehavior instance;
	
	// JSON KEYS
	/** Tag to identify Custom Folder View JSON OBJECT */
	private static final String CUSTOM_FOLDER_VIEW = "customFolderView";
	/** Tag to identify Folder Profiles JSON OBJECT */
	private static final String FOLDER_PROFILES = "folderProfiles";
	private static final String LIST = "list";
	private static final String TITLE = "title";
	/** Field to store folder item lists by profile name */
    private HashMap<String, CustomFolderItemList> listMap;
	
	/** Initial Private Default Constructor */
	private CustomFolderViewBehavior(Context context) throws JSONException
	{
		// Both nested objects are required; a missing one makes getInstance throw
		// RuntimeException.
		JSONObject jsonObject = Constants.BehavioralFileObject.getJSONObject(CUSTOM_FOLDER_VIEW).getJSONObject(FOLDER_PROFILES);
		Iterator<String> iter = jsonObject.keys();
		this.listMap = new HashMap<String, CustomFolderItemList>();
		String key;
		JSONObject nestedObject;
		JSONArray listArray;
		while(iter.hasNext())
		{
		    // Each profile key maps to one list; every profile needs both "title" and "list".
		    key=iter.next();
		    nestedObject=jsonObject.getJSONObject(key);
		    TextViewBehavior textViewBehavior = new TextViewBehavior(context,nestedObject.getJSONObject(TITLE));
		    ArrayList<CustomFolderItem> customFolderItemArrayList=new ArrayList<CustomFolderItem>();
		    listArray=nestedObject.getJSONArray(LIST);
		    for(int count=0; count<listArray.length();count++)
		        customFolderItemArrayList.add(CustomFolderItem.init(listArray.getJSONObject(count)));
		    listMap.put(key, new CustomFolderItemList(customFolderItemArrayList, textViewBehavior));
		}
		
	}
	
	/**
	 * Provides instance of Custom Folder View Behavior
	 * 
	 * @param context
	 * @return Custom Folder View Behavior
	 */
	public static CustomFolderViewBehavior getInstance(Context context)
	{
		// Built only once; the context passed on later calls is ignored until reset.
		if(instance==null)
		{
			try
			{
				instance = new CustomFolderViewBehavior(context);
			}
			catch(JSONException e)
			{throw new RuntimeException(e.getMessage());}
		}
		return instance;
	}

	/** Resets instance of the class */
	public static void reset()
	{
		// Forces the profiles to be re-read from the behavioral file on next access.
		instance=null;
	}
	
    public HashMap<String, CustomFolderItemList> getListMap()
    {
        return listMap;
    }

    /**
     * Replaces the map returned by getList for every caller of the singleton.
     */
    public void setListMap(HashMap<String, CustomFolderItemList> listMap)
    {
        this.listMap = listMap;
    }
    
    /**
     * Returns null for an unknown profile name.
     */
    public CustomFolderItemList getList(String profileName)
    {
        return listMap.get(profileName);
    }
}
