/*
 * Drives the address bar's suggestion panel from the text being typed. updateQuery hands the query
 * to the adapter and runs the history and bookmark filters, which show the panel when they match.
 * It also schedules a remote request as handler message 1, 150 ms later. Message 1 records the
 * query and asks SuggestionClient for suggestions using the search URL from SearchEngineHelper.
 * The callback drops stale answers, turns an empty answer into the query itself and posts message
 * 2, which fills the adapter.
 */
package org.solrirel.litebrowser.widgets.addressbar;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Filter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.su.per.speed.browser.R;
import com.superman.suggestion.Suggestion;
import com.superman.suggestion.SuggestionClient;
import com.superman.suggestion.SuggestionListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.solrirel.litebrowser.main.MainController;

import unnamed.SearchEngineHelper;

/**
 * 地址栏智能提示
 */
public class AddressSuggestionView extends LinearLayout implements AdapterView.OnItemClickListener {
    private Context context;
    private ListView listView;
    private SuggestionClient suggestionProvider;
    private AddressSuggestionAdapter suggestionAdapter;
    private HistoryFilter historyFilter;
    private BookmarkFilter bookmarkFilter;
    private MainController mainController;
    /**
     * True while the query is empty; message 2 then leaves the adapter untouched, so late remote
     * results never refill a cleared list.
     */
    private boolean suppressResults = true;
    private boolean queryEmpty = true;
    /**
     * The same list instance is cleared, refilled and handed to the adapter on every update.
     */
    private ArrayList<SuggestionItem> suggestions = new ArrayList<>();
    private View blankView;

    public AddressSuggestionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup(context);
    }

    /**
     * 设置入口类
     * @param controller 入口控制类
     */
    public void setMainUiController(final MainController controller) {
        this.mainController = controller;
        // The adapter already exists from the constructor, so a controller set at any time reaches
        // it too.
        if (suggestionAdapter != null) {
            suggestionAdapter.setMainController(mainController);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches that no child consumes stop here instead of reaching the views behind the panel.
        return true;
    }

    private void setup(Context context) {
        this.context = context.getApplicationContext();
        setOrientation(LinearLayout.VERTICAL);
        LayoutInflater.from(this.context).inflate(R.layout.lite_address_suggestion_view, this, true);
        listView = (ListView) findViewById(R.id.suggestion_listview);
        suggestionAdapter = new AddressSuggestionAdapter(this.context);
        historyFilter = new HistoryFilter(this.context, suggestionAdapter);
        bookmarkFilter = new BookmarkFilter(this.context, suggestionAdapter);
        listView.setAdapter(suggestionAdapter);
        listView.setOnItemClickListener(this);
        blankView = findViewById(R.id.view_suggestion_blank);
        blankView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mainController != null) {
                    mainController.onSuggestionBlankClick();
                }
            }
        });
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        // Bounds are checked before getSuggestion, so a position that is past the end of the
        // current list is ignored.
        if (suggestionAdapter != null && position >= 0 && position < suggestionAdapter.getCount()) {
            SuggestionItem suggestion = suggestionAdapter.getSuggestion(position);
            String url = null;
            if (suggestion != null) {
                // A suggestion with no url loads its text; for example, a suggestion with the text
                // weather and a null url loads weather.
                if (suggestion.url != null) {
                    url = suggestion.url;
                } else {
                    url = suggestion.text;
                }
            }
            if (url != null && mainController != null) {
                mainController.loadUrl(url);
            }
        }
    }

    public void updateQuery(String query) {
        suggestionAdapter.updateQuery(query);
        if (TextUtils.isEmpty(query)) {
            queryEmpty = true;
            suggestionAdapter.setQueryEmpty(true);
            suppressResults = true;
        } else {
            suppressResults = false;
            queryEmpty = false;
            suggestionAdapter.setQueryEmpty(false);
        }

        if (null != historyFilter) {
            // Filtering runs asynchronously. A count above zero shows the panel, while a count of
            // zero never hides it.
            historyFilter.filter(query, new Filter.FilterListener() {
                @Override
                public void onFilterComplete(int count) {
                    if (count > 0) {
                        setVisibility(VISIBLE);
                    }
                }
            });
        }

        if (null != bookmarkFilter) {
            bookmarkFilter.filter(query, new Filter.FilterListener() {
                @Override
                public void onFilterComplete(int count) {
                    if (count > 0) {
                        setVisibility(VISIBLE);
                    }
                }
            });
        }

        // Each call cancels the pending request and schedules a new one 150 ms later. So typing a,
        // ab and abc within 150 ms of each other sends only abc. An empty string is still
        // scheduled, but a null query is not.
        if (null != query && null != handler) {
            handler.removeMessages(1);
            handler.sendMessageDelayed(handler.obtainMessage(1, query), 150);
        }

        // Only a null query clears the adapter's filter query, since the null check already
        // implies isEmpty; an empty string leaves it unchanged.
        if (null == query && TextUtils.isEmpty(query)) {
            suggestionAdapter.setFilterQuery(null);
        }
        // A null or empty query clears the remote suggestions at once instead of waiting for a
        // response.
        if (null == query || TextUtils.isEmpty(query)) {
            suggestions.clear();
            suggestionAdapter.setItems(suggestions);
        }
    }

    public final void reset() {

    }

    /**
     * Removes both a request still waiting out its delay and a result that has not yet been shown.
     */
    public void cancelPending() {
        if (null != handler) {
            handler.removeMessages(1);
            handler.removeMessages(2);
        }
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1: {
                    // The current query changes only when a request is sent, so during the 150 ms
                    // wait, answers for the previous request still count as current.
                    query = (String) msg.obj;

                    // Created on the first request and reused after that.
                    if (suggestionProvider == null) {
                        suggestionProvider = new SuggestionClient(context);
                    }
                    String url = SearchEngineHelper.getInstance(context).getSearchUrl(context, 0);
                    suggestionProvider.requestSuggestions(context, query, url, callback);
                    break;
                }
                case 2: {
                    // Results that arrive while the panel is not visible are discarded.
                    if (getVisibility() == View.VISIBLE) {
                        List<Suggestion> suggestions = (List<Suggestion>) msg.obj;
                        if (suggestions != null) {
                            if (!suppressResults) {
                                AddressSuggestionView.this.suggestions.clear();
                                for (Suggestion item : suggestions) {
                                    SuggestionItem suggestion = new SuggestionItem();
                                    suggestion.text = item.text;
                                    suggestion.url = item.url;
                                    AddressSuggestionView.this.suggestions.add(suggestion);
                                }
                                suggestionAdapter.setItems(AddressSuggestionView.this.suggestions);
                            }
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    private String query = null;

    /**
     * Holds the view only through a weak reference, so a late answer is ignored once the view has
     * been collected.
     */
    private SuggestionListener callback = new SuggestionCallback(this);

    private static class SuggestionCallback implements SuggestionListener {
        private final WeakReference<AddressSuggestionView> viewRef;

        private SuggestionCallback(AddressSuggestionView view) {
            this.viewRef = new WeakReference<AddressSuggestionView>(view);
        }

        @Override
        public void onSuggestionsLoaded(final String query, List<Suggestion> suggestions) {
            final AddressSuggestionView view = viewRef.get();
            if (view != null) {
                // ignore results for a query that is no longer current
                if (!TextUtils.equals(view.query, query)) {
                    return;
                }

                // A null or empty answer becomes a single Suggestion built from the query, so the
                // typed text itself is still offered.
                if (suggestions == null || (suggestions != null && suggestions.size() == 0)) {
                    suggestions = new ArrayList<Suggestion>();
                    suggestions.add(new Suggestion(query));
                }
                if (view.handler != null) {
                    // Message.obtain targets this view's handler, so the list and adapter change
                    // only inside handleMessage case 2.
                    Message message = Message.obtain(view.handler);
                    message.what = 2;
                    message.obj = suggestions;
                    message.sendToTarget();
                }
            }
        }
    }
}
