package dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.norritec.workshopforstm32.R;

/**
 * Offers a tool not yet bought: Preview (buySelected false) or Buy (buySelected true). Either button
 * tells the listener; leaving the dialog otherwise tells nothing.
 */
public class PurchaseDialog {
    public boolean buySelected = false;
    Context context;
    Activity activity;
    String title;
    String buyText;
    SelectionListener listener;

    public void init(Context context, Activity activity, String title, String buyText) {
        this.context = context;
        this.activity = activity;
        this.title = title;
        this.buyText = buyText;
    }

    public void setListener(SelectionListener listener) {
        this.listener = listener;
    }

    public void show() {
        final String previewText = context.getString(R.string.preview_tool);
        DialogInterface.OnClickListener onClick = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                buySelected = (which == DialogInterface.BUTTON_POSITIVE);
                if (listener != null) {
                    listener.onDialogOK(buySelected ? buyText : previewText, buySelected ? 1 : 0);
                }
            }
        };
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setPositiveButton(buyText, onClick)
                .setNegativeButton(previewText, onClick)
                .show();
    }
}
