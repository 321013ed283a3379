/*
 * Drives the resource list screen by turning each row tap into the next started Intent, then
 * asserting its target class and extras. HTML rows are also followed into Activity_webview to
 * check that the asset file ships and which URL its WebView loads. Rows 0 and 1 open the TTL/CMOS
 * table with a TableIndex, rows 2 to 6 open asset pages, and row 7 opens Activity_avrtools. A
 * second test shows that the traditional Chinese language index swaps one page for its _tw
 * variant.
 */
package com.norritec.act_resource;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;

import com.norritec.act_lang.LangPrefData;
import com.norritec.act_resource.ttlcmos.Activity_ttl;
import com.norritec.common.Activity_webview;
import com.norritec.workshopforstm32.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ActivityResourceTest {

    /**
     * Clicks list position pos, with the same value as the id, and pops the Intent that the click
     * started. If the click started nothing, getNextStartedActivity returns null, so the caller
     * fails on its first use of the Intent.
     */
    private Intent click(Activity_resource a, int pos) {
        ListView lv = a.findViewById(R.id.listView1);
        lv.performItemClick(null, pos, pos);
        return shadowOf(a).getNextStartedActivity();
    }

    /**
     * Builds the web view activity from the row's Intent and checks that its window title comes
     * from the Title extra. Returns the URL last loaded into its WebView, for row 2 the asset URL
     * ending in resource/ASCII_Table.htm.
     */
    private String loaded(Intent i) {
        Activity_webview w = Robolectric.buildActivity(Activity_webview.class, i).setup().get();
        assertEquals(i.getStringExtra("Title"), w.getTitle().toString());
        return shadowOf((WebView) w.findViewById(R.id.webview)).getLastLoadedUrl();
    }

    @Test
    public void eachRowOpensItsScreen() throws Exception {
        Activity_resource a = Robolectric.setupActivity(Activity_resource.class);
        Intent i = click(a, 0);
        assertEquals(Activity_ttl.class.getName(), i.getComponent().getClassName());
        assertEquals("TTL 7400 series", i.getStringExtra("Title"));
        assertEquals(Activity_ttl.TYPE_TTL, i.getIntExtra("TableIndex", -1));
        assertEquals(Activity_ttl.TYPE_CMOS, click(a, 1).getIntExtra("TableIndex", -1));

        // Asset pages in list order for rows 2 to 6, so index p belongs to row p + 2.
        String[] pages = {"ASCII_Table.htm", "res_segment_x1.html", "res_segment_x4.html",
                "res_8x8_led_matrix.html", "res_piano_freq.html"};
        for (int p = 0; p < pages.length; p++) {
            i = click(a, p + 2);
            assertEquals(Activity_webview.class.getName(), i.getComponent().getClassName());
            assertEquals("resource/" + pages[p], i.getStringExtra("html"));
            // Opening the asset and closing it at once proves the file is packaged: open throws if
            // it is missing, which fails the test.
            a.getAssets().open(i.getStringExtra("html")).close();
            assertEquals("file:///android_asset/resource/" + pages[p], loaded(i));
        }
        // Row 3's label is checked on its own, because its html extra does not show which title
        // the row carries.
        assertEquals("7-segment display", click(a, 3).getStringExtra("Title"));

        i = click(a, 7);
        assertEquals(Activity_avrtools.class.getName(), i.getComponent().getClassName());
        // setup() runs the activity through create, start and resume, so this passes only if
        // Activity_avrtools starts from this Intent without throwing.
        Robolectric.buildActivity(Activity_avrtools.class, i).setup();
    }

    @Test
    public void traditionalChineseOpensTwPage() {
        // Index 2 is saved before the activity starts, because the page names are chosen when the
        // list is built. Only the single-digit segment page has a _tw variant; the x4 page keeps
        // its plain name.
        new LangPrefData(RuntimeEnvironment.getApplication()).saveIndex(RuntimeEnvironment.getApplication(), 2);
        Activity_resource a = Robolectric.setupActivity(Activity_resource.class);
        assertEquals("resource/res_segment_x1_tw.html", click(a, 3).getStringExtra("html"));
        assertEquals("resource/res_segment_x4.html", click(a, 4).getStringExtra("html"));
    }
}
