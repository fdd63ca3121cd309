/*
 * Reads a navigation bar layout from design JSON. Under the given key, an optional
 * "navigationBarContains" object lists names for the left views and the right views. Each name is
 * resolved to a ViewBehavior through the app's design information, and the resolved behaviors and
 * their names are kept in parallel lists in the same order. The left names set the left button
 * type, and removeNavigationHomeBackObjects later relies on the same index pairing to drop the
 * home and back entries. JSON errors become ResourceNotFoundOrCorruptException.
 */
package com.lorvetix.behavior.appbehavior;

import android.content.Context;

import com.lorvetix.behavior.viewBehavior.ViewBehavior;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NavigationButtonBehavior extends Behavior {
    private static final String HOME = "home";
    public static final String CLIENT_ICON = "clientIcon";
    private static final String BACK = "back";
    public static final String NONE = "none";
    private static final String NAVIGATION_BAR_CONTAINS = "navigationBarContains";
    protected String HomeButtonImage;
    private String NavigationBackButton;
    public static final String NAVIGATION_LEFT_BUTTON_TYPE = "navigationLeftButtonType";
    /**
     * These are the values held in NavigationLeftButtonType. The constructor only ever picks home,
     * back or none, so BUTTON_CLIENT_ICON can be set only through the setter.
     */
    public static final int BUTTON_HOME = 0;
    public static final int BUTTON_BACK = 1;
    public static final int BUTTON_CLIENT_ICON = 2;
    public static final int BUTTON_NONE = -1;

    private static final String LEFT_VIEWS = "leftViews";
    private static final String RIGHT_VIEWS = "rightViews";
    /**
     * The constructor fills this in step with leftViewsNames, so index i in both lists comes from
     * the same JSON name; removing by index depends on that pairing.
     */
    protected ArrayList<ViewBehavior> leftViews = new ArrayList<>();
    protected ArrayList<ViewBehavior> rightViews = new ArrayList<>();
    private ArrayList<String> leftViewsNames = new ArrayList<>();
    private ArrayList<String> rightViewsNames = new ArrayList<>();

    private int NavigationLeftButtonType;

    NavigationButtonBehavior(Context context, JSONObject jsonObject, String key) throws ResourceNotFoundOrCorruptException {
        AppCommonUI commonUI = AppCommonUI.getInstance(context);
        CommonStringBehavior.getInstance().getLogoImage();

        try {
            // getJSONObject throws if key is absent. A missing navigationBarContains is allowed
            // and leaves both lists empty, which gives BUTTON_NONE.
            JSONObject navigationBarContains = jsonObject.getJSONObject(key).optJSONObject(NAVIGATION_BAR_CONTAINS);
            if (navigationBarContains != null) {
                // Once navigationBarContains exists, both arrays are required. A missing one
                // throws, and the error is rethrown as ResourceNotFoundOrCorruptException.
                JSONArray leftViews = navigationBarContains.getJSONArray(LEFT_VIEWS);
                JSONArray rightViews = navigationBarContains.getJSONArray(RIGHT_VIEWS);

                this.leftViews = new ArrayList<>();
                this.rightViews = new ArrayList<>();

                for (int i = 0; i < leftViews.length(); i++) {
                    // Whatever the lookup returns is added, so each list keeps one entry per name
                    // and stays aligned with its name list.
                    this.leftViews.add(commonUI.getDesignInformation().getNavigationComponent(leftViews.getString(i)));
                    leftViewsNames.add(leftViews.getString(i));
                }

                for (int i = 0; i < rightViews.length(); i++) {
                    this.rightViews.add(commonUI.getDesignInformation().getNavigationComponent(rightViews.getString(i)));
                    rightViewsNames.add(rightViews.getString(i));
                }
            }

            // Home is checked before back: left names ["back", "home"] give BUTTON_HOME.
            if (leftViewsNames.contains(HOME))
                this.NavigationLeftButtonType = BUTTON_HOME;
            else if (leftViewsNames.contains(BACK))
                this.NavigationLeftButtonType = BUTTON_BACK;
            else
                this.NavigationLeftButtonType = BUTTON_NONE;

        } catch (JSONException e) {
            // Only the message of the JSON error is carried into the new exception.
            throw new ResourceNotFoundOrCorruptException(e.getMessage());
        }
    }

    public int getNavigationLeftButtonType() {
        return NavigationLeftButtonType;
    }

    public void setNavigationLeftButtonType(int navigationLeftButtonType) {
        NavigationLeftButtonType = navigationLeftButtonType;
    }


    public String getNavigationBackButton() {
        return NavigationBackButton;
    }

    public void setNavigationBackButton(String navigationBackButton) {
        NavigationBackButton = navigationBackButton;
    }

    public ArrayList<ViewBehavior> getLeftViews() {
        return leftViews;
    }

    public void setLeftViews(ArrayList<ViewBehavior> leftViews) {
        this.leftViews = leftViews;
    }

    public ArrayList<ViewBehavior> getRightViews() {
        return rightViews;
    }

    public void setRightViews(ArrayList<ViewBehavior> rightViews) {
        this.rightViews = rightViews;
    }

    public ArrayList<String> getRightViewsNames() {
        return rightViewsNames;
    }

    public void setRightViewsNames(ArrayList<String> rightViewsNames) {
        this.rightViewsNames = rightViewsNames;
    }

    public ArrayList<String> getLeftViewsNames() {
        return leftViewsNames;
    }

    public void setLeftViewsNames(ArrayList<String> leftViewsNames) {
        this.leftViewsNames = leftViewsNames;
    }

    /**
     * Finds each name's position first, removes the behavior at that index, then removes the name.
     * For example, with names ["home", "title"] the home behavior at index 0 goes and one entry
     * stays in each list. NavigationLeftButtonType is left as it was.
     */
    public void removeNavigationHomeBackObjects() {
        int index = getLeftViewsNames().indexOf(HOME);
        if (index != -1) {
            getLeftViews().remove(index);
            getLeftViewsNames().remove(HOME);
        }
        index = getLeftViewsNames().indexOf(BACK);
        if (index != -1) {
            getLeftViews().remove(index);
            getLeftViewsNames().remove(BACK);
        }
    }
}
