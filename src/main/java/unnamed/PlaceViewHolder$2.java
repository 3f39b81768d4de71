package unnamed;

import android.view.View;

/**
 * Tapping a place opens its page.
 */
final class PlaceViewHolder$2 implements View.OnClickListener {
    final PlaceViewHolder holder;
    final SuggestionResult.Entry data;

    PlaceViewHolder$2(PlaceViewHolder holder, SuggestionResult.Entry data) {
        this.holder = holder;
        this.data = data;
    }

    @Override
    public final void onClick(View view) {
        if (holder.listener != null && data != null) {
            holder.listener.onUrlClick(data.url);
        }
    }
}
