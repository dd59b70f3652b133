/*
 * Shows one web page: startActivity packs a title and URL into the Intent, onInitData reads them
 * back, and onInitView sets up the WebView, attaches the title and navigation clients, sets the
 * title and loads the URL. onInitView uses the mTitle and mURL that onInitData stored.
 */
package com.veltenor.lykit.base;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.veltenor.lykit.R;

public abstract class WebViewActivity extends BaseActivity {

    protected static final String ARG_TITLE = "ArgTitle";
    protected static final String ARG_URL = "ArgURL";

    private String mTitle;
    private String mURL;

    private WebView mWebView;

    /**
     * The extras are put under the same ARG_TITLE and ARG_URL keys that onInitData reads, so the
     * keys must stay in step.
     */
    public static <T extends WebViewActivity>
    void startActivity(Class<T> clazz, Context context, String title, String url) {
        Intent intent = new Intent(context, clazz);
        intent.putExtra(ARG_TITLE, title);
        intent.putExtra(ARG_URL, url);
        context.startActivity(intent);
    }


    protected String getURL() {
        return mURL;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_webview);
    }

    @Override
    protected void onInitData(Intent intent) {
        // A null Intent leaves mTitle and mURL null, and they reach setTitle and loadUrl
        // unchanged.
        if (intent != null) {
            mTitle = intent.getStringExtra(ARG_TITLE);
            mURL = intent.getStringExtra(ARG_URL);
        }
    }

    @Override
    protected void onInitView(View rootView) {
        mWebView = (WebView) rootView.findViewById(R.id.webview);
        WebSettings webSettings = mWebView.getSettings();

        // 让JavaScript脚本执行
        webSettings.setJavaScriptEnabled(true);
        //设置支持离线缓存
        webSettings.setAppCacheEnabled(true);
        webSettings.setDatabaseEnabled(true);
        //设置支持DomStorage
        webSettings.setDomStorageEnabled(true);
        webSettings.setUseWideViewPort(true);

        //开启或禁用缩放功能，默认值为 true
        webSettings.setSupportZoom(false);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // No window is ever created, so links meant for a new window open in this one.
        webSettings.setSupportMultipleWindows(false);

        webSettings.setNeedInitialFocus(true);

        webSettings.setDefaultTextEncodingName("utf-8");

        // TEXT_AUTOSIZING exists only from KitKat on, so older versions fall back to NORMAL.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        } else {
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        }

        // The clients are attached before loadUrl, so the first page's title and its link loads
        // already go through the activity's hooks.
        mWebView.setWebChromeClient(new WebTitleClient(this));
        mWebView.setWebViewClient(new WebNavigationClient(this));
        setTitle(mTitle);
        mWebView.loadUrl(mURL);
    }

    protected boolean shouldOverrideUrlLoading(WebView view, String url) {
        // By default every link loads in this same WebView, and true is returned because the load
        // was handled here; subclasses can override this to treat some URLs differently.
        view.loadUrl(url);
        return true;
    }

    protected void onReceivedTitle(WebView webView, final String title) {
    }

}
