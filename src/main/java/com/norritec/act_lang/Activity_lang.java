/*
 * Shows the language names as a single-choice list with the stored choice checked. Tapping a row
 * saves its position as the new language index and finishes with RESULT_OK, leaving it to the
 * caller to apply the change.
 */
package com.norritec.act_lang;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.norritec.workshopforstm32.MyLangCompat;
import com.norritec.workshopforstm32.R;

/**
 * Lists the languages; a tap stores the choice and returns to the caller.
 */
public class Activity_lang extends MyLangCompat {
    ListView listView;
    LangPrefData langPref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preferences);
        setTitle(getString(R.string.language));

        langPref = new LangPrefData(this);
        listView = findViewById(R.id.lv);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_single_choice,
                LanguageHelper.getLanguageNames(this)));
        // The list order matches LanguageHelper's indices, so the stored index is also the row to
        // check.
        listView.setItemChecked(langPref.getIndex(), true);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View itemClicked, int position, long id) {
                // Saved before finishing, so the caller finds the new index already stored.
                langPref.saveIndex(Activity_lang.this, position);
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}
