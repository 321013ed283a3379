/*
 * Presents the entries of a CharsetModel as list rows of a name and a description, both fetched
 * from the model by position with the adapter's context. Rows are inflated once and then recycled,
 * with a FontViewHolder kept in the view tag so the two text views are not looked up again.
 */
package app.imagefilter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norritec.act_toolbox.glcd.chartool.CharsetModel;
import com.norritec.workshopforstm32.R;

public class ChartFontAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    CharsetModel fontProvider;
    Context context;

    public ChartFontAdapter(Context ctx, CharsetModel provider) {
        inflater = LayoutInflater.from(ctx);
        context = ctx;
        fontProvider = provider;
        // A tool sets its model's namePrefix after building it: the first output takes that name.
        provider.arrayName = provider.namePrefix;
    }

    /**
     * Only the reference is replaced: arrayName is not set again and the list is not refreshed
     * here, so notifyDataSetChanged is needed for a new model to show.
     */
    public void setFontProvider(CharsetModel provider) {
        fontProvider = provider;
    }

    @Override
    public int getCount() {
        return fontProvider.size();
    }

    @Override
    public Object getItem(int position) {
        int len = fontProvider.size();
        // Positions outside 0 to size - 1 give null instead of an exception.
        if ((position < 0) || (position >= len)) {
            return null;
        } else {
            return fontProvider.get(position);
        }
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the row position.
        return position;
    }


    static class FontViewHolder {
        TextView nameView;
        TextView descView;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        FontViewHolder holder;
        View view;
        if (convertView == null) {
            view = inflater.inflate(R.layout.listadapter_bitmapfont, null);

            holder = new FontViewHolder();
            holder.nameView = view.findViewById(R.id.tv_name);
            holder.descView = view.findViewById(R.id.tv_desc);

            view.setTag(holder);
        } else {
            holder = (FontViewHolder) convertView.getTag();
            view = convertView;
        }

        holder.nameView.setText(fontProvider.getName(context, position));
        holder.descView.setText(fontProvider.getDescription(context, position));
        return view;
    }
}
