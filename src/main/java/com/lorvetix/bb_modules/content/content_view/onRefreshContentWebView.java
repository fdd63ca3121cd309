/*
 * Callback contract asking an implementer to refresh the given content WebView.
 */
package com.lorvetix.bb_modules.content.content_view;

import android.webkit.WebView;

public interface onRefreshContentWebView {
    void refreshContentWebView(WebView webView);
}
