package n2;

import android.graphics.Bitmap;
import android.graphics.Color;

import app.imagefilter.BitmapPacker;

/**
 * Encodes one glyph cell for the C file and the .bin array. A pixel is dark (1) when its HSV value
 * is below 0.5, as in BitmapPacker.
 */
public abstract class GlyphRenderer {
    /** Scan 0 / 1: pages of 8 vertical pixels per byte (0: top pixel in bit 7, 1: in bit 0). */
    public static int appendCharBasicScan(StringBuilder sb, Bitmap bitmap, char c, int scanMethod, byte[] binArray, int binArray_pos, boolean should_end_line, int font_size_idx) {
        StringBuilder hex = new StringBuilder();
        byte[] bytes = BitmapPacker.encodeBitmapPages(hex, bitmap, scanMethod);
        return appendGlyph(sb, hex, bytes, c, binArray, binArray_pos, should_end_line);
    }

    /** Scan 2 / 3: rows of 8 horizontal pixels per byte (2: left pixel in bit 7, 3: in bit 0). */
    public static int appendCharOtherScan(StringBuilder sb, Bitmap bitmap, char c, int scanMethod, byte[] binArray, int binArray_pos, boolean should_end_line, int font_size_idx) {
        StringBuilder hex = new StringBuilder();
        byte[] bytes = BitmapPacker.encodeBitmapRows(hex, bitmap, scanMethod);
        return appendGlyph(sb, hex, bytes, c, binArray, binArray_pos, should_end_line);
    }

    /**
     * A comment naming the character, then its bytes; a comma follows every glyph but the last.
     * The bytes also go into binArray at pos, and the next free position is returned.
     */
    static int appendGlyph(StringBuilder sb, StringBuilder hex, byte[] bytes, char c, byte[] binArray, int pos, boolean should_end_line) {
        sb.append(String.format("/* '%c' 0x%02X */\r\n", c, (int) c));
        sb.append(hex.toString().trim());
        if (should_end_line == false) sb.append(",");
        sb.append("\r\n");
        System.arraycopy(bytes, 0, binArray, pos, bytes.length);
        return pos + bytes.length;
    }

    /** A new opaque bitmap with every colour channel inverted. */
    public static Bitmap invert(Bitmap bmp) {
        int w = bmp.getWidth();
        int h = bmp.getHeight();
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int p = bmp.getPixel(x, y);
                out.setPixel(x, y, Color.rgb(255 - Color.red(p), 255 - Color.green(p), 255 - Color.blue(p)));
            }
        }
        return out;
    }

    /** One text row per pixel row: '#' for a dark pixel, '.' for a light one. */
    public static StringBuilder toPattern(Bitmap bmp) {
        StringBuilder sb = new StringBuilder();
        float[] hsv = new float[3];
        for (int y = 0; y < bmp.getHeight(); y++) {
            for (int x = 0; x < bmp.getWidth(); x++) {
                int p = bmp.getPixel(x, y);
                Color.RGBToHSV(Color.red(p), Color.green(p), Color.blue(p), hsv);
                sb.append(hsv[2] < 0.5 ? '#' : '.');
            }
            sb.append("\n");
        }
        return sb;
    }
}
