package util;

import android.content.Context;

import com.norritec.act_lang.LanguageHelper;

import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

/**
 * Picks the asset page for the app language.
 */
public class AssetUtil {

    static boolean isTraditionalChinese(Locale locale) {
        return "zh".equals(locale.getLanguage()) && "TW".equals(locale.getCountry());
    }

    /**
     * @return name_tw.ext when the app language is Traditional Chinese and that asset exists, else path
     */
    public static String getAssetPath(Context ctx, String path) {
        if (!isTraditionalChinese(LanguageHelper.getLocale(ctx))) return path;
        String twPath = NumberParser.removeExtension(path) + "_tw";
        String ext = NumberParser.getExtension(path);
        if (ext.length() > 0) twPath += "." + ext;
        try {
            InputStream in = ctx.getAssets().open(twPath);
            in.close();
            return twPath;
        } catch (IOException e) {
            return path;
        }
    }
}
