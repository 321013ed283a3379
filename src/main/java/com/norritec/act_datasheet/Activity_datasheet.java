/*
 * Opens the datasheet page through the shared web view screen.
 */
package com.norritec.act_datasheet;

import android.os.Bundle;

import com.norritec.common.Activity_webview;
import com.norritec.workshopforstm32.R;

/* Shows the page datasheet/datasheet.html */
public class Activity_datasheet extends Activity_webview {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The extra must be added before super.onCreate, which reads html from the intent to load
        // the page.
        getIntent().putExtra("html", "datasheet/datasheet.html");
        super.onCreate(savedInstanceState);
        setTitle(R.string.datasheet_title);
    }
}
