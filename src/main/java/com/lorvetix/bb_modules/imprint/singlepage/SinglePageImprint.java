/*
 * Shows the single-page imprint as a local HTML file in a WebView inside a fragment. init builds
 * the header bar with an expand/collapse button that calls JavaScript functions of the page, picks
 * the button images for the navigation color, and loads either the configured HTML file or the
 * default one. When a page finishes, the client fills in the app version and publication date
 * through JavaScript and may load a URL passed in the fragment arguments. Every link tap goes
 * through overrideClicks, which routes it to settings, an external link screen, a mail app or the
 * dialer instead of letting the WebView navigate.
 */
package com.lorvetix.bb_modules.imprint.singlepage;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.lorvetix.bb_modules.history.HistoryBase;
import com.lorvetix.bb_modules.history.listener.OnSaveHistoryListener;
import com.lorvetix.bb_modules.history.pieces.InfoviewHistoryPiece;
import com.lorvetix.bb_modules.imprint.common_behaviour.ImprintBehaviour;
import com.lorvetix.behavior.appbehavior.AppCommonUI;
import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.labormedizin_pocket.R;
import com.lorvetix.supporting_modules.animations.fragments.BaseFragment;
import com.lorvetix.supporting_modules.dataholders.BitmapsHolder;
import com.lorvetix.supporting_modules.modules.OnLoadFragment;
import com.lorvetix.supporting_modules.views.NavigationBarFragment;

import java.io.File;

public class SinglePageImprint extends BaseFragment {
    private WebView webView;
    private OnSaveHistoryListener historyListener;
    /**
     * Tracks whether the page's sections are shown; init resets it to false together with the
     * fresh page load.
     */
    private boolean isExpanded;
    /**
     * Holds an optional URL from the arguments' KEY entry; it stays empty when no arguments are
     * given, so the check in onPageFinished finds no match.
     */
    private String expandFrom = "";

    private String expandBtn;
    private String collapseBtn;
    private BitmapsHolder bitmapsHolder;
    private OnLoadFragment loadFragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        bitmapsHolder = BitmapsHolder.findOrCreateBitmapHolder(getActivity());
        View view = inflater.inflate(R.layout.layout_imprint, container, false);
        if (getArguments() != null) {
            expandFrom = getArguments().getString("KEY");
        }
        init(view);
        return view;
    }

    private void init(View view) {
        final ImprintBehaviour imprintBehaviour = ImprintBehaviour.getInstance(getActivity());
        NavigationBarFragment navFrag = new NavigationBarFragment(imprintBehaviour);
        // Each tap flips the state and swaps the icon to the opposite action: when expanded, the
        // tap sets the expand icon and calls hideAll; otherwise it sets the collapse icon and
        // calls showAll. The listener reads expandBtn and collapseBtn only at tap time, so they
        // can be assigned after it is created.
        View.OnClickListener expandCollapseListner = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isExpanded){
                    bitmapsHolder.setBitmap(view, expandBtn, getResources().getInteger(R.integer.icon_height));
                    isExpanded = false;
                    webView.loadUrl("javascript:hideAll()");
                } else {
                    bitmapsHolder.setBitmap(view, collapseBtn, getResources().getInteger(R.integer.icon_height));
                    isExpanded = true;
                    webView.loadUrl("javascript:showAll()");
                }
            }
        };
        navFrag.setExpandCollaseClickListener(expandCollapseListner);
        navFrag.onCreateView(getActivity(), view, R.id.headerBarImprint);

        //prepare expand/collapse button set
        String navBarColor = imprintBehaviour.getColorCode();//get selected color
        AppCommonUI appData = AppCommonUI.getInstance(getActivity());
        expandBtn = Constants.getCommonImagesPath((AppCompatActivity) getActivity()) + "/" +
                appData.getDesignInformation().getExpandButtonImage(navBarColor);
        collapseBtn = Constants.getCommonImagesPath((AppCompatActivity) getActivity()) + "/" +
                appData.getDesignInformation().getCollapseButtonImage(navBarColor);

        isExpanded = false;
        configureWebView(view);
        // A configured file name is joined to the folder with the platform separator; without one,
        // impressum.html from the same folder is shown.
        if (imprintBehaviour.getHtmlFileName() != null) { //if set then show html from imprint
            webView.loadUrl(Constants.getImprintHtmlPath((AppCompatActivity)
                    getActivity()) + File.separator + imprintBehaviour.getHtmlFileName());
        } else { //use default html
            webView.loadUrl(Constants.getImprintHtmlPath((AppCompatActivity)
                    getActivity()) + "/impressum.html");
        }
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        historyListener = (OnSaveHistoryListener) activity;
        loadFragment = (OnLoadFragment)activity;
    }

    @Override
    public void saveInHistory() {
        InfoviewHistoryPiece piece = new InfoviewHistoryPiece(HistoryBase.INFO_VIEW_IMPRESSUM);
        historyListener.onSaveHistory(piece);
    }

    private void configureWebView(View view) {
        webView = (WebView) view.findViewById(R.id.webViewImprint);
        // JavaScript must be on for the expand/collapse calls and for the replace calls made after
        // loading. Zoom works by gesture, because the on-screen zoom buttons are hidden.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setVisibility(View.VISIBLE);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // These calls run after every finished page load and fill named placeholders,
                // through the page's replace function, with the app version and the publication
                // date.
                view.loadUrl("javascript:replace('appVersion', '" + AppCommonUI.getInstance(getActivity()).getGeneralInformation().getAppVersion() + "')");
                view.loadUrl("javascript:replace('publicationDate', '" + ImprintBehaviour.getInstance(getActivity()).getPublicationDateAndroid() + "')");
                // The argument URL is loaded only when it contains expandInformation, and only
                // after the placeholders are filled.
                if (expandFrom.contains("expandInformation")) {
                    webView.loadUrl(expandFrom);
                }
                super.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return overrideClicks(url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return overrideClicks(request.getUrl().toString());
            }

            // The checks run in order, so a URL containing Settings_View never reaches the other
            // branches. A mailto link that contains http or www opens as an external link rather
            // than as mail. Every branch ends by returning true, so the WebView itself never loads
            // a tapped URL.
            private boolean overrideClicks(String url) {
                // Opens the settings, then falls through to return true.
                if (url.contains("Settings_View")) {
                    loadFragment.onLoadFragment(Constants.VIEWID_SETTING);
                } else if (url.contains("http")||url.contains("www")) {
                    loadFragment.onLoadFragment(Constants.UTIL_EXTERNAL_LINK,url,Constants.INFO_IMPRINT_SCREEN);
                    return true;
                } else if (url.contains("mailto:")) {
                    // Drops everything up to and including mailto:, which is 7 characters long,
                    // and decodes only %20 and %27 before splitting.
                    String mailUrl = url.substring(url.indexOf("mailto:") + 7);
                    if (mailUrl.contains("%20")) {
                        mailUrl = mailUrl.replace("%20", " ");
                    }
                    if (mailUrl.contains("%27")) {
                        mailUrl = mailUrl.replace("%27", "'");
                    }
                    Intent i = new Intent(android.content.Intent.ACTION_SEND);

                    String[] recipients = mailUrl.split("&subject=");

                    String sendTo = null;
                    String cc = null;
                    // One part means there is no subject; without ?cc= the whole part is the
                    // recipient.
                    if (recipients.length == 1) {
                        if (recipients[0].contains("?cc=")) {
                            // The indices come from the first part but are applied to mailUrl,
                            // which works because the first part is a prefix of mailUrl.
                            cc = mailUrl.substring(recipients[0].indexOf("=") + 1, recipients[0].length());
                            sendTo = mailUrl.substring(0, recipients[0].indexOf("?"));
                        }
                        if (sendTo == null) {
                            sendTo = recipients[0];
                        }
                        i.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{sendTo});
                        if (cc != null && !cc.equals("")) {
                            i.putExtra(android.content.Intent.EXTRA_CC, new String[]{cc});
                        }
                    }
                    if (recipients.length == 2) {
                        if (recipients[0].contains("?cc=")) {
                            cc = mailUrl.substring(recipients[0].indexOf("=") + 1, recipients[0].length());
                            sendTo = mailUrl.substring(0, recipients[0].indexOf("?"));
                        }
                        if (sendTo == null) {
                            sendTo = recipients[0];
                        }

                        i.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{sendTo});
                        if (cc != null && !cc.equals("")) {
                            i.putExtra(android.content.Intent.EXTRA_CC, new String[]{cc});
                        }
                        i.putExtra(android.content.Intent.EXTRA_SUBJECT, recipients[1]);
                    }
                    // With three parts, only the third is added, as body text rendered from HTML;
                    // this branch sets no recipient or subject.
                    if (recipients.length == 3) {
                        if (Build.VERSION.SDK_INT >= 24) {
                            i.putExtra(android.content.Intent.EXTRA_TEXT, Html.fromHtml(recipients[2], Html.FROM_HTML_MODE_LEGACY));
                        } else {
                            i.putExtra(android.content.Intent.EXTRA_TEXT, Html.fromHtml(recipients[2]));
                        }
                    }
                    // The intent is sent without a chooser; if no app handles it, nothing is
                    // opened.
                    i.setType("plain/text");
                    try {
                        startActivity(i);
                    } catch (ActivityNotFoundException e) {
                        // no mail app available
                    }
                } else if (url.startsWith("tel")) {

                    // Since the URL starts with tel, its first three characters are removed and
                    // the rest is taken as the number. The dialer is offered only when a SIM is
                    // reported active; otherwise a message asks for one.
                    String tel = url.substring(url.indexOf("tel") + 3);
                    if (Constants.isSimActive(getActivity())) {//check any sim available
                        String uri = "tel:" + tel.trim();
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        // ACTION_DIAL only opens the dialer with the number filled in; the user
                        // still places the call.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                        intent.setData(Uri.parse(uri));
                        startActivity(intent);
                    } else {
                        Constants.showOkButtonText(getActivity(), "Please insert valid sim and try again");
                    }
                }
                return true;
            }
        });
    }
}
