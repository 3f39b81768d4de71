/*
 * Holds the site grid's entries and draws each one as a tile with the first letter of its title or
 * address, plus its name. A tap opens the site's link through the controller. Data changes are
 * deferred: setData only marks the list changed, and the grid redraws when refreshLayout runs or
 * when notifyDataSetChanged is called directly, which clears the mark.
 */
package org.solrirel.litebrowser.homepage;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.su.per.speed.browser.R;

import java.util.ArrayList;
import java.util.List;

import org.solrirel.litebrowser.main.MainController;

import unnamed.TopSiteItem;

/**
 * The old home page's site grid: a letter tile and the name of each site; a tap opens it through
 * the controller.
 */
public class TopSitesAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
    private final Context context;
    private final List<TopSiteItem> items = new ArrayList<TopSiteItem>();
    private MainController controller;
    /**
     * True while sites were added or replaced but the grid has not been told; notifyDataSetChanged
     * resets it.
     */
    private boolean changed;

    public TopSitesAdapter(Context context) {
        this.context = context;
    }

    /**
     * Puts sites in at index position; replace drops the sites shown before.
     */
    public void setData(List<TopSiteItem> sites, boolean replace, int position) {
        if (replace) {
            items.clear();
        }
        // The index is clamped to 0..size, so with 4 sites position 9 appends at 4 and -1 inserts
        // at 0; a null sites list throws here.
        items.addAll(Math.max(0, Math.min(position, items.size())), sites);
        changed = true;
    }

    public void setController(MainController controller) {
        this.controller = controller;
    }

    /**
     * After a layout pass: sites handed in but not yet shown are shown.
     */
    public void refreshLayout() {
        // Skips the redraw when nothing changed since the last notify.
        if (changed) {
            notifyDataSetChanged();
        }
    }

    @Override
    public void notifyDataSetChanged() {
        // Clearing the mark here also covers callers that notify directly, so a later
        // refreshLayout does not redraw a second time.
        changed = false;
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public TopSiteItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.lite_topsite_item, parent, false);
        }
        TopSiteItem item = items.get(position);
        // The title falls back to the address, and the tile shows its first character upper-cased,
        // so "wiki" gives "W"; the tile is blank when both are empty.
        String title = TextUtils.isEmpty(item.title) ? item.url : item.title;
        ((TextView) convertView.findViewById(R.id.topsite_icon))
                .setText(TextUtils.isEmpty(title) ? "" : title.substring(0, 1).toUpperCase());
        ((TextView) convertView.findViewById(R.id.topsite_title)).setText(title);
        return convertView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Does nothing until a controller is set; the size check guards against a position past
        // the end of the list.
        if (controller != null && position < items.size()) {
            controller.openUrl(items.get(position).url);
        }
    }
}
