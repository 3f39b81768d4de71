/*
 * Shows past search keywords with a clear-all button, and can place a clipboard entry at the top.
 * History is requested asynchronously from the HistoryLoader singleton's handler. Results come
 * back through historyCallback, which reposts them to this view's own Handler, and the adapter is
 * updated there. An item click records the search in SearchTracker, notifies the host activity and
 * loads the query as a URL or as text. A theme change reloads the history. The view adds itself to
 * ThemeNotifier on creation and on attach, and removes itself on detach.
 */
package com.selvivo.browser.bookmark;

import android.app.Activity;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.selvivo.browser.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActionController;
import unnamed.AppUtils;
import unnamed.BrowserSettings;
import unnamed.ConfirmDialog;
import unnamed.DisplayUtils;
import unnamed.HistoryAdapter;
import unnamed.HistoryItem;
import unnamed.HistoryLoader;
import unnamed.MainController;
import unnamed.OnUrlClick;
import unnamed.PushPrefs;
import unnamed.SearchHost;
import unnamed.SearchTracker;
import unnamed.StatsLogger;
import unnamed.ThemeConfig;
import unnamed.ThemeHelper;
import unnamed.ThemeListener;
import unnamed.ThemeNotifier;
import unnamed.UrlUtils;

public class SearchHistoryView extends FrameLayout implements View.OnClickListener,
		AdapterView.OnItemClickListener,
		ThemeListener.Callback {
	HistoryAdapter adapter;

	LinearLayout deleteButton;
	private TextView deleteText;
	private ListView listView;
	private TextView emptyView;
	private Drawable emptyIconDark;
	private Drawable emptyIconLight;
	private View divider;
	private ActionController uiController;
	private Context context;

	/**
	 * Taken from the constructor context. The casts throw ClassCastException unless the context is
	 * an Activity that implements SearchHost.
	 */
	private SearchHost host;

	private MainController mainController;

	public SearchHistoryView(Context context) {
		super(context);
		this.context = context;
		initViews();
	}

	public SearchHistoryView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews();
	}

	private void initViews() {
		View.inflate(context, R.layout.view_search_history, this);
		emptyView = findViewById(R.id.empty_view);
		listView = findViewById(R.id.search_list);
		listView.setEmptyView(emptyView);

		adapter = new HistoryAdapter(context);
		// Keyword picks inside the adapter go to the ActionController and are ignored until
		// setUiController has been called.
		adapter.callback = new HistoryAdapter.ItemCallback() {
			@Override
			public void onKeywordSelected(String keyword) {
				if (uiController != null) {
					uiController.search(keyword);
				}
			}
		};

		host = (SearchHost) (Activity) context;

		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		deleteButton = findViewById(R.id.delete_btn);
		deleteButton.setOnClickListener(this);
		deleteText = findViewById(R.id.delete_textview);
		divider = findViewById(R.id.divider);

		// The two drawables are loaded separately so each can carry its own multiply filter: dark
		// grey for the dark icon and white for the light one.
		emptyIconDark = context.getResources().getDrawable(R.drawable.empty_list_icon);
		emptyIconDark.setColorFilter(0xFF444444, PorterDuff.Mode.MULTIPLY);
		emptyIconLight = context.getResources().getDrawable(R.drawable.empty_list_icon);
		emptyIconLight.setColorFilter(0xFFFFFFFF, PorterDuff.Mode.MULTIPLY);

		// Theming and the history request both run during construction, so loading starts before
		// the view is attached.
		applyTheme(ThemeConfig.get().nightMode);

		requestHistory();

		// Adding here, together with the contains check in onAttachedToWindow, keeps the view in
		// the listener list only once.
		ThemeNotifier.getInstance().listeners.add(this);
	}

	public void setUiController(ActionController uiController) {
		this.uiController = uiController;
	}

	public void setMainController(MainController controller) {
		mainController = controller;
	}

	/**
	 * Sends message 38, with historyCallback as its payload, to the loader's handler. If that
	 * handler is null the request is dropped and the list keeps its current items.
	 */
	public final void requestHistory() {
		HistoryLoader loader = HistoryLoader.getInstance();
		HistoryCallback callback = historyCallback;

		if (loader.handler != null) {
			loader.handler.sendMessage(
					loader.handler.obtainMessage(38, callback));
		}
	}

	/**
	 * Does nothing until deleteButton exists. Night mode uses fixed colours. Day mode uses
	 * ThemeHelper and picks the icon, the background and the delete-text colour from the current
	 * theme flags. Both modes then hand nightMode to the adapter and redraw the list.
	 */
	public final void applyTheme(boolean nightMode) {
		if (deleteButton != null) {
			if (nightMode) {
				deleteButton.setBackgroundResource(R.drawable.selector_bg_white);
				divider.setBackgroundColor(0x1AFFFFFF);
				deleteText.setTextColor(0x80919EA9);
				emptyView.setTextColor(0x80919EA9);
				emptyView.setCompoundDrawablesWithIntrinsicBounds(null, emptyIconLight, null, null);
				listView.setSelector(R.drawable.selector_bg_white);
				setBackgroundColor(0xFF12171A);
			} else {
				deleteButton.setBackgroundResource(R.drawable.selector_bg);
				ThemeHelper.getInstance(context).applyPanelBackground(divider);
				listView.setSelector(R.drawable.selector_bg);
				ThemeHelper.getInstance(context).applyTextTheme(emptyView);

				ThemeHelper iconTheme = ThemeHelper.getInstance(context);
				if (emptyView != null) {
					// The trailing OR makes this branch run whenever a theme object exists. The
					// dark icon is used only when ThemeHelper has no theme.
					if (iconTheme.theme != null && !iconTheme.theme.isDefault
							&& iconTheme.theme.isFullScreenTheme
							|| iconTheme.theme != null) {
						emptyView.setCompoundDrawablesWithIntrinsicBounds(null, emptyIconLight, null, null);
					} else {
						emptyView.setCompoundDrawablesWithIntrinsicBounds(null, emptyIconDark, null, null);
					}
				}

				// transparent background on full screen and picture themes
				ThemeHelper backgroundTheme = ThemeHelper.getInstance(context);
				// A non-default full-screen theme or any picture theme gives a transparent panel.
				// A default full-screen theme, a non-default plain theme or no theme gives light
				// grey 0xFFF2F2F2.
				if (backgroundTheme.theme != null && !backgroundTheme.theme.isDefault
						&& (backgroundTheme.theme.isFullScreenTheme
						|| backgroundTheme.theme.isPictureTheme)
						|| backgroundTheme.theme != null && backgroundTheme.theme.isPictureTheme) {
					setBackgroundColor(0);
				} else {
					setBackgroundColor(0xFFF2F2F2);
				}

				ThemeHelper textTheme = ThemeHelper.getInstance(context);
				if (deleteText != null) {
					// Uses the same test as the background: white text over transparent themed
					// panels, and red text otherwise.
					if (textTheme.theme != null && !textTheme.theme.isDefault
							&& (textTheme.theme.isFullScreenTheme
							|| textTheme.theme.isPictureTheme)
							|| textTheme.theme != null && textTheme.theme.isPictureTheme) {
						deleteText.setTextColor(0xFFFFFFFF);
					} else {
						deleteText.setTextColor(0xFFF83E5E);
					}
				}
			}
			adapter.nightMode = nightMode;
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v) {
		if (v == null) {
			return;
		}
		switch (v.getId()) {
			case R.id.delete_btn: {
				final ConfirmDialog dialog = new ConfirmDialog(context, ThemeConfig.get().nightMode);
				dialog.setTitle(R.string.search_history_title);
				dialog.setMessage(R.string.delete_history_dialog_msg);
				// On OK, message 39 goes to the loader and the adapter is emptied at once instead
				// of waiting for onHistoryCleared. The delete button is then hidden.
				dialog.setPositiveButton(R.string.ok, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						HistoryLoader loader = HistoryLoader.getInstance();
						if (loader.handler != null) {
							loader.handler.sendEmptyMessage(39);
						}
						if (adapter != null) {
							adapter.setItems(null);
						}
						if (deleteButton != null) {
							deleteButton.setVisibility(View.GONE);
						}
						DisplayUtils.dismissDialog(dialog);
					}
				});
				dialog.setNegativeButton(R.string.cancel, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						DisplayUtils.dismissDialog(dialog);
					}
				});
				DisplayUtils.showDialog(dialog);
				break;
			}
			default: {
				break;
			}
		}
	}

	/**
	 * The height is in dp: 49 becomes 49 times the screen density in pixels.
	 */
	private void setListViewMarginBottom(int height) {
		final FrameLayout.LayoutParams params =
				(FrameLayout.LayoutParams) listView.getLayoutParams();
		params.bottomMargin = DisplayUtils.dpToPx(context, height);
		listView.setLayoutParams(params);
	}

	/**
	 * When isAdding is true, the button is shown with a 49 dp list margin only if the adapter has
	 * rows. When the adapter is empty or isAdding is false, the button is hidden and the margin is
	 * reset to 0.
	 */
	public final void updateDeleteButton(boolean isAdding) {
		if (deleteButton != null) {
			if (isAdding) {
				if (adapter != null && adapter.getCount() > 0) {
					deleteButton.setVisibility(View.VISIBLE);
					setListViewMarginBottom(49);
				} else {
					setListViewMarginBottom(0);
					deleteButton.setVisibility(View.GONE);
				}
			} else {
				setListViewMarginBottom(0);
				deleteButton.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (adapter != null) {
			HistoryItem item = adapter.getHistoryItem(position);
			final String query = item.text;
			// Empty item text or a missing host ends the click with no tracking, loading or
			// logging.
			if (TextUtils.isEmpty(query) || host == null) {
				return;
			}

			SearchTracker tracker = SearchTracker.getInstance();
			// With no pending query the tracker is reset. Otherwise the pending search is labelled
			// as coming from keyword history.
			if (AppUtils.isBlank(tracker.pendingQuery)) {
				tracker.reset();
			} else {
				tracker.query = query;
				tracker.mode = "default";
				tracker.origin = "keyword_history";
				tracker.channel = "default";
			}
			host.onSearch(query);

			if (!TextUtils.isEmpty(query) && mainController != null) {
				OnUrlClick listener = mainController.actionController.onUrlClickListener;
				boolean isUrlPending = false;
				// A pending URL-click action stops the load here, but the host is still notified
				// and the search is still logged. Otherwise text that parses as a URL loads with
				// true, and other text loads with false.
				if (listener != null && listener.pending) {
					isUrlPending = true;
				}
				if (UrlUtils.parseUrl(query) != null) {
					if (!isUrlPending) {
						BrowserSettings.loadInput(query, true);
					}
				} else {
					if (!isUrlPending) {
						BrowserSettings.loadInput(query, false);
					}
				}
			}
			StatsLogger.logSearch(
							query,
							"search_history",
							"input",
							"locker/homepage/notification/web_page");
		}
	}

	/**
	 * The no-argument Handler constructor binds this handler to the looper of the thread that
	 * builds the view. For what 1, the keywords ["a", "", "b"] become two type-1 items. A null or
	 * empty list leaves the adapter unchanged but still calls updateDeleteButton(true). What 2
	 * clears the adapter.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1: {
					if (adapter != null) {
						List<String> keywords = (List<String>) msg.obj;
						List<HistoryItem> items = null;
						if (keywords != null && keywords.size() > 0) {
							items = new ArrayList<>();
							for (String keyword : keywords) {
								if (!TextUtils.isEmpty(keyword)) {
									items.add(new HistoryItem(keyword, 1));
								}
							}
						}
						if (items != null) {
							adapter.setItems(items);
						}
						if (listView != null) {
							listView.setSelection(0);
						}
					}
					updateDeleteButton(true);
					break;
				}
				case 2: {
					if (adapter != null) {
						adapter.setItems(null);
					}
					break;
				}
				default: {
					break;
				}
			}
		}
	};

	/**
	 * Both callbacks only post messages, so the adapter and views are changed on the handler's
	 * looper thread whatever thread invokes them.
	 */
	private HistoryCallback historyCallback = new HistoryCallback() {
		@Override
		public void onHistoryLoaded(List<String> keywords) {
			if (handler != null) {
				handler.sendMessage(handler.obtainMessage(1, keywords));
			}
		}

		@Override
		public void onHistoryCleared() {
			if (handler != null) {
				handler.sendEmptyMessage(2);
			}
		}
	};

	@Override
	public final void onThemeChanged() {
		requestHistory();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (!ThemeNotifier.getInstance().listeners.contains(this)) {
			ThemeNotifier.getInstance().listeners.add(this);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Detaching removes the global list's reference to this view, and a later attach adds it
		// back.
		ThemeNotifier.getInstance().listeners.remove(this);
		super.onDetachedFromWindow();
	}

	/**
	 * Keeps at most one clipboard row, marked by type 2, at index 0: an existing one is replaced,
	 * and otherwise the new row is inserted ahead of the history. Showing a row clears the changed
	 * flag in PushPrefs. The next call then gets null and removes that row.
	 */
	public void getAndSetClipBoardContent () {
		HistoryItem historyItem = getClipboardItem();
		if (historyItem != null) {
			if (adapter != null) {
				adapter.clipboardItem = historyItem;
				// type 2 marks the clipboard entry kept at the top of the list
				if (adapter.items.size() > 0) {
					if (adapter.items.get(0).type != 2) {
						adapter.items.add(0, historyItem);
						adapter.notifyDataSetChanged();
					} else {
						adapter.items.remove(0);
						adapter.items.add(0, historyItem);
						adapter.notifyDataSetChanged();
					}
				} else {
					adapter.items.add(0, historyItem);
					adapter.notifyDataSetChanged();
				}
			}
			PushPrefs.putBoolean(context, "service_process_sp",
					"sp_key_is_clipboard_content_changed", false);
		} else {
			if (adapter != null) {
				if (adapter.clipboardItem != null) {
					adapter.clipboardItem = null;
				}
				if (adapter.items != null && adapter.items.size() > 0
						&& adapter.items.get(0).type == 2) {
					adapter.items.remove(0);
					adapter.notifyDataSetChanged();
				}
			}
		}
	}

	/**
	 * Builds an entry only if the trimmed text passes the same URL-or-at-most-10-characters rule
	 * as CopyPasteView.getClipContent and the PushPrefs flag is true. For example, "weather" with
	 * the flag false gives null.
	 */
	private HistoryItem getClipboardItem () {
		HistoryItem historyItem = null;
		String content = DisplayUtils.toStringSafe(DisplayUtils.getClipboardText(context)).trim();
		if (!TextUtils.isEmpty(content)) {
			if (UrlUtils.isUrl(content) || content.length() <= 10) {
				if (!TextUtils.isEmpty(content)
						&& PushPrefs.getBoolean(context, "service_process_sp",
						"sp_key_is_clipboard_content_changed", false)) {
					historyItem = new HistoryItem(content, 2);
				}
			}
		}
		return historyItem;
	}

	/**
	 * Implemented by historyCallback, which requestHistory hands to the loader. Its two methods
	 * are relayed to the handler as what 1 and what 2.
	 */
	public interface HistoryCallback {
		void onHistoryLoaded(List<String> keywords);
		void onHistoryCleared();
	}
}
