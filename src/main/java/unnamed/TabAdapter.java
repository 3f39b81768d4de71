/*
 * Binds the tab list as RecyclerView cards and picks the view type from whether an entry is null.
 * Every action goes to TabAdapterListener: clicks and closes go out as positions, and the listener
 * supplies item padding, the active tab's live picture and the ad preview. pendingInsertPosition
 * and previewShown are plain fields the owner sets; only the preview toggles refresh the slot
 * themselves.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvivo.browser.R;

import java.util.List;

/**
 * Cards of the tab manager: one card per tab with its title and picture, and a close button. A
 * null entry in the list is the ad slot; it shows the ad preview only while that is switched on.
 */
public final class TabAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * These are the view types returned by getItemViewType; TYPE_AD also picks the slot layout and
     * holder.
     */
    private static final int TYPE_TAB = 0;
    private static final int TYPE_AD = 1;

    /**
     * The listener may be null, so each use of it in this class checks it first.
     */
    public interface TabAdapterListener {
        void onItemClick(int pos);

        void onItemClose(View view, int position);

        Bitmap getTabBitmap(boolean incognito);

        Bitmap getErrorPageBitmap();

        boolean isScreenReady();

        TabPreview getTabPreview();

        int getOrientation();

        void updateItemPadding(int pos, View v);
    }

    private final Activity activity;
    private final List<OnUrlClick> tabs;
    private final boolean incognito;
    private final TabAdapterListener listener;
    /** Position of the slot the ad goes into; -1 for none. */
    public int pendingInsertPosition = -1;
    /**
     * Whether the ad slot shows its content; resetAd sets it back to false.
     */
    public boolean previewShown = false;

    public TabAdapter(Activity activity, List<OnUrlClick> tabs, boolean incognito, TabAdapterListener listener) {
        this.activity = activity;
        this.tabs = tabs;
        this.incognito = incognito;
        this.listener = listener;
    }

    public void setPendingInsertPosition(int position) {
        pendingInsertPosition = position;
    }

    public void setAdPosition(int position) {
        setPendingInsertPosition(position);
    }

    public void resetAd() {
        // This only clears the fields and requests no rebind, so a visible slot keeps its state
        // until its next bind.
        pendingInsertPosition = -1;
        previewShown = false;
    }

    public void showPendingPreview() {
        // The guard skips a rebind when the flag already has the wanted value.
        if (!previewShown) {
            previewShown = true;
            notifyAdSlot();
        }
    }

    public void hidePendingPreview() {
        if (previewShown) {
            previewShown = false;
            notifyAdSlot();
        }
    }

    private void notifyAdSlot() {
        // Only the first null entry is refreshed; with no null in the list nothing happens.
        int slot = tabs.indexOf(null);
        if (slot >= 0) {
            notifyItemChanged(slot);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return tabs == null ? 0 : tabs.size();
    }

    @Override
    public int getItemViewType(int position) {
        return tabs.get(position) == null ? TYPE_AD : TYPE_TAB;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        View itemView = inflater.inflate(viewType == TYPE_AD ? R.layout.item_tab_ad_slot : R.layout.item_tab_card,
                parent, false);
        // the card (the item's only child) takes the width the main view worked out for cards
        if (UiDimens.cardWidth > 0) {
            // This runs only once the width is known (above 0); otherwise the layout's own width
            // stays.
            View card = ((ViewGroup) itemView).getChildAt(0);
            ViewGroup.LayoutParams lp = card.getLayoutParams();
            lp.width = UiDimens.cardWidth;
            card.setLayoutParams(lp);
        }
        if (viewType == TYPE_AD) {
            return new AdSlotViewHolder(itemView);
        }
        return new TabViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (listener != null) {
            // Padding is set first and for both types, so the ad slot lines up with the cards.
            listener.updateItemPadding(position, holder.itemView);
        }
        if (holder instanceof AdSlotViewHolder) {
            // The slot content needs both the flag and a preview from the listener. INVISIBLE
            // rather than GONE keeps the slot's size.
            boolean show = previewShown && listener != null && listener.getTabPreview() != null;
            ((AdSlotViewHolder) holder).content.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
            return;
        }
        TabViewHolder tabHolder = (TabViewHolder) holder;
        OnUrlClick tab = tabs.get(position);
        String title = tab.getTitle();
        // An empty title falls back to the URL, and if the URL is empty too, to the untitled
        // string.
        if (TextUtils.isEmpty(title)) {
            title = tab.getUrl();
        }
        if (TextUtils.isEmpty(title)) {
            title = activity.getString(R.string.tab_card_untitled);
        }
        tabHolder.titleView.setText(title);
        Bitmap picture = null;
        // Only the active tab asks the listener for a fresh picture. Other tabs, or a null answer,
        // use the tab's stored snapshot, and with neither, the placeholder matching this adapter's
        // incognito flag shows.
        if (listener != null && tab.isActive()) {
            picture = listener.getTabBitmap(incognito);
        }
        if (picture == null) {
            picture = tab.getSnapshot();
        }
        if (picture != null) {
            tabHolder.thumbnailView.setImageBitmap(picture);
        } else {
            tabHolder.thumbnailView.setImageResource(incognito
                    ? R.drawable.tab_card_incognito_placeholder : R.drawable.tab_card_placeholder);
        }
        // Selection marks the active tab's card.
        tabHolder.itemView.setSelected(tab.isActive());
    }

    public final class TabViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final TextView titleView;
        final ImageView thumbnailView;
        final ImageView closeView;

        TabViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tab_card_title);
            thumbnailView = (ImageView) itemView.findViewById(R.id.tab_card_thumbnail);
            closeView = (ImageView) itemView.findViewById(R.id.tab_card_close);
            itemView.setOnClickListener(this);
            closeView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // NO_POSITION occurs while the item is being removed or not yet laid out, and such
            // clicks are ignored.
            if (position == RecyclerView.NO_POSITION || listener == null) {
                return;
            }
            // The close button and the whole card share this handler and are told apart by the
            // clicked view.
            if (v == closeView) {
                listener.onItemClose(itemView, position);
            } else {
                listener.onItemClick(position);
            }
        }
    }

    static final class AdSlotViewHolder extends RecyclerView.ViewHolder {
        final View content;

        AdSlotViewHolder(View itemView) {
            super(itemView);
            content = itemView.findViewById(R.id.tab_ad_slot_content);
        }
    }
}
