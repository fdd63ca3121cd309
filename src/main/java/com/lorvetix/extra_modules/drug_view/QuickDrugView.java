/*
 * Shows a locally stored drug HTML page in a WebView and routes every link tap inside it to the
 * settings view, a mail app or the in-app browser. Which page is shown, and the header bar, both
 * come from QuickDrugViewBehaviour, which is built in init. Link routing and saveInHistory go
 * through the listeners set in onAttach, so the host activity must implement both
 * OnSaveHistoryListener and OnLoadFragment.
 */
package com.lorvetix.extra_modules.drug_view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.lorvetix.bb_modules.history.listener.OnSaveHistoryListener;
import com.lorvetix.bb_modules.history.pieces.InfoviewHistoryPiece;
import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.behavior.appbehavior.ResourceNotFoundOrCorruptException;
import com.lorvetix.labormedizin_pocket.R;
import com.lorvetix.supporting_modules.animations.fragments.BaseFragment;
import com.lorvetix.supporting_modules.modules.OnLoadFragment;
import com.lorvetix.supporting_modules.utils.io.LogCatManager;
import com.lorvetix.supporting_modules.views.NavigationBarFragment;

public class QuickDrugView extends BaseFragment implements View.OnClickListener {

    private WebView webview;
    private final String expandFrom = "";
    private OnSaveHistoryListener historyListener;
    private OnLoadFragment loadFragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The imprint layout is reused; init depends on it containing webViewImprint and
        // headerBarImprint.
        View view = inflater.inflate(R.layout.layout_imprint, container, false);
        init(view);

        return view;
    }

    private void init(View view) {
        webview = (WebView) view.findViewById(R.id.webViewImprint);
        // Lets scripts in the loaded drug page run.
        webview.getSettings().setJavaScriptEnabled(true);
        webview.setVisibility(View.VISIBLE);
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            // Both overloads feed the same routing, so older and newer WebView callback paths
            // behave alike.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return overrideClicks(url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return overrideClicks(request.getUrl().toString());
            }

            // Settings links open the settings view, web links the in-app browser, mailto links a mail app
            boolean overrideClicks(String url) {
                // The checks are plain substring tests taken in order, so a URL containing both
                // "Settings_View" and "http" opens settings.
                if (url.contains("Settings_View")) {
                    loadFragment.onLoadFragment(Constants.VIEWID_SETTING);
                } else if (!url.contains("http") && !url.contains("www")) {
                    if (url.contains("mailto:")) {
                        // Everything after the first colon becomes the recipient, e.g.
                        // "mailto:name@host" gives "name@host".
                        String email = url.substring(url.indexOf(":") + 1);
                        Intent gmail = new Intent(Intent.ACTION_SEND);
                        gmail.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        gmail.addFlags(Intent.FLAG_FROM_BACKGROUND);
                        gmail.setType("plain/text");
                        gmail.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
                        // startActivity throws ActivityNotFoundException if no installed app
                        // accepts the send intent.
                        startActivity(gmail);
                    }
                } else {
                    // The full URL is handed to the external-link view instead of being loaded in
                    // this WebView.
                    loadFragment.onLoadFragment(Constants.UTIL_EXTERNAL_LINK, url);
                }
                // Returning true for every URL keeps the WebView itself from navigating anywhere.
                return true;
            }
        });
        try {
            // The constructor throws when the DrugView config or its htmlPageName is missing; the
            // catch then only logs, leaving the header unbuilt and nothing loaded.
            QuickDrugViewBehaviour drugViewBehaviour = new QuickDrugViewBehaviour(getActivity());
            new NavigationBarFragment(drugViewBehaviour).onCreateView(getActivity(), view, R.id.headerBarImprint);

            // The page URL is the drug HTML directory, a "/", and the configured name with ".html"
            // appended.
            webview.loadUrl(Constants.getQuickDrugViewHtmlFilePath((AppCompatActivity) getActivity()) + "/" + drugViewBehaviour.getHtmlPageName());

        } catch (ResourceNotFoundOrCorruptException e) {
            LogCatManager.printLog(e);
        }

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Both casts throw ClassCastException if the activity lacks either interface.
        historyListener = (OnSaveHistoryListener) activity;
        loadFragment = (OnLoadFragment) activity;
    }

    @Override
    public void saveInHistory() {
        InfoviewHistoryPiece pieceHistory = new InfoviewHistoryPiece(111);
        historyListener.onSaveHistory(pieceHistory);
    }

    @Override
    public void onClick(View view) {
    }


}
