/*
 * Lazily builds one shared instance from the "ToolsLoadView" section of the module content config
 * and exposes its settings to the tools screen. The constructor reads the title and the optional
 * tool-navigation flags. It then decides which single left header button to show and picks its
 * image, collects the optional right-side buttons, and finally reads four required tool flags. Any
 * JSON error aborts construction, and getInstance turns that into an unchecked exception. reset
 * drops the cached instance so the next getInstance reads the config again.
 */
package com.lorvetix.bb_modules.content.content_view;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import com.lorvetix.behavior.appbehavior.AppCommonUI;
import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.behavior.appbehavior.HeaderBehavior;
import com.lorvetix.behavior.appbehavior.ResourceNotFoundOrCorruptException;
import com.lorvetix.behavior.viewBehavior.ImageButtonBehavior;
import com.lorvetix.supporting_modules.utils.io.LogCatManager;
import com.lorvetix.tablet_view.AppViewType;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class ToolsViewBehaviour extends HeaderBehavior {
    /**
     * Key of this screen's section in the content config; it is also passed to the header base so
     * both read the same object.
     */
    private static final String TOOLS_LOAD_VIEW = "ToolsLoadView";
    private static final String TITLE = "title";
    private static final String ENABLE = "enable";
    private static final String TOOL_NAVIGATION = "toolNavigation";
    private static final String IS_SWIPABLE = "isSwipable";
    private final static String IS_ENABLE_TOOL_HISTORY = "isEnableToolHistory";
    private final static String INTERACTIVE_LINK_PREFIX = "interactiveLinkPrefix";
    private final static String IS_SHOW_TOOLS_IN_CONTENT_VIEW = "isShowToolsInContentView";
    private final static String ACCESS_TOOLS_FROM_NON_DOWNLOADED_GLs = "accessToolsFromNonDownloadedGLs";



    /**
     * Shared instance, created on the first getInstance call and cleared only by reset.
     */
    private static ToolsViewBehaviour instance;

    /**
     * These four come from required keys read at the end of the constructor, so a config that
     * lacks any of them yields no instance at all.
     */
    private boolean isSaveInteractiveToolHistory;
    private String interactivePrefix;
    private boolean isShowToolsInContentView;
    private boolean accessToolsFromNonDownloadedGLs;

    private String title;
    /**
     * Both stay false unless the config has a toolNavigation object.
     */
    private boolean isEnableToolNavigation;
    private boolean isSwipable;

    private ImageButtonBehavior clientIcon;
    private ImageButtonBehavior clientIcon1;
    private ImageButtonBehavior utilityButton1;
    private ImageButtonBehavior utilityButton2;

    /**
     * homeVisible stays false and homeButtonType stays 0 when the left views hold none of "home",
     * "back" or "client". HomeButtonImage is left null for the back type.
     */
    private boolean homeVisible;
    private String HomeButtonImage;
    private String homebackButtonImage;
    private int homeButtonType;

    /**
     * Codes stored in homeButtonType to record which left button won the selection in the
     * constructor.
     */
    private static final int TYPE_HOME = 3;
    private static final int TYPE_BACK = 4;
    private static final int TYPE_CLIENT_ICON = 5;

    /**
     * Reads the section in a fixed order, and any JSONException is logged and rethrown as
     * ResourceNotFoundOrCorruptException. Because title and the final four keys use getString and
     * getBoolean, a missing key fails the whole build rather than defaulting.
     */
    private ToolsViewBehaviour(Context context) throws ResourceNotFoundOrCorruptException {
        super(context, Constants.BehaviouralAppModuleContentObject, TOOLS_LOAD_VIEW);
        try {
            AppCommonUI appCommonUI = AppCommonUI.getInstance(context);
            JSONObject json = Constants.BehaviouralAppModuleContentObject.getJSONObject(TOOLS_LOAD_VIEW);
            title = json.getString(TITLE);
            // optJSONObject gives null for a missing object and optBoolean gives false for a
            // missing key, so both navigation flags default to false.
            JSONObject toolNavigation = json.optJSONObject(TOOL_NAVIGATION);
            if (toolNavigation != null) {
                isEnableToolNavigation = toolNavigation.optBoolean(ENABLE);
                isSwipable = toolNavigation.optBoolean(IS_SWIPABLE);
            }
            // Called before the left-view lookups below, so whatever it changes in tablet mode is
            // already in effect when the home, back or client choice is made.
            if (AppViewType.getInstance(context).isTabletModeActivated()) {
                removeNavigationHomeBackObjects();
            }
            // Only one left button is chosen, with home first, then back, then client. If the left
            // views hold both "home" and "client", the type is TYPE_HOME and the client image is
            // not used here.
            if (getLeftViewsNames().contains("home")) {
                ImageButtonBehavior home = (ImageButtonBehavior) appCommonUI.getDesignInformation().getNavigationComponent("home");
                homeButtonType = TYPE_HOME;
                // Prefers an image of the same name in the HTML view images folder when that file
                // exists on disk; otherwise it falls back to the component's own image path.
                if (new File(Constants.getHtmlViewImagesPath((AppCompatActivity) context) + "/" + home.getImage()).exists()) {
                    HomeButtonImage = Constants.getHtmlViewImagesPath((AppCompatActivity) context)
                            + "/" + home.getImage();
                } else {
                    HomeButtonImage = home.getImagePath();
                }
                homeVisible = true;
            } else if (getLeftViewsNames().contains("back")) {
                homeButtonType = TYPE_BACK;
                homeVisible = true;
            } else if (getLeftViewsNames().contains("client")) {
                ImageButtonBehavior home = (ImageButtonBehavior) appCommonUI.getDesignInformation().getNavigationComponent("client");
                homeButtonType = TYPE_CLIENT_ICON;
                // Unlike home, the client image path is built from the common images folder with
                // no existence check.
                HomeButtonImage = Constants.getCommonImagesPath((AppCompatActivity) context)
                        + "/" + home.getImage();
                homeVisible = true;
            }
            // The back image is looked up every time, even when home or client was chosen above.
            ImageButtonBehavior back = (ImageButtonBehavior) appCommonUI.getDesignInformation().getNavigationComponent("back");
            homebackButtonImage = back.getImagePath();
            if (getRightViewsNames().contains("utilityButton1")) {
                utilityButton1 = appCommonUI.getDesignInformation().getUtilityButton1();
            }
            if (getRightViewsNames().contains("utilityButton2")) {
                utilityButton2 = appCommonUI.getDesignInformation().getUtilityButton2();
            }
            if (getRightViewsNames().contains("client1")) {
                clientIcon1 = appCommonUI.getDesignInformation().getClientIcon1();
            }
            // clientIcon is filled when "client" appears on either side, with the right side
            // checked first; both branches take the same design object.
            if (getRightViewsNames().contains("client")) {
                clientIcon = appCommonUI.getDesignInformation().getClientIcon();
            } else if (getLeftViewsNames().contains("client")) {
                clientIcon = appCommonUI.getDesignInformation().getClientIcon();
            }

            isSaveInteractiveToolHistory= json.getBoolean(IS_ENABLE_TOOL_HISTORY);
            interactivePrefix = json.getString(INTERACTIVE_LINK_PREFIX);
            isShowToolsInContentView= json.getBoolean(IS_SHOW_TOOLS_IN_CONTENT_VIEW);
            accessToolsFromNonDownloadedGLs= json.getBoolean(ACCESS_TOOLS_FROM_NON_DOWNLOADED_GLs);

        } catch (JSONException e) {
            LogCatManager.printLog(e);
            throw new ResourceNotFoundOrCorruptException();
        }
    }

    /**
     * Builds the instance on the first call only. If construction fails, the error is rethrown
     * unchecked with its message and instance stays null, so a later call tries again.
     */
    public static ToolsViewBehaviour getInstance(Context context) {
        if (instance == null) {
            try {
                instance = new ToolsViewBehaviour(context);
            } catch (ResourceNotFoundOrCorruptException e) {
                throw new RuntimeException(e.getMessage());
            }
        }
        return instance;
    }

    /**
     * The next getInstance call re-reads the config, which also discards any title set through
     * setTitle.
     */
    public static void reset(){
        instance = null;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Read from the tool navigation object of the config; false when that object or key is absent.
     */
    public boolean isEnableToolNavigation() {
        return isEnableToolNavigation;
    }

    /**
     * Comes from the same toolNavigation object, so it is false when that object or key is absent.
     */
    public boolean isSwipable() {
        return isSwipable;
    }

    /**
     * Null when "client" is in neither the left nor the right view names.
     */
    public ImageButtonBehavior getClientIcon() {
        return clientIcon;
    }

    /**
     * The remaining button getters return null unless their name was found in the right view
     * names.
     */
    public ImageButtonBehavior getClientIcon1() {
        return clientIcon1;
    }

    public ImageButtonBehavior getUtilityButton1() {
        return utilityButton1;
    }

    public ImageButtonBehavior getUtilityButton2() {
        return utilityButton2;
    }

    public boolean isSaveInteractiveToolHistory() {
        return isSaveInteractiveToolHistory;
    }

    public boolean isShowToolsInContentView() {
        return isShowToolsInContentView;
    }

    public String getInteractivePrefix() {
        return interactivePrefix;
    }

    public boolean isAccessToolsFromNonDownloadedGLs() {
        return accessToolsFromNonDownloadedGLs;
    }
}
