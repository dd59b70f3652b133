/*
 * After the description page loads, asks its script for the body's height and passes it to the
 * screen's App bridge, which resizes the WebView to fit.
 */
package com.calvatro.physicalstore.goods;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class DetailWebViewClient extends WebViewClient {
    
    final GoodsDetailUI detailUI;
    
    DetailWebViewClient(GoodsDetailUI goodsDetail) {
        detailUI = goodsDetail;
    }
    
    @Override
    public void onPageFinished(WebView view, String url) {
        detailUI.detailWebView.loadUrl("javascript:App.resize(document.body.getBoundingClientRect().height)");
        super.onPageFinished(view, url);
    }
    
}
