/*
 * Lets the user browse folders on external storage and pick one as the download folder. onCreate
 * starts in the saved folder if it still is a directory, and in the storage root otherwise.
 * showFolder fills entries, the list that backs the adapter, with an optional ".." and the visible
 * subfolders. A tap on an entry calls showFolder again. The select button stores the current
 * folder under ListParser.KEY_DOWNLOAD_PATH, but only when the folder can be written.
 */
package com.selvivo.browser.download_v2.location;

import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.selvivo.browser.R;
import com.selvivo.browser.app.ThemeBaseActivity;
import com.selvivo.browser.widgets.TitleBar;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.ListParser;
import unnamed.PrefUtils;

/**
 * Chooses the download folder: walks the folders of the external storage and stores the chosen
 * one (ListParser.KEY_DOWNLOAD_PATH, read by ListParser.getSavedPath).
 */
public class FileExplorerActivity extends ThemeBaseActivity
        implements AdapterView.OnItemClickListener, View.OnClickListener {
    /**
     * Label of the entry that moves up one level; it is told apart from real folder names by
     * equality with this string.
     */
    private static final String PARENT = "..";

    private File root;
    /**
     * The folder on display; onItemClick resolves names against it and the select button saves it.
     */
    private File current;
    private TextView pathView;
    private ArrayAdapter<String> adapter;
    /**
     * The same list object backs the adapter, so showFolder changes it in place and then notifies
     * the adapter.
     */
    private final List<String> entries = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_explorer);
        TitleBar titleBar = (TitleBar) findViewById(R.id.titelbar);
        titleBar.findViewById(R.id.back_icon).setOnClickListener(this);
        pathView = (TextView) findViewById(R.id.file_explorer_path);
        ListView listView = (ListView) findViewById(R.id.file_explorer_list);
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, entries);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        findViewById(R.id.file_explorer_select).setOnClickListener(this);

        root = Environment.getExternalStorageDirectory();
        File saved = new File(ListParser.getSavedPath(appContext));
        // A saved path that no longer exists, or is not a directory, falls back to the storage
        // root.
        showFolder(saved.isDirectory() ? saved : root);
    }

    private void showFolder(File folder) {
        current = folder;
        pathView.setText(folder.getPath());
        entries.clear();
        // ".." is left out at the storage root and at a folder with no parent, so browsing cannot
        // climb above the root from the root itself.
        if (!folder.equals(root) && folder.getParentFile() != null) {
            entries.add(PARENT);
        }
        File[] files = folder.listFiles();
        // listFiles returns null for a folder that cannot be read; the list then holds only "..",
        // if that entry applies.
        if (files != null) {
            List<String> names = new ArrayList<String>();
            for (File f : files) {
                // Only visible directories are listed, because the user is choosing a folder, not
                // a file.
                if (f.isDirectory() && !f.isHidden()) {
                    names.add(f.getName());
                }
            }
            String[] sorted = names.toArray(new String[names.size()]);
            // Sorting ignores case, so "apps" sorts before "Books".
            Arrays.sort(sorted, String.CASE_INSENSITIVE_ORDER);
            entries.addAll(Arrays.asList(sorted));
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions follow entries exactly, including the ".." entry at index 0 when it is shown.
        String name = entries.get(position);
        if (PARENT.equals(name)) {
            showFolder(current.getParentFile());
        } else {
            showFolder(new File(current, name));
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back_icon) {
            finish();
        } else if (id == R.id.file_explorer_select) {
            // A folder that cannot be written is refused with a toast, and the screen stays open.
            if (!current.canWrite()) {
                Toast.makeText(this, R.string.file_explorer_not_writable, Toast.LENGTH_SHORT).show();
                return;
            }
            PrefUtils.putString(appContext, ListParser.KEY_DOWNLOAD_PATH, current.getPath());
            finish();
        }
    }
}
