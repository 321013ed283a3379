/*
 * Shows a single-choice dialog over the activity with the current scanMethod preselected. It keeps
 * the tapped row in checked until OK copies it into scanMethod and passes the chosen name and
 * RESULT_OK to the listener, if one is set. init has to run before show, since show reads context,
 * activity and title.
 */
package n2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import c3.SelectionListener;

import com.norritec.workshopforstm32.R;

/**
 * Picks one of the four scan methods (R.array.scan_methods). OK sets scanMethod and reports
 * RESULT_OK.
 */
public class ScanMethodDialog {
    public static final int RESULT_OK = 1;
    public int scanMethod;
    int checked;
    Context context;
    Activity activity;
    String title;
    SelectionListener listener;

    public void init(Context context, Activity activity, String title, int scanMethod) {
        this.context = context;
        this.activity = activity;
        this.title = title;
        this.scanMethod = scanMethod;
    }

    public void setOnResultListener(SelectionListener listener) {
        this.listener = listener;
    }

    public void show() {
        final String[] names = context.getResources().getStringArray(R.array.scan_methods);
        // checked starts again from scanMethod each time show runs, so a row tapped in an earlier,
        // cancelled dialog is not carried over.
        checked = scanMethod;
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setSingleChoiceItems(names, checked, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        checked = which;
                    }
                })
                .setPositiveButton(R.string.OK, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only OK changes scanMethod; Cancel closes the dialog without calling the
                        // listener, so scanMethod keeps its earlier value.
                        scanMethod = checked;
                        if (listener != null) listener.onResult(names[scanMethod], RESULT_OK);
                    }
                })
                .setNegativeButton(R.string.CANCEL, null)
                .show();
    }
}
