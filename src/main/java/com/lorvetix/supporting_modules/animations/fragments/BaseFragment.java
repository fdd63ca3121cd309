/*
 * Serves as the base for fragments that slide in and out, paint a background and report their
 * lifecycle to the hosting activity. onAttach takes the host as four listener types, and the
 * animation, view-creation, start and stop callbacks forward events to it. onViewCreated picks the
 * background in a fixed order: an explicit color from setBackgroudColor, then an image from
 * setBackgroundImage or from the design information for the current orientation, then the design's
 * gradient color. onConfigurationChanged repeats the color and image part of that choice on the
 * kept view. It therefore relies on the view, bitmap holder and AppCommonUI that onViewCreated
 * stored.
 */
package com.lorvetix.supporting_modules.animations.fragments;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.lorvetix.behavior.appbehavior.AppCommonUI;
import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.labormedizin_pocket.AppResumeListener;
import com.lorvetix.labormedizin_pocket.R;
import com.lorvetix.supporting_modules.dataholders.BitmapsHolder;
import com.lorvetix.supporting_modules.dialog.Callback;
import com.lorvetix.supporting_modules.graphics.ResourceManager;
import com.lorvetix.tablet_view.AppViewType;

import java.io.File;

public abstract class BaseFragment extends Fragment {

    /**
     * A view whose tag's string equals this value keeps its own background in onViewCreated when
     * no image applies, because the design gradient is not set on it.
     */
    protected static final String BACKGROUND_TAG = "viewBackgroundImg";
    private BitmapsHolder bitmapHolder;
    /**
     * Holds either a path to an existing file or a name resolved against the images folders; null
     * means look it up from the design information, and an empty string means no image.
     */
    private String backgroundImage;

    /**
     * This and the other listener fields all refer to the same host object, assigned in onAttach.
     */
    private FragmentChange fragmentChangeListener;
    /**
     * Root view saved by onViewCreated and reused by onConfigurationChanged and
     * setBackGroundColorFromAppCommonUI; it is null before onViewCreated.
     */
    private View view;
    private Animator.AnimatorListener animatorListener;
    /**
     * When non-empty, overrides any image: onViewCreated paints its first entry as a flat color,
     * while onConfigurationChanged builds a gradient from the whole array.
     */
    private int[] backgroudColor;
    private FragmentStopListener fragmentStopListener;
    private AppResumeListener appResumeListener;
    private AppCommonUI appCommonUI;

    /**
     * The host must implement Animator.AnimatorListener, FragmentChange, AppResumeListener and
     * FragmentStopListener, otherwise these casts throw ClassCastException and attaching fails.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        animatorListener = (Animator.AnimatorListener) context;
        fragmentChangeListener = (FragmentChange) context;
        appResumeListener = (AppResumeListener) context;
        fragmentStopListener = (FragmentStopListener) context;
    }

    /**
     * Assigns the same four listeners from the activity, so they are set whichever attach callback
     * the platform delivers.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        animatorListener = (Animator.AnimatorListener) activity;
        fragmentChangeListener = (FragmentChange) activity;
        appResumeListener = (AppResumeListener) activity;
        fragmentStopListener = (FragmentStopListener) activity;
    }

    /**
     * An animation passed by the transaction wins; without one, exit uses R.animator.slide_in_left
     * and enter uses R.animator.slide_out_left. Either way the animator forwards every start, end,
     * cancel and repeat event to the host, so onAttach must have run first.
     */
    @Override
    public android.animation.Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {
        android.animation.Animator anim;

        if(nextAnim != 0) {
            anim = AnimatorInflater.loadAnimator(getActivity(), nextAnim);

        } else {
            if (!enter) {
                anim = AnimatorInflater.loadAnimator(getActivity(), R.animator.slide_in_left);
            } else {
                anim = AnimatorInflater.loadAnimator(getActivity(), R.animator.slide_out_left);
            }
        }

        anim.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(android.animation.Animator arg0) {
                animatorListener.onAnimationStart(arg0);
            }

            @Override
            public void onAnimationEnd(android.animation.Animator animation) {
                animatorListener.onAnimationEnd(animation);
            }

            @Override
            public void onAnimationCancel(android.animation.Animator arg0) {
                animatorListener.onAnimationCancel(arg0);
            }

            @Override
            public void onAnimationRepeat(android.animation.Animator arg0) {
                animatorListener.onAnimationRepeat(arg0);
            }

        });

        return anim;
    }

    /**
     * Stores the view and fetches the helpers before any branch, because the later background
     * methods use them. Each path makes exactly one onFragmentChange call.
     */
    @Override
    public void onViewCreated(final View view, Bundle savedInstance) {
        super.onViewCreated(view, savedInstance);

        this.view = view;

        bitmapHolder  = BitmapsHolder.findOrCreateBitmapHolder(getActivity());
        appCommonUI = AppCommonUI.getInstance(getActivity());
        // Only the first entry of an explicit color array is used here, and this path returns
        // early after telling the host of the fragment change.
        if(backgroudColor != null && backgroudColor.length > 0) {
            view.setBackground(new ColorDrawable(backgroudColor[0]));
            fragmentChangeListener.onFragmentChange();
            return;
        } else {

            // The design lookup runs only while no name is held; once filled, the same image is
            // kept, including on later configuration changes.
            if(backgroundImage == null) {
                backgroundImage = appCommonUI.getDesignInformation().getBackgroundImage(getResources().getConfiguration().orientation);

            } else {
                if(backgroundImage.length() == 0)
                    backgroundImage = null;
            }

            // Example: for "bg.png" that is not an existing file, the pharma home view folder is
            // checked first; if pharma folder/bg.png exists it is used, otherwise the common
            // folder path is used without checking it. The isAdded test skips images when the
            // fragment is no longer attached to its activity.
            if (backgroundImage != null && isAdded()) {
                if(new File(backgroundImage).exists())
                    bitmapHolder.setBitmapWithoutBound(view, backgroundImage);
                else if(!new File((Constants.getPharmaHomeViewImagesPath((AppCompatActivity) getActivity()) + "/" + backgroundImage)).exists()){
                    bitmapHolder.setBitmapWithoutBound(view, Constants.getCommonImagesPath((AppCompatActivity) getActivity()) + "/" + backgroundImage);
                }else{
                    bitmapHolder.setBitmapWithoutBound(view, Constants.getPharmaHomeViewImagesPath((AppCompatActivity) getActivity()) + "/" + backgroundImage);

                }

            }
            else if(view.getTag() == null || !view.getTag().toString().equals(BACKGROUND_TAG)) {

                // Falls back to the design color as a gradient only for views not tagged with
                // BACKGROUND_TAG.
                ResourceManager.setDrawable(view, ResourceManager.createGradientDrawable(appCommonUI.getDesignInformation().getBackgroundColor()));
            }

        }
        // Reached here only when no explicit color was set.
        fragmentChangeListener.onFragmentChange();
    }

    /**
     * Repaints the saved view with the design color gradient; it works only after onViewCreated
     * has stored the view and AppCommonUI.
     */
    protected void setBackGroundColorFromAppCommonUI() {
        ResourceManager.setDrawable(view, ResourceManager.createGradientDrawable(appCommonUI.getDesignInformation().getBackgroundColor()));
    }

    /**
     * Does not signal onFragmentChange and has no gradient fallback when no image is found. Phones
     * are held in portrait both before and after the background is redrawn, while tablets may
     * rotate.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (!AppViewType.getInstance(getActivity()).isTablet(getActivity())) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // Unlike onViewCreated, a color array here becomes a gradient, and the image step below
        // still runs if backgroundImage is already set.
        if(backgroudColor != null && backgroudColor.length > 0) {
            ResourceManager.setDrawable(view, ResourceManager.createGradientDrawable(backgroudColor));
        } else {
            if(backgroundImage == null) {
                backgroundImage = appCommonUI.getDesignInformation().getBackgroundImage(getResources().getConfiguration().orientation);

            } else {
                if(backgroundImage.length() == 0)
                    backgroundImage = null;
            }


        }

        // An existing absolute path is used as is; other names are joined to the pharma or common
        // images folder.
        if (backgroundImage != null) {
            if(new File(backgroundImage).exists()) {
                bitmapHolder.setBitmapWithoutBound(view, backgroundImage);
            }
            else if(!new File(Constants.getPharmaHomeViewImagesPath((AppCompatActivity) getActivity())+"/"+backgroundImage).exists()) {
                bitmapHolder.setBitmapWithoutBound(view, Constants.getCommonImagesPath((AppCompatActivity) getActivity())+"/"+backgroundImage);
            }
            else {
                bitmapHolder.setBitmapWithoutBound(view, Constants.getPharmaHomeViewImagesPath((AppCompatActivity) getActivity())+"/"+backgroundImage);
            }
        }

        if (!AppViewType.getInstance(getActivity().getApplicationContext()).isTablet(getActivity())) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * The host is told of the resume before the platform's start work runs.
     */
    @Override
    public void onStart() {
        appResumeListener.onAppResume();
        super.onStart();
    }

    /**
     * Stop is reported to the host after the platform has stopped the fragment.
     */
    @Override
    public void onStop() {
        super.onStop();
        fragmentStopListener.onFragmentStop();
    }

    protected void setOnAnimationEnd(Callback callback) {

    }


    public String getBackgroundImage() {
        return backgroundImage;
    }

    /**
     * Takes effect only if called before onViewCreated; an empty string suppresses the image, and
     * null lets the design information choose.
     */
    protected void setBackgroundImage(String backgroundImage) {
        this.backgroundImage = backgroundImage;
    }

    /**
     * Must be set before onViewCreated; a non-empty array there skips both images and the design
     * gradient.
     */
    protected void setBackgroudColor(int[] backgroudColor) {
        this.backgroudColor = backgroudColor;
    }

    public abstract void saveInHistory();

    /**
     * Implemented by the host activity and called from onStop.
     */
    public interface FragmentStopListener{
        void onFragmentStop();
    }
}
