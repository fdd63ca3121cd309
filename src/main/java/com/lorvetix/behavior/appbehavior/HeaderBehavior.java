/*
 * Builds the header description for one screen. It reads the screen's entry from the app behavior
 * JSON and starts from the shared navigation components in AppCommonUI's design information,
 * swapping in screen-specific ones when the screen defines NavigationBarComponents. The parent
 * constructor runs first, and its right-side view names decide which of the client, utility and
 * extra buttons are looked up. Background image and color fall back to the design defaults when
 * the screen does not set them, and a TabBehavior is always created from the screen's tabs. Any
 * JSONException is logged and rethrown as ResourceNotFoundOrCorruptException.
 */
package com.lorvetix.behavior.appbehavior;

import android.content.Context;
import android.os.Build;
import android.text.Html;

import com.lorvetix.behavior.viewBehavior.ImageButtonBehavior;
import com.lorvetix.behavior.viewBehavior.TextViewBehavior;
import com.lorvetix.behavior.viewBehavior.ViewBehavior;
import com.lorvetix.supporting_modules.utils.io.LogCatManager;

import org.json.JSONException;
import org.json.JSONObject;

public class HeaderBehavior extends NavigationButtonBehavior {

    public static final String TITLE = "title";
    public static final String CLIENT_ICON = "ClientIcon";
    public static final String BACK_ICON = "back";
    private static final String IS_SIMPLE_TAB = "isSimpleTab";
    public static final String SHOW_BBAPP = "showBBApps";
    /**
     * Raw title from the screen JSON, which may contain HTML; the navigation title view receives
     * its plain-text form.
     */
    protected String title;
    protected boolean bbappsShow;
    private TextViewBehavior navigationBarTitle;
    private TextViewBehavior navigationBarSubTitle;
    private boolean simpleTab;
    private ViewBehavior mainNavBar;
    private ImageButtonBehavior ClientIconInfo;
    private ImageButtonBehavior utilityButton1IconInfo;
    private ImageButtonBehavior utilityButton2IconInfo;
    private ImageButtonBehavior extraButtonInfo;
    private String bgImage;
    private int[] bgColor;
    private TabBehavior tabBehavior;

    public HeaderBehavior(Context context, JSONObject appBehaviorObject, String screenNameKey) throws ResourceNotFoundOrCorruptException {
        super(context, appBehaviorObject, screenNameKey);
        try {
            AppCommonUI appCommonUI = AppCommonUI.getInstance(context);
            // getJSONObject throws when the screen key is absent, which ends construction with
            // ResourceNotFoundOrCorruptException.
            JSONObject screenObj = appBehaviorObject.getJSONObject(screenNameKey);
            this.bgColor = getColors(screenObj.optJSONArray("bgColor"));
            // optString yields "" for a missing title, which converts to an empty title text
            // below.
            this.title = screenObj.optString(TITLE);
            this.navigationBarTitle = appCommonUI.getDesignInformation().getNavigationTitleBar();
            // Html.fromHtml with a mode flag exists only from API 24, so older devices use the
            // single-argument form. toString drops styling and decodes entities, so "<b>Doses</b>
            // &amp; Units" becomes "Doses & Units".
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                this.navigationBarTitle.setText(Html.fromHtml(title, Html.FROM_HTML_MODE_LEGACY).toString());
            } else {
                this.navigationBarTitle.setText(Html.fromHtml(title).toString());
            }
            this.navigationBarSubTitle = appCommonUI.getDesignInformation().getNavigationSubTitleBar();
            this.simpleTab = screenObj.optBoolean(IS_SIMPLE_TAB);
            this.mainNavBar = appCommonUI.getDesignInformation().getNavigationComponent("mainBar");
            // if Separate Navigation Components are defined for use in the modules
            JSONObject headerComponentsObject = screenObj.optJSONObject("NavigationBarComponents");
            // When this object is present, it must contain both a mainBar object and a title
            // object. getJSONObject throws rather than returning null, so a missing one makes the
            // whole constructor fail instead of keeping the shared component.
            if (headerComponentsObject != null) {
                JSONObject mainBarObj = headerComponentsObject.getJSONObject("mainBar");
                if (mainBarObj != null) {
                    this.mainNavBar = new ViewBehavior(context, mainBarObj);
                }
                JSONObject titleObj = headerComponentsObject.getJSONObject(TITLE);
                if (titleObj != null) {
                    // The replacement title view gets the same HTML-to-text conversion of the
                    // title as the shared view above.
                    this.navigationBarTitle = new TextViewBehavior(context, titleObj);
                    this.navigationBarTitle.setText(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                            ? Html.fromHtml(title, Html.FROM_HTML_MODE_LEGACY).toString()
                            : Html.fromHtml(title).toString());
                }
            }
            // Each right-side button is fetched only when the parent's right view list names it;
            // otherwise its field stays null and its getter returns null. The fetched component
            // must be an ImageButtonBehavior, or the cast fails.
            if (getRightViewsNames().contains("client")) {
                this.ClientIconInfo = (ImageButtonBehavior) appCommonUI.getDesignInformation().getNavigationComponent("client");
            }
            if (getRightViewsNames().contains("utilityButton1")) {
                this.utilityButton1IconInfo = (ImageButtonBehavior) appCommonUI.getDesignInformation().getNavigationComponent("utilityButton1");
            }
            if (getRightViewsNames().contains("utilityButton2")) {
                this.utilityButton2IconInfo = (ImageButtonBehavior) appCommonUI.getDesignInformation().getNavigationComponent("utilityButton2");
            }
            if (getRightViewsNames().contains("extraButton")) {
                this.extraButtonInfo = (ImageButtonBehavior) appCommonUI.getDesignInformation().getNavigationComponent("extraButton");
            }
            // A missing viewBackgroundImg key throws JSONException, which is caught here to fall
            // back to the design-wide background image instead of failing.
            try {
                this.bgImage = screenObj.getString("viewBackgroundImg");
            } catch (JSONException e) {
                this.bgImage = appCommonUI.getDesignInformation().getBackgroundImage();
            }
            // Same fallback pattern for the background color array: the design-wide color is used
            // when backgroundColor is absent.
            try {
                this.bgColor = getColors(screenObj.getJSONArray("backgroundColor"));
            } catch (JSONException e) {
                this.bgColor = appCommonUI.getDesignInformation().getBackgroundColor();
            }
            //Tabs Behavior
            JSONObject tabsAttributes = screenObj.optJSONObject("tabsAttributes");
            if (tabsAttributes != null) {
                this.tabBehavior = new TabBehavior(context, simpleTab, tabsAttributes, screenObj.optJSONArray("tabs"));
            } else {
                this.tabBehavior = new TabBehavior(context, simpleTab, screenObj.optJSONArray("tabs"));
            }
        } catch (JSONException e) {
            LogCatManager.printLog(e);
            throw new ResourceNotFoundOrCorruptException(e.getMessage());
        }
    }

    /**
     * @return the title
     */
    public String getTitle() {
        return title;
    }

    /**
     * @param title the title to set
     */
    public void setTitle(String title) {
        // Only the stored string changes; the text already set on navigationBarTitle is not
        // updated.
        this.title = title;
    }

    /**
     * @return the navigationBarTitle
     */
    public TextViewBehavior getNavigationBarTitle() {
        return this.navigationBarTitle;
    }

    /**
     * @param navigationBarTitle the navigationBarTitle to set
     */
    public void setNavigationBarTitle(TextViewBehavior navigationBarTitle) {
        this.navigationBarTitle = navigationBarTitle;
    }

    /**
     * @return the mainNavBar
     */
    public ViewBehavior getMainNavBar() {
        return mainNavBar;
    }

    /**
     * @param mainNavBar the mainNavBar to set
     */
    public void setMainNavBar(ViewBehavior mainNavBar) {
        this.mainNavBar = mainNavBar;
    }

    /**
     * @return the ClientIconInfo
     */
    public ImageButtonBehavior getClientIconInfo() {
        return ClientIconInfo;
    }

    public ImageButtonBehavior getUtilityButton1IconInfo() {
        return utilityButton1IconInfo;
    }

    public ImageButtonBehavior getUtilityButton2IconInfo() {
        return utilityButton2IconInfo;
    }

    /**
     * @param ClientIconInfo the ClientIconInfo to set
     */
    public void setClientIconInfo(ImageButtonBehavior ClientIconInfo) {
        this.ClientIconInfo = ClientIconInfo;
    }


    /**
     * @return the extraButtonInfo
     */
    public ImageButtonBehavior getExtraButtonInfo() {
        return extraButtonInfo;
    }

    /**
     * @param extraButtonInfo the extraButtonInfo to set
     */
    public void setExtraButtonInfo(ImageButtonBehavior extraButtonInfo) {
        this.extraButtonInfo = extraButtonInfo;
    }


    /*
     * SimpleTab
     */

    /**
     * @return the simpleTab
     */
    public boolean isSimpleTab() {
        return simpleTab;
    }

    /**
     * @param simpleTab the simpleTab to set
     */
    public void setSimpleTab(boolean simpleTab) {
        this.simpleTab = simpleTab;
    }

    /**
     * @return the bgImage
     */
    public String getBgImage(int orientation) {
        // The result comes from getImageName applied to the stored name, which may be the
        // design-wide default chosen in the constructor.
        return getImageName(this.bgImage, orientation);

    }

    /**
     * @param bgImage the bgImage to set
     */
    public void setBgImage(String bgImage) {
        this.bgImage = bgImage;
    }

    /**
     * @return the tabBehavior
     */
    public TabBehavior getTabBehavior() {
        return tabBehavior;
    }

    /**
     * @param tabBehavior the tabBehavior to set
     */
    public void setTabBehavior(TabBehavior tabBehavior) {
        this.tabBehavior = tabBehavior;
    }

    /**
     * @return the bgColor
     */
    public int[] getBgColor() {
        return bgColor;
    }

    /**
     * @param bgColor the bgColor to set
     */
    protected void setBgColor(int[] bgColor) {
        this.bgColor = bgColor;
    }

    /**
     * @return the navigationBarSubTitle
     */
    public TextViewBehavior getNavigationBarSubTitle() {
        return navigationBarSubTitle;
    }
}
