/*
 * Lists reference resources and opens each one in its viewer. loadItems fills the shared items
 * list with ResourceItem entries in display order, and ResourceAdapter draws them. A tap passes
 * the row position to onItemOpened, which picks the target screen and its extras from the item's
 * type and target class. Web items carry an HTML asset path; table items carry an index that
 * selects the TTL or CMOS table in Activity_ttl.
 */
package com.norritec.act_resource;

import util.AssetUtil;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.norritec.act_resource.ttlcmos.Activity_ttl;
import com.norritec.common.Activity_webview;
import com.norritec.workshopforstm32.MyLangCompat;
import com.norritec.workshopforstm32.R;

import java.util.ArrayList;
import java.util.List;

public class Activity_resource extends MyLangCompat {
    Context context = this;
    /**
     * ResourceAdapter keeps this same list object, so every item must be added before the adapter
     * draws rows.
     */
    List items = new ArrayList();
    ResourceAdapter adapter = null;


    /**
     * These type codes only steer this class: they decide which asset paths are resolved and which
     * items get table extras.
     */
    final int TYPE_DEFAULT = 0;
    final int TYPE_ASCII = 1;
    final int TYPE_SEVEN_SEG = 2;
    final int TYPE_FOUR_DIGIT = 3;
    final int TYPE_PIANO = 4;
    final int TYPE_MATRIX = 5;
    final int TYPE_TTL = 6;
    final int TYPE_CMOS = 7;


    public void addWebItem(int type, int id, String title, String html, Class c) {

        ResourceItem item = new ResourceItem();
        if (c == Activity_webview.class) {
            // Only these four types have their asset path resolved through AssetUtil. ASCII keeps
            // its relative path, so "resource/ASCII_Table.htm" reaches the viewer as written.
            if ((type == TYPE_SEVEN_SEG) || (type == TYPE_FOUR_DIGIT) || (type == TYPE_PIANO) || (type == TYPE_MATRIX)) {
                html=AssetUtil.getAssetPath(context, html);
            }
        }
        item.setWeb(type, id, title, html, c);

        items.add(item);

    }

    public void addTableItem(int type, int id, String title, int tableIndex, Class c) {
        ResourceItem item = new ResourceItem();
        item.setTable(type, id, title, tableIndex, c);
        items.add(item);
    }


    public void loadItems() {


        // Call order sets list order: position 0 is TTL, 1 is CMOS, then ASCII, seven-segment,
        // four-digit, matrix, piano and tools.
        addTableItem(TYPE_TTL, R.drawable.icon_ttl, getString(R.string.TTL_7400_series), Activity_ttl.TYPE_TTL, Activity_ttl.class);
        addTableItem(TYPE_CMOS, R.drawable.icon_cmos, getString(R.string.CMOS_7400_series), Activity_ttl.TYPE_CMOS, Activity_ttl.class);

        addWebItem(TYPE_ASCII, R.drawable.icon_ascii, getString(R.string.ASCII_table), "resource/ASCII_Table.htm", Activity_webview.class);
        addWebItem(TYPE_SEVEN_SEG, R.drawable.icon_segment7_single, getString(R.string.seven_seg_display), "resource/res_segment_x1.html", Activity_webview.class);
        addWebItem(TYPE_FOUR_DIGIT, R.drawable.icon_dev_7segment_x4, getString(R.string.four_dig_seven_seg_display), "resource/res_segment_x4.html", Activity_webview.class);
        addWebItem(TYPE_MATRIX, R.drawable.icon_8x8, getString(R.string.matrix8x8_display), "resource/res_8x8_led_matrix.html", Activity_webview.class);
        addWebItem(TYPE_PIANO, R.drawable.icon_piano, getString(R.string.Piano_frequency), "resource/res_piano_freq.html", Activity_webview.class);
        // The tools item has no HTML. Its target is not the web viewer and its type is not a
        // table, so it opens with a plain intent and the null path is never read.
        addWebItem(TYPE_DEFAULT, R.drawable.icon_avr, getString(R.string.AVR_tools), null, Activity_avrtools.class);

    }

    public void prepareItems() {

    }

    public void onItemOpened(int pos) {
        // The position maps one-to-one onto items, because the adapter reports items.size() rows.
        ResourceItem item = (ResourceItem) items.get(pos);


        if (item.target == Activity_webview.class) {
            Intent intent = new Intent(context, item.target);
            Bundle b = new Bundle();
            b.putString("Title", item.title);
            b.putString("html", item.html);
            intent.putExtras(b);
            startActivity(intent);
        } else {
            // Table items pass their index so Activity_ttl can choose its database; other non-web
            // targets get no extras.
            if ((item.type == TYPE_CMOS) || (item.type == TYPE_TTL)) {
                Intent intent = new Intent(context, Activity_ttl.class);
                Bundle b = new Bundle();
                b.putString("Title", item.title);
                b.putInt("TableIndex", item.tableIndex);
                intent.putExtras(b);
                startActivity(intent);
            } else {
                startActivity(new Intent(context, item.target));
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resource);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setTitle(getString(R.string.RESOURCE));

        prepareItems();
        loadItems();

        ListView lv = findViewById(R.id.listView1);

        adapter = new ResourceAdapter(this, items);

        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


                onItemOpened(position);
            }
        });
    }

}
