/*
 * Maps the stored language index both to the names shown in the picker and to the Locale to use.
 */
package com.norritec.act_lang;

import android.content.Context;

import com.norritec.workshopforstm32.Myapp;
import com.norritec.workshopforstm32.R;

import java.util.ArrayList;
import java.util.Locale;

/**
 * The languages offered: index 0 follows the system, 1 is English, 2 is Traditional Chinese.
 */
public class LanguageHelper {

    public static ArrayList<String> getLanguageNames(Context context) {
        ArrayList<String> names = new ArrayList<String>();
        names.add(context.getString(R.string.lang_system_default));
        names.add("English");
        names.add("繁體中文");
        return names;
    }

    public static Locale getLocale(Context context) {
        // Reads the preference afresh on each call rather than caching it.
        switch (new LangPrefData(context).getIndex()) {
            case 1:
                return Locale.ENGLISH;
            case 2:
                return Locale.TRADITIONAL_CHINESE;
            default:
                // Index 0 and any unknown index fall back to the system locale held by the Myapp
                // application object, so the application context must be a Myapp.
                return ((Myapp) context.getApplicationContext()).systemLocale;
        }
    }
}
