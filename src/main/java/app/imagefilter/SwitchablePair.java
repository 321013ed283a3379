/*
 * Holds two ints and a label and returns one of the ints, or their quotient, chosen by a boolean
 * flag.
 */
package app.imagefilter;

public class SwitchablePair {
    int first;
    int second;
    String label;

    public SwitchablePair(int first, int second, String label) {
        this.first = first;
        this.second = second;
        this.label = label;
    }

    public int selectSecond(boolean alternate) {
        return alternate ? second : first;
    }

    public int selectFirst(boolean alternate) {
        return alternate ? first : second;
    }

    public double ratio(boolean transpose) {
        // With first 4 and second 2, true gives 2.0 and false gives 0.5.
        return transpose ? (double) first / second : (double) second / first;
    }
}
