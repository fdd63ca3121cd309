/*
 * Shows one web page in a WebView below a navigation bar, with the page chosen from arguments that
 * newInstance sets and onCreate reads back. onCreateView runs init, setDrawConfig, setInitConfig
 * and setEvents in that order. init must come first because it assigns the WebView and enables the
 * JavaScript that setInitConfig and the page-finished callback rely on. For page type 2, a
 * JavaScript call is sent after each page load.
 */
package com.lorvetix.bb_modules.content.content_view;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.behavior.appbehavior.CustomContentBehavior;
import com.lorvetix.labormedizin_pocket.R;
import com.lorvetix.supporting_modules.animations.fragments.BaseFragment;
import com.lorvetix.supporting_modules.user_account.InitMathodsInterface;
import com.lorvetix.supporting_modules.views.NavigationBarFragment;

/**
 * Fragment to get the Display the Custom Link URL Description
 *
 */
public class CustomContentFragment extends BaseFragment implements
        InitMathodsInterface {

    private static final String ARG_HEADER = "header";
    private static final String ARG_SUB_HEADER = "subHeader";
    private static final String ARG_EXTRA_CONTENT_PAGE = "page";
    private static final String ARG_SUB_EXTRA = "extra";

    /**
     * Values of the page argument; any other value, including the default 0 when no arguments were
     * set, loads a fixed external URL.
     */
    private static final int EXTRA_CONTENT_PAGE_FACH_INFO = 1;
    private static final int EXTRA_CONTENT_PAGE_DANI_REKHNAR = 2;


    private WebView webviewContent;
    private String header;
    private String subHeader;
    private String extra;
    private int page;

    public CustomContentFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param header    Header of this page
     * @param subHeader SubHeader of this page
     * @return A new instance of fragment CustomContentFragment.
     */
    public static CustomContentFragment newInstance(String header, String subHeader, int extraPage, String extra) {
        // The arguments go into a Bundle so the system can recreate the fragment with the same
        // values.
        CustomContentFragment fragment = new CustomContentFragment();
        Bundle args = new Bundle();
        args.putString(ARG_HEADER, header);
        args.putString(ARG_SUB_HEADER, subHeader);
        args.putInt(ARG_EXTRA_CONTENT_PAGE, extraPage);
        args.putString(ARG_SUB_EXTRA, extra);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, all strings stay null and page stays 0.
        if (getArguments() != null) {
            header = getArguments().getString(ARG_HEADER);
            subHeader = getArguments().getString(ARG_SUB_HEADER);
            extra = getArguments().getString(ARG_SUB_EXTRA);
            page = getArguments().getInt(ARG_EXTRA_CONTENT_PAGE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_custom_content_page, container, false);

        init(view);
        setDrawConfig();
        setInitConfig();
        setEvents();
        return view;
    }

    @Override
    public void saveInHistory() {

    }

    @Override
    public void init(View view) {
        CustomContentBehavior behaviour = CustomContentBehavior.getInstance(getActivity());
        webviewContent = (WebView) view.findViewById(R.id.webviewCustomFragment);
        webviewContent.getSettings()
                .setJavaScriptEnabled(true);

        // The navigation bar is built by hand and attached to the layoutNavigationBar container
        // inside the inflated view, with header and subHeader as its titles.
        NavigationBarFragment mNavigationBar = new NavigationBarFragment(behaviour, header, subHeader);
        mNavigationBar.onCreateView(getActivity(), view, R.id.layoutNavigationBar);
        mNavigationBar.getTitleView().setGravity(Gravity.START);

    }

    @Override
    public void setDrawConfig() {
    }


    @Override
    public void setInitConfig() {
        String url = "";
        // For page 2, an extra of "0.0" or an empty extra loads the disable page and any other
        // value loads the enable page, both from the folder given by
        // Constants.getDaniRechnerFilePath. For page 1, header serves as a subfolder name and
        // extra as the file within it.
        if (page == EXTRA_CONTENT_PAGE_DANI_REKHNAR) {
            if (extra.equals("0.0") || extra.length() <= 0)
                url = Constants.getDaniRechnerFilePath(getActivity()) + "/DaniQ0Disable.html";
            else
                url = Constants.getDaniRechnerFilePath(getActivity()) + "/DaniQ0Enable.html";

        } else if (page == EXTRA_CONTENT_PAGE_FACH_INFO) {
            url = Constants.getFIFilePath(getActivity()) + "/" + header + "/" + extra;
        } else
            url = "https://www.google.com";

        // The client is set before loadUrl so that the first page finish already reaches
        // onPageFinished.
        webviewContent.setWebViewClient(client);
        webviewContent.loadUrl(url);
    }

    private final WebViewClient client = new WebViewClient() {
        @Override
        public void onPageFinished(WebView view, String message) {
            super.onPageFinished(view, message);

            if (page == EXTRA_CONTENT_PAGE_DANI_REKHNAR) {
                // The extra string is inserted unquoted as the argument, so "1.5" becomes the call
                // setQZero(1.5). This runs again for every page that finishes in this WebView.
                view.loadUrl("javascript:setQZero(" + extra + ")");
            }
        }
    };

    @Override
    public void setEvents() {

    }
}
