package util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.norritec.act_lang.LanguageHelper;

/**
 * Number and path text helpers.
 */
public class NumberParser {

    /**
     * @return the decimal value of s, or def when s is not a decimal number
     */
    public static int parseInt(String s, int def) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return def;
        }
    }

    /**
     * @return the hexadecimal value of s, or def when s is not a hex number
     */
    public static int parseHex(String s, int def) {
        try {
            return Integer.parseInt(s.trim(), 16);
        } catch (Exception e) {
            return def;
        }
    }

    /**
     * @return the text after the last dot of the file name ("" when it has none)
     */
    public static String getExtension(String path) {
        String name = FileHelper.getFileName(path);
        int dot = name.lastIndexOf('.');
        if (dot < 0) return "";
        return name.substring(dot + 1);
    }

    /**
     * @return the path before the last '/' ("" when there is none)
     */
    public static String getParentPath(String path) {
        int slash = path.lastIndexOf('/');
        if (slash < 0) return "";
        return path.substring(0, slash);
    }

    /**
     * @return the name without its last dot and extension
     */
    public static String removeExtension(String name) {
        int dot = name.lastIndexOf('.');
        if (dot <= name.lastIndexOf('/')) return name;
        return name.substring(0, dot);
    }

    public static boolean isNetworkAvailable(Context ctx) {
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) return false;
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * @return false only when the app language is Traditional Chinese
     */
    public static boolean usePrimaryAsset(Context ctx) {
        return !AssetUtil.isTraditionalChinese(LanguageHelper.getLocale(ctx));
    }
}
