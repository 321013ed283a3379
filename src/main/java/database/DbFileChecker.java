package database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.norritec.act_toolbox.character_lcm.CustomIconData;

import java.util.ArrayList;

/**
 * The custom LCM icons kept in icon.db, table icon(_id, name, data), data being the 8 row values
 * as "v0,v1,...,v7".
 */
public class DbFileChecker {
    static final String DB_NAME = "icon.db";
    static final String TABLE = "icon";

    /**
     * @return true when icon.db is already in the app's database folder
     */
    public static boolean exists(Context ctx) {
        return ctx.getDatabasePath(DB_NAME).exists();
    }

    static SQLiteDatabase open(Context ctx) {
        return SQLiteDatabase.openDatabase(ctx.getDatabasePath(DB_NAME).getPath(), null, SQLiteDatabase.OPEN_READWRITE);
    }

    /**
     * @return every stored icon in _id order, each with its id set
     */
    public static ArrayList<CustomIconData> loadIcons(Context ctx) {
        ArrayList<CustomIconData> list = new ArrayList<>();
        SQLiteDatabase db = open(ctx);
        Cursor cursor = db.query(TABLE, new String[]{"_id", "name", "data"}, null, null, null, null, "_id");
        while (cursor.moveToNext()) {
            CustomIconData icon = new CustomIconData(cursor.getString(1), CustomIconData.parseBytes(cursor.getString(2)));
            icon.id = cursor.getLong(0);
            list.add(icon);
        }
        cursor.close();
        db.close();
        return list;
    }

    public static void addIcon(Context ctx, CustomIconData icon) {
        SQLiteDatabase db = open(ctx);
        db.insert(TABLE, null, toValues(icon));
        db.close();
    }

    /**
     * Writes name and data over the row with the icon's id.
     */
    public static void updateIcon(Context ctx, CustomIconData icon) {
        SQLiteDatabase db = open(ctx);
        db.update(TABLE, toValues(icon), "_id=?", new String[]{String.valueOf(icon.id)});
        db.close();
    }

    /**
     * Deletes the rows of the icons marked selected in the list.
     */
    public static void deleteSelectedIcons(Context ctx, ArrayList<CustomIconData> list) {
        SQLiteDatabase db = open(ctx);
        for (CustomIconData icon : list) {
            if (icon.selected) {
                db.delete(TABLE, "_id=?", new String[]{String.valueOf(icon.id)});
            }
        }
        db.close();
    }

    static ContentValues toValues(CustomIconData icon) {
        // Rows are stored as unsigned decimals, the form parseBytes reads back.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < icon.rows.length; i++) {
            if (i > 0) {
                sb.append(",");
            }
            sb.append(icon.rows[i] & 0xff);
        }
        ContentValues values = new ContentValues();
        values.put("name", icon.name);
        values.put("data", sb.toString());
        return values;
    }
}
