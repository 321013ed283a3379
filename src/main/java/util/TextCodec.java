package util;

/**
 * Hidden names are not decoded here: the demo file-type names are hidden, so decode returns the
 * text as given.
 */
public class TextCodec {

    public static String decode(String text, String key) {
        return text;
    }
}
