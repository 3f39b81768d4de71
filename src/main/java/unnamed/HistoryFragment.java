/*
 * Loads visited pages from the browser's content provider into a HistoryAdapter, puts a day header
 * before each new day, and handles opening, selecting and deleting pages. bindList creates the
 * adapter and click handlers. A tap opens the page, or toggles its selection in edit mode.
 * loadData rebuilds the whole item list from a fresh query. deleteSelected deletes each selected
 * row by id, reloads, then notifies the callback. Most methods return early or give zero until
 * bindList has created the adapter.
 */
package unnamed;

import android.database.Cursor;
import android.net.Uri;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.selvivo.browser.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The history page: pages visited (bookmarks table rows with bookmark = 0), newest first, under a
 * header for each day. A long press deletes one page; edit mode deletes the selected ones.
 */
public class HistoryFragment extends EditableListFragment {
    /**
     * Every query and delete in this fragment goes through this one URI; single rows are deleted
     * by their _id.
     */
    static final Uri BOOKMARKS_URI = Uri.parse("content://com.su.per.speed.browser.provider.Browser/bookmarks");

    /**
     * Null until bindList runs, so most methods check it before touching items.
     */
    public HistoryAdapter adapter;

    @Override
    protected void bindList(ListView listView) {
        adapter = new HistoryAdapter(getActivity());
        adapter.viewMode = viewMode;
        adapter.nightMode = nightMode;
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                HistoryItem item = adapter.getHistoryItem(position);
                // Only page rows (type 3) react; day headers (type 4) and positions without an
                // item are ignored.
                if (item == null || item.type != 3) {
                    return;
                }
                if (adapter.editMode) {
                    item.selected = !item.selected;
                    adapter.notifyDataSetChanged();
                    // After a toggle the callback gets the new count and whether every page is
                    // selected, e.g. 3 of 3 selected reports select-all true.
                    BookmarkHistoryCallback callback = callback();
                    if (callback != null) {
                        callback.onSelectedCountChanged(getSelectedCount());
                        callback.onSelectAllChanged(getSelectedCount() == getItemCount());
                    }
                } else if (callback() != null) {
                    callback().openUrl(item.url);
                }
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                final HistoryItem item = adapter.getHistoryItem(position);
                // Returning false leaves the long press unconsumed in edit mode and on headers.
                if (adapter.editMode || item == null || item.type != 3) {
                    return false;
                }
                View menu = LayoutInflater.from(getActivity()).inflate(R.layout.popup_item_menu, null);
                // The edit entry is hidden, so history's popup offers delete only.
                menu.findViewById(R.id.menu_edit).setVisibility(View.GONE);
                // Kept on the adapter so the delete handler below can dismiss it.
                adapter.menuPopup = new PopupWindow(menu, ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, true);
                menu.findViewById(R.id.menu_delete).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        adapter.menuPopup.dismiss();
                        // A single delete reuses the bulk path: mark this page, then
                        // deleteSelected removes it and reloads.
                        item.selected = true;
                        deleteSelected();
                    }
                });
                adapter.menuPopup.showAsDropDown(view);
                return true;
            }
        });
    }

    /**
     * Counts selected pages only. It has no null check, so it relies on being called from the
     * click handler, after bindList has set the adapter.
     */
    int getSelectedCount() {
        int count = 0;
        for (HistoryItem item : adapter.items) {
            if (item.type == 3 && item.selected) {
                count++;
            }
        }
        return count;
    }

    @Override
    public int getItemCount() {
        // Day headers are excluded, so this is the number of pages, or 0 before the adapter
        // exists.
        int count = 0;
        if (adapter != null) {
            for (HistoryItem item : adapter.items) {
                if (item.type == 3) {
                    count++;
                }
            }
        }
        return count;
    }

    @Override
    public void setSelectAll(boolean selectAll) {
        if (adapter != null) {
            for (HistoryItem item : adapter.items) {
                // Headers are always left unselected, so select-all marks pages only.
                item.selected = selectAll && item.type == 3;
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void loadData() {
        if (adapter == null) {
            return;
        }
        // A fresh list is built, so each reload drops all earlier selections.
        List<HistoryItem> items = new ArrayList<HistoryItem>();
        Cursor cursor = null;
        try {
            // History rows only, newest first, with id, title, url and date in columns 0 to 3.
            cursor = getActivity().getContentResolver().query(BOOKMARKS_URI,
                    new String[]{"_id", "title", "url", "date"}, "bookmark = ?", new String[]{"0"}, "date DESC");
            String day = null;
            while (cursor != null && cursor.moveToNext()) {
                HistoryItem item = new HistoryItem(cursor.getString(1), 3);
                item.id = cursor.getLong(0);
                item.url = cursor.getString(2);
                item.date = cursor.getLong(3);
                // Pages without a title show their url instead.
                if (item.text == null || item.text.length() == 0) {
                    item.text = item.url;
                }
                // Rows arrive newest first, so a header is added each time the formatted day
                // changes, e.g. two visits today then one yesterday give header, page, page,
                // header, page.
                String itemDay = DateFormat.getDateFormat(getActivity()).format(item.date);
                if (!itemDay.equals(day)) {
                    day = itemDay;
                    items.add(new HistoryItem(day, 4));
                }
                items.add(item);
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Rows read before any failure in the query loop are still shown.
        adapter.setItems(items);
        BookmarkHistoryCallback callback = callback();
        // An empty list means no pages and no headers, which the callback hears as empty history.
        if (items.isEmpty() && callback != null) {
            callback.onHistoryEmpty();
        }
    }

    @Override
    public void setEditMode(boolean editMode) {
        if (adapter != null) {
            // Switching mode only redraws; selections are kept.
            adapter.editMode = editMode;
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void deleteSelected() {
        if (adapter == null) {
            return;
        }
        // One provider delete per selected page, by its row id.
        for (HistoryItem item : adapter.items) {
            if (item.type == 3 && item.selected) {
                getActivity().getContentResolver().delete(BOOKMARKS_URI, "_id = ?",
                        new String[]{String.valueOf(item.id)});
            }
        }
        // The reload removes deleted rows and clears selections before the callback hears of the
        // change.
        loadData();
        BookmarkHistoryCallback callback = callback();
        if (callback != null) {
            callback.onDataChanged();
            callback.onItemCountChanged();
        }
    }
}
