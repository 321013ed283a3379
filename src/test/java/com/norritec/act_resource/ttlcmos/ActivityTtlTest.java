/*
 * Tests the TTL/CMOS part list screen. open copies the matching raw database into private storage
 * and starts Activity_ttl with a TableIndex. The tests then check row count and row text, the
 * search menu filter, row taps that start a web search or a datasheet download, and the
 * download-folder menu. Each helper acts through the activity's own listeners and then reads
 * either the next started Intent or the adapter count.
 */
package com.norritec.act_resource.ttlcmos;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.norritec.fm.fileManager_activity;
import com.norritec.workshopforstm32.Myapp;
import com.norritec.workshopforstm32.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import database.DatabaseFiles;

@RunWith(RobolectricTestRunner.class)
public class ActivityTtlTest {

    private Activity_ttl open(int table) {
        Myapp app = (Myapp) RuntimeEnvironment.getApplication();
        // The database must be copied before the activity is built, since setup() creates the
        // activity and the list is already filled when setup returns. TYPE_CMOS uses cmos.db, and
        // every other value uses ttl.db.
        if (table == Activity_ttl.TYPE_CMOS) DatabaseFiles.copyRawToPrivate(app, R.raw.cmos_4000, "cmos.db");
        else DatabaseFiles.copyRawToPrivate(app, R.raw.ttl, "ttl.db");
        Intent i = new Intent(app, Activity_ttl.class).putExtra("Title", "T").putExtra("TableIndex", table);
        return Robolectric.buildActivity(Activity_ttl.class, i).setup().get();
    }

    private ListView list(Activity_ttl a) {
        return a.findViewById(R.id.lv);
    }

    // taps a row; with pdf set, presses that button of the Google / PDF dialog; returns the URL opened
    private String tap(Activity_ttl a, int pos, int button) {
        list(a).performItemClick(null, pos, pos);
        // A button id of 0 means no dialog is expected: the tap itself must start the Intent, as
        // row 1 does in partOpensWebSearchOrAsks.
        if (button != 0) ShadowAlertDialog.getLatestAlertDialog().findViewById(button).performClick();
        return shadowOf(a).getNextStartedActivity().getDataString();
    }

    /**
     * Opens the search dialog, types the text and confirms with the positive button. It then idles
     * the main looper so that work posted by the filter runs before the adapter count is read.
     */
    private int search(Activity_ttl a, String text) {
        shadowOf(a).clickMenuItem(R.id.menu_search);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) d.findViewById(R.id.editText1)).setText(text);
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return list(a).getAdapter().getCount();
    }

    @Test
    public void listShowsShippedParts() {
        ListView lv = list(open(Activity_ttl.TYPE_TTL));
        // The bundled ttl.db gives 9 rows and cmos.db gives 7. Row 0 shows the part number in
        // text1 and its description in text2.
        assertEquals(9, lv.getAdapter().getCount());
        View row = lv.getAdapter().getView(0, null, lv);
        assertEquals("7400", ((TextView) row.findViewById(android.R.id.text1)).getText().toString());
        assertEquals("Quad 2-input NAND gate", ((TextView) row.findViewById(android.R.id.text2)).getText().toString());
        assertEquals(7, list(open(Activity_ttl.TYPE_CMOS)).getAdapter().getCount());
    }

    @Test
    public void searchFilters() {
        Activity_ttl a = open(Activity_ttl.TYPE_TTL);
        assertEquals(1, search(a, "NAND"));
        assertEquals(1, search(a, "138"));
        assertEquals(0, search(a, "zzz"));
        // A lone space brings back all 9 rows, the same count as the unfiltered list.
        assertEquals(9, search(a, " "));
    }

    @Test
    public void partOpensWebSearchOrAsks() {
        Activity_ttl a = open(Activity_ttl.TYPE_TTL);
        // Row 1 starts the web search directly, while row 0 first asks through a dialog, so
        // whether a choice is offered depends on the row.
        assertEquals("http://www.google.com/#q=7402", tap(a, 1, 0));
        assertEquals("http://www.google.com/#q=7400", tap(a, 0, R.id.btnGoogle));
    }

    @Test
    public void pdfUrls() {
        Activity_ttl a = open(Activity_ttl.TYPE_TTL);
        // Datasheet addresses differ per part. TTL rows 0 and 2 get direct PDF files from two
        // different hosts, while CMOS row 0 gets a catalog search for its part number.
        assertEquals("https://assets.nexperia.com/documents/data_sheet/74HC_HCT00.pdf", tap(a, 0, R.id.btnDownloadPDF));
        assertEquals("http://www.ti.com/lit/ds/symlink/sn7404.pdf", tap(a, 2, R.id.btnDownloadPDF));
        a = open(Activity_ttl.TYPE_CMOS);
        assertEquals("http://search.datasheetcatalog.net/key/CD4001", tap(a, 0, R.id.btnDownloadPDF));
    }

    @Test
    public void downloadFolderMenuOpensFileManager() {
        Activity_ttl a = open(Activity_ttl.TYPE_TTL);
        shadowOf(a).clickMenuItem(R.id.menu_dl_folder);
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(fileManager_activity.class.getName(), i.getComponent().getClassName());
        // The file manager receives TYPE 0 and the app's downloads path as DEF_FILE_OR_PATH, which
        // points it at that folder.
        assertEquals(0, i.getIntExtra("TYPE", -1));
        assertEquals(((Myapp) a.getApplication()).getDownloadsPath(), i.getStringExtra("DEF_FILE_OR_PATH"));
    }
}
