/*
 * Builds a single-choice list of the names in CountryNames.entries, checks and scrolls to the row
 * whose code matches the stored country code ignoring case, and on a tap stores that row's code in
 * the shared AgreementStorage and finishes with RESULT_OK.
 */
package com.fantasy.guide.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import unnamed.AgreementStorage;
import unnamed.BundleSender;
import unnamed.ConsentUtils;
import unnamed.CountryNames;

/**
 * Lets the user pick the country the consent rules follow; the choice is stored as the country
 * code and the screen closes with RESULT_OK.
 */
public class CountrySettingActivity extends Activity implements AdapterView.OnItemClickListener {
    ListView listView;
    /**
     * Filled in the same order as the adapter's names, so a list position indexes the matching
     * entry here.
     */
    private final List<CountryNames.CountryEntry> entries = new ArrayList<CountryNames.CountryEntry>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called before the shared storage is read below.
        ConsentUtils.ensureInit(this);
        listView = new ListView(this);
        listView.setId(com.fantasy.guide.R.id.fantasy_country_list);
        String current = BundleSender.getInstance().storage.getCountryCode();
        List<String> names = new ArrayList<String>();
        // Stays -1 when no code is stored or none matches, leaving no row checked; if several
        // codes match, the last one wins.
        int selected = -1;
        for (CountryNames.CountryEntry entry : CountryNames.entries) {
            entries.add(entry);
            names.add(entry.name);
            if (current != null && entry.code.equalsIgnoreCase(current)) {
                selected = entries.size() - 1;
            }
        }
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(new ArrayAdapter<String>(this,
                android.R.layout.simple_list_item_single_choice, names));
        if (selected >= 0) {
            listView.setItemChecked(selected, true);
            listView.setSelection(selected);
        }
        listView.setOnItemClickListener(this);
        setContentView(listView);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        AgreementStorage storage = BundleSender.getInstance().storage;
        // The tapped position picks the entry built at the same index in onCreate.
        storage.setCountryCode(entries.get(position).code);
        setResult(RESULT_OK);
        finish();
    }
}
