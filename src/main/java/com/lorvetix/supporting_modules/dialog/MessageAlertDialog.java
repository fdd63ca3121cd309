/*
 * Shows a message dialog with up to three buttons as a fragment, building an AlertDialog from
 * fields that the constructors and setters fill in. onCreateDialog reads the body, button flags,
 * labels and title once, so these must be set before the fragment creates its dialog. The
 * callbacks are read only when a button is clicked or the dialog is cancelled. The show listener
 * reroutes button clicks so that each callback can keep the dialog open by returning false. show
 * adds the fragment to a caller's transaction and commits it.
 */
package com.lorvetix.supporting_modules.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.behavior.viewBehavior.ButtonBehavior;
import com.lorvetix.behavior.viewBehavior.TextViewBehavior;

public class MessageAlertDialog extends DialogFragment {
    /**
     * Body text used when no custom view is set; only its getText() is read, into the
     * AlertDialog's message.
     */
    private TextViewBehavior Message;
    /**
     * Which buttons onCreateDialog adds to the builder; a button whose flag is false is never
     * added, and every constructor turns the positive one on.
     */
    private boolean NegativeButton;
    private boolean NeutralButton;
    private boolean PositiveButton;
    private String PositiveButtonText;
    private String NeutralButtonText;
    private String NegativeButtonText;
    /**
     * Click handlers, where a null callback means the button just dismisses. They are read at
     * click time, so changing them after the dialog is shown still takes effect.
     */
    private Callback<Boolean, Object> PositiveCallback;
    private Callback<Boolean, Object> NegativeCallback;
    /**
     * Used by onCancel in preference to NegativeCallback.
     */
    private Callback<Boolean, Object> CancelCallback;
    private Callback<Boolean, Object> NeutralCallback;
    private String title;

    /**
     * When set, replaces Message as the dialog body.
     */
    private View customView;
    /**
     * Styles a plain title view, but only while title is null.
     */
    private TextViewBehavior titleBehavior;
    /**
     * Per-button styling by index: 0 positive, 1 negative, 2 neutral. A shorter array or a null
     * entry leaves that button unstyled.
     */
    private ButtonBehavior[] buttonsBehavior;

    /**
     * Positive button only, labelled Ok; the Cancel label is used only if the negative button is
     * later enabled.
     */
    public MessageAlertDialog() {
        PositiveButton = true;
        PositiveButtonText = "Ok";
        NegativeButtonText = "Cancel";
    }

    public MessageAlertDialog(TextViewBehavior Message) {
        this.Message = Message;
        PositiveButton = true;
        PositiveButtonText = "Ok";
        NegativeButtonText = "Cancel";
    }

    /**
     * Wraps the text in a TextViewBehavior and otherwise uses the same defaults as the no-argument
     * constructor.
     */
    public MessageAlertDialog(String Message) {
        this.Message = new TextViewBehavior(Message, 5);
        PositiveButton = true;
        PositiveButtonText = "Ok";
        NegativeButtonText = "Cancel";
    }

    /**
     * A single positive button that runs the callback; the negative flag stays off.
     */
    public MessageAlertDialog(TextViewBehavior Message, Callback<Boolean, Object> PositiveCallback) {
        this.Message = Message;
        this.PositiveCallback = PositiveCallback;
        PositiveButtonText = "Ok";
        NegativeButtonText = "Cancel";

        PositiveButton = true;

        NegativeButton = false;
    }

    public MessageAlertDialog(String Message, Callback<Boolean, Object> PositiveCallback) {
        this.Message = new TextViewBehavior(Message);
        this.PositiveCallback = PositiveCallback;
        PositiveButtonText = "Ok";
        NegativeButtonText = "Cancel";

        PositiveButton = true;
        NegativeButton = false;
    }

    /**
     * Positive and negative buttons. Cancelling also reaches NegativeCallback through onCancel
     * when no cancel callback is set.
     */
    public MessageAlertDialog(TextViewBehavior Message, Callback<Boolean, Object> PositiveCallback, Callback<Boolean, Object> NegativeCallback) {
        this.Message = Message;
        this.PositiveCallback = PositiveCallback;
        this.NegativeCallback = NegativeCallback;
        PositiveButtonText = "Ok";
        NegativeButtonText = "Cancel";

        PositiveButton = true;
        NegativeButton = true;
    }

    public MessageAlertDialog(String Message, Callback<Boolean, Object> PositiveCallback, Callback<Boolean, Object> NegativeCallback) {
        this.Message = new TextViewBehavior(Message);
        this.PositiveCallback = PositiveCallback;
        this.NegativeCallback = NegativeCallback;
        PositiveButtonText = "Ok";
        NegativeButtonText = "Cancel";

        PositiveButton = true;
        NegativeButton = true;
    }
    /**
     * Arguments come in button order positive, neutral, negative; this turns on all three buttons
     * and replaces the default labels.
     */
    public MessageAlertDialog(TextViewBehavior Message, Callback<Boolean, Object> PositiveCallback, Callback<Boolean, Object> NeutralCallback, Callback<Boolean, Object> NegativeCallback) {
        this.Message = Message;
        this.PositiveCallback = PositiveCallback;
        this.NegativeCallback = NegativeCallback;
        this.NeutralCallback = NeutralCallback;
        PositiveButtonText = "yes";
        NeutralButtonText = "RemindMe Later";
        NegativeButtonText = "cancel";

        PositiveButton = true;
        NeutralButton = true;
        NegativeButton = true;
    }

    public MessageAlertDialog(String Message, Callback<Boolean, Object> PositiveCallback, Callback<Boolean, Object> NeutralCallback, Callback<Boolean, Object> NegativeCallback) {
        this.Message = new TextViewBehavior(Message);
        this.PositiveCallback = PositiveCallback;
        this.NegativeCallback = NegativeCallback;
        this.NeutralCallback = NeutralCallback;
        PositiveButtonText = "yes";
        NeutralButtonText = "RemindMe Later";
        NegativeButtonText = "cancel";

        PositiveButton = true;
        NeutralButton = true;
        NegativeButton = true;
    }

    /**
     * Adds the fragment under the tag str and commits, returning the commit identifier.
     * allowStateLoss permits a commit after the activity has saved its state, at the risk that the
     * add is lost if that state is restored.
     */
    public int show(FragmentTransaction transaction, String str, boolean allowStateLoss) {
        transaction.add(this, str);
        if(allowStateLoss)
            return transaction.commitAllowingStateLoss();
        return transaction.commit();
    }

    public String getPositiveButtonText() {
        return PositiveButtonText;
    }

    public MessageAlertDialog setPositiveButtonText(String positiveButtonText) {
        PositiveButtonText = positiveButtonText;
        return this;
    }

    public String getNegativeButtonText() {
        return NegativeButtonText;
    }

    public MessageAlertDialog setNegativeButtonText(String negativeButtonText) {
        NegativeButtonText = negativeButtonText;
        return this;
    }

    /**
     * Prefers CancelCallback and otherwise falls back to NegativeCallback, so cancelling acts like
     * the negative button. The callbacks' return values are ignored here because the dialog is
     * already closing.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        if(CancelCallback == null) {
            if(NegativeCallback != null)
                NegativeCallback.callback();
        }else
            CancelCallback.callback();
    }

    /**
     * Stops the dialog from being cancelled by Back or by a tap outside, repeating what
     * onCreateDialog sets on the builder.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setCancelable(false);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setCancelable(false);
        // A custom view wins over the message; with neither set, the dialog has no body.
        if(customView != null)
            builder.setView(customView);
        else if(Message != null) {
            builder.setMessage(Message.getText());
        }
        // The empty listeners are still needed because AlertDialog shows only buttons given to the
        // builder. Their default handling dismisses the dialog, and the onShow listener replaces
        // it.
        if(PositiveButton)
            builder.setPositiveButton(PositiveButtonText, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                }
            });
        if(NeutralButton)
            builder.setNeutralButton(NeutralButtonText, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                }
            });
        if(NegativeButton)
            builder.setNegativeButton(NegativeButtonText, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                }
            });

        // Create the AlertDialog object and return it

        final AlertDialog alertDialog = builder.create();
        // title is parsed as HTML. On API 24 and later it goes into a custom bold 22sp title view
        // with 23dp left padding; earlier versions use the plain title with the older fromHtml
        // overload.
        if(title != null) {
            if (Build.VERSION.SDK_INT >= 24) {
                TextView textView = new TextView(getActivity());
                textView.setText(Html.fromHtml(title, Html.FROM_HTML_MODE_LEGACY));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
                textView.setTypeface(null, Typeface.BOLD);
                textView.setPadding(Constants.dpToPx(getActivity(), 23), Constants.dpToPx(getActivity(), 10), Constants.dpToPx(getActivity(), 10), Constants.dpToPx(getActivity(), 5));
                alertDialog.setCustomTitle(textView);
            }else
                alertDialog.setTitle(Html.fromHtml(title));
        }else if(titleBehavior != null){
            // The size is set before apply so the behavior can change it, while the padding is set
            // after and so always ends up 10dp.
            TextView titleView = new TextView(getActivity());
            titleView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Constants.dpToPx(getActivity(), 40)));
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            titleBehavior.apply(getActivity(), titleView);
            titleView.setPadding(Constants.dpToPx(getActivity(), 10), Constants.dpToPx(getActivity(), 10), Constants.dpToPx(getActivity(), 10), Constants.dpToPx(getActivity(), 10));
            alertDialog.setCustomTitle(titleView);
        }else
            alertDialog.setTitle(null);
        // The buttons and message view are only reachable once the dialog is shown, so styling and
        // click routing happen here.
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(final DialogInterface dialog) {
                ((TextView)alertDialog.findViewById(android.R.id.message)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                Button positiveButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                positiveButton.setTextColor(Color.parseColor("#4c535e"));
                positiveButton.setAllCaps(false);
                // Replaces the button's dismissing handler. The callback returns null or true to
                // close the dialog and false to keep it open.
                positiveButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(PositiveCallback != null) {
                            Boolean closeDialog = PositiveCallback.callback();
                            if (closeDialog == null || closeDialog)
                                dialog.dismiss();
                        } else
                            dialog.dismiss();
                    }
                });
                // Applied after the default colour and caps so the behavior can override them, but
                // before the 15sp size, which therefore always wins.
                if(buttonsBehavior != null && buttonsBehavior.length > 0 && buttonsBehavior[0] != null)
                    buttonsBehavior[0].apply(getActivity(), positiveButton);
                positiveButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                Button negativeButton = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                negativeButton.setTextColor(Color.parseColor("#4c535e"));
                negativeButton.setAllCaps(false);
                negativeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(NegativeCallback != null) {
                            Boolean closeDialog = NegativeCallback.callback();
                            if (closeDialog == null || closeDialog)
                                dialog.dismiss();
                        } else
                            dialog.dismiss();
                    }
                });
                // Index 1 styles the negative button, even though the four-callback constructors
                // take the neutral callback second.
                if(buttonsBehavior != null && buttonsBehavior.length > 1 && buttonsBehavior[1] != null)
                    buttonsBehavior[1].apply(getActivity(), negativeButton);
                negativeButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                Button neutralButton = alertDialog.getButton(AlertDialog.BUTTON_NEUTRAL);
                neutralButton.setTextColor(Color.parseColor("#4c535e"));
                neutralButton.setAllCaps(false);
                neutralButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(NeutralCallback != null) {
                            Boolean closeDialog = NeutralCallback.callback();
                            if (closeDialog == null || closeDialog)
                                dialog.dismiss();
                        } else
                            dialog.dismiss();
                    }
                });
                // The neutral button gets no fixed text size afterwards, so any size the behavior
                // sets stays.
                if(buttonsBehavior != null && buttonsBehavior.length > 2 && buttonsBehavior[2] != null)
                    buttonsBehavior[2].apply(getActivity(), neutralButton);
            }
        });
        return alertDialog;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Takes precedence over titleBehavior in onCreateDialog and is parsed as HTML.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Sets only the flag; unlike setNegativeCallback, it leaves the label and the callback
     * unchanged.
     */
    public void setNegativeButton(boolean negativeButton) {
        NegativeButton = negativeButton;
    }

    public MessageAlertDialog setPositiveButton(boolean positiveButton) {
        PositiveButton = positiveButton;
        return this;
    }

    /**
     * Does not touch PositiveButton, so a positive button turned off by setPositiveButton stays
     * off.
     */
    public void setPositiveCallback(Callback positiveCallback) {
        PositiveCallback = positiveCallback;
    }

    /**
     * Also enables the negative button, so the callback has a button to run from.
     */
    public void setNegativeCallback(Callback negativeCallback) {
        NegativeCallback = negativeCallback;
        NegativeButton = true;
    }

    public TextViewBehavior getMessage() {
        return Message;
    }

    /**
     * Wraps the text in a ButtonBehavior, which the TextViewBehavior field accepts.
     */
    public void setMessage(String message) {
        Message = new ButtonBehavior(message);
    }

    public void setMessage(TextViewBehavior message) {
        Message = message;
    }

    /**
     * Takes over cancel handling from NegativeCallback; see onCancel.
     */
    public void setCancelCallback(Callback cancelCallback) {
        CancelCallback = cancelCallback;
    }

    /**
     * Sets only the label. The neutral button appears only when NeutralButton is on, and only the
     * four-callback constructors turn it on.
     */
    public MessageAlertDialog setNeutralButtonText(String neutralButtonText) {
        NeutralButtonText = neutralButtonText;
        return this;
    }

    public View getCustomView() {
        return customView;
    }

    public void setCustomView(View customView) {
        this.customView = customView;
    }

    /**
     * Clears title, because a non-null title would otherwise hide this behavior.
     */
    public void setTitleBehavior(TextViewBehavior titleBehavior) {
        this.titleBehavior = titleBehavior;
        this.title = null;
    }

    public void setButtonsBehavior(ButtonBehavior[] buttonsBehavior) {
        this.buttonsBehavior = buttonsBehavior;
    }
}
