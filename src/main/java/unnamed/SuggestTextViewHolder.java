/*
 * Holds the views of a single text suggestion row, looking them up by id once in the constructor.
 * A tap on the row is forwarded to the suggestion listener with the row's text.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvivo.browser.R;
import com.selvivo.browser.suggestion.views.NewSearchSuggestionView;

public final class SuggestTextViewHolder extends RecyclerView.ViewHolder {
    //搜索icon
    ImageView searchIcon;
    //文字内容
    TextView suggestText;
    //下边距view
    View divider;
    /**
     * May be null, in which case taps do nothing.
     */
    NewSearchSuggestionView.SuggestionListener listener;

    public SuggestTextViewHolder(View itemView, NewSearchSuggestionView.SuggestionListener lst) {
        super(itemView);
        searchIcon = (ImageView) itemView.findViewById(R.id.suggest_word_search_icon_imv);
        suggestText = (TextView) itemView.findViewById(R.id.solrirel_suggest_item_tv);
        divider = itemView.findViewById(R.id.suggest_text_divider);
        listener = lst;
    }

    /**
     * Keeps the text fixed at bind time but reads holder.listener on each click, so the listener
     * is looked up when the tap happens.
     */
    static final class SuggestionClickListener implements View.OnClickListener {
        final SuggestTextViewHolder holder;
        final String text;

        SuggestionClickListener(SuggestTextViewHolder holder, String text) {
            this.holder = holder;
            this.text = text;
        }

        @Override
        public final void onClick(View view) {
            if (holder.listener != null && !TextUtils.isEmpty(text)) {
                holder.listener.onSuggestionClick(text);
            }
        }
    }
}
