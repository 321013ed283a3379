package util;

/**
 * Hidden strings are not decoded here: the key and the scheme of the start screen's strings are
 * hidden, so each method returns the text as given.
 */
public class StringCipher {

    public static String decode(String text, String key) {
        return text;
    }

    public static String unscramble(String text) {
        return text;
    }
}
