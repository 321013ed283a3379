/*
 * Drives the language flow end to end in Robolectric. Tapping row 0 in Activity_preferences starts
 * Activity_lang for a result, and picking a language there finishes it with RESULT_OK. The
 * preferences screen, handed that result, finishes and restarts itself. The test then builds the
 * restarted screen and checks the stored index, the applied locale and the row text, first for
 * index 2, Traditional Chinese, then for index 0, the saved system locale.
 */
package com.norritec.act_lang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;


import com.norritec.act_preferences.Activity_preferences;
import com.norritec.workshopforstm32.Myapp;
import com.norritec.workshopforstm32.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class ActivityLangTest {

    /** Taps the language row, picks pos in Activity_lang, hands the result back; returns the restarted screen. */
    private Activity_preferences choose(Activity_preferences prefs, int pos) {
        ListView lv = prefs.findViewById(R.id.lv);
        // Row 0 is the language row; the click goes through the list's item click handler.
        lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
        // Reads the recorded startActivityForResult call, which Robolectric does not carry out by
        // itself.
        Intent started = shadowOf(prefs).getNextStartedActivityForResult().intent;
        assertEquals(Activity_lang.class.getName(), started.getComponent().getClassName());

        Activity_lang lang = Robolectric.buildActivity(Activity_lang.class, started).setup().get();
        ListView names = lang.findViewById(R.id.lv);
        assertEquals(3, names.getCount());
        // A null view is passed; the position and id carry the choice.
        names.performItemClick(null, pos, pos);
        assertTrue(lang.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(lang).getResultCode());

        // Robolectric does not deliver results between activities, so the result is handed back by
        // hand.
        shadowOf(prefs).receiveResult(started, Activity.RESULT_OK, null);
        assertTrue(prefs.isFinishing());
        Intent restart = shadowOf(prefs).getNextStartedActivity();
        // Building the restart intent gives a fresh screen, so the checks see the configuration a
        // new activity gets.
        return Robolectric.buildActivity(Activity_preferences.class, restart).setup().get();
    }

    private static String rowValue(Activity_preferences prefs) {
        ListView lv = prefs.findViewById(R.id.lv);
        return ((TextView) lv.getAdapter().getView(0, null, lv).findViewById(R.id.tvValue)).getText().toString();
    }

    private static Locale locale(Activity a) {
        // The first locale in the configuration's list is the one applied.
        return a.getResources().getConfiguration().getLocales().get(0);
    }

    @Test
    public void chosenLanguageIsStoredAndAppliedToNextScreen() {
        Myapp app = (Myapp) RuntimeEnvironment.getApplication();
        Activity_preferences prefs = Robolectric.buildActivity(Activity_preferences.class).setup().get();

        prefs = choose(prefs, 2);
        assertEquals(2, new LangPrefData(app).getIndex());
        assertEquals(Locale.TRADITIONAL_CHINESE, locale(prefs));
        // The row shows the chosen language's name in its own script.
        assertEquals("繁體中文", rowValue(prefs));

        prefs = choose(prefs, 0);
        assertEquals(0, new LangPrefData(app).getIndex());
        // Choice 0 maps back to the system locale the application saved.
        assertEquals(app.systemLocale, locale(prefs));
        assertEquals("System default", rowValue(prefs));
    }
}
