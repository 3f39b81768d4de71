package unnamed;

import android.text.TextUtils;
import android.view.View;

/**
 * Click handler for a text row. It forwards the text captured at bind time, not whatever the row
 * shows at click time.
 */
final class SuggestTextViewHolder$1 implements View.OnClickListener {
    final SuggestTextViewHolder holder;
    final String text;

    SuggestTextViewHolder$1(SuggestTextViewHolder holder, String text) {
        this.holder = holder;
        this.text = text;
    }

    @Override
    public final void onClick(View view) {
        // Clicks are dropped when no listener is set or the captured text is empty.
        if (holder.listener != null && !TextUtils.isEmpty(text)) {
            holder.listener.onSuggestionClick(text);
        }
    }
}
