package util;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * Screen size.
 */
public class ScreenUtil {

    /**
     * @return the diagonal of the screen in inches
     */
    public static double getScreenInches(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        double x = dm.widthPixels / dm.xdpi;
        double y = dm.heightPixels / dm.ydpi;
        return Math.sqrt(x * x + y * y);
    }
}
