/*
 * Feeds a list view with custom LCD icons, each row showing the icon's name, a dot-grid preview
 * drawn from its row bytes, and a checkbox shown or hidden by showCheckboxes. A checkbox click
 * goes through checkListener to onItemCheckChanged. That method reads the row position from the
 * checkbox tag, copies the checked state into that item's selected flag and asks the list to
 * redraw, so getView renders every visible preview again.
 */
package app.calnera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.norritec.act_toolbox.character_lcm.CustomIconData;
import com.norritec.workshopforstm32.R;

import java.util.ArrayList;

public class CustomIconAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    ArrayList<CustomIconData> items;
    boolean showCheckboxes;
    Bitmap onBitmap, offBitmap;

    /**
     * One listener is shared by all rows; the clicked row is known only from the position tag that
     * getView stores on each checkbox.
     */
    View.OnClickListener checkListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onItemCheckChanged(v);
        }
    };

    public void onItemCheckChanged(View v) {
        CheckBox cb = (CheckBox) v;
        // The tag is the Integer position written in getView, so a view without that tag would
        // fail this unboxing.
        int pos = (Integer) v.getTag();  //tag has position
        Log.v("makerapp", "Listadapter_lcm_custom : pos=" + pos);
        CustomIconData data = items.get(pos);
        data.selected = cb.isChecked();
        items.set(pos, data);
        notifyDataSetChanged();  //refresh whole list
    }

    public CustomIconAdapter(Context context, ArrayList<CustomIconData> list, boolean show_checkboxes) {
        inflater = LayoutInflater.from(context);
        items = list;
        showCheckboxes = show_checkboxes;
        // Both dot images are decoded once; renderIconBitmap sizes every cell from offBitmap, so
        // the on image is drawn at that same spacing.
        offBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_lcm_dot_off16);
        onBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_lcm_dot_on16);
    }

    public Bitmap renderIconBitmap(CustomIconData iconData) {
        int dotW = offBitmap.getWidth();
        int dotH = offBitmap.getHeight();
        // 5 dots wide, 8 dots tall; only the low 5 bits of each row are visible
        Bitmap result = Bitmap.createBitmap(dotW * 5, dotH * 8, offBitmap.getConfig());
        Canvas canvas = new Canvas(result);

        for (int row = 0; row < 8; row++) {
            // rows must hold at least eight bytes, one per display row.
            byte rowBits = iconData.rows[row];
            int mask = 0x80;
            for (int col = 0; col < 8; col++) {
                Bitmap bmp = ((rowBits & mask) != 0) ? onBitmap : offBitmap;
                // Bits run from 0x80 at column 0 to 0x01 at column 7, and the shift of three cells
                // draws columns 0 to 2 at negative x, outside the canvas; for a row byte of 0x11,
                // bit 0x10 lights the first cell at x = 0 and bit 0x01 lights the fifth at 4 *
                // dotW.
                canvas.drawBitmap(bmp, (col-3) * dotW, row * dotH, null);
                mask >>= 1;
            }
        }
        return result;
    }

    public void setItems(ArrayList<CustomIconData> list) {
        // The list view is not refreshed here, so notifyDataSetChanged is needed before the new
        // items show.
        items = list;
    }

    public void setShowCheckboxes(boolean v) {
        showCheckboxes = v;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    /**
     * @param position
     * @return null if position out of range, else return position item
     */
    @Override
    public Object getItem(int position) {
        int len = items.size();
        if ((position < 0) || (position >= len)) {
            return null;
        } else {
            return items.get(position);
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    static class IconViewHolder {
        TextView nameView;
        ImageView previewView;
        CheckBox checkBox;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        IconViewHolder holder;
        View view;
        if (convertView == null) {
            view = inflater.inflate(R.layout.listadapter_lcd_custom, null);

            holder = new IconViewHolder();
            holder.nameView = view.findViewById(R.id.tv_name);
            holder.previewView = view.findViewById(R.id.iv_preview);
            holder.checkBox = view.findViewById(R.id.cb_select);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (IconViewHolder) view.getTag();
        }

        // Important: set tag on the checkbox itself
        holder.checkBox.setTag(position);
        holder.checkBox.setOnClickListener(checkListener);

        CustomIconData data = items.get(position);
        holder.nameView.setText(data.name);
        holder.previewView.setImageBitmap(renderIconBitmap(data));

        if (showCheckboxes == false) {
            holder.checkBox.setVisibility(View.GONE);
        } else {
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.checkBox.setChecked(data.selected); //set checkbox status
        }
        holder.checkBox.setTag(position);

        return view;
    }
}
