/*
 * Checks Activity_avrtools. The first two children of its root layout are buttons, and each starts
 * an Intent whose data is a web address. The email menu item shows an alert dialog titled AVR
 * Tools whose message includes a download address.
 */
package com.norritec.act_resource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.ViewGroup;

import com.norritec.workshopforstm32.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class AvrToolsTest {

    @Test
    public void buttonsOpenPagesAndMenuShowsLinks() {
        Activity_avrtools a = Robolectric.setupActivity(Activity_avrtools.class);
        // The content frame's first child is the inflated root, and children 0 and 1 of that root
        // are the two buttons, so reordering the layout breaks these indexes.
        ViewGroup root = (ViewGroup) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
        root.getChildAt(0).performClick();
        assertEquals("http://www.microchip.com/avr-support/avr-and-sam-downloads-archive",
                shadowOf(a).getNextStartedActivity().getDataString());
        root.getChildAt(1).performClick();
        assertEquals("https://sourceforge.net/projects/winavr", shadowOf(a).getNextStartedActivity().getDataString());

        // clickMenuItem calls the options-menu handler without displaying a menu, and the dialog
        // that the handler opens is then fetched as the latest alert dialog.
        shadowOf(a).clickMenuItem(R.id.menu_email);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("AVR Tools", shadowOf(d).getTitle().toString());
        assertTrue(shadowOf(d).getMessage().toString().contains("https://sourceforge.net/projects/winavr/files/latest/download"));
    }
}
