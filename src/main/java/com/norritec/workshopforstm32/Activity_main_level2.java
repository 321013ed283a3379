/*
 * Main menu screen. onCreate lays out the icons and runs the startup steps: a rating prompt, a
 * config file read and density logging. It then checks storage permission before creating the
 * external folders, and shows any unread what's-new items. Every tap on an icon or button goes
 * through onClick, which forwards to one handler per view, and each handler starts another
 * activity or a file-manager screen. Screens that must answer are started with a request code, and
 * onActivityResult uses that code to restore a database, share a file or rebuild this screen after
 * preferences. onResume makes sure the bundled databases sit in private storage each time this
 * screen comes to the front.
 */
package com.norritec.workshopforstm32;

import util.AppLog;
import util.DialogHelper;
import util.FileChooser;
import util.FileExistsUtil;
import util.FileHelper;
import util.PermissionHelper;
import util.RateReminder;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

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

import store.StoreLinks;

import java.util.ArrayList;

import database.CmosDbHelper;
import database.DatabaseFiles;
import database.DbFileChecker;
import database.TtlDbHelper;

public class Activity_main_level2 extends MyLangCompat implements View.OnClickListener {
    /**
     * Application object, assigned in onCreate from getApplicationContext before initStartup and
     * every later use.
     */
    Myapp app;
    /**
     * The activity itself, used as the Context for dialogs, intents and helper calls.
     */
    Context context = this;
    String logTag = "studio";
    /**
     * Created at the end of onCreate; showWhatsNew and markWhatsNewRead both call through it.
     */
    WhatsNewManager newsManager;

    ImageView tutorialIcon, projectIcon, faqIcon, resourceIcon, toolboxIcon, datasheetIcon;
    ImageButton fileManagerButton, shareButton, whatsNewButton, infoButton, preferenceButton;

    /**
     * Request codes keep results apart: the first three are matched in onActivityResult, and
     * requestPermission is matched in onRequestPermissionsResult.
     */
    final int requestRestoreFile = 1000;    // request number for intent : restore database
    final int requestShareFile = 1001;    // request number for intent : send share file
    final int requestPreferences = 1002;
    final int requestPermission = 2000;

    /**
     * Called from onCreate after setContentView and after app is assigned, since it calls
     * app.loadPrefs; it only prompts, reads and logs, and builds no views.
     */
    private void initStartup() {

        app.loadPrefs(context, this);
        // OK opens the store rating page and Cancel postpones the reminder; because the dialog is
        // cancelable, dismissing it with back runs neither listener.
        if (RateReminder.shouldShow(context)) {
            new AlertDialog.Builder(context)
                    .setTitle(getString(R.string.app_name))
                    .setIcon(R.drawable.ic_launcher)
                    .setMessage(getString(R.string.RATE_DESC))
                    .setPositiveButton(context.getResources().getString(R.string.OK), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton)
                        {
                            StoreLinks.openRatePage(context);
                        }
                    })
                    .setNegativeButton(getString(R.string.CANCEL), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton)
                        {
                            RateReminder.postpone(context);
                        }
                    })
                    .setCancelable(true)
                    .show();
        }

        // Fixed path under the external storage root, read through FileExistsUtil with this
        // activity as context.
        String configFile = Environment.getExternalStorageDirectory().toString() + "/Maker_Project_360/config.txt";
        FileExistsUtil.readFile(context, configFile);
        FileExistsUtil.readFile(context, configFile);

        // metrics comes from the resources and supplies the density for the dp sizes below, while
        // displaymetrics comes from the default display and supplies the dpi bucket that is
        // logged.
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        float d = metrics.density;

        Log.v(logTag, "screen density = " + d);

        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

        int dpi = displaymetrics.densityDpi;

        // Only the six standard buckets are logged; any other dpi value, for example 420, matches
        // no case and logs nothing.
        switch (dpi) {
            case DisplayMetrics.DENSITY_LOW:
                Log.v(logTag, "density low");
                break;
            case DisplayMetrics.DENSITY_MEDIUM:
                Log.v(logTag, "density mid");
                break;
            case DisplayMetrics.DENSITY_HIGH:
                Log.v(logTag, "density high");
                break;
            case DisplayMetrics.DENSITY_XHIGH:
                Log.v(logTag, "density xhigh");
                break;
            case DisplayMetrics.DENSITY_XXHIGH:
                Log.v(logTag, "density xxhigh");
                break;
            case DisplayMetrics.DENSITY_XXXHIGH:
                Log.v(logTag, "density xxxhigh");
                break;
        }

        float screenHeight, screenWidth;

        // Worked example: a 1080 x 2160 pixel screen at density 2.625 gives about 411.4 x 822.9
        // dp.
        screenHeight = metrics.heightPixels;
        screenWidth = metrics.widthPixels;
        float dpHeight = screenHeight / metrics.density; //메트릭스  screenHeight를 metrics.density로 나눈값.
        float dpWidth = screenWidth / metrics.density; //메트릭스  screenWidth를 metrics.density로 나눈값

        Log.v(logTag, String.format("screen dp  %f x %f = ", dpWidth, dpHeight));
    }

    /**
     * Opens the about screen; reached from the options menu item menu_about.
     */
    public void openAbout(Context context) {
        Intent i = new Intent(Activity_main_level2.this.context, Activity_about_main.class);
        startActivity(i);
    }

    /**
     * Ask the user to confirm leaving the program
     */
    public void confirmExit() {
        // Not cancelable, so the dialog only closes through a button: OK finishes this activity,
        // Cancel just closes it, and the neutral button closes it and opens the store's more-apps
        // page.
        new AlertDialog.Builder(context)
                .setTitle(getString(R.string.app_name))
                .setIcon(R.drawable.ic_launcher)
                .setMessage(getString(R.string.EXIT_PROGRAM))
                .setPositiveButton(getString(R.string.OK), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        finish();
                    }
                })
                .setNegativeButton(getString(R.string.CANCEL), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.cancel();
                    }
                })
                .setNeutralButton(getString(R.string.MORE_APP), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.cancel();
                        StoreLinks.openMoreApps(context);

                    }
                })
                .setCancelable(false)
                .show();
    }

    /**
     * Must run after setContentView, because each view is looked up in that layout; every view
     * gets this activity as its listener, so all taps arrive in onClick.
     */
    public void bindViews() {
        tutorialIcon = findViewById(R.id.iv_tutorial);
        tutorialIcon.setOnClickListener(this);

        projectIcon = findViewById(R.id.iv_project);
        projectIcon.setOnClickListener(this);

        faqIcon = findViewById(R.id.iv_faq);
        faqIcon.setOnClickListener(this);

        resourceIcon = findViewById(R.id.iv_resource);
        resourceIcon.setOnClickListener(this);

        toolboxIcon = findViewById(R.id.iv_toolbox);
        toolboxIcon.setOnClickListener(this);

        datasheetIcon = findViewById(R.id.iv_datasheet);
        datasheetIcon.setOnClickListener(this);

        fileManagerButton = findViewById(R.id.ibtn_filemanager);
        fileManagerButton.setOnClickListener(this);

        shareButton = findViewById(R.id.ibtn_share);
        shareButton.setOnClickListener(this);

        whatsNewButton = findViewById(R.id.ibtn_whatsnew);
        whatsNewButton.setOnClickListener(this);
        infoButton = findViewById(R.id.ibtn_info);
        infoButton.setOnClickListener(this);

        preferenceButton = findViewById(R.id.ibtn_preference);
        preferenceButton.setOnClickListener(this);
    }

    public void OnBtnAbout_Click(View v) {
        Intent i = new Intent(context, Activity_about_main.class);
        startActivity(i);
    }

    public void OnBtnCodeWizard_Click(View v) {
    }

    /**
     * go to Data sheet screen
     *
     */
    public void OnBtnDataSheet_Click(View v) {
        Intent i = new Intent(Activity_main_level2.this.context, Activity_datasheet.class);
        startActivity(i);
    }

    /**
     * Open Demo screen
     *
     */
    public void OnBtnDemo_Click(View v) {
        openDemo();
    }

    public void OnBtnFAQ_Click(View v) {
        Intent i = new Intent(context, Activity_faq_main.class);
        startActivity(i);
    }

    public void OnBtnFileManager_Click(View v) {
        openFileManager();
    }

    /**
     * open a tutorial
     *
     */
    public void OnBtnOpenPrj_Click(View v) {
        Intent i = new Intent(Activity_main_level2.this.context, Activity_tutorial_main.class);
        startActivity(i);
    }


    public void OnBtnResource_Click(View v) {
        Intent i = new Intent(Activity_main_level2.this.context, Activity_resource.class);
        startActivity(i);
    }

    public void OnBtnShare_Click(View v) {

        openShareFileChooser();
    }

    public void OnBtnToolbox_Click(View v) {
        openToolbox();
    }


    public void OnBtnWhatsnew_Click(View v) {

        Intent i = new Intent(Activity_main_level2.this.context, Activity_whatsnew.class);
        startActivity(i);
    }

    /**
     * Opens the file manager with TYPE 0, all files, starting in the app's share folder; it is
     * started without a request code, so no result comes back here.
     */
    public void openFileManager() {
        Intent i = new Intent(context, fileManager_activity.class);
        String extensionFormat = "*.*";
        Bundle bd = new Bundle();
        bd.putInt("TYPE", 0);
        bd.putString("FILTER", extensionFormat);
        bd.putString("TITLE", getString(R.string.FILE_MANAGER));
        bd.putString("DEF_FILE_OR_PATH", app.getSharePath());
        bd.putInt("FLAG", 1);
        bd.putInt("APP_ICON_ID", R.drawable.ic_launcher);
        bd.putString("APP_NAME", getString(R.string.app_name));
        bd.putString("SDCARD_FOLDER", "Maker_Project_360");

        i.putExtras(bd);
        Activity_main_level2.this.startActivity(i);
    }

    /**
     * use file manager to select a file to share
     */
    public void openShareFileChooser() {
        // Same extras as openFileManager except TYPE 2 and the title; started with
        // requestShareFile, so the picked name comes back to onActivityResult, which shares it.
        Intent i = new Intent(context, fileManager_activity.class);
        String extensionFormat = "*.*";
        Bundle bd = new Bundle();
        bd.putInt("TYPE", 2);
        bd.putString("FILTER", extensionFormat);
        bd.putString("TITLE", getString(R.string.SELECT_A_FILE));
        bd.putString("DEF_FILE_OR_PATH", app.getSharePath());
        bd.putInt("FLAG", 1);
        bd.putInt("APP_ICON_ID", R.drawable.ic_launcher);
        bd.putString("APP_NAME", getString(R.string.app_name));
        bd.putString("SDCARD_FOLDER", "Maker_Project_360");

        i.putExtras(bd);
        startActivityForResult(i, requestShareFile);
    }

    /**
     * database restore
     *
     * @param dbfile string filename to restore
     */
    public void restoreDatabase(String dbfile) {

        Log.v("makerapp", "db path = " + dbfile);
        // DatabaseFiles.restore signals success with 0; any other return value shows the error
        // message instead.
        if (DatabaseFiles.restore(context, dbfile) == 0) {
            DialogHelper.showMessage(context, getString(R.string.DATABASE_RESTORE), getString(R.string.DATABASE_RESTORE_COMPLETE));
        } else {
            DialogHelper.showMessage(context, getString(R.string.DATABASE_RESTORE), getString(R.string.DATABASE_RESTORE_ERROR));
        }
    }

    public void openSharedFile(String full_fname) {
        FileHelper.shareFile(context, full_fname);
    }

    /**
     * Show the most recent what's new information
     */
    public void showWhatsNew() {
        StringBuilder sb = new StringBuilder();
        ArrayList<String> slist = newsManager.getItems(context);
        int N = slist.size();

        // Walks from the last item backwards and stops after ten: with 15 items it appends indices
        // 14 down to 5, and with none the message is empty. Items are joined as they are, with no
        // separator added.
        int count = 0;
        for (int i = N - 1; i >= 0; i--) {
            sb.append(slist.get(i));
            count++;
            if (count == 10) // only show most recent 10 items
                break;
        }

        // Both buttons close the dialog and mark the items read through newsManager; the neutral
        // one also opens the full what's-new screen. Not cancelable, so one of them must be
        // pressed.
        new AlertDialog.Builder(context)
                .setTitle("What's new")
                .setIcon(R.drawable.ic_launcher)
                .setMessage(sb.toString())
                .setPositiveButton(context.getResources().getString(R.string.OK), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.cancel();
                        markWhatsNewRead();
                    }
                })
                .setNeutralButton("Check it out", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {

                        dialog.cancel();
                        markWhatsNewRead();
                        Intent i = new Intent(Activity_main_level2.this.context, Activity_whatsnew.class);
                        startActivity(i);
                    }
                })
                .setCancelable(false)
                .show();
    }

    public void openDemo() {

        Intent i = new Intent(context, Activity_stm32_demo.class);
        startActivity(i);
    }

    public void openToolbox() {
        Intent i = new Intent(context, Activity_toolbox.class);
        startActivity(i);
    }

    /**
     * Started for a result so that onActivityResult can rebuild this screen when the preferences
     * screen closes.
     */
    public void openPreferences() {
        Intent i = new Intent(context, Activity_preferences.class);
        startActivityForResult(i, requestPreferences);
    }

    public void markWhatsNewRead() {
        newsManager.markRead(context);
    }

    /**
     * Create application folders in external storage
     *
     */
    public void createAppFolders() {
        // Storage availability is checked before each folder, and the base folder is made before
        // its temp subfolder.
        if (FileExistsUtil.isExternalStorageAvailable()) {
            FileExistsUtil.createExternalFolder("Maker_Project_360");
        }
        if (FileExistsUtil.isExternalStorageAvailable()) {
            FileExistsUtil.createExternalFolder("Maker_Project_360/temp");
        }

    }

    /* Exit by back key */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the key-down of back is consumed and turned into the exit prompt; every other event
        // goes to the default handling.
        if ((event.getAction() == KeyEvent.ACTION_DOWN) && (event.getKeyCode() == KeyEvent.KEYCODE_BACK)) {
            confirmExit();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * (callback) Handle the result (file name selected by user) from file manager
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // data is read only after the RESULT_OK check; a missing FILENAME extra is treated as an
        // empty name and ignored.
        switch (requestCode) {
            case requestRestoreFile: {
                if (resultCode != RESULT_OK) {
                    break;
                }
                String full_fname;
                full_fname = data.getStringExtra("FILENAME");
                if (full_fname == null) full_fname = "";
                if (full_fname.length() != 0) {
                    restoreDatabase(full_fname);
                }
            }
            break;
            case requestShareFile: {
                if (resultCode != RESULT_OK) {
                    break;
                }
                String full_fname;
                full_fname = data.getStringExtra("FILENAME");
                if (full_fname == null) full_fname = "";
                if (full_fname.length() != 0) {
                    openSharedFile(full_fname);
                }
            }
            break;
            // Runs for any result code: finishing and then starting the same intent again builds a
            // fresh instance of this screen.
            case requestPreferences:
                finish();
                startActivity(getIntent());
                break;
            default:
                break;
        }
    }

    /* Check which image button is clicked */
    public void onClick(View v) {
        // Views are matched by identity against the fields set in bindViews; the preference button
        // goes straight to openPreferences rather than through a handler.
        if (tutorialIcon == v)
            OnBtnOpenPrj_Click(v);
        if (projectIcon == v)
            OnBtnDemo_Click(v);
        if (faqIcon == v)
            OnBtnFAQ_Click(v);
        if (resourceIcon == v)
            OnBtnResource_Click(v);
        if (toolboxIcon == v)
            OnBtnToolbox_Click(v);
        if (datasheetIcon == v)
            OnBtnDataSheet_Click(v);
        if (fileManagerButton == v)
            OnBtnFileManager_Click(v);
        if (shareButton == v)
            OnBtnShare_Click(v);
        if (whatsNewButton == v)
            OnBtnWhatsnew_Click(v);
        if (infoButton == v)
            OnBtnAbout_Click(v);
        if (preferenceButton == v)
            openPreferences();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        AppLog.log(logTag, "");

        // super.onCreate runs first so that MyLangCompat applies the chosen locale before the
        // layout is inflated and its strings are resolved.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_level2);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // app must be set here, before initStartup calls app.loadPrefs.
        app = (Myapp) getApplicationContext();
        initStartup();
        bindViews();
        // If write permission is already held, the folders are made now; otherwise they are made
        // in onRequestPermissionsResult once the user grants it.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            createAppFolders();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, requestPermission);
        }

        // The project folder is the app's private files folder, not external storage.
        app.setProjectFolder(Myapp.getPrivateFolder(context));

        Log.v("makerapp", "SDCard path = " + app.getFilesDirPath());
        Log.v("makerapp", "Private folder = " + Myapp.getPrivateFolder(context));
        Log.v("makerapp", "Project folder = " + app.getProjectFolder());
        // Created last, so the what's-new dialog is shown after any rating dialog and appears on
        // top of it.
        newsManager = new WhatsNewManager(context);
        if (newsManager.hasUnread()) {
            showWhatsNew();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.top_main, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Preferences are saved through app after the framework teardown.
        app.savePrefs(context, this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.menu_about) {
            openAbout(context);
            return true;
        }
        if (id == R.id.menu_restore) {
            // The chosen file comes back to onActivityResult under requestRestoreFile and is then
            // passed to restoreDatabase.
            FileChooser.showOpenDialog(context, this, requestRestoreFile, "*.*");
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * callback function for the storage permission request
     *
     * @param requestCode  current request code
     * @param permissions  list of permissions
     * @param grantResults list of results
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == requestPermission) {
            // permission granted
            if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                createAppFolders();
            } else {
                // On denial, API 23 and up either shows the explanation again while the rationale
                // is still allowed, or offers the settings screen once the system will no longer
                // ask; below API 23 nothing is shown.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                    boolean show = shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    if (show) {
                        DialogHelper.showMessage(context, "", getString(R.string.PERMISSION_STORAGE_FIRST));
                    } else {
                        PermissionHelper.showSettingsDialog(context, this, R.string.PERMISSION_STORAGE_POST_SETTING);
                    }
                }
            }
        }
    }

    @Override
    protected void onResume() {
        // Runs on every return to this screen, before super.onResume. The ttl, cmos and icon
        // databases are copied from raw resources into private storage only when their helper
        // reports that a copy is needed or the file is missing.
        TtlDbHelper.checkDatabase(context);
        CmosDbHelper.checkDatabase(context);

        if (TtlDbHelper.needsCopy(context)) {
            DatabaseFiles.copyRawToPrivate(context, R.raw.ttl, "ttl.db");
        }
        if (CmosDbHelper.needsCopy(context)) {
            DatabaseFiles.copyRawToPrivate(context, R.raw.cmos_4000, "cmos.db");
        }
        if (!DbFileChecker.exists(context)) {

            Log.d("makerapp", "Myapp : copy icon.db from asset to private folder");
            DatabaseFiles.copyRawToPrivate(context, R.raw.icon, "icon.db");
        }
        super.onResume();
    }
}
