/*
 * Shows a local HTML page in a WebView inside a flippable container, under a navigation bar whose
 * flip button swaps between this page and a second page held by the behavior object. The arguments
 * Bundle supplies an optional title, an HTML file path and a boolean flag that hides the flip
 * button. init reads these arguments, builds the bar and loads the page. Link taps are
 * intercepted: web links and ref_ references go to the host activity through OnLoadFragment, and
 * mail links start a send intent. The host must implement both listener interfaces, and
 * saveInHistory reports the current path, title and flag through one of them.
 */
package com.lorvetix.supporting_modules.views;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ViewFlipper;

import androidx.appcompat.app.AppCompatActivity;

import com.lorvetix.bb_modules.history.listener.OnSaveHistoryListener;
import com.lorvetix.bb_modules.history.pieces.ExtraHtmlViewHistoryPiece;
import com.lorvetix.behavior.appbehavior.AppCommonUI;
import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.behavior.appbehavior.ExtraHtmlViewBehavior;
import com.lorvetix.labormedizin_pocket.R;
import com.lorvetix.supporting_modules.animations.AnimationFactory;
import com.lorvetix.supporting_modules.animations.fragments.BaseFragment;
import com.lorvetix.supporting_modules.dataholders.BitmapsHolder;
import com.lorvetix.supporting_modules.modules.OnLoadFragment;
import com.lorvetix.supporting_modules.utils.io.LogCatManager;

import java.io.File;

public class ExtraHtmlView extends BaseFragment implements View.OnClickListener {
    public static final String PFLICH_KEY = "pflich";
    public static final String FILE_PATH_KEY = "filePath";
    private static final String TITLE_KEY = "title";
    private NavigationBarFragment navigationBar;
    private ViewFlipper viewAnimator;
    private WebView webview, webviewout;
    /**
     * Tracks which page the flip button shows next; it starts false, so the first tap takes the
     * LEFT_RIGHT branch.
     */
    private boolean flip;
    private BitmapsHolder bitmapsHolder;
    private ExtraHtmlViewBehavior behavior;
    private OnSaveHistoryListener historyListener;
    private OnLoadFragment loadFragment;
    private boolean isPflich;
    /**
     * Full image paths for the flip button icon, built in init and swapped on each flip.
     */
    private String pdfBtn, clockBtn;

    /**
     * The framework recreates fragments through a public no-argument constructor, so all
     * configuration has to come from the arguments Bundle.
     */
    public ExtraHtmlView() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Fetched before init so the flip listener has a holder to set the button icons with.
        bitmapsHolder = BitmapsHolder.findOrCreateBitmapHolder(getActivity());

        View view = inflater.inflate(R.layout.layout_extra_html, container, false);

        init(view);

        return view;
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void init(View view) {

        viewAnimator = (ViewFlipper) view.findViewById(R.id.animatorWebviewContentView);

        webviewout = (WebView) view.findViewById(R.id.flipOutPageContentView);

        webviewout.getSettings().setJavaScriptEnabled(true);

        webviewout.setVisibility(View.VISIBLE);

        webview = (WebView) view.findViewById(R.id.webviewContentContentView);

        webview.setVisibility(View.VISIBLE);

        webview.getSettings().setJavaScriptEnabled(true);

        // overrideClick returns true in every branch, so the WebView never navigates on its own; a
        // URL that matches none of the checks is simply ignored.
        webview.setWebViewClient(new WebViewClient() {

            // The String variant serves older platform versions and the WebResourceRequest variant
            // newer ones; both pass the URL on as text.
            @SuppressWarnings("Deprecated")
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return overrideClick(url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return overrideClick(request.getUrl().toString());
            }

            boolean overrideClick(String url) {
                // The checks run in order on substrings, so a mailto URL that also contains www is
                // handled as an external link.
                if (url.contains("http") || url.contains("www")) {
                    loadFragment.onLoadFragment(Constants.UTIL_EXTERNAL_LINK, url, Constants.INFO_MEMBER_SCREEN);

                } else if (url.contains("mailto:")) {
                    final String address;
                    // Everything after the first colon is taken as the address, e.g. mailto:team
                    // gives team.
                    address = url.substring(url.indexOf(":") + 1);

                    final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
                    emailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    emailIntent.addFlags(Intent.FLAG_FROM_BACKGROUND);
                    emailIntent.setType("plain/text");
                    emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{address});

                    startActivity(emailIntent);
                } else if (url.contains("ref_")) {
                    url = url.substring(url.indexOf("ref_") + "ref_".length(), url.length());
                    loadFragment.onLoadFragment(Constants.VIEWID_CONTENT, url);
                }
                return true;
            }
        });

        // Any exception below is only logged, and the steps after it are skipped; this includes
        // getArguments() returning null for a fragment created without a Bundle.
        try {
            ExtraHtmlViewBehavior.reset();
            this.behavior = ExtraHtmlViewBehavior.getInstance(getActivity());

            if (getArguments().getString(TITLE_KEY) != null) {
                navigationBar = new NavigationBarFragment(behavior, getArguments().getString(TITLE_KEY));
            } else {
                navigationBar = new NavigationBarFragment(behavior);
            }

            // Without a path argument, the path the behavior already holds is used.
            if (getArguments().getString(FILE_PATH_KEY) != null)
                behavior.setHtmlPagePath(getArguments().getString(FILE_PATH_KEY));

            // .html is appended when missing, so a path imprint loads the html folder plus
            // separator plus imprint.html.
            if (behavior.getHtmlPagePath().contains(".html")) {
                webview.loadUrl(Constants.getExtraHtmlFolderPath(this.getActivity()) + File.separator + behavior.getHtmlPagePath());
            } else {
                webview.loadUrl(Constants.getExtraHtmlFolderPath(this.getActivity()) + File.separator + behavior.getHtmlPagePath() + ".html");
            }

            AppCommonUI appCommonUI = AppCommonUI.getInstance(getActivity());

            isPflich = getArguments().getBoolean(PFLICH_KEY);

            // .png is appended only when the joined path does not already contain it; clockBtn
            // below is built by the same rule.
            if ((Constants.getCommonImagesPath((AppCompatActivity) getActivity()) + "/" + appCommonUI.getDesignInformation().getPdfButtonImage()).contains(".png")) {
                pdfBtn = Constants.getCommonImagesPath((AppCompatActivity) getActivity()) + "/" + appCommonUI.getDesignInformation().getPdfButtonImage();
            } else {
                pdfBtn = Constants.getCommonImagesPath((AppCompatActivity) getActivity()) + "/" + appCommonUI.getDesignInformation().getPdfButtonImage() + ".png";
            }
            if ((Constants.getCommonImagesPath((AppCompatActivity) getActivity()) + "/" + appCommonUI.getDesignInformation().getClockButtonImage()).contains(".png")) {
                clockBtn = Constants.getCommonImagesPath((AppCompatActivity) getActivity()) + "/" + appCommonUI.getDesignInformation().getClockButtonImage();
            } else {
                clockBtn = Constants.getCommonImagesPath((AppCompatActivity) getActivity()) + "/" + appCommonUI.getDesignInformation().getClockButtonImage() + ".png";
            }


            navigationBar.setFlipClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Both paths are given the .html suffix if they lack it, because the loads
                    // below join them to the folder without any further check.
                    if (!behavior.getPdfPagePath().contains(".html")) {
                        behavior.setPdfPagePath(behavior.getPdfPagePath() + ".html");
                    }

                    if (!behavior.getHtmlPagePath().contains(".html")) {
                        behavior.setHtmlPagePath(behavior.getHtmlPagePath() + ".html");
                    }

                    // When flip is true: RIGHT_LEFT animation, PDF icon, flip reset to false.
                    // Otherwise: LEFT_RIGHT animation, clock icon, flip set to true. Both branches
                    // load the pdf path into webview and the html path into webviewout.
                    if (flip) {
                        AnimationFactory.flipTransition(viewAnimator, AnimationFactory.FlipDirection.RIGHT_LEFT);
                        bitmapsHolder.setBitmap(v, pdfBtn, getResources().getInteger(R.integer.icon_height));
                        flip = false;

                        webview.loadUrl(Constants.getExtraHtmlFolderPath(getActivity()) + File.separator + behavior.getPdfPagePath());
                        webviewout.loadUrl(Constants.getExtraHtmlFolderPath(getActivity()) + File.separator + behavior.getHtmlPagePath());
                    } else {
                        AnimationFactory.flipTransition(viewAnimator, AnimationFactory.FlipDirection.LEFT_RIGHT);
                        bitmapsHolder.setBitmap(v, clockBtn, getResources().getInteger(R.integer.icon_height));
                        flip = true;
                        webviewout.loadUrl(Constants.getExtraHtmlFolderPath(getActivity()) + File.separator + behavior.getHtmlPagePath());
                        webview.loadUrl(Constants.getExtraHtmlFolderPath(getActivity()) + File.separator + behavior.getPdfPagePath());
                    }
                }
            });
            // Builds the bar inside the headerBarImprint placeholder after the flip listener has
            // been handed to the right buttons helper.
            navigationBar.onCreateView(getActivity(), view, R.id.headerBarImprint);

            // The flag hides the flip button while keeping its space, because INVISIBLE views
            // still take part in layout; the null check leaves the bar unchanged when no flip
            // button is returned.
            if (isPflich) {
                if (navigationBar.getRightButtonsFragment().getFlipButton() != null)
                    navigationBar.getRightButtonsFragment().getFlipButton().setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
            LogCatManager.printLog(e);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Both casts throw ClassCastException when the host activity does not implement the
        // matching interface.
        historyListener = (OnSaveHistoryListener) activity;
        loadFragment = (OnLoadFragment) activity;
    }


    @Override
    public void onClick(View v) {

    }

    @Override
    public void saveInHistory() {
        ExtraHtmlViewHistoryPiece extraHtmlViewHistoryPiece = new ExtraHtmlViewHistoryPiece(146);

        // behavior stays null if init failed before assigning it, and the piece is then saved
        // without a file path.
        if (behavior != null)
            extraHtmlViewHistoryPiece.setFilePath(behavior.getHtmlPagePath());

        // The title is read from the displayed view, so it also reflects the fallback text the bar
        // applied when no title argument was given.
        extraHtmlViewHistoryPiece.setTitle(navigationBar.getTitleView().getText().toString());
        extraHtmlViewHistoryPiece.setPflich(isPflich);

        historyListener.onSaveHistory(extraHtmlViewHistoryPiece);
    }
}
