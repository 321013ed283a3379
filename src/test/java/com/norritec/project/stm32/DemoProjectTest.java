/*
 * Robolectric tests for the demo project screens, which run from the demo list to the demo page to
 * the project source viewer. tap starts the list and clicks a row, open builds the demo page from
 * the intent that click produced, and source clicks the page's project file item and builds the
 * viewer from the intent that follows. menu inflates a fresh options menu, so each test can read
 * which items the activity shows. Every step passes the intent captured by Robolectric into the
 * next activity it builds.
 */
package com.norritec.project.stm32;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.norritec.act_lang.LangPrefData;
import com.norritec.act_source_viewer.Activity_source;
import com.norritec.common.Activity_webview;
import com.norritec.project.DemoData;
import com.norritec.workshopforstm32.MainLevel2Test;
import com.norritec.workshopforstm32.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class DemoProjectTest {

    /**
     * Asserts that the list holds 23 demos before clicking position pos. It returns the intent the
     * click started, which carries the chosen DemoData.
     */
    static Intent tap(int pos) {
        Activity_stm32_demo list = Robolectric.buildActivity(Activity_stm32_demo.class).setup().get();
        ListView lv = list.findViewById(R.id.lv);
        assertEquals(23, lv.getAdapter().getCount());
        lv.performItemClick(null, pos, pos);
        return shadowOf(list).getNextStartedActivity();
    }

    static Activity_webview_demo open(int pos) {
        return Robolectric.buildActivity(Activity_webview_demo.class, tap(pos)).setup().get();
    }

    /**
     * Calls onCreateOptionsMenu on a new RoboMenu, so the item visibility the activity sets there
     * can be read from m.
     */
    static RoboMenu menu(Activity a) {
        RoboMenu m = new RoboMenu(a);
        a.onCreateOptionsMenu(m);
        return m;
    }

    /**
     * The project file item extracts the demo's source files and starts the source viewer, which
     * is then built from that intent.
     */
    static Activity_source source(Activity_webview_demo a) {
        shadowOf(a).clickMenuItem(R.id.menu_get_prj_file);
        return Robolectric.buildActivity(Activity_source.class, shadowOf(a).getNextStartedActivity()).setup().get();
    }

    @Test
    public void listTapAndListviewIdOpenTheDemo() {
        Intent i = tap(1);
        assertEquals(Activity_webview_demo.class.getName(), i.getComponent().getClassName());
        DemoData d = i.getParcelableExtra("DemoData");
        assertEquals("LED strip countdown timer", d.title);
        assertEquals("stm32_demo/ledstrip_countdown.html", d.htmlFile);

        // A listview_id extra of 30 makes the list start a demo at once, with no tap.
        Intent byId = new Intent(Intent.ACTION_MAIN).putExtra("listview_id", 30);
        byId.setClassName("com.norritec.workshopforstm32", Activity_stm32_demo.class.getName());
        Activity_stm32_demo list = Robolectric.buildActivity(Activity_stm32_demo.class, byId).setup().get();
        d = shadowOf(list).getNextStartedActivity().getParcelableExtra("DemoData");
        assertEquals("Meter, LoRa", d.title);
    }

    @Test
    public void pageAndMenuItemsFollowTheDemo() {
        Activity_webview_demo clock = open(0);
        // The page is loaded from the stm32_demo asset folder, under the htmlFile name from
        // DemoData.
        assertEquals("file:///android_asset/stm32_demo/ledstrip_clock.html",
                shadowOf((WebView) clock.findViewById(R.id.webView1)).getLastLoadedUrl());
        RoboMenu m = menu(clock);
        assertTrue(m.findItem(R.id.menu_get_prj_file).isVisible());
        // Demo 0 hides the play item, while demo 1, the countdown timer, shows it.
        assertFalse(m.findItem(R.id.menu_play).isVisible());

        m = menu(open(1));
        assertTrue(m.findItem(R.id.menu_play).isVisible());

        // An empty DemoData has no project zip, so the project file item is hidden.
        Intent noZip = new Intent().putExtra("DemoData", new DemoData());
        noZip.setClassName("com.norritec.workshopforstm32", Activity_webview_demo.class.getName());
        m = menu(Robolectric.buildActivity(Activity_webview_demo.class, noZip).setup().get());
        assertFalse(m.findItem(R.id.menu_get_prj_file).isVisible());

        // Language index 2 makes the page load the "_tw" variant of the same asset.
        new LangPrefData(clock).saveIndex(clock, 2);
        assertEquals("file:///android_asset/stm32_demo/ledstrip_clock_tw.html",
                shadowOf((WebView) open(0).findViewById(R.id.webView1)).getLastLoadedUrl());
    }

    @Test
    public void projectFileIsExtractedListedSortedAndShownHighlighted() throws Exception {
        Activity_source s = source(open(0));
        ListView lv = s.findViewById(R.id.lv);
        String[] want = {"board.c", "board.h", "main.c"};
        // The viewer lists the extracted files by name in sorted order, while each adapter item
        // holds the full path of a file that exists on disk.
        assertEquals(3, lv.getAdapter().getCount());
        for (int k = 0; k < 3; k++) {
            assertEquals(want[k], ((TextView) lv.getAdapter().getView(k, null, lv)).getText().toString());
            assertTrue(new File((String) lv.getAdapter().getItem(k)).exists());
        }

        // Row 1 is board.h. Tapping it builds an HTML page and opens it in the web view with the
        // file name as its title.
        lv.performItemClick(null, 1, 1);
        Intent w = shadowOf(s).getNextStartedActivity();
        assertEquals("board.h", w.getStringExtra("Title"));
        Activity_webview v = Robolectric.buildActivity(Activity_webview.class, w).setup().get();
        assertEquals(w.getStringExtra("html"), shadowOf((WebView) v.findViewById(R.id.webview)).getLastLoadedUrl());
        File html = new File(w.getStringExtra("html").substring("file:///".length()));
        String page = new String(Files.readAllBytes(html.toPath()), "UTF-8");
        assertTrue(page.contains("<pre><code>"));
        // The page writes angle brackets as &lt and &gt, so the include line shows as text inside
        // pre/code.
        assertTrue(page.contains("#include &ltstdint.h&gt"));
        // The highlight script and the vs.css style sheet are copied next to the page so it can
        // load them from the same folder.
        assertTrue(new File(html.getParentFile(), "highlight.pack.js").length() > 1000);
        assertTrue(new File(html.getParentFile(), "vs.css").exists());
    }

    @Test
    public void shareEmailOrderOnlyWebAndPlay() throws Exception {
        // Share and email pass FileProvider URIs, so the cache from an earlier test is cleared
        // first.
        MainLevel2Test.resetFileProvider();
        Activity_source s = source(open(0));
        RoboMenu m = menu(s);
        assertFalse(m.findItem(R.id.menu_email_order_no).isVisible());
        shadowOf(s).clickMenuItem(R.id.menu_share);
        // Share sends the one project file with no subject, while email sends the same file with a
        // "Project : <title>" subject.
        assertSent(s, null, 1);
        shadowOf(s).clickMenuItem(R.id.menu_email);
        assertSent(s, "Project : LED strip clock", 1);

        // Demo 3 hides share and email and offers only the order email, which attaches no files
        // and has its body preset.
        Activity_source order = source(open(3));
        m = menu(order);
        assertFalse(m.findItem(R.id.menu_share).isVisible());
        assertFalse(m.findItem(R.id.menu_email).isVisible());
        assertTrue(m.findItem(R.id.menu_email_order_no).isVisible());
        shadowOf(order).clickMenuItem(R.id.menu_email_order_no);
        assertEquals("Order number: ", assertSent(order, "Project files: Meter, LoRa", 0).getStringExtra(Intent.EXTRA_TEXT));

        // Demo 11 has no bundled project, so its project file item opens a web page instead of the
        // viewer.
        Activity_webview_demo web = open(11);
        shadowOf(web).clickMenuItem(R.id.menu_get_prj_file);
        Intent view = shadowOf(web).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse("https://github.com/STMicroelectronics/STM32CubeF1"), view.getData());

        Activity_webview_demo timer = open(1);
        // The sound has to be reported as loaded before play has any effect on the shadow sound
        // pool.
        shadowOf(timer.soundPool).notifyResourceLoaded(R.raw.countdown_beep, true);
        shadowOf(timer).clickMenuItem(R.id.menu_play);
        assertTrue(shadowOf(timer.soundPool).wasResourcePlayed(R.raw.countdown_beep));
    }

    /**
     * Unwraps a chooser to reach the intent inside it, checks its subject and its number of
     * EXTRA_STREAM attachments, and returns it.
     */
    static Intent assertSent(Activity a, String subject, int files) {
        Intent i = shadowOf(a).getNextStartedActivity();
        if (Intent.ACTION_CHOOSER.equals(i.getAction())) {
            i = i.getParcelableExtra(Intent.EXTRA_INTENT);
        }
        assertEquals(subject, i.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(files, i.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
        return i;
    }
}
