package unnamed;

import android.view.View;

/**
 * Tapping a correction searches it.
 */
final class CorrectionViewHolder$1 implements View.OnClickListener {
    final CorrectionViewHolder holder;
    final SuggestionResult.Entry data;

    CorrectionViewHolder$1(CorrectionViewHolder holder, SuggestionResult.Entry data) {
        this.holder = holder;
        this.data = data;
    }

    @Override
    public final void onClick(View view) {
        if (holder.listener != null && data != null) {
            holder.listener.onSuggestionClick(data.title);
        }
    }
}
