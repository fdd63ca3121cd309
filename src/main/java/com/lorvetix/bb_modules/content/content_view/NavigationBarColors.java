package com.lorvetix.bb_modules.content.content_view;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;

/**
 * NavigationBarColors provide all functionality to assign color property to
 * NavigationBar.<br>
 * User Can define Normal Background Color, Pressed Background Color.<br>
 * Side Buttons Background Color, Text Colors, Sticker Colors and Paddings.<br>
 */
public class NavigationBarColors {

	/**
	 * Holds navigation bar current background color
	 */
	private int navigationBarBgColor = Color.WHITE;

	/**
	 * Holds navigation bar background color on pressed
	 */
	private int navigationBarOnpressBgColor = Color.DKGRAY;

	/**
	 * Text color for the bar itself, kept apart from textColor; it is set only through its setter,
	 * and every constructor leaves it at 0.
	 */
	private int navigationBarTextColor;


	/**
	 * Holds Mail Button Text Color
	 */
	private int textColor = Color.WHITE;

	/**
	 * Holds gravity of Mail Button Text
	 */
	private int textGravity = Gravity.START;

	/**
	 * Holds drawable set of Mail Button
	 */
	private Drawable[] listItemDrawable;

	/**
	 * Holds color set of Mail Button
	 */
	private int[] listItemBgColor;

	/**
	 * Holds background color set of disabled Mail Button
	 */
	private int[] disableTextBgColor;

	/**
	 * Holds font family of Mail Button Text
	 */
	private String textFontFamily;

	/**
	 * Holds font size of Mail Button Text
	 */
	private int textSize;

	/**
	 * Holds color set of the sticker
	 */
	private int[] stickerColor;

	/**
	 * Holds font weight of Mail Button Text
	 */
	private int fontWeight;

	/**
	 * Divider color drawn on each item; only the list-item constructor and the setter assign it,
	 * so the copy constructor leaves it at 0.
	 */
	private int dividerColor;

	/**
	 * Plain flag with no link to stickerColor; setting colors does not turn the sticker on.
	 */
	private boolean enableSticker;

	/**
	 * Left and right placement are separate flags, so both or neither may be true at once.
	 */
	private boolean stickerOnLeft;

	private boolean stickerOnRight;

	/**
	 * Padding values are stored as given; no unit conversion or range check happens here.
	 */
	private int leftPadding;

	private int rightPadding;

	/**
	 * Holds disable Text Color
	 */
	private int[] disableTextColor;

	/**
	 * The constructor to instantiate <i>Navigation_bar_Colors</i> class<br>
	 * By default it hold values for two State of Pressed and not pressed.
	 */
	public NavigationBarColors() {

	}

	/**
	 * Parameterized Constructor for two state NavigationBarColor.
	 * 
	 * @param _listItemBackgroundColors
	 *            Background colors of the list items.
	 * @param _listItemFontSize
	 *            Font size for Text Button.
	 * @param _listItemTextColor
	 *            Text Color
	 * @param _listItemTextFontFamily
	 *            Font Family of Text
	 * @param _dividerColor
	 *            Color of Divider to be shown on each item
	 * @param stickerColor
	 *            holds color set required to draw Sticker
	 */
	public NavigationBarColors(int[] _listItemBackgroundColors, int _listItemFontSize, int _listItemTextColor,
			String _listItemTextFontFamily, int _dividerColor, int[] stickerColor) {
		// Arrays are stored by reference, so later changes to the caller's array show up in this
		// object.
		this.listItemBgColor = _listItemBackgroundColors;
		this.textSize = _listItemFontSize;
		this.textColor = _listItemTextColor;
		this.textFontFamily = _listItemTextFontFamily;
		this.dividerColor = _dividerColor;
		this.stickerColor = stickerColor;
	}

	/**
	 * Copy Constructor for NavigationBarColor
	 * 
	 * @param _navigationBarColors
	 *            NavigationBarColor parameter to be copied
	 */
	public NavigationBarColors(NavigationBarColors _navigationBarColors) {
		// The copy is partial: divider color, font family, drawables, disable colors, sticker
		// flags, paddings and the string fields keep their defaults. Arrays are shared with the
		// source, not duplicated.
		this.navigationBarBgColor = _navigationBarColors.navigationBarBgColor;
		this.navigationBarOnpressBgColor = _navigationBarColors.navigationBarOnpressBgColor;
		this.textColor = _navigationBarColors.textColor;
		this.textGravity = _navigationBarColors.textGravity;
		this.listItemBgColor = _navigationBarColors.listItemBgColor;
		this.textSize = _navigationBarColors.textSize;
		this.stickerColor = _navigationBarColors.stickerColor;
		this.fontWeight = _navigationBarColors.fontWeight;
	}

	/**
	 * Parameteriezed Constructor for NavigationBarColor<br>
	 * Construct Object for <br>
	 * Drawable and Colors for Mail Button
	 * 
	 * @param _navigationBarBgColor
	 *            existing color of Navigation bar
	 * @param _navigationBarOnpressBgColor
	 *            color for navigation bar on press
	 * @param _listItemTextColor
	 *            list item or mail button text color
	 * @param _listItemTextGravity
	 *            list item or mail button text gravity
	 * @param _listItemDrawable
	 *            list item or mail button drawable to be set
	 * @param _stickerColor
	 *             holds color set required to draw Sticker
	 */
	public NavigationBarColors(int _navigationBarBgColor, int _navigationBarOnpressBgColor, int _listItemTextColor,
			int _listItemTextGravity, Drawable[] _listItemDrawable, int[] _stickerColor) {
		// Leaves textSize, fontWeight and listItemBgColor at their defaults (0 and null).
		this.navigationBarBgColor = _navigationBarBgColor;
		this.navigationBarOnpressBgColor = _navigationBarOnpressBgColor;
		this.textColor = _listItemTextColor;
		this.textGravity = _listItemTextGravity;
		this.listItemDrawable = _listItemDrawable;
		this.stickerColor = _stickerColor;
	}

	/**
	 * Parameterized Constructor for NavigationBarColor<br>
	 * Drawable and Colors for Mail Button
	 * @param _navigationBarBgColor
	 *            existing color of Navigation bar
	 * @param _navigationBarOnpressBgColor
	 *            color for navigation bar on press
	 * @param _listItemTextColor
	 *            list item or mail button text color
	 * @param _listItemTextGravity
	 *            list item or mail button text gravity
	 * @param _listItemFontSize
	 *            list item or mail button text size
	 * @param _listItemBackgroundColor
	 *            list item or mail button background color
	 * @param _stickerColor
	 *            holds current sticker color
	 * @param _listItemFontType
	 *            list item or mail button text font weight
	 */
	public NavigationBarColors(int _navigationBarBgColor, int _navigationBarOnpressBgColor, int _listItemTextColor,
			int _listItemTextGravity, int _listItemFontSize, int[] _listItemBackgroundColor, int[] _stickerColor,
			int _listItemFontType) {

		this.navigationBarBgColor = _navigationBarBgColor;
		this.navigationBarOnpressBgColor = _navigationBarOnpressBgColor;
		this.textColor = _listItemTextColor;
		this.textGravity = _listItemTextGravity;
		this.listItemBgColor = _listItemBackgroundColor;
		this.textSize = _listItemFontSize;
		this.stickerColor = _stickerColor;
		this.fontWeight = _listItemFontType;

	}

	/**
	 * Parameterized Constructor for NavigationBarColor
	 * Text Color, Background Color for Mail Button
	 * 
	 * @param _listItemTextColor
	 *            list item or mail button text color
	 * @param _listItemTextGravity
	 *            list item or mail button text gravity
	 * @param _listItemFontSize
	 *            list item or mail button text size
	 * @param _listItemBackgroundColor
	 *            list item or mail button background color
	 * @param _stickerColor
	 *            holds current sticker color
	 * @param _listItemFontType
	 *            list item or mail button text font weight
	 */
	public NavigationBarColors(int _listItemTextColor, int _listItemTextGravity, int _listItemFontSize,
			int[] _listItemBackgroundColor, int[] _stickerColor, int _listItemFontType) {

		// Both bar colors are set to 0, which is fully transparent, replacing the WHITE and DKGRAY
		// field defaults.
		this.navigationBarBgColor = 0;
		this.navigationBarOnpressBgColor = 0;
		this.textColor = _listItemTextColor;
		this.textGravity = _listItemTextGravity;
		this.listItemBgColor = _listItemBackgroundColor;
		this.textSize = _listItemFontSize;
		this.stickerColor = _stickerColor;
		this.fontWeight = _listItemFontType;
	}

	/**
	 * The getter of navigation Bar Background Color. This color will be used as
	 * backgorund Color of Navigation Bar. That also hold unpressed Color State
	 * 
	 * @return the navigationBarBgColor
	 */
	public int getNavigationBarBgColor() {
		return navigationBarBgColor;
	}

	/**
	 * The setter of navigation Bar Background Color. This color will be used as
	 * backgorund Color of Navigation Bar. That also hold unpressed Color State
	 * 
	 * @param navigationBarBgColor
	 *            This is Hold color of navigation bar which will be shown as
	 *            background color
	 */
	public void setNavigationBarBgColor(int navigationBarBgColor) {
		this.navigationBarBgColor = navigationBarBgColor;
	}

	/**
	 * The getter of navigation Bar On Press Background Color. This color will
	 * be used as backgorund Color of Navigation Bar. That also hold pressed
	 * Color State
	 * 
	 * @return the navigationBarOnpressBgColor
	 */
	public int getNavigationBarOnpressBgColor() {
		return navigationBarOnpressBgColor;
	}

	/**
	 * The setter of navigation Bar On Press Background Color. This color will
	 * be used as backgorund Color of Navigation Bar. That also hold pressed
	 * Color State
	 * 
	 * @param _navigationBarOnpressBgColor
	 *            This is Hold color of navigation bar which will be shown as
	 *            background color when it is pressed
	 */
	public void setNavigationBarOnpressBgColor(int _navigationBarOnpressBgColor) {
		this.navigationBarOnpressBgColor = _navigationBarOnpressBgColor;
	}

	/**
	 * The getter of list item text color.
	 * 
	 * @return the listItemTextColor
	 */
	public int getTextColor() {
		return textColor;
	}

	/**
	 * The setter of list item text color.
	 * 
	 * @param listItemTextColor
	 *            this text color of mail button
	 */
	public void setTextColor(int listItemTextColor) {
		this.textColor = listItemTextColor;
	}

	public int getTextGravity() {
		return textGravity;
	}

	public void setTextGravity(int textGravity) {
		this.textGravity = textGravity;
	}

	public Drawable[] getListItemDrawable() {
		return listItemDrawable;
	}

	public void setListItemDrawable(Drawable[] listItemDrawable) {
		this.listItemDrawable = listItemDrawable;
	}

	public int[] getListItemBgColor() {
		return listItemBgColor;
	}

	public void setListItemBgColor(int[] _listItemBgColor) {
		this.listItemBgColor = _listItemBgColor;
	}

	public String getTextFontFamily() {
		return textFontFamily;
	}

	public void setTextFontFamily(String listItemTextFontFamily) {
		this.textFontFamily = listItemTextFontFamily;
	}

	public int getTextSize() {
		return textSize;
	}

	public void setTextSize(int listItemFontSize) {
		this.textSize = listItemFontSize;
	}

	public int[] getStickerColor() {
		return stickerColor;
	}

	public void setStickerColor(int[] stickerColor) {
		this.stickerColor = stickerColor;
	}

	public int getFontWeight() {
		return fontWeight;
	}

	public void setFontWeight(int listItemFontType) {
		this.fontWeight = listItemFontType;
	}

	public int getDividerColor() {
		return dividerColor;
	}

	public void setDividerColor(int _dividerColor) {
		this.dividerColor = _dividerColor;
	}

	public boolean isEnableSticker() {
		return enableSticker;
	}

	public void setEnableSticker(boolean _enableSticker) {
		this.enableSticker = _enableSticker;
	}

	public boolean isStickerOnLeft() {
		return stickerOnLeft;
	}

	public void setStickerOnLeft(boolean _stickerOnLeft) {
		this.stickerOnLeft = _stickerOnLeft;
	}

	public boolean isStickerOnRight() {
		return stickerOnRight;
	}

	public void setStickerOnRight(boolean _stickerOnRight) {
		this.stickerOnRight = _stickerOnRight;
	}

	public int getLeftPadding() {
		return leftPadding;
	}

	public void setLeftPadding(int _leftpadding) {
		this.leftPadding = _leftpadding;
	}

	public int getRightPadding() {
		return rightPadding;
	}

	public void setRightPadding(int _rightPadding) {
		this.rightPadding = _rightPadding;
	}

	/**
	 * This is Text Color of Mail Button Side Button which holds Disable View
	 * 
	 * @return the disableTextColor
	 */
	public int[] getDisableTextColor() {
		return disableTextColor;
	}

	/**
	 * This is Text Color of Mail Button Side Button which holds Disable View.
	 * 
	 * @param disableTextColor
	 *            the disableTextColor to set
	 */
	public void setDisableTextColor(int[] disableTextColor) {
		this.disableTextColor = disableTextColor;
	}

	/**
	 * This is Background Color of Mail Button Side Button which holds Disable
	 * View
	 * 
	 * @return the disableTextBgColor
	 */
	public int[] getDisableTextBgColor() {
		return disableTextBgColor;
	}

	/**
	 * This is Background Color of Mail Button Side Button which holds Disable
	 * View
	 * 
	 * @param disableTextBgColor
	 *            DisableTextBgColor to set
	 */
	public void setDisableTextBgColor(int[] disableTextBgColor) {
		this.disableTextBgColor = disableTextBgColor;
	}

	/**
	 * The fields below have no link to the color settings above and are carried only through their
	 * getters and setters.
	 */
	private String colorCode;

	private String glImagePath;

	private String NodeText;

	private boolean isDownloaded;

	public String getColorCode() {
		return colorCode;
	}

	public void setColorCode(String colorCode) {
		this.colorCode = colorCode;
	}

	public String getGlImagePath() {
		return glImagePath;
	}

	public void setGlImagePath(String glImagePath) {
		this.glImagePath = glImagePath;
	}

	public String getNodeText() {
		return NodeText;
	}

	public void setNodeText(String nodeText) {
		NodeText = nodeText;
	}

	public boolean isDownloaded() {
		return isDownloaded;
	}

	public void setDownloaded(boolean downloaded) {
		isDownloaded = downloaded;
	}

	public int getNavigationBarTextColor() {
		return navigationBarTextColor;
	}

	public void setNavigationBarTextColor(int navigationBarTextColor) {
		this.navigationBarTextColor = navigationBarTextColor;
	}


}
