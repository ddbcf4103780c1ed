/*
 * Activity that fills its window with a WebView and loads the first http-prefixed string found in
 * the launching intent's extras. Back presses step back through the page history before closing
 * the activity, and the WebView is destroyed when the activity ends.
 */
package com.obraren.sceneadsdk.adcore.web;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The SDK's web page: shows the URL the launch put in its extras.
 */
public class CommonWebViewActivity extends Activity {
    protected WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        String url = findUrl(getIntent().getExtras());
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    /** The first web address among the extras. */
    private static String findUrl(Bundle extras) {
        if (extras == null) {
            return null;
        }
        // Extras carry no set order, so when several http strings are present, the one chosen is
        // whichever the key set yields first.
        for (String key : extras.keySet()) {
            Object value = extras.get(key);
            // Matches any string beginning "http", so https values pass too; extras that are not
            // strings are skipped.
            if (value instanceof String && ((String) value).startsWith("http")) {
                return (String) value;
            }
        }
        return null;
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
