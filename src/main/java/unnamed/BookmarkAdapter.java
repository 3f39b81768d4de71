/*
 * Lists the bookmark rows of the browser's provider and acts on them. load reads the rows, newest
 * first, into items, and the views, selection counts and deletes all index that list by position.
 * Outside edit mode a tap asks the callback to open the address and a long press opens a menu to
 * edit or delete one row; in edit mode a tap toggles the row's check and reports the new counts.
 * Every delete reloads the list and tells the callback.
 */
package unnamed;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selvivo.browser.R;
import com.selvivo.browser.app.SuperBrowserApplication;
import com.selvivo.browser.bookmark.EditActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The bookmarks (rows of BrowserProvider's bookmarks table with bookmark = 1), newest first. A tap
 * opens one, or in edit mode selects it; a long press offers edit (EditActivity, request 4098) and
 * delete.
 */
public class BookmarkAdapter extends BaseAdapter {
    /**
     * Also used by BookmarkFragment to insert imported rows and to check for addresses already
     * bookmarked.
     */
    static final Uri BOOKMARKS_URI = Uri.parse("content://com.su.per.speed.browser.provider.Browser/bookmarks");

    /**
     * Records the row whose edit screen was started from the menu; -1 until one is.
     */
    public int editPosition = -1;
    public PopupWindow menuPopup;
    public int viewMode;
    public boolean editMode;
    public boolean nightMode;
    public BookmarkHistoryCallback callback;
    /**
     * Filled only by load; positions used by getView, getItemId and delete index into this list.
     */
    final List<BookmarkItem> items = new ArrayList<BookmarkItem>();
    private final Activity activity;

    public BookmarkAdapter(Activity activity) {
        this.activity = activity;
    }

    public void load() {
        items.clear();
        Cursor cursor = null;
        try {
            // Only rows with bookmark = 1 are read, newest created first.
            cursor = activity.getContentResolver().query(BOOKMARKS_URI, new String[]{"_id", "title", "url"},
                    "bookmark = ?", new String[]{"1"}, "created DESC");
            while (cursor != null && cursor.moveToNext()) {
                BookmarkItem item = new BookmarkItem();
                item.id = cursor.getLong(0);
                item.name = cursor.getString(1);
                item.url = cursor.getString(2);
                items.add(item);
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Listeners are told even when the query failed, in which case the list holds whatever was
        // read before the failure.
        notifyDataSetChanged();
    }

    public BookmarkItem getBookmark(int position) {
        // An out-of-range position yields null rather than an exception.
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    public static void updateBookmark(long id, String name, String url) {
        ContentValues values = new ContentValues();
        values.put("title", name);
        values.put("url", url);
        // Static and using the application context, so it can be called without an adapter; the
        // row is found by its _id.
        Context context = SuperBrowserApplication.appContext;
        context.getContentResolver().update(BOOKMARKS_URI, values, "_id = ?", new String[]{String.valueOf(id)});
    }

    public int getSelectedCount() {
        int count = 0;
        for (BookmarkItem item : items) {
            if (item.selected) {
                count++;
            }
        }
        return count;
    }

    public void setSelectAll(boolean selectAll) {
        for (BookmarkItem item : items) {
            item.selected = selectAll;
        }
        notifyDataSetChanged();
    }

    /** Deletes the selected bookmarks, or the one at position when position >= 0. */
    public void delete(int position) {
        for (int i = 0; i < items.size(); i++) {
            // A position of 0 or more deletes only that row, whatever is selected; -1 deletes
            // every selected row. For example, delete(2) removes the third row, and delete(-1)
            // with rows 0 and 4 checked removes those two.
            if (position >= 0 ? i == position : items.get(i).selected) {
                activity.getContentResolver().delete(BOOKMARKS_URI, "_id = ?",
                        new String[]{String.valueOf(items.get(i).id)});
            }
        }
        // Reloading after the deletes makes positions match the table again before the callback
        // reports the changes.
        load();
        if (callback != null) {
            callback.onDataChanged();
            callback.onItemCountChanged();
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return getBookmark(position);
    }

    @Override
    public long getItemId(int position) {
        // Returns the row's _id; unlike getItem, an out-of-range position throws here.
        return items.get(position).id;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled row view is filled again instead of a new one being inflated.
        View view = convertView != null ? convertView
                : LayoutInflater.from(activity).inflate(R.layout.item_bookmark_history, parent, false);
        final BookmarkItem item = items.get(position);
        ((TextView) view.findViewById(R.id.item_title)).setText(item.name);
        ((TextView) view.findViewById(R.id.item_url)).setText(item.url);
        CheckBox check = (CheckBox) view.findViewById(R.id.item_check);
        // The check box shows only in edit mode and mirrors the item's selected flag.
        check.setVisibility(editMode ? View.VISIBLE : View.GONE);
        check.setChecked(item.selected);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editMode) {
                    item.selected = !item.selected;
                    notifyDataSetChanged();
                    if (callback != null) {
                        callback.onSelectedCountChanged(getSelectedCount());
                        // Select-all is reported as on only when every row is selected.
                        callback.onSelectAllChanged(getSelectedCount() == items.size());
                    }
                } else if (callback != null) {
                    callback.openUrl(item.url);
                }
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (editMode) {
                    // In edit mode the long press is not consumed and no menu opens.
                    return false;
                }
                showMenu(v, position);
                return true;
            }
        });
        return view;
    }

    void showMenu(View anchor, final int position) {
        View menu = LayoutInflater.from(activity).inflate(R.layout.popup_item_menu, null);
        // The focusable popup takes touches, so touching outside it dismisses it.
        menuPopup = new PopupWindow(menu, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        menu.findViewById(R.id.menu_edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuPopup.dismiss();
                // The row is recorded before the edit screen starts, and the item's current name
                // and address go with it.
                editPosition = position;
                BookmarkItem item = items.get(position);
                Intent intent = new Intent(activity, EditActivity.class);
                intent.putExtra("com.selvivo.browser.EDIT.name", item.name);
                intent.putExtra("com.selvivo.browser.EDIT.url", item.url);
                activity.startActivityForResult(intent, 4098);
            }
        });
        menu.findViewById(R.id.menu_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuPopup.dismiss();
                // Deletes just this row, not the checked ones.
                delete(position);
            }
        });
        menuPopup.showAsDropDown(anchor);
    }
}
