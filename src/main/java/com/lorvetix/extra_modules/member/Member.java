/*
 * Shows the member information HTML page in a JavaScript-enabled WebView. Web links go to the
 * external-link screen and mailto links to a send intent; every other link is consumed without
 * navigation. The page name and the header come from the MemberBehavior singleton. onAttach must
 * run first, because it stores the activity as the history and fragment-loading listeners.
 */
package com.lorvetix.extra_modules.member;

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

import com.lorvetix.bb_modules.content.content_view.OnHomeClickListener;
import com.lorvetix.bb_modules.history.HistoryBase;
import com.lorvetix.bb_modules.history.listener.OnSaveHistoryListener;
import com.lorvetix.bb_modules.history.pieces.InfoviewHistoryPiece;
import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.labormedizin_pocket.R;
import com.lorvetix.labormedizin_pocket.ResourceNotFoundOrCorruptListener;
import com.lorvetix.supporting_modules.animations.fragments.BaseFragment;
import com.lorvetix.supporting_modules.modules.OnLoadFragment;
import com.lorvetix.supporting_modules.utils.io.LogCatManager;
import com.lorvetix.supporting_modules.views.NavigationBarFragment;

import java.io.File;

public class Member extends BaseFragment implements View.OnClickListener {
    private OnSaveHistoryListener historyListener;
    private OnLoadFragment loadFragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_imprint, container, false);
        init(view);
        return view;
    }

    private void init(View view) {
        WebView webView = view.findViewById(R.id.webViewImprint);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setVisibility(View.VISIBLE);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view,
                                                    String url) {
                return overrideClicks(url);

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return overrideClicks(request.getUrl().toString());

            }

            // The web check runs first, so a mailto link that contains "http" or "www" anywhere
            // opens the external-link screen instead. Returning true on every path keeps the
            // WebView from following links itself.
            boolean overrideClicks(String url) {
                if ((url.contains("http") || url.contains("www"))) {
                    loadFragment.onLoadFragment(Constants.UTIL_EXTERNAL_LINK, url, Constants.INFO_MEMBER_SCREEN);

                } else if (url.contains("mailto:")) {
                    // Everything after the first colon becomes the address, so "mailto:name" gives
                    // "name". Any query part such as "?subject=" stays in the address string.
                    String address = url.substring((url.indexOf(":")) + 1);
                    Intent i = new Intent(Intent.ACTION_SEND);
                    // The intent is started with the new-task and from-background flags and the
                    // type string as given.
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.addFlags(Intent.FLAG_FROM_BACKGROUND);
                    i.setType("plain/text");
                    i.putExtra(Intent.EXTRA_EMAIL, new String[]{address});
                    startActivity(i);
                }
                return true;
            }

        });

		// This call sits outside the try below, so a failing getInstance propagates from init.
		MemberBehavior memberBehavior = MemberBehavior.getInstance(getActivity());
		// MemberBehavior ensures the name ends in ".html". When a name is present, the member path
		// and the file name are joined directly, with no separator between them. Otherwise the
		// page falls back to member.html under the extra path.
		if (memberBehavior.getHtmlFileName() != null) {
			webView.loadUrl(String.format("%s%s", Constants.getMemberHtmlFilePath((AppCompatActivity) getActivity()), memberBehavior.getHtmlFileName()));
        } else {
            webView.loadUrl(Constants.getExtraHtmlFilePath((AppCompatActivity) getActivity()) + File.separator + "member.html");
        }

        // getInstance returns the instance cached by the call above. A failure while building the
        // header is only logged, so the page still loads.
        try {
            MemberBehavior behaviour = MemberBehavior.getInstance(getActivity());
            NavigationBarFragment navBarFragment = new NavigationBarFragment(behaviour);
            navBarFragment.onCreateView(getActivity(), view, R.id.headerBarImprint);
        } catch (Exception e) {
            LogCatManager.printLog(e);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Each cast throws ClassCastException at attach time if the host activity lacks the
        // interface.
        historyListener = (OnSaveHistoryListener) activity;
        // the host activity must implement these listeners
        OnHomeClickListener homeListener=(OnHomeClickListener)activity;
        ResourceNotFoundOrCorruptListener resourceListener = (ResourceNotFoundOrCorruptListener) activity;
        loadFragment = (OnLoadFragment) activity;
    }

    @Override
    public void saveInHistory() {
        // Uses the HistoryBase member constant as the info-view id.
        InfoviewHistoryPiece piece = new InfoviewHistoryPiece(HistoryBase.INFO_VIEW_MEMBER);
        historyListener.onSaveHistory(piece);
    }

    @Override
    public void onClick(View v) {
    }
}
