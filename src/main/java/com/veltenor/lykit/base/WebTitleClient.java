/*
 * Forwards each page title the WebView reports to the activity's onReceivedTitle hook, which does
 * nothing unless a subclass overrides it.
 */
package com.veltenor.lykit.base;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class WebTitleClient extends WebChromeClient {
    final WebViewActivity activity;
    WebTitleClient(WebViewActivity activity){
        this.activity = activity;
    }
    @Override
    public void onReceivedTitle(WebView webView, final String title) {
        activity.onReceivedTitle(webView, title);
    }
}
