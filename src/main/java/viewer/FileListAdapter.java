/*
 * Adapts a list of full paths to a built-in one-line row layout. Each row shows only the file
 * name, while getItem still returns the full path.
 */
package viewer;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import util.FileHelper;

import java.util.ArrayList;

/**
 * Rows of source files: each row shows the file name of a path.
 */
public class FileListAdapter extends ArrayAdapter<String> {

    public FileListAdapter(Context context, ArrayList<String> paths) {
        super(context, android.R.layout.simple_list_item_1, paths);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The built-in layout's root is a TextView; super fills it with the item's toString, the
        // full path.
        TextView row = (TextView) super.getView(position, convertView, parent);
        // Replaces the full path with its last segment: "/sdcard/p/main.c" shows "main.c".
        row.setText(FileHelper.getFileName(getItem(position)));
        return row;
    }
}
