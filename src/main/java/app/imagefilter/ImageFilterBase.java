package app.imagefilter;

public abstract class ImageFilterBase {
    protected int[][] matrix;
    protected int width;
    protected int height;
    protected int threshold;
    protected double weight;

    public ImageFilterBase() {
    }

    /***
     * Convert RGB to a gray scaled integer using the
     * ITU-R BT.709 coefficients: red=0.2126, green=0.7152, blue=0.0722
     */
    public int toGrayscale(int value) {
        // Bits above 24 are ignored. E.g. 0xFF8040 gives 0.2126*255 + 0.7152*128 + 0.0722*64,
        // about 150.38, truncated to 150.
        double red = (value >> 16) & 0xff;
        double green = (value >> 8) & 0xff;
        double blue = value & 0xff;
        return (int) (0.2126 * red + 0.7152 * green + 0.0722 * blue);
    }
}
