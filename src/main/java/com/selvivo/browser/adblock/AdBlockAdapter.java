/*
 * Feeds a RecyclerView with a fixed switch row, a fixed total-count row, then one row per website
 * read from a content provider. loadSites fills sites from the provider sorted by count, highest
 * first. reload re-reads before redrawing, while refresh only redraws. Positions map to rows by
 * offset: 0 is the switch, 1 the count, and every later position p shows sites.get(p - 2).
 */
package com.selvivo.browser.adblock;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.selvivo.browser.R;
import com.selvivo.browser.widgets.SuperBrowserPreference;

import java.util.ArrayList;
import java.util.List;

import unnamed.PasswordManager;
import unnamed.PrefUtils;

/**
 * The ad-block settings list: the on/off switch, the number of ads blocked, then the blocked count
 * of each website (DownloadProvider2's website_ads_info).
 */
public class AdBlockAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Package-visible so AdBlockManager deletes and updates the same records this list reads.
     */
    static final Uri WEBSITE_ADS_URI =
            Uri.parse("content://com.su.per.speed.browser.provider.download2/website_ads_info");

    private static final int TYPE_SWITCH = 0;
    private static final int TYPE_COUNT = 1;
    private static final int TYPE_SITE = 2;

    private final Context context;
    private final OnAdBlockStateListener listener;
    /**
     * Each entry is {host, count as text}, in the order the provider returned them.
     */
    private final List<String[]> sites = new ArrayList<String[]>();

    public AdBlockAdapter(Context context, OnAdBlockStateListener listener) {
        this.context = context;
        this.listener = listener;
        loadSites();
    }

    private void loadSites() {
        // Cleared first so a reload never appends to old rows.
        sites.clear();
        Cursor c = null;
        // A failed or missing provider leaves sites with whatever rows were read before the
        // failure, possibly none; the switch and count rows still show.
        try {
            c = context.getContentResolver().query(WEBSITE_ADS_URI,
                    new String[]{"website_url_host", "ads_count"}, null, null, "ads_count DESC");
            if (c != null) {
                while (c.moveToNext()) {
                    sites.add(new String[]{c.getString(0), String.valueOf(c.getInt(1))});
                }
            }
        } catch (Exception e) {
            // provider not available
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    /** Reads the records again (after they were cleared). */
    public void reload() {
        loadSites();
        notifyDataSetChanged();
    }

    /** Redraws the rows (after the switch changed). */
    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_SWITCH;
        }
        // For example, with three websites getItemCount is 5, and position 4 binds sites.get(2),
        // the third website.
        return position == 1 ? TYPE_COUNT : TYPE_SITE;
    }

    @Override
    public int getItemCount() {
        return 2 + sites.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == TYPE_SWITCH) {
            SuperBrowserPreference pref = (SuperBrowserPreference) View.inflate(context,
                    R.layout.ad_block_switch_item, null);
            view = pref;
        } else {
            TextView text = new TextView(context);
            // 16dp converted to pixels, used in full at the sides and halved at top and bottom.
            int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                    context.getResources().getDisplayMetrics());
            text.setPadding(pad, pad / 2, pad, pad / 2);
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, viewType == TYPE_COUNT ? 15 : 14);
            view = text;
        }
        // The views have no parent when created, so full-width, wrap-height params are given here
        // for the RecyclerView.
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // ViewHolder is abstract, so an empty anonymous subclass is created.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        if (type == TYPE_SWITCH) {
            final SuperBrowserPreference pref = (SuperBrowserPreference) holder.itemView;
            // The listener is removed before setChecked, so restoring the stored state on bind
            // neither writes it back nor notifies the listener.
            pref.setOnCheckedChangeListener(null);
            pref.setChecked(PasswordManager.getInstance(context).getAdBlockEnabled());
            pref.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    PasswordManager.getInstance(context).setAdBlockEnabled(isChecked);
                    if (listener != null) {
                        listener.onStateChanged(isChecked);
                    }
                }
            });
            pref.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A click anywhere on the row flips the switch, which goes through the change
                    // listener above and so is stored.
                    pref.setChecked(!pref.isChecked());
                }
            });
        } else if (type == TYPE_COUNT) {
            // The total comes from preferences, not from the website rows, so it can differ from
            // their sum; AdBlockManager counts a block with no page host only in the total.
            int count = PrefUtils.getInt(context, "sp_key_blocked_ad_count", 0);
            ((TextView) holder.itemView).setText(String.format(
                    context.getString(R.string.setting_blocked_summery), count));
        } else {
            // Offset by the two fixed rows; the row shows host and count separated by two spaces.
            String[] site = sites.get(position - 2);
            ((TextView) holder.itemView).setText(site[0] + "  " + site[1]);
        }
    }
}
