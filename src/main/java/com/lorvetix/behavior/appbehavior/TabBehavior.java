/*
 * Styles a row of two or three tab buttons. The constructors prepare three pairs of selected and
 * deselected ButtonBehavior styles, indexed 0 to 2, either cloned from the shared design
 * information or built from JSON. They can also give each pair a title and a click target.
 * setTabContainer then binds the real Button children of a layout and paints its background, and
 * only after that can setSelection give one button the selected style and the others the
 * deselected style. The style arrays are filled once at construction, so changing the simpleTab
 * flag later does not rebuild them.
 */
package com.lorvetix.behavior.appbehavior;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TableLayout;

import com.lorvetix.behavior.viewBehavior.ButtonBehavior;
import com.lorvetix.behavior.viewBehavior.ViewBehavior;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TabBehavior {
    /**
     * Set only by the two-argument setTabContainer; it stays null when the container is bound
     * without texts.
     */
    private ArrayList<String> tabTextList;
    /**
     * Child buttons of the bound container, in layout order; null until setTabContainer runs, so
     * every method that indexes it needs that call first.
     */
    private Button[] button;
    /**
     * Last index passed to setSelection; 0 by default.
     */
    private int selection;
    private boolean simpleTab;

    private final ViewBehavior tabBackgroundView;
    /**
     * One style per tab position in each array; index i of selectedButton and deSelectedButton
     * always belongs to the same tab.
     */
    private final ButtonBehavior[] selectedButton;
    private final ButtonBehavior[] deSelectedButton;

    public TabBehavior(Context context, boolean _simpleTab, JSONArray extraObj) throws JSONException {

        AppCommonUI appCommonUI = AppCommonUI.getInstance(context);

        simpleTab = _simpleTab;
        tabBackgroundView = new ViewBehavior(appCommonUI.getDesignInformation().getSubHeaderBarColor());

        selectedButton = new ButtonBehavior[3];
        deSelectedButton = new ButtonBehavior[3];

        // In simple mode all three positions get the simple look; otherwise position 0 takes the
        // left style, 1 the right style and 2 the simple style, and each slot holds its own
        // clone() result.
        if (simpleTab) {
            selectedButton[0] = appCommonUI.getDesignInformation().getSimpleSelectedTab().clone();
            deSelectedButton[0] = appCommonUI.getDesignInformation().getSimpleDeSelectedTab().clone();

            selectedButton[1] = appCommonUI.getDesignInformation().getSimpleSelectedTab().clone();
            deSelectedButton[1] = appCommonUI.getDesignInformation().getSimpleDeSelectedTab().clone();

            selectedButton[2] = appCommonUI.getDesignInformation().getSimpleSelectedTab().clone();
            deSelectedButton[2] = appCommonUI.getDesignInformation().getSimpleDeSelectedTab().clone();
        } else {
            selectedButton[0] = appCommonUI.getDesignInformation().getLeftSelectedTab().clone();
            deSelectedButton[0] = appCommonUI.getDesignInformation().getLeftDeSelectedTab().clone();

            selectedButton[1] = appCommonUI.getDesignInformation().getRightSelectedTab().clone();
            deSelectedButton[1] = appCommonUI.getDesignInformation().getRightDeSelectedTab().clone();

            selectedButton[2] = appCommonUI.getDesignInformation().getSimpleSelectedTab().clone();
            deSelectedButton[2] = appCommonUI.getDesignInformation().getSimpleDeSelectedTab().clone();
        }

        // When tab data is given, element 0 must exist with 'title' and 'target' entries, or a
        // JSONException leaves the constructor; elements 1 and 2 are optional, a missing one
        // leaves that position untouched, and elements past index 2 are ignored. Selected and
        // deselected styles get the same title and target, so a tab shows one text and opens one
        // target in either state. Target.init receives the 'target' object and looks for its own
        // nested 'target' entry in it, returning null when there is none.
        if (extraObj != null) {
            selectedButton[0].setText(extraObj.getJSONObject(0).getString("title"));
            selectedButton[0].setTarget(Target.init(extraObj.getJSONObject(0).getJSONObject("target")));
            deSelectedButton[0].setText(extraObj.getJSONObject(0).getString("title"));
            deSelectedButton[0].setTarget(Target.init(extraObj.getJSONObject(0).getJSONObject("target")));

            if (extraObj.length() > 1) {
                selectedButton[1].setText(extraObj.getJSONObject(1).getString("title"));
                selectedButton[1].setTarget(Target.init(extraObj.getJSONObject(1).getJSONObject("target")));
                deSelectedButton[1].setText(extraObj.getJSONObject(1).getString("title"));
                deSelectedButton[1].setTarget(Target.init(extraObj.getJSONObject(1).getJSONObject("target")));
            }

            if (extraObj.length() > 2) {
                selectedButton[2].setText(extraObj.getJSONObject(2).getString("title"));
                selectedButton[2].setTarget(Target.init(extraObj.getJSONObject(2).getJSONObject("target")));
                deSelectedButton[2].setText(extraObj.getJSONObject(2).getString("title"));
                deSelectedButton[2].setTarget(Target.init(extraObj.getJSONObject(2).getJSONObject("target")));
            }
        }
    }

    /**
     * @param json         -- contains the simpleTab, leftTab and rightTab JSON objects
     * @param extraTabData -- tab titles and the targets opened on click
     */

    public TabBehavior(Context context, boolean _simpleTab, JSONObject json, JSONArray extraTabData) throws JSONException {

        AppCommonUI appCommonUI = AppCommonUI.getInstance(context);

        simpleTab = _simpleTab;

        selectedButton = new ButtonBehavior[3];
        deSelectedButton = new ButtonBehavior[3];

        tabBackgroundView = new ViewBehavior(appCommonUI.getDesignInformation().getSubHeaderBarColor());

        // json must hold 'simpleTab' with 'selected' and 'deSelected' objects, and in non-simple
        // mode 'leftTab' and 'rightTab' as well; each position gets a new ButtonBehavior, so the
        // three simple positions start alike but are separate objects.
        if (simpleTab) {
            JSONObject jsonObject = json.getJSONObject("simpleTab");
            selectedButton[0] = new ButtonBehavior(context, jsonObject.getJSONObject("selected"));
            deSelectedButton[0] = new ButtonBehavior(context, jsonObject.getJSONObject("deSelected"));

            selectedButton[1] = new ButtonBehavior(context, jsonObject.getJSONObject("selected"));
            deSelectedButton[1] = new ButtonBehavior(context, jsonObject.getJSONObject("deSelected"));

            selectedButton[2] = new ButtonBehavior(context, jsonObject.getJSONObject("selected"));
            deSelectedButton[2] = new ButtonBehavior(context, jsonObject.getJSONObject("deSelected"));
        } else {
            JSONObject jsonObject = json.getJSONObject("leftTab");
            selectedButton[0] = new ButtonBehavior(context, jsonObject.getJSONObject("selected"));
            deSelectedButton[0] = new ButtonBehavior(context, jsonObject.getJSONObject("deSelected"));

            jsonObject = json.getJSONObject("rightTab");
            selectedButton[1] = new ButtonBehavior(context, jsonObject.getJSONObject("selected"));
            deSelectedButton[1] = new ButtonBehavior(context, jsonObject.getJSONObject("deSelected"));

            jsonObject = json.getJSONObject("simpleTab");
            selectedButton[2] = new ButtonBehavior(context, jsonObject.getJSONObject("selected"));
            deSelectedButton[2] = new ButtonBehavior(context, jsonObject.getJSONObject("deSelected"));
        }

        // Same rule as the other constructor: element 0 is required, elements 1 and 2 are applied
        // only when present.
        if (extraTabData != null) {
            selectedButton[0].setText(extraTabData.getJSONObject(0).getString("title"));
            selectedButton[0].setTarget(Target.init(extraTabData.getJSONObject(0).getJSONObject("target")));
            deSelectedButton[0].setText(extraTabData.getJSONObject(0).getString("title"));
            deSelectedButton[0].setTarget(Target.init(extraTabData.getJSONObject(0).getJSONObject("target")));

            if (extraTabData.length() > 1) {
                selectedButton[1].setText(extraTabData.getJSONObject(1).getString("title"));
                selectedButton[1].setTarget(Target.init(extraTabData.getJSONObject(1).getJSONObject("target")));
                deSelectedButton[1].setText(extraTabData.getJSONObject(1).getString("title"));
                deSelectedButton[1].setTarget(Target.init(extraTabData.getJSONObject(1).getJSONObject("target")));
            }

            if (extraTabData.length() > 2) {
                selectedButton[2].setText(extraTabData.getJSONObject(2).getString("title"));
                selectedButton[2].setTarget(Target.init(extraTabData.getJSONObject(2).getJSONObject("target")));
                deSelectedButton[2].setText(extraTabData.getJSONObject(2).getString("title"));
                deSelectedButton[2].setTarget(Target.init(extraTabData.getJSONObject(2).getJSONObject("target")));
            }
        }
    }

    public boolean isSimpleTab() {
        return simpleTab;
    }

    /**
     * Changes only the flag; the styles chosen in the constructor stay as they were.
     */
    public void setSimpleTab(boolean _simpleTab) {
        this.simpleTab = _simpleTab;
    }

    public int getSelection() {
        return selection;
    }

    /**
     * The selection is stored before any check, so the field changes even when the method then
     * throws. setTabContainer must have run and bound at least two buttons. With two buttons only
     * 0 or 1 restyles anything, and any other value is stored but nothing is applied. With three
     * buttons the selection must be 0 to 2 or the array access throws. Containers with more than
     * three buttons are left unstyled.
     */
    public void setSelection(Context context, int selection) {
        this.selection = selection;

        if (button == null) {
            throw new RuntimeException("Tabs are not initialised. @" + getClass().toString());
        }

        if (button.length < 2)
            throw new RuntimeException("Tab container must have two child buttons.");


        if (button.length == 2) {
            if (selection == 0) {
                // Each style is given the button's current GONE state through setVisible before
                // apply.
                selectedButton[0].setVisible((button[0].getVisibility() != View.GONE));
                selectedButton[0].apply(context, button[0]);
                deSelectedButton[1].setVisible((button[1].getVisibility() != View.GONE));
                deSelectedButton[1].apply(context, button[1]);
            } else if (selection == 1) {
                deSelectedButton[0].setVisible((button[0].getVisibility() != View.GONE));
                deSelectedButton[0].apply(context, button[0]);
                selectedButton[1].setVisible((button[1].getVisibility() != View.GONE));
                selectedButton[1].apply(context, button[1]);
            }
        } else if (button.length == 3) {
            // Resetting all three to deselected first resets the previously selected tab without
            // having to know which one it was.
            for (int i = 0; i < button.length; i++) {
                deSelectedButton[i].setVisible((button[i].getVisibility() != View.GONE));
                deSelectedButton[i].apply(context, button[i]);
            }
            selectedButton[selection].setVisible((button[selection].getVisibility() != View.GONE));
            selectedButton[selection].apply(context, button[selection]);
        }
    }

    /**
     * Same checks and three-button path as the other overload. With two buttons the style indices
     * are crossed: selection 0 puts selectedButton[1] on button 0 and deSelectedButton[0] on
     * button 1, and selection 1 puts deSelectedButton[1] on button 0 and selectedButton[0] on
     * button 1.
     */
    public void setSelection(Context context, int selection, boolean isLaunchFirst) {
        this.selection = selection;

        if (button == null) {
            throw new RuntimeException("Tabs are not initialised. @" + getClass().toString());
        }

        if (button.length < 2)
            throw new RuntimeException("Tab container must have two child buttons.");


        if (button.length == 2) {
            if (selection == 0) {
                selectedButton[1].setVisible((button[0].getVisibility() != View.GONE));
                selectedButton[1].apply(context, button[0]);
                deSelectedButton[0].setVisible((button[1].getVisibility() != View.GONE));
                deSelectedButton[0].apply(context, button[1]);
            } else if (selection == 1) {
                deSelectedButton[1].setVisible((button[0].getVisibility() != View.GONE));
                deSelectedButton[1].apply(context, button[0]);
                selectedButton[0].setVisible((button[1].getVisibility() != View.GONE));
                selectedButton[0].apply(context, button[1]);
            }
        } else if (button.length == 3) {
            for (int i = 0; i < button.length; i++) {
                deSelectedButton[i].setVisible((button[i].getVisibility() != View.GONE));
                deSelectedButton[i].apply(context, button[i]);
            }
            selectedButton[selection].setVisible((button[selection].getVisibility() != View.GONE));
            selectedButton[selection].apply(context, button[selection]);
        }
    }

    /**
     * TableLayout is tested first because it is a LinearLayout subclass. Its first child, which
     * must be a ViewGroup or the cast fails, becomes the container, and any other layout that is
     * not a LinearLayout is rejected.
     */
    public void setTabContainer(ViewGroup container, ArrayList<String> tabs) {
        if (container instanceof TableLayout)
            container = (ViewGroup) container.getChildAt(0);
        else if (!(container instanceof LinearLayout))
            throw new RuntimeException("Tab container must be LinearLayout or Tablelayout. @" + getClass().toString());

        // Replaces any earlier binding; the array is sized from the child count, so the number of
        // tabs comes from the layout, not from the tab texts.
        button = new Button[container.getChildCount()];

        // The background goes on the resolved container, which for a TableLayout is its first
        // child rather than the table.
        tabBackgroundView.setVisible((container.getVisibility() != View.GONE));
        tabBackgroundView.apply(container.getContext(), container);

        tabTextList = tabs;
        // Every child must be a Button, and tabs needs at least one entry per child or get(i)
        // throws; extra entries are ignored. The list is kept by reference.
        for (int i = 0; i < container.getChildCount(); i++) {
            button[i] = (Button) container.getChildAt(i);
            button[i].setText(tabs.get(i));
        }
    }

    /**
     * Binds the buttons without touching their texts or tabTextList, so getTabTextList still
     * returns whatever an earlier two-argument call stored, or null.
     */
    public void setTabContainer(ViewGroup container) {
        if (container instanceof TableLayout)
            container = (ViewGroup) container.getChildAt(0);
        else if (!(container instanceof LinearLayout))
            throw new RuntimeException("Tab container must be LinearLayout or Tablelayout. @" + getClass().toString());

        button = new Button[container.getChildCount()];

        tabBackgroundView.setVisible((container.getVisibility() != View.GONE));
        tabBackgroundView.apply(container.getContext(), container);

        tabBackgroundView.setVisible((container.getVisibility() != View.GONE));
        tabBackgroundView.apply(container.getContext(), container);

        for (int i = 0; i < container.getChildCount(); i++) {
            button[i] = (Button) container.getChildAt(i);
        }
    }

    /**
     * index must lie within the bound buttons; before setTabContainer the array is null and this
     * throws NullPointerException.
     */
    public void setClickListeners(int index,
                                  View.OnClickListener listener) {
        button[index].setOnClickListener(listener);
    }

    /**
     * Runs the listener set through setClickListeners as if the tab were tapped; the same index
     * and binding rules apply.
     */
    public void performClick(int index) {
        button[index].performClick();
    }

    /**
     * Returns the internal array itself, so writing to it changes which buttons setSelection
     * styles.
     */
    public Button[] getButton() {
        return button;
    }

    public ArrayList<String> getTabTextList() {
        return tabTextList;
    }

    /**
     * These are the live style arrays; replacing or changing an entry alters the look that later
     * setSelection calls apply.
     */
    public ButtonBehavior[] getSelectedButtonList() {
        return selectedButton;
    }

    public ButtonBehavior[] getDeSelectedButtonList() {
        return deSelectedButton;
    }


}
