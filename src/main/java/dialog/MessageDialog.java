package dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import listener.SelectionListener;

/**
 * A message with OK, or OK and Cancel, that reports the button chosen to its listener (used by
 * the start screen's check, whose hidden strings are not decoded here).
 */
public class MessageDialog {
    public static final int RESULT_OK = 1;
    static final int RESULT_CANCEL = 0;

    AlertDialog.Builder builder;
    SelectionListener listener;

    void report(String text, int value) {
        if (listener != null) listener.onSelect(text, value);
    }

    public void setupOk(Context ctx, Activity activity, String title, String msg, final String ok, int iconRes) {
        builder = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(msg)
                .setIcon(iconRes)
                .setCancelable(false)
                .setPositiveButton(ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        report(ok, RESULT_OK);
                    }
                });
    }

    public void setupOkCancel(Context ctx, Activity activity, String title, String msg, String ok, final String cancel, int iconRes) {
        setupOk(ctx, activity, title, msg, ok, iconRes);
        builder.setNegativeButton(cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                report(cancel, RESULT_CANCEL);
            }
        });
    }

    public void show() {
        builder.show();
    }

    public void setListener(SelectionListener l) {
        listener = l;
    }
}
