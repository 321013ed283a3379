/*
 * Opens the tutorial page through the shared web view screen.
 */
package com.norritec.act_tutorial.tutorial_main;

import android.os.Bundle;

import com.norritec.common.Activity_webview;
import com.norritec.workshopforstm32.R;

/* Shows the page tutorial/tutorial.html */
public class Activity_tutorial_main extends Activity_webview {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before super.onCreate, which reads the html extra to load this page.
        getIntent().putExtra("html", "tutorial/tutorial.html");
        super.onCreate(savedInstanceState);
        setTitle(R.string.tutorial_title);
    }
}
