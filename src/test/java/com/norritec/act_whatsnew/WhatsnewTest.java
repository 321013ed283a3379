/*
 * Tests the project list whose items and visibility are saved, so that a fresh visit() sees
 * earlier deletes and resets. A tap opens the project demo, while a long press enters selection
 * mode with a toolbar whose four buttons select all, select none, delete and reset. Back first
 * leaves selection mode and only then finishes the activity.
 */
package com.norritec.act_whatsnew;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;

import com.norritec.project.stm32.Activity_stm32_demo;
import com.norritec.workshopforstm32.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WhatsnewTest {

    static Activity_whatsnew visit() {
        return Robolectric.buildActivity(Activity_whatsnew.class).setup().get();
    }

    /**
     * Toolbar buttons are picked by child index: 0 selects all, 1 selects none, 2 deletes and 3
     * resets.
     */
    static void button(Activity_whatsnew a, int index) {
        ((ViewGroup) a.findViewById(R.id.ll_toolbar)).getChildAt(index).performClick();
    }

    /**
     * A row counts as checked only while its checkbox is visible, so every row reads false outside
     * selection mode.
     */
    static boolean checked(Activity_whatsnew a, int pos) {
        ListView lv = a.findViewById(R.id.lv);
        CheckBox c = lv.getAdapter().getView(pos, null, lv).findViewById(R.id.cb_selected);
        return c.getVisibility() == View.VISIBLE && c.isChecked();
    }

    @Test
    public void tapOpensTheDemo() {
        Activity_whatsnew a = visit();
        ListView lv = a.findViewById(R.id.lv);
        lv.performItemClick(null, 1, 1);
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(Activity_stm32_demo.class.getName(), i.getComponent().getClassName());
        // Row 1's demo is identified to Activity_stm32_demo by the listview_id extra 33.
        assertEquals(33, i.getIntExtra("listview_id", 0));
    }

    @Test
    public void selectDeleteResetAndBack() {
        Activity_whatsnew a = visit();
        ListView lv = a.findViewById(R.id.lv);
        View toolbar = a.findViewById(R.id.ll_toolbar);
        assertEquals(View.GONE, toolbar.getVisibility());

        lv.getOnItemLongClickListener().onItemLongClick(lv, null, 0, 0);
        assertEquals(View.VISIBLE, toolbar.getVisibility());
        assertTrue(checked(a, 0));
        lv.performItemClick(null, 2, 2);
        assertTrue(checked(a, 2));
        assertFalse(checked(a, 1));
        // In selection mode a tap toggles the row instead of starting the demo.
        assertNull(shadowOf(a).getNextStartedActivity());

        button(a, 0);   // select all
        assertTrue(checked(a, 1));
        button(a, 1);   // select none
        assertFalse(checked(a, 0));

        lv.performItemClick(null, 0, 0);
        lv.performItemClick(null, 2, 2);
        // Rows 0 and 2 are deleted, so the old row 1 becomes first and the list of 23 drops to 21.
        String kept = a.items.get(1).title;
        button(a, 2);   // delete
        assertEquals(21, lv.getAdapter().getCount());

        // A new activity reads the saved list, which shows the delete was stored rather than only
        // applied to the adapter.
        a = visit();
        assertEquals(21, a.items.size());
        assertEquals(kept, a.items.get(0).title);

        lv = a.findViewById(R.id.lv);
        lv.getOnItemLongClickListener().onItemLongClick(lv, null, 0, 0);
        button(a, 3);   // reset
        // Reset brings back all 23 items and saves them, as the next visit confirms.
        assertEquals(23, lv.getAdapter().getCount());
        assertEquals(23, visit().items.size());
        // Saving one item with show false leaves 22 for the next visit, so that flag decides which
        // saved items load.
        a.items.get(0).show = false;
        ProjectItem.savePrefs(a, a.items);
        assertEquals(22, visit().items.size());

        // The first Back hides the toolbar and clears the checks while keeping the activity open;
        // the second Back finishes it.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(View.GONE, a.findViewById(R.id.ll_toolbar).getVisibility());
        assertFalse(checked(a, 0));
        assertFalse(a.isFinishing());
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(a.isFinishing());
    }
}
