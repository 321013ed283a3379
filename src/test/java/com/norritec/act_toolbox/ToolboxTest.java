/*
 * Exercises the paid-tool list against a BillingClient whose products and owned purchases each
 * test sets up through static calls; the state is cleared after every test. start builds
 * Activity_toolbox and lets the main looper run for a second so that billing callbacks finish.
 * badge reads a row's price text, and tap answers the purchase dialog for row 0. The tests cover
 * price and owned badges, the preview path that opens the tool unbought with its IAPData, and a
 * purchase that needs a network, then a known price, then a completed flow.
 */
package com.norritec.act_toolbox;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.norritec.act_toolbox.glcd.Activity_lcdtool;
import com.norritec.act_toolbox.glcd.chartool.Activity_charset2;
import com.norritec.act_toolbox.glcd.chartool.Activity_font2bmp;
import com.norritec.project.IAPData;
import com.norritec.workshopforstm32.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ToolboxTest {
    /**
     * Resets the static BillingClient state so that products and purchases added in one test do
     * not leak into the next.
     */
    @After
    public void unpaid() {
        BillingClient.reset();
    }

    /**
     * Moves the main looper clock forward by one second, so callbacks posted with a delay up to
     * that long also run, not only those already queued.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    static Activity_toolbox start() {
        Activity_toolbox a = Robolectric.buildActivity(Activity_toolbox.class).setup().get();
        idle();
        return a;
    }

    static String badge(Activity_toolbox a, int row) {
        // getChildAt indexes the rows currently laid out, which setup() provides; a row that is
        // not laid out returns null here.
        return ((TextView) a.listView.getChildAt(row).findViewById(R.id.tv_inapp)).getText().toString();
    }

    /** Taps a tool and a button of the purchase dialog. */
    static void tap(Activity_toolbox a, int button) {
        a.listView.performItemClick(null, 0, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        idle();
    }

    @Test
    public void badgesFollowPricesAndPurchases() {
        // With no product registered, row 0 shows ---. Once a product has a price, the row shows
        // that price, and an owned product's row shows an empty badge.
        assertEquals("---", badge(start(), 0));

        BillingClient.addProduct("sku_maker_glcd", "$1.99");
        BillingClient.addOwnedPurchase("sku_maker_custom_icon");
        Activity_toolbox a = start();
        assertEquals("$1.99", badge(a, 0));
        assertEquals("", badge(a, 1));
    }

    @Test
    public void previewOpensToolUnboughtAndHandsIapDataOn() {
        Activity_toolbox a = start();
        tap(a, AlertDialog.BUTTON_NEGATIVE);
        Intent tool = shadowOf(a).getNextStartedActivity();
        assertEquals(Activity_lcdtool.class.getName(), tool.getComponent().getClassName());
        // Choosing the negative button still opens the tool, but the IAPData it passes has
        // purchased set to false.
        assertFalse(((IAPData) tool.getParcelableExtra("IAPData")).purchased);

        Activity_lcdtool l = Robolectric.buildActivity(Activity_lcdtool.class, tool).setup().get();
        ListView lv = l.findViewById(R.id.lv);
        // Positions 0 and 1 of the lcdtool list start the charset tool and the font-to-bitmap
        // tool, and each receives the same sku in its IAPData.
        Class[] tools = {Activity_charset2.class, Activity_font2bmp.class};
        for (int i = 0; i < 2; i++) {
            lv.performItemClick(null, i, i);
            Intent next = shadowOf(l).getNextStartedActivity();
            assertEquals(tools[i].getName(), next.getComponent().getClassName());
            assertEquals("sku_maker_glcd", ((IAPData) next.getParcelableExtra("IAPData")).sku);
        }
        // Reusing the toolbox Intent hands Activity_charset2 unpurchased IAPData, and with that
        // its convert button starts disabled.
        Activity_charset2 c = Robolectric.buildActivity(Activity_charset2.class, tool).setup().get();
        assertFalse(c.findViewById(R.id.btn_convert).isEnabled());
    }

    @Test
    public void buyNeedsNetworkThenPricesThenBuysThroughTheChain() {
        Activity_toolbox a = start();
        ConnectivityManager cm = (ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo net = cm.getActiveNetworkInfo();
        // With no active network, the buy path shows the No_internet message. The saved
        // NetworkInfo is restored before the next attempt.
        shadowOf(cm).setActiveNetworkInfo(null);
        tap(a, AlertDialog.BUTTON_POSITIVE);
        assertEquals(a.getString(R.string.No_internet), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

        shadowOf(cm).setActiveNetworkInfo(net);
        BillingClient.addProduct("sku_maker_glcd", "$1.99");
        // As the asserts after each tap show, the first positive tap only brings in the price, so
        // row 0 stays unbought and shows $1.99. The second tap completes the purchase, setting
        // purchased to true and clearing the badge.
        BillingClient.completeNextFlow();
        tap(a, AlertDialog.BUTTON_POSITIVE);
        assertFalse(a.toolItems.get(0).iapData.purchased);
        assertEquals("$1.99", badge(a, 0));

        tap(a, AlertDialog.BUTTON_POSITIVE);
        assertTrue(a.toolItems.get(0).iapData.purchased);
        assertEquals("", badge(a, 0));
    }
}
