/*
 * Builds a dialog showing the message resource. OK starts the system's application details screen
 * for the activity's package, where the user can grant the permission. Cancel has a null listener
 * and only closes the dialog.
 */
package util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.norritec.workshopforstm32.R;

/**
 * Explains a denied permission; OK opens this app's settings page.
 */
public class PermissionHelper {

    /**
     * activity is final so the anonymous click listener can use it.
     */
    public static void showSettingsDialog(Context ctx, final Activity activity, int msgRes) {
        new AlertDialog.Builder(ctx)
                .setMessage(ctx.getString(msgRes))
                .setPositiveButton(ctx.getString(R.string.OK), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // A "package" URI with this app's package name picks this app's page in
                        // system settings.
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", activity.getPackageName(), null));
                        activity.startActivity(intent);
                    }
                })
                .setNegativeButton(ctx.getString(R.string.CANCEL), null)
                .show();
    }
}
