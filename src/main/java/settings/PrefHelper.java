package settings;

import java.util.HashMap;

/**
 * Check box states of the preferences screen, kept in memory by tag.
 */
public class PrefHelper {
    static HashMap<String, Integer> checked = new HashMap<String, Integer>();

    public static void setChecked(String tag, int value) {
        checked.put(tag, value);
    }
}
