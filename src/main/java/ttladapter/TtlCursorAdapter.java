/*
 * Binds each cursor row to the platform's two-line list item, with the PARTNUM column on the first
 * line and DESC on the second. newView only inflates the layout, and bindView fills it for every
 * row, including recycled views.
 */
package ttladapter;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

/**
 * Shows each row of the summary table as its part number above its description.
 */
public class TtlCursorAdapter extends CursorAdapter {

    public TtlCursorAdapter(Context context, Cursor c, boolean autoRequery) {
        super(context, c, autoRequery);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        TextView part = view.findViewById(android.R.id.text1);
        TextView desc = view.findViewById(android.R.id.text2);
        // getColumnIndexOrThrow throws IllegalArgumentException when the cursor lacks the column,
        // so the query must select both PARTNUM and DESC.
        part.setText(cursor.getString(cursor.getColumnIndexOrThrow("PARTNUM")));
        desc.setText(cursor.getString(cursor.getColumnIndexOrThrow("DESC")));
    }
}
