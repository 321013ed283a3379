/*
 * Shows the settings list, where tapping the first row opens the language screen and tapping any
 * other row does nothing. One PreferenceData is built in onCreate and feeds the list adapter. The
 * back key writes its locale value to storage before the screen closes. When the language screen
 * returns, this screen restarts from its own intent, so every view is built anew.
 */
package com.norritec.act_preferences;

import util.ScreenUtil;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.norritec.act_lang.Activity_lang;
import com.norritec.workshopforstm32.MyLangCompat;
import com.norritec.workshopforstm32.Myapp;
import com.norritec.workshopforstm32.R;

import prefadapter.PreferenceAdapter;
import settings.PrefHelper;

public class Activity_preferences extends MyLangCompat {
    Context context = this;
    /**
     * Request code that links the language screen's result to the restart in onActivityResult.
     */
    final int REQUEST_LANG = 1000;

    ListView listView;
    Myapp app;
    PreferenceAdapter adapter;
    PreferenceData prefData;

    public void initListView() {
        listView = findViewById(R.id.lv);
    }

    public void onListItemClick(int position) {
        if (position == 0) {
            openLanguageSettings();
            return;
        }
    }


    public void openLanguageSettings() {
        Intent intent = new Intent(context, Activity_lang.class);
        startActivityForResult(intent, REQUEST_LANG);
    }

    public void OnCheckBox_Click(View v) {
        // The checkbox's tag must hold a String key; a tag of any other type makes this cast
        // throw.
        String strTag = (String) v.getTag();

        PrefHelper.setChecked(strTag, 0);

    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the press of back is handled, not its release. Returning true consumes the event,
        // so the default back handling does not also run.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                prefData.saveLocale(context);
                finish();
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {

            case REQUEST_LANG:
                // Runs for any result code. Finishing and then starting the same intent rebuilds
                // the screen and its list.
                finish();
                startActivity(getIntent());
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preferences);
        // Screens under 7 inches are locked to portrait; larger ones may rotate.
        if (!(ScreenUtil.getScreenInches(this) >= 7.0))
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // The caller sees a cancelled result, since nothing here sets another.
        setResult(RESULT_CANCELED);

        app = (Myapp) context.getApplicationContext();

        initListView();
        setTitle(getString(R.string.preference));
        prefData = new PreferenceData(context);
        adapter = new PreferenceAdapter(context, prefData);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View itemClicked, int position, long id) {
                onListItemClick(position);
            }
        });
    }
}
