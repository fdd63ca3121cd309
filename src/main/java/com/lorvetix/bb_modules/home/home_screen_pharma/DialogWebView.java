package com.lorvetix.bb_modules.home.home_screen_pharma;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.lorvetix.bb_modules.content.content_view.TouchActionDetector;
import com.lorvetix.bb_modules.infoview.extra.WebManager;
import com.lorvetix.behavior.appbehavior.CommonStringBehavior;
import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.labormedizin_pocket.R;
import com.lorvetix.supporting_modules.dialog.Callback;
import com.lorvetix.supporting_modules.dialog.MessageAlertDialog;
import com.lorvetix.supporting_modules.modules.OnLoadFragment;

public class DialogWebView extends  Fragment {

    String REQUEST_FROM = "requestFrom";
    /**
     * Set from the host activity in onAttach and used for every navigation request, so it must be
     * set before any link is tapped.
     */
    private OnLoadFragment loadFragment;
    private Context context;
    private WebManager webManager;
    /**
     * Only created in vision-test mode; the WebView touch listener reads it.
     */
    private GestureDetector detector;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.zoom_content_view,container,false);
        // Stored before inititalize runs, because the WebManager built there needs a context.
        context = getActivity();
        inititalize(view);
        return view;
    }

    private void inititalize(View view) {
        // Arguments must have been set when the fragment was created. The "htmlPage" value goes
        // straight to loadUrl, so it must be a loadable URL rather than raw markup.
        String html = getArguments().getString("htmlPage");
        // A missing flag reads as false, which keeps the close button and normal touch handling.
        boolean isVisionTest = getArguments().getBoolean("isVisionTest");
        webManager = new WebManager(context);
        WebView webView = view.findViewById(R.id.webviewTocZoom);
        // JavaScript is switched on so that script in the loaded pages can run.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(html);

        ImageView btnClosePopup = view.findViewById(R.id.btnClosePopup);
        btnClosePopup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeFragment();
            }
        });

        webView.setWebViewClient(new WebViewClient() {

            // This String overload is the one older platform versions call; both overloads feed
            // the same handler.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                return overrideClicks(url);
            }

            // API 24 and later pass a request object instead, so its URL is turned back into a
            // string.
            @TargetApi(Build.VERSION_CODES.N)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {

                return overrideClicks(request.getUrl().toString());
            }

            // Always returns true, so the WebView never navigates by itself. A link with neither
            // marker is ignored.
            boolean overrideClicks(String url) {
                if (url.contains("www.")) {

                    if (webManager.isConnected()) {
                        loadFragment.onLoadFragment(Constants.UTIL_EXTERNAL_LINK,url);
                    } else {
                        // show error
                        MessageAlertDialog newRateAppDialog = new MessageAlertDialog(CommonStringBehavior.getInstance().getInternetConnErrorMsg());
                        newRateAppDialog.setPositiveButton(true);
                        newRateAppDialog.setPositiveButtonText(CommonStringBehavior.getInstance().getOkButtonTitle());
                        newRateAppDialog.show(getFragmentManager().beginTransaction(), "popUp", true);

                    }


                } else if (url.contains("ref_")) {
                    String[] temp = url.split("ref_");
                    // A URL that ends in "ref_" yields a one-element array, so the length is
                    // checked rather than temp[1] being null.
                    if (temp.length > 1) {
                        if (temp[1].contains(".html"))
                        loadFragment.onLoadFragment(Constants.VIEWID_CONTENT,temp[1]);
                        else
                        loadFragment.onLoadFragment(Constants.VIEWID_CONTENT,temp[1] + ".html");
                        // The popup is removed only after the host has been asked to show the new
                        // content.
                        closeFragment();

                    }

                }
                return true;
            }

        });

        if(isVisionTest)
        {
            // In vision-test mode the close button is hidden, so a double tap is the only way to
            // close.
            btnClosePopup.setVisibility(view.GONE);
            TouchActionDetector actionDetector = new TouchActionDetector();
            detector = new GestureDetector(getActivity(),actionDetector);
            actionDetector.setAction(new Callback() {
                @Override
                public Object callback(Object... params) {

                    // 100 is the double-tap zoom action
                    if (Integer.parseInt(params[0].toString()) == TouchActionDetector.DUOBLE_TAP){

                        closeFragment();
                    }

                    return null;
                }
            });

            // The detector's result is returned, so touches it consumes do not reach the WebView.
            webView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {

                    return detector.onTouchEvent(motionEvent);
                }
            });


    }}

    /**
     * Older platform levels call only this Activity overload, so both overloads assign the same
     * listener.
     */
    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
        loadFragment = (OnLoadFragment) activity;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        loadFragment = (OnLoadFragment) context;
    }

    /**
     * Removes this fragment with the slide_out animator used for both the enter and the exit
     * animation.
     */
    private void closeFragment() {
        getFragmentManager().beginTransaction().setCustomAnimations(R.animator.slide_out, R.animator.slide_out).remove(this).commit();
    }
}
