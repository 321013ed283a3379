/*
 * Robolectric tests for the main menu screen: its tiles, back key, dialogs, database copy and
 * restore, storage permission, sharing and the rating reminder. setUp marks the news read and
 * grants storage permission so that start() reaches the menu without a dialog or a permission
 * request, unless a test changes those first. click presses a button on the latest alert dialog
 * and then idles the main looper, so the work the button posts has run before the test checks it.
 * Tests read the started intents and dialog messages through Robolectric shadows.
 */
package com.norritec.workshopforstm32;

import static android.content.DialogInterface.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.norritec.act_about.Activity_about_main;
import com.norritec.act_datasheet.Activity_datasheet;
import com.norritec.act_faq.Activity_faq_main;
import com.norritec.act_preferences.Activity_preferences;
import com.norritec.act_resource.Activity_resource;
import com.norritec.act_toolbox.Activity_toolbox;
import com.norritec.act_tutorial.tutorial_main.Activity_tutorial_main;
import com.norritec.act_whatsnew.Activity_whatsnew;
import com.norritec.fm.fileManager_activity;
import com.norritec.project.stm32.Activity_stm32_demo;

import e3.WhatsNewManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MainLevel2Test {
    /**
     * The application object. Tests use it for preferences, database paths, the share folder and
     * strings.
     */
    Myapp app;

    @Before
    public void setUp() throws Exception {
        app = (Myapp) RuntimeEnvironment.getApplication();
        // Without this, the news dialog would open on each start() and become the latest alert
        // dialog.
        new WhatsNewManager(app).markRead(app);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        resetFileProvider();
    }

    /** FileProvider caches the files folder of the first test statically */
    public static void resetFileProvider() throws Exception {
        // Reaches the private static sCache field of FileProvider by reflection and empties it, so
        // the next URI lookup rebuilds its paths.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    Activity_main_level2 start() {
        return Robolectric.buildActivity(Activity_main_level2.class).setup().get();
    }

    /**
     * Idles the main looper after the click, so any work the button posts has run before the
     * caller checks for it.
     */
    static void click(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String screen(Intent i) {
        return i.getComponent().getClassName();
    }

    /**
     * Reads the message TextView of the latest dialog, including dialogs that ShadowAlertDialog
     * does not expose a message for.
     */
    String message() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void tilesButtonsMenuOpenScreens() throws Exception {
        Activity_main_level2 a = start();
        // Each view id lines up with the screen at the same index in screens, and the intents are
        // kept so that some of those screens can be built afterwards.
        int[] ids = {R.id.iv_tutorial, R.id.iv_project, R.id.iv_faq, R.id.iv_resource, R.id.iv_toolbox,
                R.id.iv_datasheet, R.id.ibtn_filemanager, R.id.ibtn_whatsnew, R.id.ibtn_info, R.id.ibtn_preference};
        Class<?>[] screens = {Activity_tutorial_main.class, Activity_stm32_demo.class, Activity_faq_main.class,
                Activity_resource.class, Activity_toolbox.class, Activity_datasheet.class, fileManager_activity.class,
                Activity_whatsnew.class, Activity_about_main.class, Activity_preferences.class};
        Intent[] started = new Intent[ids.length];
        for (int k = 0; k < ids.length; k++) {
            a.findViewById(ids[k]).performClick();
            started[k] = shadowOf(a).getNextStartedActivity();
            assertEquals(screens[k].getName(), screen(started[k]));
        }
        shadowOf(a).clickMenuItem(R.id.menu_about);
        assertEquals(Activity_about_main.class.getName(), screen(shadowOf(a).getNextStartedActivity()));

        // Indexed like screens. Only entries 0, 2 and 5 are read, for the three screens that load
        // a page in R.id.webview.
        String[] pages = {"tutorial/tutorial", "", "faq/faq", "", "", "datasheet/datasheet"};
        for (int k : new int[]{0, 2, 5}) {
            Activity s = Robolectric.buildActivity(screens[k].asSubclass(Activity.class), started[k]).setup().get();
            assertEquals("file:///android_asset/" + pages[k] + ".html", shadowOf((WebView) s.findViewById(R.id.webview)).getLastLoadedUrl());
            // Opening the asset proves that the page file really exists, not just that the URL was
            // requested.
            app.getAssets().open(pages[k] + ".html").close();
        }
        // started[8] is the intent from the info button, so the about screen is built from it.
        Activity about = Robolectric.buildActivity(Activity_about_main.class, started[8]).setup().get();
        assertEquals("Workshop for STM32\nVersion 1.0",
                ((TextView) ((ViewGroup) about.findViewById(android.R.id.content)).getChildAt(0)).getText().toString());
    }

    @Test
    public void restoreCopiesPickedFileOrReportsError() throws Exception {
        Activity_main_level2 a = start();
        shadowOf(a).clickMenuItem(R.id.menu_restore);
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(fileManager_activity.class.getName(), screen(pick.intent));
        // Restore opens the file picker with TYPE 2.
        assertEquals(2, pick.intent.getIntExtra("TYPE", -1));
        File backup = new File(app.getSharePath(), "backup.db");
        Files.write(backup.toPath(), "saved".getBytes());
        // A picked file is copied over icon.db and a completion dialog is shown. A path that does
        // not exist leads to the error dialog instead.
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("FILENAME", backup.getPath()));
        assertEquals(app.getString(R.string.DATABASE_RESTORE_COMPLETE), message());
        assertEquals("saved", new String(Files.readAllBytes(app.getDatabasePath("icon.db").toPath())));
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("FILENAME", backup.getPath() + "x"));
        assertEquals(app.getString(R.string.DATABASE_RESTORE_ERROR), message());
    }

    @Test
    public void backAsksToExit() {
        Activity_main_level2 a = start();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // Each back press opens an exit dialog. The negative button stays, the neutral button
        // starts an ACTION_VIEW intent, and only the positive button finishes the activity.
        a.dispatchKeyEvent(back);
        click(BUTTON_NEGATIVE);
        assertFalse(a.isFinishing());
        a.dispatchKeyEvent(back);
        click(BUTTON_NEUTRAL);
        assertEquals(Intent.ACTION_VIEW, shadowOf(a).getNextStartedActivity().getAction());
        assertFalse(a.isFinishing());
        a.dispatchKeyEvent(back);
        click(BUTTON_POSITIVE);
        assertTrue(a.isFinishing());
    }

    @Test
    public void whatsNewShowsNewestTenUntilMarkedRead() {
        // Clearing the "whatsnew" preferences makes the next start show the news dialog.
        app.getSharedPreferences("whatsnew", 0).edit().clear().commit();
        Activity_main_level2 a = start();
        String[] items = app.getResources().getStringArray(R.array.whatsnew_items);
        String msg = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
        // The news is listed newest first, from items[11] down to items[2], which makes ten
        // entries.
        assertTrue(msg.startsWith(items[11] + items[10]));
        assertTrue(msg.endsWith(items[2]));
        // The neutral button opens the full news screen and also marks the news read, so the next
        // start shows no dialog.
        click(BUTTON_NEUTRAL);
        assertEquals(Activity_whatsnew.class.getName(), screen(shadowOf(a).getNextStartedActivity()));
        ShadowAlertDialog.reset();
        start();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // OK marks the news read too.
        app.getSharedPreferences("whatsnew", 0).edit().clear().commit();
        start();
        click(BUTTON_POSITIVE);
        ShadowAlertDialog.reset();
        start();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void resumeCopiesMissingDatabasesOnly() throws Exception {
        // setup() copies ttl.db, cmos.db and icon.db into the database folder.
        ActivityController<Activity_main_level2> c = Robolectric.buildActivity(Activity_main_level2.class).setup();
        for (String db : new String[]{"ttl.db", "cmos.db", "icon.db"})
            assertTrue(app.getDatabasePath(db).length() > 0);
        // "kept" is 4 bytes long. After pause and resume, ttl.db still has that length, which
        // shows that existing databases are not overwritten while the deleted cmos.db is copied
        // again.
        Files.write(app.getDatabasePath("ttl.db").toPath(), "kept".getBytes());
        app.getDatabasePath("cmos.db").delete();
        c.pause().resume();
        assertEquals(4, app.getDatabasePath("ttl.db").length());
        assertTrue(app.getDatabasePath("cmos.db").length() > 0);
    }

    @Test
    public void storagePermissionAskedGrantedDenied() {
        // The storage folder is only created when external storage reports itself as mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File folder = new File(Environment.getExternalStorageDirectory(), "Maker_Project_360/temp");
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // With the permission denied, starting the screen requests it.
        shadowOf(app).denyPermissions(perms);
        Activity_main_level2 a = start();
        ShadowActivity.PermissionsRequest asked = shadowOf(a).getLastRequestedPermission();
        assertEquals(perms[0], asked.requestedPermissions[0]);
        // A granted result creates the Maker_Project_360/temp folder.
        a.onRequestPermissionsResult(asked.requestCode, perms, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(folder.exists());
        int[] denied = {PackageManager.PERMISSION_DENIED};
        // A denial with the rationale flag set shows the first explanation. A denial without it
        // shows the settings message, whose positive button opens the app's details settings.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(perms[0], true);
        a.onRequestPermissionsResult(asked.requestCode, perms, denied);
        assertEquals(app.getString(R.string.PERMISSION_STORAGE_FIRST), message());
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(perms[0], false);
        a.onRequestPermissionsResult(asked.requestCode, perms, denied);
        assertEquals(app.getString(R.string.PERMISSION_STORAGE_POST_SETTING), message());
        click(BUTTON_POSITIVE);
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(a).getNextStartedActivity().getAction());

        folder.delete();
        // Once the permission is granted, start() makes no request and creates the folder again by
        // itself.
        shadowOf(app).grantPermissions(perms);
        a = start();
        assertNull(shadowOf(a).getLastRequestedPermission());
        assertTrue(folder.exists());
    }

    @Test
    public void shareSendsPickedFile() throws Exception {
        Activity_main_level2 a = start();
        // The share button opens the file picker, and the picked file is sent through a chooser.
        a.findViewById(R.id.ibtn_share).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        File f = new File(app.getSharePath(), "a.txt");
        f.createNewFile();
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("FILENAME", f.getPath()));
        Intent send = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The attachment is a FileProvider URI under the "<package>.fileprovider" authority.
        assertTrue(send.getParcelableExtra(Intent.EXTRA_STREAM).toString().startsWith("content://" + a.getPackageName() + ".fileprovider/"));
    }

    @Test
    public void rateReminderCancelPostponesOkOpensStoreOnce() {
        // With rate_count at 9, the next start is the tenth and shows the rating dialog.
        app.getSharedPreferences("pref", 0).edit().putInt("rate_count", 9).commit();
        Activity_main_level2 a = start();
        click(BUTTON_NEGATIVE);
        assertNull(shadowOf(a).getNextStartedActivity());
        ShadowAlertDialog.reset();
        // After Cancel, the next start shows no dialog.
        start();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        app.getSharedPreferences("pref", 0).edit().putInt("rate_count", 9).commit();
        a = start();
        // OK opens the store, and the start after that shows no dialog either.
        click(BUTTON_POSITIVE);
        assertEquals(Intent.ACTION_VIEW, shadowOf(a).getNextStartedActivity().getAction());
        ShadowAlertDialog.reset();
        start();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
