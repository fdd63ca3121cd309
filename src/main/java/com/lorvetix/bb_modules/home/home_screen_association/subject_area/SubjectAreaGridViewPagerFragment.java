/*
 * Shows the subject-area home screen as a swipeable grid of downloaded subject areas, with a
 * search field, a get-more-guidelines control and an optional membership prompt. onAttach stores
 * the host activity under several callback interfaces. onCreateView styles the root background,
 * then setAdapter builds pages from the home-screen database through getGridFragments and adds one
 * indicator per page, and initialiseAllHome wires the navigation bar, search field and buttons.
 * Navigation goes back to the host activity through loadFragment and onLoadViewInterface, and
 * history goes through historyListener. setAvailableGLCount stores the number of downloadable
 * guidelines in countAvailablegl, and the get-more click handlers read it.
 */
package com.lorvetix.bb_modules.home.home_screen_association.subject_area;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.legacy.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lorvetix.bb_modules.history.HistoryBase;
import com.lorvetix.bb_modules.history.listener.OnSaveHistoryListener;
import com.lorvetix.bb_modules.history.pieces.SubjectAreaHomePageHistoryDataNode;
import com.lorvetix.bb_modules.home.home_screen_association.common.GridItem;
import com.lorvetix.bb_modules.home.home_screen_association.common.OnGridItemClickListener;
import com.lorvetix.bb_modules.home.home_screen_association.common.OnLoadViewInterface;
import com.lorvetix.bb_modules.home.home_screen_association.guideline.NoGuidelineDownloadedViewBehaviour;
import com.lorvetix.bb_modules.search.SearchBehavior;
import com.lorvetix.bb_modules.toc.main_toc.DrawableManager;
import com.lorvetix.behavior.appbehavior.AppCommonUI;
import com.lorvetix.behavior.appbehavior.AppInfoManager;
import com.lorvetix.behavior.appbehavior.CommonStringBehavior;
import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.behavior.appbehavior.MembershipAlertPopupBehaviour;
import com.lorvetix.behavior.appbehavior.ResourceNotFoundOrCorruptException;
import com.lorvetix.labormedizin_pocket.MainActivity;
import com.lorvetix.labormedizin_pocket.R;
import com.lorvetix.labormedizin_pocket.ResourceNotFoundOrCorruptListener;
import com.lorvetix.supporting_modules.DataBase.home.HomeScreenDatabaseHandler;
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
import java.util.List;

public class SubjectAreaGridViewPagerFragment extends BaseFragment implements OnClickListener {
    private PagerAdapter pageAdapter;
    private ViewPager viewPager;
    private LinearLayout pagerButtons;
    private Boolean  myLatestContent = true;
    private String backgroundImage;
    private BitmapsHolder bitmapsHolder;
    private TextView availableGuidelineCount;
    private static final String BACKGROUND_TAG                = "backgroundTag";
    private SubjectAreaHomeViewBehaviour subjectAreaHomeViewBehaviour;
    private CommonStringBehavior appCommonString;
    private MembershipAlertPopupBehaviour objMembeerShipPopupBehaviourAlert;
    /**
     * Static, so every instance shares it; each new PagerAdapter overwrites it with its own page
     * list, which lets other code reach the grid pages currently shown.
     */
    public static List<SubjectAreaGridViewFragment> fragmentsTemp;
    private OnLoadViewInterface onLoadViewInterface;
    private AppCompatActivity context;
    private OnSaveHistoryListener historyListener;
    private ResourceNotFoundOrCorruptListener resourceNotFoundListener;
    public static final int VIEW_HISTORY = 1003;
    private OnLoadFragment loadFragment;
    /**
     * Number of guidelines the database reports as downloadable. It stays at its default of 0
     * unless setAvailableGLCount runs with get-more enabled, and a value of 0 or less makes the
     * get-more controls show a message instead of navigating.
     */
    private int countAvailablegl;

    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement every interface cast here, or attaching throws
        // ClassCastException. The stored references are how this fragment navigates, saves history
        // and reports missing resources.
        context = (AppCompatActivity) activity;
        OnGridItemClickListener gridItemListener = (OnGridItemClickListener) activity;
        onLoadViewInterface = (OnLoadViewInterface) activity;
        historyListener = (OnSaveHistoryListener) activity;
        resourceNotFoundListener = (ResourceNotFoundOrCorruptListener) activity;
        loadFragment = (OnLoadFragment) activity;
    }

    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        View view;

        view = layoutInflater.inflate(R.layout.tablet_grid_main_pager, container, false);
        if (AppViewType.getInstance(getActivity()).isTabletModeActivated()) {
            // On tablets the screen is forced to landscape when 40% of the width is under 550 px.
            // A width of 1200 px gives 480, so landscape is requested; 1400 px gives 560 and
            // orientation is left alone. Integer division truncates, so 1374 px gives 549.
            if ((40 * getResources().getDisplayMetrics().widthPixels / 100) < 550) {
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        }

        // If a resource is missing, the listener is told and the bare view is returned.
        try {
            subjectAreaHomeViewBehaviour = SubjectAreaHomeViewBehaviour.getInstance(getActivity());
            appCommonString = CommonStringBehavior.getInstance();
            // The reference is discarded, so only construction, which may throw the exception
            // caught below, takes place here.
            new NoGuidelineDownloadedViewBehaviour(getActivity());
        } catch (ResourceNotFoundOrCorruptException e) {
            LogCatManager.printLog(e);
            resourceNotFoundListener.onResourceNotFoundOrCorrupt(e.getMessage());
            return view;
        }

        bitmapsHolder = BitmapsHolder.findOrCreateBitmapHolder(getActivity());
        // The image name is looked up for the current orientation only while the field is null and
        // is then kept. A kept empty name is turned into null on a later call, so the colour
        // gradient below is used instead.
        if (backgroundImage == null) {
            backgroundImage = AppCommonUI.getInstance(getActivity()).getDesignInformation().getBackgroundImage(getResources().getConfiguration()
                   .orientation);
        } else if (backgroundImage.length() == 0) {
            backgroundImage = null;
        }

        // isAdded is checked because the image path is built from getActivity(). With no image, a
        // gradient of the design background colour is drawn, unless the root view is tagged with
        // BACKGROUND_TAG.
        if ((backgroundImage != null) && isAdded()) {

            bitmapsHolder.setBitmapWithoutBound(view, Constants.getCommonImagesPath((AppCompatActivity) getActivity()) + File.separator + backgroundImage);

        } else if (!((view.getTag() != null) && view.getTag().toString().equals(BACKGROUND_TAG))) {
            GradientDrawable backgroundDrawable = (GradientDrawable) ResourceManager.createGradientDrawable(AppCommonUI.getInstance(getActivity()).getDesignInformation().getBackgroundColor());
            ResourceManager.setDrawable(view ,backgroundDrawable);
        }

        // Both views must be found before setAdapter, which attaches the adapter to viewPager and
        // fills pagerButtons.
        viewPager = (ViewPager) view.findViewById(R.id.pager);
        pagerButtons = (LinearLayout) view.findViewById(R.id.llpageindicator);

        setAdapter();
        initialiseAllHome(view);
        return view;
    }


    /**
     * Builds the grid pages, hands them to a PagerAdapter on the activity's framework
     * FragmentManager, and adds one page_indicator view per page, so indicator child i always
     * matches page i.
     */
    private void setAdapter() {
        List<SubjectAreaGridViewFragment> fragments = getGridFragments();
         pageAdapter = new PagerAdapter(getActivity().getFragmentManager(), fragments);
        viewPager.setAdapter(pageAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {

            }

            @Override
            public void onPageSelected(int arg0) {

            }

            @Override
            public void onPageScrolled(int position, float arg1, int arg2) {

                // position is the page at the left edge during a scroll, so in a swipe from page 0
                // to 1 page 0 stays active until the scroll passes it. With 3 pages and position
                // 1, child 1 gets the active drawable and colour and children 0 and 2 the passive
                // ones. The cast assumes both drawables inflate as GradientDrawable.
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
        });

        // Indicators are added here, during onCreateView, so getChildAt(i) finds a view for every
        // page index when scroll events arrive. Each view is inflated without a parent and
        // attached by addView.
        for (int i = 0; i < pageAdapter.getCount(); i++) {

            final LayoutInflater inflater = (LayoutInflater) context.getSystemService(android.content.Context.LAYOUT_INFLATER_SERVICE);
            final View v = inflater.inflate(R.layout.page_indicator, null);
            pagerButtons.addView(v);


        }

    }


    public void onConfigurationChanged(Configuration newConfig) {

        super.onConfigurationChanged(newConfig);
        getResources().getDisplayMetrics();
    }


    /**
     * Reads every subject-area item from the home-screen database and keeps only the downloaded
     * ones as GridItems with their icon path and home-screen position. It cuts them into pages of
     * Constants.itemsinSGLPage. A last page with the leftover items is always appended, so with no
     * downloaded items the result is one page with an empty list. Any exception is printed, and
     * the pages built so far are returned.
     */
    private List<SubjectAreaGridViewFragment> getGridFragments() {

        final List<SubjectAreaGridViewFragment> fList = new ArrayList<SubjectAreaGridViewFragment>();

        HomeScreenDatabaseHandler homeScreenDb = HomeScreenDatabaseHandler.getInstance(context);
        ArrayList<SubjectAreaViewItem> saList = homeScreenDb.getHomeScreenSubjectAreaItems();
        ArrayList<GridItem> savedGridList = new ArrayList<GridItem>();
        SubjectAreaViewItem subjectAreaViewItem = null;
        String gridItemtitle = null;


        try {


            // z counts every item, downloaded or not, and GridItem receives z as its index; the
            // page boundary counts only the items shown.
            for (int z = 0; z < saList.size(); z++) {
                subjectAreaViewItem = saList.get(z);
                if (subjectAreaViewItem.isDownloaded) {
                    gridItemtitle = subjectAreaViewItem.getSubjectName();
                    String image = subjectAreaViewItem.getIconName();
                    final String filepath;
                    // The icon path depends on the subject area id, its icon name and the device's
                    // density folder.
                    filepath = DrawableManager.getSubjectDrawableBitmapPath(context, 1, subjectAreaViewItem.subjectAreaID, image, Constants.getDensityFolderName(context), new MainActivity());
                    // The last argument is the item's stored home-screen position.
                    savedGridList.add(new GridItem(z, subjectAreaViewItem.getSubjectAreaID(), gridItemtitle, 0, filepath, "SubjectArea", subjectAreaViewItem.getPositionOnHomeScreen()));

                    // A page closes after each itemsinSGLPage-th shown item, but only if more than
                    // one item follows. With 9 per page and 20 downloaded items, pages close at z=8
                    // and z=17, giving pages of 9, 9 and 2. With 18 items, z=17 leaves size-z = 1,
                    // so no split happens there and the final page takes the last 9.
                    if (savedGridList.size() == Constants.itemsinSGLPage) {
                        // The remaining count comes from saList, so entries that are not
                        // downloaded also count as following items.
                        if (saList.size() - z > 1) {
                            Bundle bundle = new Bundle();
                            // Each page receives its items as a parcelable list in its arguments,
                            // under the key arrayList.
                            bundle.putParcelableArrayList("arrayList", savedGridList);
                            SubjectAreaGridViewFragment gridView = new SubjectAreaGridViewFragment();
                            gridView.setArguments(bundle);
                            fList.add(gridView);
                            // A fresh list is needed because the full one is now held by that
                            // page's Bundle; adding more items to it would also change that page.
                            savedGridList = new ArrayList<GridItem>();
                            savedGridList.clear();
                        }
                    }


                }
            }


            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("arrayList", savedGridList);
            SubjectAreaGridViewFragment gridView = new SubjectAreaGridViewFragment();
            gridView.setArguments(bundle);
            fList.add(gridView);


        } catch (Exception e) {
            e.printStackTrace();
        }

        return fList;
    }

    /**
     * Serves the prebuilt page list to the ViewPager. getItem returns the instance from the list,
     * so a position always maps to the same fragment object.
     */
    private class PagerAdapter extends FragmentStatePagerAdapter {
        private final List<SubjectAreaGridViewFragment> fragments;

        public PagerAdapter(final FragmentManager fm, List<SubjectAreaGridViewFragment> fragments) {
            super(fm);

            // Also publishes the list through the static fragmentsTemp, replacing any earlier
            // adapter's list.
            fragmentsTemp = this.fragments = fragments;
        }


        @Override
        public int getCount() {
            return this.fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            // With a single page, the first indicator is hidden whenever the pager requests a
            // page.
            if (getCount() == 1) {
                pagerButtons.getChildAt(0).setVisibility(View.INVISIBLE);
            }
            return this.fragments.get(position);
        }

    }

    /**
     * Wires the navigation bar, the search field and the get-more controls, and picks one of two
     * get-more layouts from the subject-area behaviour. It then fills in the downloadable count
     * and may show the membership prompt. It relies on subjectAreaHomeViewBehaviour and
     * appCommonString having been set in onCreateView.
     */
    private void initialiseAllHome(View view) {
        // The instance is not kept; only its construction happens here.
        new com.lorvetix.bb_modules.home.home_screen_pharma.DrawableManager(getActivity(), 0);
        NavigationBarFragment navigationBarFragment = new NavigationBarFragment(subjectAreaHomeViewBehaviour, subjectAreaHomeViewBehaviour.getHomeTitle());
        // The bar is built into the view at rl_homeTopBar, with the behaviour passed both as
        // configuration and for the home title.
        navigationBarFragment.onCreateView(getActivity(), view, R.id.rl_homeTopBar);

        GradientDrawable searchBody = (GradientDrawable) ResourceManager.createGradientDrawable(AppCommonUI.getInstance(getActivity()).getDesignInformation().getSubHeaderBarColor());
        ResourceManager.setDrawable(view.findViewById(R.id.search_view_search_bar), searchBody);
        final AutoCompleteTextView searchEditText = (AutoCompleteTextView) view.findViewById(R.id.edittextHomeSearch);
        SearchBehavior searchBehavior = SearchBehavior.getInstance(getActivity());
        searchBehavior.getSearchEditTextBehavior().apply(getActivity(), searchEditText);
        searchEditText.setHint(searchBehavior.getSearchBarHintText());
        // Only the first colour of the hint colour array is used.
        searchEditText.setHintTextColor(searchBehavior.getSearchBarHintTextColor()[0]);
        // A tap on the search field goes through this fragment's onClick, which opens the search
        // view.
        searchEditText.setOnClickListener(this);

       final ImageView moreGLIcon =  (ImageView) view.findViewById(R.id.imgGetMoreGL);
       moreGLIcon.setOnClickListener(this);


        final LinearLayout llGetmoreGL = (LinearLayout) view.findViewById(R.id.llGetMoreGL);
        // This listener, like the one set on llEscgetmoreGL, is replaced further down by an
        // anonymous listener that checks the downloadable count.
        llGetmoreGL.setOnClickListener(this);

        RelativeLayout rlEscget = (RelativeLayout) view.findViewById(R.id.rlEscGetmoreBar);
        final LinearLayout llEscgetmoreGL = (LinearLayout) view.findViewById(R.id.llEscGetMoreGL);
        llEscgetmoreGL.setOnClickListener(this);

        // When the label bar is enabled, rlEscget with its own button and count field is shown and
        // the standalone button is hidden. Otherwise the standalone button is styled and the label
        // bar is hidden. Each branch points availableGuidelineCount at a different TextView.
        if (subjectAreaHomeViewBehaviour.isShowGuidelineMoreGlLabel()) {
            rlEscget.setVisibility(View.VISIBLE);
            llGetmoreGL.setVisibility(View.GONE);
            // The button inside the label bar still follows isShowGetMoreGL.
            llEscgetmoreGL.setVisibility(subjectAreaHomeViewBehaviour.isShowGetMoreGL() ?  View.VISIBLE : View.GONE);
            llEscgetmoreGL.setBackgroundColor(subjectAreaHomeViewBehaviour.getGuidelineMoreGlLabelBgColor()[0]);

            availableGuidelineCount = (TextView) view.findViewById(R.id.txtEscNewGLCnt);

            TextView textEscButton = (TextView) view.findViewById(R.id.txtEscgetMoreGlBtnText);
            textEscButton.setText(subjectAreaHomeViewBehaviour.getMoreGlBtnText());
            textEscButton.setTextColor(subjectAreaHomeViewBehaviour.getMoreGlBtnTextColor());
            textEscButton.setTextSize(subjectAreaHomeViewBehaviour.getMoreGlBtnTextSize());
            // Style 0 in Typeface.create is Typeface.NORMAL: no bold, no italics.
            textEscButton.setTypeface(Typeface.create(subjectAreaHomeViewBehaviour.getMoreGlBtnTextFontFamily(),0));

            TextView textEsclabel = (TextView) view.findViewById(R.id.textEscGetMoreGlBar);
            textEsclabel.setText(subjectAreaHomeViewBehaviour.getGuidelineMoreGlLabelText());
            textEsclabel.setTextColor(subjectAreaHomeViewBehaviour.getGuidelineMoreGlLabelTextColor());
            textEsclabel.setTextSize(subjectAreaHomeViewBehaviour.getGuidelineMoreGlLabelTextSize());
            textEsclabel.setBackgroundColor(subjectAreaHomeViewBehaviour.getGuidelineMoreGlLabelBgColor()[0]);
            textEsclabel.setTypeface(Typeface.create(subjectAreaHomeViewBehaviour.getGuidelineMoreGlLabelTextFontFamily(),0));

        } else {
            Drawable moreShape = ResourceManager.createRectangleShape(subjectAreaHomeViewBehaviour.getMoreGlBtnBgColor(), null, subjectAreaHomeViewBehaviour.getMoreGlBtnRediousCorners());
            ResourceManager.setDrawable(llGetmoreGL, moreShape);

            llGetmoreGL.setVisibility(subjectAreaHomeViewBehaviour.isShowGetMoreGL() ? View.VISIBLE : View.GONE);

            // In half-width mode the button takes half the screen width in pixels, for example 540
            // on a 1080 px screen. The search field then gets a rectangle with the same corner
            // radius.
            if (subjectAreaHomeViewBehaviour.isGLMoreButtonHalfWidth()) {

                int width = getResources().getDisplayMetrics().widthPixels;

                Drawable searchShape = ResourceManager.createSearchBarRectangleShape(null,subjectAreaHomeViewBehaviour.getMoreGlBtnRediousCorners());
                ResourceManager.setDrawable(searchEditText, searchShape);

                llGetmoreGL.getLayoutParams().width =  width/2;
                llGetmoreGL.setGravity(Gravity.CENTER_HORIZONTAL);
            }

            rlEscget.setVisibility(View.GONE);
            availableGuidelineCount = (TextView) view.findViewById(R.id.txtNewGLCnt);

        }


 llGetmoreGL.setOnClickListener(new OnClickListener() {


     @Override
     public void onClick(View v) {
         // When nothing is downloadable, including when the count was never read, a one-button
         // alert titled with the app name is shown instead of navigating.
         if(countAvailablegl <=0)
         {       showOneButtonAlert(AppCommonUI.getInstance(getActivity()).getGeneralInformation().getAppName(), appCommonString.getNoMoreGlAvailablePopupMsg(), appCommonString.getOkButtonTitle());
         } else {
             loadFragment.onLoadFragment(Constants.VIEWID_MORE_GUIDELINE, "");
         }
     }
 });




        // Same rule as the standalone button, applied to the button inside the label bar.
        llEscgetmoreGL.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {


                if(countAvailablegl <=0)
                {       showOneButtonAlert(AppCommonUI.getInstance(getActivity()).getGeneralInformation().getAppName(), appCommonString.getNoMoreGlAvailablePopupMsg(), appCommonString.getOkButtonTitle());
                } else {
                    loadFragment.onLoadFragment(Constants.VIEWID_MORE_GUIDELINE, "");
                }

            }
        });


        // Must run after both branches above have set availableGuidelineCount. The handlers read
        // countAvailablegl when clicked, not when attached, so they see the value stored here.
        setAvailableGLCount();


        Button download = (Button) view.findViewById(R.id.btnDownloadNewGuidelinesButton);
        Button accessTool = (Button) view.findViewById(R.id.btnAccessToolsButton);

        // Unlike the get-more controls, this button opens the more-guideline view without checking
        // the count.
        download.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                loadFragment.onLoadFragment(Constants.VIEWID_MORE_GUIDELINE, "");
            }
        });

        accessTool.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Uses the one-argument onLoadFragment overload, with no extra string.
                loadFragment.onLoadFragment(Constants.VIEWID_TOC_ALL_TOOL);
            }
        });


        objMembeerShipPopupBehaviourAlert = new MembershipAlertPopupBehaviour();
        if (objMembeerShipPopupBehaviourAlert != null) {
            // The prompt is shown only when the behaviour enables it and AppInfoManager reports it
            // should be shown; the dialog callbacks then record the user's choice.
            if (objMembeerShipPopupBehaviourAlert.isEnableMembershipPopup()
                    && AppInfoManager.getInstance(getActivity()).showMemberShipPopup()) {
                showMemmerShipAlert(
                        objMembeerShipPopupBehaviourAlert.getMembershipAlertButtons(),
                        AppCommonUI.getInstance(getActivity()).getGeneralInformation().getAppName(),
                        objMembeerShipPopupBehaviourAlert.getMembershipAlertMessage());
            }

        }
        // The background image for the current orientation comes from the subject-area behaviour
        // and is applied after all controls are set up.
        setBackgroundImage(subjectAreaHomeViewBehaviour.getBgImage(getResources().getConfiguration().orientation));



    }

    /**
     * Only the search field id is handled. Any other view registered with this fragment, such as
     * the more-guidelines icon, does nothing here. The search view is loaded with argument 1.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.edittextHomeSearch:
                onLoadViewInterface.loadViews(Constants.VIEWID_SEARCH, 1);
        }
    }


    /**
     * Needs at least three buttons: index 0 becomes the positive button, 1 the neutral and 2 the
     * negative, and with fewer entries setting the button texts throws IndexOutOfBoundsException.
     * In each callback an onClick of -1 means no view is loaded.
     */
    private void showMemmerShipAlert(final ArrayList<AlertButton> alertButtons, String titleText, String messageText) {
        MessageAlertDialog messageDialog = new MessageAlertDialog(messageText,
                new Callback() {

                    @Override
                    public Object callback(Object... arg0) {
                        // Agreement is recorded before any navigation, so it is stored even when
                        // onClick is -1.
                        AppInfoManager.getInstance(getActivity()).agreeMembership();
                        if (alertButtons.get(0).getOnClick() != -1) {
                            loadFragment.onLoadFragment(alertButtons.get(0).getOnClick());
                        }
                        return null;
                    }

                },
                new Callback() {

                    @Override
                    public Object callback(Object... arg0) {
                        if (alertButtons.get(1).getOnClick() != -1) {
                            loadFragment.onLoadFragment(alertButtons.get(1).getOnClick());
                        }
                        return null;
                    }

                },

                new Callback() {

                    @Override
                    public Object callback(Object... arg0) {
                        // Don't-ask-again is stored first. The loaded view then receives the
                        // don't-ask message and the text of the first membership button.
                        AppInfoManager.getInstance(getActivity()).setMembershipDontAskAgain();
                        if (alertButtons.get(2).getOnClick() != -1) {
                            // Recreates the behaviour object if the field has been cleared, so the
                            // message and button text can still be read.
                            if (objMembeerShipPopupBehaviourAlert == null) {
                                objMembeerShipPopupBehaviourAlert = new MembershipAlertPopupBehaviour();
                            }

                            loadFragment.onLoadFragment(alertButtons.get(2).getOnClick(), objMembeerShipPopupBehaviourAlert.getDoNotAskMeAgainAlertMessage(), objMembeerShipPopupBehaviourAlert.getMembershipAlertButtons().get(0).getText());

                        }
                        return null;
                    }
                });
        // A null title is not passed to the dialog; the message is always set.
        if (titleText != null) {
            messageDialog.setTitle(titleText);
        }
        messageDialog.setPositiveButtonText(alertButtons.get(0).getText());
        messageDialog.setNeutralButtonText(alertButtons.get(1).getText());
        messageDialog.setNegativeButtonText(alertButtons.get(2).getText());
        messageDialog.show(getActivity().getFragmentManager().beginTransaction(), "dialog", true);
    }

    /**
     * Shows a dialog with a single positive button whose callback only returns true. It is used
     * for the no-more-guidelines message.
     */
    private void showOneButtonAlert(String titleText, String message, String buttonText) {
        MessageAlertDialog messageDialog = new MessageAlertDialog(message,
                new Callback() {
                    @Override
                    public Object callback(Object... arg0) {
                        return true;
                    }
                });
        messageDialog.setTitle(titleText);
        messageDialog.setPositiveButtonText(buttonText);
        messageDialog.show(getActivity().getFragmentManager().beginTransaction(), "dialog", true);
    }

    /**
     * Wraps m in a history node tied to the subject-area home view id and hands it to the host
     * activity through historyListener; nothing is stored in this fragment.
     */
    public void saveInHistory(String m) {
        // Construct history object
        HistoryBase history = new HistoryBase(HistoryBase.HOME_SCREEN_SUBJECT_AREA);

        // Construct DataNode
        // History Node
        SubjectAreaHomePageHistoryDataNode historyDataNode = new SubjectAreaHomePageHistoryDataNode(
                Constants.VIEWID_SUBJECT_AREA_HOME,
               m);
        history.setDataNode(historyDataNode);

        // Saving through listener
        historyListener.onSaveHistory(history);

    }

    @Override
    public void saveInHistory() {

    }


    /**
     * Does nothing when get-more is disabled, leaving countAvailablegl and the label as they were.
     * Otherwise the database count is stored and shown: a count of 4 makes the label visible with
     * the text 4, while 0 hides it.
     */
    private void setAvailableGLCount() {

        if (subjectAreaHomeViewBehaviour.isShowGetMoreGL()) {
        HomeScreenDatabaseHandler homeScreenDb = HomeScreenDatabaseHandler.getInstance(context);
            countAvailablegl = homeScreenDb.getAvailableGLForDownloadCount();
            if (countAvailablegl > 0) {
                availableGuidelineCount.setVisibility(View.VISIBLE);
                availableGuidelineCount.setText(String.valueOf(countAvailablegl));
            } else {
                availableGuidelineCount.setVisibility(View.GONE);
            }
        }
    }
}
