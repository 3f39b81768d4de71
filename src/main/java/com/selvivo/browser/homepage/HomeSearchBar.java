/*
 * Home-page search bar view that inflates its layout, shows a randomly chosen hot word as the bar
 * text, themes itself for night, default and picture themes, and routes taps either to a search
 * panel or straight to a URL load through the BrowserUiController. Both constructors run init,
 * which builds the views and tinted icons and makes a first setHotWords pass. setController,
 * setVoiceSupport and setBarWidth are meant to follow. The search icon only gets its listener in
 * setVoiceSupport, and every controller call is skipped while the controller is null. The
 * displayed text doubles as the query: onClick reads it back, so a hot word shown by setHotWords
 * becomes the search term.
 */
package com.selvivo.browser.homepage;

import android.animation.AnimatorSet;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvivo.browser.R;
import com.selvivo.browser.main.SuperBrowserActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.solrirel.searchprotocol.lib.HWInfo;

import unnamed.BrowserUiController;
import unnamed.OnUrlClick;
import unnamed.ViewAlphaHelper;
import unnamed.Analytics;
import unnamed.SearchHistoryManager;
import unnamed.ThemePrefs;
import unnamed.ThemeHelper;
import unnamed.BrowserSettings;
import unnamed.DeviceUtils;
import unnamed.ImageLoader;
import unnamed.ToastUtils;
import unnamed.UrlUtils;
import unnamed.VoiceSearchLauncher;
import unnamed.HotWordManager;
import unnamed.TintedDrawable;

public class HomeSearchBar extends FrameLayout implements View.OnClickListener {

    private static final String TAG = HomeSearchBar.class.getName();
    private Context mContext;
    private ImageView searchIcon;
    private TextView searchEditText;
    TextView cancelText;
    /**
     * Captured from cancelText each time the panel opens on a phone; it stays 0 until then.
     */
    private int cancelTextWidth;
    private LinearLayout homePageBar;

    private final static int MULTIPLE = 2;
    private boolean voiceSupport;
    private ImageView voiceIcon;
    private ImageView hotWordIcon;
    private Drawable voiceIconWhite;
    private Drawable voiceIconColored;
    private Drawable searchIconWhite;
    private Drawable searchIconColored;

    /**
     * barWidth first holds the inner bar width from setBarWidth, then is overwritten with the
     * measured width when the panel opens on a phone.
     */
    private int barWidth;
    private int barFullWidth;
    private int margin;
    private float marginFloat;
    private BrowserUiController controller;
    private SearchBarClickListener searchBarClickListener;
    private AnimatorSet animatorSet;
    private int innerHeight;
    /**
     * Pool of hot words: homepage entries first, then the default list. setHotWords fills it
     * lazily and reuses it while it is non-empty.
     */
    private List<HWInfo> hotWords = new ArrayList<HWInfo>();
    private int hotWordMode = 1;
    /**
     * Local icons; one is picked at random for entries whose comment is "hot" and that carry no
     * icon URL.
     */
    private int[] hotWordResIds = new int[]{
            R.drawable.home_hot_word_crown,
            R.drawable.home_hot_word_fire,
            R.drawable.home_hot_word_flower,
            R.drawable.home_hot_word_gift,
            R.drawable.home_hot_word_heart,
            R.drawable.home_hot_word_leaf,
            R.drawable.home_hot_word_prise,
            R.drawable.home_hot_word_star,
    };

    public HomeSearchBar(Context context) {
        super(context);
        init(context);
    }

    public HomeSearchBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public void setSearchBarClickListener(SearchBarClickListener l){
        searchBarClickListener=l;
    }

    /**
     * Shared setup for both constructors. The view lookups must finish before setHotWords runs,
     * because that call writes into searchEditText and hotWordIcon.
     */
    private void init(Context context) {
        mContext = context;
        // Worked example: if dpToPx returns 30 for 10dp, margin is 60 pixels, which setBarWidth
        // later subtracts from the full width.
        margin = ToastUtils.dpToPx(mContext, 10.0F) * MULTIPLE;
        // 整个bar的 marginFloat
        marginFloat = margin;

        LayoutInflater.from(mContext).inflate(R.layout.home_search_bar, this);
        homePageBar = (LinearLayout) findViewById(R.id.home_page_bar);
        homePageBar.setOnClickListener(this);
        searchEditText = (TextView) findViewById(R.id.search_edittext);
        searchIcon = (ImageView) findViewById(R.id.search_icon);
        hotWordIcon = (ImageView) findViewById(R.id.search_hw_icon);
        voiceIcon = (ImageView) findViewById(R.id.voice_icon);
        cancelText = (TextView) findViewById(R.id.cancel_text);
        innerHeight = this.getResources().getDimensionPixelSize(R.dimen.home_search_bar_inner_height);
        setHotWords(true);
        Resources resources = mContext.getResources();
        int blueColor = resources.getColor(R.color.blue);
        int nightColor = resources.getColor(R.color.menu_icon_color);

        // Each TintedDrawable wraps a drawable with a day color (blue or white) and the shared
        // night color; applyTheme installs only the colored pair.
        voiceIconColored = new TintedDrawable(mContext.getResources().getDrawable(R.drawable.search_voice), blueColor, nightColor);
        voiceIconWhite = new TintedDrawable(mContext.getResources().getDrawable(R.drawable.search_voice), Color.WHITE, nightColor);
        searchIconColored = new TintedDrawable(mContext.getResources().getDrawable(R.drawable.home_search_icon), blueColor, nightColor);
        searchIconWhite = new TintedDrawable(mContext.getResources().getDrawable(R.drawable.home_search_icon), Color.WHITE, nightColor);
    }

    public interface SearchBarClickListener{

    }

    /**
     * Picks one hot word and shows it as the bar text. The pool is loaded when called from init or
     * when it is empty, so later calls usually just draw a new random entry. Nothing changes when
     * the show count is below 2, when the homepage slot is hidden, or when the pool is empty. If
     * the drawn entry is null or has empty text, the previous text and icon stay.
     */
    public void setHotWords(boolean isFromConstructor) {
        int recordCount = ThemePrefs.getInt(mContext, "sp_homepage_showed_num", 0);
        if (recordCount >= 2) {// 热词出现在第三次打开浏览器
            if (isFromConstructor || hotWords.size() == 0) {
                List<HWInfo> hws = HotWordManager.getInstance(mContext).getHotWords("homepage");
                List<HWInfo> defaultHwInfos = HotWordManager.getInstance(mContext).getHotWords();
                if (hws != null) {
                    hotWords.addAll(hws);
                }
                if (defaultHwInfos != null) {
                    hotWords.addAll(defaultHwInfos);
                }
            }
            boolean isHide = HotWordManager.getInstance(mContext).isHidden("homepage");
            if (hotWords != null && hotWords.size() > 0 && !isHide) {
                int size = hotWords.size();
                // Example: with 5 words, nextInt(5) yields 0 to 4, so each entry is equally likely
                // and the same word can come up on consecutive calls.
                int pos = new Random().nextInt(size);
                HWInfo info = hotWords.get(pos);
                if (info != null) {
                    String tagImgUrl = info.tagImgUrl;
                    String comment = info.comment;
                    String txt = info.txt;
                    if (!TextUtils.isEmpty(txt)) {
                        searchEditText.setText(txt);
                        // Icon choice: a remote tag image wins, with the star drawable as
                        // placeholder. Otherwise a comment equal to "hot", ignoring case, gets a
                        // random local icon, and anything else hides the icon.
                        if (!TextUtils.isEmpty(tagImgUrl)) {
                            hotWordIcon.setVisibility(View.VISIBLE);
                            ImageLoader.display(mContext, tagImgUrl, R.drawable.home_hot_word_star, hotWordIcon);
                        } else if (!TextUtils.isEmpty(comment) && comment.toLowerCase().equals("hot")) {
                            int len = hotWordResIds.length;
                            int index = new Random().nextInt(len);
                            hotWordIcon.setImageResource(hotWordResIds[index]);
                            hotWordIcon.setVisibility(View.VISIBLE);
                        } else {
                            hotWordIcon.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }
    }

    /**
     * In night mode the outer background uses fixed dark colors. In day mode it follows the
     * current theme: plain color themes use startColor, and full-screen or picture themes use
     * startColor only when they are the default theme and are transparent otherwise. With no theme
     * it falls back to a fixed color. Both modes end by choosing the inner bar's background
     * drawable.
     */
    public final void applyTheme(boolean nightMode) {
        if (nightMode) {
            searchEditText.setTextColor(0xFF656972);
            setBackgroundColor(0xFF12171A);
            // The color filter multiplies over whatever drawable voiceIcon shows, including the
            // one set two lines below.
            voiceIcon.setColorFilter(0xFF656972, PorterDuff.Mode.MULTIPLY);
            cancelText.setTextColor(0xFF656972);
            voiceIcon.setImageDrawable(voiceIconColored);
            searchIcon.setImageDrawable(searchIconColored);
        } else {
            ThemeHelper themeManager = ThemeHelper.getInstance(mContext);
            if (this != null) {
                if (themeManager.theme != null) {
                    if(!themeManager.theme.isFullScreenTheme && !themeManager.theme.isPictureTheme){
                        this.setBackgroundColor(themeManager.theme.startColor);
                    }else{
                        if(themeManager.theme.isDefault){
                            this.setBackgroundColor(themeManager.theme.startColor);
                        }else {
                            this.setBackgroundColor(Color.TRANSPARENT);
                        }
                    }
                }else {
                    this.setBackgroundColor(0xFFF2F2F2);
                }
            }
            ThemeHelper.getInstance(mContext);
            ThemeHelper.applyDefaultTextColor(searchEditText);
            ThemeHelper.getInstance(mContext);
            ThemeHelper.applyDefaultIconTint(voiceIcon);
            cancelText.setTextColor(ContextCompat.getColor(mContext, R.color.blue));
            voiceIcon.setImageDrawable(voiceIconColored);
            searchIcon.setImageDrawable(searchIconColored);
        }
        // Runs for both modes; the hot word icon's alpha follows nightMode.
        ViewAlphaHelper.getInstance(mContext);
        ViewAlphaHelper.setViewAlpha(hotWordIcon,nightMode);
        View innerLayout = homePageBar;

        // Inner bar background: a night drawable in night mode; in day mode the default theme and
        // the other themes get different drawables.
        boolean isDefault = ThemeHelper.getInstance(mContext).isDefaultTheme();
        if (nightMode) {
            innerLayout.setBackgroundResource(R.drawable.search_bar_inner_layout_bg_night);
        }else {
            if(isDefault){
                innerLayout.setBackgroundResource(R.drawable.home_search_bar_bg_black);
            }else{
                innerLayout.setBackgroundResource(R.drawable.home_search_bar_bg);
            }
        }
    }

    /**
     * The search icon gets its listener either way and only the voice icon depends on support, so
     * until this is called neither icon reacts to taps.
     */
    public void setVoiceSupport(boolean support) {
        voiceSupport = support;
        if (voiceSupport) {
            voiceIcon.setVisibility(View.VISIBLE);
            voiceIcon.setOnClickListener(this);
            searchIcon.setOnClickListener(this);
        } else {
            voiceIcon.setVisibility(View.GONE);
            searchIcon.setOnClickListener(this);
        }
    }

    public void setController(BrowserUiController controller) {
        this.controller = controller;
    }

    /**
     * Example: width 1080 with marginFloat 60 gives an inner bar of 1020 pixels. The cast expects
     * FrameLayout params, as homePageBar is inflated under this FrameLayout.
     */
    public final void setBarWidth(int width) {
        barFullWidth = width;
        barWidth = (int) (barFullWidth - marginFloat);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) homePageBar.getLayoutParams();
        lp.width = barWidth;
        homePageBar.setLayoutParams(lp);
    }

    /**
     * Three targets: the inner bar opens the search panel with its text, the voice icon starts
     * voice search, and the search icon loads the text directly when a controller is set.
     */
    @Override
    public void onClick(View v) {
        String txt = null;
        if (v == null) {
            return;
        }
        switch (v.getId()) {
        case R.id.home_page_bar:
            txt = searchEditText.getText().toString();
            // The hint string counts as no text, so the panel opens empty rather than searching
            // for the hint.
            if (TextUtils.isEmpty(txt) || txt.equals(this.getResources().getString(R.string.addressbar_hint))) {
                setOnHomeSearchBarClick("");
            } else {
                setOnHomeSearchBarClick(txt);
            }
            break;
        case R.id.voice_icon:
            // The cast needs mContext to be an Activity, so the bar must be inflated from an
            // Activity context.
            VoiceSearchLauncher.startVoiceSearch((Activity) mContext);
            Analytics.logSimpleEvent("voice_search");
            break;
        // Without a controller this case skips to the final setOnHomeSearchBarClick call and opens
        // the panel instead of loading.
        case R.id.search_icon:
            if (controller != null) {
                txt = searchEditText.getText().toString();
                Analytics.logSearchTrigger(txt, "search_bar", "homepage");
                Analytics.logSearchTrigger(txt, "search_bar", "homepage");
                if (TextUtils.isEmpty(txt) || txt.equals(this.getResources().getString(R.string.addressbar_hint))) {
                    this.setOnHomeSearchBarClick("");
                    return;
                }
                if (!TextUtils.isEmpty(txt) || controller == null) {
                    String url = txt;
                    // getActiveTab must not return null here. Its urlClick tells whether the tab
                    // is the home page, and in that case the history write is skipped.
                    OnUrlClick onUrlClick = controller.getActiveTab().urlClick;
                    boolean isHomeSearch = false;
                    if (onUrlClick != null && onUrlClick.isHomePage) {
                        isHomeSearch = true;
                    }

                    // findMatch decides the history flag: no match stores the text with false, a
                    // match with true.
                    if (UrlUtils.findMatch(url) == null) {
                        if (!isHomeSearch) {
                            // add to search history
                            BrowserSettings.addToHistory(url, false);
                        }
                    }else{
                        if (!isHomeSearch) {
                            // add to history
                            BrowserSettings.addToHistory(url, true);
                        }
                    }
                }
                // Runs even on the home page, so the search is recorded although history was
                // skipped.
                SearchHistoryManager.getInstance().recordSearch(txt);
                controller.loadUrl(txt, 0);
                break;
            }
            setOnHomeSearchBarClick("");
            break;
        default:
            break;
        }
    }

    /**
     * Opens the search panel through controller.openUrl, then shows another hot word. On phones
     * this is skipped while animatorSet is running, so taps during an animation are ignored.
     * updateHomeState runs in every case once a controller is set.
     */
    public void setOnHomeSearchBarClick(String txt) {

        Analytics.logSimpleEvent("home_search_bar");
        SuperBrowserActivity.launchState = 2;
        if (DeviceUtils.isTablet()) {
            if (null != controller)
                controller.openUrl(txt, true);
            setHotWords(false);
        } else {
            if (null == animatorSet || !animatorSet.isRunning()) {
                homePageBar.getLayoutParams();
                // Widths are read from the laid-out views; before the first layout getWidth
                // returns 0.
                cancelTextWidth = cancelText.getWidth();
                barWidth = homePageBar.getWidth();
                cancelText.setVisibility(View.VISIBLE);
                if (null != controller) {
                    controller.openUrl(txt, true);
                }
                setHotWords(false);
            }
        }
        if (controller != null) {
            controller.updateHomeState();
        }
    }

    public void setDefaultDisplayColor(boolean nightMode) {
        if (nightMode) {
            this.setBackgroundColor(0xFF12171A);
        } else {
            this.setBackgroundColor(0xFFF2F2F2);
        }
    }

    /**
     * Only the default theme accepts an outside color; other themes keep what applyTheme set.
     */
    public void setHomeSearchBarBg(int color){
        if(ThemeHelper.getInstance(mContext).isDefaultTheme()){
            setBackgroundColor(color);
        }
    }

    public LinearLayout getInsideSearchBar() {
        return homePageBar;
    }
}
