/*
 * Shows one of three fixed web pages in a WebView, chosen by the caller through an int extra.
 */
package com.calreto.android.cytevan;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import app.cytevan.Ids;
import app.cytevan.Layouts;

public class HelpActivity extends Activity {

    final String mimeType = "text/html";
    final String encoding = "utf-8";
    final String[] urls = {
            "https://publisher.example/games/cytevan-dice/cytevan-dice-rules/",
            "https://publisher.example/newsletter/",
            "https://publisher.example/blog/"
    };

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set first, or findViewById below finds no webView.
        setContentView(Layouts.help);

        // Use the extra value from the intent to know what to show
        int extraValue = getIntent().getIntExtra("URL_EXTRA", 0);
        WebView myWebView = (WebView) findViewById(Ids.webView);
        // URL_EXTRA must be 0, 1 or 2 to index urls; with no extra, the default 0 loads the first
        // entry.
        myWebView.loadUrl(urls[extraValue]);
    }
}
