package util;

import android.util.Log;

/**
 * Writes a trace line that names the calling method.
 */
public class AppLog {

    public static void log(String tag, String msg) {
        StackTraceElement caller = new Throwable().getStackTrace()[1];
        Log.v(tag, caller.getClassName() + "." + caller.getMethodName() + " " + msg);
    }
}
