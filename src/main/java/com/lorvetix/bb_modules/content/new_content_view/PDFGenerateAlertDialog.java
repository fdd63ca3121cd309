/*
 * Builds a dialog that collects free text and offers four actions, laid out as two rows of two
 * buttons under a message and an input box. The constructor fetches the configured PDF-generation
 * dialog behavior and builds the custom view once, so the texts, styles and input box exist before
 * any other method runs. Callers wire actions either to the host dialog's own positive and
 * negative buttons through setCallbacks, or to the four custom buttons through setButtonCallbacks.
 * show and dismiss pass through to the host dialog, and getInputText reads what the user typed.
 */
package com.lorvetix.bb_modules.content.new_content_view;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.behavior.appbehavior.ImpfcheckModuleBehavior;
import com.lorvetix.supporting_modules.dialog.Callback;
import com.lorvetix.supporting_modules.dialog.MessageAlertDialog;

class PDFGenerateAlertDialog {

    /**
     * Source of every text and style here. Its button array must hold at least four entries, which
     * createCustomView reads at indexes 0 to 3 for the send PDF, text email, print and cancel
     * buttons.
     */
    private final ImpfcheckModuleBehavior beh;
    private final AppCompatActivity activity;
    private final MessageAlertDialog dialog;
    /**
     * Assigned inside createCustomView, which the constructor calls, so it is set before
     * getInputText can run.
     */
    private EditText editText;

    public PDFGenerateAlertDialog(Activity activity) {
        this.activity = (AppCompatActivity) activity;
        beh = ImpfcheckModuleBehavior.getInstance(activity.getApplicationContext());
        // Created with an empty string, and all visible content comes from the custom view set on
        // the next line.
        dialog = new MessageAlertDialog("");
        dialog.setCustomView(createCustomView());
    }

    /**
     * Texts for the host buttons come from entries 0 and 1, the same texts the first custom row
     * shows.
     */
    public void setCallbacks(Callback posCallback, Callback negCallback){
        dialog.setPositiveCallback(posCallback);
        dialog.setNegativeCallback(negCallback);
        dialog.setPositiveButtonText(beh.getPdfGenerationDialog().getButtons()[0].getText());
        dialog.setNegativeButtonText(beh.getPdfGenerationDialog().getButtons()[1].getText());
    }

    public void setButtonCallbacks(final Callback sendPdfButtonCallback, final Callback sendTextEmailButtonCallback, final Callback printPdfButtonCallback, final Callback cancelButtonCallback){
        // Each custom button is found by the Integer tag createCustomView gave it, 1 to 4. If a
        // tag were missing, findViewWithTag would return null and the setOnClickListener call
        // would throw.
        dialog.setPositiveButton(false);
        dialog.setNegativeButton(false);
        (dialog.getCustomView().findViewWithTag(1)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Callbacks are called with no arguments. The click listener does not dismiss the
                // dialog itself, so closing is left to the callback or to dismiss().
                sendPdfButtonCallback.callback();
            }
        });
        (dialog.getCustomView().findViewWithTag(2)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendTextEmailButtonCallback.callback();
            }
        });
        (dialog.getCustomView().findViewWithTag(3)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                printPdfButtonCallback.callback();
            }
        });
        (dialog.getCustomView().findViewWithTag(4)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelButtonCallback.callback();
            }
        });
    }

    public void show() {
        // Opens a new transaction on the activity's platform FragmentManager each time it is
        // called.
        dialog.show(activity.getFragmentManager().beginTransaction(), "", true);
    }

    public void dismiss() {
        dialog.dismiss();
    }

    /**
     * Child order is message, input box, a spacer and then the two button rows. Tags 1 to 4 on the
     * buttons are the lookup keys that setButtonCallbacks depends on.
     */
    private View createCustomView(){
        LinearLayout.LayoutParams params;
        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout parentLayout = new LinearLayout(activity);
        parentLayout.setLayoutParams(params);
        parentLayout.setOrientation(LinearLayout.VERTICAL);
        parentLayout.setPadding(Constants.dpToPx(activity, 10), Constants.dpToPx(activity, 10), Constants.dpToPx(activity, 10), Constants.dpToPx(activity, 10));
        LinearLayout.LayoutParams params1;
        params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout subLayout1 = new LinearLayout(activity);
        subLayout1.setLayoutParams(params1);
        subLayout1.setOrientation(LinearLayout.HORIZONTAL);
        subLayout1.setWeightSum(1);
        // Bottom padding here and top padding on subLayout2 are both 1dp, so the two button rows
        // sit 2dp apart while the outer edges get 10dp.
        subLayout1.setPadding(Constants.dpToPx(activity, 10), Constants.dpToPx(activity, 10), Constants.dpToPx(activity, 10), Constants.dpToPx(activity, 1));

        Button pdfSendButton = new Button(activity);
        pdfSendButton.setTag(1);
        pdfSendButton.setAllCaps(false);
        pdfSendButton.setLayoutParams(params);
        pdfSendButton.setText(beh.getPdfGenerationDialog().getButtons()[0].getText());
        beh.getPdfGenerationDialog().getButtons()[0].apply(activity, pdfSendButton);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) pdfSendButton.getLayoutParams();
        // Two buttons at weight 0.5 in a row with weightSum 1 each take half of the row's width.
        layoutParams.weight = 0.5f;
        layoutParams.setMargins(0, 0, 3, 0);
        pdfSendButton.setLayoutParams(layoutParams);

        Button textEmailSendButton = new Button(activity);
        textEmailSendButton.setTag(2);
        textEmailSendButton.setAllCaps(false);
        textEmailSendButton.setLayoutParams(params);
        textEmailSendButton.setText(beh.getPdfGenerationDialog().getButtons()[1].getText());
        beh.getPdfGenerationDialog().getButtons()[1].apply(activity, textEmailSendButton);
        layoutParams = (LinearLayout.LayoutParams) pdfSendButton.getLayoutParams();
        layoutParams.weight = 0.5f;
        layoutParams.setMargins(3, 0, 0, 0);
        textEmailSendButton.setLayoutParams(layoutParams);

        LinearLayout.LayoutParams params2;
        params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout subLayout2 = new LinearLayout(activity);
        subLayout2.setLayoutParams(params2);
        subLayout2.setOrientation(LinearLayout.HORIZONTAL);
        subLayout2.setWeightSum(1);
        subLayout2.setPadding(Constants.dpToPx(activity, 10), Constants.dpToPx(activity, 1), Constants.dpToPx(activity, 10), Constants.dpToPx(activity, 10));

        Button printButton = new Button(activity);
        printButton.setTag(3);
        printButton.setAllCaps(false);
        printButton.setLayoutParams(params);
        printButton.setText(beh.getPdfGenerationDialog().getButtons()[2].getText());
        layoutParams = (LinearLayout.LayoutParams) printButton.getLayoutParams();
        layoutParams.weight = 0.5f;
        printButton.setLayoutParams(layoutParams);
        beh.getPdfGenerationDialog().getButtons()[2].apply(activity, printButton);

        Button cancelButton = new Button(activity);
        cancelButton.setTag(4);
        cancelButton.setAllCaps(false);
        cancelButton.setLayoutParams(params);
        cancelButton.setText(beh.getPdfGenerationDialog().getButtons()[3].getText());
        layoutParams = (LinearLayout.LayoutParams) cancelButton.getLayoutParams();
        layoutParams.weight = 0.5f;
        cancelButton.setLayoutParams(layoutParams);
        beh.getPdfGenerationDialog().getButtons()[3].apply(activity, cancelButton);


        TextView messageText = new TextView(activity);
        messageText.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        beh.getPdfGenerationDialog().getMessage().apply(activity, messageText);

        editText = new EditText(activity);
        // At least five lines tall so the input box looks like a text area even when empty, and
        // the size 15 is in sp.
        editText.setMinLines(5);
        editText.setTextSize(15);
        editText.setSelection(0);
        LinearLayout.LayoutParams layoutParamsEdit = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        editText.setLayoutParams(layoutParamsEdit);
        beh.getPdfGenerationDialog().getInputBoxBehavior().apply(activity, editText);


        parentLayout.addView(messageText);
        parentLayout.addView(editText);

        LinearLayout.LayoutParams paramsMarginTop;
        // The height of 15 is in raw pixels, not dp, so the gap under the input box shrinks on
        // denser screens.
        paramsMarginTop = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 15);
        View view = new View(activity);
        view.setLayoutParams(paramsMarginTop);

        parentLayout.addView(view);

        subLayout1.addView(pdfSendButton);
        subLayout1.addView(textEmailSendButton);
        subLayout2.addView(printButton);
        subLayout2.addView(cancelButton);

        parentLayout.addView(subLayout1);
        parentLayout.addView(subLayout2);


        return parentLayout;
    }

    public String getInputText() {
        // Returns the current text at call time, which is an empty string if the user typed
        // nothing.
        return editText.getText().toString();
    }


}
