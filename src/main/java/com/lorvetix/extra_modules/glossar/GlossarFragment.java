/*
 * Shows the glossary HTML page in a WebView and, when GlossarBehavior enables it, an A–Z list
 * beside it. Tapping a letter flashes that letter in a floating overlay added through the
 * WindowManager and calls the page's JavaScript scrollTop with the letter. The overlay is inflated
 * hidden in init, attached by a posted runnable that sets mReady, hidden by RemoveWindow 500 ms
 * after the last tap, and detached in onDestroyView. All of these steps share mHandler and the
 * mShowing and mReady flags.
 */
package com.lorvetix.extra_modules.glossar;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.lorvetix.bb_modules.history.HistoryBase;
import com.lorvetix.bb_modules.history.listener.OnSaveHistoryListener;
import com.lorvetix.bb_modules.history.pieces.InfoviewHistoryPiece;
import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.labormedizin_pocket.R;
import com.lorvetix.supporting_modules.animations.fragments.BaseFragment;
import com.lorvetix.supporting_modules.utils.io.LogCatManager;
import com.lorvetix.supporting_modules.views.NavigationBarFragment;

public class GlossarFragment extends BaseFragment {

    private OnSaveHistoryListener historyListener;
    /**
     * Labels shown in the list; the letter actually used for scrolling comes from alphaPos in
     * init.
     */
    private final String[] alphabets = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
    private WebView glossarWebView;
    private WindowManager mWindowManager;
    private TextView mDialogText;
    /**
     * True while the overlay letter is visible.
     */
    private boolean mShowing;
    /**
     * True once the overlay has been added to the window manager; clicks and removal both depend
     * on it.
     */
    private boolean mReady;
    private final Handler mHandler = new Handler();
    private final RemoveWindow mRemoveWindow = new RemoveWindow();
    /**
     * Starts at char 0, so the first tap never matches a real letter.
     */
    private char mPrevLetter = (char) 0;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_imprint, container, false);
        init(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        // Drops any pending add or hide runnable first; if the add never ran, mReady is still
        // false and removeView, which throws for a view never added, is skipped.
        mHandler.removeCallbacksAndMessages(null);
        if (mReady) {
            mReady = false;
            mShowing = false;
            mWindowManager.removeView(mDialogText);
        }
        super.onDestroyView();
    }

    /**
     * Only hides the overlay; it stays attached for reuse until onDestroyView.
     */
    private void removeWindow() {
        if (mShowing) {
            mShowing = false;
            mDialogText.setVisibility(View.INVISIBLE);
        }
    }

    private final class RemoveWindow implements Runnable {
        @Override
        public void run() {
            removeWindow();
        }
    }

    private void init(View view) {
        GlossarBehavior glossarBehavior = GlossarBehavior.getInstance(getActivity());
        mWindowManager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);

        LayoutInflater inflate = (LayoutInflater) getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mDialogText = (TextView) inflate.inflate(R.layout.list_position, null, false);
        mDialogText.setVisibility(View.INVISIBLE);
        // The overlay is added on a later pass of the main looper, and mReady is set there, so
        // list taps before that are ignored.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mReady = true;
                // Both dimensions use WRAP_CONTENT with a translucent pixel format; the window
                // type and flags are passed as raw ints.
                WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                        WindowManager.LayoutParams.WRAP_CONTENT,
                        WindowManager.LayoutParams.WRAP_CONTENT, 2,
                        24, PixelFormat.TRANSLUCENT);
                mWindowManager.addView(mDialogText, lp);
            }
        });

        glossarWebView = (WebView) view.findViewById(R.id.webViewImprint);
        glossarWebView.getSettings().setJavaScriptEnabled(true);
        glossarWebView.getSettings().setDomStorageEnabled(true);

        // An empty WebViewClient makes link taps load inside this WebView rather than in an
        // external browser.
        glossarWebView.setWebViewClient(new WebViewClient() {
        });

        glossarWebView.setVisibility(View.VISIBLE);
        // No separator is inserted, so the directory path and the page name are joined exactly as
        // returned.
        glossarWebView.loadUrl(Constants.getGlossarHtmlFilePath((AppCompatActivity) getActivity()) + glossarBehavior.getHtmlPageName());


        ListView glosLst = (ListView) view.findViewById(R.id.listSelectGlosser);
        if (glossarBehavior.getShowGLossarList()) {
            // List positions index alphaPos below, so both arrays must stay 26 entries long and
            // aligned.
            glosLst.setAdapter(new ArrayAdapter<String>(getActivity(), R.layout.alphabets, alphabets));
            glosLst.setVisibility(View.VISIBLE);

            // Letter the page scrolls to for each list position
            final String[] alphaPos = new String[]{"A", "B", "C", "D", "E", "F", "G", "H", "I", "J",
                    "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "W", "W", "Z"};

            glosLst.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> llst, View itemView, int pos, long id) {
                    // The letter is looked up before the readiness check, using the tapped
                    // position directly.
                    String i = alphaPos[pos];
                    if (!mReady) {
                        return;
                    }
                    char firstLetter = i.charAt(0);
                    // The overlay is made visible only when hidden and the letter changed; tapping
                    // "C", waiting past 500 ms, then tapping "C" again updates the text and
                    // scrolls the page but leaves the overlay invisible.
                    if (!mShowing && firstLetter != mPrevLetter) {
                        mShowing = true;
                        mDialogText.setVisibility(View.VISIBLE);
                    }
                    mDialogText.setText(((Character) firstLetter).toString());
                    // Removing before reposting restarts the 500 ms countdown, so rapid taps keep
                    // the overlay up.
                    mHandler.removeCallbacks(mRemoveWindow);
                    mHandler.postDelayed(mRemoveWindow, 500);
                    mPrevLetter = firstLetter;
                    // Calls scrollTop defined by the loaded page, which works only because
                    // JavaScript was enabled above.
                    glossarWebView.loadUrl("javascript:scrollTop('" + ((Character) firstLetter).toString() + "')");
                }
            });

        }

        try {
            // Returns the same singleton already fetched at the start of init.
            GlossarBehavior behavior = GlossarBehavior.getInstance(getActivity());
            NavigationBarFragment headerBar = new NavigationBarFragment(
                    behavior);
            headerBar.onCreateView(getActivity(), view, R.id.headerBarImprint);
        } catch (Exception e) {
            LogCatManager.printLog(e);
        }

    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the activity does not implement OnSaveHistoryListener.
        historyListener = (OnSaveHistoryListener) activity;
    }

    @Override
    public void saveInHistory() {
        InfoviewHistoryPiece pieceHistory = new InfoviewHistoryPiece(HistoryBase.INFO_VIEW_GLOSSAR);
        historyListener.onSaveHistory(pieceHistory);
    }

}
