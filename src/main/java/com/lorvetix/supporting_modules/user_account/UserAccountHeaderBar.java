/*
 * Builds the header bar description for one screen by combining that screen's JSON object with the
 * shared navigation components of UserAccountCommonUI. The constructor writes the screen title
 * into the shared "title" component. It keeps the "mainBar" component, then resolves the names
 * listed under navigationBarContains into two parallel lists per side: the behaviors and their
 * names. The getters and setters only expose or replace those fields.
 */
package com.lorvetix.supporting_modules.user_account;

import android.content.Context;

import com.lorvetix.behavior.appbehavior.Behavior;
import com.lorvetix.behavior.appbehavior.ResourceNotFoundOrCorruptException;
import com.lorvetix.behavior.viewBehavior.TextViewBehavior;
import com.lorvetix.behavior.viewBehavior.ViewBehavior;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserAccountHeaderBar extends Behavior{


    private static final String NAVIGATION_BAR_CONTAINS = "navigationBarContains";
    private static final String RIGHT_VIEWS = "rightViews";
    private static final String LEFT_VIEWS = "leftViews";
    /**
     * Title text of the screen; an empty string when the screen's JSON has no "title".
     */
    private String Title;
    private TextViewBehavior navigationBarTitle;

    private ViewBehavior MainNavBar;

    private ArrayList<ViewBehavior> leftViews;
    private ArrayList<ViewBehavior> rightViews;
    private ArrayList<String> rightViewsNames;
    private ArrayList<String> leftViewsNames;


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

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public TextViewBehavior getNavigationBarTitle() {
        return navigationBarTitle;
    }

    public void setNavigationBarTitle(TextViewBehavior navigationBarTitle) {
        this.navigationBarTitle = navigationBarTitle;
    }

    public ViewBehavior getMainNavBar() {
        return MainNavBar;
    }

    public void setMainNavBar(ViewBehavior mainNavBar) {
        MainNavBar = mainNavBar;
    }

    /**
     * Only code in this package can create a header bar. The jsonObject argument must hold an
     * object under screenName. The common UI singleton is fetched before the try block, so its
     * failure arrives as a RuntimeException, not as ResourceNotFoundOrCorruptException.
     */
    UserAccountHeaderBar(Context context,JSONObject jsonObject,String screenName) throws ResourceNotFoundOrCorruptException {

            UserAccountCommonUI appCommonUIBehavior=UserAccountCommonUI.getInstance(context);

        try {
            jsonObject= jsonObject.getJSONObject(screenName);

            this.Title=jsonObject.optString("title");
            // This is the same object that is stored in the common UI map, so setText changes the
            // title for every holder of that component. The common UI must define a "title"
            // component; otherwise this is null and the next line fails.
            navigationBarTitle=(TextViewBehavior) appCommonUIBehavior.getNavigationBarComponent("title");
            navigationBarTitle.setText(this.Title);

            this.MainNavBar=appCommonUIBehavior.getNavigationBarComponent("mainBar");

            // The lists start empty, so a screen without navigationBarContains still gets
            // non-null, empty lists.
            leftViews=new ArrayList<>();
            rightViews=new ArrayList<>();

            leftViewsNames=new ArrayList<>();
            rightViewsNames=new ArrayList<>();


           // This object is optional, but when it is present both the leftViews and rightViews
           // arrays are required, and a missing one throws JSONException.
           JSONObject navigationBarContains= jsonObject.optJSONObject(NAVIGATION_BAR_CONTAINS);
           if(navigationBarContains != null){
               JSONArray leftViews=navigationBarContains.getJSONArray(LEFT_VIEWS);
               JSONArray rightViews=navigationBarContains.getJSONArray(RIGHT_VIEWS);

               // The local arrays declared above share the field names, so the fields must be
               // written through this.
               this.leftViews=new ArrayList<>();
               this.rightViews=new ArrayList<>();

               // Each view and its name are added in the same step, so index i refers to the same
               // entry in both lists. For example, ["back","menu"] gives the views [component
               // back, component menu] and the names ["back","menu"]. An unknown name adds null to
               // the view list but its name is still added.
               for(int i=0;i<leftViews.length();i++){
                   this.leftViews.add(appCommonUIBehavior.getNavigationBarComponent(leftViews.getString(i)));
                   leftViewsNames.add(leftViews.getString(i));
               }

               for(int i=0;i<rightViews.length();i++){
                   this.rightViews.add(appCommonUIBehavior.getNavigationBarComponent(rightViews.getString(i)));
                   rightViewsNames.add(rightViews.getString(i));

               }
           }



        } catch (JSONException e) {

            // Only the JSON error message is passed on to the new exception.
            throw new ResourceNotFoundOrCorruptException(e.getMessage());
        }

    }
}
