package unnamed;

import android.view.View;

/**
 * Tapping a bookmark or history row opens its address; a search record is searched again.
 */
final class AddressViewHolder$1 implements View.OnClickListener {
    final AddressViewHolder holder;
    final HistorySearchResult data;

    AddressViewHolder$1(AddressViewHolder holder, HistorySearchResult data) {
        this.holder = holder;
        this.data = data;
    }

    @Override
    public final void onClick(View view) {
        if (holder.listener != null && data != null) {
            if (data.url != null) { holder.listener.onUrlClick(data.url); } else { holder.listener.onSuggestionClick(data.title); };
        }
    }
}
