package database;

import android.content.Context;
import android.database.Cursor;

import com.norritec.act_resource.ttlcmos.TTLData;

import java.io.File;

/**
 * ttl.db in the databases folder, and reading one part from a summary cursor.
 */
public class TtlDbHelper {
    public static final String DB_NAME = "ttl.db";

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

    /** The part at the cursor's current row. */
    public static TTLData readItem(Context context, Cursor cursor) {
        TTLData item = new TTLData();
        item.partNumber = cursor.getString(cursor.getColumnIndexOrThrow("PARTNUM"));
        item.description = cursor.getString(cursor.getColumnIndexOrThrow("DESC"));
        item.pdfUrl = cursor.getString(cursor.getColumnIndexOrThrow("PDF"));
        return item;
    }
}
