package unnamed;

import android.view.View;

/**
 * The arrow puts the correction into the address bar.
 */
final class CorrectionViewHolder$2 implements View.OnClickListener {
    final CorrectionViewHolder holder;
    final SuggestionResult.Entry data;

    CorrectionViewHolder$2(CorrectionViewHolder holder, SuggestionResult.Entry data) {
        this.holder = holder;
        this.data = data;
    }

    @Override
    public final void onClick(View view) {
        if (holder.listener != null && data != null) {
            holder.listener.onFillText(data.title);
        }
    }
}
