/*
 * Feeds a ListView one row per ProjectItem, filling each row with the item's icon, its title and a
 * check box. The items list is held by reference, so changes the caller makes to it appear once
 * the list redraws. setSelectMode only changes what later getView calls draw.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.norritec.act_whatsnew.ProjectItem;
import com.norritec.workshopforstm32.R;

import java.util.ArrayList;

/**
 * Rows of demo projects: icon and title, and in select mode a check mark showing the item's
 * selected state.
 */
public class ProjectAdapter extends BaseAdapter {
    Context context;
    ArrayList<ProjectItem> items;
    boolean selectMode;

    public ProjectAdapter(Context context, ArrayList<ProjectItem> items, boolean selectMode) {
        this.context = context;
        this.items = items;
        this.selectMode = selectMode;
    }

    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id shifts whenever items are inserted or
        // removed before it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row already holds the layout's views, so only a null convertView needs
        // inflating; every view is set again below because a recycled row may still show another
        // item.
        View row = convertView;
        if (row == null) {
            row = LayoutInflater.from(context).inflate(R.layout.listadapter_project, parent, false);
        }
        ProjectItem item = items.get(position);
        ((ImageView) row.findViewById(R.id.imageView1)).setImageResource(item.getIconRes());
        ((TextView) row.findViewById(R.id.title)).setText(item.title);
        CheckBox check = row.findViewById(R.id.cb_selected);
        // GONE rather than INVISIBLE, so outside select mode the check box takes no room in the
        // row.
        check.setVisibility(selectMode ? View.VISIBLE : View.GONE);
        check.setChecked(item.selected);
        return row;
    }
}
