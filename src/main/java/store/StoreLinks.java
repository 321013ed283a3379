package store;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import util.RateReminder;

/**
 * Store pages, opened with ACTION_VIEW. open is also the start screen's exit step, whose hidden
 * strings are not decoded here.
 */
public class StoreLinks {

    static void view(Context ctx, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        ctx.startActivity(intent);
    }

    /**
     * Store page of this app.
     */
    public static void open(Context ctx) {
        view(ctx, "https://play.google.com/store/apps/details?id=" + ctx.getPackageName());
    }

    /**
     * The app is rated on its store page; the rating reminder is then not due again.
     */
    public static void openRatePage(Context ctx) {
        RateReminder.rated(ctx);
        open(ctx);
    }

    /**
     * Store search for the maker's other apps.
     */
    public static void openMoreApps(Context ctx) {
        view(ctx, "https://play.google.com/store/search?q=pub:Norritec&c=apps");
    }
}
