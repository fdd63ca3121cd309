/*
 * Supplies a ViewPager with one WebView page per ContentNode in the list and builds each page only
 * when the pager asks for it. Every WebView shares the same WebViewClient and JS bridge, exposed
 * to page scripts as "Android", and has JavaScript and DOM storage turned on. It then loads either
 * an HTML string from the listener or a local .html file whose path depends on the guideline id,
 * the fixed page name and the view sub-type. Touches record their down Y in static fields of two
 * ContentView classes and then go to a GestureDetector, which forwards single taps to the
 * GestureEventsNotifyInerface if one has been set.
 */
package com.lorvetix.bb_modules.content.new_content_view;

import android.app.Activity;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.MotionEventCompat;
import androidx.viewpager.widget.PagerAdapter;

import com.lorvetix.bb_modules.content.content_view.ContentNode;
import com.lorvetix.bb_modules.content.content_view.TouchActionDetector;
import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.supporting_modules.dialog.Callback;

import java.util.ArrayList;

class ContentWebviewPager extends PagerAdapter {

    private final ArrayList<ContentNode> list;
    private final AppCompatActivity activity;
    private final ContentView.CustomWebviewClient webviewClient;
    private final String vGuidelineId;
    /**
     * When non-null, every page loads this same file whatever its node, so the position only
     * matters in the HTML-string branch and in the per-node file branches.
     */
    private final String vSpecificHtmlPage;
    private final boolean vLoadHtmlData;
    private final ContentView.LoadHtmlDataListener<ContentNode> iLoadHtmlDataListener;
    private final ContentView.JSInterface jsInterface;
    private final int vSubType;
    /**
     * Null until setGestureEventsNotifyInerface is called, and single taps are dropped while it
     * stays null.
     */
    private GestureEventsNotifyInerface gestureEventsNotifyInerface;
    /**
     * Replaced on every prepareWebView call. Touch listeners read this field when an event
     * arrives, so they use the detector built by the latest prepareWebView call.
     */
    private GestureDetector detector;


    public ContentWebviewPager(Activity activity, ArrayList<ContentNode> list, ContentView.CustomWebviewClient webviewClient, String vGuidelineId,
                               String vSpecificHtmlPage, boolean vLoadHtmlData, ContentView.LoadHtmlDataListener<ContentNode> iLoadHtmlDataListener,
                               ContentView.JSInterface jsInterface, int vSubType) {
        this.list = list;
        this.activity = (AppCompatActivity) activity;
        this.webviewClient = webviewClient;
        this.vGuidelineId = vGuidelineId;
        this.vSpecificHtmlPage = vSpecificHtmlPage;
        this.vLoadHtmlData = vLoadHtmlData;
        this.iLoadHtmlDataListener = iLoadHtmlDataListener;
        this.jsInterface = jsInterface;
        this.vSubType = vSubType;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the WebView itself as the page key, so a page matches its key
        // only by identity.
        return view == object;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        WebView webView = prepareWebView(position);
        container.addView(webView);
        return webView;
    }

    private WebView prepareWebView(int position) {
        final WebView webView = new WebView(activity);
        webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        webView.setWebViewClient(webviewClient);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.addJavascriptInterface(jsInterface, "Android");
        webView.getSettings().setBuiltInZoomControls(true);
        // hide the zoom controller
        webView.getSettings().setDisplayZoomControls(false);
        // The pager passes a position below getCount(), so it indexes list directly.
        final ContentNode node = list.get(position);
        if (vLoadHtmlData) {
            // The MIME type carries the charset. The data is passed as-is, not URL-encoded or
            // base64.
            webView.loadDataWithBaseURL(null, iLoadHtmlDataListener.getHtmlDataToLoadInWebView(node), "text/html; charset=UTF-8", "UTF-8", null);
        } else {
            // With neither a guideline id nor a fixed page name nothing is loaded, and the page
            // stays blank.
            if (vGuidelineId == null) {
                if (vSpecificHtmlPage != null) {
                    webView.loadUrl(Constants.getResourseHtmlPath(activity) + "/" + vSpecificHtmlPage + ".html");
                }
            } else {
                if (vSpecificHtmlPage != null) {
                    // For example, id "12" and page "intro" give the resource path followed by
                    // /GL12/intro.html.
                    webView.loadUrl(Constants.getResourseHtmlPath(activity) + "/GL" + vGuidelineId + "/" + vSpecificHtmlPage + ".html");
                } else {
                    // check if is classic view
                    if (vSubType == ContentView.VIEW_MODE_CLASSIC_VIEW) {
                        webView.loadUrl(Constants.getClassicViewPageHtmlFilePath(activity) + "/GL" + vGuidelineId + "/" + node.getHtmlPage() + ".html");
                    } else {
                        webView.loadUrl(Constants.getResourseHtmlPath(activity) + "/GL" + vGuidelineId + "/" + node.getHtmlPage() + ".html");
                    }
                }

            }
        }
        TouchActionDetector touchActionDetector = new TouchActionDetector();
        detector = new GestureDetector(activity, touchActionDetector);
        touchActionDetector.setAction(new Callback() {
            @Override
            public Object callback(Object... objects) {
                // 101 is the single tap action
                switch (Integer.parseInt(objects[0].toString())) {
                    case TouchActionDetector.SINGLE_TAP:
                        if (gestureEventsNotifyInerface != null) {
                            gestureEventsNotifyInerface.onSingleTap(true);
                        }
                        break;
                }
                return null;
            }
        });
        webView.setOnTouchListener(new View.OnTouchListener() {

            // Held per listener, so each page keeps its own last down position.
            int startY;
            int diff;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int maskedAction = MotionEventCompat.getActionMasked(event);
                int pointerIndex = MotionEventCompat.getActionIndex(event);
                switch (maskedAction) {
                    case MotionEvent.ACTION_DOWN: {
                        // AXIS_Y is the Y coordinate relative to the touched WebView, in pixels.
                        startY = (int) MotionEventCompat.getAxisValue(event, MotionEvent.AXIS_Y, pointerIndex);
                        ContentView.yTouch = startY;
                        com.lorvetix.bb_modules.content.content_view.ContentView.yTouch = startY;
                        break;
                    }
                }
                // When the detector reports the event as handled, the WebView's own onTouchEvent
                // is skipped. Otherwise the WebView still scrolls and zooms as usual.
                return detector.onTouchEvent(event);
            }
        });
        return webView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only detaches the view from the pager. A later visit to this position builds and loads a
        // new WebView.
        container.removeView((View) object);
    }

    public GestureEventsNotifyInerface getGestureEventsNotifyInerface() {
        return gestureEventsNotifyInerface;
    }

    public void setGestureEventsNotifyInerface(GestureEventsNotifyInerface gestureEventsNotifyInerface) {
        this.gestureEventsNotifyInerface = gestureEventsNotifyInerface;
    }

    public interface GestureEventsNotifyInerface{
        void onDoubleTap(boolean clicked);
        void onSingleTap(boolean clicked);
    }
}
