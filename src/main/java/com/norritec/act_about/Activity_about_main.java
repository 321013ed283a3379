/*
 * Builds a one-view screen in code that shows the app name and the installed version name read
 * from the package manager.
 */
package com.norritec.act_about;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.norritec.workshopforstm32.MyLangCompat;
import com.norritec.workshopforstm32.R;

/* Shows the app name and its version */
public class Activity_about_main extends MyLangCompat {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.about_title);

        // Stays empty if the package lookup fails, so the text then shows a blank version.
        String version = "";
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // our own package is always installed
        }

        TextView tv = new TextView(this);
        // 16 dp converted to pixels, e.g. 32 px at density 2.0.
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        tv.setPadding(pad, pad, pad, pad);
        tv.setText(getString(R.string.app_name) + "\n" + getString(R.string.about_version, version));
        setContentView(tv);
    }
}
