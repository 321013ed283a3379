/*
 * Reads and writes booleans in the private "pref" file, the same file RateReminder keeps its
 * counter in.
 */
package util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Booleans in the app's "pref" preferences.
 */
public class PrefUtil {

    static SharedPreferences prefs(Context ctx) {
        return ctx.getSharedPreferences("pref", Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(Context ctx, String key, boolean def) {
        return prefs(ctx).getBoolean(key, def);
    }

    public static void putBoolean(Context ctx, String key, boolean value) {
        // commit writes synchronously, so the value is stored when the call returns.
        prefs(ctx).edit().putBoolean(key, value).commit();
    }
}
