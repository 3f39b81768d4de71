/*
 * Runs the browser's address bar: an input field that switches between an editing layout (search
 * or cancel button, clear, voice and engine selector) and a page layout (security icon, refresh or
 * stop, more) depending on whether the input has focus. refreshState is the central step, called
 * after focus changes, edits, searches and theme changes. It reads the current tab from
 * tabManager, so most behaviour waits until that field is set. Security icons and popups combine a
 * per-URL check result from UrlCheckCache with SSL and mining flags, and a weakly held Handler
 * dismisses the popup after delays. Clearing the input arms a one-shot suggestion ad load that
 * fires on the next non-empty edit.
 */
package com.selvivo.browser.widgets.addressbar;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvivo.browser.R;
import com.selvivo.browser.bookmark.CopyPasteView;
import com.selvivo.launcher.search.SearchEngineSlipView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.solrirel.searchprotocol.lib.SEInfo;

import unnamed.AdLoader2;
import unnamed.AdRequestCallback;
import unnamed.ActionController;
import unnamed.BrightnessUtils;
import unnamed.BrowserSettings;
import unnamed.DevaConfigManager;
import unnamed.ImageLoader;
import unnamed.MiningChecker;
import unnamed.OnUrlClick;
import unnamed.PrefUtils;
import unnamed.SEInfoCallback;
import unnamed.SearchConfig;
import unnamed.SearchEngineBase;
import unnamed.SearchEngineProvider;
import unnamed.SearchHistoryManager;
import unnamed.SearchTabCallback;
import unnamed.SearchUtils;
import unnamed.SslChecker;
import unnamed.StatsLogger;
import unnamed.TabEventListener;
import unnamed.TabPreview;
import unnamed.ThemeConfig;
import unnamed.ThemeHelper;
import unnamed.TintedDrawable;
import unnamed.UrlCheckCache;
import unnamed.UrlUtils;
import unnamed.ViewAlphaHelper;
import unnamed.WebsiteCheckPopup;
import unnamed.WebsiteState;

/**
 * Address bar with search input, security state icon and refresh/stop button.
 */
public class BrowserAddressBar extends FrameLayout implements View.OnClickListener,
        WebsiteCheckPopup.WebsiteCheckListener, AdRequestCallback {

    /**
     * Fetched once in the constructor and used by hideKeyboard; focusWithText looks the service up
     * again on its own.
     */
    private InputMethodManager inputMethodManager;
    public Context context;

    private LinearLayout searchBarInner;
    public EditText addressInput;
    public ImageView voiceSearchButton;
    private ImageView clearButton;
    private TextView searchButton;
    private ImageView refreshButton;
    private ImageView moreIcon;
    private SearchEngineSlipView searchEngineSlip;
    public ImageView securityToastIcon;
    private LinearLayout addressBarLayout;

    public Drawable voiceIconDefault;
    public Drawable voiceIconNight;
    public Drawable voiceIconWhite;
    private Drawable clearIconDefault;
    private Drawable clearIconWhite;
    private Drawable clearIconNight;
    private Drawable refreshIconDefault;
    private Drawable refreshIconWhite;
    private Drawable refreshIconNight;
    private Drawable stopIconDefault;
    private Drawable stopIconWhite;
    private Drawable stopIconNight;
    private Drawable searchIconDefault;
    private Drawable searchIconWhite;
    private Drawable searchIconNight;

    private boolean showing = true;
    /**
     * Set by focusWithText when it injects a hint or text; the first non-empty user edit clears it
     * and triggers an extra refreshState.
     */
    private boolean hintOverridden = false;
    /**
     * Raised only for the duration of setAddressText, so afterTextChanged skips its hint reset and
     * tabManager notification for programmatic text. The ad block at the top of afterTextChanged
     * runs before this flag is checked, so it is not suppressed.
     */
    private boolean suppressTextWatcher = false;
    /**
     * True when the focused input holds text (set by refreshState) or after setAddressText
     * selected everything. The search button click reads it to choose between searching and
     * cancelling.
     */
    private boolean textSelected = false;
    /**
     * Set by updateRefreshButton while the tab is still loading. The refresh click passes its
     * negation to tabManager.refresh.
     */
    private boolean stopMode = false;
    /**
     * Mirrors the input's focus listener and is what the overridden hasFocus returns, so it
     * reflects the text field rather than the view tree.
     */
    private boolean focused = false;
    public boolean voiceSearchEnabled = false;
    public boolean secureSite = false;
    public boolean nightMode = false;

    public MessageHandler handler;

    /**
     * Holds the bar only through a WeakReference, so delayed messages waiting in the queue do not
     * keep the view reachable. Once the bar is collected, messages arriving later are ignored.
     */
    public static final class MessageHandler extends Handler {

        private WeakReference<BrowserAddressBar> barRef;

        public MessageHandler(BrowserAddressBar bar) {
            this.barRef = new WeakReference<>(bar);
        }

        @Override
        public final void handleMessage(Message msg) {
            BrowserAddressBar bar = barRef.get();
            if (bar != null) {
                // Message 1 dismisses the popup unconditionally. Message 2, posted four seconds
                // after the icon is tapped, dismisses only a popup that is showing. Messages 3 and
                // 4 re-check the tab's current URL and dismiss only when that page is neither
                // malicious nor phishing, so a warning for a dangerous page stays up.
                switch (msg.what) {
                    case 1: {
                        if (bar.securityPopup != null) {
                            bar.securityPopup.dismiss();
                        }
                        break;
                    }
                    case 2: {
                        if (bar.securityPopup != null && bar.securityPopup.isShowing()) {
                            bar.securityPopup.dismiss();
                        }
                        break;
                    }
                    case 3:
                    case 4: {
                        WebsiteState state = bar.checkUrl(bar.getTabUrl());
                        if (state != null && bar.securityPopup != null && bar.securityPopup.isShowing() &&
                                !state.isMaliciousWebsite && !state.isFishingWebsite) {
                            bar.securityPopup.dismiss();
                        }
                        break;
                    }
                }
            }
        }
    }

    private boolean adRequested = false;
    /**
     * Armed when the input becomes empty (afterTextChanged or the clear button) and consumed by
     * the next non-empty edit. Example: the user clears the bar, which sets it true; typing "a"
     * starts one ad load and resets it to false; typing "ab" loads nothing more.
     */
    public boolean adPending = false;

    /**
     * True after onAdFailed; onAdLoaded and setCurrentRequestAdTime reset it. afterTextChanged
     * reads it to tell tabManager whether to wait for an ad.
     */
    private boolean adResultPending = false;

    /**
     * onAdLoaded passes the result to tabManager as the suggestion ad. onAdFailed stops tabManager
     * from waiting and also drops adPending, so the failure does not re-arm a load.
     */
    private AdLoader2.AdLoadListener adCallback = new AdLoader2.AdLoadListener() {

        @Override
        public final void onAdLoaded(TabPreview result) {
            if (tabManager != null) {
                tabManager.setSuggestionAd(result);
            }
            adResultPending = false;
        }

        @Override
        public final void onLoadStart() {
        }

        @Override
        public final void onAdClicked() {
        }

        @Override
        public final void onAdFailed() {
            adResultPending = true;
            if (tabManager != null) {
                tabManager.setWaitForAd(false);
            }
            adPending = false;
        }
    };
    private InputActivationListener listener;
    private ColorStateList textColorDefault;
    private ColorStateList textColorWhite;
    private ColorStateList textColorNight;

    /**
     * Holds the last URL check type: 0 while showSecurityLoading runs, otherwise the value given
     * to setAddressBarTypeFromUrlCheck. getAddressUrlCheckState exposes it.
     */
    public int addressBarType = 1;

    public void setCopyPasteView(CopyPasteView view) {
        copyPasteView = view;
    }

    public void setCallback(InputActivationListener listener) {
        this.listener = listener;
    }

    private CopyPasteView copyPasteView;

    /**
     * Set by setAddressText when it selects all. Any text change clears it, and a long press with
     * the whole text selected consumes it to open the selection menu.
     */
    private boolean suggestionSelectAll = false;

    public SEInfoIconListener seInfoListener;

    /**
     * Holds the argument of the last refreshState call. Focus gain passes true, so a focused bar
     * with text shows Cancel and the search button click takes the cancel path until a later
     * refresh passes false.
     */
    private boolean fromSearchButton = false;
    /**
     * Stays true until setAddressBarTypeFromUrlCheck delivers a result. While it is true, tapping
     * the icon opens no popup, and updateSecurityIcon shows nothing for a page without SSL or
     * mining flags.
     */
    private boolean urlCheckPending = true;

    /**
     * Cached engine index. refreshState re-reads it from the provider only while it is still 0.
     */
    private int seInfoIndex = 0;
    /**
     * URL for which the popup was last shown. showSecurityPopup(false) skips a repeat popup for
     * the same URL.
     */
    public String lastPopupUrl = "";
    public String pendingUrl = "";

    public ActionController tabManager;

    // SEInfo (search engine provider)
    public SearchEngineProvider seInfoProvider;
    public boolean seInfoUnavailable;

    private String inputNavSource;

    public WebsiteCheckPopup securityPopup;

    private AnimationDrawable loadingAnimation;

    /**
     * Inflates the layout into this FrameLayout and wires every input listener and button to
     * onClick. It prebuilds default, white and night tinted variants of each icon so theming only
     * has to swap drawables, then creates the ad loader.
     */
    public BrowserAddressBar(Context context, AttributeSet attr) {
        super(context, attr);
        this.context = context;
        inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        handler = new MessageHandler(this);

        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.view_browser_address_bar, this);

        addressInput = (EditText) findViewById(R.id.address_input);
        // A plain tap on the text hides the copy/paste bar.
        addressInput.setOnClickListener(new OnClickListener() {
            @Override
            public final void onClick(View v) {
                hideCopyPasteView();
            }
        });

        // Acts only when tabEventListener is set and the selection covers the whole text. Example:
        // "abc" selected from 0 to 3 gives 3 - 0 == 3. If that selection came from setAddressText,
        // the selection menu opens and the event is consumed; otherwise the copy/paste bar is
        // hidden and false lets the default long-press run.
        addressInput.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public final boolean onLongClick(View v) {
                if (tabEventListener != null) {
                    if (addressInput.hasSelection() &&
                            addressInput.getSelectionEnd() - addressInput.getSelectionStart() ==
                                    addressInput.getText().toString().length()) {
                        // all text is selected
                        if (suggestionSelectAll) {
                            tabEventListener.showSelectionMenu();
                            suggestionSelectAll = false;
                            return true;
                        } else {
                            if (copyPasteView != null && copyPasteView.getVisibility() == View.VISIBLE) {
                                copyPasteView.setVisibility(View.GONE);
                            }
                        }
                    }
                }
                return false;
            }
        });

        // Enter triggers the search only on ACTION_DOWN, but both down and up are reported as
        // handled so neither reaches the EditText's default Enter handling.
        addressInput.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean handled = false;
                switch (keyCode) {
                    case KeyEvent.KEYCODE_ENTER: {
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            performSearch(false);
                        }
                        handled = true;
                        break;
                    }
                }
                return handled;
            }
        });

        // On gaining focus it hides the security icon, moves the cursor to the end, notifies
        // tabManager and the listener, then calls refreshState(true) so the button reads Cancel.
        // Losing focus only clears the flag; the page layout comes back with the next refreshState
        // call, for example from performSearch or dismissInput.
        addressInput.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public final void onFocusChange(View v, boolean hasFocus) {
                if (addressInput != null) {
                    if (hasFocus) {
                        focused = true;
                        hideSecurityIcon();
                        BrightnessUtils.setTextViewTheme(addressInput, nightMode);
                        Editable text = addressInput.getText();
                        addressInput.setSelection(text != null ? text.length() : 0);
                        if (tabManager != null) {
                            tabManager.onAddressBarFocused();
                        }
                        if (listener != null) {
                            listener.onInputActivated();
                        }
                        refreshState(true);
                    } else {
                        focused = false;
                        hideCopyPasteView();
                    }
                }

            }
        });

        addressInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Any of the five IME actions records the text in search history before searching,
                // which is why performSearch(false) does not record it again.
                if ((actionId == EditorInfo.IME_ACTION_GO ||
                        actionId == EditorInfo.IME_ACTION_DONE ||
                        actionId == EditorInfo.IME_ACTION_NEXT ||
                        actionId == EditorInfo.IME_ACTION_SEARCH ||
                        actionId == EditorInfo.IME_ACTION_SEND) ||
                        (event != null && event.getAction() == KeyEvent.KEYCODE_ENTER)) {
                    SearchHistoryManager.getInstance().recordSearch(v.getText().toString());
                    performSearch(false);
                    return true;
                }
                return false;
            }
        });

        addressInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                suggestionSelectAll = false;
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every non-empty change, including programmatic ones, whenever a load is
                // armed.
                if (adPending && s != null && !TextUtils.isEmpty(s.toString())) {
                    adPending = false;
                    if (adManager != null) {
                        AdLoader2 adLoader = BrowserAddressBar.this.adManager;
                        String placementId = "WeBro-Address-Input-0006";
                        boolean testAdEnabled = false;
                        SearchConfig enableConfig = SearchConfig.getInstance(context);
                        // A stored enable value outside 0..1 is forced to 1, so ads stay on by
                        // default. Example: a stored 5 becomes 1 and fbEnabled is true.
                        int i = enableConfig.getInt(enableConfig.store, "search.ad.enable", "euU6Uw", 1);
                        if (i < 0 || i > 1) {
                            i = 1;
                        }
                        boolean fbEnabled = i == 1;
                        SearchConfig waitConfig = SearchConfig.getInstance(context);
                        long waitInterval = waitConfig.getLong(waitConfig.store, "search.ad.best.wait.sec", "8H2H6D8", 5L);
                        // A negative stored wait falls back to 5000; any other value, including
                        // the default 5, is passed through unchanged. The timeout below follows
                        // the same pattern with 20000 and 20.
                        long best_wait_sec = waitInterval < 0L ? 5000L : waitInterval;
                        SearchConfig typeConfig = SearchConfig.getInstance(context);
                        // Only a stored value of exactly 1 enables a direct request; the check
                        // flag below likewise needs exactly 1, but its default is 1.
                        boolean directRequest = typeConfig.getInt(typeConfig.store, "search.ad.request.type", "XBomZS", 0) == 1;
                        SearchConfig timeoutConfig = SearchConfig.getInstance(context);
                        long timeout = timeoutConfig.getLong(timeoutConfig.store, "search.ad.time.out.sec", "vGvP25P", 20L);
                        long time_out_sec = timeout < 0L ? 20000L : timeout;
                        SearchConfig fbConfig = SearchConfig.getInstance(context);
                        boolean isFetchMaxBidPrice = fbConfig.getInt(fbConfig.store, "search.ad.fb.check", "H2TGzE", 1) == 1;
                        SearchConfig strategyConfig = SearchConfig.getInstance(context);
                        // The strategy is an A/B string lookup whose final fallback comes from
                        // DevaConfigManager under the same key.
                        String strategy = strategyConfig.getAbString(strategyConfig.store, "search.ad.strategy", "SHC5TVf", "sGWy1mH",
                                DevaConfigManager.getInstance(strategyConfig.context).get("search.ad.strategy"));
                        SearchConfig expireConfig = SearchConfig.getInstance(context);
                        String adAutoShowLoadingPage = expireConfig.getString(expireConfig.store, "ad.expire.time.strategy", "IGEStfX", "");
                        AdLoader2.AdLoaderBuilder builder = new AdLoader2.AdLoaderBuilder(placementId, fbEnabled, strategy);
                        builder.bestWaitTime = best_wait_sec;
                        builder.expireStrategy = adAutoShowLoadingPage;
                        builder.directRequest = directRequest;
                        builder.timeout = time_out_sec;
                        builder.fbCheck = isFetchMaxBidPrice;
                        adLoader.load(builder, testAdEnabled, adCallback);
                    }

                    // Decided right after the load is started, from the previous outcome: if the
                    // last load failed, tabManager is told not to wait; otherwise it waits for the
                    // ad.
                    if (adResultPending) {
                        if (tabManager != null) {
                            tabManager.setWaitForAd(false);
                        }
                    } else {
                        if (tabManager != null) {
                            tabManager.setWaitForAd(true);
                        }
                    }
                }

                if (!suppressTextWatcher) {
                    // Each user edit restores the default hint, replacing any hint injected by
                    // focusWithText.
                    addressInput.setHint(getResources().getString(R.string.addressbar_hint));
                    if (s != null && !TextUtils.isEmpty(s.toString())) {
                        if (hintOverridden) {
                            hintOverridden = false;
                            refreshState(false);
                        }
                        // The query is trimmed and every '%' removed before it reaches tabManager.
                        // Example: " 50% off " becomes "50 off".
                        String query = s.toString().trim().replaceAll("%", "");
                        if (tabManager != null) {
                            tabManager.onInputTextChanged(query);
                        }
                        refreshState(false);
                    } else {
                        // Empty input arms the next ad load and sends null to tabManager so it can
                        // clear its suggestions.
                        adPending = true;
                        if (tabManager != null) {
                            tabManager.onInputTextChanged((String) null);
                        }
                        refreshState(false);
                    }
                }
            }
        });

        // Every button routes to this class's onClick, which switches on the view id.
        voiceSearchButton = (ImageView) findViewById(R.id.voice_search_btn);
        voiceSearchButton.setOnClickListener(this);

        clearButton = (ImageView) findViewById(R.id.clear_btn);
        clearButton.setOnClickListener(this);

        searchButton = (TextView) findViewById(R.id.search_btn);
        searchButton.setOnClickListener(this);

        refreshButton = (ImageView) findViewById(R.id.refresh_btn);
        refreshButton.setOnClickListener(this);

        moreIcon = (ImageView) findViewById(R.id.more_icon);
        moreIcon.setOnClickListener(this);
        searchEngineSlip = (SearchEngineSlipView) findViewById(R.id.search_eng);
        searchEngineSlip.setOnClickListener(this);

        searchBarInner = (LinearLayout) findViewById(R.id.search_bar_inner);

        // Each icon gets a normal tint plus a blue second color; the night variants use the same
        // fixed packed color that the night text and hint colors use.
        voiceIconDefault = new TintedDrawable(context.getResources().getDrawable(R.drawable.search_voice),
                context.getResources().getColor(R.color.menu_icon_color),
                context.getResources().getColor(R.color.blue));
        voiceIconWhite = new TintedDrawable(context.getResources().getDrawable(R.drawable.search_voice),
                Color.WHITE,
                context.getResources().getColor(R.color.blue));
        voiceIconNight = new TintedDrawable(context.getResources().getDrawable(R.drawable.search_voice),
                -10131086,
                context.getResources().getColor(R.color.blue));

        clearIconDefault = new TintedDrawable(context.getResources().getDrawable(R.drawable.cancel),
                context.getResources().getColor(R.color.menu_icon_color),
                context.getResources().getColor(R.color.blue));
        clearIconNight = new TintedDrawable(context.getResources().getDrawable(R.drawable.cancel),
                -10131086,
                context.getResources().getColor(R.color.blue));
        clearIconWhite = new TintedDrawable(context.getResources().getDrawable(R.drawable.cancel),
                Color.WHITE,
                context.getResources().getColor(R.color.blue));

        refreshIconDefault = new TintedDrawable(context.getResources().getDrawable(R.drawable.refresh_icon),
                context.getResources().getColor(R.color.menu_icon_color),
                context.getResources().getColor(R.color.blue));
        refreshIconWhite = new TintedDrawable(context.getResources().getDrawable(R.drawable.refresh_icon),
                Color.WHITE,
                context.getResources().getColor(R.color.blue));
        refreshIconNight = new TintedDrawable(context.getResources().getDrawable(R.drawable.refresh_icon),
                -10131086,
                context.getResources().getColor(R.color.blue));
        // The stop icons reuse the cancel drawable, the same one used by the clear button.
        stopIconDefault = new TintedDrawable(context.getResources().getDrawable(R.drawable.cancel),
                context.getResources().getColor(R.color.menu_icon_color),
                context.getResources().getColor(R.color.blue));
        stopIconWhite = new TintedDrawable(context.getResources().getDrawable(R.drawable.cancel),
                Color.WHITE,
                context.getResources().getColor(R.color.blue));
        stopIconNight = new TintedDrawable(context.getResources().getDrawable(R.drawable.cancel),
                -10131086,
                context.getResources().getColor(R.color.blue));

        searchIconDefault = new TintedDrawable(context.getResources().getDrawable(R.drawable.search_icon),
                context.getResources().getColor(R.color.menu_icon_color),
                context.getResources().getColor(R.color.blue));
        searchIconNight = new TintedDrawable(context.getResources().getDrawable(R.drawable.search_icon),
                -10131086,
                context.getResources().getColor(R.color.blue));
        searchIconWhite = new TintedDrawable(context.getResources().getDrawable(R.drawable.search_icon),
                Color.WHITE,
                context.getResources().getColor(R.color.blue));

        securityToastIcon = (ImageView) findViewById(R.id.security_toast_iv);

        addressBarLayout = (LinearLayout) findViewById(R.id.address_bar_layout);

        // ColorStateList takes the first state set that matches, so the empty set, which matches
        // everything, must stay last. Pressed or selected text is black in both day lists, and
        // otherwise blue (default) or white (white).
        int blackColor = ContextCompat.getColor(context, R.color.black_text);
        int blueColor = ContextCompat.getColor(context, R.color.blue);
        int[] colors = new int[]{blackColor, blackColor, blueColor};
        int[][] states = new int[3][];
        states[0] = new int[]{android.R.attr.state_pressed};
        states[1] = new int[]{android.R.attr.state_selected};
        states[2] = new int[]{};

        textColorDefault = new ColorStateList(states, colors);
        textColorWhite = new ColorStateList(states, new int[]{blackColor, blackColor, Color.WHITE});
        textColorNight = new ColorStateList(states, new int[]{-10131086, -10131086, blueColor});


        // Clicks on the bar itself reach onClick, where no id case matches; they only notify the
        // listener and hide the copy/paste bar.
        setOnClickListener(this);

        // Registers this bar as the loader's AdRequestCallback, which supplies the request
        // interval and the last request time and receives the new request time.
        adManager = new AdLoader2(context);
        adManager.requestCallback = this;

        securityToastIcon.setOnClickListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops the outside listener on detach; all other fields are kept.
        listener = null;
    }


    /**
     * Hides the soft keyboard only while the input method is active, then the copy/paste bar. Any
     * exception from either step is swallowed.
     */
    public final void hideKeyboard() {
        try {
            if (inputMethodManager != null && inputMethodManager.isActive() && addressInput != null) {
                inputMethodManager.hideSoftInputFromWindow(addressInput.getWindowToken(), 0);
            }
            hideCopyPasteView();
        } catch (Exception e) {
        }
    }

    private void hideCopyPasteView() {
        if (copyPasteView != null && copyPasteView.getVisibility() == View.VISIBLE) {
            copyPasteView.setVisibility(View.GONE);
        }
    }

    /**
     * position must lie between 0 and the text length, or Editable.insert throws. setTextKeepState
     * keeps the cursor state, and the text watcher runs because suppressTextWatcher is not raised.
     */
    public final void insertText(String text, int position) {
        Editable editable = addressInput.getText();
        editable.insert(position, text);
        addressInput.setTextKeepState(editable);
    }


    @Override
    public final void onAdRequest() {

    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }
        // Every click, whatever its target, first notifies the listener and hides the copy/paste
        // bar.
        if (listener != null) {
            listener.onInputActivated();
        }
        hideCopyPasteView();
        switch (v.getId()) {
            case R.id.clear_btn: {
                if (addressInput != null) {
                    addressInput.setText("");
                    adPending = true;
                }
                break;
            }
            case R.id.search_btn: {
                // The button's label decides the action. With text present and no focus-driven
                // refresh it reads Search or Go, so it searches as the search bar source;
                // otherwise it reads Cancel, so tabManager cancels, the layout is refreshed and a
                // cancel event is logged.
                if (textSelected && !fromSearchButton) {
                    performSearch(true);
                } else {
                    if (tabManager != null) {
                        tabManager.onCancelClicked();
                        refreshState(false);
                    }
                    Bundle event = new Bundle();
                    event.putString("name_s", "cancel");
                    event.putString("from_source_s", "search_bar");
                    StatsLogger.sendEvent(67262581, event);
                }
                break;
            }

            case R.id.voice_search_btn: {
                // start voice search activity
                SearchUtils.startVoiceSearch((Activity) context);

                StatsLogger.logSimpleEvent("voice_search");
                break;
            }
            case R.id.search_eng: {
                if (tabManager != null) {
                    tabManager.onSearchEngineClicked();
                }
                hideKeyboard();
                break;
            }
            case R.id.security_toast_iv: {

                // Removing any queued message 2 first means repeated taps restart the four-second
                // auto-dismiss rather than stacking timers. The detailed popup opens only once the
                // URL check has finished.
                handler.removeMessages(2);
                if (!urlCheckPending) {
                    showSecurityPopup(true);

                    if (handler != null) {
                        handler.sendEmptyMessageDelayed(2, 4000L);
                    }
                }
                break;
            }
            case R.id.refresh_btn: {
                if (tabManager != null) {
                    OnUrlClick tabInfo = tabManager.getCurrentTab().tabInfo;
                    // Does nothing on the home page. A tab with a search query reloads that query
                    // through loadUrl and logs it; otherwise the page is refreshed, with false
                    // passed while the tab is still loading.
                    if (tabInfo != null && !tabInfo.isHomePage()) {
                        String text = tabInfo.searchQuery;

                        if (TextUtils.isEmpty(text)) {
                            tabManager.refresh(!stopMode);
                        } else {
                            tabManager.loadUrl(text);
                            StatsLogger.logSearch(text, "search_bar", "address_bar", "");
                        }
                    }
                }
                break;
            }
            case R.id.more_icon: {
                if (tabManager != null) {
                    tabManager.onMoreClicked();
                }
                break;
            }
        }

    }

    /**
     * Empty input falls back to the hint. If the hint is still the default text, the query stays
     * empty; otherwise the search is marked as a hotword. Example: after focusWithText("weather",
     * true), pressing Enter on empty input searches "weather" with trigger "hotword".
     */
    private void performSearch(boolean fromSearchBar) {
        int triggerSource = 0;
        if (addressInput != null) {
            String query = addressInput.getText().toString();
            if (TextUtils.isEmpty(query)) {
                query = addressInput.getHint().toString();
                if (query.equals(context.getResources().getString(R.string.addressbar_hint))) {
                    query = "";
                } else {
                    triggerSource = 1;
                }
            }
            if (!TextUtils.isEmpty(query)) {
                hideKeyboard();
                addressInput.clearFocus();
                refreshState(false);
                boolean isUrl = false;
                // A null parse means the text is not a URL, so a search event is logged. The tab
                // name and position come from searchCallback, falling back to "all" and position
                // 0, and an empty name becomes "default".
                if (UrlUtils.parseUrl(query) == null) {
                    int position = 0;
                    String tabName = "all";
                    if (searchCallback != null) {
                        tabName = searchCallback.getTabName(-1);
                        position = searchCallback.getTabPosition();
                    }
                    if (TextUtils.isEmpty(tabName)) {
                        tabName = "default";
                    }
                    String searchEngineName = SearchUtils.getSearchEngineName(context);
                    if (TextUtils.isEmpty(searchEngineName)) {
                        searchEngineName = "default";
                    }
                    String origin;
                    if (triggerSource != 0) {
                        origin = "hotword";
                    } else if (fromSearchBar) {
                        origin = "search_bar";
                    } else {
                        origin = "keyboard";
                    }
                    Bundle event = new Bundle();
                    if (StatsLogger.isValidText(query)) {
                        event.putString("query_s", query);
                    }

                    event.putString("trigger_s", origin);
                    event.putString("from_source_s", "input");
                    event.putString("from_page_s", "locker/homepage/notification/web_page");
                    event.putString("position_s", String.valueOf(position));
                    event.putString("tab_s", tabName);
                    event.putString("search_engine_s", searchEngineName);
                    StatsLogger.sendEvent(67262837, event);
                } else {
                    isUrl = true;
                }
                // This step dereferences tabManager's current tab whenever the query is non-empty.
                // Typed input is recorded, flagged as URL or search, except for incognito tabs.
                OnUrlClick url = tabManager.getCurrentTab().tabInfo;
                if (url != null && !url.incognito) {
                    BrowserSettings.recordInput(query, isUrl);
                }
            }
            // The load runs whether or not the query was empty. History is recorded here only for
            // the search bar path, because the IME path records it before calling.
            if (tabManager != null) {
                assert addressInput != null;
                if (fromSearchBar) {
                    SearchHistoryManager.getInstance().recordSearch(query);
                }
                tabManager.loadUrl(query);
            }

        }
    }


    /**
     * keepState true skips the refresh, leaving the layout as it was.
     */
    public final void dismissInput(boolean keepState) {
        if (addressInput != null) {
            hideKeyboard();
            addressInput.clearFocus();
            if (!keepState) {
                refreshState(false);
            }
        }
    }


    public void setShowing(boolean showing) {
        this.showing = showing;
    }

    /**
     * Setting the text fires onTextChanged, which clears suggestionSelectAll, so the flag is set
     * only after setText. With clear set, both string and selectAll are ignored.
     */
    public final void setAddressText(String string, boolean selectAll, boolean clear) {
        suppressTextWatcher = true;
        if (addressInput != null) {
            if (clear) {
                addressInput.setText("");
            } else {
                addressInput.setText(string);
                if (selectAll) {
                    textSelected = true;
                    addressInput.selectAll();
                    suggestionSelectAll = true;
                }
            }
        }
        suppressTextWatcher = false;
    }

    public final List<SEInfo> getSEInfoList() {
        // Without a provider a new empty list is returned, so callers never get null from this
        // path.
        return seInfoProvider != null ? seInfoProvider.loadSEInfoList() : new ArrayList<SEInfo>();
    }

    /**
     * The provider's list is replaced and applied only when loading returns a non-empty list;
     * otherwise the previous list stays. context must be an Activity.
     */
    public void getAndRefreshSE() {
        if (seInfoProvider != null) {
            SearchEngineBase seProvider = seInfoProvider;
            Activity originContext = (Activity) context;
            List<SEInfo> seInfoList = seProvider.loadSEInfoList();
            if (seInfoList != null && seInfoList.size() > 0) {
                seProvider.seInfoList = seInfoList;
                seProvider.applySEInfoList(originContext);
            }
            if (searchCallback != null) {
                seInfoIndex = seInfoProvider.getSelectedIndex();
                searchCallback.setSearchEngineIndex(seInfoIndex);
            }
        }
    }


    public void setInputText(String string) {
        if (addressInput != null) {
            addressInput.setText(string);
            // A null string places the cursor at 0; otherwise the cursor goes to the end.
            addressInput.setSelection(string == null ? 0 : string.length());
        }
    }

    @Override
    public boolean hasFocus() {
        // Returns the flag kept by the input's focus listener; setAddressBarTypeFromUrlCheck
        // depends on this.
        return focused;
    }

    public static void preload() {

    }

    public static void unload() {

    }

    /**
     * Acts only when the input actually takes focus. With hintOnly the text becomes the hint,
     * which the next user edit replaces with the default hint. Otherwise setText("") runs through
     * the watcher, arming adPending. Then setText(string) runs it again, clearing hintOverridden,
     * refreshing and starting an ad load, and finally the whole text is selected. The keyboard is
     * requested in both cases.
     */
    public final void focusWithText(String string, boolean hintOnly) {
        if (addressInput != null && addressInput.requestFocus()) {
            if (!TextUtils.isEmpty(string)) {
                if (hintOnly) {
                    addressInput.setHint(string);
                    hintOverridden = true;
                } else {
                    addressInput.setText("");
                    hintOverridden = true;
                    addressInput.setText(string);
                    Editable editable = addressInput.getEditableText();
                    Selection.setSelection(editable, 0, string.length());
                }
            }

            InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.showSoftInput(addressInput, android.view.inputmethod.InputMethodManager.SHOW_IMPLICIT);
        }
    }

    private AdLoader2 adManager;

    /**
     * Returns without effect until tabManager has a current tab with tab info. The caller's flag
     * is stored for the search button click.
     */
    public final void refreshState(boolean fromSearchButton) {
        if (tabManager == null || tabManager.getCurrentTab() == null) {
            return;
        }
        OnUrlClick tabInfo = tabManager.getCurrentTab().tabInfo;
        if (tabInfo == null) {
            return;
        }
        this.fromSearchButton = fromSearchButton;
        // Focused layout: no security icon; the search button, engine selector and either voice or
        // clear are shown, while refresh and more are hidden.
        if (focused) {
            // In focused state, remove state icons
            hideSecurityIcon();
            BrightnessUtils.setTextViewTheme(addressInput, nightMode);
            if (!nightMode) {
                ThemeHelper.getInstance(context).applyEditTextTheme(addressInput);
            }
            searchButton.setVisibility(View.VISIBLE);
            String text = addressInput.getText().toString();
            // Empty input shows voice only when enabled, hides clear and labels the button Cancel.
            // Non-empty input shows clear and labels the button by content, unless the refresh
            // came from gaining focus.
            if (TextUtils.isEmpty(text)) {
                if (voiceSearchEnabled) {
                    voiceSearchButton.setVisibility(View.VISIBLE);
                } else {
                    voiceSearchButton.setVisibility(View.GONE);
                }
                clearButton.setVisibility(View.GONE);
                searchButton.setText(R.string.cancel);
                textSelected = false;
            } else {
                voiceSearchButton.setVisibility(View.GONE);
                clearButton.setVisibility(View.VISIBLE);
                if (fromSearchButton) {
                    searchButton.setText(R.string.cancel);
                } else {
                    // Text that UrlUtils cannot parse is labelled as a search; parseable text gets
                    // the enter-web label.
                    if (UrlUtils.parseUrl(text) == null) {
                        searchButton.setText(R.string.addressbar_search_btn);
                    } else {
                        searchButton.setText(R.string.enter_web_btn);
                    }
                }
                textSelected = true;
            }
            if (seInfoProvider != null) {
                seInfoUnavailable = false;
                seInfoProvider.refreshSelected((Activity) context);
            } else {
                seInfoUnavailable = true;
            }
            if (seInfoProvider != null) {
                seInfoUnavailable = false;
                seInfoProvider.refreshSelected((Activity) context);
            } else {
                seInfoUnavailable = true;
            }
            searchEngineSlip.setVisibility(View.VISIBLE);
            moreIcon.setVisibility(View.GONE);
            refreshButton.setVisibility(View.GONE);
            dismissSecurityPopup();
        } else {
            // Page layout for a web page: the icon is recomputed from the cached check result and
            // the navigation buttons replace the input buttons. On the home page only the icon is
            // hidden, and the other buttons keep their visibility.
            if (!tabManager.getCurrentTab().tabInfo.isHomePage()) {
                WebsiteState state = checkUrl(getTabUrl());
                updateSecurityIcon(state);

                voiceSearchButton.setVisibility(View.GONE);
                searchEngineSlip.setVisibility(View.GONE);
                moreIcon.setVisibility(View.VISIBLE);
                clearButton.setVisibility(View.GONE);
                searchButton.setVisibility(View.GONE);
                refreshButton.setVisibility(View.VISIBLE);
            } else {
                hideSecurityIcon();
            }
            updateRefreshButton(tabInfo);
        }

        // The engine index is synced to searchCallback only while the cached index is still 0.
        if (searchCallback != null && seInfoProvider != null && seInfoIndex == 0) {
            seInfoIndex = seInfoProvider.getSelectedIndex();
            searchCallback.setSearchEngineIndex(seInfoIndex);
        }
    }

    /**
     * Without SSL or mining flags, nothing changes until the check result arrives; then the icon
     * follows the safe, malicious or phishing state, and a still-loading state shows nothing. With
     * a flag set, a mining page without an SSL flag whose check is still loading gets the
     * malicious icon, and every other flagged case gets ssl_error.
     */
    private void updateSecurityIcon(WebsiteState state) {
        if (isUrlSafe()) {
            if (!urlCheckPending) {


                if (state.isSafeWebsite) {
                    securityToastIcon.setVisibility(VISIBLE);
                    securityToastIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.website_safe));
                    setInputTextColor(R.color.check_address_sage_url_input_color);
                } else if (state.isMaliciousWebsite) {
                    securityToastIcon.setVisibility(VISIBLE);
                    securityToastIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.website_malicious));
                    setInputTextColor(R.color.check_address_malicious_url_background_color);
                } else if (state.isFishingWebsite) {
                    securityToastIcon.setVisibility(VISIBLE);
                    securityToastIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.website_fishing));
                    setInputTextColor(R.color.check_address_malicious_url_background_color);
                }
            }
        } else {
            if (state.isUrlCheckLoading) {
                if (state.isMiningWebsite && !state.isSslWebSite) {
                    securityToastIcon.setVisibility(VISIBLE);
                    securityToastIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.website_malicious));
                    setInputTextColor(R.color.check_address_malicious_url_background_color);
                } else {
                    securityToastIcon.setVisibility(VISIBLE);
                    securityToastIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ssl_error));
                    setInputTextColor(R.color.check_address_malicious_url_background_color);
                }
            } else {
                securityToastIcon.setVisibility(VISIBLE);
                securityToastIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ssl_error));
                setInputTextColor(R.color.check_address_malicious_url_background_color);
            }

        }
    }

    /**
     * Night mode sets the raw resource color; day mode goes through ThemeHelper so the theme can
     * adjust it.
     */
    private void setInputTextColor(int colorId) {
        if (nightMode) {
            addressInput.setTextColor(ContextCompat.getColor(context, colorId));
        } else {
            ThemeHelper.getInstance(context).applyEditTextColor(addressInput, colorId);
        }
    }

    /**
     * Pushes the current tab's URL, title and original URL back to tabManager. It reads tabManager
     * before the null check, so tabManager must already be set.
     */
    public final void updateTabInfo() {
        OnUrlClick tabInfo = tabManager.getCurrentTab().tabInfo;
        if (tabInfo != null && tabManager != null) {
            tabManager.updateAddress(tabInfo.getUrl(), tabInfo.getTitle(), tabInfo.getOriginalUrl());
        }
    }


    /**
     * Needs tabManager with a current tab, because the refresh steps after theming read it. Night
     * mode uses fixed colors and drawables.
     */
    public final void applyTheme(boolean nightMode) {
        this.nightMode = nightMode;
        BrightnessUtils.setTextViewTheme(addressInput, nightMode);
        if (nightMode) {
            searchBarInner.setBackgroundResource(R.drawable.home_search_bar_bg_night);
        } else {
            searchBarInner.setBackgroundResource(R.drawable.home_search_bar_bg);
        }

        if (nightMode) {
            setBackgroundColor(-15591654);
            searchButton.setTextColor(textColorNight);
            if (voiceSearchEnabled) {
                voiceSearchButton.setImageDrawable(voiceIconNight);
            }
            clearButton.setImageDrawable(clearIconNight);
            addressInput.setHintTextColor(-10131086);
        } else {
            if (voiceSearchEnabled) {
                ThemeHelper.getInstance(context).applyImageDrawableByTheme(voiceSearchButton, voiceIconDefault, voiceIconWhite);
            }
            addressInput.setHintTextColor(ContextCompat.getColor(context, R.color.summary_text));
            ThemeHelper.getInstance(context).applyIconTint(moreIcon);

            // root background follows the current theme
            ThemeHelper rootThemeHelper = ThemeHelper.getInstance(context);
            // Full- and half-screen themes paint the bar with the theme's start color, and picture
            // themes make it transparent. A missing or default theme uses a fixed color, and any
            // other non-default theme leaves the background unchanged.
            if (rootThemeHelper.theme != null && !rootThemeHelper.theme.isDefault) {
                if (rootThemeHelper.theme.isFullScreenTheme || rootThemeHelper.theme.isHalfScreenTheme) {
                    setBackgroundColor(rootThemeHelper.theme.startColor);
                } else if (rootThemeHelper.theme.isPictureTheme) {
                    setBackgroundColor(0);
                }
            } else {
                setBackgroundColor(-592138);
            }

            ThemeHelper barThemeHelper = ThemeHelper.getInstance(context);
            LinearLayout barLayout = searchBarInner;
            if (barLayout != null) {
                // Full-screen and picture themes get the themed inner background; every other case
                // gets the plain address-bar background.
                if (barThemeHelper.theme != null && !barThemeHelper.theme.isDefault
                        && (barThemeHelper.theme.isFullScreenTheme || barThemeHelper.theme.isPictureTheme)) {
                    barLayout.setBackgroundResource(R.drawable.home_search_bar_theme_bg);
                } else {
                    barLayout.setBackgroundResource(R.drawable.address_search_bar_bg);
                }
            }
            ThemeHelper.getInstance(context).applyEditTextTheme(addressInput);
            ThemeHelper.getInstance(context).applyImageDrawableByTheme(clearButton, clearIconDefault, clearIconWhite);

            // Default and half-screen themes keep blue idle text on the button, and other themes
            // use white.
            if (ThemeHelper.getInstance(context).isDefaultTheme() || ThemeHelper.getInstance(context).theme.isHalfScreenTheme) {
                searchButton.setTextColor(textColorDefault);
            } else {
                searchButton.setTextColor(textColorWhite);
            }

            if (searchEngineSlip != null) {
                SearchEngineSlipView slipView = searchEngineSlip;
                if (slipView.triangleView != null) {
                    // The engine selector's triangle follows the global ThemeConfig night flag
                    // rather than this bar's flag. White triangle drawables are used for
                    // non-default full-screen or picture themes.
                    if (ThemeConfig.getInstance().nightMode) {
                        slipView.triangleView.setImageDrawable(slipView.context.getResources()
                                .getDrawable(R.drawable.search_preference_triangle));
                    } else {
                        ThemeHelper slipThemeHelper = ThemeHelper.getInstance(slipView.context);
                        ImageView triangle = slipView.triangleView;
                        if (triangle != null) {
                            if (slipThemeHelper.theme != null && !slipThemeHelper.theme.isDefault
                                    && (slipThemeHelper.theme.isFullScreenTheme || slipThemeHelper.theme.isPictureTheme)) {
                                triangle.setImageDrawable(slipThemeHelper.context.getResources()
                                        .getDrawable(R.drawable.search_preference_triangle_white));
                                triangle.setBackgroundDrawable(slipThemeHelper.context.getResources()
                                        .getDrawable(R.drawable.search_preference_triangle_white));
                            } else {
                                triangle.setImageDrawable(slipThemeHelper.context.getResources()
                                        .getDrawable(R.drawable.search_preference_triangle));
                                triangle.setBackgroundDrawable(slipThemeHelper.context.getResources()
                                        .getDrawable(R.drawable.search_preference_triangle));
                            }
                        }
                    }
                }
            }
        }
        // The refresh icon and layout are reapplied after theming so they pick up the new colors.
        updateRefreshButton(tabManager.getCurrentTab().tabInfo);
        refreshState(false);

        ThemeHelper highlightThemeHelper = ThemeHelper.getInstance(context);
        EditText input = addressInput;
        if (input != null) {
            // Full-screen or picture non-default themes use the address-bar highlight color for
            // selected text; all others use the standard edit-text highlight.
            if (highlightThemeHelper.theme != null
                    && (highlightThemeHelper.theme.isFullScreenTheme || highlightThemeHelper.theme.isPictureTheme)
                    && !highlightThemeHelper.theme.isDefault) {
                input.setHighlightColor(ContextCompat.getColor(highlightThemeHelper.context,
                        R.color.browser_address_bar_highlight));
            } else {
                input.setHighlightColor(ContextCompat.getColor(highlightThemeHelper.context,
                        R.color.edit_text_high_light_color));
            }
        }

        ViewAlphaHelper.getInstance(context);
        // Alpha is applied to the engine selector, the security icon and the input, each according
        // to nightMode.
        ViewAlphaHelper.setViewAlpha(searchEngineSlip, nightMode);
        ViewAlphaHelper.getInstance(context);
        ViewAlphaHelper.setViewAlpha(securityToastIcon, nightMode);
        ViewAlphaHelper.getInstance(context);
        ViewAlphaHelper.setViewAlpha(addressInput, nightMode);
    }

    /**
     * Shows stop only while the tab is loading, not yet loaded and has no search query. A tab with
     * a query shows the search icon instead of refresh. Example: a results tab loading "cats" gets
     * the search icon and stopMode false, so tapping it reloads "cats". It also records whether
     * the tab is secure and re-tints the more icon.
     */
    private void updateRefreshButton(OnUrlClick tabInfo) {
        if (tabInfo != null) {
            if (tabInfo.isLoading && !tabInfo.isLoaded && TextUtils.isEmpty(tabInfo.searchQuery)) {
                // In stop mode
                if (nightMode) {
                    refreshButton.setImageDrawable(stopIconNight);
                } else {
                    ThemeHelper.getInstance(context).applyImageDrawableByTheme(refreshButton, stopIconDefault, stopIconWhite);
                }
                stopMode = true;
            } else {
                if (TextUtils.isEmpty(tabInfo.searchQuery)) {
                    if (nightMode) {
                        refreshButton.setImageDrawable(refreshIconNight);
                    } else {
                        ThemeHelper.getInstance(context).applyImageDrawableByTheme(refreshButton, refreshIconDefault, refreshIconWhite);
                    }
                } else {
                    if (nightMode) {
                        refreshButton.setImageDrawable(searchIconNight);
                    } else {
                        ThemeHelper.getInstance(context).applyImageDrawableByTheme(refreshButton, searchIconDefault, searchIconWhite);
                    }
                }
                stopMode = false;
            }
            secureSite = tabInfo.isSecure();
            if (nightMode) {
                moreIcon.setColorFilter(-10131086, PorterDuff.Mode.MULTIPLY);
            } else {
                ThemeHelper.getInstance(context).applyIconTint(moreIcon);
            }
        }
    }

    @Override
    public long getAdRequestInterval() {
        // The config holds seconds (default 60, and a negative value becomes 60) and the method
        // returns milliseconds. Example: a stored 30 gives 30000.
        SearchConfig config = SearchConfig.getInstance(context);
        int interval = config.getInt(config.store, "search.ad.request.interval", "kpsyUA", 60);
        long adRequestInterval = interval < 0 ? 60L : (long) interval;

        return adRequestInterval * 1000L;
    }

    @Override
    public long getLastRequestAdTime() {
        // Read from the ThemeConfig singleton, so the value is shared by every address bar
        // instance.
        return ThemeConfig.getInstance().lastSuggestionAdRequestTime;
    }

    @Override
    public void setCurrentRequestAdTime(long time) {
        // Stored in the singleton and persisted under the preference key, so the throttle survives
        // restarts. It also clears the failure flag for the next afterTextChanged.
        ThemeConfig config = ThemeConfig.getInstance();
        config.lastSuggestionAdRequestTime = time;
        PrefUtils.putLong(config.context, "suggestion_ad_last_request_time", time);
        adResultPending = false;
    }

    /**
     * Marks the check as pending, which blocks the icon's popup. Unfocused, it resets the text
     * color, hides voice, sets the type to 0 and starts the animated loading icon; focused, it
     * hides the icon instead.
     */
    public final void showSecurityLoading() {
        urlCheckPending = true;
        if (!focused) {
            if (nightMode) {
                BrightnessUtils.setTextViewTheme(addressInput, nightMode);
            } else {
                ThemeHelper.getInstance(context).applyEditTextColor(addressInput, R.color.text_color_normal);
            }
            if (voiceSearchButton != null) {
                voiceSearchButton.setVisibility(GONE);
            }
            addressBarType = 0;

            if (securityToastIcon.getVisibility() == GONE)
                securityToastIcon.setVisibility(VISIBLE);
            if (securityToastIcon.getVisibility() == GONE) {
                securityToastIcon.setVisibility(VISIBLE);
            }
            securityToastIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.security_toast_loading_animation));

            // The drawable is cast to AnimationDrawable, so the loading resource must be an
            // animation list; it is started only if not already running.
            loadingAnimation = (AnimationDrawable) securityToastIcon.getDrawable();
            if (loadingAnimation != null) {
                if (!loadingAnimation.isRunning()) {
                    loadingAnimation.start();
                }
            }
        } else {
            BrightnessUtils.setTextViewTheme(addressInput, nightMode);
            hideSecurityIcon();
        }
    }

    /**
     * Stops the loading animation before hiding, so it does not keep running on a gone view.
     */
    public final void hideSecurityIcon() {
        securityToastIcon.clearAnimation();
        if (loadingAnimation != null && loadingAnimation.isRunning()) {
            loadingAnimation.stop();
        }

        if (securityToastIcon.getVisibility() == VISIBLE)
            securityToastIcon.setVisibility(GONE);
    }

    /**
     * Types 1, 2 or 6, and 3 map to the safe, malicious and phishing icons, and other types map to
     * none. An SSL or mining flag replaces any of them with ssl_error. Example: type 4 on an
     * SSL-flagged page shows ssl_error, while type 4 on an unflagged page hides the icon.
     */
    public void setAddressBarTypeFromUrlCheck(int urlCheckType) {
        urlCheckPending = false;

        hideSecurityIcon();

        boolean isUrlSafe = isUrlSafe();

        if (loadingAnimation != null && loadingAnimation.isRunning()) {
            loadingAnimation.stop();
        }

        Drawable securityImage = null;
        this.addressBarType = urlCheckType;
        switch (urlCheckType) {
            case 1:
                securityImage = ContextCompat.getDrawable(context, R.drawable.website_safe);
                break;
            case 2:
            case 6: {
                securityImage = ContextCompat.getDrawable(context, R.drawable.website_malicious);
                break;
            }
            case 3: {
                securityImage = ContextCompat.getDrawable(context, R.drawable.website_fishing);
                break;
            }
        }

        if (!isUrlSafe) {
            securityImage = ContextCompat.getDrawable(context, R.drawable.ssl_error);
        }

        if (securityImage == null) {
            hideSecurityIcon();
            return;
        }
        // While the input is focused the icon stays hidden; the type is still stored for later
        // refreshes.
        if (hasFocus()) {
            hideSecurityIcon();
        } else {
            securityToastIcon.setVisibility(VISIBLE);
            securityToastIcon.setImageDrawable(securityImage);

            if (urlCheckType != 2 && urlCheckType != 3 && urlCheckType != 6) {
                if (focused) {
                    if (nightMode) {
                        BrightnessUtils.setTextViewTheme(addressInput, nightMode);
                    } else {
                        ThemeHelper.getInstance(context).applyEditTextColor(addressInput, R.color.check_address_sage_url_input_color);
                    }
                } else {
                    // addressBarType equals urlCheckType here. Type 1 takes the malicious color
                    // when the URL is flagged and the safe color otherwise, and other types
                    // reaching here fall to the safe color.
                    switch (addressBarType) {
                        case 0: {
                            BrightnessUtils.setTextViewTheme(addressInput, nightMode);
                            break;
                        }
                        case 1: {
                            if (!isUrlSafe()) {
                                ThemeHelper.getInstance(context).applyEditTextColor(addressInput, R.color.check_address_malicious_url_background_color);
                                break;
                            }
                            // falls through to the safe color
                        }
                        default:
                            ThemeHelper.getInstance(context).applyEditTextColor(addressInput, R.color.check_address_sage_url_input_color);
                    }
                }
            } else {
                if (focused) {
                    if (nightMode) {
                        BrightnessUtils.setTextViewTheme(addressInput, nightMode);
                    } else {
                        ThemeHelper.getInstance(context).applyEditTextColor(addressInput, R.color.check_address_malicious_url_background_color);
                    }
                } else {
                    // Types 2, 3 and 6 color the text with the malicious color; the remaining
                    // cases reset it to the normal theme.
                    switch (addressBarType) {
                        case 2:
                        case 3:
                        case 6: {
                            ThemeHelper.getInstance(context).applyEditTextColor(addressInput, R.color.check_address_malicious_url_background_color);
                            break;
                        }
                        case 0: {
                            BrightnessUtils.setTextViewTheme(addressInput, nightMode);
                            break;
                        }
                        default:
                            BrightnessUtils.setTextViewTheme(addressInput, nightMode);
                    }
                }
            }
        }


    }

    /**
     * True only when neither the SSL checker nor the mining checker flags the current tab's URL.
     */
    private boolean isUrlSafe() {
        boolean ssl = SslChecker.getInstance().isFlagged(getTabUrl());
        boolean mining = MiningChecker.getInstance().isFlagged(getTabUrl());
        return !ssl && !mining;
    }

    public void setInputNavFromSourch(String origin) {
        inputNavSource = origin;
    }

    /**
     * Looks up the trimmed URL by scanning the cache keys; an empty URL or a missing entry gives
     * type 0, which reports the check as still loading. Types other than 0 to 3 set none of the
     * four state flags. The SSL and mining flags are checked on the untrimmed URL.
     */
    public final WebsiteState checkUrl(String url) {
        UrlCheckCache cache = UrlCheckCache.getInstance(context);
        int type = 0;
        if (!TextUtils.isEmpty(url)) {
            String trimmedUrl = url.trim();
            if (cache.urlStates != null && cache.urlStates.size() > 0) {
                for (String string : cache.urlStates.keySet()) {
                    if (TextUtils.equals(string, trimmedUrl)) {
                        type = cache.urlStates.get(string);
                        break;
                    }
                }
            }
        }

        boolean isSsl = SslChecker.getInstance().isFlagged(url);
        boolean isMining = MiningChecker.getInstance().isFlagged(url);
        WebsiteState state = new WebsiteState();

        state.isSslWebSite = isSsl;
        state.isMiningWebsite = isMining;

        switch (type) {
            case 0: {
                state.isUrlCheckLoading = true;
                state.isFishingWebsite = false;
                state.isSafeWebsite = false;
                state.isMaliciousWebsite = false;
                break;
            }
            case 1: {
                state.isSafeWebsite = true;
                state.isUrlCheckLoading = false;
                state.isMaliciousWebsite = false;
                state.isFishingWebsite = false;
                break;
            }
            case 2: {
                state.isMaliciousWebsite = true;
                state.isSafeWebsite = false;
                state.isUrlCheckLoading = false;
                state.isFishingWebsite = false;
                break;
            }
            case 3: {
                state.isFishingWebsite = true;
                state.isSafeWebsite = false;
                state.isMaliciousWebsite = false;
                state.isUrlCheckLoading = false;
                break;
            }
        }
        return state;
    }

    public final void dismissSecurityPopup() {
        if (securityPopup != null) {
            securityPopup.dismiss();
        }
    }

    /**
     * Leaves the cursor at the end of the new text. With autoSearch it then searches through the
     * keyboard path, which does not record history.
     */
    public final void setUrlAndSelect(String url, boolean autoSearch) {
        if (addressInput != null) {
            addressInput.setText(url);
            Editable editable = addressInput.getText();
            if (!TextUtils.isEmpty(editable) && editable instanceof Spannable) {
                Selection.setSelection((Spannable) editable, url.length());
            }
        }
        if (autoSearch) {
            performSearch(false);
        }
    }

    public String getAddressInputText() {
        return addressInput != null ? addressInput.getText().toString() : "";
    }

    /**
     * Removing the queued message first keeps only one pending message 3, so each call restarts
     * the four-second re-check; onSslStateAdded does the same with message 4.
     */
    @Override
    public final void onSafeStateKept() {
        if (handler != null) {
            handler.removeMessages(3);
            handler.sendEmptyMessageDelayed(3, 4000L);
        }
    }

    @Override
    public final void onSslStateAdded() {
        if (handler != null) {
            handler.removeMessages(4);
            handler.sendEmptyMessageDelayed(4, 4000L);
        }

    }

    public int getAddressUrlCheckState() {
        return addressBarType;
    }

    /**
     * Does nothing for an empty URL or the blank asset page. A non-detail popup appears once per
     * URL, while showDetail always shows it. The popup is created on first use with this bar as
     * its listener.
     */
    public final void showSecurityPopup(boolean showDetail) {
        if (TextUtils.isEmpty(getTabUrl())) {
            return;
        }

        if (TextUtils.equals(getTabUrl(), "file:///android_asset/blank.html")) {
            return;
        }

        if (tabManager != null && tabManager.getCurrentTab() != null) {
            OnUrlClick webNav = tabManager.getCurrentTab().tabInfo;
            if (webNav != null) {
                String url = webNav.getUrl();
                WebsiteState state = checkUrl(url);

                if (showDetail || !(!TextUtils.isEmpty(lastPopupUrl) && TextUtils.equals(lastPopupUrl, getTabUrl()))) {
                    if (securityPopup == null) {
                        securityPopup = new WebsiteCheckPopup(context);
                        securityPopup.listener = this;
                    }
                    securityPopup.show(securityToastIcon, state, tabManager, showDetail, url);
                    lastPopupUrl = getTabUrl();
                    updateSecurityIcon(checkUrl(url));

                    // Pages flagged only for mining get a four-second re-check that closes the
                    // popup; message 3 leaves it open if the page later turns out to be malicious
                    // or phishing.
                    if (state.isMiningWebsite && !state.isFishingWebsite && !state.isMaliciousWebsite) {
                        if (handler != null) {
                            handler.removeMessages(3);
                            handler.sendEmptyMessageDelayed(3, 4000L);
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns null when there is no tabManager, current tab or tab info.
     */
    private String getTabUrl() {
        String ret = null;
        if (tabManager != null && tabManager.getCurrentTab() != null) {
            OnUrlClick webNav = tabManager.getCurrentTab().tabInfo;
            if (webNav != null) {
                ret = webNav.getUrl();
            }
        }
        return ret;
    }

    /**
     * Toggles both clickable and enabled state on the input, security icon, more, clear, refresh
     * and voice. The search button and engine selector are not touched.
     */
    public void setAddressBarClickable(boolean clickable) {
        addressInput.setClickable(clickable);
        securityToastIcon.setClickable(clickable);

        moreIcon.setClickable(clickable);
        clearButton.setClickable(clickable);
        refreshButton.setClickable(clickable);
        voiceSearchButton.setClickable(clickable);

        addressInput.setEnabled(clickable);
        securityToastIcon.setEnabled(clickable);
        moreIcon.setEnabled(clickable);
        clearButton.setEnabled(clickable);
        refreshButton.setEnabled(clickable);
        voiceSearchButton.setEnabled(clickable);
    }

    public final String getSearchTypeName(int index) {
        // Without a provider, every index gets the generic web search label.
        return seInfoProvider == null ? context.getString(R.string.search_type_web_search) : seInfoProvider.getSearchName(index);
    }


    // listeners

    public SearchTabCallback searchCallback;

    public void setSearchCallback(SearchTabCallback searchCallback) {
        this.searchCallback = searchCallback;
    }

    public interface InputActivationListener {
        void onInputActivated();
    }

    /**
     * Static, so one selection is shared by all address bars and written by any
     * SEInfoIconListener.
     */
    private static SEInfo selectedSEInfo;

    public SEInfo getSelectedSEInfo() {
        return selectedSEInfo;
    }

    /**
     * Its constructor is private, so only this class can create one. It holds the bar weakly. Each
     * selection is stored even if the bar is gone; with a live bar it loads the engine icon,
     * ignoring load exceptions, and sets the color indicator from the engine's color string.
     */
    public static final class SEInfoIconListener implements SEInfoCallback {

        private final WeakReference<BrowserAddressBar> barRef;

        private SEInfoIconListener(BrowserAddressBar addressbar) {
            barRef = new WeakReference<>(addressbar);
        }

        @Override
        public final void onSEInfoSelected(SEInfo seInfo) {
            selectedSEInfo = seInfo;
            BrowserAddressBar bar = barRef.get();
            if (bar != null && bar.searchEngineSlip != null) {
                SearchEngineSlipView searchEngineSlip = bar.searchEngineSlip;
                try {
                    ImageLoader.load(searchEngineSlip.getContext(), seInfo.iconDownloadUrl, 0, searchEngineSlip.iconView);
                } catch (Exception e) {

                }
                int color = SearchUtils.parseColor(seInfo.color);
                searchEngineSlip.colorIndicator.setColor(color);
            }
        }
    }

    // Listener for tab events
    public TabEventListener tabEventListener;
}
