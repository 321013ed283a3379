package app.imagefilter;

import android.graphics.Bitmap;

public abstract class BitmapScaler {
    /**
     * A null src gives null. The result is width pixels wide and height pixels tall, in RGB_565.
     */
    public static Bitmap scaleAndConvert(Bitmap src, int width, int height) {
        Bitmap dest = null;
        if (src != null) {
            dest = Bitmap.createScaledBitmap(src, width, height, false);
        } else {
            return null;
        }
        if (dest != null) {
            if (!dest.getConfig().equals(Bitmap.Config.RGB_565)) {
                dest = dest.copy(Bitmap.Config.RGB_565, true);
            }
        }
        return dest;
    }
}
