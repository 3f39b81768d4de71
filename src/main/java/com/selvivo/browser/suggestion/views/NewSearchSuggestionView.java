/*
 * Gathers three sets of rows for the current text: online completions from SuggestionClient, plus
 * two lists from BookmarkHistoryFilter and ContentSearchFilter, which are both given this view as
 * their listener. update stores the text in query first. Every result path checks query before it
 * touches the adapter, so results that arrive after the text was cleared change nothing. The
 * adapter's lists are the shared state, and the view is visible only while the adapter has rows.
 */
package com.selvivo.browser.suggestion.views;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.superman.suggestion.Suggestion;
import com.superman.suggestion.SuggestionClient;

import java.util.ArrayList;
import java.util.List;

import unnamed.BookmarkHistoryFilter;
import unnamed.ContentSearchFilter;
import unnamed.HistorySearchResult;
import unnamed.SearchEngineHelper;
import unnamed.SearchSuggestionAdapter;
import unnamed.TextSuggestion;

/**
 * The list under the address bar while the user types: the online suggestion service's completions
 * of the text, then the earlier searches that start with it, then the bookmarks and history that match it. It is shown for a non-empty text and
 * hidden otherwise.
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
    final ContentSearchFilter contentSearchFilter;
    /**
     * Search records and bookmark/history rows are kept in separate lists so each callback can
     * replace only its own rows; showAddressItems then joins them into the adapter.
     */
    final List<HistorySearchResult> recordItems = new ArrayList<>();
    final List<HistorySearchResult> bookmarkHistoryItems = new ArrayList<>();
    String query;
    /**
     * Created on the first non-empty text and reused for every later request.
     */
    SuggestionClient suggestionClient;

    public NewSearchSuggestionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        listView = new RecyclerView(context);
        listView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new SearchSuggestionAdapter(context);
        listView.setAdapter(adapter);
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        bookmarkHistoryFilter = new BookmarkHistoryFilter(context, this);
        contentSearchFilter = new ContentSearchFilter(context, this);
    }

    public void setSuggestionListener(SuggestionListener listener) {
        adapter.listener = listener;
    }

    public void setDarkMode(boolean dark) {
        adapter.darkMode = dark;
    }

    /** The typed text changed: null or empty hides the list. */
    public void update(String text) {
        // Stored before anything else so onOnlineResults can tell a late answer for older text
        // from an answer for the current text.
        query = text;
        if (TextUtils.isEmpty(text)) {
            // Empty text clears every list, including the online completions, so the next
            // non-empty text starts with no rows.
            adapter.addressItems.clear();
            recordItems.clear();
            bookmarkHistoryItems.clear();
            adapter.textItems.clear();
            adapter.notifyDataSetChanged();
            setVisibility(GONE);
            return;
        }
        bookmarkHistoryFilter.filter(text);
        contentSearchFilter.filter(text);
        if (suggestionClient == null) {
            suggestionClient = new SuggestionClient(getContext());
        }
        // The engine's URL is looked up on every call, so a change of search engine applies from
        // the next typed character.
        String engineUrl = SearchEngineHelper.getInstance(getContext()).getSearchUrl(getContext(), 0);
        suggestionClient.requestSuggestions(getContext(), text, engineUrl,
                new com.superman.suggestion.SuggestionListener() {
                    @Override
                    public void onSuggestionsLoaded(final String loadedQuery, final List<Suggestion> suggestions) {
                        // The answer may come on another thread; post moves the update to the UI
                        // thread, where the adapter may be changed.
                        post(new Runnable() {
                            @Override
                            public void run() {
                                onOnlineResults(loadedQuery, suggestions);
                            }
                        });
                    }
                });
    }

    /** The service's completions of a text still being typed; those of an older text are dropped. */
    void onOnlineResults(String loadedQuery, List<Suggestion> suggestions) {
        // Example: typing "ca" then "cat" sends two requests. If the "ca" answer arrives after
        // query has become "cat", the strings differ and the answer is dropped, so the list never
        // falls back to older text.
        if (TextUtils.isEmpty(query) || !TextUtils.equals(query, loadedQuery)) {
            return;
        }
        adapter.textItems.clear();
        if (suggestions != null) {
            for (Suggestion suggestion : suggestions) {
                // Entries with no text are skipped instead of being shown as blank rows.
                if (!TextUtils.isEmpty(suggestion.text)) {
                    adapter.textItems.add(new TextSuggestion(suggestion.text));
                }
            }
        }
        adapter.notifyDataSetChanged();
        setVisibility(adapter.getItemCount() > 0 ? VISIBLE : GONE);
    }

    @Override
    public void onBookmarkHistoryResults(List<HistorySearchResult> results) {
        if (TextUtils.isEmpty(query)) {
            return;
        }
        bookmarkHistoryItems.clear();
        if (results != null) {
            for (HistorySearchResult result : results) {
                // A row without a subtitle gets its URL as the subtitle; this changes the result
                // object itself.
                if (TextUtils.isEmpty(result.subtitle)) {
                    result.subtitle = result.url;
                }
                bookmarkHistoryItems.add(result);
            }
        }
        showAddressItems();
    }

    @Override
    public void onSearchRecordResults(List<HistorySearchResult> results) {
        if (TextUtils.isEmpty(query)) {
            return;
        }
        recordItems.clear();
        if (results != null) {
            recordItems.addAll(results);
        }
        showAddressItems();
    }

    /**
     * Rebuilds the address rows from both lists each time, search records first and then bookmarks
     * and history; the online completions in textItems are left as they are.
     */
    private void showAddressItems() {
        adapter.addressItems.clear();
        adapter.addressItems.addAll(recordItems);
        adapter.addressItems.addAll(bookmarkHistoryItems);
        adapter.notifyDataSetChanged();
        setVisibility(adapter.getItemCount() > 0 ? VISIBLE : GONE);
    }

    public int getItemCount() {
        return adapter.getItemCount();
    }
}
