/*
 * Shows the URL from the launching intent's "extra_url" extra in a full-window WebView with
 * JavaScript on. Links stay inside that view, the back key walks the page history first, and the
 * view is destroyed along with the activity.
 */
package com.elviza.android.ads;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * In-app browser that opens the click-through page of an ad, given as the "extra_url" extra.
 */
public class VDOBrowserActivity extends Activity {

    private static final String TAG = "VDOBrowserActivity";
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String url = getIntent().getStringExtra("extra_url");
        ChocolateLogger.i(TAG, "onCreate: " + url);

        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient makes tapped links load inside this WebView instead of being
        // handed to another app.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        // Without the extra, the view stays blank.
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }
}
