package com.lorvetix.supporting_modules.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvetix.behavior.viewBehavior.CheckBoxBehavior;
import com.lorvetix.behavior.viewBehavior.TextViewBehavior;
import com.lorvetix.supporting_modules.graphics.ResourceManager;

/**
 * Alert dialog whose body is built from the behavioural file: an HTML page and/or a styled
 * message, an extra view and a check box (hidden unless a check box behaviour is given). A view
 * given through setView replaces that body.
 */
public class CustomDialog extends AlertDialog {

    private final Context context;
    private boolean contentAsHtml;
    private boolean contentAsText;
    private String htmlPage;
    private TextViewBehavior messageBehaviour;
    private View additionalView;
    private CheckBoxBehavior checkBoxBehavior;
    private CompoundButton.OnCheckedChangeListener checkedChangedListener;
    private CheckBox checkBoxView;
    private boolean hasOwnView;

    public CustomDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void setView(View view) {
        hasOwnView = true;
        super.setView(view);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (!hasOwnView) {
            super.setView(createContent());
        }
        super.onCreate(savedInstanceState);
    }

    private View createContent() {
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
        content.setPadding(padding, padding, padding, padding);

        if (contentAsHtml && htmlPage != null) {
            WebView webView = new WebView(context);
            webView.getSettings().setAllowFileAccess(true);
            webView.loadUrl(htmlPage);
            content.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        }
        if (contentAsText && messageBehaviour != null) {
            TextView message = new TextView(context);
            content.addView(message);
            messageBehaviour.apply(context, message);
        }
        if (additionalView != null) {
            content.addView(additionalView);
        }
        checkBoxView = new CheckBox(context);
        content.addView(checkBoxView);
        applyCheckBoxBehavior();
        if (checkedChangedListener != null) {
            checkBoxView.setOnCheckedChangeListener(checkedChangedListener);
        }
        return content;
    }

    private void applyCheckBoxBehavior() {
        if (checkBoxBehavior != null) {
            checkBoxBehavior.apply(context, checkBoxView);
        } else {
            checkBoxView.setVisibility(View.GONE);
        }
    }

    public void setContentAsHtml(boolean contentAsHtml) {
        this.contentAsHtml = contentAsHtml;
    }

    public void setContentAsText(boolean contentAsText) {
        this.contentAsText = contentAsText;
    }

    public void setHtmlPage(String htmlPage) {
        this.htmlPage = htmlPage;
    }

    public void setMessageBehaviour(TextViewBehavior messageBehaviour) {
        this.messageBehaviour = messageBehaviour;
    }

    public void setAdditionalView(View additionalView) {
        this.additionalView = additionalView;
    }

    public void setBgColor(int[] bgColor) {
        if (bgColor != null && bgColor.length > 0) {
            getWindow().setBackgroundDrawable(ResourceManager.createGradientDrawable(bgColor));
        }
    }

    public CheckBoxBehavior getCheckBoxBehavior() {
        return checkBoxBehavior;
    }

    /**
     * Applied at once when the dialog is already shown.
     */
    public void setCheckBoxBehavior(CheckBoxBehavior checkBoxBehavior) {
        this.checkBoxBehavior = checkBoxBehavior;
        if (checkBoxView != null) {
            applyCheckBoxBehavior();
        }
    }

    public CheckBox getCheckBoxView() {
        return checkBoxView;
    }

    public void setCheckedChangedListener(CompoundButton.OnCheckedChangeListener checkedChangedListener) {
        this.checkedChangedListener = checkedChangedListener;
        if (checkBoxView != null) {
            checkBoxView.setOnCheckedChangeListener(checkedChangedListener);
        }
    }
}
