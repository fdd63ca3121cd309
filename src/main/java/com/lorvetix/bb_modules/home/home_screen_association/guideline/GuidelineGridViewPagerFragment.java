/*
 * Builds a home screen that pages the user's downloaded guidelines as grids, with a search field,
 * a button or label bar leading to more guidelines, a latest-bookmarks list, an empty-state panel
 * and a membership popup. onAttach captures the host activity as several callback interfaces, and
 * every navigation from this screen goes through those callbacks. onCreateView loads the behaviour
 * objects, paints the background and looks up the pager views. It then calls setAdapter, which
 * asks getGridFragments to split database rows into GuidelineGridViewFragment pages, and finally
 * initialiseAllHome wires the rest of the layout. The count of guidelines available for download,
 * kept in noOfAvailableGuideline, decides whether more-guidelines taps navigate or alert, and
 * whether the empty panel appears.
 */
package com.lorvetix.bb_modules.home.home_screen_association.guideline;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.legacy.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager.widget.ViewPager.OnPageChangeListener;

import com.lorvetix.bb_modules.bookmarks.BookmarkBehavior;
import com.lorvetix.bb_modules.bookmarks.BookmarkItem;
import com.lorvetix.bb_modules.bookmarks.my_fav_bookmark.FavouriteBookmarksAdapter;
import com.lorvetix.bb_modules.google_analytics.FirebaseAnalyticsTracker;
import com.lorvetix.bb_modules.history.listener.OnSaveHistoryListener;
import com.lorvetix.bb_modules.history.pieces.HomeScreenHistoryPiece;
import com.lorvetix.bb_modules.home.home_screen_association.common.GridItem;
import com.lorvetix.bb_modules.home.home_screen_association.common.OnLoadViewInterface;
import com.lorvetix.bb_modules.home.home_screen_association.common.guidelines_pdf_manager.GuidelinesPDFManagerBehaviour;
import com.lorvetix.bb_modules.home.home_screen_association.common.guidelines_pdf_manager.PDFItem;
import com.lorvetix.bb_modules.home.home_screen_association.subject_area.SubjectAreaTOCViewBehaviour;
import com.lorvetix.bb_modules.search.SearchBehavior;
import com.lorvetix.bb_modules.toc.main_toc.DrawableManager;
import com.lorvetix.behavior.appbehavior.AppCommonUI;
import com.lorvetix.behavior.appbehavior.AppInfoManager;
import com.lorvetix.behavior.appbehavior.CommonStringBehavior;
import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.behavior.appbehavior.MembershipAlertPopupBehaviour;
import com.lorvetix.behavior.appbehavior.ResourceNotFoundOrCorruptException;
import com.lorvetix.extra_modules.ad_slider.OverlaySponsorView;
import com.lorvetix.extra_modules.ad_slider.SponsorImageBehaviour;
import com.lorvetix.extra_modules.adobe_analytics.AdobeAnalyticsBehaviour;
import com.lorvetix.extra_modules.adobe_analytics.AdobeAnalyticsTracker;
import com.lorvetix.extra_modules.adobe_analytics.AdobeLogDataItem;
import com.lorvetix.labormedizin_pocket.MainActivity;
import com.lorvetix.labormedizin_pocket.R;
import com.lorvetix.labormedizin_pocket.ResourceNotFoundOrCorruptListener;
import com.lorvetix.supporting_modules.DataBase.home.HomeScreenDatabaseHandler;
import com.lorvetix.supporting_modules.DataBase.notesBookmarks.NotesBookmarksDatabaseHandler;
import com.lorvetix.supporting_modules.adbanner.AdBannerBehaviour;
import com.lorvetix.supporting_modules.animations.fragments.BaseFragment;
import com.lorvetix.supporting_modules.dataholders.BitmapsHolder;
import com.lorvetix.supporting_modules.dialog.Callback;
import com.lorvetix.supporting_modules.dialog.MessageAlertDialog;
import com.lorvetix.supporting_modules.graphics.ResourceManager;
import com.lorvetix.supporting_modules.modules.OnLoadFragment;
import com.lorvetix.supporting_modules.utils.generalisedClasses.AlertButton;
import com.lorvetix.supporting_modules.utils.io.LogCatManager;
import com.lorvetix.supporting_modules.views.NavigationBarFragment;
import com.lorvetix.tablet_view.AppViewType;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Fragment for the grid pager home screen; it is also the click listener for every view given
 * this, but onClick only reacts to the search field.
 */
public class GuidelineGridViewPagerFragment extends BaseFragment implements OnClickListener {
    /**
     * Tag value checked on the inflated root in onCreateView; a root carrying it keeps its own
     * background instead of receiving the design gradient.
     */
    private static final String BACKGROUND_TAG = "backgroundTag";
    /**
     * Type selectors for sendAdobeAnalytics: STATE sends a state report, and any other value, such
     * as ACTION, sends an event.
     */
    public final static int STATE = 1;
    public final static int ACTION = 2;
    public static final int VIEW_SUBJECT_AREA = 1001;
    public static final int VIEW_HISTORY = 1003;
    public static final int VIEW_TABHOME = 1005;
    /**
     * Static, so it is shared by every instance: it is true until any instance of this fragment is
     * stopped, and nothing shown here sets it back to true.
     */
    public static boolean firstLoad = true;
    /**
     * Static reference to the page list of the most recently built PagerAdapter; each new adapter
     * overwrites it.
     */
    public static List<GuidelineGridViewFragment> fragmentsTemp;
    private OverlaySponsorView overlaySponsorView;
    private SponsorImageBehaviour sponsor;
    private ViewPager viewPager;
    private TextView availableGuidelineCount;
    private LinearLayout pagerButtons;
    private GuidelineHomeViewBehaviour homeBehaviour;
    private CommonStringBehavior appCommonString;
    private OnLoadViewInterface OnLoadViewInterface;
    /**
     * Toggle for the latest-bookmarks list: true means the next tap on the favourites button shows
     * the list, false means that tap hides it.
     */
    private Boolean myLatestContent = true;
    private MembershipAlertPopupBehaviour objMemberShipPopupBehaviourAlert;
    private BitmapsHolder bitmapsHolder;
    /**
     * Null means the orientation's design background is used; onCreateView turns an empty string
     * into null, which then leads to the gradient colour.
     */
    private String backgroundImage;
    private AppCompatActivity context;
    private TextView textNoGuidelinesDownloadedLabel;
    private Button btnAccessToolsButton, btnDownloadNewGuidelinesButton;
    private LinearLayout llNoGuidelineDownloadedView, llHomeMyFavbookmarks;
    private NoGuidelineDownloadedViewBehaviour noGuidelinedownloadedViewBehaviour;
    /**
     * Number of guidelines available for download. Only setAvailableGLCount sets it, and only when
     * the more-guidelines control is enabled; otherwise it keeps its default of 0.
     */
    private int noOfAvailableGuideline;
    private View viewForPagerLocationOnHomeScreen;
    private FirebaseAnalyticsTracker firebaseAnalyticsTracker;
    private AdobeAnalyticsTracker adobeAnalyticsTracker;
    private AdobeLogDataItem adobeLogDataItem;
    private ArrayList<BookmarkItem> myFavItem;
    private ListView myLatestBookmarksList;
    /**
     * Read inside the page-change listener to learn how many indicators to recolour.
     */
    private PagerAdapter pageAdapter;
    private OnSaveHistoryListener historyListener;
    private OnLoadFragment loadFragment;
    private ResourceNotFoundOrCorruptListener resourceNotFoundListener;

    /**
     * Configures everything around the pager once setAdapter has filled it: navigation bar, search
     * field, more-guidelines control, favourite bookmarks, empty-guideline panel, membership popup
     * and background. It reads pagerButtons, bitmapsHolder, homeBehaviour and the trackers, so
     * onCreateView must set those first.
     */
    private void initialiseAllHome(View view) {
        String subject_Area = null;

        // The subject area name is read only when the subject area TOC is enabled, and in that
        // case the fragment must have been given an arguments bundle.
        if (SubjectAreaTOCViewBehaviour.getInstance(getActivity()).isEnable()) {
            subject_Area = getArguments().getString("subjectAreaName");
        }

        NavigationBarFragment navigationBarFragment;
        // With a subject area, the title is the subject area name and landing-page analytics are
        // sent. For a view name Landing and a subject area Neuro, the Adobe state becomes
        // Landing:Neuro and Firebase gets LandingView_Neuro.
        if (subject_Area != null) {
            navigationBarFragment = new NavigationBarFragment(homeBehaviour, subject_Area);
            if (firebaseAnalyticsTracker != null && firebaseAnalyticsTracker.isOn()) {
                firebaseAnalyticsTracker.catchOnLoadedContentPageReport("LandingView_" + subject_Area);

            }

            // The Adobe lookup uses the landing view id for the name, but the context data still
            // comes from the home view's adobeLogDataItem; nothing is sent when that item is null.
            if (adobeAnalyticsTracker != null && adobeAnalyticsTracker.isOn())
                sendAdobeAnalyticsStateLog(AdobeAnalyticsBehaviour.getInstance().getEventAndViewObjectPairList().get(String.valueOf(Constants.VIEWID_LANDING_VIEW_PAGE)).getViewName() + ":" + subject_Area);


        } else
            navigationBarFragment = new NavigationBarFragment(homeBehaviour, homeBehaviour.getHomeTitle());

        // With the ad banner enabled, the navigation bar gets the extra home argument; both
        // variants build it inside rl_homeTopBar.
        if (AdBannerBehaviour.getInstance().isEnable())
            navigationBarFragment.onCreateView(getActivity(), view, R.id.rl_homeTopBar, "home");
        else
            navigationBarFragment.onCreateView(getActivity(), view, R.id.rl_homeTopBar);

        View searchBarView = view.findViewById(R.id.search_view_search_bar);

        // The search bar gets its gradient before the visibility check, so it is styled whether or
        // not it is shown.
        ResourceManager.setDrawable(searchBarView, ResourceManager.createGradientDrawable(AppCommonUI.getInstance(getActivity()).getDesignInformation().getSubHeaderBarColor()));
        if (!homeBehaviour.isShowSearchBar())
            searchBarView.setVisibility(View.GONE);
        AutoCompleteTextView autoCompleteTextView = (AutoCompleteTextView) view.findViewById(R.id.edittextHomeSearch);
        SearchBehavior searchBehavior = SearchBehavior.getInstance(getActivity());
        searchBehavior.getSearchEditTextBehavior().apply(getActivity(), autoCompleteTextView);
        autoCompleteTextView.setHint(searchBehavior.getSearchBarHintText());
        autoCompleteTextView.setHintTextColor(searchBehavior.getSearchBarHintTextColor()[0]);
        // Taps on the search field go to onClick, which asks the activity to load the search view.
        autoCompleteTextView.setOnClickListener(this);

        ImageView btngetMoreBtnImage = (ImageView) view.findViewById(R.id.imgGetMoreGL);
        // These this-listeners are replaced below for llgetMoreBtn and llEscGetMoreGLBar, and for
        // the image only in the button layout. In the label-bar layout the image keeps this
        // listener, whose onClick ignores it.
        btngetMoreBtnImage.setOnClickListener(this);
        final LinearLayout llgetMoreBtn = (LinearLayout) view.findViewById(R.id.llGetMoreGL);
        llgetMoreBtn.setOnClickListener(this);

        final RelativeLayout rlEscGetmoreBar = (RelativeLayout) view.findViewById(R.id.rlEscGetmoreBar);
        final LinearLayout llEscGetMoreGLBar = (LinearLayout) view.findViewById(R.id.llEscGetMoreGL);
        llEscGetMoreGLBar.setOnClickListener(this);

        // There are two layouts for reaching more guidelines: a label bar with its own count view,
        // or a standalone button. Each branch points availableGuidelineCount at its own TextView,
        // which setAvailableGLCount needs before it runs below.
        if (homeBehaviour.isShowGuidelineMoreGlLabel()) {
            rlEscGetmoreBar.setVisibility(View.VISIBLE);
            llgetMoreBtn.setVisibility(View.GONE);

            llEscGetMoreGLBar.setVisibility(homeBehaviour.isShowGetMoreGL() ? View.VISIBLE : View.GONE);
            llEscGetMoreGLBar.setBackgroundColor(homeBehaviour.getGuidelineMoreGlLabelTextViewBehaviour().getBgColor()[0]);
            availableGuidelineCount = (TextView) view.findViewById(R.id.txtEscNewGLCnt);
            TextView txtEscgetGLMoreText = (TextView) view.findViewById(R.id.txtEscgetMoreGlBtnText);
            txtEscgetGLMoreText.setText(homeBehaviour.getMoreGlBtnText());
            txtEscgetGLMoreText.setTextColor(homeBehaviour.getMoreGlBtnTextColor());
            txtEscgetGLMoreText.setTextSize(homeBehaviour.getMoreGlBtnTextSize());
            txtEscgetGLMoreText.setTypeface(Typeface.create(homeBehaviour.getMoreGlBtnTextFontFamily(), Typeface.NORMAL));

            ImageView btnEscgetMoreBtnImage = (ImageView) view.findViewById(R.id.imgEscGetMoreGL);

            // An empty image name means no icon. Otherwise the icon is
            // <commonImagesPath>/<name>.png, loaded only if that file exists, and the bar is then
            // fixed at 150 pixels wide.
            if (!homeBehaviour.getMoreGlBtnImg().equalsIgnoreCase("")) {
                String moreGLImagePath = Constants.getCommonImagesPath((AppCompatActivity) getActivity()) + File.separator + homeBehaviour.getMoreGlBtnImg() + ".png";
                if (new File(moreGLImagePath).exists()) {
                    bitmapsHolder.setBitmap(btnEscgetMoreBtnImage, moreGLImagePath, getResources().getInteger(R.integer.icon_height));
                    llEscGetMoreGLBar.getLayoutParams().width = 150;
                }
            }
            TextView tvGetMoreBar = (TextView) view.findViewById(R.id.textEscGetMoreGlBar);
            homeBehaviour.getGuidelineMoreGlLabelTextViewBehaviour().apply(getActivity(), tvGetMoreBar);
        } else {
            ResourceManager.setDrawable(llgetMoreBtn, ResourceManager.createRectangleShape(homeBehaviour.getMoreglBgColor(), null, homeBehaviour.getMoreGlBtnRediousCorners()));
            llgetMoreBtn.setVisibility(homeBehaviour.isShowGetMoreGL() ? View.VISIBLE : View.GONE);
            TextView txtgetGLMoreText = (TextView) llgetMoreBtn.findViewById(R.id.txtgetGLMoreText);
            txtgetGLMoreText.setText(homeBehaviour.getMoreGlBtnText());
            txtgetGLMoreText.setTextColor(homeBehaviour.getMoreGlBtnTextColor());

            // In half-width mode the button takes half the screen on a phone. On a tablet it takes
            // half of 40% of the width in portrait, or half of 35% in landscape. For a
            // 1200-pixel-wide tablet that is 480/2 = 240 pixels in portrait and 420/2 = 210 in
            // landscape, all in integer arithmetic.
            if (homeBehaviour.isGLMoreButtonHalfWidth()) {
                int screenWidth = getResources().getDisplayMetrics().widthPixels;

                ResourceManager.setDrawable(autoCompleteTextView, ResourceManager.createSearchBarRectangleShape(null, homeBehaviour.getMoreGlBtnRediousCorners()));

                if (AppViewType.getInstance(getActivity()).isTabletModeActivated()) {
                    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                        llgetMoreBtn.getLayoutParams().width = (40 * screenWidth / 100) / 2;
                    } else {
                        llgetMoreBtn.getLayoutParams().width = (35 * screenWidth / 100) / 2;
                    }
                } else {
                    llgetMoreBtn.getLayoutParams().width = screenWidth / 2;
                }
                llgetMoreBtn.setGravity(Gravity.CENTER_HORIZONTAL);
            }

            rlEscGetmoreBar.setVisibility(View.GONE);
            availableGuidelineCount = (TextView) view.findViewById(R.id.txtNewGLCnt);

            // Unlike the label branch, a null image name is also treated as no icon here.
            if (homeBehaviour.getMoreGlBtnImg() != null && !homeBehaviour.getMoreGlBtnImg().equalsIgnoreCase("")) {
                String moreGLImagePath = Constants.getCommonImagesPath((AppCompatActivity) getActivity()) + File.separator + homeBehaviour.getMoreGlBtnImg() + ".png";
                if (new File(moreGLImagePath).exists()) {
                    bitmapsHolder.setBitmap(btngetMoreBtnImage, moreGLImagePath, getResources().getInteger(R.integer.icon_height));
                }
            }


            // Image taps in the button layout follow the same rule as the button. With no
            // guideline available for download (a count of 0 or less), a one-button alert titled
            // with the app name is shown; otherwise the more-guidelines view is loaded.
            btngetMoreBtnImage.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (noOfAvailableGuideline <= 0)
                        showOneButtonAlert(AppCommonUI.getInstance(getActivity()).getGeneralInformation().getAppName(), appCommonString.getNoMoreGlAvailablePopupMsg(), appCommonString.getOkButtonTitle());
                    else
                        loadFragment.onLoadFragment(Constants.VIEWID_MORE_GUIDELINE, "");
                }
            });

        }

        // Overrides the this-listener set above and applies the same available-count rule as the
        // image.
        llgetMoreBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                if (noOfAvailableGuideline <= 0)
                    showOneButtonAlert(AppCommonUI.getInstance(getActivity()).getGeneralInformation().getAppName(), appCommonString.getNoMoreGlAvailablePopupMsg(), appCommonString.getOkButtonTitle());
                else
                    loadFragment.onLoadFragment(Constants.VIEWID_MORE_GUIDELINE, "");
            }
        });

        // The same rule applies to the label bar; the listener is set in both layouts, although
        // the bar's parent is hidden in the button layout.
        llEscGetMoreGLBar.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (noOfAvailableGuideline <= 0)
                    showOneButtonAlert(AppCommonUI.getInstance(getActivity()).getGeneralInformation().getAppName(), appCommonString.getNoMoreGlAvailablePopupMsg(), appCommonString.getOkButtonTitle());
                else
                    loadFragment.onLoadFragment(Constants.VIEWID_MORE_GUIDELINE, "");
            }
        });
        // This runs before the empty-guideline panel is looked up below. While that field is still
        // null, as on the first build, its call to loadEmptyGLHomeScreen does nothing; the check
        // after the panel lookup covers that case.
        setAvailableGLCount();
        //My Fav Bookmark
        llHomeMyFavbookmarks = (LinearLayout) view.findViewById(R.id.homeMyFavbookmarks);
        Button btnMyFavouriteBookmarks = (Button) view.findViewById(R.id.btnMyFavouriteBookmarks);
        // With favourites enabled, the button is styled and given its background image. The page
        // indicators also get bottom padding equal to the button's layout height. myFavItem is
        // created only here and again below, and myFavBookmarks needs it to be non-null.
        if (homeBehaviour.isEnableMyFavBookmark()) {
            homeBehaviour.getBtnMyFavBookmarkBehaviour().apply(getActivity(), btnMyFavouriteBookmarks);
            bitmapsHolder.setBitmap(btnMyFavouriteBookmarks, Constants.getAssociationHomeViewImagesPath((AppCompatActivity) getActivity()) + File.separator + homeBehaviour.getBtnMyFavBookmarksBtnBackgroundImage());
            pagerButtons.setPadding(0, 0, 0, btnMyFavouriteBookmarks.getLayoutParams().height);

            myLatestBookmarksList = (ListView) view.findViewById(R.id.myLatestBookmarksList);
            myFavItem = new ArrayList<BookmarkItem>();
        }

        // The same view id is looked up again below as btnFavBookmarksNew, so that later listener
        // replaces this one.
        btnMyFavouriteBookmarks.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("my fv bookma rk");
                myFavBookmarks();
            }
        });

        /**
         * no guideline downloaded view
         */
        llNoGuidelineDownloadedView = (LinearLayout) view.findViewById(R.id.llNoGlDownloadView);
        textNoGuidelinesDownloadedLabel = (TextView) view.findViewById(R.id.textNoGuidelinesDownloadedLabel);
        btnDownloadNewGuidelinesButton = (Button) view.findViewById(R.id.btnDownloadNewGuidelinesButton);
        btnAccessToolsButton = (Button) view.findViewById(R.id.btnAccessToolsButton);
        // Unlike the more-guidelines controls, this button opens the more-guidelines view without
        // checking the available count.
        btnDownloadNewGuidelinesButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                loadFragment.onLoadFragment(Constants.VIEWID_MORE_GUIDELINE, "");
            }
        });

        btnAccessToolsButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                loadFragment.onLoadFragment(Constants.VIEWID_TOC_ALL_TOOL);
            }
        });

        /**
         * no guideline downloaded view end
         */


        /*_____________________
            my fav bookmark
         ____________________________
         */
        llHomeMyFavbookmarks = (LinearLayout) view.findViewById(R.id.homeMyFavbookmarks);
        Button btnFavBookmarksNew = (Button) view.findViewById(R.id.btnMyFavouriteBookmarks);

        // The empty panel is hidden when the available count is below available plus downloaded;
        // with a counted value, that means at least one guideline is downloaded. Example: 3
        // available and 2 downloaded gives 3 < 5, so the grid shows. 3 available and 0 downloaded
        // gives 3 < 3, which is false, so the empty panel loads if enabled. If setAvailableGLCount
        // skipped counting, the left side is 0 and any known guideline hides the panel.
        if (noOfAvailableGuideline < HomeScreenDatabaseHandler.getInstance(getActivity()).getAvailableGLForDownloadCount() + HomeScreenDatabaseHandler.getInstance(getActivity()).getDownloadedGLCount()) {

            llNoGuidelineDownloadedView.setVisibility(View.GONE);
            if (homeBehaviour.isEnableMyFavBookmark())
                llHomeMyFavbookmarks.setVisibility(View.VISIBLE);
            else
                llHomeMyFavbookmarks.setVisibility(View.GONE);

        } else {
            // With the panel disabled, neither branch touches its visibility, so it keeps its
            // layout default.
            if (noGuidelinedownloadedViewBehaviour.isNoGLDownloadedViewEnable())
                loadEmptyGLHomeScreen();
        }

        // Repeats the favourites styling on the same button, found again by id.
        if (homeBehaviour.isEnableMyFavBookmark()) {
            homeBehaviour.getBtnMyFavBookmarkBehaviour().apply(getActivity(), btnFavBookmarksNew);
            bitmapsHolder.setBitmap(btnFavBookmarksNew, Constants.getAssociationHomeViewImagesPath((AppCompatActivity) getActivity()) + File.separator + homeBehaviour.getBtnMyFavBookmarksBtnBackgroundImage());

            myLatestBookmarksList = (ListView) view.findViewById(R.id.myLatestBookmarksList);
            myFavItem = new ArrayList<BookmarkItem>();
        }

        btnFavBookmarksNew.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                myFavBookmarks();
            }
        });

        // The popup appears only when the behaviour enables it and AppInfoManager reports it
        // should be shown. showMemerShipAlert reads buttons 0 to 2, so the button list needs at
        // least three entries.
        objMemberShipPopupBehaviourAlert = new MembershipAlertPopupBehaviour();
        if (objMemberShipPopupBehaviourAlert != null && objMemberShipPopupBehaviourAlert.isEnableMembershipPopup()
                && AppInfoManager.getInstance(getActivity()).showMemberShipPopup())
            showMemerShipAlert(objMemberShipPopupBehaviourAlert.getMembershipAlertButtons(), AppCommonUI.getInstance(getActivity()).getGeneralInformation().getAppName(), objMemberShipPopupBehaviourAlert.getMembershipAlertMessage());
        //background Image
        setBackgroundImage(homeBehaviour.getBgImage(getResources().getConfiguration().orientation));
    }

    /**
     * Inflates the pager layout, may lock narrow tablets to landscape, loads the behaviours and
     * sets the background. It then builds the pages before wiring the rest of the screen.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tablet_grid_main_pager, container, false);

        if (AppViewType.getInstance(getActivity()).isTabletModeActivated()) {

            int screenWidth = getResources().getDisplayMetrics().widthPixels;

            // A tablet whose 40% width is under 550 pixels is locked to landscape: a 1200-pixel
            // width gives 480, so it is locked, while 1400 gives 560, so it is not.
            if (screenWidth * 40 / 100 < 550) {
                getActivity().setRequestedOrientation(
                        ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        }

        // If a behaviour fails to load, the activity is told and the view is returned without
        // further setup.
        try {
            homeBehaviour = GuidelineHomeViewBehaviour.getInstance(getActivity());
            appCommonString = CommonStringBehavior.getInstance();
            noGuidelinedownloadedViewBehaviour = new NoGuidelineDownloadedViewBehaviour(getActivity());
        } catch (ResourceNotFoundOrCorruptException e) {
            LogCatManager.printLog(e);
            resourceNotFoundListener.onResourceNotFoundOrCorrupt(e.getMessage());
            return view;
        }
        // The background step below and initialiseAllHome both load their images through this
        // holder.
        bitmapsHolder = BitmapsHolder.findOrCreateBitmapHolder(getActivity());

        // Null falls back to the design background for the current orientation. An empty string
        // means no image and becomes null, which leads to the gradient branch.
        if (backgroundImage == null)
            backgroundImage = AppCommonUI.getInstance(getActivity()).getDesignInformation().getBackgroundImage(getResources().getConfiguration().orientation);
        else if (backgroundImage.length() == 0)
            backgroundImage = null;

        // The image is drawn only while the fragment is attached; otherwise the design gradient is
        // used, unless the root is tagged BACKGROUND_TAG.
        if (backgroundImage != null && isAdded()) {
            bitmapsHolder.setBitmapWithoutBound(view, Constants.getCommonImagesPath((AppCompatActivity) getActivity()) + "/" + backgroundImage);
        } else if (view.getTag() == null || !view.getTag().toString().equals(BACKGROUND_TAG)) {
            ResourceManager.setDrawable(view, ResourceManager.createGradientDrawable(AppCommonUI.getInstance(getActivity()).getDesignInformation().getBackgroundColor()));
        }

        // These lookups must happen before setAdapter, because getGridFragments sets the
        // placeholder's visibility and setAdapter adds indicators to pagerButtons.
        viewPager = (ViewPager) view.findViewById(R.id.pager);
        pagerButtons = (LinearLayout) view.findViewById(R.id.llpageindicator);
        viewForPagerLocationOnHomeScreen = view.findViewById(R.id.invisibleViewForPagerLocation);
        firebaseAnalyticsTracker = new FirebaseAnalyticsTracker(getActivity());
        adobeAnalyticsTracker = new AdobeAnalyticsTracker(getActivity());
        // Home view entry for Adobe logs; if it is missing, the Adobe helpers below send nothing.
        adobeLogDataItem = AdobeAnalyticsBehaviour.getInstance().getEventAndViewObjectPairList().get(String.valueOf(Constants.VIEWID_HOME));
        // Pages are built before initialiseAllHome, which pads pagerButtons after its indicators
        // have been added.
        setAdapter();
        initialiseAllHome(view);
        return view;
    }


    /**
     * Captures the host activity under five types. An activity that does not extend
     * AppCompatActivity and implement all four callback interfaces causes a ClassCastException
     * here.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        context = (AppCompatActivity) activity;
        OnLoadViewInterface = (OnLoadViewInterface) activity;
        historyListener = (OnSaveHistoryListener) activity;
        resourceNotFoundListener = (ResourceNotFoundOrCorruptListener) activity;
        loadFragment = (OnLoadFragment) activity;

    }

    /**
     * Clears the static firstLoad flag for every instance once this screen is stopped.
     */
    @Override
    public void onStop() {
        super.onStop();
        firstLoad = false;
    }


    /**
     * Creates the pager adapter from getGridFragments on the activity's platform FragmentManager,
     * which the androidx.legacy FragmentStatePagerAdapter takes. It then adds one indicator per
     * page and recolours them as the pager scrolls.
     */
    private void setAdapter() {
        List<GuidelineGridViewFragment> fragments = getGridFragments();
        pageAdapter = new PagerAdapter(getActivity().getFragmentManager(), fragments);
        viewPager.setAdapter(pageAdapter);

        viewPager.addOnPageChangeListener(new OnPageChangeListener() {

            public void onPageScrollStateChanged(int state) {
            }

            public void onPageScrolled(int position, float offset, int offsetInPixels) {
                // Repaints every indicator on each scroll callback: the one at position gets the
                // active drawable and colour, and all others get the passive ones. position is the
                // page at the left edge of the scroll, which can differ from the page being swiped
                // to.
                int count = pageAdapter.getCount();
                for (int i = 0; i < count; i++) {
                    if (position == i) {

                        pagerButtons.getChildAt(i).findViewById(R.id.btnGLPage_1).setBackgroundResource(R.drawable.pager_indicator_active);
                        // The cast needs both indicator drawables to inflate as GradientDrawable
                        // shapes; the colour comes from the design information, not from the
                        // drawable.
                        GradientDrawable gradientDrawable = (GradientDrawable) pagerButtons.getChildAt(i).findViewById(R.id.btnGLPage_1).getBackground();
                        gradientDrawable.setColor(AppCommonUI.getInstance(getActivity()).getDesignInformation().getPageIndicatorActiveColor());

                    } else {
                        pagerButtons.getChildAt(i).findViewById(R.id.btnGLPage_1).setBackgroundResource(R.drawable.pager_indicator_passive);

                        GradientDrawable gradientDrawable = (GradientDrawable) pagerButtons.getChildAt(i).findViewById(R.id.btnGLPage_1).getBackground();
                        gradientDrawable.setColor(AppCommonUI.getInstance(getActivity()).getDesignInformation().getPageIndicatorPassiveColor());

                    }
                }
            }


            public void onPageSelected(int position) {
            }
        });

        // One indicator view is added per page. The scroll listener and PagerAdapter.getItem index
        // into these children, so their count must match the page count.
        for (int i = 0; i < pageAdapter.getCount(); i++) {

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View pageIndicatorView = inflater.inflate(R.layout.page_indicator, null, false);
            pagerButtons.addView(pageIndicatorView);
        }
    }

    /**
     * Builds the page fragments from the database: downloaded guidelines fill pages of
     * Constants.itemsinSGLPage items, and an optional subject-area PDF tile joins the last page.
     * The last page is added even when empty, unless an exception interrupts the building.
     */
    private List<GuidelineGridViewFragment> getGridFragments() {
        List<GuidelineGridViewFragment> gridFragments = new ArrayList<GuidelineGridViewFragment>();
        // With the banner on the home screen, the placeholder stays INVISIBLE and keeps its space;
        // otherwise it is GONE and frees that space.
        if (Constants.isBannerVisibleOnHomeScreen)
            viewForPagerLocationOnHomeScreen.setVisibility(View.INVISIBLE);
        else if (!Constants.isBannerVisibleOnHomeScreen)
            viewForPagerLocationOnHomeScreen.setVisibility(View.GONE);

        ArrayList<GridItem> gridItemList = new ArrayList<GridItem>();
        ArrayList<GuidelineItem> guidelineListNew;
        String subject_Area = null;
        // Filtering by subject area needs the TOC to be enabled and a subjectAreaID argument;
        // otherwise all downloaded guidelines are listed.
        if (SubjectAreaTOCViewBehaviour.getInstance(getActivity()).isEnable()) {
            subject_Area = getArguments().getString("subjectAreaID");
        }

        if (subject_Area != null) {
            guidelineListNew = HomeScreenDatabaseHandler.getInstance(getActivity()).getGuidelinesIdListBySAIdFromglAndSAIdTable(subject_Area);
        } else
            guidelineListNew = HomeScreenDatabaseHandler.getInstance(getActivity()).getAllDownloadedGuidelines();

        try {
            for (int i = 0; i < guidelineListNew.size(); i++) {
                GuidelineItem guidelineItem = guidelineListNew.get(i);
                // Entries that are not downloaded are skipped; the page break test counts only
                // the items shown, so a page holds at most itemsinSGLPage items.
                if (guidelineItem.isDownloaded) {
                    String title = guidelineItem.getProductName();
                    String imageName = guidelineItem.getIconName();
                    String guidelineID = guidelineItem.getGuidelineID();


                    String imagePath = DrawableManager.getGuidelineFolderDrawableBitmapPath((AppCompatActivity)
                            getActivity(), guidelineItem.getGuidelineID(), imageName, Constants.getDensityFolderName(context), new MainActivity());

                    int position = guidelineItem.getPositionOnHomeScreen();
                    int folderCount;
                    folderCount = 0;//default for folder


                    // The GridItem index is i from the full list, so skipped entries leave gaps;
                    // the folder count is 0 for each guideline.
                    gridItemList.add(new GridItem(i, guidelineID, title, folderCount, imagePath, "GuidelineFolder", position));

                    // A full page is closed only when at least one more database entry follows.
                    // With 9 items per page and 20 downloaded entries, pages close at i = 8 and i
                    // = 17, and entries 18 and 19 form the last page. With exactly 9 entries, i =
                    // 8 gives 9 - 8 = 1, so the full list becomes the final page instead of
                    // leaving an empty one.
                    if (gridItemList.size() == Constants.itemsinSGLPage) {
                        if ((guidelineListNew.size() - i) > 1) {
                            Bundle bundle = new Bundle();
                            bundle.putParcelableArrayList("arrayList", gridItemList);
                            GuidelineGridViewFragment fragment = new GuidelineGridViewFragment();
                            fragment.setArguments(bundle);
                            gridFragments.add(fragment);
                            // A fresh list is required because the closed page's bundle still
                            // holds the old one.
                            gridItemList = new ArrayList<GridItem>();
                            gridItemList.clear();
                        }
                    }
                }
            }


            // Integer.valueOf throws for a non-numeric ID; like any exception here, it is caught
            // below, and the final page is then not added.
            if (subject_Area != null && GuidelinesPDFManagerBehaviour.getInstance(context).isPdfEnableOnSubjectArea()) {
                // subject_Area is only set when the subject area TOC is enabled and the argument
                // is present; without a subject area no PDF tile is added.
                PDFItem pdfItem = HomeScreenDatabaseHandler.getInstance(context).getSubjectAreaItemList(Integer.valueOf(subject_Area));
                // The tile joins the current last page, so that page can hold one more than
                // itemsinSGLPage: with 9 per page and 9 downloaded guidelines, it ends with 10
                // tiles.
                if (pdfItem != null) {
                    if (subject_Area.equals(pdfItem.subjectAreaID)) {

                        // The tile id wraps the subject area ID; for example, 7 gives
                        // PDF_ITEM_7_SA.
                        String itemId = "PDF_ITEM_" + pdfItem.getSubjectAreaID() + "_SA";
                        String title = pdfItem.getPdfName();
                        String iconPath = DrawableManager.getSAPDFDrawableBitmapPath((AppCompatActivity) getActivity(), String.valueOf(pdfItem.getSubjectAreaID()), Constants.getDensityFolderName(context), new MainActivity());

                        int position = 100;
                        gridItemList.add(new GridItem(0, itemId, title, 0, iconPath, "PDF_ITEM", position));
                    }
                }
            }

            // The remaining items always become the final page, so a screen with nothing
            // downloaded still gets one empty page.
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("arrayList", gridItemList);

            GuidelineGridViewFragment fragment = new GuidelineGridViewFragment();
            fragment.setArguments(bundle);
            gridFragments.add(fragment);
        } catch (Exception e) {
            // On any exception, the pages built so far are returned without the final one.
            e.printStackTrace();
        }

        return gridFragments;
    }

    /**
     * Serves the prebuilt page fragments by index; the list is fixed at construction.
     */
    private class PagerAdapter extends FragmentStatePagerAdapter {

        private final List<GuidelineGridViewFragment> fragments;

        public PagerAdapter(FragmentManager fm,
                            List<GuidelineGridViewFragment> fragments) {
            super(fm);
            this.fragments = fragments;

            // Also publishes the list through the static fragmentsTemp.
            fragmentsTemp = fragments;
        }

        @Override
        public GuidelineGridViewFragment getItem(int position) {
            // With a single page, its one indicator is hidden; this relies on setAdapter having
            // added the indicators before the pager first asks for an item.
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
     * Shared click handler for views given this; only the search field acts, asking the activity
     * to load the search view with argument 1.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.edittextHomeSearch) {
            OnLoadViewInterface.loadViews(Constants.VIEWID_SEARCH, 1);
        }
    }

    /**
     * Shows and styles the empty-guideline panel, and shows the favourites row when favourites are
     * enabled. It does nothing while the panel field is still null, as when setAvailableGLCount
     * runs inside initialiseAllHome before the panel is looked up.
     */
    private void loadEmptyGLHomeScreen() {
        if (llNoGuidelineDownloadedView != null) {
            llNoGuidelineDownloadedView.setVisibility(View.VISIBLE);
            llNoGuidelineDownloadedView.setBackgroundColor(noGuidelinedownloadedViewBehaviour.getNoGLDownloadedViewBgColor()[0]);
            textNoGuidelinesDownloadedLabel.setText(noGuidelinedownloadedViewBehaviour.getNoGLLabelText());
            textNoGuidelinesDownloadedLabel.setTextColor(noGuidelinedownloadedViewBehaviour.getNoGLLabelTextColor());
            textNoGuidelinesDownloadedLabel.setTextSize(noGuidelinedownloadedViewBehaviour.getNoGLLabelTextSize());
            textNoGuidelinesDownloadedLabel.setTypeface(Typeface.create(noGuidelinedownloadedViewBehaviour.getNoGLLabelTextFontFamily(), Typeface.NORMAL));

            noGuidelinedownloadedViewBehaviour.getAccessToolButton().apply(getActivity(), btnAccessToolsButton);
            noGuidelinedownloadedViewBehaviour.getDownloadGLButton().apply(getActivity(), btnDownloadNewGuidelinesButton);

            if (homeBehaviour.isEnableMyFavBookmark())
                llHomeMyFavbookmarks.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reads the available-for-download count into noOfAvailableGuideline and shows it, or hides
     * the badge at 0. Nothing happens unless the more-guidelines control is enabled, and
     * availableGuidelineCount must already be assigned by initialiseAllHome.
     */
    public void setAvailableGLCount() {
        if (homeBehaviour.isShowGetMoreGL()) {
            noOfAvailableGuideline = HomeScreenDatabaseHandler.getInstance(getActivity()).getAvailableGLForDownloadCount();
            if (noOfAvailableGuideline > 0) {
                availableGuidelineCount.setVisibility(View.VISIBLE);
                availableGuidelineCount.setText(String.valueOf(noOfAvailableGuideline));
            }else {
                availableGuidelineCount.setVisibility(View.GONE);
            }
            // Same panel rule as in initialiseAllHome: a count below available plus downloaded
            // means something is downloaded, so the panel is hidden.
            if (noOfAvailableGuideline < HomeScreenDatabaseHandler.getInstance(getActivity()).getAvailableGLForDownloadCount() + HomeScreenDatabaseHandler.getInstance(getActivity()).getDownloadedGLCount()) {
                if (llNoGuidelineDownloadedView != null)
                    llNoGuidelineDownloadedView.setVisibility(View.GONE);
            } else {
                if (noGuidelinedownloadedViewBehaviour.isNoGLDownloadedViewEnable()) {
                    loadEmptyGLHomeScreen();
                }
            }
        }
    }

    /**
     * Toggles the latest-bookmarks list on each favourites tap, reloading the four most recent
     * bookmarks every time. The first tap shows the list if any bookmarks exist, or shows an alert
     * otherwise. Either way, the next tap takes the hide branch, which shows the alert again when
     * the list is empty.
     */
    private void myFavBookmarks() {
        /*
         * Fetching latest 4 saved bookmarks
         */
        myFavItem.clear();
        // The field is replaced, and the item click listener reads it at click time rather than
        // capturing the list.
        myFavItem = NotesBookmarksDatabaseHandler.getInstance(getActivity()).giveLastBookmarks(4);
        FavouriteBookmarksAdapter myFavBookmarksAdapter = new FavouriteBookmarksAdapter((AppCompatActivity) getActivity(), R.layout.my_favourite_bookmarks_list_item, myFavItem);

        if (myLatestContent) {
            myLatestBookmarksList.setDivider(new ColorDrawable(BookmarkBehavior.getInstance(getActivity()).getParentItemDividerColor()[0]));
            myLatestBookmarksList.setDividerHeight(2);
            myLatestBookmarksList.setAdapter(myFavBookmarksAdapter);
            myLatestBookmarksList.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    //open Bookmark
                    BookmarkItem tempBookmarkFavItem = myFavItem.get(position);
                    // Opens the bookmark's guideline at the first entry in its chapter page list.
                    OnLoadViewInterface.onFavBookmarksListItemClick(tempBookmarkFavItem.getGuidelineID(), tempBookmarkFavItem.getBookmarkChapterHtmlPageNumber().get(0), 3, 111);

                }
            });
            if (myFavBookmarksAdapter.getCount() <= 0) {
                showOneButtonAlert(AppCommonUI.getInstance(getActivity()).getGeneralInformation().getAppName(), "You have not bookmarked content yet", appCommonString.getOkButtonTitle());

            } else
                myLatestBookmarksList.setVisibility(View.VISIBLE);
            myLatestContent = false;
        } else {
            if (myFavBookmarksAdapter.getCount() <= 0) {
                showOneButtonAlert(AppCommonUI.getInstance(getActivity()).getGeneralInformation().getAppName(), "You have not bookmarked content yet", appCommonString.getOkButtonTitle());
            }
            myLatestContent = true;
            myLatestBookmarksList.setVisibility(View.GONE);
        }

    }

    /**
     * Shows the three-button membership dialog. Callback one reads the action of alertButtons
     * entry 0, callback two entry 1 and callback three entry 2. Those same entries supply the
     * positive, neutral and negative button texts. An action of -1 loads nothing.
     */
    private void showMemerShipAlert(final ArrayList<AlertButton> alertButtons, String title, String message) {

        MessageAlertDialog alertDialog = new MessageAlertDialog(message, new Callback() {
            @Override
            public Object callback(Object... params) {
                // Records agreement before any navigation, so it is kept even when the action is
                // -1.
                AppInfoManager.getInstance(context).agreeMembership();
                if (alertButtons.get(0).getOnClick() != -1)
                    loadFragment.onLoadFragment(alertButtons.get(0).getOnClick());
                return null;
            }
        }, new Callback() {
            @Override
            public Object callback(Object... params) {
                if (alertButtons.get(1).getOnClick() != -1)
                    loadFragment.onLoadFragment(alertButtons.get(1).getOnClick());
                return null;
            }
        }, new Callback() {
            @Override
            public Object callback(Object... params) {
                // Stores the do-not-ask choice, then passes the confirmation message and the first
                // button's text as the two load parameters.
                AppInfoManager.getInstance(context).setMembershipDontAskAgain();
                if (alertButtons.get(2).getOnClick() != -1) {
                    Object[] loadParams = new Object[2];
                    if (objMemberShipPopupBehaviourAlert == null)
                        objMemberShipPopupBehaviourAlert = new MembershipAlertPopupBehaviour();
                    loadParams[0] = objMemberShipPopupBehaviourAlert.getDoNotAskMeAgainAlertMessage();
                    loadParams[1] = objMemberShipPopupBehaviourAlert.getMembershipAlertButtons().get(0).getText();
                    loadFragment.onLoadFragment(alertButtons.get(2).getOnClick(), loadParams);
                }
                return null;
            }
        });

        if (title != null)
            alertDialog.setTitle(title);

        alertDialog.setPositiveButtonText(alertButtons.get(0).getText());
        alertDialog.setNeutralButtonText(alertButtons.get(1).getText());
        alertDialog.setNegativeButtonText(alertButtons.get(2).getText());
        alertDialog.show(context.getFragmentManager().beginTransaction(), "dialog", true);
    }

    /**
     * Single-button alert; its callback only returns true and performs no other action.
     */
    private void showOneButtonAlert(String title, String message, String btn) {
        MessageAlertDialog alertDialog = new MessageAlertDialog(message, new Callback() {
            @Override
            public Object callback(Object... params) {
                return true;
            }
        });

        alertDialog.setTitle(title);
        alertDialog.setPositiveButtonText(btn);

        alertDialog.show(context.getFragmentManager().beginTransaction(), "dialog", true);
    }

    /**
     * Stores a home-screen history entry of sub type 1, with the density folder name as the item
     * name.
     */
    @Override
    public void saveInHistory() {

        HomeScreenHistoryPiece homeScreenHistoryPiece = new HomeScreenHistoryPiece();
        homeScreenHistoryPiece.setPosItemName(Constants.getDensityFolderName(context));
        homeScreenHistoryPiece.setSubType(1);
        historyListener.onSaveHistory(homeScreenHistoryPiece);
    }

    /**
     * Sub type 2 marks an entry with a non-empty secondary ID, otherwise 1: ("12", "4") gives 2,
     * while ("12", null) or ("12", "") gives 1.
     */
    public void saveInHistory(String primaryID, String secondaryID) {
        HomeScreenHistoryPiece homeScreenHistoryPiece = new HomeScreenHistoryPiece(Constants.getDensityFolderName(context), primaryID, secondaryID);
        if (secondaryID != null && secondaryID.length() > 0) {
            homeScreenHistoryPiece.setSubType(2);
        } else {
            homeScreenHistoryPiece.setSubType(1);
        }

        historyListener.onSaveHistory(homeScreenHistoryPiece);

    }


    /**
     * Adobe analytics for home View
     */


    private void sendAdobeAnalyticsStateLog(String stateName) {
        // Sends an Adobe state with the home view's context data; nothing is sent if the home log
        // item is missing or the tracker is off.
        HashMap<String, Object> contextData = null;
        if (adobeLogDataItem != null) {
            contextData = getAdobeLogData();
            sendAdobeAnalytics(STATE, stateName, contextData);
        }

    }

    /**
     * Sends an Adobe action named after the home item's event name plus the given name; for
     * example, Home and Search give Home:Search.
     */
    private void sendEventAdobeTrack(String eventName) {
        HashMap<String, Object> contextData = null;
        if (adobeLogDataItem != null) {
            contextData = getAdobeLogData();
            sendAdobeAnalytics(ACTION, adobeLogDataItem.getEventName() + ":" + eventName, contextData);
        }

    }


    HashMap<String, Object> getAdobeLogData() {
        HashMap<String, Object> hashMap = new HashMap<>();
        if (adobeLogDataItem != null) {
            hashMap.put("@pageType", adobeLogDataItem.getCategoryName());
            hashMap.put("@section", adobeLogDataItem.getCategoryName());
        }

        return hashMap;
    }

    /**
     * Checks isOn here because sendEventAdobeTrack does not; STATE sends a state report, and any
     * other type sends an event.
     */
    private void sendAdobeAnalytics(int type, String eventName, HashMap<String, Object> hashMap) {
        if (adobeAnalyticsTracker.isOn()) {
            if (type == STATE)
                adobeAnalyticsTracker.sendAnalyticsState(eventName, hashMap);
            else
                adobeAnalyticsTracker.sendAnalyticsEvent(eventName, hashMap);
        }
    }
}
