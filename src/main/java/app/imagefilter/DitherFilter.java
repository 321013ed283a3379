package app.imagefilter;

import android.graphics.Bitmap;

/***
 * Error diffusion methods Filter.
 */
public class DitherFilter extends ImageFilterBase {
    /**
     * width holds h and height holds w; all loops below index pixels as y*height + x, so height is
     * the row stride.
     */
    public DitherFilter(int w, int h) {
        threshold = 0x808080;
        weight = 0.125;
        matrix = new int[3][4];
        width = h;
        height = w;
        initErrorKernel();
    }

    /**
     * @param src
     * @param dest
     * @return the difference of one channel only
     */
    public int channelDifference(int src, int dest) {
        return (src & 0xff) - (dest & 0xff);
    }

    /***
     * Spreads the weighted error d to the neighbours of pixel (x, y)
     * given by the error kernel.
     */
    public void diffuseError(int[] a, int x, int y, int d) {
        int px, py;  //based on the error kernel
        px = 0;
        py = 0;


        // The Integer.MAX_VALUE cell marks the current pixel, and cells at or below 0 receive
        // nothing. The marker must come before every positive cell in row-major order, or offsets
        // are taken from (0,0).
        for (int i = 0; i < matrix.length; i++) {   //y
            for (int j = 0; j < matrix[i].length; j++) {   //x
                int item = matrix[i][j];
                if (item <= 0) {
                    continue;
                }
                if (item == Integer.MAX_VALUE) {
                    px = j;
                    py = i;
                    continue;
                }
                int aa, bb;

                aa = x + (i - py);
                bb = y + (j - px);
                if ((aa < 0) || (bb < 0) || (aa >= width) || (bb >= height)) {
                    continue;
                }

                // Every target gets weight*d on each channel, clamped to 0..255, whatever the cell
                // value; e.g. an error of -200 subtracts 25.
                int t = a[aa * height + bb]; //align to x, y
                int ret = 0;
                double wt = weight;
                double cd = d;
                int i1, i2, i3;

                i1 = (int) Math.min(Math.max((float) ((t & 0xff) + wt * cd), 0), 255);
                i2 = (int) Math.min(Math.max((float) (((t >> 16) & 0xff) + wt * cd), 0), 255) << 16;
                i3 = (int) Math.min(Math.max((float) (((t >> 8) & 0xff) + wt * cd), 0), 255) << 8;
                ret = i1 | i2 | i3;
                a[aa * height + bb] = ret;
            }
        }
    }

    /***
     *
     * @param src  source bitmap
     * @return scaled black and white dithered bitmap
     */
    public Bitmap ditherBitmap(Bitmap src) {
        Bitmap dest = BitmapScaler.scaleAndConvert(src, height, width);
        int[] pixels = new int[height * width];
        dest.getPixels(pixels, 0, height, 0, 0, height, width);

        //convert to gray
        for (int y = 0; y < width; y++) {
            for (int x = 0; x < height; x++) {
                int idx = y * height + x;
                int gray = toGrayscale(pixels[idx]);
                pixels[y * height + x] = (gray << 16) | (gray << 8) | (gray);
            }
        }
        // threshold each pixel and diffuse the error to its neighbours
        for (int y = 0; y < width; y++) {
            for (int x = 0; x < height; x++) {
                int err = 0;
                int new_val = 0;
                int n = pixels[y * height + x];
                // Only the low byte is compared, which is enough since the gray pass made all
                // three channels equal.
                new_val = thresholdPixel(n);

                pixels[y * height + x] = new_val;

                //calculate error
                err = channelDifference(n, new_val);
                diffuseError(pixels, y, x, err);
            }
        }

        dest.setPixels(pixels, 0, height, 0, 0, height, width);
        return dest;

    }

    /***
     * black and white
     * @param c   color
     * @return 0 for black, 0xffffff for white
     */
    public int thresholdPixel(int c) {
        int n = (0xff & c);
        // The default threshold 0x808080 gives 0x80, so gray values 128 and up become white.
        int th = threshold & 0xff;
        if (n < th) {
            return 0x000000;
        } else {
            return 0xffffff;
        }
    }

    /***
     * Atkinson dithering algo
     * 0 X 1/8  1/8
     * 1/8 1/8  1/8
     * 0   1/8  0
     */
    public void initErrorKernel() {
        matrix[0][0] = 0;
        matrix[0][1] = Integer.MAX_VALUE;
        matrix[0][2] = 1;
        matrix[0][3] = 1;

        matrix[1][0] = 1;
        matrix[1][1] = 1;
        matrix[1][2] = 1;
        matrix[1][3] = 0;

        matrix[2][0] = 0;
        matrix[2][1] = 1;
        matrix[2][2] = 0;
        matrix[2][3] = 0;
    }
}
