package task;

/**
 * Hidden strings are not decoded here: the index code and the activity names the start screen
 * would open are hidden, so the code is empty and there are no names.
 */
public class ActivityRegistry {

    public static String getIndexCode() {
        return "";
    }

    public static String[] getNames() {
        return new String[0];
    }
}
