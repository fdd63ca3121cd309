/*
 * Shows a tablet landing page for one guideline: the downloaded folder items become pages of grid
 * fragments in a ViewPager, with one indicator dot per page. The page also gets a background image
 * or gradient, a navigation bar and a search field. onAttach requires the host activity to act as
 * both the view loader and the history listener. onCreateView reads the "ID" argument, resolves
 * the behaviours and finds the pager views, then builds the adapter and finally sets up the bar,
 * search and analytics. The history methods record landing-page or folder-view entries. The
 * analytics helpers route state logs and events to the tracker.
 */
package com.lorvetix.bb_modules.home.home_screen_association.tools_and_extra;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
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
import com.lorvetix.bb_modules.history.pieces.FolderViewPageHistoryDataNode;
import com.lorvetix.bb_modules.history.pieces.LandingPageHistoryDataNode;
import com.lorvetix.bb_modules.home.home_screen_association.common.GridItem;
import com.lorvetix.bb_modules.home.home_screen_association.common.OnLoadViewInterface;
import com.lorvetix.bb_modules.home.home_screen_association.guideline.GuidelineHomeViewBehaviour;
import com.lorvetix.bb_modules.home.home_screen_association.subject_area.SubjectAreaHomeViewBehaviour;
import com.lorvetix.bb_modules.search.SearchBehavior;
import com.lorvetix.bb_modules.toc.main_toc.DrawableManager;
import com.lorvetix.behavior.appbehavior.AppCommonUI;
import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.extra_modules.adobe_analytics.AdobeAnalyticsBehaviour;
import com.lorvetix.extra_modules.adobe_analytics.AdobeAnalyticsTracker;
import com.lorvetix.extra_modules.adobe_analytics.AdobeLogDataItem;
import com.lorvetix.labormedizin_pocket.MainActivity;
import com.lorvetix.labormedizin_pocket.R;
import com.lorvetix.supporting_modules.DataBase.home.HomeScreenDatabaseHandler;
import com.lorvetix.supporting_modules.animations.fragments.BaseFragment;
import com.lorvetix.supporting_modules.dataholders.BitmapsHolder;
import com.lorvetix.supporting_modules.graphics.ResourceManager;
import com.lorvetix.supporting_modules.views.NavigationBarFragment;
import com.lorvetix.tablet_view.AppViewType;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LandingPageGridViewTablet extends BaseFragment implements View.OnClickListener {

    /**
     * STATE and ACTION are the selector values for sendAdobeAnalytics: STATE sends a state log and
     * any other value sends an event.
     */
    public static final int STATE = 1;
    public static final int ACTION = 2;
    private static final String BACKGROUND_TAG = "backgroundTag";
    /**
     * Static, so it is shared by every instance; each PagerAdapter constructor overwrites it with
     * that adapter's page list, so it holds the list of the most recently built adapter.
     */
    public static List<LandingPageGridFragment> fragmentsTemp;
    private ViewPager viewPager;
    private PagerAdapter pageAdapter;
    private AppCompatActivity appCompatActivity;
    private LandingPageBehavior viewBehaviour;
    private AdobeAnalyticsTracker adobeAnalyticsTracker;
    private AdobeLogDataItem adobeLogDataItem;
    private LinearLayout pagerButtons;
    private OnSaveHistoryListener historyListener;
    private OnLoadViewInterface onLoadViewInterface;
    /**
     * Kept as a field, so a value loaded by an earlier onCreateView on the same instance is reused
     * rather than looked up again.
     */
    private String backgroundImage;
    private GuidelineHomeViewBehaviour homeBehaviour;
    /**
     * Guideline ID from the "ID" argument, used to build the guideline-specific background image
     * path.
     */
    private String glId;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must implement OnLoadViewInterface and OnSaveHistoryListener as well, otherwise
        // these casts throw ClassCastException on attach.
        appCompatActivity = (AppCompatActivity) activity;
        onLoadViewInterface = (OnLoadViewInterface) activity;
        historyListener = (OnSaveHistoryListener) activity;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void saveInHistory() {
        // The landing-page entry's third value is the guideline's subject area ID when the subject
        // area view is enabled, and an empty string otherwise.
        HistoryBase historyBase = new HistoryBase<>(HistoryBase.LANDING_PAGE_HOME);
        if (SubjectAreaHomeViewBehaviour.getInstance(getActivity()).isSAViewEnable()) {
            historyBase.setDataNode(new LandingPageHistoryDataNode(Constants.VIEWID_LANDING_VIEW_PAGE, getArguments().getString("ID"), HomeScreenDatabaseHandler.getInstance(getActivity()).getGuidelineItemFromID(getArguments().getString("ID")).getSubjectAreaID()));
        } else {
            historyBase.setDataNode(new LandingPageHistoryDataNode(Constants.VIEWID_LANDING_VIEW_PAGE, getArguments().getString("ID"), ""));
        }
        historyListener.onSaveHistory(historyBase);
    }

    /**
     * Records a folder-view entry. With the subject area view on, a non-empty pageTitle takes the
     * third slot; a null or empty title falls back to the guideline's subject area ID. With the
     * view off, the slot is empty.
     */
    public void saveInHistory(String pageTitle) {
        HistoryBase historyBase = new HistoryBase<>(HistoryBase.FOLDER_VIEW);
        if (SubjectAreaHomeViewBehaviour.getInstance(getActivity()).isSAViewEnable()) {
            if (pageTitle == null || pageTitle.equals("")) {
                historyBase.setDataNode(new FolderViewPageHistoryDataNode(Constants.VIEWID_LANDING_VIEW_PAGE, getArguments().getString("ID"), HomeScreenDatabaseHandler.getInstance(getActivity()).getGuidelineItemFromID(getArguments().getString("ID")).getSubjectAreaID()));
            } else
                historyBase.setDataNode(new FolderViewPageHistoryDataNode(Constants.VIEWID_LANDING_VIEW_PAGE, getArguments().getString("ID"), pageTitle));
        } else
            historyBase.setDataNode(new FolderViewPageHistoryDataNode(Constants.VIEWID_LANDING_VIEW_PAGE, getArguments().getString("ID"), ""));
        historyListener.onSaveHistory(historyBase);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.tablet_grid_landing_page_pager, container, false);
        if (AppViewType.getInstance(getActivity()).isTabletModeActivated()) {
            // Forces landscape when 40% of the screen width is under 550 px. For example, a width
            // of 1280 gives 512 and locks landscape, while 1600 gives 640 and leaves the
            // orientation alone.
            if ((getResources().getDisplayMetrics().widthPixels * 40 / 100) < 550)
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

         homeBehaviour = GuidelineHomeViewBehaviour.getInstance(getActivity());
         viewBehaviour = LandingPageBehavior.getInstance(getActivity());
         glId = getArguments().getString("ID");

        BitmapsHolder bitmapsHolder = BitmapsHolder.findOrCreateBitmapHolder(getActivity());

        if (backgroundImage == null)
            backgroundImage = viewBehaviour.getBgImage(this.getResources().getConfiguration().orientation);

        // An empty name is turned into null, so the gradient branch below is taken instead of
        // loading a file with no name.
        if (backgroundImage.length() == 0)
            backgroundImage = null;

        // The image is only loaded while the fragment is attached, since the path helpers need the
        // activity.
        if (backgroundImage != null && isAdded()) {

            // The guideline-specific path is the landing background folder, then "/GL" plus the
            // guideline ID, then the file name. Otherwise the file is taken from the common images
            // folder.
            if (viewBehaviour.isEnableGLSpecificBgImg())
                bitmapsHolder.setBitmapWithoutBound(rootView, Constants.getGLLandingViewBgImagesPath((AppCompatActivity) getActivity()) + "/GL" + glId + File.separator + backgroundImage);
            else
                bitmapsHolder.setBitmapWithoutBound(rootView, Constants.getCommonImagesPath((AppCompatActivity) getActivity()) + "/" + backgroundImage);

        } else {
            // The colour gradient is skipped if the root view already carries BACKGROUND_TAG.
            if (rootView.getTag() == null || !rootView.getTag().toString().equals(BACKGROUND_TAG)) {
                ResourceManager.setDrawable(rootView, ResourceManager.createGradientDrawable(AppCommonUI.getInstance(getActivity()).getDesignInformation().getBackgroundColor()));
            }
        }

        viewPager = (ViewPager) rootView.findViewById(R.id.pager);
        pagerButtons = (LinearLayout) rootView.findViewById(R.id.llpageindicator);

        adobeAnalyticsTracker = new AdobeAnalyticsTracker(getActivity());

        // The analytics item is looked up by the view ID as a string; it may be null, and every
        // later use checks for that.
        adobeLogDataItem = AdobeAnalyticsBehaviour.getInstance().getEventAndViewObjectPairList().get(String.valueOf(Constants.VIEWID_LANDING_VIEW_PAGE));

        // setAdapter must run after viewPager and pagerButtons are found, because it sets the
        // adapter on one and adds the indicator dots to the other.
        setAdapter();
        initialiseAllHome(rootView);
        return rootView;
    }

    

    /**
     * Builds the page fragments, attaches them through a child-fragment adapter, and adds one
     * indicator dot per page.
     */
    private void setAdapter() {
        List<LandingPageGridFragment> fragments = getGridFragments();
        pageAdapter = new PagerAdapter(
                (getChildFragmentManager()), fragments);
        viewPager.setAdapter(pageAdapter);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // On every scroll callback, each dot is recoloured. The dot whose index equals
                // position gets the active shape and colour, and all others get the passive ones.
                // The background resource is reset first, so setColor acts on the freshly set
                // GradientDrawable. This relies on pagerButtons having a child for every page.
                for (int i = 0; i < pageAdapter.getCount(); i++) {
                    if (position == i) {
                        pagerButtons.getChildAt(i).findViewById(R.id.btnGLPage_1).setBackgroundResource(R.drawable.pager_indicator_active);
                        ((GradientDrawable) pagerButtons.getChildAt(i).findViewById(R.id.btnGLPage_1).getBackground()).setColor(AppCommonUI.getInstance(getActivity()).getDesignInformation().getPageIndicatorActiveColor());
                    } else {
                        pagerButtons.getChildAt(i).findViewById(R.id.btnGLPage_1).setBackgroundResource(R.drawable.pager_indicator_passive);
                        ((GradientDrawable) pagerButtons.getChildAt(i).findViewById(R.id.btnGLPage_1).getBackground()).setColor(AppCommonUI.getInstance(getActivity()).getDesignInformation().getPageIndicatorPassiveColor());
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageSelected(int position) {

            }
        });

        // One indicator view is inflated per page, so the dot count always equals getCount().
        for (int i = 0; i < pageAdapter.getCount(); i++) {
            LayoutInflater layoutInflater = (LayoutInflater)
                    appCompatActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View addView = layoutInflater.inflate(R.layout.page_indicator, null, false);
            pagerButtons.addView(addView);
        }


    }

    /**
     * Groups the guideline's folder items into pages. Items that are not downloaded are skipped,
     * and so are items whose type is not Guideline, Tool or Extra (compared ignoring case). Each
     * page's items and a guideline ID are put into the bundle of a new LandingPageGridFragment.
     */
    private List<LandingPageGridFragment> getGridFragments() {

        List<LandingPageGridFragment> fragments = new ArrayList<>();
        String glID = getArguments().getString("ID");
        ArrayList<GuidelineFolderItem> guidelineFolderItems = HomeScreenDatabaseHandler.getInstance(appCompatActivity).getGuidelineFolderItemList(glID);
        ArrayList<GridItem> gridItems = new ArrayList<>();

        try {
            for (int i = 0; i < guidelineFolderItems.size(); i++) {
                GuidelineFolderItem item = guidelineFolderItems.get(i);
                if (item.isDownloaded) {
                    String type = item.getItemType();
                    int pos = item.getPositionOnHomeScreen();

                    String drawable = item.getIconName();
                    // glID is overwritten by each added item's guideline ID, so the "guidelineID"
                    // bundled with a page is that of the last item processed before the page
                    // closes.
                    glID = item.getGuidelineID();

                    if (type.equalsIgnoreCase("Guideline")) {
                        gridItems.add(new GridItem(pos, item.getItemID(), item.getItemName(), 0, DrawableManager.getGuidelineDrawableBitmapPath(appCompatActivity, 1, glID, item.iconName, Constants.getDensityFolderName(appCompatActivity), new MainActivity()), "Guideline", item.getPositionOnHomeScreen()));
                    } else if (type.equalsIgnoreCase("Tool")) {
                        gridItems.add(new GridItem(pos, item.getItemID(), item.getItemName(), 0, DrawableManager.getToolDrawableBitmapPath(appCompatActivity, 1, glID, drawable, Constants.getDensityFolderName(appCompatActivity), new MainActivity()), "Tool", item.getPositionOnHomeScreen()));
                    } else if (type.equalsIgnoreCase("Extra")) {
                        gridItems.add(new GridItem(pos, item.getItemID(), item.getItemName(), 0, DrawableManager.getExtraFolderDrawableBitmapPath(appCompatActivity, 1, glID, drawable, Constants.getDensityFolderName(appCompatActivity), new MainActivity()), "Extra", item.getPositionOnHomeScreen()));
                    }
                    // Start a new page once the current one is full and more items follow
                    if (gridItems.size() == Constants.itemsinSGLPage && (guidelineFolderItems.size() - i) > 1) {
                        // The page break is decided by how many items were added, so items that
                        // are not downloaded take no place on a page. With a page size of 12 and
                        // 30 downloaded items, pages close after the 12th and the 24th. The
                        // remaining 6 items go to the final page below. No page closes at the very
                        // last index, because the remaining-count check requires more items to
                        // follow.
                        Bundle bundle = new Bundle();
                        bundle.putParcelableArrayList("arrayList", gridItems);
                        bundle.putString("guidelineID", glID);
                        LandingPageGridFragment page = new LandingPageGridFragment();
                        page.setArguments(bundle);
                        fragments.add(page);
                        // A new list is needed because the previous one is now held by the closed
                        // page's bundle, and further adds would change that page.
                        gridItems = new ArrayList<GridItem>();
                        gridItems.clear();
                    }

                }
            }


            // The final page is always added, even when gridItems is empty. For example, with no
            // downloaded items the pager still gets one empty page.
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("arrayList", gridItems);
            bundle.putString("guidelineID", glID);
            LandingPageGridFragment page = new LandingPageGridFragment();
            page.setArguments(bundle);

            fragments.add(page);

        } catch (Exception e) {
            // Any exception is only printed, and the pages built so far are returned, which may be
            // none.
            e.printStackTrace();
        }

        return fragments;
    }

    /**
     * Builds the navigation bar from the "NAME" argument, then styles the search bar, sends the
     * state log and sets the background image.
     */
    private void initialiseAllHome(View v) {
        String title = getArguments().getString("NAME");
        NavigationBarFragment navigationBarFragment = new NavigationBarFragment(viewBehaviour, title);
        navigationBarFragment.onCreateView(getActivity(), v, R.id.rl_homeTopBar);

        View searchBarLayout = v.findViewById(R.id.search_view_search_bar);
        // A hidden search bar still gets its background colour below.
        if (!viewBehaviour.isSearchBar()) {
            searchBarLayout.setVisibility(View.GONE);
        }
        ResourceManager.setDrawable(searchBarLayout, ResourceManager.createGradientDrawable(AppCommonUI.getInstance(getActivity()).getDesignInformation().getSubHeaderBarColor()));

        // The state name is the log item's view name, a colon and the page title; for example,
        // view name "Home" and title "A" give "Home:A".
        if (null != adobeAnalyticsTracker && adobeAnalyticsTracker.isOn() && null != adobeLogDataItem) {
            sendAdobeAnalyticsStateLog(adobeLogDataItem.getViewName() + ":" + title);
        }

        AutoCompleteTextView autoCompleteTextView = (AutoCompleteTextView) v.findViewById(R.id.edittextHomeSearch);
        SearchBehavior searchBehavior = SearchBehavior.getInstance(getActivity());
        searchBehavior.getSearchEditTextBehavior().apply(getActivity(), autoCompleteTextView);
        autoCompleteTextView.setHint(searchBehavior.getSearchBarHintText());
        // Only the first colour of the hint colour array is used.
        autoCompleteTextView.setHintTextColor(searchBehavior.getSearchBarHintTextColor()[0]);
        autoCompleteTextView.setOnClickListener(this);

        // Set search bar style
        {
            // The rounded search field shape is applied only when the guideline "more" button is
            // configured as half width.
            if (homeBehaviour.isGLMoreButtonHalfWidth()) {
                GradientDrawable gradientDrawable = (GradientDrawable) ResourceManager.createSearchBarRectangleShape(null, homeBehaviour.getMoreGlBtnRediousCorners());
                ResourceManager.setDrawable(autoCompleteTextView, gradientDrawable);
            }
        }

        // The guideline-specific case passes a full path built like the one in onCreateView; the
        // other case passes only the file name from the behaviour.
        if (viewBehaviour.isEnableGLSpecificBgImg())
            setBackgroundImage(Constants.getGLLandingViewBgImagesPath((AppCompatActivity) getActivity()) + "/GL" + glId + File.separator + viewBehaviour.getBgImage(this.getResources().getConfiguration().orientation));
        else
            setBackgroundImage(viewBehaviour.getBgImage(this.getResources().getConfiguration().orientation));
    }

    @Override
    public void onClick(View view) {
        // Only taps on the search field react, by asking the host to load the search view.
        if (view.getId() == R.id.edittextHomeSearch)
            onLoadViewInterface.loadViews(Constants.VIEWID_SEARCH, 1);
    }

    /**
     * A state-saving pager over a fixed list of pages; getCount is the size of that list.
     */
    private class PagerAdapter extends FragmentStatePagerAdapter {

        private final List<LandingPageGridFragment> fragments;

        public PagerAdapter(FragmentManager fm, List<LandingPageGridFragment> fragments) {
            super(fm);
            this.fragments = fragments;
            // Publishes the page list through the static fragmentsTemp field.
            fragmentsTemp = fragments;

        }

        @Override
        public LandingPageGridFragment getItem(int position) {
            // With a single page, the first dot is hidden as soon as that page is requested;
            // INVISIBLE keeps its layout space.
            if (getCount() == 1)
                pagerButtons.getChildAt(0).setVisibility(View.INVISIBLE);
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    /**
     * Sends a state log only when an analytics item was found for this view.
     */
    private void sendAdobeAnalyticsStateLog(String stateName) {
        if (null != adobeLogDataItem) {
            sendAdobeAnalytics(STATE, stateName, getAdobeLogData());
        }
    }

    /**
     * The event name is the log item's event name, a colon and the button name, sent with the same
     * page data as state logs.
     */
    private void sendEventAdobeTrack(String argUIButtonName) {
        if (null != adobeLogDataItem) {
            HashMap<String, Object> stringObjectHashMap = new HashMap();
            sendAdobeAnalytics(ACTION, adobeLogDataItem.getEventName() + ":" + argUIButtonName, getAdobeLogData());
        }
    }

    HashMap<String, Object> getAdobeLogData() {
        HashMap<String, Object> hMapAdobeLogData = new HashMap<>();
        if (null != adobeLogDataItem) {
            hMapAdobeLogData.put("@pageType", adobeLogDataItem.getCategoryName());
            hMapAdobeLogData.put("@section", adobeLogDataItem.getCategoryName());

        }
        return hMapAdobeLogData;
    }

    /**
     * Nothing is sent while the tracker is off. STATE selects a state log, and any other value
     * selects an event.
     */
    private void sendAdobeAnalytics(int argCalledMethod, String key, HashMap<String, Object> data) {
        if (adobeAnalyticsTracker.isOn()) {
            if (argCalledMethod == STATE) {
                adobeAnalyticsTracker.sendAnalyticsState(key, data);
            } else {
                adobeAnalyticsTracker.sendAnalyticsEvent(key, data);
            }
        }
    }

}
