package app.imagefilter;

import android.graphics.Bitmap;

/***
 * Error diffusion methods Filter.
 */
public class DitherFilter extends ImageFilterBase {
    /**
     * The result is w pixels wide and h pixels tall; all loops below index pixels as y*width + x.
     */
    public DitherFilter(int w, int h) {
        threshold = 0x808080;
        weight = 0.125;
        matrix = new int[3][4];
        width = w;
        height = h;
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
    public void diffuseError(int[] a, int y, int x, int d) {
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
                int targetY, targetX;

                targetY = y + (i - py);
                targetX = x + (j - px);
                if ((targetY < 0) || (targetX < 0) || (targetY >= height) || (targetX >= width)) {
                    continue;
                }

                // Every target gets weight*d on each channel, clamped to 0..255, whatever the cell
                // value; e.g. an error of -200 subtracts 25.
                int t = a[targetY * width + targetX]; //align to x, y
                int blue, red, green;

                blue = (int) Math.min(Math.max((float) ((t & 0xff) + weight * d), 0), 255);
                red = (int) Math.min(Math.max((float) (((t >> 16) & 0xff) + weight * d), 0), 255) << 16;
                green = (int) Math.min(Math.max((float) (((t >> 8) & 0xff) + weight * d), 0), 255) << 8;
                a[targetY * width + targetX] = blue | red | green;
            }
        }
    }

    /***
     *
     * @param src  source bitmap
     * @return scaled black and white dithered bitmap
     */
    public Bitmap ditherBitmap(Bitmap src) {
        Bitmap dest = BitmapScaler.scaleAndConvert(src, width, height);
        int[] pixels = new int[width * height];
        dest.getPixels(pixels, 0, width, 0, 0, width, height);

        //convert to gray
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int idx = y * width + x;
                int gray = toGrayscale(pixels[idx]);
                pixels[y * width + x] = (gray << 16) | (gray << 8) | (gray);
            }
        }
        // threshold each pixel and diffuse the error to its neighbours
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int err = 0;
                int new_val = 0;
                int n = pixels[y * width + x];
                // Only the low byte is compared, which is enough since the gray pass made all
                // three channels equal.
                new_val = thresholdPixel(n);

                pixels[y * width + x] = new_val;

                //calculate error
                err = channelDifference(n, new_val);
                diffuseError(pixels, y, x, err);
            }
        }

        dest.setPixels(pixels, 0, width, 0, 0, width, height);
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
