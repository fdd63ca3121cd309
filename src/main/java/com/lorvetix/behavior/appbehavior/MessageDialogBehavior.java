/*
 * Builds a MessageDialog from a JSON object by walking its keys and choosing a branch by the
 * substrings each key contains. Each call creates a new dialog, stores it in one static field
 * shared by the class and returns it. On a JSONException the error is logged and the partly filled
 * dialog is still returned. Keys visited before the failure keep their values, and the fields for
 * later keys stay unset.
 */
package com.lorvetix.behavior.appbehavior;

import android.content.Context;

import com.lorvetix.behavior.viewBehavior.ButtonBehavior;
import com.lorvetix.behavior.viewBehavior.CheckBoxBehavior;
import com.lorvetix.behavior.viewBehavior.TextViewBehavior;
import com.lorvetix.supporting_modules.utils.io.LogCatManager;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageDialogBehavior extends Behavior {
    /**
     * Reassigned on each init call. Dialogs returned by earlier calls are separate objects and are
     * not changed.
     */
    private static MessageDialog dialog;
    private static final String TITLE = "title";
    private static final String MESSAGE = "message";
    private static final String BG_COLOR = "bgColor";
    private static final String BUTTONS = "buttons";
    private static final String CHECKBOX = "checkBox";
    private static final String WARNING_MESSAGE = "warningMsg";
    protected static final String DIALOG = "dialog";

    public static MessageDialog init(Context context, JSONObject messageDialog) {
        try {
            dialog = new MessageDialog();

            Iterator iterator = messageDialog.keys();
            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                // Keys are matched with contains, not equals, and tested in this order. A key such
                // as "subtitle" still reaches the title branch, and a key that contains both
                // "message" and "title" goes to the message branch.
                if (key.contains(MESSAGE)) {
                    // A JSON object value becomes a styled text behavior. Any other value is read
                    // with getString as plain text.
                    JSONObject messageObject = messageDialog.optJSONObject(key);
                    if (messageObject != null)
                        dialog.setMessage(new TextViewBehavior(context, messageObject));
                    else
                        dialog.setMessage(new TextViewBehavior(messageDialog.getString(key)));
                } else if (key.contains(TITLE)) {
                    JSONObject titleObject = messageDialog.optJSONObject(key);
                    if (titleObject != null)
                        dialog.setTitle(new TextViewBehavior(context, titleObject));
                    else
                        dialog.setTitle(new TextViewBehavior(messageDialog.getString(key)));
                } else if (key.contains(BUTTONS)) {
                    ButtonBehavior[] buttons = getButtons(context, messageDialog.optJSONArray(key));
                    // The count is taken from the array that is stored next, so noOfButtons
                    // matches buttons.length on this path.
                    dialog.setNoOfButtons(buttons.length);
                    dialog.setButtons(buttons);
                } else if (key.contains(BG_COLOR)) {
                    int[] hue = getColors(messageDialog.getJSONArray(BG_COLOR));
                    dialog.setBgColor(hue);
                } else if (key.contains(CHECKBOX)) {
                    CheckBoxBehavior checkBoxBehavior = new CheckBoxBehavior(context, messageDialog.getJSONObject(CHECKBOX));
                    dialog.setCheckBoxBehavior(checkBoxBehavior);
                } else if (key.contains(WARNING_MESSAGE)) {
                    TextViewBehavior textViewBehaviour = new TextViewBehavior(context, messageDialog.getJSONObject(WARNING_MESSAGE));
                    dialog.setWarningMessageBehavior(textViewBehaviour);
                }
            }
        } catch (JSONException e) {
            // Logged and not rethrown, so the caller always gets a dialog back and cannot tell
            // from the result that parsing stopped early.
            LogCatManager.printLog(e);
        }

        return dialog;
    }
}
