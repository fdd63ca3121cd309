/*
 * Holds the parts of a message dialog: title and message text behaviors, an array of buttons, a
 * background color array, an optional checkbox and a warning text. Every value is stored by
 * reference, so the dialog shares its arrays and behavior objects with whoever passed them in or
 * reads them back. The button count is a separate field that is set on its own through
 * setNoOfButtons and is not derived from the buttons array.
 */
package com.lorvetix.behavior.appbehavior;

import com.lorvetix.behavior.viewBehavior.ButtonBehavior;
import com.lorvetix.behavior.viewBehavior.CheckBoxBehavior;
import com.lorvetix.behavior.viewBehavior.TextViewBehavior;

public class MessageDialog {
    private TextViewBehavior title;
    private TextViewBehavior message;
    private int[] bgColor;
    private CheckBoxBehavior checkBoxBehavior;
    private TextViewBehavior warningMessageBehavior;

    public MessageDialog(){

    }
    /**
     * Copies each reference from dialog, so the new dialog and its source share one buttons array
     * and one bgColor array, and a change to an element through either one shows in both; dialog
     * must not be null.
     */
    public MessageDialog(MessageDialog dialog) {
        this.title = dialog.title;
        this.message = dialog.message;
        this.buttons = dialog.buttons;
        this.bgColor = dialog.bgColor;
        this.checkBoxBehavior = dialog.checkBoxBehavior;
        this.warningMessageBehavior = dialog.warningMessageBehavior;
    }

    /**
     * No constructor assigns this, so it reads zero until setNoOfButtons is called, whatever the
     * buttons array holds.
     */
    private int noOfButtons;
    private ButtonBehavior[] buttons;

    /**
     * Builds a two-slot buttons array with the positive button at index 0 and the negative button
     * at index 1; either may be null. The checkbox and warning text stay null.
     */
    public MessageDialog(TextViewBehavior title, TextViewBehavior message, ButtonBehavior positiveBtn, ButtonBehavior negativeBtn, int[] bgColor) {
        this.title = title;
        this.message = message;
        this.buttons = new ButtonBehavior[2];
        this.buttons[0] = positiveBtn;
        this.buttons[1] = negativeBtn;

        this.bgColor = bgColor;
    }

    /**
     * Uses the same button slot layout as the five-argument constructor and also stores the
     * optional checkbox and warning text.
     */
    public MessageDialog(TextViewBehavior title, TextViewBehavior message,
                         ButtonBehavior positiveBtn, ButtonBehavior negativeBtn, int[] bgcolor,
                         CheckBoxBehavior checkBoxBehavior,
                         TextViewBehavior warningMessageBehavior) {
        this.title = title;
        this.message = message;
        this.buttons = new ButtonBehavior[2];
        this.buttons[0] = positiveBtn;
        this.buttons[1] = negativeBtn;
        this.bgColor = bgcolor;
        this.checkBoxBehavior = checkBoxBehavior;
        this.warningMessageBehavior = warningMessageBehavior;
    }
    public TextViewBehavior getTitle() {
        return title;
    }

    /**
     * Wraps plain text in a new TextViewBehavior, which replaces any styled title object set
     * earlier.
     */
    public void setTitle(String title) {
        this.title = new TextViewBehavior(title);
    }

    public void setTitle(TextViewBehavior title) {
        this.title = title;
    }

    public TextViewBehavior getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = new TextViewBehavior(message);
    }
    public void setMessage(TextViewBehavior message) {
        this.message = message;
    }

    public int getNoOfButtons() {
        return noOfButtons;
    }

    public void setNoOfButtons(int noOfButtons) {
        this.noOfButtons = noOfButtons;
    }

    /**
     * Returns the stored array itself, so a caller that changes its elements changes this dialog's
     * color.
     */
    public int[] getBgColor() {
        return bgColor;
    }

    public void setBgColor(int[] bgColor) {
        this.bgColor = bgColor;
    }

    public ButtonBehavior[] getButtons() {
        return buttons;
    }

    public void setButtons(ButtonBehavior[] buttons) {
        this.buttons = buttons;
    }

    public CheckBoxBehavior getCheckBoxBehavior() {
        return checkBoxBehavior;
    }

    public void setCheckBoxBehavior(CheckBoxBehavior checkBoxBehavior) {
        this.checkBoxBehavior = checkBoxBehavior;
    }

    public TextViewBehavior getWarningMessageBehavior() {
        return warningMessageBehavior;
    }

    public void setWarningMessageBehavior(TextViewBehavior warningMessageBehavior) {
        this.warningMessageBehavior = warningMessageBehavior;
    }

}
