/*
 * Shows a drop-down panel under an anchor view describing a page's check result: mining, SSL,
 * malicious or phishing. show either rewrites a panel that is already visible or decides whether
 * to open it. That decision uses the url and WebsiteState from the last automatic call, plus a
 * one-time preference flag, to skip repeat automatic shows. getStatusText picks the title and, for
 * malicious or phishing pages, switches the window to a blocking mode with continue and close
 * controls. onClick dismisses the panel, and the close button also asks the ActionController to
 * close the page.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvivo.browser.R;

public final class WebsiteCheckPopup extends PopupWindow implements View.OnClickListener {
    private TextView titleView;
    private ImageView checkIcon;
    /**
     * Optional. It is only called from show, and only while the popup is already visible.
     */
    public WebsiteCheckListener listener;
    private Context context;
    /**
     * Set at the start of every show call. The close button acts only once this is non-null.
     */
    private ActionController actionController;
    /**
     * The url and state from the last automatic, non-user-click show that did not return early.
     * They are used to suppress repeats and to drive the listener callbacks.
     */
    private String lastUrl;
    private WebsiteState lastState;
    private LinearLayout bottomLayout;
    private TextView goOnView;
    private Button closeButton;
    private LayoutInflater inflater;
    private LinearLayout urlCheckLayout;
    private RelativeLayout miningLayout;
    private LinearLayout sslLayout;
    private ImageView bigMiningIcon;
    private ImageView miningSmallIcon;

    public WebsiteCheckPopup(Context context) {
        super(context);
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService("layout_inflater");
        View inflate = this.inflater.inflate(R.layout.layout_website_check_popup, (ViewGroup) null);
        setContentView(inflate);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT. Input method mode 2 marks the popup as not
        // needing the soft keyboard.
        setWidth(-1);
        setHeight(-2);
        setBackgroundDrawable(new ColorDrawable());
        setAnimationStyle(R.style.popup_website_check);
        setInputMethodMode(2);
        // A tap anywhere on the panel dismisses it. The continue link and the close button have
        // their own listeners, which handle taps on those views instead.
        getContentView().setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public final void onClick(View view) {
                WebsiteCheckPopup.this.dismiss();
            }
        });
        this.titleView = (TextView) inflate.findViewById(R.id.tv_url_check_title);
        this.checkIcon = (ImageView) inflate.findViewById(R.id.url_check_icon);
        this.bottomLayout = (LinearLayout) inflate.findViewById(R.id.ll_website_check_popup_bottom);
        this.goOnView = (TextView) inflate.findViewById(R.id.tv_popup_website_check_goon);
        this.closeButton = (Button) inflate.findViewById(R.id.btn_popup_website_check_close);
        this.urlCheckLayout = (LinearLayout) inflate.findViewById(R.id.ll_url_check_layout);
        this.miningLayout = (RelativeLayout) inflate.findViewById(R.id.ll_mining_layout);
        this.sslLayout = (LinearLayout) inflate.findViewById(R.id.ll_ssl_layout);
        this.bigMiningIcon = (ImageView) inflate.findViewById(R.id.big_mining_icon);
        this.miningSmallIcon = (ImageView) inflate.findViewById(R.id.mining_small_icon);
        // Underlined link text
        this.goOnView.getPaint().setFlags(8);
        this.goOnView.getPaint().setAntiAlias(true);
        this.goOnView.setOnClickListener(this);
        this.closeButton.setOnClickListener(this);
    }

    public final void show(View view, WebsiteState websiteState, ActionController actionController, boolean fromUserClick, String url) {
        // Becomes true the first time a page flagged safe and not mining is shown. From then on,
        // automatic shows of plain safe pages without SSL are blocked.
        boolean safeWindowShowed = PrefUtils.getBoolean(this.context, "url_check_safe_window_showed", false);
        this.actionController = actionController;
        // When the panel is already visible, its contents are rewritten in place and update()
        // applies any changed touch and focus flags without reopening the window.
        if (isShowing()) {
            if (isMiningOnly(websiteState)) {
                showMiningOnly();
            } else {
                this.titleView.setText(getStatusText(websiteState));
                this.bigMiningIcon.setVisibility(View.GONE);
                this.miningLayout.setVisibility(websiteState.isMiningWebsite ? 0 : 8);
                this.miningSmallIcon.setVisibility(websiteState.isMiningWebsite ? 0 : 8);
                this.sslLayout.setVisibility(websiteState.isSslWebSite ? 0 : 8);
                // The url-check row shows for malicious or phishing pages, or once loading has
                // finished. The next check hides it again for safe pages that show a mining or SSL
                // row.
                this.urlCheckLayout.setVisibility(websiteState.isMaliciousWebsite || websiteState.isFishingWebsite || !websiteState.isUrlCheckLoading ? 0 : 8);
                if (websiteState.isSafeWebsite && (websiteState.isMiningWebsite || websiteState.isSslWebSite)) {
                    this.urlCheckLayout.setVisibility(View.GONE);
                }
            }
            // Listener callbacks compare only against the last automatic call for the same url.
            // Example: if the last state was mining without SSL and the new state is mining with
            // SSL and no threat, onSslStateAdded fires.
            if (TextUtils.equals(this.lastUrl, url) && this.lastState != null && this.listener != null) {
                if (this.lastState.isSafeWebsite && (this.lastState.isMiningWebsite || this.lastState.isSslWebSite) && websiteState.isSafeWebsite && (websiteState.isMiningWebsite || websiteState.isSslWebSite)) {
                    this.listener.onSafeStateKept();
                }
                if (this.lastState.isMiningWebsite && !this.lastState.isSslWebSite && websiteState.isMiningWebsite && websiteState.isSslWebSite && !websiteState.isMaliciousWebsite && !websiteState.isFishingWebsite) {
                    this.listener.onSslStateAdded();
                }
            }
            update();
            // Mining pages log an analytics event, flagged single_type for mining-only and
            // multi_type otherwise, and tagged user_click or show_auto.
            if (websiteState.isMiningWebsite) {
                Bundle bundle = new Bundle();
                bundle.putString("name_s", "miner_block_toast");
                if (isMiningOnly(websiteState)) {
                    bundle.putString("flag_s", "single_type");
                } else {
                    bundle.putString("flag_s", "multi_type");
                }
                if (fromUserClick) {
                    bundle.putString("from_source_s", "user_click");
                } else {
                    bundle.putString("from_source_s", "show_auto");
                }
                AnalyticsFactory.getInstance("default").sendEvent(67240565, bundle);
            }
        } else {
            // Automatic shows are skipped for plain safe pages and for unchanged mining-only results
            if ((fromUserClick || !websiteState.isSafeWebsite || !websiteState.isSslWebSite || websiteState.isMiningWebsite || websiteState.isFishingWebsite || websiteState.isMaliciousWebsite) && !((!fromUserClick && TextUtils.equals(url, this.lastUrl) && this.lastState != null && isMiningWithoutThreat(this.lastState) && isMiningWithoutThreat(websiteState)) || (!fromUserClick && websiteState.isSafeWebsite && !websiteState.isSslWebSite && !websiteState.isMiningWebsite && safeWindowShowed))) {
                // Recording the flag here means the next automatic plain safe non-SSL page is
                // stopped by the last clause of the condition above.
                if (websiteState.isSafeWebsite && !websiteState.isMiningWebsite && !safeWindowShowed) {
                    PrefUtils.putBoolean(this.context, "url_check_safe_window_showed", true);
                }
                if (isMiningOnly(websiteState)) {
                    showMiningOnly();
                } else {
                    this.bigMiningIcon.setVisibility(View.GONE);
                    this.titleView.setText(getStatusText(websiteState));
                    this.miningLayout.setVisibility(websiteState.isMiningWebsite ? 0 : 8);
                    this.miningSmallIcon.setVisibility(websiteState.isMiningWebsite ? 0 : 8);
                    this.sslLayout.setVisibility(websiteState.isSslWebSite ? 0 : 8);
                    this.urlCheckLayout.setVisibility(websiteState.isUrlCheckLoading ? 8 : 0);
                    this.bottomLayout.setVisibility(websiteState.isMaliciousWebsite || websiteState.isFishingWebsite ? 0 : 8);
                    if (websiteState.isSafeWebsite && (websiteState.isMiningWebsite || websiteState.isSslWebSite)) {
                        this.urlCheckLayout.setVisibility(View.GONE);
                    }
                }
                // Opens under the anchor, offset 4dp down. The touch and focus flags were set by
                // getStatusText unless the mining-only layout was used.
                showAsDropDown(view, 0, DisplayUtils.dpToPx(this.context, 4.0f));
                if (websiteState.isMiningWebsite) {
                    Bundle bundle2 = new Bundle();
                    bundle2.putString("name_s", "miner_block_toast");
                    if (isMiningOnly(websiteState)) {
                        bundle2.putString("flag_s", "single_type");
                    } else {
                        bundle2.putString("flag_s", "multi_type");
                    }
                    if (fromUserClick) {
                        bundle2.putString("from_source_s", "user_click");
                    } else {
                        bundle2.putString("from_source_s", "show_auto");
                    }
                    AnalyticsFactory.getInstance("default").sendEvent(67240565, bundle2);
                }
                update();
            } else {
                // Returning here also skips recording lastUrl and lastState, so a suppressed call
                // leaves the comparison state unchanged.
                return;
            }
        }
        // User-click calls never overwrite the comparison state, so they do not affect later
        // automatic decisions.
        if (!fromUserClick) {
            this.lastUrl = url;
            this.lastState = websiteState;
        }
    }

    /**
     * Mining with no phishing or malware. Unlike isMiningOnly, SSL may also be set.
     */
    private static boolean isMiningWithoutThreat(WebsiteState websiteState) {
        return websiteState.isMiningWebsite && !websiteState.isFishingWebsite && !websiteState.isMaliciousWebsite;
    }

    /**
     * Shows only the big mining section and hides the SSL, url-check and bottom rows. It leaves
     * the title text and the window flags as they were.
     */
    private void showMiningOnly() {
        this.miningLayout.setVisibility(View.VISIBLE);
        this.bigMiningIcon.setVisibility(View.VISIBLE);
        this.miningSmallIcon.setVisibility(View.GONE);
        this.sslLayout.setVisibility(View.GONE);
        this.urlCheckLayout.setVisibility(View.GONE);
        this.bottomLayout.setVisibility(View.GONE);
    }

    private static boolean isMiningOnly(WebsiteState websiteState) {
        return websiteState.isMiningWebsite && !websiteState.isFishingWebsite && !websiteState.isMaliciousWebsite && !websiteState.isSslWebSite;
    }

    /**
     * Besides returning the title, this resets the window to dismissable, focusable and touchable
     * and hides the bottom bar. For malicious or phishing pages it then disables outside touch and
     * focus and shows the bottom bar and icon. Malicious is tested first, so it wins when both are
     * set. Otherwise the icon is INVISIBLE, keeping its space, when any flag is set, and GONE when
     * none is.
     */
    private String getStatusText(WebsiteState websiteState) {
        String string = this.context.getResources().getString(R.string.apus_security_browser_web_check_ok);
        setOutsideTouchable(true);
        setFocusable(true);
        setTouchable(true);
        if (websiteState.isSslWebSite || websiteState.isFishingWebsite || websiteState.isMaliciousWebsite || websiteState.isMiningWebsite) {
            this.checkIcon.setVisibility(View.INVISIBLE);
        } else {
            this.checkIcon.setVisibility(View.GONE);
        }
        this.bottomLayout.setVisibility(View.GONE);
        if (websiteState.isMaliciousWebsite) {
            string = this.context.getResources().getString(R.string.apus_security_browser_web_check_malicious);
            setOutsideTouchable(false);
            setFocusable(false);
            setTouchable(true);
            this.bottomLayout.setVisibility(View.VISIBLE);
            this.checkIcon.setVisibility(View.VISIBLE);
        } else if (websiteState.isFishingWebsite) {
            string = this.context.getResources().getString(R.string.apus_security_browser_web_check_phishing);
            setOutsideTouchable(false);
            setFocusable(false);
            setTouchable(true);
            this.bottomLayout.setVisibility(View.VISIBLE);
            this.checkIcon.setVisibility(View.VISIBLE);
        }
        return string;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int id = view.getId();
        // The continue link only closes the popup. The close button also asks actionController to
        // close the page, and does nothing before show has been called.
        if (id == R.id.tv_popup_website_check_goon) {
            dismiss();
        } else if (id == R.id.btn_popup_website_check_close && this.actionController != null) {
            dismiss();
            this.actionController.closeUnsafePage();
        }
    }

    public interface WebsiteCheckListener {
        void onSafeStateKept();

        void onSslStateAdded();
    }
}
