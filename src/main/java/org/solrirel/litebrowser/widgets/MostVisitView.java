/*
 * Shows up to five most-visited entries and opens the tapped one through the MainController set
 * with setController. A listener registered with TopSitesManager forwards each loaded list as
 * message 1 to a Handler. The handler hides the view when the list is null, or otherwise shows it
 * and passes the first five entries to the adapter. The listener is registered in setup and on
 * attach, and removed on detach, when pending messages are also dropped.
 */
package org.solrirel.litebrowser.widgets;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.su.per.speed.browser.R;

import java.util.ArrayList;
import java.util.List;

import org.solrirel.litebrowser.bookmark.BookmarkItem;
import org.solrirel.litebrowser.bookmark.MostVisitAdapter;
import org.solrirel.litebrowser.bookmark.MostVisitListener;
import org.solrirel.litebrowser.homepage.manager.TopSitesManager;
import org.solrirel.litebrowser.main.MainController;

/**
 * 地址栏最常访问
 */
public class MostVisitView extends FrameLayout implements AdapterView.OnItemClickListener {
    private Context context;
    private MostVisitAdapter adapter;
    private InnerScrollListView listView;
    private MainController controller;

    public MostVisitView(Context context) {
        super(context);
        setup(context);
    }

    public MostVisitView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup(context);
    }

    private void setup(Context context) {
        this.context = context;
        LayoutInflater.from(this.context).inflate(R.layout.lite_most_visit_view, this, true);
        listView = (InnerScrollListView) findViewById(R.id.most_visite_listview);
        adapter = new MostVisitAdapter(context);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        // The handler and listener fields are already initialised here, because field initialisers
        // run before the constructor body that calls setup.
        TopSitesManager.addMostVisitListener(listener);
    }

    /**
     * Created with no Looper argument, so messages are handled on the thread that built the view.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1: {
                    List<BookmarkItem> entries = (ArrayList<BookmarkItem>) msg.obj;
                    if (entries == null) {
                        MostVisitView.this.setVisibility(View.GONE);
                    } else {
                        MostVisitView.this.setVisibility(View.VISIBLE);
                        // For example, a list of 8 visits becomes subList(0, 5), a view of its
                        // first five entries.
                        if (entries.size() > 5) {
                            entries = entries.subList(0, 5);
                        }

                        for (BookmarkItem entry : entries) {
                        }

                        if (adapter != null) {
                            adapter.setItems(entries);
                        }
                    }

                    break;
                }
                default:
                    break;
            }
        }
    };

    private MostVisitListener listener = new MostVisitListener() {
        @Override
        public void onVisitsLoaded(ArrayList<BookmarkItem> visits) {
            if (handler != null) {
                // Visits are not applied here but sent to the handler, so the view and adapter
                // change only in handleMessage.
                handler.sendMessage(handler.obtainMessage(1, visits));
            }
        }
    };


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        TopSitesManager.addMostVisitListener(listener);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Visits loaded while detached no longer reach the view; it listens again once attached.
        TopSitesManager.removeMostVisitListener(listener);

        if (handler != null) {
            // Drops visits that were posted but not yet handled, so none are applied after
            // detaching.
            handler.removeMessages(1);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (adapter != null) {
            BookmarkItem item = adapter.getBookmark(position);
            if (item != null) {
                String url = null;
                if (item != null) {
                    // An item without a url opens its title instead; for example, an item with a
                    // null url and the title news opens news.
                    if (item.url != null) {
                        url = item.url;
                    } else {
                        url = item.title;
                    }
                }
                // Nothing opens until setController has been called.
                if (controller != null && url != null) {
                    controller.openUrl(url);
                }
            }
        }
    }

    /**
     * 设置控制类
     *
     * @param controller 设置控制类
     */
    public final void setController(final MainController controller) {
        this.controller = controller;
    }
}
