package app.imagefilter;

import android.graphics.Bitmap;

public abstract class BitmapScaler {
    /**
     * A null src gives null. The result is height pixels wide and width pixels tall, in RGB_565.
     */
    public static Bitmap scaleAndConvert(Bitmap src, int height, int width) {
        Bitmap dest = null;
        if (src != null) {
            dest = Bitmap.createScaledBitmap(src, height, width, false);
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
