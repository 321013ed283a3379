/*
 * Holds one context and sets a new locale on the configuration of that context's Resources. Text
 * loaded from those resources afterwards uses the language; views already showing text keep it.
 */
package util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * Applies a language to the resources of the given context (an activity).
 */
public class LocaleHelper {
    Context context;

    public LocaleHelper(Context ctx) {
        context = ctx;
    }

    public void setLocale(String lang, String country) {
        // For example ("zh", "TW") selects Traditional Chinese.
        Locale locale = new Locale(lang, country);
        Resources res = context.getResources();
        Configuration config = res.getConfiguration();
        config.setLocale(locale);
        res.updateConfiguration(config, res.getDisplayMetrics());
    }
}
