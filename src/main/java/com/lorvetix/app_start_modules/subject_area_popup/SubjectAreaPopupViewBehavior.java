/*
 * Loads the subject area popup's settings once from the SubjectAreaPopupView object in
 * Constants.BehaviouralAppModuleExtraObject and exposes them through getters. getInstance builds
 * one shared instance on its first call, and the constructor does all the JSON parsing. reset
 * drops that instance, so the next getInstance parses again. When the object's enable flag is
 * false, parsing stops there and every other field keeps its Java default of false, 0 or null.
 * Optional sections leave their fields at defaults when absent. A missing required section or key
 * raises JSONException, which reaches getInstance callers as a RuntimeException.
 */
package com.lorvetix.app_start_modules.subject_area_popup;

import android.content.Context;

import com.lorvetix.behavior.appbehavior.Behavior;
import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.behavior.appbehavior.ResourceNotFoundOrCorruptException;
import com.lorvetix.behavior.appbehavior.TimeIntervalBehaviour;
import com.lorvetix.behavior.viewBehavior.ButtonBehavior;
import com.lorvetix.behavior.viewBehavior.TextViewBehavior;
import com.lorvetix.supporting_modules.utils.io.LogCatManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubjectAreaPopupViewBehavior extends Behavior {
	private static final String REMEMBER_ME = "rememberMe";
	private static final String SUBMIT_BUTTON = "submitButton";
	private static final String REMIND_LATER_BUTTON = "remindLaterButton";
	private static final String HEADER = "header";
	private static final String THANK_YOU_POPUP = "thankYouPopup";
	private static final String SUBJECT_AREA_LIST_VIEW = "subjectAreaListView";
	private static final String ITEM_STYLE = "itemStyle";
	private static final String ID = "id";
	private static final String NAME = "name";
	private static final String VALUE = "value";
	private static final String SUBJECT_AREA_POPUP_VIEW = "SubjectAreaPopupView";
	private static final String ENABLE = "enable";
	private static final String SELECTE_IMAGE = "slectedImage";
	private static final String UN_SELECTED_IMAGE = "unSelectedImage";
	private static final String ROUNDED_CORNER = "isRoundedCorner";
	private static final String FONT_FAMILY = "fontFamily";
	private static final String FONT_SIZE = "fontSize";
	private static final String TEXT_COLOR = "textColor";
	private static final String BG_COLOR = "bgColor";
	private static final String OBJ_WEBSERVICE = "webService";
	private static final String WEBSERVICE_URL = "webServiceURL";
	private static final String WEBSERVICE_SOAP_ACTON = "webServiceSoapAction";
	private static final String NAMESPACE = "namespace";
	private static final String AUTHENTICATE_METHOD_NAME = "authenticateMethodName";
	private static final String OBJ_NO_SELECTION_MESSAGE = "noSelectionMessage";
	private static final String TEXT = "text";
	private static final String ANDROID = "android";
	private static final String AUTO_LAUNCH_TIME_INTERVAL = "autoLaunchTimeInterval";
	private static final String ALIGN_CHECK_BOX = "alignCheckBox";
	private static final String CONTENT_TYPE = "contentType";
	public static final String FULL_SCREEN_SUBJECT_AREA = "fullScreenSubjectArea";
	private static final String HTML_PAGE_NAME = "htmlPageName";

	/**
	 * Shared instance created lazily by getInstance and cleared by reset; only the Context given
	 * to the first successful call is used for parsing.
	 */
	private static SubjectAreaPopupViewBehavior instance;

	private boolean isEnableSubjectAreaPopup;
	/**
	 * The interval time below stays 0 unless the autoLaunchTimeInterval section exists and its
	 * enable flag is true, in which case TimeIntervalBehaviour reads it from that section.
	 */
	private boolean isEnableSubjectAreaLaunchTimeInterval;
	private int subjectAreaViewLaunchIntervalTime;
	private boolean isEnableHeader;
	private int [] bgColor;
	private TextViewBehavior headerBarTextBehaviour;
	/**
	 * Reused for each list item while parsing, so after the constructor it holds the last item
	 * built, or null when listItems is empty or the list section is absent.
	 */
	private SubjectAreaItem subjectAreaItem;
	private boolean rememberMeEnable;
	private ButtonBehavior btnSubmiteBehaviour;
	private boolean isEnableRemindMeLater;
	private ButtonBehavior btnRemindMeLaterBehaviour;
	private TextViewBehavior rememberMeTextBehaviour;
	private String slectedImageName;
	private String unSelectedImageName;
	private int[] listViewBgColor;
	private int[] listItemBgColor;
	private boolean isroundedCornerListItem;
	private TextViewBehavior listItemTextBehaviour;
	private boolean isEnableThankYouPopup;
	private String thankYouText;
	private boolean isSOAPBasedWebService;
	private String WebserviceUrl ;
	private String soapActionName ;
	private String namespace ;
	private String authenticateMethodName ;
	private boolean isEnableNoSectionTextView;
	private TextViewBehavior noSelectionTextBehaviour;
	private ArrayList<SubjectAreaItem> subjectAreaItemlist;
	private String alignCheckBox;
	private String contentType;
	private String htmlPageName;
	private boolean fullScreenSubjectArea;

	/**
	 * Reads the sections in a fixed order. Sections fetched with optJSONObject may be absent, but
	 * submitButton, thankYouPopup, webService and noSelectionMessage use getJSONObject and must be
	 * present once the popup is enabled.
	 */
	private SubjectAreaPopupViewBehavior(Context context)
			throws ResourceNotFoundOrCorruptException {
		super();
		JSONObject jsonObject;
		try {
			jsonObject = Constants.BehaviouralAppModuleExtraObject
					.getJSONObject(SUBJECT_AREA_POPUP_VIEW);

			// getBoolean throws if enable is missing or not a boolean, so even a disabled popup
			// needs this key.
			isEnableSubjectAreaPopup = jsonObject.getBoolean(ENABLE);

			if(isEnableSubjectAreaPopup) {
				JSONObject sectionObject = jsonObject.optJSONObject(AUTO_LAUNCH_TIME_INTERVAL);
				if(sectionObject != null) {
					isEnableSubjectAreaLaunchTimeInterval = sectionObject.optBoolean(ENABLE);
					if(isEnableSubjectAreaLaunchTimeInterval){
						subjectAreaViewLaunchIntervalTime = new TimeIntervalBehaviour(sectionObject)
						.getIntervalTime();
					}
				}
				sectionObject = jsonObject.optJSONObject(HEADER);
				if(sectionObject != null) {
					// Once the header section exists its enable key is required; the text
					// behaviour is built only when enable is true, so getHeaderBarTextBehaviour
					// returns null otherwise.
					isEnableHeader = sectionObject.getBoolean(ENABLE);
					if (isEnableHeader) {
						headerBarTextBehaviour = new TextViewBehavior(context, sectionObject);
					}

				}
				sectionObject = jsonObject.optJSONObject(SUBJECT_AREA_LIST_VIEW);
				if(sectionObject!= null) {
					// Inside the list section, bgColor, itemStyle with all of its keys, textView
					// and listItems are required; a missing one aborts the whole parse.
					listViewBgColor = getColors(sectionObject.getJSONArray(BG_COLOR));
					JSONObject itemStyleObject = sectionObject.getJSONObject(ITEM_STYLE);
					slectedImageName = itemStyleObject.getString(SELECTE_IMAGE);
					unSelectedImageName = itemStyleObject.getString(UN_SELECTED_IMAGE);
					isroundedCornerListItem = itemStyleObject.getBoolean(ROUNDED_CORNER);
					listItemBgColor = getColors(itemStyleObject.getJSONArray(BG_COLOR));
					listItemTextBehaviour = new TextViewBehavior(context,
							itemStyleObject.getJSONObject("textView"));

					JSONArray jsonArray = sectionObject.getJSONArray("listItems");
					subjectAreaItemlist = new ArrayList<SubjectAreaItem>();

					// Items keep the JSON array order and each gets false as its first constructor
					// argument, e.g. two entries yield a two-element list in the same order.
					for(int i=0; i<jsonArray.length(); i++) {
						JSONObject itemObject = jsonArray.getJSONObject(i);
						subjectAreaItem = new SubjectAreaItem(false, itemObject.getInt(ID), itemObject.getString(NAME), itemObject.getInt(VALUE));
						subjectAreaItemlist.add(subjectAreaItem);
					}


				}
				sectionObject = jsonObject.optJSONObject(REMEMBER_ME);
				if(sectionObject != null) {
					rememberMeEnable = sectionObject.getBoolean(ENABLE);
					if(rememberMeEnable) {
						rememberMeTextBehaviour = new TextViewBehavior(context, sectionObject);
					}

				}
				// The submit button has no enable flag here and is always built when the popup is
				// enabled.
				sectionObject = jsonObject.getJSONObject(SUBMIT_BUTTON);
				btnSubmiteBehaviour = new ButtonBehavior(context, sectionObject);

				sectionObject = jsonObject.optJSONObject(REMIND_LATER_BUTTON);
				if(sectionObject != null) {
					isEnableRemindMeLater = sectionObject.getBoolean(ENABLE);
					if (isEnableRemindMeLater) {
						btnRemindMeLaterBehaviour = new ButtonBehavior(context,
								sectionObject);
					}
				}

				sectionObject = jsonObject.getJSONObject(THANK_YOU_POPUP);
				isEnableThankYouPopup = sectionObject.getBoolean(ENABLE);
				if(isEnableThankYouPopup) {
					// optString yields an empty string when text is absent; thankYouText stays
					// null when the thank-you popup is disabled.
					thankYouText = sectionObject.optString(TEXT);
				}

				sectionObject = jsonObject.getJSONObject(OBJ_WEBSERVICE);
				sectionObject = sectionObject.optJSONObject(ANDROID);
				// optBoolean defaults to false when the key is absent, whereas the URL, SOAP
				// action, namespace and method name keys are required and throw when missing.
				isSOAPBasedWebService = sectionObject.optBoolean("isSOAPBasedWebService");
				WebserviceUrl = sectionObject.getString(WEBSERVICE_URL);
				soapActionName = sectionObject.getString(WEBSERVICE_SOAP_ACTON);
				namespace = sectionObject.getString(NAMESPACE);
				authenticateMethodName  = sectionObject.getString(AUTHENTICATE_METHOD_NAME);

				sectionObject = jsonObject.getJSONObject(OBJ_NO_SELECTION_MESSAGE);
				isEnableNoSectionTextView = sectionObject.getBoolean(ENABLE);
				if (isEnableNoSectionTextView) {
					noSelectionTextBehaviour = new TextViewBehavior(context,
							sectionObject);
				}
				// These top-level keys are optional; a missing string becomes empty and a missing
				// fullScreenSubjectArea becomes false.
				alignCheckBox = jsonObject.optString(ALIGN_CHECK_BOX);
				contentType = jsonObject.optString(CONTENT_TYPE);
				htmlPageName = jsonObject.optString(HTML_PAGE_NAME);
				fullScreenSubjectArea = jsonObject.optBoolean(FULL_SCREEN_SUBJECT_AREA);
			}
		} catch (JSONException e) {
			// The exception is passed to LogCatManager before being rewrapped, so callers see only
			// ResourceNotFoundOrCorruptException carrying the original message.
			LogCatManager.printLog(e);
			throw new ResourceNotFoundOrCorruptException(e.getMessage());
		}

	}

	/**
	 * Builds the instance only when none exists; later calls ignore the context argument. A parse
	 * failure is rethrown unchecked and leaves instance null, so the next call tries again.
	 */
	public static SubjectAreaPopupViewBehavior getInstance(Context context) {
		if(instance == null) {
			try {
				instance = new SubjectAreaPopupViewBehavior(context);
			} catch (ResourceNotFoundOrCorruptException e) {
				throw new RuntimeException(e);
			}
		}
		return instance;
	}

	/**
	 * Makes the next getInstance call parse the configuration again from whatever Constants holds
	 * at that time.
	 */
	public static void reset() {
		instance = null;

	}

	/**
	 * Returns the internal list itself, so a caller's changes are seen by every later caller of
	 * the shared instance. Null when the popup is disabled or the list section is absent.
	 */
	public ArrayList<SubjectAreaItem> getSubjectAreaItemlist() {
		return subjectAreaItemlist;
	}


	public boolean isEnableSubjectAreaPopup() {
		return isEnableSubjectAreaPopup;
	}

	public boolean isEnableHeader() {
		return isEnableHeader;
	}

	public String getSlectedImageName() {
		return slectedImageName;
	}

	public String getUnSelectedImageName() {
		return unSelectedImageName;
	}

	public int[] getListViewBgColor() {
		return listViewBgColor;
	}

	public boolean isRememberMeEnable() {
		return rememberMeEnable;
	}

	public boolean isEnableRemindMeLater() {
		return isEnableRemindMeLater;
	}

	public TextViewBehavior getHeaderBarTextBehaviour() {
		return headerBarTextBehaviour;
	}

	public int[] getListItemBgColor() {
		return listItemBgColor;
	}

	public boolean isroundedCornerListItem() {
		return isroundedCornerListItem;
	}

	public TextViewBehavior getListItemTextBehaviour() {
		return listItemTextBehaviour;
	}

	public TextViewBehavior getRememberMeTextBehaviour() {
		return rememberMeTextBehaviour;
	}

	public ButtonBehavior getBtnSubmiteBehaviour() {
		return btnSubmiteBehaviour;
	}

	/**
	 * Null unless the remindLaterButton section exists with enable set to true.
	 */
	public ButtonBehavior getBtnRemindMeLaterBehaviour() {
		return btnRemindMeLaterBehaviour;
	}

	public String getWebserviceUrl() {
		return WebserviceUrl;
	}

	public String getsoapActionName() {
		return soapActionName;
	}

	public String getNamespace() {
		return namespace;
	}

	public String getAuthenticateMethodName() {
		return authenticateMethodName;
	}

	/**
	 * Null unless the noSelectionMessage section's enable flag is true.
	 */
	public TextViewBehavior getNoSelectionTextBehaviour() {
		return noSelectionTextBehaviour;
	}

	public boolean isEnableNoSectionTextView() {
		return isEnableNoSectionTextView;
	}

	/**
	 * Zero when the interval section is absent or disabled, or when the popup itself is disabled.
	 */
	public int getSubjectAreaViewLaunchIntervalTime() {
		return subjectAreaViewLaunchIntervalTime;
	}

	public boolean isEnableThankYouPopup() {
		return isEnableThankYouPopup;
	}

	public String getAlignCheckBox() {
		return alignCheckBox;
	}

	public boolean isSOAPBasedWebService() {
		return isSOAPBasedWebService;
	}

	public String getContentType() {
		return contentType;
	}

	public boolean isFullScreenSubjectArea() {
		return fullScreenSubjectArea;
	}

	public String getHtmlPageName() {
		return htmlPageName;
	}

	public boolean isEnableSubjectAreaLaunchTimeInterval() {
		return isEnableSubjectAreaLaunchTimeInterval;
	}

	public String getThankYouText() {
		return thankYouText;
	}




}
