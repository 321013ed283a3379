/*
 * Lists two graphical LCD tools, the charset tool and the string tool, as free entries. A tap
 * starts the tapped tool's activity. It passes along the IAPData this screen received, unchanged,
 * and that value is null when no extras came in.
 */
package com.norritec.act_toolbox.glcd;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.norritec.act_toolbox.ToolItemData;
import com.norritec.act_toolbox.ToolListAdapter;
import com.norritec.act_toolbox.glcd.chartool.Activity_charset2;
import com.norritec.act_toolbox.glcd.chartool.Activity_font2bmp;
import com.norritec.project.IAPData;
import com.norritec.workshopforstm32.MyLangCompat;
import com.norritec.workshopforstm32.R;

import java.util.ArrayList;

/**
 * The graphical LCD tools. Each tool gets the IAPData this screen was started with, so it knows
 * whether the LCD tool is bought.
 */
public class Activity_lcdtool extends MyLangCompat {
    /**
     * Kept so that the anonymous click listener below can use the activity as a Context.
     */
    Context context = this;
    ListView listView;
    IAPData iapData;
    ArrayList<ToolItemData> toolItems = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_toolbox);
        setTitle(R.string.Graphical_lcd_tool);
        Bundle b = getIntent().getExtras();
        if (b != null) {
            // Left null when the intent carries no extras; it is then passed on as null.
            iapData = b.getParcelable("IAPData");
        }
        // The type argument equals the row position, and a null IAPData makes ToolItemData mark
        // the tool as free (inApp false).
        toolItems.add(new ToolItemData(0, R.drawable.icon_lcdtool, getString(R.string.Charset_tool), null, Activity_charset2.class));
        toolItems.add(new ToolItemData(1, R.drawable.icon_lcdtool, getString(R.string.String_tool), null, Activity_font2bmp.class));

        listView = findViewById(R.id.lv);
        listView.setAdapter(new ToolListAdapter(context, toolItems));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                // A null IAPData may be put here; the started tool then reads null for this key.
                bundle.putParcelable("IAPData", iapData);
                Intent intent = new Intent(context, toolItems.get(position).activityClass);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }
}
