/*
 * Base activity that, after the framework's onCreate, reads the chosen locale from LanguageHelper
 * and passes its language and country codes to LocaleHelper, so every subclass applies that
 * language when it is created.
 */
package com.norritec.workshopforstm32;

import util.LocaleHelper;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.norritec.act_lang.LanguageHelper;

import java.util.Locale;

/* Applies the selected language to the activity */
public class MyLangCompat extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Locale currentLocale = LanguageHelper.getLocale(this);
        LocaleHelper localeHelper = new LocaleHelper(this);
        localeHelper.setLocale(currentLocale.getLanguage(), currentLocale.getCountry());
    }
}
