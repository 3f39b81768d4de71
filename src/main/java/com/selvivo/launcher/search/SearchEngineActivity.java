/*
 * Lists the engines from SearchEngineBase by name in a single-choice list and checks the one whose
 * index is stored. A tap stores the tapped position and closes the screen, and the back icon
 * closes it without a change. The stored value is a list position, so it picks the same engine
 * only while the engine list keeps its order.
 */
package com.selvivo.launcher.search;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.selvivo.browser.R;
import com.selvivo.browser.app.ThemeBaseActivity;
import com.selvivo.browser.widgets.TitleBar;

import java.util.List;

import org.solrirel.searchprotocol.lib.SEInfo;

import unnamed.PrefUtils;
import unnamed.SearchEngineBase;

/**
 * Picks the search engine (SearchEngineBase.engines); the choice is stored
 * under "sp_key_search_engine_index", which SearchEngineHelper reads.
 */
public class SearchEngineActivity extends ThemeBaseActivity implements AdapterView.OnItemClickListener {
    static final String KEY_ENGINE_INDEX = "sp_key_search_engine_index";
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_engine);
        TitleBar titleBar = (TitleBar) findViewById(R.id.titelbar);
        titleBar.findViewById(R.id.back_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        List<SEInfo> engines = SearchEngineBase.engines(this);
        String[] names = new String[engines.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = engines.get(i).name;
        }
        listView = (ListView) findViewById(R.id.search_engine_list);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(new ArrayAdapter<String>(this,
                android.R.layout.simple_list_item_single_choice, names));
        // A stored index outside the list falls back to the first engine; for example, a stored 5
        // with three engines checks position 0.
        int index = PrefUtils.getInt(appContext, KEY_ENGINE_INDEX, 0);
        if (index < 0 || index >= names.length) {
            index = 0;
        }
        listView.setItemChecked(index, true);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position is also the index into engines, because names was filled in the same order.
        PrefUtils.putInt(appContext, KEY_ENGINE_INDEX, position);
        listView.setItemChecked(position, true);
        finish();
    }
}
