package com.selvivo.browser.suggestion.views;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.List;

import unnamed.BookmarkHistoryFilter;
import unnamed.HistorySearchResult;
import unnamed.SearchSuggestionAdapter;

/**
 * The list under the address bar while the user types: the bookmarks and history that match the
 * text. It is shown for a non-empty text and hidden otherwise.
 */
public class NewSearchSuggestionView extends FrameLayout implements unnamed.SuggestionListener {

    /** What a tap on a row asks of the main view. */
    public interface SuggestionListener {
        /** Search this text. */
        void onSuggestionClick(String text);

        /** Open this address. */
        void onUrlClick(String url);

        /** Put this text into the address bar to edit it. */
        void onFillText(String text);
    }

    final RecyclerView listView;
    final SearchSuggestionAdapter adapter;
    final BookmarkHistoryFilter bookmarkHistoryFilter;
    String query;

    public NewSearchSuggestionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        listView = new RecyclerView(context);
        listView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new SearchSuggestionAdapter(context);
        listView.setAdapter(adapter);
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        bookmarkHistoryFilter = new BookmarkHistoryFilter(context, this);
    }

    public void setSuggestionListener(SuggestionListener listener) {
        adapter.listener = listener;
    }

    public void setDarkMode(boolean dark) {
        adapter.darkMode = dark;
    }

    /** The typed text changed: null or empty hides the list. */
    public void update(String text) {
        query = text;
        if (TextUtils.isEmpty(text)) {
            adapter.addressItems.clear();
            adapter.notifyDataSetChanged();
            setVisibility(GONE);
            return;
        }
        bookmarkHistoryFilter.filter(text);
    }

    @Override
    public void onBookmarkHistoryResults(List<HistorySearchResult> results) {
        if (TextUtils.isEmpty(query)) {
            return;
        }
        adapter.addressItems.clear();
        if (results != null) {
            for (HistorySearchResult result : results) {
                if (TextUtils.isEmpty(result.subtitle)) {
                    result.subtitle = result.url;
                }
                adapter.addressItems.add(result);
            }
        }
        adapter.notifyDataSetChanged();
        setVisibility(adapter.getItemCount() > 0 ? VISIBLE : GONE);
    }

    public int getItemCount() {
        return adapter.getItemCount();
    }
}
