/*
 * Drives a row of two or three tab buttons from TabItem settings. The constructor builds a
 * selected and a deselected button style for each tab in advance. setTabContainer then binds the
 * real Button children of a layout and paints the strip background, and setSelection restyles the
 * buttons so that one appears selected. setTabContainer must run before setSelection or
 * setClickListeners, since both rely on the button array it fills.
 */
package com.lorvetix.supporting_modules.bb_update_views;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TableLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.lorvetix.behavior.appbehavior.AppCommonUI;
import com.lorvetix.behavior.viewBehavior.ButtonBehavior;
import com.lorvetix.behavior.viewBehavior.ViewBehavior;

import java.util.ArrayList;

class TabItemView {

    AppCompatActivity appCompatActivity;

    /**
     * Filled by setTabContainer from the container's children, in child order; null until then.
     */
    private Button[] button;
    /**
     * Paired with deSelectedButton: both are indexed by tab position, so slot i styles button i in
     * the selected or unselected state.
     */
    private final ButtonBehavior[] selectedButton;
    private final ButtonBehavior[] deSelectedButton;
    private ViewBehavior tabBackgroundView;
    private final ArrayList<TabItem> tabItemsList;

    /**
     * Needs at least two tab items, because indices 0 and 1 are read unconditionally; items beyond
     * the third are ignored. Each style takes only the first entry of the item's text colour array
     * but the whole background colour array.
     */
    public TabItemView(AppCompatActivity appCompatActivity, ArrayList<TabItem> tabItems) {

        AppCommonUI appCommonUI = AppCommonUI.getInstance(appCompatActivity);
        this.appCompatActivity = appCompatActivity;

        /* Initialize tab background view */
        tabBackgroundView = new ViewBehavior(appCommonUI.getDesignInformation().getSubHeaderBarColor());

        // Fixed at three slots; slot 2 is filled below only when a third tab item is given.
        selectedButton = new ButtonBehavior[3];
        deSelectedButton = new ButtonBehavior[3];
        this.tabItemsList = tabItems;
        tabBackgroundView = new ViewBehavior(appCommonUI.getDesignInformation().getSubHeaderBarColor());

        TabItem tabItem = tabItems.get(0);
        selectedButton[0] = new ButtonBehavior(tabItem.getTitle(), tabItem.getSelectedTextColor()[0], tabItem.getFontSize(), tabItem.getSelectedBGColor());
        selectedButton[0].setGravity(Gravity.CENTER);
        deSelectedButton[0] = new ButtonBehavior(tabItem.getTitle(), tabItem.getDeSelectedTextColor()[0], tabItem.getFontSize(), tabItem.getDeSelectedBGColor());
        deSelectedButton[0].setGravity(Gravity.CENTER);

        TabItem tabItem1 = tabItems.get(1);
        selectedButton[1] = new ButtonBehavior(tabItem1.getTitle(), tabItem1.getSelectedTextColor()[0], tabItem1.getFontSize(), tabItem1.getSelectedBGColor());
        selectedButton[1].setGravity(Gravity.CENTER);
        deSelectedButton[1] = new ButtonBehavior(tabItem1.getTitle(), tabItem1.getDeSelectedTextColor()[0], tabItem1.getFontSize(), tabItem1.getDeSelectedBGColor());
        deSelectedButton[1].setGravity(Gravity.CENTER);

        if (tabItems.size() > 2) {
            TabItem tabItem2 = tabItems.get(2);
            selectedButton[2] = new ButtonBehavior(tabItem2.getTitle(), tabItem2.getSelectedTextColor()[0], tabItem2.getFontSize(), tabItem2.getSelectedBGColor());
            selectedButton[2].setGravity(Gravity.CENTER);
            deSelectedButton[2] = new ButtonBehavior(tabItem2.getTitle(), tabItem2.getDeSelectedTextColor()[0], tabItem2.getFontSize(), tabItem2.getDeSelectedBGColor());
            deSelectedButton[2].setGravity(Gravity.CENTER);
        }
    }

    /**
     * @param tabIndex index of the tab to show as selected
     */
    public void setSelection(int tabIndex) {
        System.out.print("tabIndex= " + tabIndex);
        if (button == null) {
            throw new RuntimeException("Tabs are not initialised. @" + getClass().toString());
        }

        if (button.length < 2) {
            throw new RuntimeException("Tab container must have two child buttons.");
        }

        // With two buttons only indices 0 and 1 do anything, and any other index returns without
        // restyling. Four or more buttons pass both checks above but match neither branch, so
        // nothing is restyled.
        if (button.length == 2) {
            if (tabIndex == 0) {
                // The button's current visibility goes to the style before apply, so a GONE button
                // is restyled with visible set to false.
                selectedButton[0].setVisible(button[0].getVisibility() != View.GONE);
                selectedButton[0].apply(appCompatActivity, button[0]);

                deSelectedButton[1].setVisible(button[1].getVisibility() != View.GONE);
                deSelectedButton[1].apply(appCompatActivity, button[1]);
            } else if (tabIndex == 1) {
                deSelectedButton[0].setVisible(button[0].getVisibility() != View.GONE);
                deSelectedButton[0].apply(appCompatActivity, button[0]);

                selectedButton[1].setVisible(button[1].getVisibility() != View.GONE);
                selectedButton[1].apply(appCompatActivity, button[1]);
            }
        } else if (button.length == 3) {
            // With three buttons every one first gets its deselected style, then the chosen one is
            // overwritten with its selected style. For tabIndex 2, buttons 0 and 1 end deselected
            // and button 2 selected. A tabIndex outside 0 to 2 throws
            // ArrayIndexOutOfBoundsException after the deselect pass.
            for (int i = 0; i < button.length; i++) {
                // Slot 2 of the behaviour arrays is filled in the constructor only when a third
                // tab item was given.
                deSelectedButton[i].setVisible(button[i].getVisibility() != View.GONE);
                deSelectedButton[i].apply(appCompatActivity, button[i]);
            }

            selectedButton[tabIndex].setVisible(button[tabIndex].getVisibility() != View.GONE);
            selectedButton[tabIndex].apply(appCompatActivity, button[tabIndex]);
        }
    }


    /**
     * @param viewGroup parent view, must be a LinearLayout or a TableLayout
     *                  (whose first row holds the buttons)
     * @param tabItems  items providing the button titles
     */
    public void setTabContainer(ViewGroup viewGroup, ArrayList<TabItem> tabItems) {
        // A TableLayout is replaced by its first child, the row whose children become the buttons;
        // that child must itself be a ViewGroup.
        if (viewGroup instanceof TableLayout) {
            viewGroup = (ViewGroup) viewGroup.getChildAt(0);
        } else if (!(viewGroup instanceof LinearLayout)) {
            throw new RuntimeException("Tab container must be LinearLayout or Tablelayout. @" + getClass().toString());
        }

        // The button count comes from the container, not from tabItems. tabItems therefore needs
        // at least as many entries as the container has children, and every child must be a Button
        // for the cast below.
        button = new Button[viewGroup.getChildCount()];

        tabBackgroundView.setVisible(viewGroup.getVisibility() != View.GONE);
        tabBackgroundView.apply(appCompatActivity, viewGroup);

        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            button[i] = (Button) viewGroup.getChildAt(i);
            button[i].setText(tabItems.get(i).getTitle());
        }
    }


    /**
     * @param position ,position of View
     * @param listener click listener for the button at that position
     */
    public void setClickListeners(int position, View.OnClickListener listener) {
        // Selection is redone on every registration, so calling this for positions 0, 1 and 2 in
        // that order leaves tab 2 shown as selected; the last position registered ends up
        // selected.
        setSelection(position);
        button[position].setOnClickListener(listener);
    }

    public ButtonBehavior[] getSelectedButton() {
        return selectedButton;
    }

    public ButtonBehavior[] getDeSelectedButton() {
        return deSelectedButton;
    }

    public ViewBehavior getTabBackgroundView() {
        return tabBackgroundView;
    }

    public Button[] getButton() {
        return button;
    }

    public ArrayList<TabItem> getTabItemsList() {
        return tabItemsList;
    }
}
