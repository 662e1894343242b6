/*
 * A base screen that shows one web page. onCreate sets the title and URL from the subclass,
 * enables JavaScript and loads the page. The WebView is paused, resumed and destroyed along with
 * the activity's lifecycle.
 */
package com.lc.lyg.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lc.lyg.R;
import com.fenrilio.helper.bound.BoundView;

/**
 * Web page screen: shows getUrl() under the title getTitleName(); links open in the same view.
 */
public abstract class RegulationsActivity extends BaseActivity {

    @BoundView(R.id.regulations_web_view)
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regulations);
        // Subclasses may read intent extras here, and those extras are already available in
        // onCreate.
        setTitleName(getTitleName());
        webView.getSettings().setJavaScriptEnabled(true);
        // Without a WebViewClient, tapped links would go to an external browser instead of this
        // view.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getUrl());
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing the WebView stops its timers and media while the screen is hidden.
        webView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before super.onDestroy, while the activity still holds it.
        webView.destroy();
        super.onDestroy();
    }

    public abstract String getTitleName();

    public abstract String getUrl();
}
