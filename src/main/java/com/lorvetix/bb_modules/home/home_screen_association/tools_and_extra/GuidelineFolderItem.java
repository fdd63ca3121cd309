/*
 * Carries one folder entry, as listed by the home screen database, to HomeFolderGridAdapter, which
 * reads it through fields and getters to build a grid item. The fields are public, so they can
 * also be filled one by one after the no-argument constructor.
 */
package com.lorvetix.bb_modules.home.home_screen_association.tools_and_extra;

public class GuidelineFolderItem {

	public String itemID;
	public String itemName;
	public String iconName;
	/**
	 * HomeFolderGridAdapter compares this case-insensitively with Guideline, Tool, Extra and
	 * PDF_ITEM; any other value produces no grid item.
	 */
	public String itemType;
	public int positionOnHomeScreen;
	public int viewID;
	public String googleAnalyticsName;
	public String extraParameter;
	public String guidelineID;
	/**
	 * When false, the adapter skips the entry completely.
	 */
	public boolean isDownloaded;
	/**
	 * The adapter shows the dot only when this is exactly 1.
	 */
	public int showNotificationDot;

	/**
	 * Leaves every field at its default value (null, 0 or false) until it is assigned directly.
	 */
	public GuidelineFolderItem() {
	}

	public GuidelineFolderItem(String itemID, String guideLineID,
			String iconName, String itemType, int PositionOnHomeScreen, boolean isDownloaded, int viewID,
			String extraParamValue, String googleAnalyticsName, int showNotificationDot) {
		super();
		this.itemID = itemID;
		this.guidelineID = guideLineID;
		this.iconName = iconName;
		this.iconName = iconName;
		this.itemType = itemType;
		this.positionOnHomeScreen = PositionOnHomeScreen;
		this.isDownloaded = isDownloaded;
		this.viewID = viewID;
		this.extraParameter = extraParamValue;
		this.googleAnalyticsName = googleAnalyticsName;
		this.showNotificationDot = showNotificationDot;
	}

	public String getItemID() {
		return itemID;
	}

	public String getItemName() {
		return itemName;
	}

	public String getIconName() {
		return iconName;
	}

	public String getItemType() {
		return itemType;
	}

	public int getPositionOnHomeScreen() {
		return positionOnHomeScreen;
	}

	public int getViewID() {
		return viewID;
	}

	public String getGoogleAnalyticsName() {
		return googleAnalyticsName;
	}

	public String getExtraParameter() {
		return extraParameter;
	}

	public String getGuidelineID() {
		return guidelineID;
	}
}
