/*
 * Builds the right-hand strip of a header bar. onCreateView stores the activity as context and as
 * OnLoadFragment, inflates a layout and lets init fill it. Views passed to the varargs constructor
 * go in first. Then comes one view per right entry of the HeaderBehavior, walked from the last
 * entry to the first, and finally invisible 40dp placeholders. Most entries become ImageViews
 * styled by an ImageButtonBehavior, while "edit" and "share" become text Buttons styled by a
 * ButtonBehavior. Listeners must be set before onCreateView because init reads them once, and the
 * button getters return views only after init has created them.
 */
package com.lorvetix.supporting_modules.views;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.behavior.appbehavior.HeaderBehavior;
import com.lorvetix.behavior.viewBehavior.ButtonBehavior;
import com.lorvetix.behavior.viewBehavior.ImageButtonBehavior;
import com.lorvetix.labormedizin_pocket.R;
import com.lorvetix.supporting_modules.dataholders.BitmapsHolder;
import com.lorvetix.supporting_modules.modules.OnLoadFragment;

public class NavigationRightButtonsFragment {

	private Activity activity;

	private View.OnClickListener expandCollapseClickListener;
	private ImageView expandCollapseButton;

	private View.OnClickListener refreshClickListener;

	private View.OnClickListener editButtonClickListener;
	/**
	 * Holds the Button built for an "edit" entry; it stays null until init reaches such an entry,
	 * unless it is set through the setter.
	 */
	private Button editButtonView;

	private View.OnClickListener shareButtonClickListener;
	private Button shareButtonView;

	private View noteSearchView;
	private View.OnClickListener noteSearchClickListener;

	private ImageView flipButton;
	private View.OnClickListener flipClickListener;

	private View readAllButtonView;
	private View.OnClickListener readAllClickListener;

	private View.OnClickListener pflitchtTextClickListener;
	private View pflitchtTextButtonView;

	private View.OnClickListener utilityButton2ClickListener;
	private ImageView utilityButton2;

	private View.OnClickListener utilityButton1ClickListener;
	private ImageView utilityButton1;

	private OnLoadFragment loadFragment;
	private final HeaderBehavior behavior;
	/**
	 * Extra views from the varargs constructor; null with the single-argument constructor, in
	 * which case init adds none.
	 */
	private View[] rightButtonsGroup;
	/**
	 * Overwritten by each "edit" or "share" entry, so after init it holds the last of them
	 * processed.
	 */
	private ButtonBehavior buttonBehavior;

	public NavigationRightButtonsFragment(HeaderBehavior headerBehavior) {

		this.behavior = headerBehavior;

	}

	public NavigationRightButtonsFragment(HeaderBehavior headerBehavior, View... rightButtons) {

		this.behavior = headerBehavior;
		// init later adds these views to the header, and addView throws if a view already has a
		// parent, so each one must be free of any parent at that point.
		this.rightButtonsGroup = rightButtons;
	}

	public void onCreateView(Activity activity, ViewGroup rootView) {

		// onAttach must run before init: it sets the activity used to create every ImageView and
		// Button, and its cast throws ClassCastException if the activity does not implement
		// OnLoadFragment.
		onAttach(activity);
		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View header = inflater.inflate(R.layout.layout_navigation_right_button, rootView, false);
		init(header);
		rootView.addView(header);
	}

	private void init(View header) {

		((ViewGroup) (header)).removeAllViews();
		// Counts views that widen this side beyond its image entries, namely the extra views and
		// each edit or share Button; the total is subtracted from the placeholder count at the
		// end.
		int viewsToDraw = 0;
		if (rightButtonsGroup != null) {
			for (View button: rightButtonsGroup) {
				// Existing layout params must be LinearLayout.LayoutParams or this cast throws,
				// and views without params get wrap-content ones; either way the right margin is
				// set to 5dp.
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) button.getLayoutParams();
				if (params == null) {
					params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				}
				params.rightMargin = Constants.getDpValue((AppCompatActivity) header.getContext(), 5);
				button.setLayoutParams(params);
				((ViewGroup) (header)).addView(button);
				viewsToDraw++;
			}
		}

		BitmapsHolder bitmapsHolder = Constants.getBitmapsHolder((AppCompatActivity) header.getContext());

		// Walks the right entries in reverse, so the last configured entry is added first; views
		// and their names are read as parallel lists by index.
		for (int i = behavior.getRightViews().size()-1; i >= 0; i--) {

			ImageView imageButton = new ImageView(activity);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

			// For the optional buttons (this one, "flip", "utilityButton2", "utilityButton1" and
			// "Pflichttext") the listener decides. With a listener the view is styled, wired and
			// made visible. Without one the ImageView stays empty but gets a fixed width of 30 or
			// 35dp, so it still takes room in the row.
			if (behavior.getRightViewsNames().get(i).equals("expandCollapse"))
			{
				if (expandCollapseClickListener != null) {
					((ImageButtonBehavior) behavior.getRightViews().get(i)).apply(header.getContext(), bitmapsHolder, loadFragment, imageButton);
					imageButton.setOnClickListener(expandCollapseClickListener);
					imageButton.setVisibility(View.VISIBLE);
					expandCollapseButton = imageButton;
				} else {
					params.width = Constants.getDpValue((AppCompatActivity) header.getContext(), 30);
				}
			}
			else if (behavior.getRightViewsNames().get(i).equals("flip"))
			{
				if (flipClickListener != null) {
					((ImageButtonBehavior) behavior.getRightViews().get(i)).apply(header.getContext(), bitmapsHolder, loadFragment, imageButton);
					imageButton.setOnClickListener(flipClickListener);
					imageButton.setVisibility(View.VISIBLE);
					flipButton = imageButton;
				} else {
					params.width = Constants.getDpValue((AppCompatActivity) header.getContext(), 35);
				}
			}
			else if (behavior.getRightViewsNames().get(i).equals("refresh"))
			{
				((ImageButtonBehavior) behavior.getRightViews().get(i)).apply(header.getContext(), bitmapsHolder, imageButton);
				// The refresh listener is attached even when it was never set, in which case it is
				// null.
				imageButton.setOnClickListener(refreshClickListener);
			}
			else if (behavior.getRightViewsNames().get(i).equals("readAll"))
			{
				ImageButtonBehavior imageButtonBehavior =  (ImageButtonBehavior) behavior.getRightViews().get(i);
				// Stored as the read-all view so getReadAllButtonView can return it once init has
				// run.
				readAllButtonView = imageButton;
				imageButtonBehavior.apply(header.getContext(), bitmapsHolder, imageButton);
				imageButton.setOnClickListener(readAllClickListener);
			}
			else if (behavior.getRightViewsNames().get(i).equals("edit"))
			{
				// Edit and share get their own Button and fixed sizes through the shared params:
				// 100x40dp for edit and 61x40dp for share. The continue skips the common ImageView
				// step, so the ImageView made in this iteration is never added.
				editButtonView = new Button(activity);
				buttonBehavior = (ButtonBehavior) behavior.getRightViews().get(i);
				buttonBehavior.apply(header.getContext(), editButtonView);
				editButtonView.measure(0, 0);
				params.width = Constants.getDpValue((AppCompatActivity) header.getContext(), 100);
				params.height = Constants.getDpValue((AppCompatActivity) header.getContext(), 40);
				params.gravity = Gravity.CENTER_VERTICAL;
				params.rightMargin = Constants.getDpValue((AppCompatActivity) header.getContext(), 3);
				editButtonView.setLayoutParams(params);
				// Keeps the text as the ButtonBehavior set it instead of the default upper-case
				// rendering.
				editButtonView.setAllCaps(false);
				editButtonView.setOnClickListener(editButtonClickListener);
				((ViewGroup) (header)).addView(editButtonView);
				// Counted in viewsToDraw, which lowers the number of placeholders added at the
				// end.
				viewsToDraw++;
				continue;
			}
			else if (behavior.getRightViewsNames().get(i).equals("share")) {
				shareButtonView = new Button(activity);
				buttonBehavior = (ButtonBehavior) behavior.getRightViews().get(i);
				buttonBehavior.apply(header.getContext(), shareButtonView);
				shareButtonView.measure(0, 0);
				params.width = Constants.getDpValue((AppCompatActivity) header.getContext(), 61);
				params.height = Constants.getDpValue((AppCompatActivity) header.getContext(), 40);
				params.gravity = Gravity.CENTER_VERTICAL;
				params.rightMargin = Constants.getDpValue((AppCompatActivity) header.getContext(), 3);
				shareButtonView.setLayoutParams(params);
				shareButtonView.setAllCaps(false);
				shareButtonView.setOnClickListener(shareButtonClickListener);
				((ViewGroup) (header)).addView(shareButtonView);
				viewsToDraw++;
				continue;
			}
			else if (behavior.getRightViewsNames().get(i).equals("utilityButton2"))
			{
				if (utilityButton2ClickListener != null) {
					((ImageButtonBehavior) behavior.getRightViews().get(i)).apply(header.getContext(), bitmapsHolder, loadFragment, imageButton);
					imageButton.setOnClickListener(utilityButton2ClickListener);
					imageButton.setVisibility(View.VISIBLE);
					utilityButton2 = imageButton;
				} else {
					params.width = Constants.getDpValue((AppCompatActivity) header.getContext(), 35);
				}
			}
			else if (behavior.getRightViewsNames().get(i).equals("utilityButton1"))
			{
				if (utilityButton1ClickListener != null) {
					((ImageButtonBehavior) behavior.getRightViews().get(i)).apply(header.getContext(), bitmapsHolder, loadFragment, imageButton);
					imageButton.setOnClickListener(utilityButton1ClickListener);
					imageButton.setVisibility(View.VISIBLE);
					utilityButton1 = imageButton;
				} else {
					params.width = Constants.getDpValue((AppCompatActivity) header.getContext(), 35);
				}
			}
			else if (behavior.getRightViewsNames().get(i).equals("Pflichttext"))
			{
				if (pflitchtTextClickListener != null) {
					((ImageButtonBehavior) behavior.getRightViews().get(i)).apply(header.getContext(), bitmapsHolder, loadFragment, imageButton);
					imageButton.setOnClickListener(pflitchtTextClickListener);
					imageButton.setVisibility(View.VISIBLE);
				} else {
					params.width = Constants.getDpValue((AppCompatActivity) header.getContext(), 30);
				}
			} else {

				((ImageButtonBehavior) behavior.getRightViews().get(i)).apply(header.getContext(), bitmapsHolder, loadFragment, imageButton);
			}

			// Every image entry, whether styled or an empty fixed-width slot, is added with
			// vertical centering and a 3dp right margin.
			params.gravity = Gravity.CENTER_VERTICAL;
			params.rightMargin = Constants.getDpValue((AppCompatActivity) header.getContext(), 3);
			imageButton.setLayoutParams(params);
			((ViewGroup) (header)).addView(imageButton);
		}

		// Placeholders = left names - right names - viewsToDraw. Example: 4 left names, 2 right
		// names and one edit Button give 4 - 2 - 1 = 1 invisible slot; a result of zero or less
		// adds none. The left strip computes the opposite difference with the same 40dp slot
		// width.
		int viewsToDraw2 = behavior.getLeftViewsNames().size()-behavior.getRightViewsNames().size() - viewsToDraw;

		for (int i = 0; i < viewsToDraw2; i++) {
			ImageView imageButton = new ImageView(activity);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Constants.getDpValue((AppCompatActivity) header.getContext(), 40), LinearLayout.LayoutParams.WRAP_CONTENT);
			params.gravity = Gravity.CENTER_VERTICAL;
			params.leftMargin = Constants.getDpValue((AppCompatActivity) header.getContext(), 3);
			imageButton.setLayoutParams(params);
			// INVISIBLE keeps the 40dp slot in the layout without drawing it.
			imageButton.setVisibility(View.INVISIBLE);
			((ViewGroup) (header)).addView(imageButton);
		}

	}

	private void onAttach(Activity activity) {

		this.activity = activity;
		// The OnLoadFragment kept here is handed to apply for the optional and generic image
		// entries.
		loadFragment = (OnLoadFragment) activity;

	}

	public View.OnClickListener getExpandCollapseClickListener() {
		return expandCollapseClickListener;
	}

	public void setExpandCollapseClickListener(View.OnClickListener expandCollapseClickListener) {
		this.expandCollapseClickListener = expandCollapseClickListener;
	}

	public ImageView getExpandCollapseButton() {
		return expandCollapseButton;
	}

	public void setExpandCollapseButton(ImageView expandCollapseButton) {
		this.expandCollapseButton = expandCollapseButton;
	}

	public View.OnClickListener getRefreshClickListener() {
		return refreshClickListener;
	}

	public void setRefreshClickListener(View.OnClickListener refreshClickListener) {
		this.refreshClickListener = refreshClickListener;
	}

	public View.OnClickListener getEditButtonClickListener() {
		return editButtonClickListener;
	}

	public void setEditButtonClickListener(View.OnClickListener editButtonClickListener) {
		this.editButtonClickListener = editButtonClickListener;
	}

	public void setShareButtonClickListener(View.OnClickListener shareButtonListener) {
		this.shareButtonClickListener = shareButtonListener;
	}

	public void setUtilityButton2ClickListener(View.OnClickListener utilityButton2ClickListener) {
		this.utilityButton2ClickListener = utilityButton2ClickListener;
	}

	public void setUtilityButton1ClickListener(View.OnClickListener utilityButton1ClickListener) {
		this.utilityButton1ClickListener = utilityButton1ClickListener;
	}

	public Button getEditButtonView() {
		return editButtonView;
	}

	public void setEditButtonView(Button editButtonView) {
		this.editButtonView = editButtonView;
	}

	public Button getShareButtonView() {
		return shareButtonView;
	}

	public void setShareButtonView(Button shareButtonView) {
		this.shareButtonView = shareButtonView;
	}

	public View getNoteSearchView() {
		return noteSearchView;
	}

	public void setNoteSearchView(View noteSearchView) {
		this.noteSearchView = noteSearchView;
	}

	public View.OnClickListener getNoteSearchClickListener() {
		return noteSearchClickListener;
	}

	public void setNoteSearchClickListener(View.OnClickListener noteSearchClickListener) {
		this.noteSearchClickListener = noteSearchClickListener;
	}

	public ImageView getFlipButton() {
		return flipButton;
	}

	public void setFlipButton(ImageView flipButton) {
		this.flipButton = flipButton;
	}

	public View.OnClickListener getFlipClickListener() {
		return flipClickListener;
	}

	public void setFlipClickListener(View.OnClickListener flipClickListener) {
		this.flipClickListener = flipClickListener;
	}

	public View.OnClickListener getReadAllClickListener() {
		return readAllClickListener;
	}

	public void setReadAllClickListener(View.OnClickListener readAllClickListener) {
		this.readAllClickListener = readAllClickListener;
	}

	public View getReadAllButtonView() {
		return readAllButtonView;
	}

	public void setReadAllButtonView(View readAllButtonView) {
		this.readAllButtonView = readAllButtonView;
	}

	public View.OnClickListener getPflitchtTextClickListener() {
		return pflitchtTextClickListener;
	}

	public void setPflitchtTextClickListener(View.OnClickListener pflitchtTextClickListener) {
		this.pflitchtTextClickListener = pflitchtTextClickListener;
	}

	public View getPflitchtTextButtonView() {
		return pflitchtTextButtonView;
	}

	public void setPflitchtTextButtonView(View pflitchtTextButtonView) {
		this.pflitchtTextButtonView = pflitchtTextButtonView;
	}

}
