package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvivo.browser.R;
import com.selvivo.browser.suggestion.views.NewSearchSuggestionView;

/**
 * Holds the icon, text and divider views looked up once per inflated row. The listener may be
 * null; the click handler checks for it.
 */
public final class SuggestTextViewHolder extends RecyclerView.ViewHolder {
    //搜索icon
    ImageView searchIcon;
    //文字内容
    TextView suggestText;
    //下边距view
    View divider;
    NewSearchSuggestionView.SuggestionListener listener;

    public SuggestTextViewHolder(View itemView, NewSearchSuggestionView.SuggestionListener lst) {
        super(itemView);
        searchIcon = (ImageView) itemView.findViewById(R.id.suggest_word_search_icon_imv);
        suggestText = (TextView) itemView.findViewById(R.id.solrirel_suggest_item_tv);
        divider = itemView.findViewById(R.id.suggest_text_divider);
        listener = lst;
    }
}
