/*
 * Builds the rows of a preferences list from PreferenceData. getCount is fixed at 1, so only
 * position 0 is ever asked for, and that row's label, value, checked state and check box
 * visibility all come from prefData's language entries.
 */
package prefadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.norritec.act_preferences.PreferenceData;
import com.norritec.workshopforstm32.R;

/**
 * Rows of the preferences list: label, value and, where the row is selectable, a check box whose
 * tag is the row position (its click goes to the activity's OnCheckBox_Click).
 */
public class PreferenceAdapter extends BaseAdapter {
    Context context;
    PreferenceData prefData;

    public PreferenceAdapter(Context context, PreferenceData prefData) {
        this.context = context;
        this.prefData = prefData;
    }

    @Override
    public int getCount() {
        return 1;
    }

    @Override
    public Object getItem(int position) {
        return prefData.getLanguageName(context, position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is, but every field below is set again, so no text, check
        // state or visibility is left over from an earlier binding.
        if (convertView == null)
            convertView = LayoutInflater.from(context).inflate(R.layout.row_preference, parent, false);

        ((TextView) convertView.findViewById(R.id.tvLabel)).setText(prefData.getLanguageLabel(context, position));
        ((TextView) convertView.findViewById(R.id.tvValue)).setText(prefData.getLanguageName(context, position));

        CheckBox cb = convertView.findViewById(R.id.cbSelect);
        // The tag is the position as text, so a handler that receives only the check box can tell
        // which row it belongs to.
        cb.setTag(String.valueOf(position));
        cb.setChecked(prefData.isItemChecked(context, position));
        cb.setVisibility(prefData.isItemSelectable(context, position) ? View.VISIBLE : View.GONE);
        return convertView;
    }
}
