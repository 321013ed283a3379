/*
 * Shows an alert dialog built in code from a CharsetModel, with an editable name and two check
 * boxes. init must be called before show, since show reads charset, context and activity. The
 * model changes only when OK is pressed, and the listener, if one is set, then gets the new name
 * with RESULT_OK. Cancel leaves the model as it was and calls no listener.
 */
package com.norritec.act_toolbox.glcd.chartool;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import c3.SelectionListener;

import com.norritec.workshopforstm32.R;

/**
 * Edits the output of a CharsetModel: the array / file name, whether a .bin is written, and whether
 * existing files are overwritten. OK writes the fields into charset and reports RESULT_OK.
 */
public class FileSelectDialog {
    /**
     * This dialog's own code, 1, which differs from Activity.RESULT_OK (-1).
     */
    public static final int RESULT_OK = 1;
    public CharsetModel charset;
    Context context;
    Activity activity;
    String title;
    SelectionListener listener;

    public void init(Context context, Activity activity, String title, CharsetModel charset) {
        this.context = context;
        this.activity = activity;
        this.title = title;
        this.charset = charset;
    }

    public void setOnResultListener(SelectionListener listener) {
        this.listener = listener;
    }

    public void show() {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        // Declared final so the OK handler can read the widgets when the button is pressed.
        final EditText etName = new EditText(context);
        etName.setSingleLine();
        etName.setText(charset.arrayName);
        final CheckBox cbBin = new CheckBox(context);
        cbBin.setText(R.string.output_bin);
        cbBin.setChecked(charset.generateBin);
        final CheckBox cbOverwrite = new CheckBox(context);
        cbOverwrite.setText(R.string.overwrite_files);
        cbOverwrite.setChecked(charset.overwrite);
        layout.addView(etName);
        layout.addView(cbBin);
        layout.addView(cbOverwrite);

        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setView(layout)
                .setPositiveButton(R.string.OK, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The name is stored as typed, with no trimming or check, so an empty name
                        // is stored as well.
                        charset.arrayName = etName.getText().toString();
                        charset.generateBin = cbBin.isChecked();
                        charset.overwrite = cbOverwrite.isChecked();
                        // A missing listener is allowed; the model is still updated.
                        if (listener != null) listener.onResult(charset.arrayName, RESULT_OK);
                    }
                })
                .setNegativeButton(R.string.CANCEL, null)
                .show();
    }
}
