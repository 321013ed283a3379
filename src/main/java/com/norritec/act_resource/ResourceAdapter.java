/*
 * Draws each ResourceItem from the activity's list as a row with its title and icon. Recycled rows
 * are reused through a ViewHolder kept in the view's tag.
 */
package com.norritec.act_resource;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norritec.workshopforstm32.R;

import java.util.List;

public class ResourceAdapter extends BaseAdapter{
    private LayoutInflater inflater;
    List items;

    static class ViewHolder {
        TextView title;
        ImageView icon;
    }

    public ResourceAdapter(Context context, List data) {
        super();
        inflater = LayoutInflater.from(context);
        items = data;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        int n = items.size();
        // Out-of-range positions return null rather than throwing.
        if (i >= 0 && i < n)
            return items.get(i);
        else
            return null;
    }

    @Override
    public long getItemId(int position) {
        // The row id is simply the position, since items carry no id of their own here.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder=null;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.listadapter_resource, null);
            holder = new ViewHolder();
            holder.title = convertView.findViewById(R.id.title);
            holder.icon = convertView.findViewById(R.id.imageView1);

            // Storing the holder in the tag lets recycled rows skip the findViewById lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Unlike getItem, this does not check the position; the list view only asks for positions
        // below getCount.
        ResourceItem item = (ResourceItem) items.get(position);

        holder.title.setText(item.title);
        holder.icon.setImageResource(item.icon);

        return convertView;
    }
}
