package com.zenmebex.android.util;

import android.app.Activity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public final class WebViews {

    private WebViews() {
    }

    /**
     * Runs the page's scripts and keeps the links it follows inside the WebView.
     */
    public static void setupWebView(Activity activity, WebView webView) {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
    }

    /**
     * Shows a fragment of HTML as a whole page.
     */
    public static void displayFragment(Activity activity, WebView webView, String fragment) {
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\"></head><body>"
                + fragment + "</body></html>";
        webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
    }
}
