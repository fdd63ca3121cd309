/*
 * Builds a header bar from a shared layout into a caller's placeholder view, styles its title,
 * subtitle and main bar through a HeaderBehavior, and hands the left and right button areas to two
 * helper objects. It is a plain class rather than an Android fragment. The constructors only
 * record the behavior, texts and extra buttons and create the helpers; no views exist until one of
 * the onCreateView methods runs. The placement variant also decides whether to put an ad banner
 * into the bar. Listener setters forward to the helpers, while hide, show and getTitleView depend
 * on views built by onCreateView.
 */
package com.lorvetix.supporting_modules.views;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.behavior.appbehavior.HeaderBehavior;
import com.lorvetix.labormedizin_pocket.R;
import com.lorvetix.supporting_modules.adbanner.AdBannerFragment;
import com.lorvetix.supporting_modules.dialog.Callback;

import java.io.File;

public class NavigationBarFragment {

    private final HeaderBehavior behavior;
    private View mainBar;
    private TextView titleView;
    private NavigationLeftButtonsFragment leftButtonsFragment;
    private NavigationRightButtonsFragment rightButtonsFragment;
    private ViewGroup navigationBar;
    /**
     * Optional; when it is null or empty, init shows behavior.getTitle() instead.
     */
    private String titleText;
    /**
     * Optional; a non-empty value is shown under the title and also takes the title off center.
     */
    private String subTitleText;
    private Activity activity;

    /**
     * Every constructor creates both button helpers; only the right helper receives the extra
     * buttons or the expand/collapse button.
     */
    public NavigationBarFragment(HeaderBehavior behavior) {
        this.behavior = behavior;
        rightButtonsFragment = new NavigationRightButtonsFragment(this.behavior);
        leftButtonsFragment = new NavigationLeftButtonsFragment(this.behavior);

    }

    public NavigationBarFragment(HeaderBehavior behavior, View expandCollapseButton) {
        this.behavior = behavior;
        rightButtonsFragment = new NavigationRightButtonsFragment(this.behavior, expandCollapseButton);
        leftButtonsFragment = new NavigationLeftButtonsFragment(this.behavior);

    }

    public NavigationBarFragment(HeaderBehavior behavior, String titleText, View... buttons) {
        this.behavior = behavior;
        this.titleText = titleText;
        rightButtonsFragment = new NavigationRightButtonsFragment(this.behavior, buttons);
        leftButtonsFragment = new NavigationLeftButtonsFragment(this.behavior);
    }

    public NavigationBarFragment(HeaderBehavior behavior, String titleText) {
        this.behavior = behavior;
        this.titleText = titleText;

        rightButtonsFragment = new NavigationRightButtonsFragment(this.behavior);
        leftButtonsFragment = new NavigationLeftButtonsFragment(this.behavior);
    }

    public NavigationBarFragment(HeaderBehavior behavior, String titleText, String subTitleText, View... buttons) {
        this.behavior = behavior;
        this.titleText = titleText;
        this.subTitleText = subTitleText;
        rightButtonsFragment = new NavigationRightButtonsFragment(this.behavior, buttons);
        leftButtonsFragment = new NavigationLeftButtonsFragment(this.behavior);
    }

    public void onCreateView(final Activity activity, View view, int placeholderLayoutId) {
        // The view found under this id must be a ViewGroup, or the cast throws.
        final ViewGroup placeholder = (ViewGroup) view.findViewById(placeholderLayoutId);

        onCreateView(activity, placeholder);
    }

    public void onCreateView(final Activity activity, View view, int placeholderLayoutId, String placement) {
        // Stored first because createNavBar passes the field, not a parameter, to onAttach and
        // uses it to get the inflater.
        this.activity = activity;
        final ViewGroup placeholder = (ViewGroup) view.findViewById(placeholderLayoutId);

        final View adBanner = createNavBar(placeholder);

        // If the in-house banner file exists, the banner is placed at once; otherwise the ad count
        // for the top position is requested, and the banner is placed only when the first value
        // returned is above zero.
        if (new File(Constants.getAdBannerInHouseFilePath((AppCompatActivity) activity)).exists()) {
            putAdBanner(activity, adBanner.getId(), placement);
        } else {
            AdBannerFragment.getInstance(false, "", "", "", activity);
            AdBannerFragment.getAdCount("top", activity, new Callback<Object, Integer>() {
                @Override
                public Object callback(final Integer... value) {
                    if (value[0] > 0) {
                        putAdBanner(activity, adBanner.getId(), placement);
                    }

                    return null;
                }
            }, placement);
        }
    }

    public void onCreateView(final Activity activity, ViewGroup placeholder) {
        final ViewGroup root;

        // Clearing first means a second call replaces the bar instead of stacking another one.
        placeholder.removeAllViews();

        onAttach(activity);
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The bar is inflated detached, filled by init and the button helpers, and only then
        // added, so the placeholder always receives a complete bar.
        root = (ViewGroup) inflater.inflate(R.layout.layout_navigation_bar_common, placeholder, false);
        init(root);
        onViewCreated(root);
        placeholder.addView(root);
    }

    /**
     * Repeats the steps of onCreateView with a placeholder, but uses the stored activity and
     * returns the root, whose id then serves as the banner container.
     */
    private View createNavBar(ViewGroup placeholder) {
        final ViewGroup root;

        placeholder.removeAllViews();

        onAttach(activity);
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        root = (ViewGroup) inflater.inflate(R.layout.layout_navigation_bar_common, placeholder, false);
        init(root);
        onViewCreated(root);
        placeholder.addView(root);

        return root;
    }

    private void putAdBanner(final Activity activity, int adBannerId, String placement) {
        FragmentManager fragmentManager = activity.getFragmentManager();
        AdBannerFragment adBannerFragment = AdBannerFragment.getInstance(false, "top", placement, null, activity);
        // commitAllowingStateLoss does not throw when the activity has already saved its state; a
        // banner placed after that point can be lost when the activity is restored.
        fragmentManager.beginTransaction().replace(adBannerId, adBannerFragment).commitAllowingStateLoss();
    }

    /**
     * navigationBar is set when the bar is inflated, so hide and show do nothing before that.
     */
    public void hide() {
        if (navigationBar != null)
            navigationBar.setVisibility(View.GONE);
    }

    public void show() {
        if (navigationBar != null)
            navigationBar.setVisibility(View.VISIBLE);
    }

    private void init(View view) {
        // The root is kept as navigationBar, which is the view that hide and show toggle.
        navigationBar = (ViewGroup) view;
        mainBar = view.findViewById(R.id.layoutMainBar);
        titleView = (TextView) view.findViewById(R.id.textHeader);
        TextView subTitle = (TextView) view.findViewById(R.id.textSubHeader);

        if (titleText != null && !titleText.equals("")) {
            behavior.getNavigationBarTitle().setText(titleText).apply(view.getContext(), titleView);
        } else {
            behavior.getNavigationBarTitle().setText(behavior.getTitle()).apply(view.getContext(), titleView);
        }

        if (subTitleText != null && subTitleText.length() > 0) {
            behavior.getNavigationBarSubTitle().setText(subTitleText).apply(view.getContext(), subTitle);

            RelativeLayout.LayoutParams mainTitleLayoutParams = (RelativeLayout.LayoutParams) titleView.getLayoutParams();
            // Passing 0 removes the CENTER_IN_PARENT rule so the title is no longer centered; the
            // title and the subtitle both get a 5dp left margin and 2dp on the other sides.
            mainTitleLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, 0);

            mainTitleLayoutParams.setMargins(Constants.dpToPx(view.getContext(), 5), Constants.dpToPx(view.getContext(), 2), Constants.dpToPx(view.getContext(), 2), Constants.dpToPx(view.getContext(), 2));

            RelativeLayout.LayoutParams subTitleLayoutParams = (RelativeLayout.LayoutParams) subTitle.getLayoutParams();
            subTitleLayoutParams.setMargins(Constants.dpToPx(view.getContext(), 5), Constants.dpToPx(view.getContext(), 2), Constants.dpToPx(view.getContext(), 2), Constants.dpToPx(view.getContext(), 2));
        }

        // Posted so it runs after layout, when titleView has a measured width.
        titleView.post(new Runnable() {
            @Override
            public void run() {
                int desiredWidth = titleView.getWidth();

                // Cloning textView paint as we don't want to mess up it
                Paint textViewPaint = new Paint(titleView.getPaint());

                float textSize;

                // Each pass records the current size and then shrinks the copy by one pixel. The
                // loop ends once half the text width fits the view width, or after the first pass
                // if the width is 0. The size applied is the recorded one, one pixel above the
                // first size that passed. Example: at width 200, with text measuring 12.5 pixels
                // per pixel of size and a start size of 40, the loop stops when testing 32 (half
                // width 200) and applies 33.
                do {
                    textSize = textViewPaint.getTextSize();
                    textViewPaint.setTextSize(textSize - 1);
                } while (titleView.getWidth() > 0 && textViewPaint.measureText(titleView.getText().toString()) / 2 > desiredWidth);

                titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            }
        });

        behavior.getMainNavBar().apply(view.getContext(), mainBar);
    }

    public View getMainBar() {
        return mainBar;
    }

    /**
     * Replacing mainBar or the title view later does not re-run the styling done in init.
     */
    public void setMainBar(View mainBar) {
        this.mainBar = mainBar;
    }

    public void setTitle(TextView title) {
        this.titleView = title;
    }

    private void onViewCreated(ViewGroup root) {
        // Uses the stored activity, so onAttach must have run first, as it does in both build
        // paths.
        rightButtonsFragment.onCreateView(activity, (ViewGroup) root.findViewById(R.id.layoutNavRight));
        leftButtonsFragment.onCreateView(activity, (ViewGroup) root.findViewById(R.id.layoutNavLeft));
    }

    private void onAttach(Activity activity) {
        this.activity = activity;
    }

    public void setExpandCollaseClickListener(View.OnClickListener listener) {

        rightButtonsFragment.setExpandCollapseClickListener(listener);
    }


    public void setBackListener(final View.OnClickListener listener) {
        leftButtonsFragment.setBackToNewsTocClickListenerClickListener(listener);
    }

    /**
     * Only forwards the listener; when it is attached to a button is decided by the right buttons
     * helper.
     */
    public void setFlipClickListener(final View.OnClickListener listener) {
        rightButtonsFragment.setFlipClickListener(listener);
    }

    public NavigationLeftButtonsFragment getLeftButtonsFragment() {
        return leftButtonsFragment;
    }

    /**
     * A replaced helper gets views only on the next onCreateView call; a bar that is already built
     * keeps the buttons the previous helper created.
     */
    public void setLeftButtonsFragment(NavigationLeftButtonsFragment navigationLeftButtonsFragment) {
        this.leftButtonsFragment = navigationLeftButtonsFragment;
    }

    public NavigationRightButtonsFragment getRightButtonsFragment() {
        return rightButtonsFragment;
    }

    public void setRightButtonsFragment(NavigationRightButtonsFragment navigationRightButtonsFragment) {
        this.rightButtonsFragment = navigationRightButtonsFragment;
    }

    public TextView getTitleView() {
        return titleView;
    }

    public void setTitleView(TextView titleView) {
        this.titleView = titleView;
    }

}
