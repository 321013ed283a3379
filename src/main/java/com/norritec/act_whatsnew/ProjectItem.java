/*
 * Holds one catalogue entry's display data, its launch target and two flags: show, which is kept
 * across launches, and selected, which lives only in memory. Visibility is stored through PrefUtil
 * as a boolean keyed "Item" plus the index, for example Item17. loadPrefs reads it with a default
 * of true, savePrefs writes each entry's current flag, and hidePref writes false for a single
 * entry.
 */
package com.norritec.act_whatsnew;

import util.PrefUtil;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;

public class ProjectItem {
    public int index;
    public int type;
    public String title;
    public int iconRes;      // 图标资源（如 R.drawable.xxx）
    public boolean show;
    public boolean selected;      // true = item is selected
    /**
     * Package-private; Activity_whatsnew starts this class when the entry is tapped outside select
     * mode.
     */
    Class activityClass;
    /**
     * Sent as the listview_id extra when this entry's activity is started.
     */
    int listviewId;

    /**
     * @param iconRes 图标资源（如 R.drawable.xxx）
     * @param activityClass activity class
     */
    public ProjectItem(int index, int type, String title, int iconRes, Class activityClass, int listviewId) {
        this.index = index;
        this.type = type;
        this.title = title;
        this.show = true;
        this.selected = false;
        this.iconRes = iconRes;
        this.activityClass = activityClass;
        this.listviewId = listviewId;
    }

    static public void loadPrefs(Context ctx, ArrayList<ProjectItem> items) {
        for (int i = 0; i < items.size(); i++) {
            ProjectItem e = items.get(i);
            // A key that was never written yields true, so on a first run every entry is shown.
            e.show = PrefUtil.getBoolean(ctx, String.format("Item%d", e.index), true);
            items.set(i, e);
            Log.v("makerapp", "load_pref : idx=%d" + e.index + ", show=" + (e.show ? "yes" : "no"));
        }
    }

    static public void savePrefs(Context ctx, ArrayList<ProjectItem> items) {
        for (int i = 0; i < items.size(); i++) {
            ProjectItem e = items.get(i);
            PrefUtil.putBoolean(ctx, String.format("Item%d", e.index), e.show);
            items.set(i, e);
            Log.v("makerapp", "Save_pref : idx=%d" + e.index + ", show=" + (e.show ? "yes" : "no"));
        }
    }

    public int getIconRes() {
        return this.iconRes;
    }

    public void hidePref(Context ctx) {
        PrefUtil.putBoolean(ctx, String.format("Item%d", index), false);
    }

}
