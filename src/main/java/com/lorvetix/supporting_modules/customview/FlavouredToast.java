/*
 * Shows a short message in a rounded, slightly transparent box laid over the activity's content,
 * much like a toast. The box is built and attached only on the first show call. Later calls
 * reapply the text style and make it visible again, and dismiss hides it without removing it. The
 * colour setters only store values, which are used when the box is built.
 */
package com.lorvetix.supporting_modules.customview;

import android.app.Activity;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvetix.behavior.viewBehavior.TextViewBehavior;
import com.lorvetix.supporting_modules.graphics.ResourceManager;
import com.lorvetix.tablet_view.AppViewType;

public class FlavouredToast extends RelativeLayout {

    private final Activity context;
    private boolean initialized;
    private TextView textView;
    private int backgroundColor;
    private int textColor;
    private View parentView;

    public FlavouredToast(Activity context,  View parentView) {
        super(context);
        this.context = context;
        this.parentView = parentView;
        init();
    }

    private void init() {
        textView = new TextView(context);
        backgroundColor = Color.BLACK;
        textColor = Color.WHITE;
    }

    /**
     * Runs once, from the first show. The text is centred inside this layout with a 5dp margin
     * converted to pixels (10 px at a display density of 2) before the box is placed.
     */
    private void make(int topmargin) {

        RelativeLayout.LayoutParams lParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lParams.addRule(CENTER_IN_PARENT);
        int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics());
        lParams.setMargins(margin, margin, margin, margin);
        textView.setGravity(Gravity.CENTER_HORIZONTAL);
        addView(textView, lParams);

        //set shape and its properties
        ResourceManager.setDrawable(this, ResourceManager.createRectangleShape(new int[]{backgroundColor},
                new int[]{3, Color.parseColor("#333343")}, 30));
        setAlpha(0.9f);

        //setting layout params

        ViewGroup viewGroup = (ViewGroup) context.findViewById(android.R.id.content);
        lParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The box is added to the last child of the activity's content frame, which must be a
        // ViewGroup; bringToFront then draws it above that child's other views.
        ViewGroup viewGroupChild = (ViewGroup) viewGroup.getChildAt(viewGroup.getChildCount() - 1);
        // In tablet mode the box is pinned to the right edge, otherwise centred horizontally; in
        // both cases it is centred vertically.
        if (AppViewType.getInstance(context).isTabletModeActivated()) {
            lParams.addRule(ALIGN_PARENT_RIGHT);
        } else {
            lParams.addRule(CENTER_HORIZONTAL);
        }

        lParams.addRule(CENTER_VERTICAL);
        lParams.topMargin = topmargin;
        // The width is copied from parentView at the moment of the first show and is not updated
        // afterwards, and the same holds for topmargin.
        lParams.width = parentView.getWidth();
        viewGroupChild.addView(this, lParams);
        bringToFront();
        textView.setTextColor(textColor);
        initialized = true;
    }

    public void setTextSize(int textSize) {
        textView.setTextSize(textSize);
    }


    public void show(TextViewBehavior textViewBehavior, int topMargin) {
        textViewBehavior.apply(context, textView);
        if (!initialized) {
            make(topMargin);
            setVisibility(View.VISIBLE);
        } else {
            setVisibility(View.VISIBLE);
        }

    }

    public void setTextGravity(int gravity) {
        textView.setGravity(gravity);
    }


    public void dismiss() {
        setVisibility(View.GONE);
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    /**
     * Only stores the colour: the background shape is drawn from this value in make, so a change
     * after the first show has no visible effect. setTextColor below behaves the same way.
     */
    @Override
    public void setBackgroundColor(int color) {
        backgroundColor = color;
    }

    public void setTextColor(int color) {
        textColor = color;
    }

}
