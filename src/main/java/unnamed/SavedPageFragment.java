/*
 * Shows saved pages read from the content provider as a list and lets the user open or delete
 * them. loadData refills the shared items list from a query ordered by saved_time, newest first,
 * and both the adapter and the click listener read that list by position. In edit mode a tap flips
 * a row's selected flag and reports the counts to the callback; outside edit mode a tap opens the
 * row's saved file path. deleteSelected removes each selected row and its file, then reloads and
 * tells the callback that the data and the count changed.
 */
package unnamed;

import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.selvivo.browser.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The saved-pages page: rows of DownloadProvider2's saved_page table (SavedPageContract), newest
 * first, under their title. Opening one hands its saved file to the browser; edit mode deletes the
 * selected rows with their files.
 */
public class SavedPageFragment extends EditableListFragment {
    /**
     * Filled only by loadData; positions in it match the list rows, so the adapter and the click
     * handler index it directly.
     */
    final List<SavedPage> items = new ArrayList<SavedPage>();
    /**
     * Shows the row checkboxes and makes taps toggle selection instead of opening a page.
     */
    boolean editMode;
    private final BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The provider row's _id, which deleteSelected also uses to delete that row.
            return items.get(position).id;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView != null ? convertView
                    : LayoutInflater.from(getActivity()).inflate(R.layout.item_bookmark_history, parent, false);
            SavedPage item = items.get(position);
            TextView title = (TextView) view.findViewById(R.id.item_title);
            title.setText(item.title);
            title.setTextColor(nightMode ? 0xff919ea9 : 0xff333333);
            ((TextView) view.findViewById(R.id.item_url)).setText(item.url);
            CheckBox check = (CheckBox) view.findViewById(R.id.item_check);
            check.setVisibility(editMode ? View.VISIBLE : View.GONE);
            check.setChecked(item.selected);
            return view;
        }
    };

    static class SavedPage {
        long id;
        String title;
        String url;
        String path;
        boolean selected;
    }

    @Override
    protected void bindList(ListView listView) {
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SavedPage item = items.get(position);
                BookmarkHistoryCallback callback = callback();
                if (editMode) {
                    item.selected = !item.selected;
                    adapter.notifyDataSetChanged();
                    if (callback != null) {
                        callback.onSelectedCountChanged(getSelectedCount());
                        // True once every row is selected: with 3 rows, tapping the third
                        // unselected one makes 3 == 3.
                        callback.onSelectAllChanged(getSelectedCount() == getItemCount());
                    }
                } else if (callback != null) {
                    // Opens the saved file's path, not the page's original url.
                    callback.openUrl(item.path);
                }
            }
        });
    }

    int getSelectedCount() {
        int count = 0;
        for (SavedPage item : items) {
            if (item.selected) {
                count++;
            }
        }
        return count;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void setSelectAll(boolean selectAll) {
        for (SavedPage item : items) {
            item.selected = selectAll;
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void loadData() {
        // When the fragment is detached from its activity, nothing is queried and items stay as
        // they were.
        if (getActivity() == null) {
            return;
        }
        // Cleared first so a reload replaces the list instead of appending to it; any selection is
        // lost because the rows become new objects.
        items.clear();
        Cursor cursor = getActivity().getContentResolver().query(SavedPageContract.CONTENT_URI,
                new String[]{"_id", "title", "name", "url", "path"}, null, null, "saved_time DESC");
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    SavedPage item = new SavedPage();
                    item.id = cursor.getLong(0);
                    // A null or empty title falls back to the name column: title "" with name
                    // "page" shows "page".
                    item.title = cursor.isNull(1) || cursor.getString(1).length() == 0 ? cursor.getString(2) : cursor.getString(1);
                    item.url = cursor.getString(3);
                    item.path = cursor.getString(4);
                    items.add(item);
                }
            } finally {
                // Runs in finally so the cursor is released even if reading a row throws.
                cursor.close();
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void deleteSelected() {
        for (SavedPage item : items) {
            if (item.selected) {
                getActivity().getContentResolver().delete(SavedPageContract.CONTENT_URI, "_id = ?",
                        new String[]{String.valueOf(item.id)});
                if (item.path != null) {
                    // The saved file is removed along with its row; a row without a path only
                    // loses its database entry.
                    new File(item.path).delete();
                }
            }
        }
        // Rebuilds items from the provider, so deleted rows vanish and every remaining row comes
        // back unselected.
        loadData();
        BookmarkHistoryCallback callback = callback();
        if (callback != null) {
            callback.onDataChanged();
            callback.onItemCountChanged();
        }
    }
}
