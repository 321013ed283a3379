/*
 * Robolectric tests for the start screen and two shared helpers. The first test taps Start, runs
 * the main looper for two seconds of delayed work, and then checks that nothing was started,
 * nothing is showing and nothing is left queued. The second test drives MessageDialog through its
 * OK and Cancel buttons and checks the value each one passes to the listener, then checks the
 * store link intent.
 */
package com.norritec.workshopforstm32;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;

import dialog.MessageDialog;
import listener.SelectionListener;
import store.StoreLinks;

@RunWith(RobolectricTestRunner.class)
public class ActivityMainTest {

    @Test
    public void startStaysOnTheScreenWithNothingStarted() {
        Activity_main a = Robolectric.buildActivity(Activity_main.class).setup().get();
        a.findViewById(R.id.btn_start).performClick();
        // Runs the looper for two seconds, so any message posted with a delay from the click is
        // run before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertNull(shadowOf(a).getNextStartedActivity());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertFalse(a.isFinishing());
        // A message of type 0 still queued on the activity's handler would mean a delayed step was
        // left pending.
        assertFalse(((android.os.Handler) a.handler).hasMessages(0));
        assertTrue(shadowOf(Looper.getMainLooper()).isIdle());
    }

    @Test
    public void messageDialogReportsTheButtonAndStoreOpensThisAppsPage() {
        Activity_main a = Robolectric.buildActivity(Activity_main.class).setup().get();
        final ArrayList<Integer> results = new ArrayList<Integer>();
        SelectionListener l = new SelectionListener() {
            public void onSelect(String text, int value) {
                results.add(value);
            }
        };
        MessageDialog ok = new MessageDialog();
        ok.setupOk(a, a, "t", "m", "OK", R.mipmap.app_icon2);
        ok.show();
        // The listener is set after show(), and the button click still reaches it.
        ok.setListener(l);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        MessageDialog both = new MessageDialog();
        both.setupOkCancel(a, a, "t", "m", "OK", "Cancel", R.mipmap.app_icon2);
        both.show();
        both.setListener(l);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Idles the looper so that any callbacks posted by the button clicks are delivered before
        // results is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, results.size());
        assertEquals(MessageDialog.RESULT_OK, (int) results.get(0));
        // The negative button reports a value other than RESULT_OK.
        assertFalse(results.get(1) == MessageDialog.RESULT_OK);

        StoreLinks.open(a);
        Intent store = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store link carries the app's package as its "id" query parameter.
        assertEquals("com.norritec.workshopforstm32", store.getData().getQueryParameter("id"));
    }
}
