/*
 * Sends each URL the WebView is about to load to the activity's shouldOverrideUrlLoading; a true
 * result stops the WebView's own handling.
 */
package com.veltenor.lykit.base;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class WebNavigationClient extends WebViewClient  {

    final WebViewActivity activity;
    WebNavigationClient(WebViewActivity activity) {
        this.activity = activity;
    }
    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        return activity.shouldOverrideUrlLoading(webView,url);
    }

}
