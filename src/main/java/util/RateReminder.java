package util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Counts starts of the main menu; the rating reminder is due after RATE_AFTER of them and
 * postponing starts the count again. Once the rate page has been opened it is not due again.
 */
public class RateReminder {

    static final String KEY = "rate_count";
    static final String RATED = "rate_done";
    static final int RATE_AFTER = 10;

    public static boolean shouldShow(Context ctx) {
        SharedPreferences prefs = ctx.getSharedPreferences("pref", Context.MODE_PRIVATE);
        int count = prefs.getInt(KEY, 0) + 1;
        prefs.edit().putInt(KEY, count).commit();
        return count >= RATE_AFTER && !prefs.getBoolean(RATED, false);
    }

    public static void rated(Context ctx) {
        PrefUtil.putBoolean(ctx, RATED, true);
    }

    public static void postpone(Context ctx) {
        ctx.getSharedPreferences("pref", Context.MODE_PRIVATE).edit().putInt(KEY, 0).commit();
    }
}
