package app.imagefilter;

import android.graphics.Bitmap;
import android.graphics.Color;

public abstract class BitmapPacker {
    /**
     * reverse the order of the lowest 8 bits
     *
     * @param b byte to be reversed
     */
    public static int reverseBits(int b) {
        // E.g. 0x01 gives 0x80 and 0xB0 gives 0x0D; bits above 7 are dropped.
        int r = 0;
        for (int i = 0; i < 8; i++) {
            r <<= 1;
            r |= b & 1;
            b >>= 1;
        }
        return r;
    }

    /***
     * Packs each row into bytes of 8 horizontal pixels, dark pixels as 1.
     *
     * @param sb   StringBuilder
     * @param src  source bitmap
     * @param arrangement  3 reverses the bit order of each byte
     * @return
     */
    public static byte[] encodeBitmapRows(StringBuilder sb, Bitmap src, int arrangement) {
        float[] hsv;
        hsv = new float[3];
        int h = src.getHeight();
        int w = src.getWidth();
        // One byte per 8 pixels; the width is expected to be a multiple of 8, since each step
        // reads 8 pixels from j.
        int sz = w * h / 8;
        byte[] result = new byte[sz];
        int idx = 0;
        int cnt = 0;

        for (int i = 0; i < h; i++) {
            for (int j = 0; j < w; j += 8) {
                int b1 = 0;
                for (int jj = 0; jj < 8; jj++) {
                    int cr = src.getPixel(j + jj, i);
                    Color.RGBToHSV(Color.red(cr), Color.green(cr), Color.blue(cr), hsv);
                    // The leftmost pixel ends in bit 7, and a pixel with HSV value below 0.5
                    // counts as dark; e.g. only the first pixel dark gives 0x80.
                    b1 = (b1 << 1);

                    if (hsv[2] < 0.5) { //black
                        b1 += 1;
                    }
                }
                if (arrangement == 3) {  //use reverse bits
                    b1 = reverseBits(b1);
                }
                sb.append(String.format("0x%02X", b1));
                // The last byte gets a space instead of a comma, and a line break follows every 16
                // bytes.
                if (cnt != sz - 1) {
                    sb.append(",");
                } else {
                    sb.append(" ");
                }
                result[idx++] = (byte) b1;

                cnt++;
                if (cnt % 16 == 0) {
                    sb.append("\r\n");
                }
            }
        }
        return result;
    }

    /**
     * Packs the bitmap into pages of 8 vertical pixels per byte, dark pixels as 1.
     *
     * @param sb
     * @param src
     * @param arrangement 0 reverses the bit order of each byte
     */
    public static byte[] encodeBitmapPages(StringBuilder sb, Bitmap src, int arrangement) {
        float[] hsv;
        hsv = new float[3];
        int h = src.getHeight();
        int w = src.getWidth();
        int sz = w * h / 8;
        int height_convert;
        int x, y;
        byte[] result = new byte[sz];
        int idx = 0;
        int cnt = 0;

        // For an 84-row bitmap, e.g. 48 wide, sz is 504 but only 480 bytes are written. The rest
        // of result stays 0, and every written byte is followed by a comma.
        height_convert = ((h == 84) ? 80 : h); //only the first 80 rows of an 84-row bitmap are converted

        for (y = 0; y < height_convert; y += 8) {
            for (x = 0; x < w; x++) {
                int b1 = 0;
                // k counts down, so row y+7 ends in bit 7 and row y in bit 0; height_convert must
                // be a multiple of 8.
                for (int k = 7; k >= 0; k--) {
                    int cr = src.getPixel(x, y + k);
                    Color.RGBToHSV(Color.red(cr), Color.green(cr), Color.blue(cr), hsv);
                    b1 = (b1 << 1);

                    if (hsv[2] < 0.5) { //black
                        b1 += 1;
                    }
                }
                if (arrangement == 0) {
                    b1 = reverseBits(b1);
                }
                sb.append(String.format("0x%02X", b1));
                if (cnt != sz - 1) {
                    sb.append(",");
                } else {
                    sb.append(" ");
                }
                result[idx++] = (byte) b1;

                cnt++;
                if (cnt % 16 == 0) {
                    sb.append("\r\n");
                }
            }
        }
        return result;
    }
}
