/*
 * Loads the bookmark screen settings from the "Bookmarks" object of
 * Constants.BehaviouralAppModuleObject into a lazily built singleton. The constructor reads
 * required keys with get* calls, so a missing or mistyped key becomes a
 * ResourceNotFoundOrCorruptException, which getInstance rethrows as a RuntimeException. Optional
 * keys are read with opt* calls and leave their fields null or false when absent. setInstance
 * swaps in a cached instance, and reset clears it so the next getInstance rebuilds from the JSON.
 * The getters return the stored fields, including arrays and lists, without copying.
 */
package com.lorvetix.bb_modules.bookmarks;

import android.content.Context;

import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.behavior.appbehavior.HeaderBehavior;
import com.lorvetix.behavior.appbehavior.ResourceNotFoundOrCorruptException;
import com.lorvetix.behavior.viewBehavior.TextViewBehavior;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Get all behavior related to bookmarks
 *
 */
public class BookmarkBehavior extends HeaderBehavior {

	/**
	 * Shared singleton; null until the first getInstance or setInstance call, and null again after
	 * reset.
	 */
	private static BookmarkBehavior instance = null;
	private boolean showContentTab, showToolTab ,hideGuidelineName;
	private JSONObject objGAEvent;
	private int parentItemDividerColor[], childItemDivederColor[], emptyBookmarkCircleColor[];
	private TextViewBehavior emptyBookmarkFirstBlockTextViewBehaviour, emptyBookmarkSecondBlockTextViewBehaviour, emptyBookmarkItemTextViewBehaviour;
	/**
	 * Stays null, not empty, when the key is absent or its array has no entries.
	 */
	private ArrayList<String> disableBookmarksCreationOnGuidelinesList;
	/*
	 * Google analytics tracking
	 */
	private static final String GOOGLE_ANALYTICS_EVENT = "googleAnalyticsEvent";
	/**
	 * False unless googleAnalyticsEvent exists and its enable flag is true; the three analytics
	 * strings below are filled only in that case and are otherwise null.
	 */
	private boolean isEnableBookmarksEventTracking;
	private String bookmarksEventName, contentTabAnalyticsLog, toolsTabAnalyticsLog ;
	private static final String EVENT_NAME = "viewName";
	private static final String ENABLE = "enable";


	private static final String OBJ_TOOLS_TAB = "toolTab";
	private static final String OBJ_CONTENT_TAB = "contentTab";
	private static final String TITLE_OF_TAB = "titleOfTab";

	/*
	 * Key for behavior related to bookmarks in Json file
	 */
	private static final String BOOKMARKS = "Bookmarks";
	private static final String SHOW_CONTENT_TAB = "showContentTab";
	private static final String SHOW_TOOLS_TAB = "showToolsTab";
	private static final String HIDE_GUIDELINE_NAME = "hideGuidelineName";
	private static final String SHOW_GL_STICKER = "showGLSticker";
	private static final String BOOKMARK_PARENT_ITEM_DIVIDER_COLOR = "listParentItemDividerColor";
	private static final String BOOKMARK_CHILD_ITEM_DIVIDER_COLOR = "listChildItemDividerColor";
	private static final String EMPTY_BOOKMARKS_FIRST_BLOCK = "emptyBookmarksFirstBlock";
	private static final String EMPTY_BOOKMARKS_SECOND_BLOCK = "emptyBookmarksSecondBlock";
	private static final String EMPTY_BOOKMARK_MSG = "emptyBookmarksMessage";
	private static final String EMPTY_BOOKMARK_CIRCLE_COLOR = "emptyBookmarkCircleColor";
	private static final String EMPTY_BOOKMARKS_ITEM= "emptyBookmarksItem";
	private static final String DISABLE_BOOKMARKS_CREATION_ON_GUIDELINES= "disableBookmarksCreationOnGuidelines";



	private String colorCode;

	
	private BookmarkBehavior(Context context) throws ResourceNotFoundOrCorruptException {
		// The super constructor receives the same module object and key, so HeaderBehavior is
		// built from the same Bookmarks block.
		super(context, Constants.BehaviouralAppModuleObject, BOOKMARKS);
		try {
			JSONObject objBookmark = Constants.BehaviouralAppModuleObject.getJSONObject(BOOKMARKS);
			showContentTab = objBookmark.getBoolean(SHOW_CONTENT_TAB);
			showToolTab = objBookmark.getBoolean(SHOW_TOOLS_TAB);
			hideGuidelineName = objBookmark.getBoolean(HIDE_GUIDELINE_NAME);
			objGAEvent = objBookmark.optJSONObject(GOOGLE_ANALYTICS_EVENT);
			// getColors converts each colour array; both divider colour keys are required.
			parentItemDividerColor = getColors(objBookmark.getJSONArray(BOOKMARK_PARENT_ITEM_DIVIDER_COLOR));
			childItemDivederColor  = getColors(objBookmark.getJSONArray(BOOKMARK_CHILD_ITEM_DIVIDER_COLOR));
			
			emptyBookmarkFirstBlockTextViewBehaviour = new TextViewBehavior(context, objBookmark.getJSONObject(EMPTY_BOOKMARKS_FIRST_BLOCK));
			emptyBookmarkSecondBlockTextViewBehaviour= new TextViewBehavior(context, objBookmark.getJSONObject(EMPTY_BOOKMARKS_SECOND_BLOCK));
			 
			emptyBookmarkCircleColor = getColors(objBookmark.getJSONArray(EMPTY_BOOKMARK_CIRCLE_COLOR));
			
			// emptyBookmarksItem must hold both a title object and a colorCode string, or
			// construction fails.
			JSONObject obj = objBookmark.getJSONObject(EMPTY_BOOKMARKS_ITEM);
			emptyBookmarkItemTextViewBehaviour = new TextViewBehavior(context, obj.getJSONObject("title"));
			colorCode = obj.getString("colorCode");

			JSONArray jsonArray = objBookmark.optJSONArray(DISABLE_BOOKMARKS_CREATION_ON_GUIDELINES);
			// Example: ["g1","g2"] yields a two-element list in array order; duplicates are kept
			// as they are.
			if(jsonArray != null && jsonArray.length() > 0){
				disableBookmarksCreationOnGuidelinesList = new ArrayList<String>();
				for(int i=0;i<jsonArray.length();i++)
					disableBookmarksCreationOnGuidelinesList.add(jsonArray.getString(i));
			}
			
			
			/*
			 *  Google analytics log code
			 */

			JSONObject objContentTab =objBookmark.optJSONObject(OBJ_CONTENT_TAB);
			JSONObject objToolTab =objBookmark.optJSONObject(OBJ_TOOLS_TAB);				
			if(objGAEvent != null){						
				isEnableBookmarksEventTracking = objGAEvent.optBoolean(ENABLE);
				// When tracking is enabled, contentTab and toolTab become required: each must
				// exist and carry titleOfTab, or the constructor fails.
				if(isEnableBookmarksEventTracking){
					bookmarksEventName = objGAEvent.optString(EVENT_NAME);
					contentTabAnalyticsLog = objContentTab.getString(TITLE_OF_TAB);
					toolsTabAnalyticsLog = objToolTab.getString(TITLE_OF_TAB);
				}
			}

			
		} catch (JSONException e) {
			e.printStackTrace();
			// Any JSONException from the reads above is rethrown as
			// ResourceNotFoundOrCorruptException carrying the exception's text.
			throw new ResourceNotFoundOrCorruptException(e.toString());
		}
	}
	
	/**
	 * The context is used only when the instance is first built; later calls ignore it and return
	 * the stored object.
	 */
	public static BookmarkBehavior getInstance(Context context) {
		if (instance == null) {
			try {
				instance = new BookmarkBehavior(context);
			} catch (ResourceNotFoundOrCorruptException ex) {
				// Only the message is kept; the original exception is not attached as the cause.
				throw new RuntimeException(ex.getMessage());
			}
		}
		return instance;
	}
	
	/*
	 * This method is used to set instance of object of this class from cache
	 */
    public static void setInstance(BookmarkBehavior cachedInstance) {
        instance = cachedInstance;
    }

    /*
     * Simply reset the instance of the object
     */
    public static void reset() {
        instance = null;
    }

	public TextViewBehavior getEmptyBookmarkFirstBlockTextViewBehaviour() {
		return emptyBookmarkFirstBlockTextViewBehaviour;
	}

	public TextViewBehavior getEmptyBookmarkSecondBlockTextViewBehaviour() {
		return emptyBookmarkSecondBlockTextViewBehaviour;
	}

	public TextViewBehavior getEmptyBookmarkItemTextViewBehaviour() {
		return emptyBookmarkItemTextViewBehaviour;
	}

	/**
	 * Returns the raw googleAnalyticsEvent object, or null when that key is absent.
	 */
	public JSONObject getObjGAEvent() {
		return objGAEvent;
	}

	public boolean isEnableBookmarksEventTracking() {
		return isEnableBookmarksEventTracking;
	}

	public String getBookmarksEventName() {
		return bookmarksEventName;
	}

	public String getContentTabAnalyticsLog() {
		return contentTabAnalyticsLog;
	}

	public String getToolsTabAnalyticsLog() {
		return toolsTabAnalyticsLog;
	}

	public boolean isShowContentTab() {
		return showContentTab;
	}

	public boolean isShowToolTab() {
		return showToolTab;
	}

	public int[] getParentItemDividerColor() {
		return parentItemDividerColor;
	}

	/**
	 * This getter and getChildItemDivederColor return the same array.
	 */
	public int[] getChildItemDividerColor() {
		return childItemDivederColor;
	}

	public boolean isHideGuidelineName() {
		return hideGuidelineName;
	}

	public String getColorCode() {
		return colorCode;
	}

	public int[] getEmptyBookmarkCircleColor() {
		return emptyBookmarkCircleColor;
	}

	/**
	 * Callers must handle null here; see the note on the field.
	 */
	public ArrayList<String> getDisableBookmarksCreationOnGuidelinesList() {
		return disableBookmarksCreationOnGuidelinesList;
	}

	public int[] getChildItemDivederColor() {
		return childItemDivederColor;
	}
}
