/*
 * Holds the views of one correction row of the suggestion list and the list's listener. The two
 * nested click listeners capture this holder and one entry. On a tap they pass the entry's title
 * to the listener, one to search it and one to fill the address bar.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvivo.browser.R;
import com.selvivo.browser.suggestion.views.NewSearchSuggestionView;

/**
 * A "did you mean" row: the corrected text, a line under it, its icon and the fill arrow.
 */
public final class CorrectionViewHolder extends RecyclerView.ViewHolder {
    View container;
    TextView titleText;
    TextView subtitleText;
    ImageView correctionIcon;
    ImageView iconImage;
    ImageView actionButton;
    /**
     * May be null. The click listeners check it at tap time, so taps then do nothing.
     */
    NewSearchSuggestionView.SuggestionListener listener;

    public CorrectionViewHolder(View itemView, NewSearchSuggestionView.SuggestionListener lst) {
        super(itemView);
        container = itemView.findViewById(R.id.suggest_item_container);
        titleText = (TextView) itemView.findViewById(R.id.suggest_item_title);
        subtitleText = (TextView) itemView.findViewById(R.id.suggest_item_subtitle);
        correctionIcon = (ImageView) itemView.findViewById(R.id.suggest_correction_icon);
        iconImage = (ImageView) itemView.findViewById(R.id.suggest_item_icon);
        actionButton = (ImageView) itemView.findViewById(R.id.suggest_item_action);
        listener = lst;
    }

    /**
     * Tapping a correction searches it.
     */
    static final class CorrectionClickListener implements View.OnClickListener {
        final CorrectionViewHolder holder;
        final SuggestionResult.Entry data;

        CorrectionClickListener(CorrectionViewHolder holder, SuggestionResult.Entry data) {
            this.holder = holder;
            this.data = data;
        }

        @Override
        public final void onClick(View view) {
            // Reads holder.listener at click time, not at construction, so a listener set on the
            // holder later still gets the click.
            if (holder.listener != null && data != null) {
                holder.listener.onSuggestionClick(data.title);
            }
        }
    }

    /**
     * The arrow puts the correction into the address bar.
     */
    static final class CorrectionFillListener implements View.OnClickListener {
        final CorrectionViewHolder holder;
        final SuggestionResult.Entry data;

        CorrectionFillListener(CorrectionViewHolder holder, SuggestionResult.Entry data) {
            this.holder = holder;
            this.data = data;
        }

        @Override
        public final void onClick(View view) {
            // Same guard as the search click, but it calls onFillText, so the title goes into the
            // address bar and no search starts.
            if (holder.listener != null && data != null) {
                holder.listener.onFillText(data.title);
            }
        }
    }
}
