/*
 * A browser address bar view that inflates its layout and wires listeners on the text field and
 * its buttons. It switches between an editing layout and a browsing layout. While the field is
 * focused it shows a search-or-cancel button, either a clear or a voice button, and the search
 * engine selector. Otherwise it shows the refresh/stop button, the bookmark or security icon and
 * the menu button. Typed text goes to the main controller, and Enter, IME actions and the search
 * button all end in performSearch, which hides the keyboard, clears focus, shrinks the background
 * and lays out the browsing mode again before handing the text over. The flags focused,
 * searchMode, loading, updatingText and innerBgAnimating are shared between the listeners and
 * updateLayoutState. setMainUiController must be called before the field gains focus or its text
 * changes, because updateLayoutState and the focus listener use the controller without a null
 * check.
 */
package org.solrirel.litebrowser.widgets.addressbar;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.su.per.speed.browser.R;

import java.util.List;

import org.solrirel.litebrowser.main.TabState;
import org.solrirel.litebrowser.search.SearchEngineSlipView;
import org.solrirel.litebrowser.search.VoiceSearchUtils;
import org.solrirel.litebrowser.widgets.AddressBarMenu;
import org.solrirel.searchprotocol.lib.SEInfo;

import unnamed.SlipAnimation;
import unnamed.TintedDrawable;
import unnamed.SearchEngineListener;
import unnamed.SearchEngineManager;
import unnamed.UrlHelper;

/**
 * The class is its own click listener for every button, and onClick tells them apart by view id.
 */
public class BrowserAddressBar extends FrameLayout implements View.OnClickListener {

    /**
     * Several paths cast this context to Activity (voice search, the menu, loading search
     * engines), so the view has to be inflated with an Activity context or those casts throw.
     */
    private Context context;

    /**
     * Receives focus, text, confirm, cancel, reload and search-engine events from this bar, and
     * supplies the current tab that drives the layout.
     */
    private org.solrirel.litebrowser.main.MainController mainUiController;

    private SearchEngineManager searchEngineManager;

    private EditText addressInput;

    private FrameLayout voiceSearchButtonLayout;

    private ImageView voiceSearchButton;

    private FrameLayout clearButtonLayout;

    private ImageView clearButton;

    private TextView searchButton;

    private TextView searchButtonPosition;

    private FrameLayout refreshButtonLayout;

    private ImageView refreshButton;

    private FrameLayout bookmarkIconLayout;

    private ImageView bookmarkIcon;

    private FrameLayout searchEngineLayout;

    private FrameLayout menuButtonLayout;

    private ImageView menuButton;

    private SearchEngineSlipView searchEngineView;

    /**
     * Fetched once in the constructor and used by hideInputMethod; showInputMethod looks up its
     * own instance.
     */
    private InputMethodManager inputMethodManager;

    private LinearLayout addressBarLayout;

    /**
     * refreshButton swaps between this and stopDrawable according to the current tab's loading
     * state whenever the browsing layout is applied.
     */
    private Drawable refreshDrawable;

    private Drawable stopDrawable;

    private Drawable bookmarkDrawable;

    private Drawable bookmarkActiveDrawable;

    private AnimationDrawable securityAnimation;

    /**
     * Stays null until hideBookmarkIcon or setSecurityImageView creates a white span; after that,
     * setAddressText reapplies it to every non-search address it shows.
     */
    private ForegroundColorSpan textColorSpan;

    private SlipAnimation searchSlipAnimation;

    private ScaleAnimation shrinkAnimation;

    private ScaleAnimation expandAnimation;

    private View innerBackground;

    private boolean showing = true;

    /**
     * True only inside setAddressText, so the TextWatcher ignores those programmatic changes and
     * neither notifies the controller nor relays out; setInputText does not set it, so its changes
     * are reported.
     */
    private boolean updatingText = false;

    /**
     * Decides what the search button does: true runs performSearch, false sends a cancel.
     * updateLayoutState sets it from whether the focused input is empty, and setAddressText sets
     * it to true for search text.
     */
    private boolean searchMode = false;

    /**
     * Holds the tab loading state seen by the last browsing-mode layout, and onClick turns it into
     * the argument for reloadOrStop.
     */
    private boolean loading = false;

    /**
     * Follows the EditText's focus through its focus listener; updateLayoutState branches on it,
     * and hasFocus returns it.
     */
    private boolean focused = false;

    private boolean voiceSearchEnabled = true;

    private boolean pendingSearch = false;

    /**
     * Two-argument constructor used for XML inflation; the input method manager is looked up
     * before the views are built.
     */
    public BrowserAddressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inputMethodManager = (InputMethodManager)this.context.getSystemService(Context.INPUT_METHOD_SERVICE);
        initViews();
    }

    /**
     * Order matters: voice availability must be known before findViews, which wires or hides the
     * voice button based on it, and the views must exist before the expand animation's end
     * listener touches them.
     */
    private void initViews() {
        LayoutInflater.from(context).inflate(R.layout.lite_view_browser_address_bar, this);
        voiceSearchEnabled = VoiceSearchUtils.isVoiceSearchAvailable(context);
        findViews();
        initSearchEngines();
        initAnimations();
    }

    private void findViews() {
        addressInput = (EditText) findViewById(R.id.address_input);
        // Enter is consumed on both key down and key up. A key down with text searches, and a key
        // down on an empty field only hides the keyboard. Any other key returns false, so the
        // EditText handles it normally.
        addressInput.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean ret = false;
                switch (keyCode) {
                    case KeyEvent.KEYCODE_ENTER:
                    {
                        if (event.getAction() == KeyEvent.ACTION_DOWN && !TextUtils.isEmpty(addressInput.getText())) {
                            performSearch();
                        } else if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            hideInputMethod();
                        }
                        ret = true;
                        break;
                    }
                }
                return ret;
            }
        });
        addressInput.setOnClickListener(this);
        // When focus is gained, the caret moves to the end, the controller is told, and the
        // editing layout is applied. The expand animation then plays for a normal page, and the
        // engine slip plays for the home page or when there is no tab. Losing focus only clears
        // the flag; the browsing layout comes back through restoreState.
        addressInput.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    focused = true;
                    if (addressInput != null) {
                        Editable ed = addressInput.getText();
                        // A null or empty Editable puts the caret at 0, otherwise after the last
                        // character.
                        addressInput.setSelection(ed == null ? 0 : ed.length());
                    }
                    if (mainUiController != null) {
                        mainUiController.onAddressInputFocused();
                    }
                    updateLayoutState();
                    TabState tabState = mainUiController.getTabManager().getCurrentTab();
                    if (tabState != null && !tabState.isHomePage()) {
                        startExpandAnimation();
                    } else {
                        playSearchEngineSlip();
                    }
                } else {
                    focused = false;
                }
            }
        });
        // An empty field hides the keyboard and consumes any action. For non-empty text the listed
        // IME actions run performSearch, and any other action returns false so the default
        // handling still applies.
        addressInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean ret = true;
                if (TextUtils.isEmpty(addressInput.getText())) {
                    hideInputMethod();
                }
                else if (actionId == EditorInfo.IME_ACTION_GO || actionId == EditorInfo.IME_ACTION_SEARCH
                        || actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_NEXT
                        || actionId == EditorInfo.IME_ACTION_DONE || (event != null && event.getAction() == KeyEvent.KEYCODE_ENTER))
                {
                    performSearch();
                } else {
                    ret = false;
                }

                return ret;
            }
        });
        addressInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                // Skips changes made by setAddressText so that showing a page address does not
                // count as user typing.
                if (!updatingText) {
                    if (s != null && !TextUtils.isEmpty(s.toString())) {
                        // The text is trimmed and every percent sign removed before it goes to the
                        // controller, so " 50% off " is sent as "50 off". A whitespace-only field
                        // is not empty here, so it is sent as "" rather than null.
                        String temp = s.toString().trim();
                        String text4search = temp.replaceAll("%", "");
                        if (mainUiController != null) {
                            mainUiController.onInputTextChanged(text4search);
                        }
                        updateLayoutState();
                    } else {
                        // Empty or null text is reported as null, and the relayout then brings
                        // back the cancel label and the voice button.
                        if (mainUiController != null) {
                            mainUiController.onInputTextChanged(null);
                        }
                        updateLayoutState();
                    }
                }
            }
        });
        voiceSearchButtonLayout = (FrameLayout) findViewById(R.id.voice_search_btn_layout);
        voiceSearchButton = (ImageView) findViewById(R.id.voice_search_btn);
        // Without voice search the layout is hidden here, and updateLayoutState keeps making the
        // same choice on every relayout.
        if (voiceSearchEnabled) {
            voiceSearchButtonLayout.setOnClickListener(this);
        } else {
            voiceSearchButtonLayout.setVisibility(GONE);
        }

        clearButtonLayout = (FrameLayout) findViewById(R.id.clear_btn_layout);
        clearButton = (ImageView) findViewById(R.id.clear_btn);
        clearButtonLayout.setOnClickListener(this);

        searchButton = (TextView) findViewById(R.id.search_btn);
        searchButton.setOnClickListener(this);

        searchButtonPosition = (TextView) findViewById(R.id.search_btn_position);

        refreshButtonLayout = (FrameLayout) findViewById(R.id.refresh_btn_layout);
        refreshButton = (ImageView) findViewById(R.id.refresh_btn);
        refreshButtonLayout.setOnClickListener(this);

        bookmarkIconLayout = (FrameLayout) findViewById(R.id.bookmark_icon_layout);
        bookmarkIcon = (ImageView) findViewById(R.id.bookmark_icon);
        bookmarkIconLayout.setOnClickListener(this);

        searchEngineLayout = (FrameLayout) findViewById(R.id.search_eng_layout);
        searchEngineView = (SearchEngineSlipView) findViewById(R.id.search_eng);
        searchEngineLayout.setOnClickListener(this);

        addressBarLayout = (LinearLayout) findViewById(R.id.address_bar_layout);

        Drawable micDrawable = new TintedDrawable(context.getResources().getDrawable(R.drawable.lite_search_voice),
                context.getResources().getColor(R.color.lite_white), context.getResources().getColor(R.color.lite_blue));
        voiceSearchButton.setImageDrawable(micDrawable);
        Drawable clearDrawable = new TintedDrawable(context.getResources().getDrawable(R.drawable.lite_cancel),
                context.getResources().getColor(R.color.lite_white), context.getResources().getColor(R.color.lite_blue));
        clearButton.setImageDrawable(clearDrawable);

        this.refreshDrawable = new TintedDrawable(context.getResources().getDrawable(R.drawable.lite_refresh_icon),
                context.getResources().getColor(R.color.lite_white), context.getResources().getColor(R.color.lite_blue));
        refreshButton.setImageDrawable(refreshDrawable);
        // The stop icon uses the same cancel artwork as the clear button, wrapped in its own
        // TintedDrawable instance.
        this.stopDrawable = new TintedDrawable(context.getResources().getDrawable(R.drawable.lite_cancel),
                context.getResources().getColor(R.color.lite_white), context.getResources().getColor(R.color.lite_blue));
        this.bookmarkDrawable = new TintedDrawable(context.getResources().getDrawable(R.drawable.lite_bookmark_icon),
                context.getResources().getColor(R.color.lite_black_text), context.getResources().getColor(R.color.lite_blue));

        bookmarkActiveDrawable = context.getResources().getDrawable(R.drawable.lite_bookmark_icon_active);

        innerBackground = findViewById(R.id.inner_bg);

        menuButtonLayout = (FrameLayout) findViewById(R.id.fl_address_bar_menu);
        menuButton = (ImageView) findViewById(R.id.iv_address_bar_menu);
        menuButtonLayout.setOnClickListener(this);

    }

    /**
     * Uses the shared SearchEngineManager instance and registers a listener that pushes each newly
     * chosen engine into the slip view.
     */
    private final void initSearchEngines() {
        searchEngineManager = SearchEngineManager.getInstance(context);
        searchEngineManager.setSearchEngineListener(new SearchEngineListener() {
            @Override
            public void onSearchEngineChanged(SEInfo newSE) {
                if (searchEngineView != null) {
                    searchEngineView.setSearchEngine(newSE);
                }
            }
        });

    }

    private void initAnimations() {
        // Played on the engine view when the field gains focus while no tab exists or the home
        // page is shown.
        searchSlipAnimation = new SlipAnimation(true);
        searchSlipAnimation.setAngle(90.0f);
        searchSlipAnimation.setReverse(false);

        // Scales from 110% width and 140% height back to full size around the centre over 400 ms
        // with acceleration; fillAfter keeps the last frame.
        shrinkAnimation = new ScaleAnimation(1.10f, 1f, 1.4f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        shrinkAnimation.setFillAfter(true);
        shrinkAnimation.setDuration(400);
        shrinkAnimation.setInterpolator(new AccelerateInterpolator());

        // The reverse of shrinkAnimation: a 200×40 px background grows to 220×56 px by the end,
        // and fillAfter keeps it at that size.
        expandAnimation = new ScaleAnimation(1f, 1.10f, 1f, 1.4f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        expandAnimation.setFillAfter(true);
        expandAnimation.setDuration(400);
        expandAnimation.setInterpolator(new AccelerateInterpolator());
        expandAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // When the expansion ends, the inner background is hidden and the bar gets a white
                // backing at 20% alpha, the same look updateLayoutState applies in the editing
                // layout. The flag is cleared only when both views exist.
                if (innerBackground != null && addressBarLayout != null) {
                    innerBackground.setVisibility(GONE);
                    addressBarLayout.setBackgroundColor(context.getResources().getColor(R.color.lite_white));
                    addressBarLayout.setAlpha(0.2f);

                    innerBgAnimating = false;
                }
            }
        });
    }


    /**
     * Only delegates to the superclass.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /** 隐藏输入法键盘 */
    public void hideInputMethod() {
        // Hides the keyboard only when the manager is active and the field exists, using the
        // field's window token; any exception is swallowed so the caller carries on.
        try {
            if (inputMethodManager != null && inputMethodManager.isActive() && addressInput != null) {
                inputMethodManager.hideSoftInputFromWindow(addressInput.getWindowToken(), 0);
            }
        } catch (Exception e) {
            // ignore
        }
    }

    /**
     * Clicks on the text field also arrive here but match no branch. Clearing the text fires the
     * TextWatcher, which reports null and relays out.
     */
    @Override
    public void onClick(View v) {
        if (v != null) {
            int id = v.getId();
            if (id == R.id.clear_btn_layout) {
                if (addressInput != null) {
                    addressInput.setText("");
                }
            } else if (id == R.id.search_btn) {
                // The same button acts as cancel when searchMode is false, which is when the
                // focused input is empty and shows the cancel label.
                if (searchMode) {
                    performSearch();
                } else if (mainUiController != null) {
                    mainUiController.onSearchCancel();
                }
            } else if (id == R.id.refresh_btn_layout) {
                if (mainUiController != null) {
                    // Passes true when the last browsing layout saw the tab idle and false while
                    // it was loading, matching the refresh or stop icon on screen.
                    mainUiController.reloadOrStop(!loading);
                }
            } else if (id == R.id.search_eng_layout) {
                if (mainUiController != null) {
                    mainUiController.onSearchEngineClicked();
                }
                hideInputMethod();
            } else if (id == R.id.voice_search_btn_layout) {
                VoiceSearchUtils.startVoiceSearch((Activity) context, 1048833);
            } else if (id == R.id.fl_address_bar_menu) {
                // The menu is anchored to the menu icon and is given the controller to act on.
                AddressBarMenu addressBarMenu = org.solrirel.litebrowser.widgets.AddressBarMenu.getInstance((Activity) context);
                addressBarMenu.show(menuButton, false, mainUiController);
            }
        }
    }

    /**
     * Clearing focus makes the focus listener reset focused, so restoreState then lays out the
     * browsing mode. The controller gets the raw field text, untrimmed and with any percent signs
     * kept, unlike the TextWatcher path.
     */
    private void performSearch() {
        String inputText = "";
        if (addressInput != null) {
            hideInputMethod();
            addressInput.clearFocus();
            restoreState();
            inputText = addressInput.getText().toString();
        }
        if (mainUiController != null) {
            assert addressInput != null;
            mainUiController.onInputConfirmed(addressInput.getText().toString());
        }
    }

    /**
     * Does the same steps as performSearch without confirming anything to the controller.
     */
    public void resetInputFocus() {
        if (addressInput != null) {
            hideInputMethod();
            addressInput.clearFocus();
            restoreState();
        }
    }

    public void setMainUiController(org.solrirel.litebrowser.main.MainController uiController) {
        this.mainUiController = uiController;
    }

    public void setShowing(boolean showing) {
        this.showing = showing;
    }

    /**
     * With clear set, the text is emptied and the other arguments are ignored. Otherwise a page
     * address gets the stored white span, while search text turns on searchMode and is fully
     * selected so the next keystroke replaces it. searchMode is never set back to false here.
     */
    public void setAddressText(String addressText, boolean setAsSearchText, boolean clear) {
        updatingText = true;
        if (addressInput != null) {
            if (clear) {
                addressInput.setText("");
            } else {
                addressInput.setText(addressText);
                if (textColorSpan != null && !setAsSearchText) {
                    // With SPAN_EXCLUSIVE_EXCLUSIVE, characters typed at either end of the text
                    // fall outside the colour span.
                    addressInput.getText().setSpan(textColorSpan, 0, addressInput.getText().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                if (setAsSearchText) {
                    searchMode = true;
                    addressInput.selectAll();
                }
            }
        }
        updatingText = false;
    }

    /**
     * Returns an empty string when no manager exists.
     */
    public String getSearchEngineName(Context context, int engine) {
        return searchEngineManager != null
                ? searchEngineManager.getSearchEngineName(context, engine) : "";
    }

    /**
     * Returns null rather than an empty list when no manager exists.
     */
    public final List<SEInfo> getSEInfoList() {
        return searchEngineManager != null ? searchEngineManager.getSEInfoList() : null;
    }

    /**
     * Not guarded by updatingText, so the watcher reports this text to the controller. The caret
     * goes to the end, or to 0 for null text.
     */
    public void setInputText(String text) {
        if (addressInput != null) {
            addressInput.setText(text);
            addressInput.setSelection(text == null ? 0 : text.length());
        }
    }

    public String getInputText() {
        return addressInput != null ? addressInput.getText().toString() : "";
    }

    /**
     * Reports the field's focus as tracked by its listener, not whether this frame itself is
     * focused.
     */
    @Override
    public boolean hasFocus() {
        return focused;
    }

    /**
     * The soft keyboard is requested only when the field actually takes focus, and SHOW_IMPLICIT
     * is used.
     */
    public final void showInputMethod() {
        if (addressInput != null && addressInput.requestFocus()) {
            InputMethodManager inputMethodManager = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.showSoftInput(addressInput, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * 根据当前的UI状态设置布局
     */
    public void updateLayoutState() {
        // Does nothing when the controller has no current tab. Each branch sets every button's
        // visibility itself, so the result depends only on focused, the input text and the tab's
        // loading state.
        TabState tabState = mainUiController.getTabManager().getCurrentTab();
        if (tabState != null) {
            if (focused) {
                searchButton.setVisibility(VISIBLE);
                // The placeholder stays invisible but keeps taking layout space, and it always
                // gets the same label as the visible search button.
                searchButtonPosition.setVisibility(INVISIBLE);

                String addressInputText = addressInput.getText().toString();
                if (TextUtils.isEmpty(addressInputText)) {
                    if (voiceSearchEnabled) {
                        voiceSearchButtonLayout.setVisibility(VISIBLE);
                    } else {
                        voiceSearchButtonLayout.setVisibility(GONE);
                    }

                    clearButtonLayout.setVisibility(GONE);

                    searchButton.setText(R.string.cancel);
                    searchButtonPosition.setText(R.string.cancel);

                    searchMode = false;

                } else {
                    voiceSearchButtonLayout.setVisibility(GONE);

                    clearButtonLayout.setVisibility(VISIBLE);

                    // Text that UrlHelper cannot parse as a URL gets the search label; parseable
                    // text gets the enter-web label.
                    if (UrlHelper.parseUrl(addressInputText) == null) {
                        searchButton.setText(R.string.addressbar_search_btn);
                        searchButtonPosition.setText(R.string.addressbar_search_btn);
                    } else {
                        searchButton.setText(R.string.enter_web_btn);
                        searchButtonPosition.setText(R.string.enter_web_btn);
                    }

                    searchMode = true;
                }

                if (searchEngineManager != null) {
                    // Search engines are reloaded every time the editing layout is applied, and
                    // that includes every non-guarded text change while focused.
                    searchEngineManager.loadSearchEngines((Activity) context);
                }
                searchEngineLayout.setVisibility(VISIBLE);

                bookmarkIconLayout.setVisibility(GONE);

                refreshButtonLayout.setVisibility(GONE);
                menuButtonLayout.setVisibility(GONE);

                // While the expand animation runs the background is left as it is; the animation's
                // end listener applies this same white, 20% alpha state.
                if (!innerBgAnimating) {
                    innerBackground.setVisibility(GONE);
                    addressBarLayout.setBackgroundColor(context.getResources().getColor(R.color.lite_white));
                    addressBarLayout.setAlpha(0.2f);
                }
            } else {
                if (voiceSearchEnabled) {
                    voiceSearchButtonLayout.setVisibility(VISIBLE);
                } else {
                    voiceSearchButtonLayout.setVisibility(GONE);
                }
                searchEngineLayout.setVisibility(GONE);
                bookmarkIconLayout.setVisibility(VISIBLE);

                clearButtonLayout.setVisibility(GONE);
                searchButton.setVisibility(GONE);
                searchButtonPosition.setVisibility(GONE);
                menuButtonLayout.setVisibility(VISIBLE);

                refreshButtonLayout.setVisibility(VISIBLE);

                // The loading flag is cached here for the refresh button's click.
                if (tabState.isLoading()) {
                    refreshButton.setImageDrawable(stopDrawable);
                    loading = true;
                } else {
                    refreshButton.setImageDrawable(refreshDrawable);
                    loading = false;
                }

                innerBackground.setVisibility(VISIBLE);
                addressBarLayout.setBackgroundResource(R.drawable.lite_address_bar_inner_bg_nofocus);
            }
        }
    }

    /**
     * Does nothing if the engine view was not found.
     */
    public void playSearchEngineSlip() {
        if (searchEngineView != null) {
            searchEngineView.startAnimation(searchSlipAnimation);
        }
    }

    /**
     * Plays from the enlarged size back to normal even when no expansion ran before it.
     */
    private void startShrinkAnimation() {
        if (innerBackground != null) {
            innerBackground.startAnimation(shrinkAnimation);
        }
    }

    /**
     * Set when the expansion starts and cleared only by its end listener; the shrink animation
     * never changes it.
     */
    private boolean innerBgAnimating = false;
    private void startExpandAnimation() {
        if (innerBackground != null) {
            innerBackground.startAnimation(expandAnimation);
            innerBgAnimating = true;
        }
    }

    /**
     * Starts the shrink first, then applies the layout that matches the current focus flag.
     */
    private void restoreState() {
        startShrinkAnimation();
        updateLayoutState();
    }

    /**
     * Turns the address text white, hides the security icon and sets its scale to zero at once
     * through a zero-length animator set.
     */
    public void hideBookmarkIcon() {
        textColorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.lite_white));
        addressInput.getText().setSpan(textColorSpan, 0, addressInput.getText().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        bookmarkIcon.setVisibility(GONE);
        ObjectAnimator titleAnimatorX = ObjectAnimator.ofFloat(bookmarkIcon, "scaleX", 1f, 0);
        ObjectAnimator titleAnimatorY = ObjectAnimator.ofFloat(bookmarkIcon, "scaleY", 1f, 0);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(titleAnimatorX, titleAnimatorY);
        animatorSet.setDuration(0).start();
    }

    int securityState = 0;
    /**
     * Any running security animation is stopped first, and the icon is updated only when it
     * exists; the parameter shadows the field of the same name.
     */
    public void setSecurityLevel(int securityState){
        if (securityAnimation != null) {
            securityAnimation.stop();
        }
        if (bookmarkIcon != null) {
            setSecurityImageView(securityState);
        }
    }

    /**
     * 安全等级的UI视图
     * @param securityState         安全等级
     */
    private void setSecurityImageView(int securityState) {
        // Levels 1, 2 and 3 pick the website_safe, website_malicious and website_fishing images.
        // Any other level, such as 0, leaves the drawable null and hides the icon.
        Drawable drawable = null;
        switch (securityState){
            case 1:
                drawable = context.getResources().getDrawable(R.drawable.website_safe);
                break;
            case 2:
                drawable = context.getResources().getDrawable(R.drawable.website_malicious);
                break;
            case 3:
                drawable = context.getResources().getDrawable(R.drawable.website_fishing);
                break;
        }
        // Each call replaces the stored span with a new white one and applies it to the current
        // text; setAddressText reuses it for later addresses.
        textColorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.lite_white));
        if (textColorSpan != null) {
            addressInput.getText().setSpan(textColorSpan, 0, addressInput.getText().length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (drawable == null){
            bookmarkIcon.setVisibility(GONE);
        } else {
            bookmarkIcon.setImageDrawable(drawable);
            bookmarkIcon.setVisibility(VISIBLE);
            // A shown icon grows from zero to full size and fades in over 300 ms, with all three
            // animators running together.
            ObjectAnimator scaleAnimator1 = ObjectAnimator.ofFloat(bookmarkIcon, "scaleX", 0, 1);
            ObjectAnimator scaleAnimator2 = ObjectAnimator.ofFloat(bookmarkIcon, "scaleY", 0, 1);
            ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(bookmarkIcon, "alpha", 0.0f, 1.0f);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.setDuration(300);
            animatorSet.playTogether(scaleAnimator1,scaleAnimator2,alphaAnimator);
            animatorSet.start();
        }
    }

}
