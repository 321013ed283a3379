package database;

import android.content.Context;

import java.io.File;

/**
 * cmos.db in the databases folder.
 */
public class CmosDbHelper {
    public static final String DB_NAME = "cmos.db";

    /** Makes the databases folder so a copy can be written there. */
    public static void checkDatabase(Context context) {
        File dir = context.getDatabasePath(DB_NAME).getParentFile();
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    public static boolean needsCopy(Context context) {
        return !context.getDatabasePath(DB_NAME).exists();
    }
}
