/*
 * Shows a series of imprint HTML pages inside a fragment and steps through them with a
 * ContentNavigator of ImprintNode entries, driven by navigation-bar buttons and horizontal swipes.
 * Two WebViews sit inside a flipper. next() and back() restyle the navigation bar for the new node
 * and load its page into the hidden WebView, and the WebViewClient's onPageFinished then swaps the
 * two with the slide chosen by animationType. CurrentNode, NumTree, animationType and
 * loadingFromHistory are the state shared by these steps, and NumTree is the value every history
 * record stores. Links clicked inside the pages are caught and turned into fragment loads, mail
 * intents or dialer intents, and the host activity must implement every listener cast in onAttach.
 */
package com.lorvetix.bb_modules.imprint.multipage;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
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
import com.lorvetix.bb_modules.content.content_view.OnBarClickListener;
import com.lorvetix.bb_modules.content.content_view.OnUpdateContentListener;
import com.lorvetix.bb_modules.content.content_view.TouchActionDetector;
import com.lorvetix.bb_modules.history.HistoryBase;
import com.lorvetix.bb_modules.history.listener.OnSaveHistoryListener;
import com.lorvetix.bb_modules.history.pieces.InfoviewHistoryPiece;
import com.lorvetix.bb_modules.imprint.common_behaviour.ImprintBehaviour;
import com.lorvetix.bb_modules.toc.toclib.NoNodeFoundException;
import com.lorvetix.behavior.appbehavior.AppCommonUI;
import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.behavior.appbehavior.CustomButtonIcon;
import com.lorvetix.behavior.appbehavior.ResourceNotFoundOrCorruptException;
import com.lorvetix.behavior.viewBehavior.ImageButtonBehavior;
import com.lorvetix.labormedizin_pocket.R;
import com.lorvetix.supporting_modules.animations.AnimationFactory;
import com.lorvetix.supporting_modules.animations.fragments.BaseFragment;
import com.lorvetix.supporting_modules.dialog.Callback;
import com.lorvetix.supporting_modules.graphics.ResourceManager;
import com.lorvetix.supporting_modules.modules.ExceptionListener;
import com.lorvetix.supporting_modules.modules.OnLoadFragment;
import com.lorvetix.supporting_modules.utils.io.LogCatManager;

import java.io.File;
import java.util.ArrayList;

public class MultiPageImprint extends BaseFragment implements NavigationBarEventListener<ImprintNode> {

    /**
     * Argument key under which the caller passes the tree number of the first node to show;
     * onCreateView reads it and loadFromHistory replaces the value later.
     */
    public static final String NODE_NUM_TREE = "NumTree";
    /**
     * Values for animationType. onPageFinished acts on SLIDE_LEFT and SLIDE_RIGHT; the field's
     * default of 0 matches no case, so the first page appears without a transition.
     */
    private static final int SLIDE_LEFT = 1;
    private static final int SLIDE_RIGHT = 2;
    private static final int FLIP_LEFT = 3;
    private static final int FLIP_RIGHT = 4;
    /**
     * Value of numPiece in loadFromHistory that selects the right slide; any other number gives a
     * left slide.
     */
    private static final int HISTORY_BACK = 10;

    /**
     * Holds the two WebViews. The displayed index, 0 or 1, decides which one getActiveWebview and
     * getInActiveWebview return.
     */
    private ViewAnimator viewAnimator;
    private Activity activity;
    private WebView webViewNavContent, webViewOut;
    /**
     * Screen density saved in onCreateView; the swipe callback only navigates while the density
     * stays within 0.1 of this value.
     */
    private float webViewScale;


    /**
     * Tree number of the page currently shown. makeHistoryPiece copies it, so next() and back()
     * change it only after the navigator has moved.
     */
    private String NumTree;
    private ImprintNode CurrentNode;

    private ContentNavigator<ImprintNode> navigator;

    /**
     * The listener fields are all assigned in onAttach from the host activity, so they are set
     * before onCreateView uses them.
     */
    private OnUpdateContentListener updateContentListener;
    private OnSaveHistoryListener historyListener;
    private ExceptionListener exceptionListener;
    private OnLoadFragment loadFragmentListener;
    private OnBarClickListener barClickListener;

    private ImprintBehaviour imprintBehavior;
    private int animationType;
    /**
     * homeVisible comes from the starting node and from back(). loadingFromHistory makes
     * configureSwipeEvents load into the hidden WebView, so the page slides in instead of
     * replacing the visible one.
     */
    private boolean homeVisible, loadingFromHistory;

    private NavigationLeftButtonClickListener navigationLeftButtonListener;
    private AppCommonUI appCommonUI;

    private NavigationBar navBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // configureNavigationBar must run before configureSwipeEvents, because the latter reads
        // imprintBehavior and appCommonUI, and the former assigns them.
        activity = getActivity();
        View contentView = inflater.inflate(R.layout.layout_contentview, container, false);

        // Both WebViews get the same settings because they take turns as the visible page; pinch
        // zoom stays on while the on-screen zoom buttons are hidden.
        webViewNavContent = (WebView) contentView.findViewById(R.id.webviewContentContentView);
        webViewNavContent.getSettings().setJavaScriptEnabled(true);

        webViewOut = (WebView) contentView.findViewById(R.id.flipOutPageContentView);
        webViewOut.getSettings().setJavaScriptEnabled(true);
        webViewNavContent.getSettings().setBuiltInZoomControls(true);
        webViewNavContent.getSettings().setDisplayZoomControls(false);
        webViewOut.getSettings().setBuiltInZoomControls(true);
        webViewOut.getSettings().setDisplayZoomControls(false);

        webViewScale = getResources().getDisplayMetrics().density;

        viewAnimator = (ViewFlipper) contentView.findViewById(R.id.animatorWebviewContentView);
        // Child 1 starts as the displayed one, so the first page goes to webViewNavContent and the
        // first next() loads into webViewOut.
        viewAnimator.setDisplayedChild(1);

        navBar = (NavigationBar) contentView.findViewById(R.id.navBarContentView);
        // getArguments() returning null would throw here, so the fragment must be created with an
        // arguments bundle.
        NumTree = getArguments().getString(NODE_NUM_TREE);

        try {
            configureNavigationBar();
            configureSwipeEvents();
        } catch (ResourceNotFoundOrCorruptException | NoNodeFoundException e) {
            LogCatManager.printLog(e);
            // An exception from either configuration step is logged and passed to the host with
            // code 100, and the view is still returned.
            exceptionListener.onException(e, 100);
        }
        return contentView;
    }

    /**
     * Sets the bar for imprint pages: no guideline, notes, bookmark or home button, and page
     * navigation on. If any step throws, the catch falls back to bundled drawables and shows the
     * home button instead.
     */
    private void configureNavigationBar() {

        imprintBehavior = ImprintBehaviour.getInstance(activity);
        appCommonUI = AppCommonUI.getInstance(getActivity());
        ContentViewBehavior contentConfig = ContentViewBehavior.getInstance(getActivity());

        try {
            navBar.setGuideLineExist(false);
            navBar.setNotesVisible(false);
            navBar.setBookmarkVisible(false);
            navBar.setPageNavigation(true);
            navBar.setRelativeButtonScheme(false);
            navBar.setHomeVisible(false);
            // Button images are named common images path + "/" + image + "_" + bar name + ".png";
            // image "next" with bar name "blue" gives ".../next_blue.png".
            navBar.setNextBtnDrawable(Constants.getCommonImagesPath((AppCompatActivity) getActivity()) + "/"
                    + contentConfig.getNextButtonImage() + "_" + imprintBehavior.getNavigationBar() + ".png");
            navBar.setBackBtnDrawable(Constants.getCommonImagesPath((AppCompatActivity) getActivity()) + "/"
                    + contentConfig.getBackButtonImage() + "_" + imprintBehavior.getNavigationBar() + ".png");
            // The client logo is shown only when client icon info exists; its click listener is
            // built with loadFragmentListener.
            if (imprintBehavior.getClientIconInfo() != null) {
                ImageButtonBehavior clientBtnInfo = imprintBehavior.getClientIconInfo();
                navBar.setClientLogo(true);
                navBar.setClientLogoImgDrawable(clientBtnInfo.getImagePath());
                navBar.setOnClientLogoClickListener(clientBtnInfo.getClickListener(loadFragmentListener));
            }
        } catch (Exception e) {
            LogCatManager.printLog(e);

            navBar.setHomeVisible(true);
            navBar.setNotesVisible(false);
            navBar.setBookmarkVisible(false);

            navBar.setHomeBtnImgResource(R.drawable.ic_launcher);
            navBar.setNotesBtnResource(R.drawable.note_notick);
            navBar.setNotedBtnResource(R.drawable.note_tick);
            navBar.setBookmarkBtnResource(R.drawable.fav_notick);
            navBar.setBookmarkedBtnResource(R.drawable.fav_tick);
            navBar.setFlipPdfBtnImgResource(R.drawable.ic_launcher);
            navBar.setPfLItchBtnImgResource(R.drawable.note_delete);
        }
    }

    /**
     * Wires gesture and link handling, resolves the node for NumTree, creates a new navigator that
     * starts at that node, styles the bar and loads the page. loadFromHistory calls it again, so
     * each call replaces the touch listeners, the WebViewClients and the navigator.
     */
    private void configureSwipeEvents() throws ResourceNotFoundOrCorruptException, NoNodeFoundException {

        TouchActionDetector touchActionDetector = new TouchActionDetector();
        touchActionDetector.setAction(new Callback() {
            @Override
            public Object callback(Object... arg) {

                // arg[0] holds the action kind and arg[1] the direction, both parsed from their
                // string form; any action other than SWIPE is ignored, and the callback always
                // returns null.
                if (Integer.parseInt(arg[0].toString()) == TouchActionDetector.SWIPE) {

                    // Both densities are compared with the value saved in onCreateView, with a
                    // tolerance of 0.1; outside that band a swipe does nothing.
                    if (getResources().getDisplayMetrics().density > webViewScale - .1 && getActiveWebview().getResources().getDisplayMetrics().density < webViewScale + .1) {
                        if (TouchActionDetector.SWIPE_NEXT == Integer.parseInt(arg[1].toString())) {
                            next();
                        } else if (TouchActionDetector.SWIPE_BACK == Integer.parseInt(arg[1].toString())) {
                            back();
                        }
                    }
                }
                return null;
            }
        });

        final GestureDetector mGesDet = new GestureDetector(activity,
                touchActionDetector);

        webViewNavContent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                // Returning false lets the WebView still handle the touch for scrolling, zooming
                // and links while the gesture detector watches for swipes.
                mGesDet.onTouchEvent(motionEvent);
                return false;
            }
        });

        webViewOut.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                mGesDet.onTouchEvent(motionEvent);
                return false;
            }
        });
        webViewNavContent.setWebViewClient(new CustomWebviewClient());
        webViewOut.setWebViewClient(new CustomWebviewClient());

        /**
         * set current node
         */
        CurrentNode = imprintBehavior.getToc().getNode(NumTree);
        /**
         * create navigator using content node
         */
        navigator = new ContentNavigator<>(CurrentNode);
        homeVisible = NumTree.equals("1.0.0.0");

        // The level bar colors are overwritten with the current node's colors; the first entry of
        // the node's color array also serves as the bar background.
        NavigationBarColors barColors = imprintBehavior.getLevelBarColor();
        barColors.setListItemBgColor(CurrentNode.getNavigationBarColor());
        barColors.setNavigationBarBgColor(CurrentNode.getNavigationBarColor()[0]);
        barColors.setNavigationBarTextColor(CurrentNode.getNavigationBarTextColor());
        barColors.setDividerColor(AppCommonUI.getInstance(getActivity()).getDesignInformation().getMainBar().getStrokeColor()[0]);

        ArrayList<NavigationBarColors> colors = new ArrayList<>();
        colors.add(barColors);
        navBar.setColors(colors);
        navBar.setContentNode(CurrentNode);
        navBar.setWhichToc(3);
        if (AppCommonUI.getInstance(getActivity()).getGeneralInformation().isAssociationApp())
            navBar.setRelativeButtonScheme(false);
        checkForExtraButton();
        navBar.setCustonButonText(imprintBehavior.getTitle());
        navBar.setCustomButtonDrawable(ResourceManager.createRectangleShape(imprintBehavior.getMainNavBar().getBgColor(), new int[]{1, imprintBehavior.getMainNavBar().getBgColor()[0]}, 5));
        navBar.setCustomButtonTextColor(imprintBehavior.getNavigationBarTitle().getTextColor());
        navBar.setCustomButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the title button asks the host to load the imprint view again.
                loadFragmentListener.onLoadFragment(Constants.VIEWID_IMPRINT);
            }
        });
        if (!navigator.hasPrevious()) {
            navBar.setHomeVisible(false);
            navBar.setCustomButtonVisible(true);
        } else {
            navBar.setHomeVisible(homeVisible);
        }
        navBar.setNavigationBarEventListener(this);

        // The PF image name comes from the design information. A name without ".png" gets it
        // appended, so "badge" becomes "badge.png"; next() and back() repeat these steps.
        String imgName = "";
        if (appCommonUI.getDesignInformation().getpFLichText() != null) {
            imgName = appCommonUI.getDesignInformation().getpFLichText().getImage();
        }
        //check to add ext or leave it
        if (!imgName.contains(".png")) {
            imgName += ".png";
        }

        navBar.setPfLitchBtnDrawable(Constants.getCommonImagesPath((AppCompatActivity) getActivity()) + File.separator + imgName);
        navBar.setPFLitchVisible(CurrentNode.isShowPFLichImage());
        navBar.commit();
        // After a history load the page goes into the hidden WebView, and onPageFinished then
        // slides it in with the animationType set by loadFromHistory. Otherwise the page replaces
        // the visible one directly. The flag is cleared here and again in onPageFinished.
        if (loadingFromHistory)
            getInActiveWebview().loadUrl(Constants.getImprintHtmlPath((AppCompatActivity) getActivity()) + File.separator + CurrentNode.getHtmlPage() + ".html");
        else
            getActiveWebview().loadUrl(Constants.getImprintHtmlPath((AppCompatActivity) getActivity()) + File.separator + CurrentNode.getHtmlPage() + ".html");
        loadingFromHistory = false;
    }

    /**
     * Sends every link clicked in either WebView through overrideClicks. Both the string overload
     * and the request overload are overridden, so the handling is the same on older and newer
     * platform levels.
     */
    private class CustomWebviewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            return overrideClicks(url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {

            return overrideClicks(request.getUrl().toString());
        }

        /**
         * Always returns true, so the WebView never follows a link itself, and URLs that match no
         * branch are dropped. The checks run in order and the first match wins, so a URL
         * containing both "Settings_View" and "http" opens the settings.
         */
        private boolean overrideClicks(String targetUrl){

            String email = "";
            if (targetUrl.contains("Settings_View")) {
                loadFragmentListener.onLoadFragment(Constants.VIEWID_SETTING);

            } else if (targetUrl.contains("http") || targetUrl.contains("www")) {
                loadFragmentListener.onLoadFragment(Constants.UTIL_EXTERNAL_LINK, targetUrl);

            } else if (targetUrl.contains("mailto:")) {

                // Takes everything after "mailto:" and decodes only %20 and %27; any other percent
                // escapes stay as they are.
                email = targetUrl.substring(targetUrl.indexOf("mailto:") + 7);
                if (email.contains("%20")) {
                    email = email.replace("%20", " ");
                }
                if (email.contains("%27")) {
                    email = email.replace("%27", "'");
                }

                String body = null;
                String cc = null;
                String to = null;
                Intent sendIntent= new Intent(Intent.ACTION_SEND);
                String parts[] = email.split("&subject=");
                if (parts.length == 1) {
                    if (parts[0].contains("?cc=")) {
                        // The indexes are found in parts[0] but used on email, which works because
                        // parts[0] is a prefix of email. cc runs from the first "=" to the end of
                        // parts[0], and to runs up to the "?".
                        cc = email.substring(parts[0].indexOf("=") + 1, parts[0].length());
                        to = email.substring(0, parts[0].indexOf("?"));
                    }
                    sendIntent.putExtra(sendIntent.EXTRA_EMAIL,
                            new String[]{to == null ? parts[0] : to});
                    if (cc != null && !cc.equals(""))
                        sendIntent.putExtra(sendIntent.EXTRA_CC,
                                new String[]{cc});
                }
                if (parts.length == 2) {
                    if (parts[0].contains("?cc=")) {
                        cc = email.substring(parts[0].indexOf("=") + 1, parts[0].length());
                        to = email.substring(0, parts[0].indexOf("?"));
                    }
                    sendIntent.putExtra(sendIntent.EXTRA_EMAIL,
                            new String[]{to == null ? parts[0] : to});
                    if (cc != null && !cc.equals(""))
                        sendIntent.putExtra(sendIntent.EXTRA_CC, new String[]{cc});
                    sendIntent.putExtra(sendIntent.EXTRA_SUBJECT, parts[1]);
                }
                // With three parts only the body is set, from the third part and rendered from
                // HTML; no recipient or subject is added. The legacy-mode form of Html.fromHtml is
                // used on API 24 and up, and the one-argument form below that.
                if (parts.length == 3) {
                    body = parts[2];

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        sendIntent.putExtra(sendIntent.EXTRA_TEXT, Html
                                .fromHtml(body, Html.FROM_HTML_MODE_LEGACY));
                    } else {

                        sendIntent.putExtra(sendIntent.EXTRA_TEXT, Html
                                .fromHtml(body));
                    }
                }

                sendIntent.setType("plain/text");
                // If no mail app is installed the exception is caught and ignored, so the click
                // has no visible effect.
                try {
                    startActivity(sendIntent);
                } catch (ActivityNotFoundException e) {
                    // no mail app available
                }
            } else if (targetUrl.startsWith("tel")) {
                String tell_num = targetUrl.substring(targetUrl.indexOf("tel") + 3);
                // The dialer opens only when Constants.isSimActive reports an active SIM;
                // otherwise a message goes to Constants.showOkButtonText. ACTION_DIAL fills in the
                // number but does not place the call.
                if (Constants.isSimActive(getActivity())) {
                    String uri = "tel:" + tell_num.trim();
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                    intent.setData(Uri.parse(uri));
                    startActivity(intent);
                } else {
                    Constants.showOkButtonText(
                            getActivity(),
                            "Please insert valid sim and try again");
                }

            }
            return true;
        }

        /**
         * Runs when a newly loaded page finishes. For SLIDE_LEFT and SLIDE_RIGHT it sets the
         * matching in and out animations, calls showNext so the hidden WebView becomes the
         * displayed one, and slides the bar's text views the same way. Each slide swaps the
         * displayed child, so the active and inactive WebViews trade roles.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            switch (animationType) {
                case SLIDE_LEFT:
                    viewAnimator.setInAnimation(activity, R.anim.anim_left_slide_in);
                    viewAnimator.setOutAnimation(activity, R.anim.anim_left_slide_out);
                    viewAnimator.showNext();
                    animateToLeft(navBar.getTextViews());

                    break;

                case SLIDE_RIGHT:
                    viewAnimator.setInAnimation(activity, R.anim.anim_right_slide_in);
                    viewAnimator.setOutAnimation(activity, R.anim.anim_right_slide_out);
                    viewAnimator.showNext();
                    animateToRight(navBar.getTextViews());
                    break;

                case FLIP_LEFT:
                    AnimationFactory.flipTransition(viewAnimator, AnimationFactory.FlipDirection.LEFT_RIGHT);
                    break;
                case FLIP_RIGHT:
                    AnimationFactory.flipTransition(viewAnimator, AnimationFactory.FlipDirection.LEFT_RIGHT);
                    break;
            }
            loadingFromHistory = false;
        }
    }

    /**
     * Each cast throws ClassCastException if the host does not implement that interface, so the
     * activity must implement all five listener types.
     */
    @Override
    public void onAttach(Activity activity) {

        super.onAttach(activity);
        historyListener = (OnSaveHistoryListener) activity;
        updateContentListener = (OnUpdateContentListener) activity;
        exceptionListener = (ExceptionListener) activity;
        loadFragmentListener = (OnLoadFragment) activity;
        navigationLeftButtonListener = (NavigationLeftButtonClickListener) activity;
    }

    @Override
    public void onNextClickListener(ImprintNode node, NavigationBar navigationBar) {

        next();
    }

    /**
     * Saves the current page to history before passing the left-button action and this view's id
     * to the host.
     */
    @Override
    public void onHomeClickListener(ImprintNode node, NavigationBar navigationBar) {
        saveInHistory();
        navigationLeftButtonListener.onNavigationLeftButtonClick(imprintBehavior.getNavigationLeftButtonType(), Constants.VIEWID_MULTI_PAGE_IMPRESSUM);

    }

    @Override
    public void onBackClickListener(ImprintNode node, NavigationBar navigationBar) {
        back();
    }

    /**
     * The glossar slot holds the node's extra button. A tap loads that button's target with its
     * extra, and does nothing when the node has no extra button.
     */
    @Override
    public void onGlossarClickListener(ImprintNode node, NavigationBar navigationBar) {

        if (CurrentNode.getExtraButton() != null) {
            CustomButtonIcon customButtonIcon = CurrentNode.getExtraButton();
            loadFragmentListener.onLoadFragment(customButtonIcon.getTarget(),
                    customButtonIcon.getExtra());
        }
    }

    @Override
    public void onNavigationBarClickListener(ImprintNode node, NavigationBar navigationBar) {

    }

    @Override
    public void onSendEmailClickListener(ImprintNode node, NavigationBar navigationBar) {

    }

    /**
     * Opens the node's PF view with its view id, extra and title, plus the string "true" as the
     * fourth argument.
     */
    @Override
    public void onPFLitchClickListener(ImprintNode node, NavigationBar navigationBar) {

        loadFragmentListener.onLoadFragment(node.getViewId(), node.getExtra(), node.getpFLichTitle(), "true");
    }

    @Override
    public void onFlipPdfClickListener(ImprintNode node, NavigationButton navigationButton) {

    }

    /**
     * When the current node defines an extra button, shows it with an image from the imprint
     * images path; when the node has none, the method changes nothing.
     */
    private void checkForExtraButton() {
        // set extra button
        if (CurrentNode.getExtraButton() != null) {
            CustomButtonIcon custom = CurrentNode.getExtraButton();
            navBar.setGlosserVisible(true);
            navBar.setGlossarBtnDrawable(
                    Constants.getImprintImagesPath((AppCompatActivity) getActivity()) + "/"
                            + custom.getImage());
        }
    }

    /**
     * Loads a separate animation for each bar text view so each one runs on its own.
     * onPageFinished uses it to move the bar text along with the page; animateToRight does the
     * same in the other direction.
     */
    private void animateToLeft(ArrayList<View> views) {

        for (int i = 0; i < views.size(); i++) {
            View view = views.get(i);
            Animation animation = AnimationUtils.loadAnimation(activity, R.anim.anim_slide_right_to_left);
            view.startAnimation(animation);
        }
    }

    private void animateToRight(ArrayList<View> views) {

        for (int i = 0; i < views.size(); i++) {
            View view = views.get(i);
            Animation animation = AnimationUtils.loadAnimation(activity, R.anim.anim_slide_left_to_right);
            view.startAnimation(animation);
        }
    }

    /**
     * Steps forward. It takes a history record of the page being left, moves the navigator,
     * restyles the bar and loads the new page into the hidden WebView for onPageFinished to slide
     * in. At the end of the content the navigator throws EndOfGuidelineContentException, which is
     * only logged; by then animationType is set and the home button is hidden, but no page loads.
     */
    private void next() {

        animationType = SLIDE_LEFT;
        navBar.setHomeVisible(false);

        InfoviewHistoryPiece historyPiece = makeHistoryPiece();
        try {

            CurrentNode = navigator.next();

            navBar.setPFLitchVisible(CurrentNode.isShowPFLichImage());
            // As in configureSwipeEvents, a missing getpFLichText() leaves imgName as "".
            String imgName = "";
            if (appCommonUI.getDesignInformation().getpFLichText() != null) {
                imgName = appCommonUI.getDesignInformation().getpFLichText().getImage();
            }
            if (!imgName.contains(".png")) {
                imgName += ".png";
            }
            navBar.setPfLitchBtnDrawable(Constants.getCommonImagesPath((AppCompatActivity) getActivity()) + File.separator + imgName);
            navBar.setContentNode(CurrentNode);

            NavigationBarColors barColors = imprintBehavior.getLevelBarColor();
            barColors.setListItemBgColor(CurrentNode.getNavigationBarColor());
            barColors.setNavigationBarBgColor(CurrentNode.getNavigationBarColor()[0]);
            barColors.setDividerColor(AppCommonUI.getInstance(getActivity()).getDesignInformation().getMainBar().getStrokeColor()[0]);
            barColors.setNavigationBarTextColor(CurrentNode.getNavigationBarTextColor());
            ArrayList<NavigationBarColors> colors = new ArrayList<>();
            // Only next() centers the bar text; back() and configureSwipeEvents keep the gravity
            // that getLevelBarColor returns.
            barColors.setTextGravity(Gravity.CENTER);
            colors.add(barColors);
            navBar.setColors(colors);
            navBar.setWhichToc(3);

            checkForExtraButton();

            navBar.commit();

            // NumTree changes after the bar is restyled and before the history calls, so
            // saveInHistory records the new page while historyPiece still holds the old one.
            NumTree = CurrentNode.getNumTree();

            getInActiveWebview().loadUrl(Constants.getImprintHtmlPath((AppCompatActivity) getActivity()) + "/" + CurrentNode.getHtmlPage() + ".html");
            updateContentListener.onUpdateContentListener();

            // Each step writes two records: first the page that was left, then the page now shown.
            saveHistoryPiece(historyPiece);
            saveInHistory();
        } catch (EndOfGuidelineContentException e) {
            LogCatManager.printLog(e);
        }
    }

    /**
     * Works like next() but slides right. With no earlier node left, the custom title button takes
     * the place of the home button and homeVisible becomes true; otherwise both buttons stay
     * hidden and homeVisible is false.
     */
    private void back() {
        animationType = SLIDE_RIGHT;
        InfoviewHistoryPiece historyPiece = makeHistoryPiece();

        try {

            CurrentNode = navigator.previous();
            if (!navigator.hasPrevious()) {
                homeVisible = true;
                navBar.setHomeVisible(false);
                navBar.setCustomButtonVisible(true);
            } else {
                homeVisible = false;
                navBar.setHomeVisible(false);
                navBar.setCustomButtonVisible(false);
            }
            navBar.setPFLitchVisible(CurrentNode.isShowPFLichImage());

            String imgName = "";
            if (appCommonUI.getDesignInformation().getpFLichText() != null) {
                imgName = appCommonUI.getDesignInformation().getpFLichText().getImage();
            }
            if (!imgName.contains(".png")) {
                imgName += ".png";
            }
            navBar.setPfLitchBtnDrawable(Constants.getCommonImagesPath((AppCompatActivity) getActivity()) + File.separator + imgName);
            navBar.setContentNode(CurrentNode);
            navBar.setWhichToc(3);

            NavigationBarColors barColors = imprintBehavior.getLevelBarColor();
            barColors.setListItemBgColor(CurrentNode.getNavigationBarColor());
            barColors.setNavigationBarBgColor(CurrentNode.getNavigationBarColor()[0]);
            barColors.setDividerColor(AppCommonUI.getInstance(getActivity()).getDesignInformation().getMainBar().getStrokeColor()[0]);
            barColors.setNavigationBarTextColor(CurrentNode.getNavigationBarTextColor());
            ArrayList<NavigationBarColors> colors = new ArrayList<>();
            colors.add(barColors);
            navBar.setColors(colors);
            checkForExtraButton();
            navBar.commit();

            NumTree = CurrentNode.getNumTree();

            getInActiveWebview().loadUrl(Constants.getImprintHtmlPath((AppCompatActivity) getActivity()) + File.separator + CurrentNode.getHtmlPage() + ".html");
            updateContentListener.onUpdateContentListener();

            saveHistoryPiece(historyPiece);
            saveInHistory();
        } catch (EndOfGuidelineContentException e) {
            LogCatManager.printLog(e);

        }
    }

    /**
     * Displayed index 1 means webViewNavContent is on screen. For display indexes 0 and 1 the two
     * getters return different WebViews.
     */
    private WebView getActiveWebview() {
        if (viewAnimator.getDisplayedChild() == 1)
            return webViewNavContent;
        else
            return webViewOut;
    }

    private WebView getInActiveWebview() {
        if (viewAnimator.getDisplayedChild() == 0)
            return webViewNavContent;
        else
            return webViewOut;
    }

    /**
     * Builds a multi-page imprint history record and sets only the current NumTree on it, so the
     * record must be made before NumTree changes.
     */
    private InfoviewHistoryPiece makeHistoryPiece() {

        InfoviewHistoryPiece historyPiece = new InfoviewHistoryPiece(HistoryBase.INFO_VIEW_MULTI_PAGE_IMPRESSUM);
        historyPiece.setNumTree(NumTree);

        return historyPiece;
    }

    private void saveHistoryPiece(InfoviewHistoryPiece historyPiece) {
        historyListener.onSaveHistory(historyPiece);
    }

    /**
     * Restores a page from a history record. HISTORY_BACK gives a right slide and any other number
     * a left slide; the whole bar and gesture setup then runs again with loadingFromHistory set,
     * so the page loads into the hidden WebView and slides in. Errors go to the host with code 100
     * and, unlike in onCreateView, are not logged here.
     */
    public void loadFromHistory(InfoviewHistoryPiece infoviewHistoryPiece, int numPiece) {

        if (numPiece == HISTORY_BACK)
            animationType = SLIDE_RIGHT;
        else
            animationType = SLIDE_LEFT;
        NumTree = infoviewHistoryPiece.getNumTree();
        loadingFromHistory = true;
        try {
            configureNavigationBar();
            configureSwipeEvents();
        } catch (ResourceNotFoundOrCorruptException | NoNodeFoundException e) {
            exceptionListener.onException(e, 100);
        }
    }

    /**
     * Records the page currently shown, using NumTree; onHomeClickListener and each next() or
     * back() step call it.
     */
    @Override
    public void saveInHistory() {
        historyListener.onSaveHistory(makeHistoryPiece());
    }
}
