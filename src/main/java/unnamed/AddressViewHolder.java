/*
 * Binds one suggestion-list row and routes its taps. The constructor looks up the row's views once
 * by id and keeps the SuggestionListener. Each nested click listener pairs the holder with one
 * HistorySearchResult and reads the holder's listener only when tapped, so it calls whichever
 * listener the holder carries at that moment. A row with a url acts on the url; a row without one
 * falls back to its title.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvivo.browser.R;
import com.selvivo.browser.suggestion.views.NewSearchSuggestionView;

/**
 * A bookmark, history or search record row: icon, title, address, divider and the fill arrow.
 */
public final class AddressViewHolder extends RecyclerView.ViewHolder {
    View container;
    ImageView iconImage;
    TextView titleText;
    TextView subtitleText;
    View divider;
    ImageView actionButton;
    /**
     * When null, every tap on this row does nothing, because both click listeners check it before
     * acting.
     */
    NewSearchSuggestionView.SuggestionListener listener;

    public AddressViewHolder(View itemView, NewSearchSuggestionView.SuggestionListener lst) {
        super(itemView);
        container = itemView.findViewById(R.id.suggest_item_container);
        iconImage = (ImageView) itemView.findViewById(R.id.suggest_item_icon);
        titleText = (TextView) itemView.findViewById(R.id.suggest_item_title);
        subtitleText = (TextView) itemView.findViewById(R.id.suggest_item_subtitle);
        divider = itemView.findViewById(R.id.suggest_text_divider);
        actionButton = (ImageView) itemView.findViewById(R.id.suggest_item_action);
        listener = lst;
    }

    /**
     * Tapping a bookmark or history row opens its address; a search record is searched again.
     */
    static final class AddressClickListener implements View.OnClickListener {
        final AddressViewHolder holder;
        final HistorySearchResult data;

        AddressClickListener(AddressViewHolder holder, HistorySearchResult data) {
            this.holder = holder;
            this.data = data;
        }

        @Override
        public final void onClick(View view) {
            if (holder.listener != null && data != null) {
                // A null url marks a search record, so its title is sent back as a suggestion. For
                // example, url "a.com" opens that address, while url null with title "cats" runs a
                // search for "cats".
                if (data.url != null) { holder.listener.onUrlClick(data.url); } else { holder.listener.onSuggestionClick(data.title); };
            }
        }
    }

    /**
     * The arrow puts the row into the address bar to edit it.
     */
    static final class AddressFillListener implements View.OnClickListener {
        final AddressViewHolder holder;
        final HistorySearchResult data;

        AddressFillListener(AddressViewHolder holder, HistorySearchResult data) {
            this.holder = holder;
            this.data = data;
        }

        @Override
        public final void onClick(View view) {
            if (holder.listener != null && data != null) {
                // This makes the same url-or-title choice as a tap, but the text goes into the
                // address bar for editing instead of being opened.
                holder.listener.onFillText(data.url != null ? data.url : data.title);
            }
        }
    }
}
