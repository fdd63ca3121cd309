/*
 * Lazily builds one cached header behaviour for the "WhyToBecomeMemberInfo" section of the shared
 * extra-module JSON and reads its page name. Tablet mode removes the home/back navigation objects
 * at construction. getHtmlFileName adds ".html" only when the name lacks it, and reset drops the
 * cache so the next getInstance rebuilds the object.
 */
package com.lorvetix.extra_modules.member;

import android.content.Context;

import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.behavior.appbehavior.HeaderBehavior;
import com.lorvetix.behavior.appbehavior.ResourceNotFoundOrCorruptException;
import com.lorvetix.tablet_view.AppViewType;

import org.json.JSONException;

public class MemberBehavior extends HeaderBehavior {

	private static MemberBehavior instance;
	private static final String Member = "WhyToBecomeMemberInfo";
	private static final String HTML_PAGE_NAME = "htmlPageName";
	private String htmlFileName;
	/**
	 * Not set by the constructor; it stays null until setExpandCollapseImg is called.
	 */
	private String ExpandCollapseImg;


	private MemberBehavior(Context context) throws ResourceNotFoundOrCorruptException {
		super(context,Constants.BehaviouralAppModuleExtraObject,Member);

		if (AppViewType.getInstance(context).isTabletModeActivated()) {
			removeNavigationHomeBackObjects();
		}

		// If the section is absent, getJSONObject throws and htmlFileName stays null.
		try {
			htmlFileName = Constants.BehaviouralAppModuleExtraObject
					.getJSONObject(Member)
					.optString(HTML_PAGE_NAME);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public static MemberBehavior getInstance(Context context) {
		if (instance == null) {
			try {
				instance = new MemberBehavior(context);
			} catch (ResourceNotFoundOrCorruptException e) {
				// Only the message is wrapped, so the original exception is not chained as the
				// cause.
				throw new RuntimeException(e.getMessage());
			}
		}
		return instance;
	}

	public static void reset() {
		instance = null;
	}

	public String getExpandCollapseImg() {
		return ExpandCollapseImg;
	}

	public void setExpandCollapseImg(String expandCollapseImg) {
		ExpandCollapseImg = expandCollapseImg;
	}

	public String getHtmlFileName() {

		// A contains check, not endsWith: "page.html" is returned unchanged, while "page" becomes
		// "page.html".
		if (htmlFileName.contains(".html")) {
			return htmlFileName;
		}else {
			return htmlFileName + ".html";
		}
	}

}
