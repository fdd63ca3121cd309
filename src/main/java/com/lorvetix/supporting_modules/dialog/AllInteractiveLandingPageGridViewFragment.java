/*
 * Hosts the full-screen pager of interactive tool grids, together with a background, navigation
 * bar, search field and page indicators. onCreateView picks the background. setAdapter then splits
 * downloaded tools from the home-screen database into pages of
 * AllInteractiveLandingPageGridAdapter fragments and publishes that list in the static
 * fragmentsTemp for the pages' drop handling. It also adds one indicator view per page.
 * initialiseAllHome reads the NAME, ID and from arguments, and onStop saves ID and from as a
 * history entry.
 */
package com.lorvetix.supporting_modules.dialog;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.legacy.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lorvetix.bb_modules.history.HistoryBase;
import com.lorvetix.bb_modules.history.listener.OnSaveHistoryListener;
import com.lorvetix.bb_modules.history.pieces.LandingPageAllInteractiveHistoryDataNode;
import com.lorvetix.bb_modules.home.home_screen_association.common.GridItem;
import com.lorvetix.bb_modules.home.home_screen_association.common.OnLoadViewInterface;
import com.lorvetix.bb_modules.home.home_screen_association.guideline.GuidelineHomeViewBehaviour;
import com.lorvetix.bb_modules.home.home_screen_association.tools_and_extra.GuidelineFolderItem;
import com.lorvetix.bb_modules.search.SearchBehavior;
import com.lorvetix.bb_modules.toc.main_toc.DrawableManager;
import com.lorvetix.behavior.appbehavior.AppCommonUI;
import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.labormedizin_pocket.MainActivity;
import com.lorvetix.labormedizin_pocket.R;
import com.lorvetix.supporting_modules.DataBase.home.HomeScreenDatabaseHandler;
import com.lorvetix.supporting_modules.animations.fragments.BaseFragment;
import com.lorvetix.supporting_modules.dataholders.BitmapsHolder;
import com.lorvetix.supporting_modules.graphics.ResourceManager;
import com.lorvetix.supporting_modules.views.NavigationBarFragment;
import com.lorvetix.tablet_view.AppViewType;

import java.util.ArrayList;
import java.util.List;

public class AllInteractiveLandingPageGridViewFragment extends BaseFragment implements View.OnClickListener {

	private static final String BACKGROUND_TAG = "backgroundTag";
	static int i;
	private ViewPager viewPager;
	private LinearLayout pagerButtons;
	String[] gridConfig;
	private PagerAdapter pageAdapter;
	private Context context;
	private String itemID = "0";
	private String from;
	private OnLoadViewInterface OnLoadViewInterface;
	private OnSaveHistoryListener historyListener;
	/**
	 * Page list of the current pager, assigned in the PagerAdapter constructor and handed by a
	 * page to the host after a drop that does not delete.
	 */
	public static List<AllInteractiveLandingPageGridAdapter> fragmentsTemp;
	/**
	 * Kept across view recreation: null means look up the design image for the current
	 * orientation, and empty means use the background colour.
	 */
	private String backgroundImage;
	private GuidelineHomeViewBehaviour homeBehaviour;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The application context kept here is what setAdapter uses to get the layout inflater;
		// the host must implement both listener interfaces.
		this.context = activity.getApplicationContext();
		OnLoadViewInterface = (OnLoadViewInterface) activity;
		historyListener = (OnSaveHistoryListener) activity;
	}

	@Override
	public void saveInHistory() {
		HistoryBase historyBase = new HistoryBase(159);
		// Records the from and ID values read in initialiseAllHome; before that runs they are null
		// and "0".
		LandingPageAllInteractiveHistoryDataNode dataNode = new LandingPageAllInteractiveHistoryDataNode(from, itemID,
				Constants.VIEWID_INTERACTIVE_TOOLS_VIEW, "LandingPageView");
		historyBase.setDataNode(dataNode);
		historyListener.onSaveHistory(historyBase);
	}

	@Override
	public void onStop() {
		super.onStop();
		// Every stop of the fragment pushes a history entry.
		saveInHistory();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View mainView = inflater.inflate(R.layout.tablet_grid_landing_page_pager, container, false);

		// On tablets where 40 percent of the width is under 550 pixels, the activity is forced to
		// landscape. A 1200 pixel wide screen gives 480 and rotates; a 1500 pixel one gives 600
		// and does not.
		if (AppViewType.getInstance(getActivity()).isTabletModeActivated()
				&& getResources().getDisplayMetrics().widthPixels * 40 / 100 < 550)
			getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		homeBehaviour = GuidelineHomeViewBehaviour.getInstance(getActivity());

		BitmapsHolder bitmapsHolder = BitmapsHolder.findOrCreateBitmapHolder(getActivity());
		// The lookup runs only while the field is null, so a reused instance keeps its first
		// choice; an empty name becomes null and falls through to the colour.
		if (backgroundImage == null)
			backgroundImage = AppCommonUI.getInstance(getActivity()).getDesignInformation()
					.getBackgroundImage(getResources().getConfiguration().orientation);
		else if (backgroundImage.length() == 0)
			backgroundImage = null;

		if (backgroundImage != null && isAdded()) {
			bitmapsHolder.setBitmapWithoutBound(mainView,
					Constants.getCommonImagesPath(((AppCompatActivity) getActivity())) + "/" + backgroundImage);
		}
		else if (mainView.getTag() == null || !mainView.getTag().toString().equals(BACKGROUND_TAG)) {
			// Without an image, a gradient of the design background colour is drawn unless the
			// view already carries the background tag.
			ResourceManager.setDrawable(mainView, ResourceManager.createGradientDrawable(AppCommonUI.getInstance(getActivity())
					.getDesignInformation().getBackgroundColor()));
		}
		viewPager = (ViewPager) mainView.findViewById(R.id.pager);
		pagerButtons = (LinearLayout) mainView.findViewById(R.id.llpageindicator);
		// setAdapter needs viewPager and pagerButtons, which are found just above.
		setAdapter();
		initialiseAllHome(mainView);

		return mainView;

	}

	private void setAdapter() {
		List<AllInteractiveLandingPageGridAdapter> fragments = getGridFragments();
		pageAdapter = new PagerAdapter(getActivity().getFragmentManager(), fragments);
		viewPager.setAdapter(pageAdapter);

		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			public void onPageScrollStateChanged(int arg0) {
			}

			// Every scroll callback repaints each indicator. The one at position, the leftmost
			// visible page, gets the active drawable and colour, and the others get the passive
			// ones. The indicator background must be a GradientDrawable for the cast to succeed.
			public void onPageScrolled(int position, float arg1, int arg2) {
				for (int i = 0; i < pageAdapter.getCount(); i++) {
					if (position == i) {
						pagerButtons.getChildAt(i).findViewById(R.id.btnGLPage_1)
								.setBackgroundResource(R.drawable.pager_indicator_active);
						((GradientDrawable) pagerButtons.getChildAt(i).findViewById(R.id.btnGLPage_1).getBackground())
								.setColor(AppCommonUI.getInstance(getActivity()).getDesignInformation()
										.getPageIndicatorActiveColor());
					}
					else {
						pagerButtons.getChildAt(i).findViewById(R.id.btnGLPage_1)
								.setBackgroundResource(R.drawable.pager_indicator_passive);
						((GradientDrawable) pagerButtons.getChildAt(i).findViewById(R.id.btnGLPage_1).getBackground())
								.setColor(AppCommonUI.getInstance(getActivity()).getDesignInformation()
										.getPageIndicatorPassiveColor());
					}

				}
			}

			public void onPageSelected(int position) {
			}
		});

		// One indicator view is added per page, in page order, so indicator i matches page i.
		for (int i = 0; i < pageAdapter.getCount(); i++) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
			View view = inflater.inflate(R.layout.page_indicator, null, false);

			pagerButtons.addView(view);
		}
	}

	/**
	 * This list will store all the fragments(AllInteractive Grids) of pager fragment
	 */
	private List<AllInteractiveLandingPageGridAdapter> getGridFragments() {

		List<AllInteractiveLandingPageGridAdapter> fList = new ArrayList<AllInteractiveLandingPageGridAdapter>();

		// Only downloaded tools are counted, and the split uses the number of tools on the current
		// page, so skipped rows do not advance the page boundary.
		ArrayList<GuidelineFolderItem> itemsFromDB = HomeScreenDatabaseHandler.getInstance(context).getGuidelineFolderTools("Tool");
		ArrayList<GridItem> itemsList = new ArrayList<GridItem>();

		try {
			int i = 0;
			// If itemsinSGLPage were 9, then 20 downloaded tools would yield pages of 9, 9 and 2,
			// and no tools would still yield one empty page.
			while (i < itemsFromDB.size()) {

				GuidelineFolderItem glItem = itemsFromDB.get(i);

				// Rows not yet downloaded, or not of type Tool, add nothing.
				if (glItem.isDownloaded) {

					String itemType = glItem.getItemType();
					int positionOnHomeScreen = glItem.getPositionOnHomeScreen();
					String guidelineIcon = glItem.getIconName();
					String guidelineId = glItem.getGuidelineID();

					if (itemType.equalsIgnoreCase("Tool")) {

						GridItem item = new GridItem(positionOnHomeScreen, glItem.getItemID(), glItem.getItemName(), 0,
								DrawableManager.getToolDrawableBitmapPath(((AppCompatActivity) getActivity()),
										1, guidelineId, guidelineIcon,
										Constants.getDensityFolderName(((AppCompatActivity) getActivity())), new MainActivity()),
								"Tool", glItem.getPositionOnHomeScreen());
						// Closes a page once it holds itemsinSGLPage tools and another tool follows,
						// so the trailing page is never left empty by the split itself.
						if (itemsList.size() == Constants.itemsinSGLPage) {

							Bundle args = new Bundle();
							args.putParcelableArrayList(AllInteractiveLandingPageGridAdapter.GRID_ITEM_LIST_KEY, itemsList);
							AllInteractiveLandingPageGridAdapter fragment = new AllInteractiveLandingPageGridAdapter();
							fragment.setArguments(args);
							fList.add(fragment);

							itemsList = new ArrayList<GridItem>();
							itemsList.clear();
						}
						itemsList.add(item);
					}
				}
				++i;
			}
			// The last page, possibly partial or empty, is appended after the loop ends.
			Bundle args = new Bundle();
			args.putParcelableArrayList(AllInteractiveLandingPageGridAdapter.GRID_ITEM_LIST_KEY, itemsList);
			AllInteractiveLandingPageGridAdapter fragment = new AllInteractiveLandingPageGridAdapter();
			fragment.setArguments(args);
			fList.add(fragment);

		}
		catch (Exception e) {
			// On an exception, only the pages closed so far are returned, without the trailing
			// one, so the list can be empty.
			e.printStackTrace();
		}

		return fList;
	}

	/**
	 * Serves the prebuilt page fragments by position; all pages exist before the adapter is
	 * created rather than being built inside getItem.
	 */
	private class PagerAdapter extends FragmentStatePagerAdapter {
		private final List<AllInteractiveLandingPageGridAdapter> fragments;

		public PagerAdapter(FragmentManager fm, List<AllInteractiveLandingPageGridAdapter> fragments2) {
			super(fm);
			this.fragments = fragments2;
			fragmentsTemp = fragments2;
		}

		@Override
		public AllInteractiveLandingPageGridAdapter getItem(int position) {
			// A single page hides its lone indicator.
			if (getCount() == 1) {
				pagerButtons.getChildAt(0).setVisibility(View.INVISIBLE);
			}
			return fragments.get(position);
		}

		@Override
		public int getCount() {
			return fragments.size();
		}
	}

	private void initialiseAllHome(final View mainView) {

		// Requires an arguments bundle; NAME titles the navigation bar built into rl_homeTopBar.
		new NavigationBarFragment(homeBehaviour, getArguments().getString("NAME")).onCreateView(
				getActivity(), mainView, R.id.rl_homeTopBar);
		ResourceManager.setDrawable(mainView.findViewById(R.id.search_view_search_bar),
				ResourceManager.createGradientDrawable(AppCommonUI.getInstance(getActivity()).getDesignInformation()
						.getSubHeaderBarColor()));

		final AutoCompleteTextView edittextSearch = (AutoCompleteTextView) mainView.findViewById(R.id.edittextHomeSearch);
		SearchBehavior mSearchBehavior = SearchBehavior.getInstance(getActivity());
		mSearchBehavior.getSearchEditTextBehavior().apply(getActivity(), edittextSearch);

		edittextSearch.setHint(mSearchBehavior.getSearchBarHintText());
		edittextSearch.setHintTextColor(mSearchBehavior.getSearchBarHintTextColor()[0]);
		edittextSearch.setOnClickListener(this);

		// Half-width more-button layouts also give the search field the rectangle shape with the
		// configured corner radii.
		if (homeBehaviour.isGLMoreButtonHalfWidth()) {
			ResourceManager.setDrawable(
					edittextSearch,
					ResourceManager.createSearchBarRectangleShape(null, homeBehaviour.getMoreGlBtnRediousCorners()));
		}
		itemID = getArguments().getString("ID");
		from = getArguments().getString("from");
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.edittextHomeSearch) {
			// Clicks on the search field ask the host to load the search view.
			OnLoadViewInterface.loadViews(Constants.VIEWID_SEARCH, 1);
		}
	}

}
