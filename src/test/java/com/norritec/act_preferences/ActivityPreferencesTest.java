/*
 * Checks the preferences screen under Robolectric. A language index saved through LangPrefData
 * before launch decides the locale the activity starts with and the value shown in its single list
 * row. A Back key press must then finish the activity and leave a PREF_LOCALE2 entry in the "pref"
 * shared preferences.
 */
package com.norritec.act_preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;


import com.norritec.act_lang.LangPrefData;
import com.norritec.workshopforstm32.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class ActivityPreferencesTest {

    @Test
    public void showsStoredLanguageAndBackSavesLocale() {
        Context app = RuntimeEnvironment.getApplication();
        // Index 1 is the one asserted below to give the English locale and the "English" row
        // value. It must be saved before the activity is built, because setup() creates the
        // activity, which applies the locale at start.
        new LangPrefData(app).saveIndex(app, 1);

        Activity_preferences prefs = Robolectric.buildActivity(Activity_preferences.class).setup().get();
        assertEquals(Locale.ENGLISH, prefs.getResources().getConfiguration().getLocales().get(0));
        ListView lv = prefs.findViewById(R.id.lv);
        assertEquals(1, lv.getCount());
        View row = lv.getAdapter().getView(0, null, lv);
        assertEquals("Language", ((TextView) row.findViewById(R.id.tvLabel)).getText().toString());
        assertEquals("English", ((TextView) row.findViewById(R.id.tvValue)).getText().toString());
        // The row's checkbox is hidden, so this row only shows the current value and offers no
        // selection.
        assertEquals(View.GONE, row.findViewById(R.id.cbSelect).getVisibility());

        // dispatchKeyEvent returns true only when the key was consumed. The stored-locale check
        // comes after Back, the point at which the test expects it to be written.
        assertTrue(prefs.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(prefs.isFinishing());
        assertTrue(app.getSharedPreferences("pref", Context.MODE_PRIVATE).contains("PREF_LOCALE2"));
    }
}
