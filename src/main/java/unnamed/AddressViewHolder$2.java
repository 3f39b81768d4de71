package unnamed;

import android.view.View;

/**
 * The arrow puts the row into the address bar to edit it.
 */
final class AddressViewHolder$2 implements View.OnClickListener {
    final AddressViewHolder holder;
    final HistorySearchResult data;

    AddressViewHolder$2(AddressViewHolder holder, HistorySearchResult data) {
        this.holder = holder;
        this.data = data;
    }

    @Override
    public final void onClick(View view) {
        if (holder.listener != null && data != null) {
            holder.listener.onFillText(data.url != null ? data.url : data.title);
        }
    }
}
