/*
 * Loads one page into a WebView with JavaScript enabled, taking the title and the page from intent
 * extras. Subclasses put the html extra before calling onCreate.
 */
package com.norritec.common;

import android.os.Bundle;
import android.webkit.WebView;

import com.norritec.workshopforstm32.MyLangCompat;
import com.norritec.workshopforstm32.R;

/**
 * Shows one HTML page. Extras: Title, html (an asset path, or a file URL when bFileHtml is true).
 */
public class Activity_webview extends MyLangCompat {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);

        // Without extras both stay empty strings and bFileHtml stays false.
        String title = "";
        String html = "";
        boolean bFileHtml = false;
        Bundle b = getIntent().getExtras();
        if (b != null) {
            title = b.getString("Title", "");
            html = b.getString("html", "");
            bFileHtml = b.getBoolean("bFileHtml", false);
        }
        setTitle(title);

        WebView webView = findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        // With bFileHtml the extra is used as a full URL, exactly as given.
        if (bFileHtml) {
            webView.loadUrl(html);
        } else {
            webView.loadUrl("file:///android_asset/" + html);
        }
    }
}
