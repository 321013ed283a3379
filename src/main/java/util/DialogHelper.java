/*
 * Shows a titled message in an alert dialog whose single OK button has a null listener, so
 * pressing it only closes the dialog.
 */
package util;

import android.app.AlertDialog;
import android.content.Context;

import com.norritec.workshopforstm32.R;

/**
 * Message dialog with an OK button.
 */
public class DialogHelper {

    public static void showMessage(Context ctx, String title, String msg) {
        new AlertDialog.Builder(ctx)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton(ctx.getString(R.string.OK), null)
                .show();
    }
}
