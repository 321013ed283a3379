/*
 * Both dialogs go through start, which packs the file manager's options into one Bundle and
 * launches it for a result. Save passes TYPE 1 with the extension as FILTER; open passes TYPE 2
 * with the caller's filter. The two also differ in their title strings. Each starts in the share
 * folder the application object reports and passes a fixed sdcard folder name.
 */
package util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.norritec.fm.fileManager_activity;
import com.norritec.workshopforstm32.Myapp;
import com.norritec.workshopforstm32.R;

/**
 * Opens the file manager in the share folder to save or pick a file; the result comes back to
 * the activity's onActivityResult with extra FILENAME.
 */
public class FileChooser {

    static void start(Context ctx, Activity activity, int requestCode, int type, String filter, String title) {
        Intent i = new Intent(ctx, fileManager_activity.class);
        Bundle bd = new Bundle();
        bd.putInt("TYPE", type);
        bd.putString("FILTER", filter);
        bd.putString("TITLE", title);
        // The application context must be Myapp or this cast throws ClassCastException.
        bd.putString("DEF_FILE_OR_PATH", ((Myapp) ctx.getApplicationContext()).getSharePath());
        bd.putInt("FLAG", 1);
        bd.putInt("APP_ICON_ID", R.drawable.ic_launcher);
        bd.putString("APP_NAME", ctx.getString(R.string.app_name));
        bd.putString("SDCARD_FOLDER", "Maker_Project_360");
        i.putExtras(bd);
        // requestCode comes back unchanged in onActivityResult, so callers use it to tell save
        // results from open results.
        activity.startActivityForResult(i, requestCode);
    }

    public static void showSaveDialog(Context ctx, Activity activity, int requestCode, String ext) {
        start(ctx, activity, requestCode, 1, ext, ctx.getString(R.string.FILE_MANAGER));
    }

    public static void showOpenDialog(Context ctx, Activity activity, int requestCode, String filter) {
        start(ctx, activity, requestCode, 2, filter, ctx.getString(R.string.SELECT_A_FILE));
    }
}
