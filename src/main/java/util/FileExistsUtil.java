package util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Storage, folder and file checks.
 */
public class FileExistsUtil {

    public static boolean isExternalStorageAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * Makes the folder under external storage.
     */
    public static boolean createExternalFolder(String name) {
        return createFolder(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + name);
    }

    /**
     * Makes the folder and its parents; true when it exists afterwards.
     */
    public static boolean createFolder(String path) {
        File f = new File(path);
        f.mkdirs();
        return f.isDirectory();
    }

    public static boolean exists(String path) {
        return new File(path).exists();
    }

    public static boolean deleteFile(String path) {
        return new File(path).delete();
    }

    /**
     * @return the text of the file, or null when it can't be read
     */
    public static String readFile(Context ctx, String path) {
        if (!new File(path).isFile()) return null;
        StringBuilder sb = new StringBuilder();
        AssetCopier.readFile(ctx, sb, path);
        return sb.toString();
    }
}
