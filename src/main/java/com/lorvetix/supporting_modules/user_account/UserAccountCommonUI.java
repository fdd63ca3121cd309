/*
 * Loads the shared look of the user account screens from the "appCommonUI" object of the user
 * account behavioral file and keeps it in one lazily created instance. The constructor reads its
 * nested "primaryView" object into one behavior per widget kind plus a background color array. It
 * also turns every entry of "NavigationBarComponents" into a ViewBehavior through
 * getNavigatioBarComponents and getViewObject. UserAccountHeaderBar later looks those components
 * up by name through getNavigationBarComponent. clear() discards the cached instance, so the next
 * getInstance reads the file again.
 */
package com.lorvetix.supporting_modules.user_account;

import android.content.Context;

import com.lorvetix.behavior.appbehavior.Behavior;
import com.lorvetix.behavior.appbehavior.ResourceNotFoundOrCorruptException;
import com.lorvetix.behavior.appbehavior.Target;
import com.lorvetix.behavior.viewBehavior.ButtonBehavior;
import com.lorvetix.behavior.viewBehavior.CheckBoxBehavior;
import com.lorvetix.behavior.viewBehavior.EditTextBehavior;
import com.lorvetix.behavior.viewBehavior.ImageButtonBehavior;
import com.lorvetix.behavior.viewBehavior.SwitchBehavior;
import com.lorvetix.behavior.viewBehavior.TextViewBehavior;
import com.lorvetix.behavior.viewBehavior.ViewBehavior;
import com.lorvetix.supporting_modules.utils.io.LogCatManager;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class UserAccountCommonUI extends Behavior {

    /**
     * Key of the top-level object in the behavioral file. Its "primaryView" object must contain
     * every key named by the constants below, and the sibling "NavigationBarComponents" object
     * supplies the navigation bar map.
     */
    private static final String USRE_ACCOUNT_COMMON_UI = "appCommonUI";
    private static final String PRIMARY_VIEW = "primaryView";
    private static final String TEXT_BOX = "textBox";
    private static final String LABEL = "label";
    private static final String CHECK_BOX = "checkBox";
    private static final String BUTTON = "button";
    private static final String BACKGROUND_COLOR = "backgroundColor";

    private static final String SWITCH = "switch";
    /**
     * Shared instance: null until a getInstance call succeeds, and null again after clear().
     */
    private static UserAccountCommonUI instance;
    private static final String SUB_HEADER = "subHeading";

    private TextViewBehavior textView;
    private EditTextBehavior editText;
    private TextViewBehavior subHeader;
    private CheckBoxBehavior checkBox;
    private ButtonBehavior button;
    private int backgroundColor[];

    private SwitchBehavior switchView;
    /**
     * Navigation bar behaviors keyed by the names used in the JSON. An entry that matched none of
     * the sub-objects getViewObject recognizes is stored as null.
     */
    private HashMap<String,ViewBehavior> NavigationBarCompnent;


    /**
     * Every lookup uses a throwing getter, so one missing key or one value of the wrong type
     * aborts construction. The JSONException is logged and rethrown as
     * ResourceNotFoundOrCorruptException, so no partly filled object is returned.
     */
    private UserAccountCommonUI(Context context) throws ResourceNotFoundOrCorruptException {

        JSONObject rosourcesUrl = UserAccountBehavioralFile.getInstance(context);
        JSONObject primaryView;
        try {
            JSONObject appCommonUIconfig = rosourcesUrl.getJSONObject(USRE_ACCOUNT_COMMON_UI);

            primaryView = appCommonUIconfig.getJSONObject(PRIMARY_VIEW);
            this.editText = new EditTextBehavior(context,primaryView.getJSONObject(TEXT_BOX));
            this.textView = new TextViewBehavior(context,primaryView.getJSONObject(LABEL));
            this.checkBox = new CheckBoxBehavior(context,primaryView.getJSONObject(CHECK_BOX));
            this.button = new ButtonBehavior(context,primaryView.getJSONObject(BUTTON));
            this.subHeader = new TextViewBehavior(context,primaryView.getJSONObject(SUB_HEADER));
            this.backgroundColor = getColors(primaryView.getJSONArray(BACKGROUND_COLOR));
            this.switchView = new SwitchBehavior(context,primaryView.getJSONObject(SWITCH));
            this.NavigationBarCompnent = getNavigatioBarComponents(context,appCommonUIconfig.getJSONObject("NavigationBarComponents"));



        } catch (JSONException e) {
            LogCatManager.printLog(e);
            throw new ResourceNotFoundOrCorruptException();
        }
    }


    /**
     * When construction fails, the checked exception is rethrown as an unchecked RuntimeException
     * and instance stays null, so the next call tries the file again. Once an instance is cached,
     * the context argument of later calls is ignored.
     */
    public static UserAccountCommonUI getInstance(Context context) {
        if (instance == null) {
            try {
                instance = new UserAccountCommonUI(context);
            } catch (ResourceNotFoundOrCorruptException e) {
                throw new RuntimeException();
            }
        }
        return instance;
    }

    /**
     * The next getInstance rebuilds everything from the behavioral file. Objects that already hold
     * the old instance keep using it.
     */
    public static void clear(){
        instance=null;
    }


    /**
     * Visits every key of the NavigationBarComponents object and converts its value with
     * getViewObject. A value that is not a JSON object makes getJSONObject throw, and the
     * constructor turns that into ResourceNotFoundOrCorruptException.
     */
    private HashMap<String,ViewBehavior> getNavigatioBarComponents(Context context, JSONObject jsonObject) throws JSONException {
        Iterator keys;
        HashMap<String,ViewBehavior> navigationBarComponent=new HashMap<>();
        JSONObject viewObject;
        for (keys = jsonObject.keys(); keys.hasNext(); ) {
            String key = (String) keys.next();

            viewObject=jsonObject.getJSONObject(key);
            navigationBarComponent.put(key,getViewObject(context,viewObject));
        }

        return navigationBarComponent;

    }

    /**
     * Picks the behavior from the first sub-object present, checked in the order image, button,
     * text, view. For example, {"button":{...},"text":{...},"onClick":{...}} takes the button
     * branch. Only the image and button branches need an "onClick" object, which becomes their
     * click Target. The text and view branches give a ButtonBehavior without a target, and an
     * entry with none of the four gives null.
     */
    private ViewBehavior getViewObject(Context context,JSONObject viewObject) throws JSONException {
        JSONObject jsonObject;

        if(viewObject.optJSONObject("image")!=null){
            // Unlike the other branches, this one builds the behavior from the whole entry rather
            // than from the matched sub-object.
            ImageButtonBehavior imageButtonBehavior= new ImageButtonBehavior(context,viewObject);
            imageButtonBehavior.setTarget(Target.init(viewObject.getJSONObject("onClick")));
            return imageButtonBehavior;

        }
        else if((jsonObject=viewObject.optJSONObject("button"))!=null){
            ButtonBehavior buttonBehavior=new ButtonBehavior(context,jsonObject);
            buttonBehavior.setTarget(Target.init(viewObject.getJSONObject("onClick")));
            return buttonBehavior;

        }
        else if((jsonObject=viewObject.optJSONObject("text"))!=null){
            return new ButtonBehavior(context,jsonObject);

        }
        else if((jsonObject=viewObject.optJSONObject("view"))!=null){
            return new ButtonBehavior(context,jsonObject);

        }
        else {
            return null;
        }

    }


    public TextViewBehavior getTextView() {
        return textView;
    }

    public void setTextView(TextViewBehavior textView) {
        this.textView = textView;
    }

    public EditTextBehavior getEditText() {
        return editText;
    }

    public void setEditText(EditTextBehavior editText) {
        this.editText = editText;
    }

    public TextViewBehavior getSubHeaderTextView() {
        return subHeader;
    }

    public void setSubHeaderTextView(TextViewBehavior subHeader) {
        this.subHeader = subHeader;
    }

    public CheckBoxBehavior getCheckBox() {
        return checkBox;
    }

    public void setCheckBox(CheckBoxBehavior checkBox) {
        this.checkBox = checkBox;
    }

    public ButtonBehavior getButton() {
        return button;
    }

    public void setButton(ButtonBehavior button) {
        this.button = button;
    }

    /**
     * Returns the stored array itself. Because the instance is shared, a change made through this
     * array or through any setter is seen by every later caller of getInstance.
     */
    public int[] getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(int[] backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public SwitchBehavior getSwitchView() {
        return switchView;
    }

    public void setSwitchView(SwitchBehavior switchView) {
        this.switchView = switchView;
    }


    /**
     * Returns null for an unknown key, and also for an entry that matched none of the sub-objects
     * in getViewObject.
     */
    public ViewBehavior getNavigationBarComponent(String key){
        return NavigationBarCompnent.get(key);
    }

    public void setNavigationBarComponent(HashMap<String,ViewBehavior> NavigationBarCompnent){
        this.NavigationBarCompnent=NavigationBarCompnent;
    }
}
