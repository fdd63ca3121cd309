/*
 * Shows product pages as local HTML files in a fragment, paging through ProductNode entries with a
 * navigation bar, swipe gestures and history. onCreateView (or loadFromHistory) reads a number
 * tree, init styles the bar from ProductBehavior, and initialize looks the node up in the TOC,
 * builds a ContentNavigator from it and loads the page. Two web views sit in a ViewFlipper: next
 * and back load the new page into the hidden one, and when it finishes loading,
 * CustomWebviewClient.onPageFinished brings it into view with the transition stored in
 * animationType. Each move saves a history piece for the page being left. onAttach must run first,
 * since it takes the host listeners from the activity.
 */
package com.lorvetix.extra_modules.product;

import android.app.Activity;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;
import android.widget.ViewAnimator;
import android.widget.ViewFlipper;

import androidx.appcompat.app.AppCompatActivity;

import com.lorvetix.bb_modules.content.content_view.ContentNavigator;
import com.lorvetix.bb_modules.content.content_view.ContentViewBehavior;
import com.lorvetix.bb_modules.content.content_view.EndOfGuidelineContentException;
import com.lorvetix.bb_modules.content.content_view.NavigationBar;
import com.lorvetix.bb_modules.content.content_view.NavigationBarColors;
import com.lorvetix.bb_modules.content.content_view.NavigationBarEventListener;
import com.lorvetix.bb_modules.content.content_view.NavigationButton;
import com.lorvetix.bb_modules.content.content_view.NavigationLeftButtonClickListener;
import com.lorvetix.bb_modules.content.content_view.OnAfterBarClickListener;
import com.lorvetix.bb_modules.content.content_view.OnBarClickListener;
import com.lorvetix.bb_modules.content.content_view.OnHomeClickListener;
import com.lorvetix.bb_modules.content.content_view.OnUpdateContentListener;
import com.lorvetix.bb_modules.content.content_view.TouchActionDetector;
import com.lorvetix.bb_modules.history.HistoryBase;
import com.lorvetix.bb_modules.history.listener.OnSaveHistoryListener;
import com.lorvetix.bb_modules.history.pieces.InfoviewHistoryPiece;
import com.lorvetix.bb_modules.history.pieces.ProductPageHistoryPiece;
import com.lorvetix.bb_modules.toc.toclib.NoNodeFoundException;
import com.lorvetix.behavior.appbehavior.AppCommonUI;
import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.behavior.appbehavior.ResourceNotFoundOrCorruptException;
import com.lorvetix.behavior.viewBehavior.ImageButtonBehavior;
import com.lorvetix.labormedizin_pocket.R;
import com.lorvetix.supporting_modules.animations.AnimationFactory;
import com.lorvetix.supporting_modules.animations.fragments.BaseFragment;
import com.lorvetix.supporting_modules.dialog.Callback;
import com.lorvetix.supporting_modules.modules.ExceptionListener;
import com.lorvetix.supporting_modules.modules.OnLoadFragment;
import com.lorvetix.supporting_modules.utils.io.LogCatManager;

import java.util.ArrayList;

/**
 * Gets the navigation bar's events because initialize registers it with
 * setNavigationBarEventListener; the bar's next and back buttons share next() and back() with the
 * swipe gestures.
 */
public class Production extends BaseFragment implements
        NavigationBarEventListener<ProductNode> {

    /**
     * Values stored in animationType and read by onPageFinished; the default 0 matches no case, so
     * the first page appears without a transition.
     */
    private static final int SLIDE_LEFT = 1;
    private static final int SLIDE_RIGHT = 2;
    private static final int FLIP_LEFT = 3;
    private static final int FLIP_RIGHT = 4;
    /**
     * loadFromHistory slides right only for this type; every other hType slides left.
     */
    private static final int HISTORY_BACK = 10;

    /**
     * Bundle key for the number tree of the product node to show.
     */
    public static final String NODE_NUM_TREE = "NumTree";

    /**
     * Application type in-house.
     */
    public static final int APP_TYPE_INHOUSE = 101;
    /**
     * Application type association.
     */
    public static final int APP_TYPE_ASSOCIATION = 102;

    /**
     * Passing this, or any value other than HISTORY_BACK, to loadFromHistory gives a left slide.
     */
    public static final int HISTORY_NEXT = 9;

    public static final int HISTORY = 8;

    /**
     * Static, so one value is shared by every instance of this fragment.
     */
    public static int deviceType;

    private OnHomeClickListener onHomeButtonClickListener;

    private OnBarClickListener barClickListener;

    /**
     * The two pages of the ViewFlipper: one is shown while the other receives the next page, and
     * their roles swap when onPageFinished runs a slide transition.
     */
    private WebView webviewNavContent;
    private WebView outView;
    private ViewAnimator vAnimator;

    /**
     * Created by initialize from the node being shown, so each initialize call (from onCreateView
     * or loadFromHistory) restarts navigation from that node; next and previous throw
     * EndOfGuidelineContentException past either end.
     */
    private ContentNavigator<ProductNode> navigator;

    private ExceptionListener exceptionListener;

    /**
     * Activity for fragment 
     */
    private Activity activity;

    /**
     * Navigation bar with next, previous, home etc. buttons
     */
    private NavigationBar navBar;

    /**
     * Navigation bar colors
     */
    ArrayList<NavigationBarColors> Colors;

    /**
     * True between loadFromHistory and the load it starts; it makes initialize load into the
     * hidden web view so the history transition plays, and initialize clears it again right after
     * starting the load.
     */
    private boolean loadingFromHistory;

    /**
     * Current product page node
     */
    private ProductNode CurrentNode;
    /**
     * Number tree of the page on screen; history pieces are built from it, so next and back change
     * it only after taking the piece for the page being left.
     */
    private String NumTree;

    /**
     * Transition animation to run when the next page has finished loading.
     */
    private int animationType;

    /**
     * These listeners, like loadFragment and exceptionListener, are cast from the host activity in
     * onAttach.
     */
    private OnSaveHistoryListener historyListener;
    private OnUpdateContentListener updateContentListener;
    private String id;

    private boolean isPdfVisible;

    /**
     * Handles clicks on the left navigation button (home or back).
     */
    private NavigationLeftButtonClickListener backClickListener;

    /**
     * Listener used to load other fragments
     */
    private OnLoadFragment loadFragment;

    /**
     * {@link ProductBehavior} is use for manage customization
     */
    private ProductBehavior productBehavior;

    /**
     * Current zoom scale of the web views
     */
    private float webviewScale = 2.0f;

    /**
     * Initialize with setup
     */
    private void init() {
        productBehavior = ProductBehavior.getInstance(getActivity());
        // Any exception below, such as a missing design entry or image, lands in the catch, which
        // falls back to bundled drawables; settings applied before the failure stay in place.
        try {

            // Navigation bar configuration
            navBar.setGuideLineExist(false);
            navBar.setNotesVisible(false);
            navBar.setBookmarkVisible(false);
            // Arrow images are only set when page navigation is on; the same flag gates swipe
            // paging in initialize.
            if (productBehavior.isPageNavigation()) {
                ContentViewBehavior cvb = ContentViewBehavior
                        .getInstance(getActivity());
                navBar.setPageNavigation(true);
                // The path is the common images folder plus a file name that ContentViewBehavior
                // picks for the configured arrow color code.
                navBar.setNextBtnDrawable(Constants
                        .getCommonImagesPath((AppCompatActivity) getActivity()) + "/"
                        + cvb.getNextButtonImage(productBehavior
                                .getNext_prev_arrow_colorCode()));
                navBar.setBackBtnDrawable(Constants
                        .getCommonImagesPath((AppCompatActivity) getActivity()) + "/"
                        + cvb.getBackButtonImage(productBehavior
                                .getNext_prev_arrow_colorCode()));
            }

            // Left button: -1 none, 0 home, 1 back
            int leftBtnType = productBehavior.getNavigationLeftButtonType();
            AppCommonUI ui = AppCommonUI.getInstance(getActivity());
            // Any type other than -1, 0 or 1 leaves the home button as the bar already had it.
            if (leftBtnType == -1) {
                navBar.setHomeVisible(false);
            } else if (leftBtnType == 0) {
                navBar.setHomeVisible(true);
                navBar.setHomeButtonType(3);
                navBar.setHomeBtnImgDrawable(ui.getDesignInformation()
                        .getHome().getImagePath());
            } else if (leftBtnType == 1) {
                navBar.setHomeVisible(true);
                navBar.setHomeButtonType(4);
                // The image comes from the design's navigation component named back, cast to
                // ImageButtonBehavior; a component of another type throws ClassCastException,
                // which sends init to the fallback branch.
                navBar.setHomeBtnImgDrawable(((ImageButtonBehavior) ui.getDesignInformation()
                        .getNavigationComponent("back"))
                        .getImagePath());

            }
            /** Client's Logo */
            if (productBehavior.getClientIconInfo() != null) {
                // The logo's click listener is built with loadFragment, so onAttach must have run
                // before init.
                ImageButtonBehavior clientLogo = productBehavior
                        .getClientIconInfo();
                navBar.setClientLogo(true);
                navBar.setClientLogoImgDrawable(clientLogo.getImagePath());
                navBar.setOnClientLogoClickListener(clientLogo
                        .getClickListener(loadFragment));
            }
            /** GLossar Button Configuration */
            if (productBehavior.getFIButton() != null) {
                // Only shows the glossary button; its click is handled by onGlossarClickListener,
                // which reads getFIButton again.
                ImageButtonBehavior gb = productBehavior.getFIButton();
                navBar.setGlosserVisible(true);
                navBar.setGlossarBtnDrawable(gb.getImagePath());

            }
        } catch (Exception ex) {
            // Fallback: show home with the launcher icon and hide notes and bookmarks, while still
            // giving their ticked and unticked images.
            LogCatManager.printLog(ex);
            navBar.setHomeVisible(true);
            navBar.setNotesVisible(false);
            navBar.setBookmarkVisible(false);
            navBar.setHomeBtnImgResource(R.drawable.ic_launcher);
            navBar.setNotesBtnResource(R.drawable.note_notick);
            navBar.setNotedBtnResource(R.drawable.note_tick);
            navBar.setBookmarkBtnResource(R.drawable.fav_notick);
            navBar.setBookmarkedBtnResource(R.drawable.fav_tick);
            navBar.setFlipPdfBtnImgResource(R.drawable.ic_launcher);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Kept for the animations, toasts and gesture detector used after this point.
        activity = getActivity();
        View view = inflater.inflate(R.layout.layout_contentview, container,
                false);

        webviewNavContent = (WebView) view
                .findViewById(R.id.webviewContentContentView);
        outView = (WebView) view
                .findViewById(R.id.flipOutPageContentView);
        vAnimator = (ViewFlipper) view
                .findViewById(R.id.animatorWebviewContentView);

        webviewNavContent.getSettings().setJavaScriptEnabled(true);
        outView.getSettings().setJavaScriptEnabled(true);
        // Shows child 1 first, so getActiveWebview returns webviewNavContent and
        // getInActiveWebview returns outView until the first transition.
        vAnimator.setDisplayedChild(1);

        navBar = (NavigationBar) view
                .findViewById(R.id.navBarContentView);

        // Get the arguments
        NumTree = getArguments().getString(NODE_NUM_TREE);
        // init runs before initialize so the bar is configured before initialize commits it.
        // getArguments must hold NODE_NUM_TREE: without an arguments bundle the line above throws
        // NullPointerException. The two checked exceptions are logged and reported to the host
        // with the code 100, and the inflated view is still returned.
        try {
            init();
            initialize();

        } catch (ResourceNotFoundOrCorruptException
                | NoNodeFoundException e) {

            LogCatManager.printLog(e);
            exceptionListener.onException(e, 100);
        }

        return view;
    }

    /**
     * @throws ResourceNotFoundOrCorruptException
     * @throws NoNodeFoundException
     */
    private void initialize() throws ResourceNotFoundOrCorruptException,
            NoNodeFoundException {

        // Pinch zoom without on-screen buttons; the resulting scale, reported through
        // onScaleChanged, decides whether swipes turn pages.
        webviewNavContent.getSettings().setBuiltInZoomControls(true);
        webviewNavContent.getSettings().setDisplayZoomControls(false);
        outView.getSettings().setBuiltInZoomControls(true);
        outView.getSettings().setDisplayZoomControls(false);

        final TouchActionDetector detector = new TouchActionDetector();
        detector.setAction(new Callback() {

            @Override
            public Object callback(Object... params) {
                // Fling (102) while not zoomed: 103 goes to next page, 104 to previous page
                if (Integer.parseInt(params[0].toString()) == TouchActionDetector.SWIPE) {
                    // Swipes only page while the scale lies strictly between 1.9 and 2.1; the
                    // field starts at 2.0, so an unzoomed page pages, but after zooming to 2.5 a
                    // swipe does nothing here. One shared scale covers both web views.
                    if (webviewScale > 1.9&&webviewScale<2.1) {
                        if (TouchActionDetector.SWIPE_NEXT==Integer
                                .parseInt(params[1].toString())) {
                            // Pages only when page navigation is enabled, the same flag init
                            // checks before setting arrow images.
                            if (productBehavior.isPageNavigation()) {
                                next();
                            }
                        } else if (TouchActionDetector.SWIPE_BACK==Integer
                                .parseInt(params[1].toString())) {
                            if (productBehavior.isPageNavigation()) {
                                 back();
                            }
                        }
                    }
                }

                return null;
            }
        });
        final GestureDetector gestureDetector = new GestureDetector(activity,
                detector);

        webviewNavContent.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                gestureDetector.onTouchEvent(event);
                // Returns false so the WebView still handles the touch itself (scrolling, zoom,
                // link taps); the detector only watches the events.
                return false;
            }
        });

        outView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                gestureDetector.onTouchEvent(event);
                return false;
            }
        });

        // Each view gets its own client, so link handling, scale tracking and the finish
        // transition work for whichever view is loading.
        webviewNavContent.setWebViewClient(new CustomWebviewClient());
        outView.setWebViewClient(new CustomWebviewClient());

        // Get the ProductNode from TOC.
        CurrentNode = productBehavior.getToc().getNode(NumTree);

        // Setup Content Navigation
        ProductNode latestCurrenNode = CurrentNode;
        navigator = new ContentNavigator<ProductNode>(latestCurrenNode);

        // Navigation Bar
        NavigationBarColors nwc = productBehavior
                .getNavigationBarColors();
        // The bar itself uses the first entry of each color array, so these arrays must be
        // non-empty; the whole array goes to the list items. next and back repeat this block for
        // the new node.
        nwc.setListItemBgColor(CurrentNode.getNavigationBarColor());
        nwc.setNavigationBarBgColor(CurrentNode.getNavigationBarColor()[0]);
        nwc.setNavigationBarTextColor(CurrentNode.getPageTopBarTextColor()[0]);
        ArrayList<NavigationBarColors> colors = new ArrayList<>();
        colors.add(nwc);
        navBar.setColors(colors);
        navBar.setContentNode(CurrentNode);
        navBar.setWhichToc(3);

        // Set Listener
        navBar.setNavigationBarEventListener(this);
        // Applies the colors, node and listener set above; next and back call commit again after
        // changing the node.
        navBar.commit();

        // Load HTML Content
        if (loadingFromHistory) {
            getInActiveWebview().loadUrl(
                    Constants
                            .getProductPageHtmlFilePath((AppCompatActivity) getActivity()) + "/"
                            + CurrentNode.getHtmlPage() + ".html");
        } else {
            getActiveWebview().loadUrl(
                    Constants
                            .getProductPageHtmlFilePath((AppCompatActivity) getActivity()) + "/"
                            + CurrentNode.getHtmlPage() + ".html");
        }
        // Cleared right after the load starts, since onPageFinished fires later; onPageFinished
        // clears it again.
        loadingFromHistory = false;
    }

    /**
     * Assigned animation for slide right to left
     *
     * @param view View to animate
     */
    private void animateToLeft(View view) {
        view.startAnimation(AnimationUtils.loadAnimation(activity,
                R.anim.anim_slide_right_to_left));

    }

    /**
     * Assigned animation for slide right to left
     */
    private void animateToLeft(ArrayList<View> views) {
        // Each view gets its own freshly loaded Animation, so the views animate independently.
        for (View v : views)
            v.startAnimation(AnimationUtils.loadAnimation(activity,
                    R.anim.anim_slide_right_to_left));

    }

    /**
     * Assigned animation for slide left to right
     *
     * @param views Views to animate
     */
    private void animateToRight(ArrayList<View> views) {
        for (View view : views) {
            view.startAnimation(AnimationUtils.loadAnimation(activity,
                    R.anim.anim_slide_left_to_right));
        }

    }

    /**
     * Assigned animation for slide left to right
     *
     * @param view View to animate
     */
    private void animateToRight(View view) {
        view.startAnimation(AnimationUtils.loadAnimation(activity,
                R.anim.anim_slide_left_to_right));
    }

    /**
     * Load next page
     */
    private void next() {
        // Set before navigating, so it stays SLIDE_LEFT even when the navigator is at the end and
        // nothing loads.
        animationType = SLIDE_LEFT;
        // History piece for the page being left
        HistoryBase h = makeHistoryPiece();

        try {
            // Throws EndOfGuidelineContentException at the last node; the catch only logs, so the
            // page, bar and history stay unchanged.
            CurrentNode = navigator.next();

            // Navigation Bar
            NavigationBarColors nwc = productBehavior
                    .getNavigationBarColors();
            nwc.setListItemBgColor(CurrentNode.getNavigationBarColor());
            nwc.setNavigationBarBgColor(CurrentNode.getNavigationBarColor()[0]);
            nwc.setNavigationBarTextColor(CurrentNode.getPageTopBarTextColor()[0]);
            ArrayList<NavigationBarColors> colors = new ArrayList<>();
            colors.add(nwc);
            navBar.setColors(colors);
            navBar.setContentNode(CurrentNode);
            navBar.setWhichToc(3);
            navBar.commit();
            // Updated before the load so saveInHistory and the following move see the new page.
            NumTree = CurrentNode.getNumTree();
            // Load HTML Content
            getInActiveWebview().loadUrl(
                    Constants
                            .getProductPageHtmlFilePath((AppCompatActivity) getActivity()) + "/"
                            + CurrentNode.getHtmlPage() + ".html");

            // The host is told of the new content while the page is still loading, since loadUrl
            // returns at once; then the piece for the page left is saved, so history holds where
            // the user came from.
            updateContentListener.onUpdateContentListener();
            saveHistoryPiece(h);

        } catch (EndOfGuidelineContentException e) {
            LogCatManager.printLog(e);
        }
    }

    /**
     * Load previous page
     */
    private void back() {
        // Same steps as next(), but stepping with navigator.previous and sliding right; at the
        // first node the exception is logged and nothing else changes.
        animationType = SLIDE_RIGHT;

        // History piece for the page being left
        HistoryBase h = makeHistoryPiece();

        try {
            CurrentNode = navigator.previous();
            // Navigation Bar
            NavigationBarColors nwc = productBehavior
                    .getNavigationBarColors();
            nwc.setListItemBgColor(CurrentNode.getNavigationBarColor());
            nwc.setNavigationBarBgColor(CurrentNode.getNavigationBarColor()[0]);
            nwc.setNavigationBarTextColor(CurrentNode.getPageTopBarTextColor()[0]);
            ArrayList<NavigationBarColors> colors = new ArrayList<>();
            colors.add(nwc);
            navBar.setColors(colors);
            navBar.setContentNode(CurrentNode);
            navBar.setWhichToc(3);
            navBar.commit();

            // Load HTML Content
            NumTree = CurrentNode.getNumTree();
            getInActiveWebview().loadUrl(
                    Constants
                            .getProductPageHtmlFilePath((AppCompatActivity) getActivity()) + "/"
                            + CurrentNode.getHtmlPage() + ".html");
            updateContentListener.onUpdateContentListener();
            saveHistoryPiece(h);

        } catch (EndOfGuidelineContentException e) {

            LogCatManager.printLog(e);
        }
    }

    /**
     * Load a URL into the web view of the first animator child when it is
     * displayed, otherwise into the other one
     *
     * @param url URL
     */
    private void loadUrl(String url) {
        // Picks the same view as getInActiveWebview: webviewNavContent when child 0 is shown,
        // otherwise outView.
        if (vAnimator.getDisplayedChild() == 0)
            webviewNavContent.loadUrl(url);
        else
            outView.loadUrl(url);
    }

    /**
     * Get active WebView object
     *
     * @return WebView
     */
    private WebView getActiveWebview() {
        // Child 1 shown gives webviewNavContent, child 0 gives outView; getInActiveWebview is the
        // reverse, so the two return different views while the displayed index is 0 or 1.
        return (vAnimator.getDisplayedChild() == 1) ? webviewNavContent
                : outView;
    }

    /**
     * Get inactive WebView object
     *
     * @return WebView
     */
    private WebView getInActiveWebview() {
        return (vAnimator.getDisplayedChild() == 0) ? webviewNavContent
                : outView;
    }

    @Override
    public void onNextClickListener(ProductNode node, NavigationBar nbar) {
        // The bar's next button pages without the page-navigation check that swipes make.
        next();
    }

    @Override
    public void onHomeClickListener(ProductNode node, NavigationBar nbar) {

        // Not handled here: the configured left button type (-1, 0 or 1 as in init) and the fixed
        // value 25 go to the host's NavigationLeftButtonClickListener.
        backClickListener.onNavigationLeftButtonClick(productBehavior.getNavigationLeftButtonType(),
                25);

    }

    /**
     * Get {@link OnBarClickListener} object
     *
     * @return {@link OnBarClickListener}
     */
    public OnBarClickListener getBarClickListener() {
        return barClickListener;
    }

    /**
     * Set {@link OnBarClickListener} object
     *
     * @param barClickListener {@link OnBarClickListener}
     */
    public void setBarClickListener(OnBarClickListener barClickListener) {
        this.barClickListener = barClickListener;
    }

    /**
     * Set {@link OnAfterBarClickListener} object
     *
     * @param lmListener {@link OnAfterBarClickListener}
     */
    public void setOnAfterBarClickListener(OnAfterBarClickListener lmListener) {
        // navBar exists only after onCreateView, so calling this earlier throws
        // NullPointerException.
        navBar.setOnAfterBarClickLIstener(lmListener);

    }

    @Override
    public void onNavigationBarClickListener(ProductNode node,
                                             NavigationBar nbar) {
        // Bar clicks are dropped when no listener has been set.
        if (barClickListener != null)
            barClickListener.onBarClickListener(node, nbar);
    }

    /**
     * Show toast message
     *
     * @param msg Message
     */
    private void showToast(String msg) {
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void saveInHistory() {
        // Records the page on screen now, unlike next and back, which record the page being left.
        historyListener.onSaveHistory(makeHistoryPiece());
    }

    /**
     * Make a history object for the current page
     *
     * @return {@link HistoryBase}
     */
    private HistoryBase makeHistoryPiece() {
        // Reads NumTree at call time, so the piece names whatever page NumTree points to then.
        return new ProductPageHistoryPiece(NumTree);
    }

    /**
     * Pass history piece to the history listener
     *
     * @param history {@link HistoryBase}
     */
    private void saveHistoryPiece(HistoryBase history) {
        historyListener.onSaveHistory(history);
    }

    /**
     * {@link CustomWebviewClient} is used for manage URL loading
     *
     * @see {@link WebViewClient}
     */
    private class CustomWebviewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            // Both callback forms route to overrideClicks, so links are treated alike whichever
            // one the WebView calls.
            return overrideClicks(url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view,
                                                WebResourceRequest request) {
            return overrideClicks(request.getUrl().toString());

        }

        boolean overrideClicks(String url) {

            // Every URL is consumed so the web view never navigates on its own. Only URLs
            // containing "http:" or "https:" are passed on, to fragment 1006; all other URLs are
            // ignored.
            if (url.contains("http:") || url.contains("https:")) {
                loadFragment.onLoadFragment(Constants.UTIL_EXTERNAL_LINK, url);
            }
            return true;
        }

        @Override
        public void onScaleChanged(WebView view, float oldScale, float newScale) {
            super.onScaleChanged(view, oldScale, newScale);
            // Any zoom in either view updates the shared scale that the swipe check reads.
            webviewScale = newScale;

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Runs after every finished load with the last animationType, which is not reset here;
            // the initial load has 0 and matches no case.
            switch (animationType) {
                case SLIDE_LEFT: {
                    vAnimator.setInAnimation(activity,
                            R.anim.anim_left_slide_in);
                    vAnimator.setOutAnimation(activity,
                            R.anim.anim_left_slide_out);
                    // Moves the animator to its next child, bringing in the web view that just
                    // loaded the new page; SLIDE_RIGHT also uses showNext and differs only in its
                    // animations.
                    vAnimator.showNext();
                    // The bar's text views slide in the same direction as the page.
                    animateToLeft(navBar.getTextViews());
                    break;
                }
                case SLIDE_RIGHT: {
                    vAnimator.setInAnimation(activity,
                            R.anim.anim_right_slide_in);
                    vAnimator.setOutAnimation(activity,
                            R.anim.anim_right_slide_out);
                    vAnimator.showNext();
                    animateToRight(navBar.getTextViews());
                    break;
                }
                case FLIP_LEFT: {
                    AnimationFactory.flipTransition(vAnimator,
                            AnimationFactory.FlipDirection.LEFT_RIGHT);
                    break;
                }
                case FLIP_RIGHT: {
                    AnimationFactory.flipTransition(vAnimator,
                            AnimationFactory.FlipDirection.LEFT_RIGHT);
                    break;
                }
            }
            loadingFromHistory = false;

        }

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Each cast throws ClassCastException if the host activity lacks that interface, so the
        // host must implement all six.
        historyListener = (OnSaveHistoryListener) activity;
        updateContentListener = (OnUpdateContentListener) activity;
        exceptionListener = (ExceptionListener) activity;
        onHomeButtonClickListener = (OnHomeClickListener) activity;
        backClickListener = (NavigationLeftButtonClickListener) activity;

        loadFragment = (OnLoadFragment) activity;
    }

    public OnHomeClickListener getOnHomeButtonClickListener() {
        return onHomeButtonClickListener;
    }

    public void setOnHomeButtonClickListener(
            OnHomeClickListener onHomeButtonClickListener) {
        // onAttach overwrites this with the activity, so a value set before attach is lost.
        this.onHomeButtonClickListener = onHomeButtonClickListener;
    }

    /**
     * @param history
     * @param hType
     */
    public void loadFromHistory(InfoviewHistoryPiece history, int hType) {
        // Slides right only for HISTORY_BACK; HISTORY_NEXT, HISTORY and any other value slide
        // left.
        if (hType == HISTORY_BACK)
            animationType = SLIDE_RIGHT;
        else
            animationType = SLIDE_LEFT;
        // init and initialize rerun with this number tree, rebuilding the navigator, bar and web
        // view clients around the history node; the views from onCreateView must already exist.
        NumTree = history.getNumTree();

        loadingFromHistory = true;
        try {
            init();
            initialize();
        } catch (ResourceNotFoundOrCorruptException | NoNodeFoundException e) {

            // Unlike onCreateView, the exception is reported to the host without being logged.
            exceptionListener.onException(e, 100);
        }
    }

    @Override
    public void onBackClickListener(ProductNode bm, NavigationBar nbar) {
        back();
    }

    @Override
    public void onGlossarClickListener(ProductNode bm, NavigationBar nbar) {
        // getFIButton must be non-null here, the same condition under which init shows this
        // button.
        ImageButtonBehavior gb = productBehavior.getFIButton();
        loadFragment.onLoadFragment(gb.getTarget().getId(),
                (Object[]) gb.getTarget().getExtras());

    }

    /**
     * Clicks on these bar buttons do nothing in this fragment.
     */
    @Override
    public void onFlipPdfClickListener(ProductNode cn, NavigationButton nbar) {
    }

    @Override
    public void onPFLitchClickListener(ProductNode cn, NavigationBar nbar) {
    }

    @Override
    public void onSendEmailClickListener(ProductNode cn, NavigationBar nbar) {

    }

}
