package com.norritec.act_toolbox;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norritec.workshopforstm32.R;

import java.util.ArrayList;

/**
 * Rows read the activity's own tool list, so in-place changes show after notifyDataSetChanged.
 */
public class ToolListAdapter extends BaseAdapter {
    ArrayList<ToolItemData> tools;
    private LayoutInflater inflater;


    public ToolListAdapter(Context context, ArrayList<ToolItemData> tools) {
        inflater = LayoutInflater.from(context);
        this.tools = tools;
    }

    @Override
    public int getCount() {
        return tools.size();
    }

    @Override
    public Object getItem(int position) {
        int count =  tools.size();
        // Out-of-range positions give null instead of throwing.
        if (position <0) return null;
        if (position>= count) return null;
        return tools.get(position);
    }

    // Use the array index as a unique id.
    @Override
    public long getItemId(int position) {
        return position;
    }

    static class ViewHolder {
        TextView titleView;
        ImageView iconView;
        TextView badgeView;

    }

    // Make a view to hold each row.
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A ViewHolder keeps references to children views to avoid unnecessary calls
        // to findViewById() on each row.
        ViewHolder holder;

        // When convertView is not null, we can reuse it directly, there is no need
        // to re-inflate it. We only inflate a new View when the convertView supplied
        // by ListView is null.
        if (convertView == null) {
            // With a null parent, the layout params on the row's XML root are ignored.
            convertView = inflater.inflate(R.layout.listadapter_tool, null);

            // Creates a ViewHolder and store references to the three children views
            // we want to bind data to.
            holder = new ViewHolder();
            holder.titleView = convertView.findViewById(R.id.title);
            holder.iconView = convertView.findViewById(R.id.imageView1);
            holder.badgeView = convertView.findViewById(R.id.tv_inapp);

            convertView.setTag(holder);

        } else {
            //  Get the ViewHolder back to get fast access to the TextViews.
            holder = (ViewHolder) convertView.getTag();
        }

        ToolItemData item_cur = tools.get(position);
        holder.titleView.setText(item_cur.title);
        holder.iconView.setImageResource(item_cur.iconResId);

        // The badge is empty for free tools and bought ones. An unbought tool shows its price, or
        // "---" while the price is empty.
        if (item_cur.inApp == false) {
            holder.badgeView.setText("");
        } else {
            // item with In-app purchase item
            if (item_cur.iapData.purchased == true) {
                // already buy
                holder.badgeView.setText("");
            } else {
                if (item_cur.iapData.price.length() == 0) {
                    holder.badgeView.setText("---");
                } else {
                    holder.badgeView.setText(item_cur.iapData.price);
                }
            }
        }

        return convertView;
    }

}
