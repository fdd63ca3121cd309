/*
 * Shows a tutorial made of guide images read from a directory, either as one static image or as
 * swipeable pages with page indicators. onCreateView inflates the layout, builds the navigation
 * bar, gathers the image files and then sets up the single-image or the multi-image mode. In
 * multi-image mode, a ViewAnimator cycles through three ImageViews used in rotation, counter holds
 * the current page, and each step decodes a neighbouring image on a background thread. Swipes and
 * the extra buttons both go through onSwipeNextNavigation and onSwipePrevNavigation, and at either
 * end the buttons load another fragment instead. When AppInfoManager reports
 * isThisUserGuideFirstTern as false, the header is hidden and, if isUserGuideAtFirst is set, the
 * screen goes full screen.
 */
package com.lorvetix.app_start_modules.user_guide_tutorial;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ViewAnimator;

import androidx.appcompat.app.AppCompatActivity;

import com.lorvetix.bb_modules.history.listener.OnSaveHistoryListener;
import com.lorvetix.bb_modules.history.pieces.InfoviewHistoryPiece;
import com.lorvetix.bb_modules.infoview.extra.CustomAnimation;
import com.lorvetix.behavior.appbehavior.AppCommonUI;
import com.lorvetix.behavior.appbehavior.AppInfoManager;
import com.lorvetix.behavior.appbehavior.CommonStringBehavior;
import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.behavior.appbehavior.ExtraViewOnStart;
import com.lorvetix.behavior.appbehavior.Target;
import com.lorvetix.behavior.viewBehavior.ButtonBehavior;
import com.lorvetix.labormedizin_pocket.R;
import com.lorvetix.labormedizin_pocket.ResourceNotFoundOrCorruptListener;
import com.lorvetix.labormedizin_pocket.SplashScreenFragment;
import com.lorvetix.supporting_modules.animations.fragments.BaseFragment;
import com.lorvetix.supporting_modules.dataholders.BitmapsHolder;
import com.lorvetix.supporting_modules.graphics.ResourceManager;
import com.lorvetix.supporting_modules.modules.OnLoadFragment;
import com.lorvetix.supporting_modules.utils.io.BitmapsManager;
import com.lorvetix.supporting_modules.utils.io.LogCatManager;
import com.lorvetix.supporting_modules.views.NavigationBarFragment;
import com.lorvetix.tablet_view.AppViewType;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Comparator;

public class UserGuideFragment extends BaseFragment implements View.OnClickListener{

	public static final int VISIBLE = 0x00000000;

	public static final int INVISIBLE = 0x00000004;

	public static final int GONE = 0x00000008;
	
	/**
	 * Distances are in MotionEvent pixels. A fling counts as a horizontal swipe only if its
	 * vertical drift is at most 250, its horizontal travel is over 270 and its horizontal speed is
	 * over 200. For example, dx 300, dy 100 and vx 500 qualifies, while the same fling with dy 260
	 * is ignored.
	 */
	private static final int SWIPE_MIN_DISTANCE = 270;
	private static final int SWIPE_MAX_OFF_PATH = 250;
	private static final int SWIPE_THRESHOLD_VELOCITY = 200;

	private OnLoadFragment onLoadFragment;

	private ExtraViewOnStart extraViewOnStart;

	/**
	 * Holds one page-indicator view per image, at the same index as the image. Index 0 comes from
	 * the layout and the others are inflated in configMultiImageGuide.
	 */
	private View[] currentPointer;

	private ViewAnimator viewAnimatorUser;

	private Context mainCtx;

	/**
	 * Index of the page now shown in multi-image mode, kept between 0 and noOfImages - 1. It is
	 * reset to 0 each time the multi-image guide is configured, including after a rotation.
	 */
	private int counter;

	/**
	 * Set from the list size only when the list is non-null, so it keeps its previous value (0 on
	 * first load) when loading the list failed.
	 */
	private int noOfImages;

	private BitmapsHolder  bitmapsHolder;

	private UserGuideBehaviour userGuideBehaviour;

	private ArrayList<File> userGuideImagesList;

	private NavigationBarFragment navigationBar;

	private RelativeLayout navigationBarHeader;

	private LinearLayout layoutAdditionalButton, layoutAdditionalButton2;

	private GestureDetector gestureDetector;

	private View.OnTouchListener gestureListener;

	private OnSaveHistoryListener historyListener;

	private ResourceNotFoundOrCorruptListener resourceNotFoundListener;

	/**
	 * Target size passed to every bitmap load and decode in this class.
	 */
	private final int reqWidth=500, reqHeight=500;

	/**
	 * The three page ImageViews. Image i is shown in slot i % 3 as the pages advance.
	 */
	private final ImageView[] imageViews = new ImageView[3];

	/**
	 * Must run before checkAndLoadUserGuide, because it assigns userGuideBehaviour, which that
	 * method and the lifecycle callbacks read. It hides the header and recolours multiImage_ll
	 * only when the extra start view is enabled and isThisUserGuideFirstTern is false.
	 */
	private void configureNavigationBar(View rootView) {
		userGuideBehaviour = UserGuideBehaviour.getInstance(getActivity());
		navigationBar = new NavigationBarFragment(userGuideBehaviour);
		
		if (extraViewOnStart.isEnable()) {
			if (!AppInfoManager.getInstance(getActivity()).isThisUserGuideFirstTern()) {
				navigationBarHeader = (RelativeLayout) rootView.findViewById(R.id.userguideHeader);
				navigationBarHeader.setVisibility(View.GONE);
				if (userGuideBehaviour.getUserGuideAtFirstTimeViewBgColor() != null) {
					rootView.findViewById(R.id.multiImage_ll).setBackgroundColor(userGuideBehaviour.getUserGuideAtFirstTimeViewBgColor()[0]);
				}
			}
		}
		navigationBar.onCreateView(getActivity(), rootView, R.id.userguideHeader);
	}


	/**
	 * Both overloads cast the host to the three listener interfaces, so a host that lacks any of
	 * them fails here with a ClassCastException.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		onLoadFragment = (OnLoadFragment) activity;
		historyListener = (OnSaveHistoryListener) activity;
		resourceNotFoundListener = (ResourceNotFoundOrCorruptListener) activity;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		onLoadFragment = (OnLoadFragment) context;
		historyListener = (OnSaveHistoryListener) context;
		resourceNotFoundListener = (ResourceNotFoundOrCorruptListener) context;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The three findViewById and setup calls below depend on this inflated root and are not
		// attached to the container yet.
		View rootView = inflater.inflate(R.layout.user_guide_layout, container, false);
		mainCtx = getActivity();
		extraViewOnStart = AppCommonUI.getInstance(getActivity()).getDesignInformation().getExtraViewOnStart();
		navigationBarHeader = (RelativeLayout) rootView.findViewById(R.id.userguideHeader);

		// The order matters: configureNavigationBar sets userGuideBehaviour before
		// checkAndLoadUserGuide reads it.
		configureNavigationBar(rootView);
		checkAndLoadUserGuide(rootView);

		if (extraViewOnStart.isEnable()) {
			if (!AppInfoManager.getInstance(getActivity()).isThisUserGuideFirstTern()) {
				navigationBarHeader.setVisibility(View.GONE);
				if (userGuideBehaviour.getUserGuideAtFirstTimeViewBgColor() != null) {
					rootView.findViewById(R.id.multiImage_ll).setBackgroundColor(userGuideBehaviour.getUserGuideAtFirstTimeViewBgColor()[0]);
				}
			}
		} else {
			setBackgroundImage("");
		}

		return rootView;
	}

	/**
	 * Loads the user guide images and sets up either the single image or the multi image guide.
	 * @param rootView
	 */
	private void checkAndLoadUserGuide(View rootView) {
		bitmapsHolder = BitmapsHolder.findOrCreateBitmapHolder(getActivity());
		userGuideImagesList = getUserGuideImagesList();
		if (userGuideImagesList != null) {
			noOfImages = userGuideImagesList.size();
		}
		// An empty list and a null list (after an exception) are both reported, and the check
		// below then skips all image setup.
		if (noOfImages <= 0) {
			resourceNotFoundListener.onResourceNotFoundOrCorrupt();
		}
		if (userGuideImagesList != null && userGuideImagesList.size() > 0) {
			// Single mode shows only the first image. Multi mode needs gestureOperation before
			// startUserTour, because startUserTour attaches the gestureListener that
			// gestureOperation creates.
			if (userGuideBehaviour.isSingleImageUserGuide()) {
				configSingleImageGuide(rootView);
			} else {
				configMultiImageGuide(rootView);
				gestureOperation();
				startUserTour(rootView);
			}
		}
	}

	/**
	 * Decodes the first image synchronously on the UI thread and shows it in the single-image
	 * layout, which is made visible here.
	 */
	private void configSingleImageGuide(View rootView) {
		RelativeLayout singleImageLayout= (RelativeLayout) rootView.findViewById(R.id.singleImage_ll);
		singleImageLayout.setVisibility(View.VISIBLE);
		ImageView singleImageView=singleImageLayout.findViewById(R.id.singleImage);
		singleImageView.setImageBitmap(bitmapsHolder.loadBitmapSynch(userGuideImagesList.get(0).getAbsolutePath(), reqWidth, reqHeight).getBitmap());
	}

	private void configMultiImageGuide(View rootView) {
		layoutAdditionalButton = (LinearLayout) rootView.findViewById(R.id.layoutAdditionalButton);
		layoutAdditionalButton2 = (LinearLayout) rootView.findViewById(R.id.layoutAdditionalButton2);
		// The array is sized to the image count, so the loop below can fill one indicator per page
		// after the first.
		currentPointer = new LinearLayout[userGuideImagesList.size()];
		viewAnimatorUser = (ViewAnimator) rootView.findViewById(R.id.viewAnimatorUGuide);
		LinearLayout layoutPager = (LinearLayout) rootView.findViewById(R.id.llPager);
		RelativeLayout singleImageLayout= (RelativeLayout) rootView.findViewById(R.id.singleImage_ll);

		// The first indicator already exists in the layout and starts with the active colour,
		// because the guide opens on page 0.
		currentPointer[0] = rootView.findViewById(R.id.user_guide_page_indicator);
		((GradientDrawable)currentPointer[0].getBackground()).setColor(AppCommonUI.getInstance(getActivity()).getDesignInformation().getPageIndicatorActiveColor());
		singleImageLayout.setVisibility(View.GONE);
		// The three ImageViews are reused in rotation as the visible pages; image i goes to slot i
		// % 3. This block fills slots 0, 1 and 2 with images 0, 1 and 2 where those images exist.
		imageViews[0] = (ImageView) rootView.findViewById(R.id.user_guide_imageView1);
		imageViews[0].setImageBitmap(bitmapsHolder.loadBitmapSynch(userGuideImagesList.get(0).getAbsolutePath(), reqWidth, reqHeight).getBitmap());
		imageViews[1] = (ImageView) rootView.findViewById(R.id.user_guide_imageView2);
		if (userGuideImagesList.size() > 1) {
			imageViews[1].setImageBitmap(bitmapsHolder.loadBitmapSynch(userGuideImagesList.get(1).getAbsolutePath(), reqWidth, reqHeight).getBitmap());
		}
		imageViews[2] = (ImageView) rootView.findViewById(R.id.user_guide_imageView3);
		if (userGuideImagesList.size() > 2) {
			imageViews[2].setImageBitmap(bitmapsHolder.loadBitmapSynch(userGuideImagesList.get(2).getAbsolutePath(), reqWidth, reqHeight).getBitmap());
		}

		// Inflates an indicator for every page from index 1 onward, adds it to llPager, and gives
		// it the passive colour.
		for (int i = 1; i < noOfImages; i++) {
			if (userGuideImagesList.get(i) != null) {
				LayoutInflater inflater = (LayoutInflater) mainCtx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View v =inflater.inflate(R.layout.ll_userguide_indicator, layoutPager, false); 
				layoutPager.addView(v);
				currentPointer[i] = v;
				((GradientDrawable)currentPointer[i].getBackground()).setColor(AppCommonUI.getInstance(getActivity()).getDesignInformation().getPageIndicatorPassiveColor());
			}	
		}
		counter=0;
		// The extra buttons are built only when isThisUserGuideFirstTern is false and the
		// behaviour marks the guide as shown at first start.
		if(!AppInfoManager.getInstance(getActivity()).isThisUserGuideFirstTern() && userGuideBehaviour.isUserGuideAtFirst()){
			createAdditionalButtons();
		}
		// Picks the background image for the current orientation, so this call runs again after
		// each rotation rebuild.
		setBackgroundImage(userGuideBehaviour.getBgImage(getResources().getConfiguration().orientation));
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// In the first-start case, the navigation bar and the activity's bottom container are
		// hidden and the static fullScreen flag is set. Otherwise both bars are shown and full
		// screen is switched off.
		if(userGuideBehaviour.isUserGuideAtFirst() && !AppInfoManager.getInstance(getActivity()).isThisUserGuideFirstTern()){
			if (navigationBar != null) {
				navigationBar.hide();
			}
			View bottombar = getActivity().findViewById(R.id.frameBottomContainer);
			if (bottombar != null) {
				bottombar.setVisibility(View.GONE);
			}
			SplashScreenFragment.fullScreen=true;    // full screen on
		} else{
			if (navigationBar != null) {
				navigationBar.show();
			}
			navigationBarHeader.setVisibility(View.VISIBLE);
			SplashScreenFragment.disableFullScreen(getActivity());
		}
		if(userGuideBehaviour.getBgColor()!=null){
			ResourceManager.setDrawable(view, userGuideBehaviour.getBgColor());
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Rebuilds the whole view tree for the new orientation. Because checkAndLoadUserGuide runs
		// again, counter returns to 0 and the guide restarts at page 0.
		populateViewForOrientation(LayoutInflater.from(getActivity()), (ViewGroup) getView(), newConfig);

		if (userGuideBehaviour.getBgColor() != null) {
			ResourceManager.setDrawable(getView(), userGuideBehaviour.getBgColor());
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Leaves full screen when the fragment pauses, in the same case where onViewCreated may
		// have switched it on.
		if(userGuideBehaviour.isUserGuideAtFirst()){
			SplashScreenFragment.disableFullScreen(getActivity());
		}
	}

	/**
	 * inflate with a root and no attach flag attaches the layout and returns the container itself.
	 * findViewById in the helpers therefore searches the freshly added views.
	 */
	private void populateViewForOrientation(LayoutInflater inflater, ViewGroup container, Configuration newConfig) {
		if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			container.removeAllViews();
			View rootView = inflater.inflate( R.layout.user_guide_layout_land, container);
			configureNavigationBar(rootView);
			checkAndLoadUserGuide(rootView);
		} else{
			container.removeAllViews();	
			View rootView = inflater.inflate(R.layout.user_guide_layout, container);
			configureNavigationBar(rootView);
			checkAndLoadUserGuide(rootView);
		}		
	}

	private void createAdditionalButtons(){
		// Each ButtonBehavior becomes a button with width 0 and weight 1, so the buttons in a row
		// share its width equally. Entries 0 and 1 go in the first row, entries 2 and 3 go in the
		// second row, which is made visible, and entries beyond 3 are styled but not added. For
		// example, three behaviours give two buttons on top and one below.
		final ButtonBehavior[] additionalButton = userGuideBehaviour.getAdditionalButtons();
		if(additionalButton != null){
			for(int i=0; i<additionalButton.length; i++){
				LinearLayout.LayoutParams buttonParam = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
				buttonParam.setMargins(5, 5, 5, 5);

				Button button=new Button(getActivity());
				button.setAllCaps(false);
				button.setLayoutParams(buttonParam);
				additionalButton[i].apply(getActivity(), button);
				
				// Captured as final so that each button's listener sends its own target to
				// onAdditionalButtonEvent.
				final Target target = additionalButton[i].getTarget();
				
				button.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						onAdditionalButtonEvent( ((Button) v), target);
					}
				});
				if( i < 2){
					layoutAdditionalButton.addView(button);
				}else if( i < 4){
					layoutAdditionalButton2.addView(button);
					layoutAdditionalButton2.setVisibility(LinearLayout.VISIBLE);
				}
			}
		}
	}

	private void onAdditionalButtonEvent(Button button, Target target){
		// For next and previous, the end action runs only when the step could not happen because
		// the current page is the last or the first one.
		switch (target.getId()) {
		case Constants.VIEWID_VIDEO_TUTORIAL:
			onLoadFragment.onLoadFragment(Constants.VIEWID_VIDEO_TUTORIAL);
			break;
		case Constants.ACTION_NEXT_NAVIGATION:
			// On the last page, tablet mode first removes this fragment, marks the guide as
			// displayed and reloads the user-guide view with argument 1. The home view is then
			// loaded in both modes.
			if(!onSwipeNextNavigation(button)){
				if(AppViewType.getInstance(getActivity()).isTabletModeActivated()){
					getFragmentManager().beginTransaction().remove(this).commit();
					AppInfoManager.getInstance(getActivity()).setUserGuideHasBeenDisplayed(true);
					onLoadFragment.onLoadFragment(Constants.VIEWID_USERGUIDE, 1, "");
				}
				onLoadFragment.onLoadFragment(Constants.VIEWID_HOME);
			}
			break;
		case Constants.ACTION_PREV_NAVIGATION:
			if(!onSwipePrevNavigation(button)){
				onLoadFragment.onLoadFragment(Constants.VIEWID_HOW_TO_USE);
			}
			break;
		default:
			// Any other target finishes the guide the same way in tablet mode. On a phone it opens
			// the target view directly, passing the target's extras.
			if(AppViewType.getInstance(getActivity()).isTabletModeActivated()){
				getFragmentManager().beginTransaction().remove(this).commit();
				AppInfoManager.getInstance(getActivity()).setUserGuideHasBeenDisplayed(true);
				onLoadFragment.onLoadFragment(Constants.VIEWID_USERGUIDE, 1, target.getExtras());
				onLoadFragment.onLoadFragment(Constants.VIEWID_HOME);
			}else{
				onLoadFragment.onLoadFragment(target.getId(), (Object[])target.getExtras());
			}
		}
	}

	private void gestureOperation() {
		// The touch listener returns true only when the detector reports the event as consumed.
		// Otherwise the event falls through to the view's own handling.
		gestureDetector = new GestureDetector(getActivity(), new MyGestureDetector());
		gestureListener = new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (gestureDetector.onTouchEvent(event)) {
					return true;
				}
				return false;
			}
		};
	}

	private void startUserTour(View rootView) {
		// Setting a click listener makes each page layout clickable, so the layout keeps receiving
		// the move and up events of a gesture that the detector needs to recognise a fling. This
		// is why onClick stays even though it is empty.
		LinearLayout layoutOne=(LinearLayout) rootView.findViewById(R.id.user_guide_page1_linear_layout);
		LinearLayout layoutTwo=(LinearLayout) rootView.findViewById(R.id.user_guide_page2_linear_layout);
		LinearLayout layoutThree=(LinearLayout) rootView.findViewById(R.id.user_guide_page3_linear_layout);

		layoutOne.setOnTouchListener(gestureListener);
		layoutOne.setOnClickListener(this);

		layoutTwo.setOnTouchListener(gestureListener);
		layoutTwo.setOnClickListener(this);

		layoutThree.setOnTouchListener(gestureListener);
		layoutThree.setOnClickListener(this);
	}

	/**
	 * Maps horizontal flings to page steps. It passes child 1 of the first button row as the
	 * button to relabel, which is null when that row holds fewer than two buttons. In that case
	 * the swipe methods skip relabelling.
	 */
	private class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			try {
				if ( Math.abs( e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH )
					return false;
				// right to left swipe
				if(e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
					if(layoutAdditionalButton!=null){
						onSwipeNextNavigation((Button) layoutAdditionalButton.getChildAt(1));
					}
				}  else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
					// left to right swipe
					if(layoutAdditionalButton!=null){
						onSwipePrevNavigation((Button) layoutAdditionalButton.getChildAt(1));
					}
				}
			} catch (Exception e) {
				// Any error, for example a child that is not a Button or a missing start event, is
				// logged and the fling is ignored. onFling returns false in every case.
				LogCatManager.printLog(e);
			}
			return false;
		}

		@Override
		public boolean onDoubleTap(MotionEvent e) {
			return false;
		}
	}

	/**
	 * Resets every indicator to the passive drawable and colour, then marks counter's indicator as
	 * active. The drawable is set again before each recolour, so the colour goes onto a fresh
	 * background.
	 */
	private void setPager() {
		for (View view : currentPointer) {
			view.setBackgroundResource(R.drawable.pager_indicator_passive);
			((GradientDrawable)view.getBackground()).setColor(AppCommonUI.getInstance(getActivity()).getDesignInformation().getPageIndicatorPassiveColor());
		}
		currentPointer[counter].setBackgroundResource(R.drawable.pager_indicator_active);
		((GradientDrawable)currentPointer[counter].getBackground()).setColor(AppCommonUI.getInstance(getActivity()).getDesignInformation().getPageIndicatorActiveColor());
	}

	/**
	 * Returns false without moving when already on the last page, which lets callers run their end
	 * action. Otherwise it advances counter and starts decoding image counter + 1 into the slot
	 * that will come into view next. For example, with 5 images and counter moving from 1 to 2,
	 * image 3 goes into slot 0.
	 */
	private boolean onSwipeNextNavigation(Button button){
		viewAnimatorUser.setInAnimation(CustomAnimation.infromRightAnimation());
		viewAnimatorUser.setOutAnimation(CustomAnimation.outtoLeftAnimation());

		if ( counter < noOfImages - 1 ){
			viewAnimatorUser.showNext();
			counter++;
			// The file and slot are taken on the UI thread after the step; with counter 2 after
			// the step, the slot is (2+1)%3 = 0.
			final File bitmapFile = userGuideNext();
			final int slot = (counter + 1) % 3;

			new Thread(new Runnable() {
				@Override
				public void run() {
					// Null means the step reached the last page, so there is nothing left to
					// preload.
					if (bitmapFile == null) return;
					final Bitmap bitmap = BitmapsManager.decodeSampledBitmap(bitmapFile.getAbsolutePath(), reqWidth, reqHeight);
					// The decode runs off the UI thread, and post hands the bitmap back to the
					// view's thread to set it.
					imageViews[slot].post(new Runnable() {
						@Override
						public void run() {
							imageViews[slot].setImageBitmap(bitmap);
						}
					});

				}
			}).start();
			setPager();
			// The label changes only when isThisUserGuideFirstTern is false. It shows the second
			// extra button's text until the last page and the done title there. For example, with
			// 4 images, the label switches to done once counter reaches 3.
			if(!AppInfoManager.getInstance(getActivity()).isThisUserGuideFirstTern()){
				if(button!=null){
					if(counter < noOfImages - 1 && userGuideBehaviour.getAdditionalButtons()!=null){
						button.setText(userGuideBehaviour.getAdditionalButtons()[1].getText());
					}else{
						button.setText(CommonStringBehavior.getInstance().getDoneButtonTitle());
					}
				}
			}
			return true;
		}else{
			return false;
		}
	}


	/**
	 * Returns the image after the current one, or null when counter is already on the last page.
	 */
	private File userGuideNext() {
		if (counter + 1 < noOfImages) {
			return userGuideImagesList.get(counter + 1);
		}
		return null;
	}

	/**
	 * Mirrors the next step. It returns false on page 0 so the caller can leave the guide.
	 * Otherwise it starts loading the image before the current one into its rotating slot, then
	 * decrements counter and updates the indicators and the label. Unlike the next step, the label
	 * update here does not check isThisUserGuideFirstTern.
	 */
	private boolean onSwipePrevNavigation(Button button){	
		viewAnimatorUser.setInAnimation(CustomAnimation.infromLeftAnimation());
		viewAnimatorUser.setOutAnimation(CustomAnimation.outtoRightAnimation());

		if (counter > 0) { 
			viewAnimatorUser.showPrevious();

			new Thread(new Runnable() {
				@Override
				public void run() {
					final File bitmapFile = userGuidePrevious();
					if (bitmapFile == null) return;
					final Bitmap bitmap = BitmapsManager.decodeSampledBitmap(bitmapFile.getAbsolutePath(), reqWidth, reqHeight);
					imageViews[( counter - 1 ) % 3 < 0? -((counter - 1) % 3): ( counter - 1 ) % 3].post(new Runnable() {
						@Override
						public void run() {
							imageViews[( counter - 1 ) % 3 < 0? -((counter - 1) % 3): ( counter - 1 ) % 3].setImageBitmap(bitmap);
						}
					});
				}
			}).start();
			counter--;
			setPager();
			if(button!=null){
				if(counter < noOfImages - 1 && userGuideBehaviour.getAdditionalButtons()!=null){
					button.setText(userGuideBehaviour.getAdditionalButtons()[1].getText());
				}else{
					button.setText(CommonStringBehavior.getInstance().getDoneButtonTitle());
				}
			}
			return true;
		} else{
			return false;
		}
	}

	/**
	 * Returns the image before the current one, or null on page 0, and also sets the left-to-right
	 * animations on the animator.
	 */
	private File userGuidePrevious() {
		if (counter > 0) {
			viewAnimatorUser.setInAnimation(CustomAnimation.infromLeftAnimation());
			viewAnimatorUser.setOutAnimation(CustomAnimation.outtoRightAnimation());
			return userGuideImagesList.get(counter - 1);
		}
		return null;
	}

	/**
	 * Lists only files whose names are digits followed by .png, then walks the configured name
	 * list in its order. For each name it adds the first file whose path ends with that name and
	 * an extension, so the result follows the configured order and names without a file are
	 * skipped. For example, names 2 and 1 with files 1.png, 2.png and 3.png give 2.png then 1.png.
	 * Any exception makes it return null.
	 */
	private ArrayList<File> getUserGuideImagesList(){
		ArrayList<File> imgFiles = new ArrayList<File>();

		StringBuilder sb=new StringBuilder();
		try {
			File path = new File(Constants.getUserGuideImagesPath((AppCompatActivity) getActivity()));
			// A missing directory is reported, but execution continues. listFiles then returns
			// null, so the result is an empty list.
			if (!path.exists()) {
				resourceNotFoundListener.onResourceNotFoundOrCorrupt();
			}
			File[] fileList = path.listFiles(new FileFilter() {
				public boolean accept(File file) {
					return file.getName().matches("[\\d]+\\.png");
				}
			});
			ArrayList<String> userGuideImageNames = UserGuideBehaviour.getMultiImageUserGuideList();
			if (userGuideImageNames != null) {
				for (String imgFileName : userGuideImageNames) {
					if (fileList != null) {
						for (File file : fileList) {
							// The leading slash keeps a name such as 1 from matching a file such
							// as 11.png.
							if (file.getAbsolutePath().contains("/" + imgFileName + ".png") ||
									file.getAbsolutePath().contains("/" + imgFileName + ".jpg") ||
									file.getAbsolutePath().contains("/" + imgFileName + ".jpeg")) {
								imgFiles.add(file);
								break;
							}
						}
					}
				}
			}
			return imgFiles;
		} catch (Exception e){
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Orders files by the integer value of the name before the last dot, so 2.png sorts before
	 * 10.png. A name with no dot or with non-digit text throws.
	 */
	private class FileComparator implements Comparator<File>{

		@Override
		public int compare(File fileOne, File fileTwo) {
			String name1 = null, name2 = null;
			try {
				name1 = fileOne.getName();
				name2 = fileTwo.getName();
			} catch (Exception e) {
				e.printStackTrace();
			}
			name1 = name1.substring(0, name1.lastIndexOf("."));
			name2 = name2.substring(0, name2.lastIndexOf("."));

			if(Integer.parseInt(name1) < Integer.parseInt(name2)) {
				return -1;
			}
			if(Integer.parseInt(name1) > Integer.parseInt(name2)) {
				return 1;
			}

			return 0;
		}
	}

	@Override
	public void onClick(View v) {
		//default click listener, do not remove
	}

	@Override
	public void saveInHistory() {
		// A history entry is recorded only when isThisUserGuideFirstTern is true.
		if(AppInfoManager.getInstance(getActivity()).isThisUserGuideFirstTern()){
			InfoviewHistoryPiece historyPiece = new InfoviewHistoryPiece(113);
			historyListener.onSaveHistory(historyPiece);
		}	
	}

}
