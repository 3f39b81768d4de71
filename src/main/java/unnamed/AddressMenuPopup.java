/*
 * Builds the address-bar overflow menu for the current page and routes each tap to the browser
 * controller, an auth prompt or a setting. createContentView inflates the layout into rootView.
 * initViews then looks up the rows, styles each one for day or night through setupMenuItem, and
 * wires click handling. onClick dispatches by view id and then closes the menu. The caller fills
 * in the public url and title fields, and the home-screen and quick-dial actions do nothing while
 * either is empty. Desktop mode is read from and written to ThemeConfig, and each change is
 * reported through DeskModeListener.
 */
package unnamed;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvivo.browser.R;
import com.selvivo.browser.authorization.PrivacyProtectActivity;
import com.selvivo.browser.widgets.Switch;

public final class AddressMenuPopup extends BaseMenuPopup implements View.OnClickListener {
    public String url;
    public String title;
    /**
     * Optional. If it is left null, desktop-mode toggles still take effect but no callback is
     * made.
     */
    public DeskModeListener deskModeListener;
    private Switch deskModeSwitch;
    private boolean nightMode = false;
    private BrowserController controller;
    /**
     * When false, initViews dims the save-page row and makes it unclickable.
     */
    private boolean canSavePage = false;
    public View rootView;
    private LinearLayout deskModeLayout;

    /**
     * Stores the night-mode and save-page flags, which initViews and setupMenuItem read later.
     */
    public AddressMenuPopup(Context context, boolean nightMode, BrowserController controller, boolean canSavePage) {
        super(context, 2);
        this.nightMode = nightMode;
        this.controller = controller;
        this.canSavePage = canSavePage;
        this.statsTag = "web_more";
    }

    @Override
    public final View createContentView() {
        // The layout is inflated with no parent. initViews reads rootView, so it can only work
        // after this method has run.
        this.rootView = LayoutInflater.from(this.context).inflate(R.layout.address_popupwindow, (ViewGroup) null);
        return this.rootView;
    }

    @Override
    public final void initViews() {
        TextView textView = (TextView) this.rootView.findViewById(R.id.add_bookmark_btn);
        // deskModeLayout must be assigned before the setupMenuItem calls, because styling the
        // add_bookmark_btn row sets this layout's background.
        this.deskModeLayout = (LinearLayout) this.rootView.findViewById(R.id.desk_mode_layout);
        this.deskModeSwitch = (Switch) this.rootView.findViewById(R.id.desk_mode_switch);
        CardView cardView = (CardView) this.rootView.findViewById(R.id.root_card);
        // On API 21 and later the card gets a 10dp elevation. Older versions instead clear its
        // left, right and bottom margins, and the cast assumes the card's parent is a FrameLayout.
        if (Build.VERSION.SDK_INT >= 21) {
            cardView.setElevation(DisplayUtils.dpToPx(this.context, 10.0f));
        } else {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) cardView.getLayoutParams();
            layoutParams.leftMargin = 0;
            layoutParams.rightMargin = 0;
            layoutParams.bottomMargin = 0;
        }
        ThemeConfig.getInstance();
        // The add_bookmark_btn row is relabelled as the desktop-mode entry and gets the
        // desktop-mode icon on the next line.
        textView.setText(R.string.menu_desktop_mode);
        setupMenuItem(R.id.add_bookmark_btn, R.drawable.option_menu_desktop_mode_icon);
        setupMenuItem(R.id.add_homescreen_btn, R.drawable.add_to_homescreen);
        // The privacy site entry is only offered once a privacy password is set
        if (!TextUtils.isEmpty(PrivacyConfig.getInstance().privacyPassword)) {
            setupMenuItem(R.id.add_privaty_site_btn, R.drawable.menu_privacy_site);
        } else {
            this.rootView.findViewById(R.id.add_privaty_site_btn).setVisibility(View.GONE);
        }
        setupMenuItem(R.id.add_quick_dial_btn, R.drawable.add_to_quick_dial);
        setupMenuItem(R.id.find_in_page_btn, R.drawable.search_icon);
        setupMenuItem(R.id.save_page_btn, R.drawable.save_page);
        // setupMenuItem has already attached a click listener, which marks the row clickable.
        // setClickable(false) therefore has to come after that call, or the row would become
        // clickable again.
        if (!canSavePage) {
            TextView saveButton = (TextView) this.rootView.findViewById(R.id.save_page_btn);
            saveButton.setClickable(false);
            saveButton.setAlpha(0.2f);
        }
        setupMenuItem(R.id.share_page_btn, R.drawable.share_page);
        setupMenuItem(R.id.translate_btn, R.drawable.translate_icon);
        setupMenuItem(R.id.new_tab_btn, R.drawable.new_tab_icon);
        setupMenuItem(R.id.new_incognito_tab_btn, R.drawable.incognito_btn_icon);
        this.deskModeLayout.setOnClickListener(this);
        // The switch starts from the stored desktop mode, and onClick keeps it in step after each
        // toggle.
        this.deskModeSwitch.setChecked(ThemeConfig.getInstance().desktopMode);
        ViewAlphaHelper.getInstance(this.context);
        ViewAlphaHelper.setViewAlpha(this.deskModeSwitch, this.nightMode);
    }

    /**
     * Gives one row its click listener, its tinted start icon, text color and pressed background,
     * choosing the day or night set from nightMode. Each call also resets the background of the
     * shared root card. Because nightMode is fixed per instance, every call sets the card to the
     * same background.
     */
    private void setupMenuItem(int viewId, int iconRes) {
        TextView textView = (TextView) this.rootView.findViewById(viewId);
        CardView cardView = (CardView) this.rootView.findViewById(R.id.root_card);
        // The desktop mode row handles clicks through its whole layout instead
        if (R.id.add_bookmark_btn != viewId) {
            textView.setOnClickListener(this);
        }
        Drawable drawable = this.context.getResources().getDrawable(iconRes);
        if (!this.nightMode) {
            cardView.setBackgroundResource(R.drawable.circle_corner_bg_white);
            // The icon is tinted with a MULTIPLY color filter. In the night branch the icon tint
            // and the text share one color.
            drawable.setColorFilter(-8882056, PorterDuff.Mode.MULTIPLY);
            // On API 17 and later the icon goes on the start edge, which follows right-to-left
            // layouts. Older versions put it on the left.
            if (Build.VERSION.SDK_INT >= 17) {
                textView.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, (Drawable) null, (Drawable) null, (Drawable) null);
            } else {
                textView.setCompoundDrawablesWithIntrinsicBounds(drawable, (Drawable) null, (Drawable) null, (Drawable) null);
            }
            textView.setTextColor(-12303292);
            // The desktop-mode row takes its pressed background on the whole layout, which is also
            // where its clicks are handled.
            if (R.id.add_bookmark_btn == viewId) {
                this.deskModeLayout.setBackgroundResource(R.drawable.selector_bg);
            } else {
                textView.setBackgroundResource(R.drawable.selector_bg);
            }
        } else {
            cardView.setBackgroundResource(R.drawable.circle_corner_bg_black);
            drawable.setColorFilter(-10131086, PorterDuff.Mode.MULTIPLY);
            if (Build.VERSION.SDK_INT >= 17) {
                textView.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, (Drawable) null, (Drawable) null, (Drawable) null);
            } else {
                textView.setCompoundDrawablesWithIntrinsicBounds(drawable, (Drawable) null, (Drawable) null, (Drawable) null);
            }
            textView.setTextColor(-10131086);
            if (R.id.add_bookmark_btn == viewId) {
                this.deskModeLayout.setBackgroundResource(R.drawable.selector_bg_white);
            } else {
                textView.setBackgroundResource(R.drawable.selector_bg_white);
            }
        }
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        if (view != null && this.hostView != null && this.controller != null) {
            boolean desktopMode = false;
            switch (view.getId()) {
                // Both ids toggle desktop mode, though only desk_mode_layout receives this
                // listener from initViews. The new value is the inverse of the stored one: a
                // stored true gives false. The value is saved first, then mirrored on the switch,
                // shown in a toast and passed to deskModeListener.
                case R.id.add_bookmark_btn:
                case R.id.desk_mode_layout:
                    if (!ThemeConfig.getInstance().desktopMode) {
                        desktopMode = true;
                    }
                    ThemeConfig.getInstance().setDesktopMode(this.context, desktopMode);
                    this.deskModeSwitch.setChecked(desktopMode);
                    if (desktopMode) {
                        DisplayUtils.showToast(this.context, this.context.getString(R.string.desktop_mode_on_toast), 0);
                    } else {
                        DisplayUtils.showToast(this.context, this.context.getString(R.string.desktop_mode_off_toast), 0);
                    }
                    if (this.deskModeListener != null) {
                        this.deskModeListener.onDeskModeChanged(desktopMode);
                    }
                    break;
                case R.id.add_homescreen_btn:
                    // Needs both a title and a url. If either is empty, nothing is added and
                    // nothing is logged.
                    if (!TextUtils.isEmpty(this.title) && !TextUtils.isEmpty(this.url)) {
                        ShortcutHelper.addToHomescreen(this.context, this.url, this.title);
                        StatsLogger.logWebPageAction("add_to_homescreen", "address_bar_menu");
                        break;
                    }
                    break;
                case R.id.add_privaty_site_btn:
                    // Without privacy authorization, this opens PrivacyProtectActivity with
                    // argument 2 and adds nothing. Once authorized, it collapses the host view and
                    // adds the current url.
                    if (!AuthRequestRegistry.getInstance().privacyProtectAuth.isAuthorized()) {
                        PrivacyProtectActivity.start(this.hostView.getContext(), 2);
                        break;
                    } else {
                        this.hostView.collapse();
                        PrivacySiteManager.getInstance().addSite(this.url);
                        break;
                    }
                case R.id.add_quick_dial_btn:
                    if (!TextUtils.isEmpty(this.title) && !TextUtils.isEmpty(this.url)) {
                        if (this.controller != null) {
                            // The page is added as a user entry: position -1, not preset, with
                            // empty icon fields. The success toast and the stats event follow only
                            // on this path.
                            QuickDialItem quickDialItem = new QuickDialItem((byte) 0);
                            quickDialItem.url = this.url;
                            quickDialItem.title = this.title;
                            quickDialItem.position = -1;
                            quickDialItem.isPreset = false;
                            quickDialItem.iconUrl = "";
                            quickDialItem.localIconPath = "";
                            this.controller.addQuickDial(quickDialItem);
                        }
                        DisplayUtils.showToast(this.context, this.context.getString(R.string.add_sucessfully), 0);
                        StatsLogger.logWebPageAction("add_to_qd", "address_bar_menu");
                        break;
                    }
                    break;
                case R.id.find_in_page_btn:
                    BrowserController findController = this.controller;
                    // Find and share both depend on controller.appContext. When it is null, the
                    // tap only closes the menu.
                    if (findController.appContext != null) {
                        findController.appContext.showFindInPage();
                        break;
                    }
                    break;
                case R.id.new_incognito_tab_btn:
                    // Passing true opens an incognito tab, and false opens a normal one.
                    this.controller.tabManager.openNewTab(true);
                    break;
                case R.id.new_tab_btn:
                    this.controller.tabManager.openNewTab(false);
                    break;
                case R.id.save_page_btn:
                    BrowserController saveController = this.controller;
                    // Save and translate follow one pattern: act at once when already authorized,
                    // otherwise show the auth dialog with a callback built from the controller.
                    // The stats event is logged in both cases.
                    AuthRequest authRequest = AuthRequestRegistry.getInstance().offlinePageAuth;
                    if (authRequest.isAuthorized()) {
                        saveController.savePage();
                    } else {
                        authRequest.showRequestDialog(saveController.activity, new BrowserController.SavePageAuthCallback(saveController));
                    }
                    StatsLogger.logWebPageAction("save_page", "address_bar_menu");
                    break;
                case R.id.share_page_btn:
                    BrowserController shareController = this.controller;
                    if (shareController.appContext != null) {
                        shareController.appContext.sharePage();
                        break;
                    }
                    break;
                case R.id.translate_btn:
                    BrowserController translateController = this.controller;
                    AuthRequest translateAuthRequest = AuthRequestRegistry.getInstance().webTranslationAuth;
                    if (translateAuthRequest.isAuthorized()) {
                        translateController.translatePage();
                    } else {
                        translateAuthRequest.showRequestDialog(translateController.activity, new BrowserController.TranslateAuthCallback(translateController));
                    }
                    StatsLogger.logWebPageAction("translate", "address_bar_menu");
                    break;
            }
            dismissMenu();
        }
    }

    /**
     * Receives the new desktop-mode value after it has been saved to ThemeConfig.
     */
    public interface DeskModeListener {
        void onDeskModeChanged(boolean enabled);
    }
}
