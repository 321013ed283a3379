package e3;

import android.content.Context;
import android.content.SharedPreferences;

import com.norritec.workshopforstm32.R;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * What's new items (res/values/arrays_menu.xml, oldest first). The number of items already read is
 * kept in the prefs, so items added later count as unread.
 */
public class WhatsNewManager {
    static final String PREF_NAME = "whatsnew";
    static final String KEY_READ_COUNT = "read_count";

    Context context;

    public WhatsNewManager(Context context) {
        this.context = context;
    }

    public boolean hasUnread() {
        return getItems(context).size() > getPrefs(context).getInt(KEY_READ_COUNT, 0);
    }

    /**
     * @return the what's new lines, each ending in a line break
     */
    public ArrayList<String> getItems(Context ctx) {
        return new ArrayList<String>(Arrays.asList(ctx.getResources().getStringArray(R.array.whatsnew_items)));
    }

    public void markRead(Context ctx) {
        getPrefs(ctx).edit().putInt(KEY_READ_COUNT, getItems(ctx).size()).commit();
    }

    static SharedPreferences getPrefs(Context ctx) {
        return ctx.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }
}
