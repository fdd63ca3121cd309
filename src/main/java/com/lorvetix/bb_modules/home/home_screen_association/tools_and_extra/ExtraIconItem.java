/*
 * Holds the data for one extra icon shown on the home screen, as read from a JSON list. The values
 * are set once in the constructor and only read back through getters.
 */
package com.lorvetix.bb_modules.home.home_screen_association.tools_and_extra;

import com.lorvetix.behavior.appbehavior.Target;

public class ExtraIconItem {

	private final String id, icon, name;
	private String extra;
	private String googleAnalyticsLogName;
	private final String guidelineID;
	private final int viewID, positionOnHome;
	private final String extraParameter;
	private final boolean isDownloaded;
	private Target target;

	/**
	 * The argument order (guideline id first, icon and log name last) differs from the field
	 * order, so callers must match it by position.
	 */
	public ExtraIconItem(String guidelineID, String id, String name, int positionOnHome, boolean isDownloaded, int viewID,
			String extraParameter, String icon, String googleAnalyticsLogName) {
		super();
		this.guidelineID = guidelineID;
		this.id = id;
		this.icon = icon;
		this.name = name;
		this.positionOnHome = positionOnHome;

		this.isDownloaded = isDownloaded;
		this.viewID = viewID;
		this.extraParameter = extraParameter;
		// A null or empty log name leaves the field null, so getGoogleAnalyticsLogName returns
		// null rather than an empty string for such items.
		if (googleAnalyticsLogName != null && googleAnalyticsLogName.length() > 0) {
			this.googleAnalyticsLogName = googleAnalyticsLogName;
		}

	}

	public String getName() {
		return name;
	}

	public String getIcon() {
		return icon;
	}

	public String getGoogleAnalyticsLogName() {
		return googleAnalyticsLogName;
	}

	public String getId() {
		return id;
	}

	public String getGuidelineID() {
		return guidelineID;
	}

	public int getPositionOnHome() {
		return positionOnHome;
	}

	public boolean isDownloaded() {
		return isDownloaded;
	}

	public int getViewID() {
		return viewID;
	}

	public String getExtraParameter() {
		return extraParameter;
	}

}
