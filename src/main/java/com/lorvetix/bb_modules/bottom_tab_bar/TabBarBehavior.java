/*
 * Reads the bottom bar settings once from the BottomBar object in the app's behaviour JSON and
 * keeps them in a lazily built singleton. The constructor picks the tablet or phone tab list by
 * the current view mode, turns colour arrays into int arrays, and builds TabBarItem entries of id
 * and image. Any JSON error becomes ResourceNotFoundOrCorruptException, which getInstance rethrows
 * as a RuntimeException. reset drops the instance so the next getInstance reloads, for example
 * after the view mode changes.
 */
package com.lorvetix.bb_modules.bottom_tab_bar;

import android.content.Context;

import com.lorvetix.behavior.appbehavior.Behavior;
import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.behavior.appbehavior.ResourceNotFoundOrCorruptException;
import com.lorvetix.supporting_modules.utils.io.LogCatManager;
import com.lorvetix.tablet_view.AppViewType;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TabBarBehavior extends Behavior {

    private static final String BOTTOM_BAR = "BottomBar";
    private static final String TAB_BAR_BACKGROUND_COLORS = "backgroundColor";
    private static final String SHOW_NEWS_COUNT_ON_TAB = "showNewsCountOnTab";
    private static final String BOTTOM_STRIP = "bottomStrip";
    private static final String ENABLE = "enable";
    private static final String COLOR = "color";
    private static final String TAB_BAR_PROFILE = "phone";
    private static final String TAB_BAR_SEPRATOR_LINE_COLOR = "bottomBarSepratorlineColor";
    private static final String ID = "id";
    private static final String IS_ICON_DIVIDER = "isIconDivider";
    private static final String IMAGE = "image";
    private static final String TABLET_TAB_BAR_PROFILE = "tablet";

    private static TabBarBehavior instance;
    /**
     * Integer ids from the tablet key when it holds an array; it stays empty when that key is
     * missing or not an array, and it is not assigned in phone mode.
     */
    private static ArrayList<Integer> tabletMasterView;
    private int[] BackgroundColors;
    private ArrayList<TabBarItem> Items;
    private boolean bottomStrip, isNewsCounterInInfoview;
    private int[] bottomStrinpColor;
    private final boolean isIconDivider;
    private int[] bottomBarSepratorlineColor;

    private TabBarBehavior(Context context) throws ResourceNotFoundOrCorruptException {
        try {
            JSONObject behaviour = Constants.BehaviouralAppModuleObject
                    .getJSONObject(BOTTOM_BAR);
            BackgroundColors = getColors(behaviour
                    .getJSONArray(TAB_BAR_BACKGROUND_COLORS));
            // Optional flags that are missing read as false.
            isIconDivider = behaviour.optBoolean(IS_ICON_DIVIDER);
            isNewsCounterInInfoview = behaviour.optBoolean(SHOW_NEWS_COUNT_ON_TAB);
            JSONObject bottomStripJsonObj = behaviour.getJSONObject(BOTTOM_STRIP);
            JSONArray tabBarProfile = null;
            if (AppViewType.getInstance(context).isTabletModeActivated()) {
                tabBarProfile = behaviour.optJSONArray(TABLET_TAB_BAR_PROFILE);
                tabletMasterView = new ArrayList<>();
                if (tabBarProfile != null) {
                    for (int i = 0; i < tabBarProfile.length(); i++) {
                        tabletMasterView.add(tabBarProfile.getInt(i));
                    }
                }
            }

            // enable and color are required inside bottomStrip; if either is missing, the whole
            // load throws.
            bottomStrip = bottomStripJsonObj.getBoolean(ENABLE);
            bottomStrinpColor = getColors(bottomStripJsonObj
                    .getJSONArray(COLOR));
            bottomBarSepratorlineColor = getColors(behaviour
                    .optJSONArray(TAB_BAR_SEPRATOR_LINE_COLOR));

            Items = new ArrayList<>();
            JSONArray TabBarItems;
            // In tablet mode the tablet key must hold an object with masterViewTab and
            // detailViewTab arrays; detail tabs are appended after the master tabs, so Items lists
            // the master entries first.
            if (AppViewType.getInstance(context).isTabletModeActivated()) {
                JSONObject tabletProfile = behaviour.getJSONObject(
                        TABLET_TAB_BAR_PROFILE);
                TabBarItems = tabletProfile.getJSONArray("masterViewTab");
                JSONArray detailviewtab = tabletProfile.getJSONArray("detailViewTab");

                int length = detailviewtab.length();
                for (int i = 0; i < length; i++) {
                    TabBarItems.put(detailviewtab.getJSONObject(i));
                }

            } else
                TabBarItems = behaviour.getJSONArray(TAB_BAR_PROFILE);

            // Each entry needs an int id and a string image, or the whole load fails.
            for (int i = 0; i < TabBarItems.length(); i++) {
                JSONObject item = TabBarItems.getJSONObject(i);
                Items.add(new TabBarItem(item.getInt(ID),
                        item.getString(IMAGE)));
            }

        } catch (JSONException e) {
            LogCatManager.printLog(e);
            throw new ResourceNotFoundOrCorruptException();
        }
    }

    public static TabBarBehavior getInstance(Context context) {
        // Not synchronized; the first caller's context decides the view mode the instance is built
        // for, and later contexts are ignored until reset.
        if (instance == null) {
            try {
                instance = new TabBarBehavior(context);
            } catch (ResourceNotFoundOrCorruptException e) {
                throw new RuntimeException(e.getMessage());
            }
        }
        return instance;
    }

    public static void reset() {
        instance = null;
    }

    /**
     * The getters return the stored arrays and lists themselves, so a change made by one caller is
     * seen by every other user of the singleton.
     */
    public int[] getBackgroundColors() {
        return BackgroundColors;
    }

    public ArrayList<TabBarItem> getItems() {
        return Items;
    }

    public boolean isBottomStrip() {
        return bottomStrip;
    }

    public int[] getBottomStrinpColor() {
        return bottomStrinpColor;
    }

    public boolean isNewsCounterInInfoview() {
        return isNewsCounterInInfoview;
    }

    public boolean getIsIconDivider() {
        return isIconDivider;
    }

    public int[] getBottomBarSepratorlineColor() {
        return bottomBarSepratorlineColor;
    }

    public void setBottomBarSepratorlineColor(int[] bottomBarSepratorlineColor) {
        this.bottomBarSepratorlineColor = bottomBarSepratorlineColor;
    }

    /**
     * Inner class pairing a tab id with its image name, as read from the JSON.
     */
    public class TabBarItem {
        public final int Id;
        public final String Image;

        public TabBarItem(int id, String image) {
            Id = id;
            Image = image;
        }
    }
}
