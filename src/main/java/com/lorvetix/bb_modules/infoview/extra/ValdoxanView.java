/*
 * Shows a bundled HTML page, whose path is the folder from Constants plus the page name from
 * ValdoxanViewBehavior, and handles every link click itself. overrideClicks sorts each clicked URL
 * by its pattern. Email addresses open a send intent. Encoded "PresentView--" links open the
 * external-link view with a name. Plain web addresses open a simple external link, and PDF links
 * open the PDF view; all three go through the host's OnLoadFragment. onAttach has to run before
 * any click, because it supplies loadFragment. saveInHistory records only the view type.
 */
package com.lorvetix.bb_modules.infoview.extra;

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

import com.lorvetix.bb_modules.content.content_view.NavigationLeftButtonClickListener;
import com.lorvetix.bb_modules.history.HistoryBase;
import com.lorvetix.bb_modules.history.listener.OnSaveHistoryListener;
import com.lorvetix.bb_modules.history.pieces.ValdoxanViewHistoryPiece;
import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.behavior.appbehavior.ValdoxanViewBehavior;
import com.lorvetix.labormedizin_pocket.R;
import com.lorvetix.supporting_modules.animations.fragments.BaseFragment;
import com.lorvetix.supporting_modules.modules.OnLoadFragment;
import com.lorvetix.supporting_modules.views.NavigationBarFragment;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class ValdoxanView extends BaseFragment implements View.OnClickListener {

	// ------------Fragments communication interface for History functionality -----------//
	private OnSaveHistoryListener historyListener;
	// ---------------interface for loading new fragment when navigation view click-----------
	private OnLoadFragment loadFragment;

	public ValdoxanView() {
		// empty Constructor for fragment
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.ll_valdoxan, container, false);
		init(view);
		return view;
	}

	private void init(View view) {
		WebView wv = view.findViewById(R.id.valdoxanview);

		// Both overloads, the older string one and the request one, call the same logic, so clicks
		// behave the same on every API level.
		wv.setWebViewClient(new WebViewClient() {
			@SuppressWarnings("deprecation")
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return overrideClicks(url);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
				return overrideClicks(request.getUrl().toString());
			}

			// Returns true for every URL, so the WebView never navigates by itself and a URL
			// matching no branch is simply ignored. The "@" test comes first, so any URL
			// containing "@" is treated as an email.
			boolean overrideClicks(String url) {
				if (url.contains("@")) {
					// when clicked on email
					String to = url.substring(url.lastIndexOf("/") + 1);

					Intent message = new Intent(Intent.ACTION_SEND);

					message.addFlags(Intent.FLAG_FROM_BACKGROUND);
					message.setType("plain/text");
					message.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { to });
					getActivity().startActivity(message);
				} else if (url.contains("PresentView--")) {
					// load external link

					try {
						// Decoding first turns percent-encoded markers such as %3C back into '<'
						// before the searches below; if decoding fails, the raw URL is searched.
						url = URLDecoder.decode(url, "UTF-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					String name = url.substring(url.indexOf("PresentView--><") + 15, url.indexOf(">-->"));
					String link = url.substring(url.indexOf("<" + name + ">--><") + name.length() + 6, url.lastIndexOf(">"));

					if (!link.startsWith("http"))
						link = "https://" + link;
					loadFragment.onLoadFragment(Constants.UTIL_DOC_CHECK_EXTERNAL_LINK, link, name);

				} else if (url.startsWith("http") || url.startsWith("www")) {
					loadFragment.onLoadFragment(Constants.UTIL_EXTERNAL_LINK, url);

				} else if
				(url.endsWith(".pdf")) {

					// Only the file name after the last '/' is passed on, e.g.
					// ".../docs/guide.pdf" gives "guide.pdf".
					String pdfLink = url.substring(url.lastIndexOf("/") + 1);

					loadFragment.onLoadFragment(Constants.UTIL_PDF_FILE_OPEN, pdfLink);

				}

				return true;
			}

		});

		ValdoxanViewBehavior valdoxanBehaviour = ValdoxanViewBehavior.getInstance(getActivity());

		// The folder path and page name are joined directly, with no separator added between them.
		String url = Constants.getValdoxanHtmlFilePath((AppCompatActivity) getActivity()) + valdoxanBehaviour.getHtmlPageName();

		wv.loadUrl(url);

		(new NavigationBarFragment(valdoxanBehaviour)).onCreateView(getActivity(), view, R.id.valdoxanheader);

	}

	@Override
	public void onAttach(Activity context) {
		super.onAttach(context);
		// The host must implement all three interfaces or attaching throws ClassCastException;
		// loadFragment is what the click handler depends on.
		historyListener = (OnSaveHistoryListener) context;
		NavigationLeftButtonClickListener leftButtonListener = (NavigationLeftButtonClickListener) context;
		loadFragment = (OnLoadFragment) context;
	}

	@Override
	public void onClick(View view) {
	}

	// ------------ Saving History Piece-----------------//
	@Override
	public void saveInHistory() {
		// The piece carries only the view type, since this view always opens the same page.
		ValdoxanViewHistoryPiece piece = new ValdoxanViewHistoryPiece(HistoryBase.VIEW_VALDOXAN);
		historyListener.onSaveHistory(piece);
	}

}
