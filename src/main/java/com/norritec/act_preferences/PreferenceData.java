/*
 * Holds the values behind the settings list: an int locale kept in the private "pref" store, and a
 * LangPrefData for the chosen language. The constructor reads the stored locale and saveLocale
 * writes it back. The label and name getters give text for list row 0 and an empty string for
 * every other row. The object can also travel in a Parcel, which carries the int and then the
 * LangPrefData, in that order.
 */
package com.norritec.act_preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;

import com.norritec.act_lang.LangPrefData;
import com.norritec.act_lang.LanguageHelper;
import com.norritec.workshopforstm32.R;

import java.util.ArrayList;
import java.util.Locale;

public class PreferenceData implements Parcelable {
    int locale;
    LangPrefData langPref;


    public PreferenceData(Context c) {
        loadLocale(c);
        langPref = new LangPrefData(c);
    }

    /**
     * API 24 and later keep a list of locales, whose first entry is the primary one; older
     * releases expose a single locale field.
     */
    public static Locale getLocale(final Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return context.getResources().getConfiguration().getLocales().get(0);
        } else {
            return context.getResources().getConfiguration().locale;
        }
    }

    public void loadLocale(Context c) {


        SharedPreferences cfg = c.getSharedPreferences("pref", Context.MODE_PRIVATE);
        // Defaults to 0 when the key has never been saved.
        locale = cfg.getInt("PREF_LOCALE2", 0);

    }

    public void saveLocale(Context c) {
        SharedPreferences cfg = c.getSharedPreferences("pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = cfg.edit();
        ed.putInt("PREF_LOCALE2", locale);

        // commit writes before it returns, so the value is stored by the time the back key closes
        // the screen.
        ed.commit();
    }




    public boolean isItemSelectable(Context context, int pos) {
        return false;


    }

    public boolean isItemChecked(Context context, int pos) {
        return false;

    }

    public String getLanguageName(Context context, int pos) {
        ArrayList<String> languageNames = LanguageHelper.getLanguageNames(context);

        if (pos == 0) {
            // Looks up the display-name list by the index held in LangPrefData; that index must
            // lie within the list's range.
            return languageNames.get(langPref.getIndex());
        } else {
            return "";
        }
    }

    public String getLanguageLabel(Context context, int pos) {
        String strLabel = context.getString(R.string.language);

        if (pos == 0) {
            return strLabel;
        } else {
            return "";
        }
    }


    ////////////////////////// Parcel code Start/////////////////////////


    public PreferenceData(Parcel in) {
        // Reads in the same order that writeToParcel writes: the int first, then the LangPrefData.
        locale = in.readInt();
        langPref = in.readParcelable(LangPrefData.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(locale);
        dest.writeParcelable(langPref, flags);
    }


    public static final Parcelable.Creator<PreferenceData> CREATOR
            = new Parcelable.Creator<PreferenceData>() {
        public PreferenceData createFromParcel(Parcel in) {
            return new PreferenceData(in);
        }

        public PreferenceData[] newArray(int size) {
            return new PreferenceData[size];
        }
    };


    ////////////////////////// Parcel code End/////////////////////////
}
