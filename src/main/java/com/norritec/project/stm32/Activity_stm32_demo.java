package com.norritec.project.stm32;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.norritec.act_whatsnew.ProjectItem;
import com.norritec.project.DemoData;
import com.norritec.workshopforstm32.MyLangCompat;
import com.norritec.workshopforstm32.R;

import adapters.ProjectAdapter;

import java.util.ArrayList;

/**
 * Lists the demo projects. A tap opens the demo's page in Activity_webview_demo; the extra
 * listview_id (from Activity_whatsnew) opens that demo at once.
 */
public class Activity_stm32_demo extends MyLangCompat {
    Context context = this;
    ListView listView;
    ArrayList<ProjectItem> items = new ArrayList<ProjectItem>();

    // One entry per demo, in the order of the what's-new list: listview id, title, icon and the
    // base name of its page and project zip under assets/stm32_demo/.
    static final int[] listviewIds = {32, 33, 29, 30, 28, 27, 31, 23, 24, 25, 26, 22, 21, 20, 19, 5, 6, 7, 8, 9, 16, 18, 17};
    static final int[] titles = {R.string.prj_ledstrip_clock, R.string.prj_ledstrip_countdown, R.string.prj_meter_485,
            R.string.prj_meter_lora, R.string.prj_comm_2way_lora, R.string.prj_stm_automation_lora,
            R.string.prj_weather_station_lora, R.string.prj_key_detection, R.string.prj_key_detection_adc,
            R.string.meter, R.string.meter_can, R.string.prj_weather_iot, R.string.prj_comm_2way_can_bus,
            R.string.prj_weather_station_can, R.string.prj_stm_automation_can, R.string.prj_2digit_7seg,
            R.string.prj_2digit_7seg_bt, R.string.prj_keypad, R.string.prj_keypad_bt, R.string.prj_keypad_dev,
            R.string.prj_comm_2way, R.string.prj_stm_automation_485, R.string.prj_weather_station_485};
    static final int[] icons = {R.drawable.icon_7seg_time, R.drawable.icon_7seg_countdown_timer, R.drawable.icon_meter_485,
            R.drawable.icon_meter_lora, R.drawable.icon_comm_2way_lora, R.drawable.icon_automation_lora,
            R.drawable.icon_weather_lora, R.drawable.icon_dev_key, R.drawable.icon_dev_key,
            R.drawable.icon_meter, R.drawable.icon_meter_can, R.drawable.icon_weather_iot, R.drawable.icon_comm_2way_can,
            R.drawable.icon_weather_can_bus, R.drawable.icon_automation_can, R.drawable.icon_ledstrip,
            R.drawable.icon_ledstrip, R.drawable.icon_usb_keypad, R.drawable.icon_usb_keypad_bt, R.drawable.icon_usb_keypad_dev,
            R.drawable.icon_comm_2way_485, R.drawable.icon_automation_485, R.drawable.icon_weather_485};
    static final String[] names = {"ledstrip_clock", "ledstrip_countdown", "meter_485",
            "meter_lora", "comm_2way_lora", "automation_lora",
            "weather_station_lora", "key_detection", "key_detection_adc",
            "meter", "meter_can", "weather_iot", "comm_2way_can",
            "weather_station_can", "automation_can", "2digit_7seg",
            "2digit_7seg_bt", "keypad", "keypad_bt", "keypad_dev",
            "comm_2way_485", "automation_485", "weather_station_485"};

    /**
     * Builds the DemoData of the demo at a list position.
     */
    public DemoData getDemoData(int position) {
        String page = "stm32_demo/" + names[position];
        DemoData demo = new DemoData();
        demo.title = getString(titles[position]);
        demo.htmlFile = page + ".html";
        demo.htmlFileAlt = demo.htmlFile;
        demo.zipFile = names[position] + ".zip";
        demo.projectFiles = new String[]{page + ".zip"};

        switch (listviewIds[position]) {
            case 32:    // the page has a Traditional Chinese copy
                demo.htmlFileAlt = page + "_tw.html";
                break;
            case 33:    // countdown timer: the buzzer sound
                demo.soundResId = R.raw.countdown_beep;
                break;
            case 30:    // sources are sent by order number only
                demo.orderNoOnly = true;
                break;
            case 22:    // the project is on the web
                demo.zipFile = "https://github.com/STMicroelectronics/STM32CubeF1";
                demo.projectFiles = new String[0];
                break;
        }
        return demo;
    }

    /**
     * Opens the demo at a list position.
     */
    public void openDemo(int position) {
        Bundle b = new Bundle();
        b.putParcelable("DemoData", getDemoData(position));
        Intent intent = new Intent(context, Activity_webview_demo.class);
        intent.putExtras(b);
        startActivity(intent);
    }

    public void loadItems() {
        items.clear();
        for (int i = 0; i < listviewIds.length; i++) {
            items.add(new ProjectItem(i, 1, getString(titles[i]), icons[i], Activity_webview_demo.class, listviewIds[i]));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_source);
        listView = findViewById(R.id.lv);

        loadItems();
        listView.setAdapter(new ProjectAdapter(context, items, false));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openDemo(position);
            }
        });

        // Started from the what's-new list: open the named demo at once.
        Bundle b = getIntent().getExtras();
        if (b != null && b.containsKey("listview_id")) {
            int listviewId = b.getInt("listview_id");
            for (int i = 0; i < listviewIds.length; i++) {
                if (listviewIds[i] == listviewId) {
                    openDemo(i);
                }
            }
        }
    }
}
