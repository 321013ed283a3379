/*
 * Opens the FAQ page through the shared web view screen.
 */
package com.norritec.act_faq;

import android.os.Bundle;

import com.norritec.common.Activity_webview;
import com.norritec.workshopforstm32.R;

/* Shows the page faq/faq.html */
public class Activity_faq_main extends Activity_webview {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before super.onCreate, which reads the html extra to load the page.
        getIntent().putExtra("html", "faq/faq.html");
        super.onCreate(savedInstanceState);
        setTitle(R.string.FAQ);
    }
}
