/*
 * Parses a design-configuration JSON object into typed view behaviors, colors, image base names
 * and feature flags, all inside the constructor, and afterwards hands them out through getters.
 * Required keys are read with throwing getters and optional ones with opt getters, which fall back
 * to defaults or leave fields null. Each navigation-bar component that gets built is stored both
 * in its own field, where one exists, and in a map under its JSON key, so callers can reach it
 * either way. The image getters turn stored base names into file names by appending a density,
 * extension or orientation suffix.
 */
package com.lorvetix.behavior.appbehavior;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;

import androidx.appcompat.app.AppCompatActivity;

import com.lorvetix.behavior.viewBehavior.ButtonBehavior;
import com.lorvetix.behavior.viewBehavior.ImageButtonBehavior;
import com.lorvetix.behavior.viewBehavior.TextViewBehavior;
import com.lorvetix.behavior.viewBehavior.ViewBehavior;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * Design information, which is mentioned in app behavior
 *
 */
public class DesignInformation extends Behavior {

	/**
	 * The constructor stores each navigation-bar component in the component map under the same key
	 * it was read from. A caller can therefore pass one of these constants to
	 * getNavigationComponent(String) to fetch that component.
	 */
	public static final String MAIN_BAR = "mainBar";
	public static final String TITLE = "title";
	private static final String SUB_TITLE = "subTitle";
	public static final String BACK = "back";
	public static final String PFLICHT_TEXT = "Pflichttext";
	public static final String CLIENT_ICON = "client";
	public static final String CLIENT_ICON1 = "client1";
	public static final String REFRESH = "refresh";
	/**
	 * Key inside a component's own JSON that Target.init reads when the constructor gives an image
	 * button its click target.
	 */
	public static final String ON_CLICK = "onClick";
	public static final String BACK_INFO_VIEW = "infoViewBack";
	public static final String SPONSOR = "sponsor";
	public static final String READ_ALL = "readAll";
	public static final String EDIT = "edit";
	public static final String SHARE = "share";
	public static final String HOME = "home";
	public static final String FI_BUTTON = "fi";
	public static final String FLIP_BUTTON = "flip";
	public static final String BACK_TO_NEWS_TOC = "backToNewsToc";
	public static final String EXPAND_COLLAPSE = "expandCollapse";
	/**
	 * tabsAttributes must hold simpleTab, leftTab and rightTab, and each of these must hold a
	 * selected and a deSelected object, so all six style objects are required.
	 */
	public static final String SIMPLE_TAB = "simpleTab";
	public static final String TAB_LEFT = "leftTab";
	public static final String TAB_RIGHT = "rightTab";
	public static final String TAB_SELECTED = "selected";
	public static final String TAB_DESELECTED = "deSelected";
	public static final String TAB_ATTRIBUTE = "tabsAttributes";
	public static final String EXTRA_BUTTON = "extraButton";
	public static final String UTILITY_BUTTON_1 = "utilityButton1";
	public static final String UTILITY_BUTTON_2 = "utilityButton2";
	public static final String STICKER = "sticker";
	public static final String HEUTE = "heute";
	public static final String NAVIGATION_BAR_COMPONENTS = "NavigationBarComponents";
	/**
	 * Top-level keys: backgroundColor must be an array, and viewBackgroundImage is an optional
	 * base file name.
	 */
	public static final String BACKGROUND_COLOR = "backgroundColor";
	public static final String VIEW_BACKGROUND_IMAGE = "viewBackgroundImg";
	private static final String TAB_TITLE_FONT = "TabTitleFont";
	private static final String TAB_TITLE_SIZE = "TabTitleSize";
	private static final String MINUS_IMG_NAME = "minusImgName";
	private static final String PLUS_IMG_NAME = "plusImgName";
	private static final String EXPAND_BUTTON_IMG = "expandButtonImgName";
	private static final String COLLAPSE_BUTTON_IMG = "collapseButtonImgName";
	private static final String PFLICH_BUTTON_IMG = "pFLichButtonImageName";
	private static final String PFLICH_TEXT_BUTTON = "Pflichttext";
	private static final String PRE_ARROW_IMG = "preArrowImg";
	private static final String NEXT_ARROW_IMG = "nextArrowImg";
	/**
	 * Object whose enable boolean becomes isNewInhouseDesign. Both the object and the flag are
	 * required, because both are read with throwing getters.
	 */
	private static final String NEW_INHOUSE_DESIGN = "newInHouseDesign";
	private static final String SUBHEADER_BAR_COLOR = "subHeaderBarColor";
	private static final String OVERLAY_TAB = "overlayTab";
	private static final String PAGE_INDICATOR_COLOR = "pageIndicatorColor";
	private static final String ENABLE = "enable";
	/**
	 * Power off button
	 */
	private static final String POWER_OFF = "powerOFF";
	private static final String CLOCK_BUTTON_IMG = "clockButtonImgName";
	private static final String PDF_BUTTON_IMG = "pdfButtonImgName";
	private boolean isStartAppDebuggingAtFirst;
	private boolean isNewInhouseDesign;
	private int tabTitleSize;
	private String tabTitleFontFamily;
	/**
	 * Both stay 0 when the JSON has no pageIndicatorColor object. When the object exists, a
	 * missing or empty array falls back to a fixed hex default instead.
	 */
	private int pageIndicatorActiveColor;
	private int pageIndicatorPassiveColor;
	private ButtonBehavior simpleSelectedTab;
	private ButtonBehavior simpleDeSelectedTab;
	private ButtonBehavior leftSelectedTab;
	private ButtonBehavior leftDeSelectedTab;
	private ButtonBehavior rightSelectedTab;
	private ButtonBehavior rightDeSelectedTab;
	/**
	 * Base image names without a suffix. The density and extension getters append "_", the
	 * argument and ".png".
	 */
	private String plusImage;
	private String minusImage;
	private String nextArrowImage;
	private String prevArrowImage;
	private String expandButtonImage;
	private String collapseButtonImage;
	private String pFLichTextButtonImage;
	/**
	 * Holds only the components present in the JSON, keyed by their JSON key. The power-off button
	 * lives only here, with no field of its own.
	 */
	private HashMap<String, ViewBehavior> navigationComponent;
	private ViewBehavior mainBar;
	private TextViewBehavior navigationTitleBar;
	private TextViewBehavior navigationSubTitleBar;
	private ImageButtonBehavior backButton;
	private ImageButtonBehavior backInfoViewButton;
	private ImageButtonBehavior sponsor;
	private ImageButtonBehavior readAll;
	private ImageButtonBehavior clientIcon;
	private ImageButtonBehavior clientIcon1;
	private ImageButtonBehavior utilityButton1;
	private ImageButtonBehavior utilityButton2;
	private ImageButtonBehavior extraButton;
	private ImageButtonBehavior home;
	private ImageButtonBehavior fiButton;
	private ImageButtonBehavior expandCollapse;
	private ImageButtonBehavior pFLichText;
	private ImageButtonBehavior backToTocView;
	private ImageButtonBehavior flipButton;
	private ImageButtonBehavior refreshButton;
	private ImageButtonBehavior heuteButton;
	private ButtonBehavior editButton;
	private ButtonBehavior shareButton;
	private ViewBehavior sticker;
	private String viewBackgroundImage;
	/**
	 * Color arrays produced by getColors from the parent class. The getters return these same
	 * array objects, so a caller that writes into one changes what later callers see.
	 */
	private int[] backgroundColor;
	private int[] subHeaderBarColor;
	private boolean isOverlayTabEnable;
	private boolean isUserAuthenticationEnable;
	private static final String AUTHENTICATE_USER = "isUserAuthenticationEnable";
	private static final String ENABLE_GA_WARNING_POPUP = "enableGAWarningPopup";
	private boolean isEnableGAWarningPopup;
	private ImageButtonBehavior noteSearchButton;
	private ExtraViewOnStart extraViewOnStart;
	/**
	 * Null unless the JSON has a fontTable object. Otherwise it holds a copy of that object's
	 * key-to-string pairs.
	 */
	private HashMap<String, String> fontTable;
	private static final String FONT_TABLE = "fontTable";
	private String pdfButtonImage;
	private String clockButtonImage;
	private static final String SHOW_DEBUG_AT_FIRST = "startAppDebuggingAtFirst";

	/**
	 * Constructor to initialize design information
	 * 
	 * @throws ResourceNotFoundOrCorruptException if a required entry is missing or invalid
	 */
	public DesignInformation(Context fiContext, JSONObject jsonObject) throws ResourceNotFoundOrCorruptException {
		super();
		// Any failure in this block is caught below and rethrown as
		// ResourceNotFoundOrCorruptException: a missing required key, a value of the wrong type,
		// or a context that is not an AppCompatActivity. Because of this, the constructor either
		// finishes or throws, and no half-built instance reaches a caller.
		try {
			isNewInhouseDesign = jsonObject.getJSONObject(NEW_INHOUSE_DESIGN).getBoolean(ENABLE);
			// optInt yields 0 and optString an empty string when these keys are absent.
			tabTitleSize = jsonObject.optInt(TAB_TITLE_SIZE);
			tabTitleFontFamily = jsonObject.optString(TAB_TITLE_FONT);
			JSONObject tabsAttributesJsonObject = jsonObject.getJSONObject(TAB_ATTRIBUTE);
			JSONObject pageIndicatorColor = jsonObject.optJSONObject(PAGE_INDICATOR_COLOR);
			if (pageIndicatorColor != null) {
				// optJSONArray returns null both for a missing key and for a value that is not an
				// array, and either case takes the default, as does an empty array. Otherwise only
				// the first element of the array returned by getColors is kept.
				if (pageIndicatorColor.optJSONArray("active") != null && pageIndicatorColor.optJSONArray("active").length() > 0) {
					pageIndicatorActiveColor = getColors(pageIndicatorColor.getJSONArray("active"))[0];
				} else {
					pageIndicatorActiveColor = Color.parseColor("#5b5b5b");
				}
				if (pageIndicatorColor.optJSONArray("passive") != null && pageIndicatorColor.optJSONArray("passive").length() > 0) {
					pageIndicatorPassiveColor = getColors(pageIndicatorColor.getJSONArray("passive"))[0];
				} else {
					pageIndicatorPassiveColor = Color.parseColor("#b7b7b7");
				}
			}
			// getJSONObject throws when a key is missing, so the whole constructor fails if any
			// tab group or tab state is absent.
			JSONObject simpleTabsAttributesJsonObject = tabsAttributesJsonObject.getJSONObject(SIMPLE_TAB);
			JSONObject tabSelectedJsonObject = simpleTabsAttributesJsonObject.getJSONObject(TAB_SELECTED);
			simpleSelectedTab = new ButtonBehavior(fiContext, tabSelectedJsonObject);
			JSONObject tabDeSelectedJsonObject = simpleTabsAttributesJsonObject.getJSONObject(TAB_DESELECTED);
			simpleDeSelectedTab = new ButtonBehavior(fiContext, tabDeSelectedJsonObject);
			JSONObject leftTabsAttributesJsonObject = tabsAttributesJsonObject.getJSONObject(TAB_LEFT);
			JSONObject leftTabSelectedJsonObject = leftTabsAttributesJsonObject.getJSONObject(TAB_SELECTED);
			leftSelectedTab = new ButtonBehavior(fiContext, leftTabSelectedJsonObject);
			JSONObject leftTabDeSelectedJsonObject = leftTabsAttributesJsonObject.getJSONObject(TAB_DESELECTED);
			leftDeSelectedTab = new ButtonBehavior(fiContext, leftTabDeSelectedJsonObject);
			JSONObject rightTabsAttributesJsonObject = tabsAttributesJsonObject.getJSONObject(TAB_RIGHT);
			JSONObject rightTabSelectedJsonObject = rightTabsAttributesJsonObject.getJSONObject(TAB_SELECTED);
			rightSelectedTab = new ButtonBehavior(fiContext, rightTabSelectedJsonObject);
			JSONObject rightTabDeSelectedJsonObject = rightTabsAttributesJsonObject.getJSONObject(TAB_DESELECTED);
			rightDeSelectedTab = new ButtonBehavior(fiContext, rightTabDeSelectedJsonObject);
			// The plus, minus, next-arrow, previous-arrow and collapse names are required. The
			// expand and Pflichttext button names are optional and become empty strings when
			// absent.
			plusImage = jsonObject.getString(PLUS_IMG_NAME);
			minusImage = jsonObject.getString(MINUS_IMG_NAME);
			nextArrowImage = jsonObject.getString(NEXT_ARROW_IMG);
			prevArrowImage = jsonObject.getString(PRE_ARROW_IMG);
			expandButtonImage = jsonObject.optString(EXPAND_BUTTON_IMG);
			collapseButtonImage = jsonObject.getString(COLLAPSE_BUTTON_IMG);
			pFLichTextButtonImage = jsonObject.optString(PFLICH_BUTTON_IMG);
			JSONObject navigationBarComponentsJsonObject = jsonObject.getJSONObject(NAVIGATION_BAR_COMPONENTS);
			// A fresh map per instance. Each component block below puts its behavior into it under
			// the key it was read from.
			navigationComponent = new HashMap<String, ViewBehavior>();
			// Components read with getJSONObject are required, and a missing key makes the call
			// throw so the constructor fails. These are mainBar, title, back, client, client1,
			// both utility buttons, home and expandCollapse. Components read with optJSONObject
			// are optional and are skipped when absent, leaving their field null and their key out
			// of the map.
			JSONObject mainBarJsonObject = navigationBarComponentsJsonObject.getJSONObject(MAIN_BAR);
			if (mainBarJsonObject != null) {
				mainBar = new ViewBehavior(fiContext, mainBarJsonObject);
				navigationComponent.put(MAIN_BAR, mainBar);
			}
			JSONObject titleJsonObject = navigationBarComponentsJsonObject.getJSONObject(TITLE);
			if (titleJsonObject != null) {
				navigationTitleBar = new TextViewBehavior(fiContext, titleJsonObject);
				navigationComponent.put(TITLE, navigationTitleBar);
			}
			JSONObject subTitleJsonObject = navigationBarComponentsJsonObject.optJSONObject(SUB_TITLE);
			if (subTitleJsonObject != null) {
				navigationSubTitleBar = new TextViewBehavior(fiContext, subTitleJsonObject);
				navigationComponent.put(SUB_TITLE, navigationSubTitleBar);
			}
			JSONObject backButtonJsonObject = navigationBarComponentsJsonObject.getJSONObject(BACK);
			if (backButtonJsonObject != null) {
				// Image buttons take their image folder from Constants.getCommonImagesPath, which
				// needs the context cast to AppCompatActivity. They also take a click target that
				// Target.init builds from the component's onClick entry.
				backButton = new ImageButtonBehavior(fiContext, backButtonJsonObject);
				backButton.setImageParentPath(Constants.getCommonImagesPath((AppCompatActivity) fiContext));
				backButton.setTarget(Target.init(backButtonJsonObject, ON_CLICK));
				navigationComponent.put(BACK, backButton);
			}
			JSONObject infoViewBackJsonObject = navigationBarComponentsJsonObject.optJSONObject(BACK_INFO_VIEW);
			if (infoViewBackJsonObject != null) {
				backInfoViewButton = new ImageButtonBehavior(fiContext, infoViewBackJsonObject);
				backInfoViewButton.setImageParentPath(Constants.getCommonImagesPath((AppCompatActivity) fiContext));
				backInfoViewButton.setTarget(Target.init(infoViewBackJsonObject, ON_CLICK));
				navigationComponent.put(BACK_INFO_VIEW, backInfoViewButton);
			}
			JSONObject sponsorJsonObject = navigationBarComponentsJsonObject.optJSONObject(SPONSOR);
			if (sponsorJsonObject != null) {
				sponsor = new ImageButtonBehavior(fiContext, sponsorJsonObject);
				sponsor.setImageParentPath(Constants.getCommonImagesPath((AppCompatActivity) fiContext));
				sponsor.setTarget(Target.init(sponsorJsonObject, ON_CLICK));
				navigationComponent.put(SPONSOR, sponsor);
			}
			JSONObject readAllJsonObject = navigationBarComponentsJsonObject.optJSONObject(READ_ALL);
			if (readAllJsonObject != null) {
				// readAll gets an image folder but no click target. The same holds for
				// Pflichttext, backToNewsToc, flip, refresh and heute further down.
				readAll = new ImageButtonBehavior(fiContext, readAllJsonObject);
				readAll.setImageParentPath(Constants.getCommonImagesPath((AppCompatActivity) fiContext));
				navigationComponent.put(READ_ALL, readAll);
			}
			JSONObject clientIconJsonObject = navigationBarComponentsJsonObject.getJSONObject(CLIENT_ICON);
			if (clientIconJsonObject != null) {
				clientIcon = new ImageButtonBehavior(fiContext, clientIconJsonObject);
				clientIcon.setImageParentPath(Constants.getCommonImagesPath((AppCompatActivity) fiContext));
				clientIcon.setTarget(Target.init(clientIconJsonObject, ON_CLICK));
				navigationComponent.put(CLIENT_ICON, clientIcon);
			}
			JSONObject clientIcon1JsonObject = navigationBarComponentsJsonObject.getJSONObject(CLIENT_ICON1);
			if (clientIcon1JsonObject != null) {
				clientIcon1 = new ImageButtonBehavior(fiContext, clientIcon1JsonObject);
				clientIcon1.setImageParentPath(Constants.getCommonImagesPath((AppCompatActivity) fiContext));
				clientIcon1.setTarget(Target.init(clientIcon1JsonObject, ON_CLICK));
				navigationComponent.put(CLIENT_ICON1, clientIcon1);
			}
			JSONObject utilityButton1JsonObject = navigationBarComponentsJsonObject.getJSONObject(UTILITY_BUTTON_1);
			if (utilityButton1JsonObject != null) {
				utilityButton1 = new ImageButtonBehavior(fiContext, utilityButton1JsonObject);
				utilityButton1.setImageParentPath(Constants.getCommonImagesPath((AppCompatActivity) fiContext));
				utilityButton1.setTarget(Target.init(utilityButton1JsonObject, ON_CLICK));
				navigationComponent.put(UTILITY_BUTTON_1, utilityButton1);
			}
			JSONObject utilityButton2JsonObject = navigationBarComponentsJsonObject.getJSONObject(UTILITY_BUTTON_2);
			if (utilityButton2JsonObject != null) {
				utilityButton2 = new ImageButtonBehavior(fiContext, utilityButton2JsonObject);
				utilityButton2.setImageParentPath(Constants.getCommonImagesPath((AppCompatActivity) fiContext));
				utilityButton2.setTarget(Target.init(utilityButton2JsonObject, ON_CLICK));
				navigationComponent.put(UTILITY_BUTTON_2, utilityButton2);
			}
			JSONObject extraButtonJsonObject = navigationBarComponentsJsonObject.optJSONObject(EXTRA_BUTTON);
			if (extraButtonJsonObject != null) {
				extraButton = new ImageButtonBehavior(fiContext, extraButtonJsonObject);
				extraButton.setImageParentPath(Constants.getCommonImagesPath((AppCompatActivity) fiContext));
				extraButton.setTarget(Target.init(extraButtonJsonObject, ON_CLICK));
				navigationComponent.put(EXTRA_BUTTON, extraButton);
			}
			JSONObject homeJsonObject = navigationBarComponentsJsonObject.getJSONObject(HOME);
			if (homeJsonObject != null) {
				home = new ImageButtonBehavior(fiContext, homeJsonObject);
				home.setImageParentPath(Constants.getCommonImagesPath((AppCompatActivity) fiContext));
				home.setTarget(Target.init(homeJsonObject, ON_CLICK));
				navigationComponent.put(HOME, home);
			}
			JSONObject powerOffJsonObject = navigationBarComponentsJsonObject.optJSONObject(POWER_OFF);
			if (powerOffJsonObject != null) {
				// Kept only in the component map under the key "powerOFF"; no getter returns it
				// directly.
				ImageButtonBehavior powerOffButton = new ImageButtonBehavior(fiContext, powerOffJsonObject);
				powerOffButton.setImageParentPath(Constants.getCommonImagesPath((AppCompatActivity) fiContext));
				powerOffButton.setTarget(Target.init(powerOffJsonObject, ON_CLICK));
				navigationComponent.put(POWER_OFF, powerOffButton);
			}
			JSONObject fiOffJsonObject = navigationBarComponentsJsonObject.optJSONObject(FI_BUTTON);
			if (fiOffJsonObject != null) {
				fiButton = new ImageButtonBehavior(fiContext, fiOffJsonObject);
				fiButton.setImageParentPath(Constants.getCommonImagesPath((AppCompatActivity) fiContext));
				fiButton.setTarget(Target.init(fiOffJsonObject, ON_CLICK));
				navigationComponent.put(FI_BUTTON, fiButton);
			}
			JSONObject expandCollapseJsonObject = navigationBarComponentsJsonObject.getJSONObject(EXPAND_COLLAPSE);
			if (expandCollapseJsonObject != null) {
				expandCollapse = new ImageButtonBehavior(fiContext, expandCollapseJsonObject);
				expandCollapse.setImageParentPath(Constants.getCommonImagesPath((AppCompatActivity) fiContext));
				expandCollapse.setTarget(Target.init(expandCollapseJsonObject, ON_CLICK));
				navigationComponent.put(EXPAND_COLLAPSE, expandCollapse);
			}
			JSONObject pflichtTextJsonObject = navigationBarComponentsJsonObject.optJSONObject(PFLICHT_TEXT);
			if (pflichtTextJsonObject != null) {
				pFLichText = new ImageButtonBehavior(fiContext, pflichtTextJsonObject);
				pFLichText.setImageParentPath(Constants.getCommonImagesPath((AppCompatActivity) fiContext));
				navigationComponent.put(PFLICHT_TEXT, pFLichText);
			}
			JSONObject backToNewsTocJsonObject = navigationBarComponentsJsonObject.optJSONObject(BACK_TO_NEWS_TOC);
			if (backToNewsTocJsonObject != null) {
				backToTocView = new ImageButtonBehavior(fiContext, backToNewsTocJsonObject);
				backToTocView.setImageParentPath(Constants.getCommonImagesPath((AppCompatActivity) fiContext));
				navigationComponent.put(BACK_TO_NEWS_TOC, backToTocView);
			}
			JSONObject flipJsonObject = navigationBarComponentsJsonObject.optJSONObject(FLIP_BUTTON);
			if (flipJsonObject != null) {
				flipButton = new ImageButtonBehavior(fiContext, flipJsonObject);
				flipButton.setImageParentPath(Constants.getCommonImagesPath((AppCompatActivity) fiContext));
				navigationComponent.put(FLIP_BUTTON, flipButton);
			}
			JSONObject refreshJsonObject = navigationBarComponentsJsonObject.optJSONObject(REFRESH);
			if (refreshJsonObject != null) {
				refreshButton = new ImageButtonBehavior(fiContext, refreshJsonObject);
				refreshButton.setImageParentPath(Constants.getCommonImagesPath((AppCompatActivity) fiContext));
				navigationComponent.put(REFRESH, refreshButton);
			}
			JSONObject heuteJsonObject = navigationBarComponentsJsonObject.optJSONObject(HEUTE);
			if (heuteJsonObject != null) {
				heuteButton = new ImageButtonBehavior(fiContext, heuteJsonObject);
				heuteButton.setImageParentPath(Constants.getCommonImagesPath((AppCompatActivity) fiContext));
				navigationComponent.put(HEUTE, heuteButton);
			}
			// edit and share are built as ButtonBehavior, so no image folder or click target is
			// set on them here.
			JSONObject editJsonObject = navigationBarComponentsJsonObject.optJSONObject(EDIT);
			if (editJsonObject != null) {
				editButton = new ButtonBehavior(fiContext, editJsonObject);
				navigationComponent.put(EDIT, editButton);
			}
			JSONObject shareJsonObject = navigationBarComponentsJsonObject.optJSONObject(SHARE);
			if (shareJsonObject != null) {
				shareButton = new ButtonBehavior(fiContext, shareJsonObject);
				navigationComponent.put(SHARE, shareButton);
			}
			JSONObject stickerJsonObject = navigationBarComponentsJsonObject.optJSONObject(STICKER);
			if (stickerJsonObject != null) {
				// The sticker is a plain ViewBehavior, configured only from its own JSON object.
				sticker = new ViewBehavior(fiContext, stickerJsonObject);
				navigationComponent.put(STICKER, sticker);
			}
			// optString yields an empty string when the key is absent. getBackgroundImage(int)
			// treats that empty name as "no background" and returns null.
			viewBackgroundImage = jsonObject.optString(VIEW_BACKGROUND_IMAGE);
			// Both color arrays are required. A missing key or a non-array value throws and aborts
			// construction.
			backgroundColor = getColors(jsonObject.getJSONArray(BACKGROUND_COLOR));
			subHeaderBarColor = getColors(jsonObject.getJSONArray(SUBHEADER_BAR_COLOR));
			// The overlay-tab and user-authentication flags are required. The GA warning popup
			// flag on the next lines is optional and defaults to false.
			isOverlayTabEnable = jsonObject.getBoolean(OVERLAY_TAB);
			isUserAuthenticationEnable = jsonObject.getBoolean(AUTHENTICATE_USER);
			isEnableGAWarningPopup = jsonObject.optBoolean(ENABLE_GA_WARNING_POPUP);
			// ExtraViewOnStart is given the whole top-level object and reads its own keys from it.
			extraViewOnStart = new ExtraViewOnStart(jsonObject);
			JSONObject fontTableObject = jsonObject.optJSONObject(FONT_TABLE);
			if (fontTableObject != null) {
				fontTable = new HashMap<String, String>();
				// Copies every key of the fontTable object with its value read as a string. A
				// JSONObject holds no duplicate keys, so the map ends with one entry per key.
				Iterator<String> iterator = fontTableObject.keys();
				while (iterator.hasNext()) {
					String key = iterator.next();
					fontTable.put(key, fontTableObject.getString(key));
				}
			}
			pdfButtonImage = jsonObject.optString(PDF_BUTTON_IMG);
			clockButtonImage = jsonObject.optString(CLOCK_BUTTON_IMG);
			// Optional, so this flag is false when the key is absent.
			isStartAppDebuggingAtFirst = jsonObject.optBoolean(SHOW_DEBUG_AT_FIRST);
		} catch (Exception exception) {
			exception.printStackTrace();
			throw new ResourceNotFoundOrCorruptException(exception.getMessage());
		}

	}

	/**
	 * Returns the internal map itself, or null when the JSON had no fontTable.
	 */
	public HashMap<String, String> getFontTable() {
		return fontTable;
	}

	public ExtraViewOnStart getExtraViewOnStart() {
		return extraViewOnStart;
	}

	public boolean isOverlayTabEnable() {
		return isOverlayTabEnable;
	}

	public boolean isUserAuthenticationEnable() {
		return isUserAuthenticationEnable;
	}

	/**
	 * Sub header color
	 */
	public int[] getSubHeaderBarColor() {
		return subHeaderBarColor;
	}

	/**
	 * Returns background color
	 */
	public int[] getBackgroundColor() {
		return backgroundColor;
	}

	/**
	 * The only setter. It replaces the array reference, so later calls to getBackgroundColor
	 * return the new array.
	 */
	public void setBackgroundColor(int[] backgroundColor) {
		this.backgroundColor = backgroundColor;
	}

	/**
	 * Return background which to be shown
	 */
	public String getViewBackgroundImage() {
		return viewBackgroundImage;
	}

	public ViewBehavior getSticker() {
		return sticker;
	}

	/**
	 * Returns the ButtonBehavior field through its TextViewBehavior type. This compiles only
	 * because ButtonBehavior is a subtype of TextViewBehavior.
	 */
	public TextViewBehavior getEditButton() {
		return editButton;
	}

	public ButtonBehavior getShareButton() {
		return shareButton;
	}

	public ImageButtonBehavior getNoteSearchButton() {
		return noteSearchButton;
	}

	public ImageButtonBehavior getHeuteButton() {
		return heuteButton;
	}

	public ImageButtonBehavior getRefreshButton() {
		return refreshButton;
	}

	public ImageButtonBehavior getFlipButton() {
		return flipButton;
	}

	public ImageButtonBehavior getpFLichText() {
		return pFLichText;
	}

	public ImageButtonBehavior getBackToTocView() {
		return backToTocView;
	}

	public ImageButtonBehavior getFiButton() {
		return fiButton;
	}

	public ImageButtonBehavior getHome() {
		return home;
	}

	public ImageButtonBehavior getExpandCollapse() {
		return expandCollapse;
	}

	public ImageButtonBehavior getClientIcon() {
		return clientIcon;
	}

	public ImageButtonBehavior getUtilityButton1() {
		return utilityButton1;
	}

	public ImageButtonBehavior getUtilityButton2() {
		return utilityButton2;
	}

	public ImageButtonBehavior getClientIcon1() {
		return clientIcon1;
	}

	public ImageButtonBehavior getExtraButton() {
		return extraButton;
	}

	public ImageButtonBehavior getReadAll() {
		return readAll;
	}

	public ImageButtonBehavior getSponsor() {
		return sponsor;
	}

	public ButtonBehavior getSimpleSelectedTab() {
		return simpleSelectedTab;
	}

	public ButtonBehavior getSimpleDeSelectedTab() {
		return simpleDeSelectedTab;
	}

	public ButtonBehavior getLeftSelectedTab() {
		return leftSelectedTab;
	}

	public ButtonBehavior getLeftDeSelectedTab() {
		return leftDeSelectedTab;
	}

	public ButtonBehavior getRightSelectedTab() {
		return rightSelectedTab;
	}

	public ButtonBehavior getRightDeSelectedTab() {
		return rightDeSelectedTab;
	}

	public ImageButtonBehavior getBackInfoViewButton() {
		return backInfoViewButton;
	}

	public ImageButtonBehavior getBackButton() {
		return backButton;
	}

	public TextViewBehavior getNavigationSubTitleBar() {
		return navigationSubTitleBar;
	}

	public TextViewBehavior getNavigationTitleBar() {
		return navigationTitleBar;
	}

	public ViewBehavior getMainBar() {
		return mainBar;
	}

	public boolean isNewInhouseDesign() {
		return isNewInhouseDesign;
	}

	public int getTabTitleSize() {
		return tabTitleSize;
	}

	public String getTabTitleFontFamily() {
		return tabTitleFontFamily;
	}

	public String getNextArrowImage() {
		return nextArrowImage;
	}

	public String getPrevArrowImage() {
		return prevArrowImage;
	}

	/**
	 * Returns the raw base name, which is empty when the optional key was absent.
	 */
	public String getExpandButtonImage() {
		return expandButtonImage;
	}

	public String getCollapseButtonImage() {
		return collapseButtonImage;
	}

	/**
	 * Example: base "expand" with extension "hdpi" gives "expand_hdpi.png".
	 */
	public String getExpandButtonImage(String extension) {
		return expandButtonImage + "_" + extension + ".png";
	}

	public String getpFLichTextButtonImage() {
		return pFLichTextButtonImage;
	}

	/**
	 * Same pattern as the expand variant. Base "collapse" with extension "mdpi" gives
	 * "collapse_mdpi.png".
	 */
	public String getCollapseButtonImage(String extension) {
		return collapseButtonImage + "_" + extension + ".png";
	}

	/**
	 * Returns the live map rather than a copy, so a caller's changes affect every later lookup,
	 * including getNavigationComponent(String).
	 */
	public HashMap<String, ViewBehavior> getNavigationComponent() {
		return navigationComponent;
	}

	public String getClockButtonImage() {
		return clockButtonImage;
	}

	public String getPdfButtonImage() {
		return pdfButtonImage;
	}

	/**
	 * Return background image according to orientation
	 * 
	 * @return Image file name if available else null
	 */
	public String getBackgroundImage(int orientation) {
		// An empty name means there is no background, and the method returns null. Otherwise only
		// ORIENTATION_LANDSCAPE picks the "-land" variant. For example, "bg" gives "bg-land.png"
		// in landscape and "bg.png" in portrait or for any other orientation value.
		if (viewBackgroundImage.equals("")) {
			return null;
		} else {
			return orientation != Configuration.ORIENTATION_LANDSCAPE ? viewBackgroundImage + ".png" : viewBackgroundImage + "-land.png";
		}
	}

	/**
	 * Return background image
	 * 
	 * @return Image file name
	 */
	public String getBackgroundImage() {
		// Returns the stored name unchanged, with no suffix and no null conversion.
		return viewBackgroundImage;
	}

	/**
	 * Return plus image according to density
	 */
	public String getPlusImage(String density) {
		// Example: base "plus" with density "xhdpi" gives "plus_xhdpi.png".
		return plusImage + "_" + density + ".png";
	}

	/**
	 * Return minus image according to density
	 */
	public String getMinusImage(String density) {
		return minusImage + "_" + density + ".png";
	}

	/**
	 * Return next arrow image according to density
	 */
	public String getNextArrowImage(String density) {
		// Example: base "next" with density "hdpi" gives "next_hdpi.png".
		return nextArrowImage + "_" + density + ".png";
	}

	/**
	 * Return previous arrow image according to density
	 */
	public String getPrevArrowImage(String density) {
		return prevArrowImage + "_" + density + ".png";
	}

	public ViewBehavior getNavigationComponent(String key) {
		// Returns null for any key whose component was optional and absent from the JSON, or that
		// was never a component key.
		return navigationComponent.get(key);
	}

	public boolean isEnableGAWarningPopup() {
		return isEnableGAWarningPopup;
	}

	/**
	 * Zero when the pageIndicatorColor object was absent. Otherwise it holds either the first
	 * color from the active array or the fixed default.
	 */
	public int getPageIndicatorActiveColor() {
		return pageIndicatorActiveColor;
	}

	public int getPageIndicatorPassiveColor() {
		return pageIndicatorPassiveColor;
	}

	public boolean isStartAppDebuggingAtFirst() {
		return isStartAppDebuggingAtFirst;
	}

}
