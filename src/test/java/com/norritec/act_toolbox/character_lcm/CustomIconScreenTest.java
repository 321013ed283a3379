/*
 * Tests the custom-icon screen of the character LCD tool with native graphics, so preview bitmaps
 * have real pixels. start copies the raw icon database into place before setup, because the list
 * is already read when setup returns; it also passes IAPData with the bought flag. Child screens
 * are simulated: the list starts an editor or a file picker, edit or a hand-built Intent supplies
 * the result, and answer delivers that result and pauses and resumes the activity. The tests cover
 * listing, editing a copy, adding, deleting a selection, importing a text file, Back handling, and
 * the project zip that is built only when bought and something is selected.
 */
package com.norritec.act_toolbox.character_lcm;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.norritec.common.Activity_webview;
import com.norritec.project.IAPData;
import com.norritec.workshopforstm32.R;

import database.DatabaseFiles;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileWriter;
import java.util.*;
import java.util.zip.ZipFile;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CustomIconScreenTest {
    /**
     * Kept so that answer can pause and resume the same activity instance that received the
     * result.
     */
    ActivityController<Activity_lcm_custom_main> ctl;
    Activity_lcm_custom_main a;

    void start(boolean bought) {
        // The three strings of IAPData stay empty; the bought flag decides whether project
        // creation is allowed, as the last test shows.
        Intent i = new Intent().putExtra("IAPData", new IAPData("", "", "", bought));
        ctl = Robolectric.buildActivity(Activity_lcm_custom_main.class, i);
        // icon.db is put in place the way Activity_main_level2 does it
        DatabaseFiles.copyRawToPrivate(ctl.get(), R.raw.icon, "icon.db");
        a = ctl.setup().get();
    }

    /** Hands the started activity a result, then returns to the list. */
    void answer(Intent data) {
        // Pops the Intent that the list started and delivers RESULT_OK with data to
        // onActivityResult for that request.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK, data);
        ctl.pause().resume();
    }

    /** Runs the editor on the intent the list started: tapping the first dot and naming it. */
    Intent edit(Intent started, String name) {
        Activity_lcd_custom_edit e = Robolectric.buildActivity(Activity_lcd_custom_edit.class, started).setup().get();
        // dotViews[0] is the first dot of row 0. Tapping it turns that dot on, which gives row 0
        // the value 0x10 in the asserts that follow.
        e.dotViews[0].performClick();
        e.nameEdit.setText(name);
        e.okButton.performClick();
        return shadowOf(e).getResultIntent();
    }

    String message() {
        // Reads the message view of whichever dialog was shown last, so each check must come right
        // after the action that opens its dialog.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    String names() {
        StringBuilder sb = new StringBuilder();
        // Joins the icon names in list order with spaces, so the whole list is compared in one
        // assert.
        for (Object icon : a.iconList) sb.append(((CustomIconData) icon).name).append(" ");
        return sb.toString().trim();
    }

    @Test
    public void listsIconsEditsACopyAndAddsNewOnes() {
        start(false);
        // Unbought, the screen opens with the preview notice dialog.
        assertEquals(a.getString(R.string.custom_icon_preview), message());
        assertEquals("Heart Bell Smile Check", names());
        // The adapter hands out the same objects held in iconList, so changes to iconList show in
        // the rows.
        assertSame(a.iconList.get(3), a.listView.getAdapter().getItem(3));
        // Heart's row 1 is 01010: dots 1 and 3 on, dot 2 off
        Bitmap p = ((BitmapDrawable) ((ImageView) a.listView.getChildAt(0).findViewById(R.id.iv_preview)).getDrawable()).getBitmap();
        // Equal colours at x 24 and 56, and a different colour at x 40, show the on/off/on pattern
        // without depending on the exact colours drawn.
        assertTrue(p.getPixel(24, 24) == p.getPixel(56, 24) && p.getPixel(24, 24) != p.getPixel(40, 24));

        a.listView.performItemClick(null, 0, 0);
        Intent started = shadowOf(a).peekNextStartedActivity();
        assertEquals(Activity_lcd_custom_edit.class.getName(), started.getComponent().getClassName());
        // The editor gets a different object from the one the list holds, so edits reach the list
        // only through the returned result.
        assertNotSame(a.iconList.get(0), started.getParcelableExtra("CustomIconData"));
        answer(edit(started, "Love"));
        assertEquals("Love Bell Smile Check", names());
        // Heart's row 0 was 0; turning on the first of the five dots per row sets the highest bit,
        // 0x10.
        assertEquals(0x10, ((CustomIconData) a.iconList.get(0)).rows[0]);

        shadowOf(a).clickMenuItem(R.id.menu_add);
        answer(edit(shadowOf(a).peekNextStartedActivity(), "Up"));
        assertEquals("Love Bell Smile Check Up", names());
        // A new icon starts blank, so only the tapped dot is set: row 0 is 16 and the other seven
        // rows are 0.
        assertEquals("[16, 0, 0, 0, 0, 0, 0, 0]", Arrays.toString(((CustomIconData) a.iconList.get(4)).rows));

        shadowOf(a).clickMenuItem(R.id.menu_faq);
        Intent faq = shadowOf(a).getNextStartedActivity();
        assertEquals(Activity_webview.class.getName(), faq.getComponent().getClassName());
        assertTrue(faq.getStringExtra("html").endsWith("lcm_custom.html"));
        assertEquals("FAQ", faq.getStringExtra("Title"));
    }

    @Test
    public void deletesOnlyASelectionAndImportsAFile() throws Exception {
        start(false);
        // With nothing selected, Delete shows a hint instead of a confirmation.
        a.deleteButton.performClick();
        assertEquals(a.getString(R.string.select_1_for_deletion), message());

        // A long press on row 1 (Bell) selects it. Idling lets the posted redraw run before the
        // checkbox is read.
        a.listView.getOnItemLongClickListener().onItemLongClick(a.listView, null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((CheckBox) a.listView.getChildAt(1).findViewById(R.id.cb_select)).isChecked());
        a.deleteButton.performClick();
        // The confirmation counts the selection: one item here.
        assertEquals("1 items selected. Delete them?", message());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Heart Smile Check", names());

        File file = new File(a.getFilesDir(), "icons.txt");
        FileWriter w = new FileWriter(file);
        // Import format is one icon per line: a name, a space, then eight comma-separated decimal
        // row values. Imported icons are appended after the existing ones in file order.
        w.write("Arrow 4,14,21,4,4,4,4,0\nDot 0,0,0,4,0,0,0,0\n");
        w.close();
        a.importButton.performClick();
        answer(new Intent().putExtra("FILENAME", file.getPath()));
        assertEquals("Heart Smile Check Arrow Dot", names());
        // After the three kept icons, Arrow sits at index 3, and its third value, 21, lands in
        // rows[2].
        assertEquals(21, ((CustomIconData) a.iconList.get(3)).rows[2]);

        a.selectAllButton.performClick();
        // After Select all, the first Back clears the selection and keeps the activity open; only
        // the second Back finishes it.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(a.isFinishing() || ((CustomIconData) a.iconList.get(0)).selected);
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(a.isFinishing());
    }

    @Test
    public void createsTheProjectZipOnlyWhenBoughtAndSelected() throws Exception {
        start(false);
        // Unbought, the button shows the custom_icon_gen notice instead of asking for a file.
        a.createProjectButton.performClick();
        assertEquals(a.getString(R.string.custom_icon_gen), message());

        // Restarting with bought set replaces the activity and controller. Storage is marked
        // mounted for this run, since the unbought run above stops before any file is written.
        start(true);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        a.createProjectButton.performClick();
        assertEquals(a.getString(R.string.select_1_item_for_C_code), message());
        // A long press on row 0 starts selection and a tap on row 2 adds it, so Heart and Smile
        // are selected.
        a.listView.getOnItemLongClickListener().onItemLongClick(a.listView, null, 0, 0);
        a.listView.performItemClick(null, 2, 2);
        a.createProjectButton.performClick();
        String zip = new File(a.getFilesDir(), "icons.zip").getPath();
        // The picker result names the zip to write, and the final dialog message ends with that
        // path.
        answer(new Intent().putExtra("FILENAME", zip));
        assertTrue(message().endsWith(zip));

        ZipFile z = new ZipFile(zip);
        Set<String> entries = new TreeSet<>();
        for (Enumeration<? extends java.util.zip.ZipEntry> e = z.entries(); e.hasMoreElements(); ) {
            entries.add(e.nextElement().getName());
        }
        // The zip holds the generated sketch plus three fixed documents; the TreeSet lists the
        // entry names sorted.
        assertEquals("[custom_icon.ino, stm32_i2c_lcm.pdf, stm32_i2c_lcm_cir.png, stm32_i2c_lcm_tw.pdf]", entries.toString());
        String ino = new Scanner(z.getInputStream(z.getEntry("custom_icon.ino"))).useDelimiter("\\A").next();
        // Splitting on "uint8_t icon" yields one piece more than the number of icon arrays, so 3
        // means two arrays, one per selected icon.
        assertEquals(3, ino.split("uint8_t icon").length);
        assertTrue(ino.contains("icon0[8]={0x00,0x0A,0x1F") && ino.contains("// Smile"));
        // Each array is registered under its own index through createChar, icon0 as 0 and icon1 as
        // 1.
        assertTrue(ino.contains("lcd.createChar(0, icon0);") && ino.contains("lcd.createChar(1, icon1);"));
    }
}
