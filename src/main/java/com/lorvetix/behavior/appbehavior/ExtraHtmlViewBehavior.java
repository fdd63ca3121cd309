/*
 * A singleton holding the settings of an extra HTML page screen, parsed from the "ExtraHtmlView"
 * section of Constants.BehaviouralAppModuleExtraObject on the first getInstance call. The
 * HeaderBehavior superclass reads header settings from that same section first. This constructor
 * then sets the inherited title, the HTML and PDF page paths and the optional analytics event, and
 * in tablet mode calls removeNavigationHomeBackObjects. A JSON error surfaces from getInstance as
 * a RuntimeException carrying its message. reset drops the instance so that the next call parses
 * the section again.
 */
package com.lorvetix.behavior.appbehavior;

import android.content.Context;

import com.lorvetix.tablet_view.AppViewType;

import org.json.JSONException;
import org.json.JSONObject;

public class ExtraHtmlViewBehavior extends HeaderBehavior{
	
	private static ExtraHtmlViewBehavior instance;

	public static final String BACK = "back";

	// Start Behavioral Object Strings.
	private static final String EXTRA_VIEW_BEHAVIOUR = "ExtraHtmlView";
	private static final String TITLE = "title";
	private static final String HTML_PAGE_NAME = "htmlPageName";
	private static final String PDF_PAGE_NAME = "pdfPageName";
	private static final String OBJ_GA_EVENT = "googleAnalyticsEvent";
	private static final String EVENT_NAME = "viewName";
	// End Behavioral Object Strings.

	private String HomeButtonImg;
	
	
	/**
	 * Like the other image, size, font and color fields here, this is filled only by its setter;
	 * construction leaves it at its default.
	 */
	private String BackButtonImg;
	
	
	private int TitleSize;
	
	private String FontFamily;
	
	private String TitleColor;
	
	private String htmlPagePath;
	private String pdfPagePath;
	
	private JSONObject objGAEvent;
	private boolean isEnableGAEventTracking;
	private String viewEventName;
	
	

	
	
	public String getHomeButtonImg() {
		return HomeButtonImg;
	}


	public void setHomeButtonImg(String homeButtonImg) {
		HomeButtonImg = homeButtonImg;
	}


	public String getBackButtonImg() {
		return BackButtonImg;
	}


	public void setBackButtonImg(String backButtonImg) {
		BackButtonImg = backButtonImg;
	}


	public int getTitleSize() {
		return TitleSize;
	}


	public void setTitleSize(int titleSize) {
		TitleSize = titleSize;
	}


	public String getFontFamily() {
		return FontFamily;
	}


	public void setFontFamily(String fontFamily) {
		FontFamily = fontFamily;
	}


	public String getTitleColor() {
		return TitleColor;
	}


	public void setTitleColor(String titleColor) {
		TitleColor = titleColor;
	}


	public String getHtmlPagePath() {
		return htmlPagePath;
	}


	public void setHtmlPagePath(String htmlPagePath) {
		this.htmlPagePath = htmlPagePath;
	}


	public String getPdfPagePath() {
		return pdfPagePath;
	}


	public void setPdfPagePath(String pdfPagePath) {
		this.pdfPagePath = pdfPagePath;
	}


	public JSONObject getObjGAEvent() {
		return objGAEvent;
	}


	public void setObjGAEvent(JSONObject objGAEvent) {
		this.objGAEvent = objGAEvent;
	}


	public boolean isEnableGAEventTracking() {
		return isEnableGAEventTracking;
	}


	public void setEnableGAEventTracking(boolean isEnableGAEventTracking) {
		this.isEnableGAEventTracking = isEnableGAEventTracking;
	}


	public String getViewEventName() {
		return viewEventName;
	}


	public void setViewEventName(String viewEventName) {
		this.viewEventName = viewEventName;
	}


	private ExtraHtmlViewBehavior(Context context)
			throws ResourceNotFoundOrCorruptException {
		super(context, Constants.BehaviouralAppModuleExtraObject,
				EXTRA_VIEW_BEHAVIOUR);
		
		try {
			JSONObject  extraHtmlViewObject  = Constants.BehaviouralAppModuleExtraObject
					.getJSONObject(EXTRA_VIEW_BEHAVIOUR);
			// title is inherited from HeaderBehavior and is assigned after the superclass
			// constructor has run, so this is the value left in place.
			title = extraHtmlViewObject.getString(TITLE);
			// Both page keys, like the title, are required; any missing one throws and aborts
			// construction.
			htmlPagePath = extraHtmlViewObject.getString(HTML_PAGE_NAME);
			pdfPagePath = extraHtmlViewObject.getString(PDF_PAGE_NAME);
			
			
			objGAEvent = extraHtmlViewObject
					.optJSONObject(OBJ_GA_EVENT);
			if (objGAEvent != null) {
				// A missing enable reads as false, and viewName is required only when enable is
				// true.
				isEnableGAEventTracking = objGAEvent.optBoolean("enable");
				if (isEnableGAEventTracking) {
					viewEventName = objGAEvent.getString(EVENT_NAME);
				}
			}
			// remove toolbar and its objects
			if (AppViewType.getInstance(context).isTabletModeActivated()) {
				// Tablet mode is checked with the context given to the first getInstance call, so
				// the removal is decided once for each instance.
				removeNavigationHomeBackObjects();
			}
			
		} catch (JSONException e) {
			// The error is not logged here; only its message travels on in the exception.
			throw new ResourceNotFoundOrCorruptException(e.getMessage());
		}
		
		
	}
	
	
	/**
	 * Later calls ignore their context argument and return the cached instance. Not synchronized.
	 */
	public static ExtraHtmlViewBehavior getInstance(Context context) {
		if (instance == null) {
			try {
				instance = new ExtraHtmlViewBehavior(context);
			} catch (ResourceNotFoundOrCorruptException e) {
				throw new RuntimeException(e.getMessage());
			}
		}
		return instance;
	}

	public static void reset() {
		instance = null;
	}

}
