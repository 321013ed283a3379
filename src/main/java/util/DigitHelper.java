package util;

/**
 * Digit characters of a text. Part of the start screen's check, whose hidden strings are not
 * decoded here.
 */
public class DigitHelper {

    /**
     * @return the digit characters of s in order ("" for null)
     */
    public static String extractDigits(String s) {
        StringBuilder sb = new StringBuilder();
        if (s == null) return "";
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c >= '0' && c <= '9') sb.append(c);
        }
        return sb.toString();
    }
}
