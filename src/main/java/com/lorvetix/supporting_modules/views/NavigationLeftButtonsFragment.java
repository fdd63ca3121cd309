/*
 * Builds the left-hand strip of a header bar from a HeaderBehavior. onCreateView casts the
 * activity to OnLoadFragment, inflates a layout and lets init fill it. init adds one ImageView per
 * left entry, styled by that entry's ImageButtonBehavior and wired either to a listener held here
 * or, through apply, to the OnLoadFragment. It then appends invisible 40dp placeholders whose
 * count comes from the right-side entries. Listeners and the back-button flag are read only inside
 * onCreateView, so they must be set before it runs.
 */
package com.lorvetix.supporting_modules.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.behavior.appbehavior.HeaderBehavior;
import com.lorvetix.behavior.viewBehavior.ImageButtonBehavior;
import com.lorvetix.labormedizin_pocket.R;
import com.lorvetix.supporting_modules.dataholders.BitmapsHolder;
import com.lorvetix.supporting_modules.modules.OnLoadFragment;

public class NavigationLeftButtonsFragment {

	private Activity activity;
	/**
	 * When false, entries named "back" or "infoViewBack" still get an ImageView slot, but nothing
	 * is applied to it, so it shows no image and has no click listener.
	 */
	private boolean backButton = true;

	private View.OnClickListener refreshClickListener;
	private View.OnClickListener heuteClickListener;
	private View.OnClickListener backToNewsTocClickListener;
	private OnLoadFragment loadFragment;
	private final HeaderBehavior behavior;


	public NavigationLeftButtonsFragment(HeaderBehavior headerBehavior) {

		this.behavior = headerBehavior;

	}

	public void onCreateView(Activity activity, ViewGroup rootView) {

		// Order matters here: the cast in onAttach throws ClassCastException unless the activity
		// implements OnLoadFragment, and the activity field must be set before init, which creates
		// each ImageView with it.
		onAttach(activity);
		this.activity = activity;
		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View header = inflater.inflate(R.layout.layout_navigation_left_button, rootView, false);
		init(header);
		rootView.addView(header);
	}

	private void init(View header) {

		((ViewGroup) (header)).removeAllViews();

		BitmapsHolder bitmapsHolder = Constants.getBitmapsHolder((Activity)header.getContext());

		// Left views and their names are read as parallel lists by index, and each left view must
		// be an ImageButtonBehavior or the cast below throws.
		for (int i = 0; i < behavior.getLeftViews().size(); i++) {

			ImageView imageButton = new ImageView(activity);

			ImageButtonBehavior imageButtonBehavior = (ImageButtonBehavior) behavior.getLeftViews().get(i);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

			// These three names take their listener from this object (null if it was never set)
			// and are styled without the OnLoadFragment, unlike the other names.
			if (behavior.getLeftViewsNames().get(i).equals("refresh"))
			{
				imageButtonBehavior.apply(header.getContext(), bitmapsHolder, imageButton);
				imageButton.setOnClickListener(refreshClickListener);
			}
			else if (behavior.getLeftViewsNames().get(i).equals("heute"))
			{
				imageButtonBehavior.apply(header.getContext(), bitmapsHolder, imageButton);
				imageButton.setOnClickListener(heuteClickListener);
			}
			else if (behavior.getLeftViewsNames().get(i).equals("backToNewsToc"))
			{
				imageButtonBehavior.apply(header.getContext(), bitmapsHolder, imageButton);
				imageButton.setOnClickListener(backToNewsTocClickListener);
			}
			else if (!behavior.getLeftViewsNames().get(i).equals("back") && !behavior.getLeftViewsNames().get(i).equals("infoViewBack"))
			{
				imageButtonBehavior.apply(header.getContext(), bitmapsHolder, loadFragment, imageButton);
			}
			else if (backButton)
			{
				imageButtonBehavior.apply(header.getContext(), bitmapsHolder, loadFragment, imageButton);
			}




			params.gravity = Gravity.CENTER_VERTICAL;
			params.leftMargin = Constants.getDpValue((AppCompatActivity) header.getContext(), 3);
			imageButton.setLayoutParams(params);
			((ViewGroup) (header)).addView(imageButton);
		}

		// Counts right-side items that need extra room: each "edit" entry, and each "client" or
		// "sponsor" image whose integer width/height is above 1. A 300x100 bitmap gives 3 and
		// counts, a 150x100 bitmap gives 1 and does not, and images that fail to load are skipped.
		int additionalViewsCount = 0;

		for (int i = behavior.getRightViews().size()-1; i >= 0 ; i--) {

			if (behavior.getRightViewsNames().get(i).equals("edit")) {
				additionalViewsCount++;
				continue;
			}

			if (behavior.getRightViewsNames().get(i).equals("client") || behavior.getRightViewsNames().get(i).equals("sponsor")) {
				BitmapDrawable bitmapDrawable = bitmapsHolder.loadBitmapSynch(((ImageButtonBehavior) behavior.getRightViews().get(i)).getImagePath());

				if (bitmapDrawable == null) {
					continue;
				}

				Bitmap bitmap = bitmapDrawable.getBitmap();
				int width = bitmap.getWidth();
				int height = bitmap.getHeight();

				if (width / height <= 1) {
					continue;
				} else {
					additionalViewsCount++;
					continue;
				}
			}

		}

		// Example: 4 right names, 1 left name and 1 wide item give 4 - 1 + 1 = 4 placeholders; a
		// result of zero or less adds none.
		int viewsToDraw2 = behavior.getRightViewsNames().size()-behavior.getLeftViewsNames().size() + additionalViewsCount;

		for (int i = 0; i < viewsToDraw2; i++) {
			ImageView imageButton = new ImageView(activity);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Constants.getDpValue((AppCompatActivity) header.getContext(), 40), LinearLayout.LayoutParams.WRAP_CONTENT);
			params.gravity = Gravity.CENTER_VERTICAL;
			params.leftMargin = Constants.getDpValue((AppCompatActivity) header.getContext(), 3);
			imageButton.setLayoutParams(params);
			// INVISIBLE rather than GONE, so each 40dp slot still takes space in the row.
			imageButton.setVisibility(View.INVISIBLE);
			((ViewGroup) (header)).addView(imageButton);
		}

	}

	private void onAttach(Activity activity) {

		loadFragment = (OnLoadFragment) activity;

	}

	public View.OnClickListener getRefreshClickListener() {
		return refreshClickListener;
	}

	public void setRefreshClickListener(View.OnClickListener refreshClickListener) {
		this.refreshClickListener = refreshClickListener;
	}

	public View.OnClickListener getHeuteClickListener() {
		return heuteClickListener;
	}

	public void setHeuteClickListener(View.OnClickListener heuteClickListener) {
		this.heuteClickListener = heuteClickListener;
	}

	public View.OnClickListener getBackToNewsTocClickListenerClickListener() {
		return backToNewsTocClickListener;
	}

	public void setBackToNewsTocClickListenerClickListener(View.OnClickListener backToNewsTocClickListener) {
		this.backToNewsTocClickListener = backToNewsTocClickListener;
	}

	public boolean isBackButton() {
		return backButton;
	}

	public void setBackButton(boolean backButton) {
		this.backButton = backButton;
	}

	public HeaderBehavior getBehavior() {
		return behavior;
	}

}
