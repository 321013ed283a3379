/*
 * Shows a portrait list of project demos, each opening the same demo activity with its own
 * listview_id extra, and lets the user hide entries. onCreate builds the fixed catalogue with
 * loadItems, drops entries whose stored show flag is false, then gives the shared items list to
 * the adapter; every later change edits that same list in place and calls notifyDataSetChanged. A
 * long press enters select mode: taps then toggle selection, the toolbar appears, and the delete
 * button hides the selected items across launches. Back leaves select mode before it closes the
 * activity, and the reset button rebuilds the full catalogue with every item stored as shown.
 */
package com.norritec.act_whatsnew;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;

import com.norritec.project.stm32.Activity_stm32_demo;
import com.norritec.workshopforstm32.MyLangCompat;
import com.norritec.workshopforstm32.Myapp;
import com.norritec.workshopforstm32.R;
import adapters.ProjectAdapter;

import java.util.ArrayList;

public class Activity_whatsnew extends MyLangCompat {
    final String tag = "test";
    Context context = this;
    ListView listView;
    /**
     * The adapter is built on this same list object, so methods here change its contents in place
     * rather than replacing it, then call notifyDataSetChanged.
     */
    ArrayList<ProjectItem> items = new ArrayList<ProjectItem>();
    ProjectAdapter adapter;
    Myapp myApp;
    /**
     * True after a long press has started multi-selection; it decides whether a tap launches or
     * toggles, and drives both the toolbar visibility and the adapter's select mode.
     */
    boolean selectMode = false;
    LinearLayout toolbarLayout;
    LinearLayout debugLayout;
    /**
     * Last index reported by the spinner listener; it is only recorded, since onSpinnerSelected
     * has an empty body.
     */
    int spinnerPosition = 0;
    Spinner spinner;


    /**
     * called when the spinner selection changes; does nothing
     */
    public void onSpinnerSelected() {
    }

    /**
     * In select mode, back clears every selected flag and returns the adapter and toolbar to
     * normal mode without closing; otherwise the activity finishes.
     */
    public void handleBack() {
        if (selectMode) {
            selectMode = false;
            // deselect all items
            for (int i = 0; i < items.size(); i++) {
                ProjectItem demoEntry = items.get(i);
                demoEntry.selected = false;
                items.set(i, demoEntry);
            }
            adapter.setSelectMode(selectMode);
            adapter.notifyDataSetChanged();
            updateToolbarVisibility();
        } else {
            finish();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back is handled on its key-down and consumed by returning true; every other event,
        // including back's key-up, goes on to the superclass.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                handleBack();
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Must run after setContentView, because each lookup searches the inflated layout; onCreate
     * calls it before the adapter and listeners are attached to these views.
     */
    public void initViews() {
        listView = findViewById(R.id.lv);

        // toolbar hidden until select mode
        toolbarLayout = findViewById(R.id.ll_toolbar);
        toolbarLayout.setVisibility(View.GONE);

        // debug panel hidden
        debugLayout = findViewById(R.id.ll_debug);
        debugLayout.setVisibility(View.GONE);

        spinner = findViewById(R.id.spinner);
    }

    /**
     * update toolbar visibility
     */
    public void updateToolbarVisibility() {
        if (selectMode)  // select mode page will show select all / select none  / Delete button
        {
            toolbarLayout.setVisibility(View.VISIBLE);
        } else {
            toolbarLayout.setVisibility(View.GONE);
        }
    }


    /**
     * listbox is clicked
     */
    public void onListItemClick(int item) {
        ProjectItem demoEntry;
        Bundle bundle;
        Log.v("makerapp", "listview_handler:" + item + " sel_mode=" + (selectMode ? "yes" : "no"));

        // if not select mode , run the activity
        if (selectMode == false) {
            demoEntry = items.get(item);

            // Outside select mode, the tapped entry's activity class is started with its
            // listviewId under the key listview_id; for example, the entry built with id 32 starts
            // Activity_stm32_demo with listview_id 32.
            bundle = new Bundle();
            bundle.putInt("listview_id", demoEntry.listviewId);
            Intent intent = new Intent(context, demoEntry.activityClass);
            intent.putExtras(bundle);
            startActivity(intent);

        } else {
            // it is in select mode
            demoEntry = items.get(item);
            // In select mode a tap only flips the entry's selected flag; the mode and the toolbar
            // stay as they are.
            demoEntry.selected = !demoEntry.selected;
            items.set(item, demoEntry);
            adapter.notifyDataSetChanged();
        }

    }


    /**
     * event when BTN_DELETE is clicked
     */
    public void OnBtnDelete_Click(View v) {
        // Walks from the end so each remove(i) shifts only entries already visited; a forward loop
        // would skip the item after each deletion. Each removed item is also stored as hidden, so
        // removeHiddenItems drops it on the next launch. Select mode stays on afterwards.
        for (int i = items.size() - 1; i >= 0; i--) {
            ProjectItem demoEntry = items.get(i);
            if (demoEntry.selected) {
                demoEntry.hidePref(context);
                items.remove(i);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * reset pref to show all icons
     */
    public void OnBtnResetPref_Click(View v) {
        // Rebuilds the complete catalogue first, because hidden items were removed from the list
        // and cannot be brought back from it; every entry is then marked shown, and its
        // preference, such as Item17, is written as true.
        loadItems();
        for (int i = items.size() - 1; i >= 0; i--) {
            ProjectItem demoEntry = items.get(i);
            demoEntry.show = true;
            items.set(i, demoEntry);
        }
        ProjectItem.savePrefs(context, items);
        adapter.notifyDataSetChanged();
    }

    /**
     * select all items
     */
    public void OnBtnSelectAll_Click(View v) {
        // Only the selected flags change; the adapter redraw makes them visible.
        for (int i = 0; i < items.size(); i++) {
            ProjectItem demoEntry = items.get(i);
            demoEntry.selected = true;
            items.set(i, demoEntry);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * deselect all items
     */
    public void OnBtnSelectNone_Click(View v) {
        for (int i = 0; i < items.size(); i++) {
            ProjectItem demoEntry = items.get(i);
            demoEntry.selected = false;
            items.set(i, demoEntry);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Outside select mode, a long press turns the mode on with the pressed entry already selected
     * and the toolbar shown; for example, a long press on position 0 selects the top entry. Inside
     * select mode it toggles the entry just like a tap.
     */
    public void onListItemLongClick(int item) {
        ProjectItem demoEntry;
        Log.v("makerapp", "onItemLongClick:" + item + " sel_mode=" + (selectMode ? "yes" : "no"));
        if (selectMode == false) {
            // enter select mode
            selectMode = true;
            demoEntry = items.get(item);
            demoEntry.selected = true;
            items.set(item, demoEntry);
            adapter.setSelectMode(selectMode);
            adapter.notifyDataSetChanged();
            updateToolbarVisibility();
        } else {
            // already selectMode , update select state
            demoEntry = items.get(item);
            demoEntry.selected = !demoEntry.selected;
            items.set(item, demoEntry);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Reads each entry's stored show flag, which defaults to true when none was saved, then
     * removes the entries marked false. It walks backwards so removals do not skip entries.
     */
    public void removeHiddenItems() {
        // load preference
        ProjectItem.loadPrefs(context, items);

        for (int i = items.size() - 1; i >= 0; i--) {
            ProjectItem demoEntry = items.get(i);
            if (demoEntry.show == false) {
                demoEntry.hidePref(context);
                items.remove(i);
                Log.v("makerapp", "Remove " + i);
            }
        }
    }

    /**
     * Clears first, so a reset does not duplicate entries. Each add inserts at index 0, so the
     * display order is the reverse of the call order: the last call (id 32) ends up first and the
     * first call (id 17) ends up last. Every entry uses type 1, Activity_stm32_demo and a
     * listviewId equal to its index.
     */
    public void loadItems() {
        items.clear();
        items.add(0, new ProjectItem(17, 1, getString(R.string.prj_weather_station_485), R.drawable.icon_weather_485, Activity_stm32_demo.class, 17));                          // 17
        items.add(0, new ProjectItem(18, 1, getString(R.string.prj_stm_automation_485), R.drawable.icon_automation_485, Activity_stm32_demo.class, 18));                      // 18
        items.add(0, new ProjectItem(16, 1, getString(R.string.prj_comm_2way), R.drawable.icon_comm_2way_485, Activity_stm32_demo.class, 16));
        items.add(0, new ProjectItem(9, 1, getString(R.string.prj_keypad_dev), R.drawable.icon_usb_keypad_dev, Activity_stm32_demo.class, 9));
        items.add(0, new ProjectItem(8, 1, getString(R.string.prj_keypad_bt), R.drawable.icon_usb_keypad_bt, Activity_stm32_demo.class, 8));                   // 8
        items.add(0, new ProjectItem(7, 1, getString(R.string.prj_keypad), R.drawable.icon_usb_keypad, Activity_stm32_demo.class, 7));                         // 7

        items.add(0, new ProjectItem(6, 1, getString(R.string.prj_2digit_7seg_bt), R.drawable.icon_ledstrip, Activity_stm32_demo.class, 6));                   // 6
        items.add(0, new ProjectItem(5, 1, getString(R.string.prj_2digit_7seg), R.drawable.icon_ledstrip, Activity_stm32_demo.class, 5));                   // 5

        items.add(0, new ProjectItem(19, 1, getString(R.string.prj_stm_automation_can), R.drawable.icon_automation_can, Activity_stm32_demo.class, 19));                        // 19
        items.add(0, new ProjectItem(20, 1, getString(R.string.prj_weather_station_can), R.drawable.icon_weather_can_bus, Activity_stm32_demo.class, 20));                        // 20
        items.add(0, new ProjectItem(21, 1, getString(R.string.prj_comm_2way_can_bus), R.drawable.icon_comm_2way_can, Activity_stm32_demo.class, 21));                        // 21
        items.add(0, new ProjectItem(22, 1, getString(R.string.prj_weather_iot), R.drawable.icon_weather_iot, Activity_stm32_demo.class, 22));                               // 22

        items.add(0, new ProjectItem(26, 1, getString(R.string.meter_can), R.drawable.icon_meter_can, Activity_stm32_demo.class, 26));                           // 26
        items.add(0, new ProjectItem(25, 1, getString(R.string.meter), R.drawable.icon_meter, Activity_stm32_demo.class, 25));                           // 25
        items.add(0, new ProjectItem(24, 1, getString(R.string.prj_key_detection_adc), R.drawable.icon_dev_key, Activity_stm32_demo.class, 24));  // 24
        items.add(0, new ProjectItem(23, 1, getString(R.string.prj_key_detection), R.drawable.icon_dev_key, Activity_stm32_demo.class, 23));  // 23

        items.add(0, new ProjectItem(31, 1, getString(R.string.prj_weather_station_lora), R.drawable.icon_weather_lora, Activity_stm32_demo.class, 31)); // 31
        items.add(0, new ProjectItem(27, 1, getString(R.string.prj_stm_automation_lora), R.drawable.icon_automation_lora, Activity_stm32_demo.class, 27)); // 27
        items.add(0, new ProjectItem(28, 1, getString(R.string.prj_comm_2way_lora), R.drawable.icon_comm_2way_lora, Activity_stm32_demo.class, 28));  // 28
        items.add(0, new ProjectItem(30, 1, getString(R.string.prj_meter_lora), R.drawable.icon_meter_lora, Activity_stm32_demo.class, 30));   // 30
        items.add(0, new ProjectItem(29, 1, getString(R.string.prj_meter_485), R.drawable.icon_meter_485, Activity_stm32_demo.class, 29));   // 29

        items.add(0, new ProjectItem(33, 1, getString(R.string.prj_ledstrip_countdown), R.drawable.icon_7seg_countdown_timer, Activity_stm32_demo.class, 33));   // 33
        items.add(0, new ProjectItem(32, 1, getString(R.string.prj_ledstrip_clock), R.drawable.icon_7seg_time, Activity_stm32_demo.class, 32));   // 32
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_whatsnew);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setTitle(getString(R.string.whatsnew));
        myApp = (Myapp) getApplicationContext();

        initViews();

        // load demo items into listview
        loadItems();
        // Must follow loadItems and come before the adapter is created, so the adapter starts from
        // the filtered list.
        removeHiddenItems();

        adapter = new ProjectAdapter(context, items, false);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView parent, View view, int position, long id) {
                onListItemClick(position);
            }
        });

        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
                onListItemLongClick(position);
                // Returning true consumes the long press, so the ordinary click listener does not
                // also fire for the same press.
                return true;
            }
        });

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView adapterView, View view, int i, long l) {
                spinnerPosition = i;
                onSpinnerSelected();
            }

            @Override
            public void onNothingSelected(AdapterView adapterView) {
            }
        });

    }

}
