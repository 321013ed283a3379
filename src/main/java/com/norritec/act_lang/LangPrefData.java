/*
 * Holds the chosen language index, loaded from the private "pref" shared preferences under
 * PREF_LANG and written back there by saveIndex. It can also travel in a Parcel, which carries
 * only the index and never touches the preferences.
 */
package com.norritec.act_lang;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * The chosen language: an index into LanguageHelper.getLanguageNames, kept in the "pref" file.
 */
public class LangPrefData implements Parcelable {
    int index;

    public LangPrefData(Context c) {
        SharedPreferences cfg = c.getSharedPreferences("pref", Context.MODE_PRIVATE);
        // Gives 0 when nothing has been saved yet, which LanguageHelper treats as the system
        // language.
        index = cfg.getInt("PREF_LANG", 0);
    }

    public int getIndex() {
        return index;
    }

    public void saveIndex(Context c, int i) {
        index = i;
        SharedPreferences.Editor ed = c.getSharedPreferences("pref", Context.MODE_PRIVATE).edit();
        ed.putInt("PREF_LANG", index);
        // commit writes synchronously, so a LangPrefData built right after this call reads the new
        // value.
        ed.commit();
    }

    ////////////////////////// Parcel code Start/////////////////////////

    public LangPrefData(Parcel in) {
        // Reads the single int that writeToParcel writes; the two must stay in step.
        index = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(index);
    }

    public static final Parcelable.Creator<LangPrefData> CREATOR
            = new Parcelable.Creator<LangPrefData>() {
        public LangPrefData createFromParcel(Parcel in) {
            return new LangPrefData(in);
        }

        public LangPrefData[] newArray(int size) {
            return new LangPrefData[size];
        }
    };

    ////////////////////////// Parcel code End/////////////////////////
}
