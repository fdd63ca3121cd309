/*
 * Shows one web page in a WebView, chosen from the fragment arguments: a remote address, a file in
 * the app's extra HTML folder, or a default page supplied by ValdoxanExternalViewBehavior. A
 * navigation header is built into the same layout, titled from the arguments when a title is
 * given. onAttach keeps the host activity as the history listener. saveInHistory packs the current
 * url and title into a history piece so the page can be reopened later. The arguments bundle must
 * hold both keys before onCreateView runs.
 */
package com.lorvetix.bb_modules.infoview.extra;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lorvetix.bb_modules.content.content_view.NavigationLeftButtonClickListener;
import com.lorvetix.bb_modules.history.HistoryBase;
import com.lorvetix.bb_modules.history.listener.OnSaveHistoryListener;
import com.lorvetix.bb_modules.history.pieces.ValdoxanExternalLinkHistoryDataNode;
import com.lorvetix.bb_modules.history.pieces.ValdoxanExternalLinkHistoryPiece;
import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.behavior.appbehavior.ValdoxanExternalViewBehavior;
import com.lorvetix.labormedizin_pocket.R;
import com.lorvetix.supporting_modules.animations.fragments.BaseFragment;
import com.lorvetix.supporting_modules.modules.OnLoadFragment;
import com.lorvetix.supporting_modules.views.NavigationBarFragment;

import java.io.File;

public class ValdoxanExternalLinkView extends BaseFragment implements View.OnClickListener {

	/**
	 * Taken from the host activity in onAttach; saveInHistory calls it, so attach must have
	 * happened first.
	 */
	private OnSaveHistoryListener historyListener;
	/**
	 * Its value is either an absolute web address or a file name relative to the extra HTML
	 * folder; two characters or fewer selects the default page.
	 */
	public static final String URL_KEY = "urlLink";
	/**
	 * Kept from the arguments so saveInHistory can record exactly what was opened.
	 */
	private String url;
	private String title;
	public static final String TITLE_KEY = "title";

	public ValdoxanExternalLinkView() {
		// empty constructor
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.ll_valdoxan, container, false);
		init(view);
		return view;
	}

	private void init(View view) {
		WebView webView = view.findViewById(R.id.valdoxanview);

		// App cache, database, DOM storage and cookies are switched on so pages that keep state in
		// web storage or cookies keep it while they run here.
		webView.getSettings().setAppCacheEnabled(true);
		webView.getSettings().setDatabaseEnabled(true);

		CookieManager.getInstance().setAcceptCookie(true);

		webView.getSettings().setDomStorageEnabled(true);

		// Both overloads defer to the base client, which returns false, so followed links keep
		// loading inside this WebView rather than being handed to another app.
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return super.shouldOverrideUrlLoading(view, url);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
				return super.shouldOverrideUrlLoading(view, request);
			}
		});

		ValdoxanExternalViewBehavior valdoxanBehaviour = ValdoxanExternalViewBehavior.getInstance(getActivity());

		// The argument must be present, because url.length() is called with no null check.
		url = (String) getArguments().get(URL_KEY);
		// For example, "info.html" has 9 characters and no web prefix, so it loads as the extra
		// folder path plus separator plus "info.html"; an empty string falls through to the
		// behavior's default page.
		if (url.length() > 2) {
			if (url.startsWith("http") || url.startsWith("www.")) {
				webView.loadUrl(url);
			} else {
				webView.loadUrl(Constants.getExtraHtmlFolderPath(getActivity()) + File.separator + url);
			}
		} else {
			webView.loadUrl(valdoxanBehaviour.getHtmlPagePath());
		}

		title = getArguments().getString(TITLE_KEY);

		NavigationBarFragment header;
		// A title of more than two characters labels the header; otherwise the header uses the
		// behavior's own default. A missing title throws here.
		if (title.length() > 2) {
			header = (new NavigationBarFragment(valdoxanBehaviour, title));
		} else {
			header = (new NavigationBarFragment(valdoxanBehaviour));
		}

		// The header fills the R.id.valdoxanheader view inside the layout inflated above, so it
		// has to run after inflation.
		header.onCreateView(getActivity(), view, R.id.valdoxanheader);

	}

	@Override
	public void onAttach(Activity context) {
		super.onAttach(context);
		// The host activity must implement all three interfaces or attaching throws
		// ClassCastException; only the history listener is kept.
		historyListener = (OnSaveHistoryListener) context;
		NavigationLeftButtonClickListener leftButtonListener = (NavigationLeftButtonClickListener) context;
		OnLoadFragment loadFragment = (OnLoadFragment) context;
	}

	@Override
	public void onClick(View view) {
	}

	@Override
	public void saveInHistory() {

		// The url and title are stored as they were received, so a short url saved here takes the
		// default-page branch again when restored.
		ValdoxanExternalLinkHistoryDataNode dataNode = new ValdoxanExternalLinkHistoryDataNode(165);
		dataNode.setUrl(url);
		dataNode.setTitle(title);

		ValdoxanExternalLinkHistoryPiece piece = new ValdoxanExternalLinkHistoryPiece(HistoryBase.UTIL_DOC_CHECK_EXTERNAL_LINK);
		piece.setDataNode(dataNode);

		historyListener.onSaveHistory(piece);
	}

}
