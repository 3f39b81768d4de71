/*
 * Inflates the account option menu layout into this frame and looks up the avatar layers, nickname
 * and credit text views. It registers itself as the click listener on the avatar, the nickname,
 * the points row, the root and the empty area. Colors come from refreshTheme, which paints the two
 * avatar background layers for night or day mode. setBackground sets the frame color and then
 * reruns refreshTheme so the layers follow it.
 */
package com.selvivo.browser.account;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.selvivo.browser.R;
import com.selvivo.widgets.CircleRemoteImageView;

import unnamed.ThemeConfig;
import unnamed.ImageLoader;

public class AccountOptionMenuView extends FrameLayout implements View.OnClickListener {
    /**
     * Public context kept for the ImageLoader calls in refreshTheme.
     */
    public Context context;

    private CircleRemoteImageView userIcon;
    private CircleRemoteImageView userIconInsideBg;
    private CircleRemoteImageView userIconBg;

    public TextView nickName;
    private TextView creditScore;
    private TextView creditDesc;

    private String bannerUrl = "http://images.example/src/banner-launcher.jpg";

    private HideMenuCallback hideMenuCallback;

    public AccountOptionMenuView(Context context) {
        this(context, null);
    }

    public AccountOptionMenuView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other two constructors end here. The layout must be inflated with this view as root
     * before the findViewById lookups, or they find nothing.
     */
    public AccountOptionMenuView(Context context,
                                 AttributeSet attrs,
                                 int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        LayoutInflater.from(this.context).inflate(
                R.layout.account_optionmenu_view_layout, this);
        userIcon = (CircleRemoteImageView)findViewById(R.id.user_icon);
        userIconBg = (CircleRemoteImageView)findViewById(R.id.user_icon_bg);
        userIconInsideBg = (CircleRemoteImageView)findViewById(R.id.user_icon_inside_bg);
        nickName = (TextView)findViewById(R.id.nick_name);
        creditScore = (TextView)findViewById(R.id.credit_score);
        creditDesc = (TextView)findViewById(R.id.credit_desc);
        userIcon.setOnClickListener(this);
        nickName.setOnClickListener(this);
        findViewById(R.id.points_layout).setOnClickListener(this);
        findViewById(R.id.root).setOnClickListener(this);
        findViewById(R.id.empty).setOnClickListener(this);
    }

    public void setHideMenuCallBack(HideMenuCallback callBack) {
        hideMenuCallback = callBack;
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    /**
     * Reads the global night-mode flag on each call, so it must run again after a mode switch.
     * Each avatar layer gets a color resource rather than a remote image.
     */
    public final void refreshTheme() {
        if (ThemeConfig.getInstance().isNightMode) {
            ImageLoader.showImage(context, "", R.color.option_menu_bg_color_night, userIconBg);
            ImageLoader.showImage(context, "", R.color.account_icon_inside_bg_color_night, userIconInsideBg);
        } else {
            ImageLoader.showImage(context, "", R.color.white, userIconBg);
            ImageLoader.showImage(context, "", R.color.account_icon_inside_bg_color_normal, userIconInsideBg);
        }
    }

    public interface HideMenuCallback {

    }

    /**
     * Overloads View.setBackground(Drawable) with a color int. Repainting the avatar layers
     * afterwards keeps them matched to the current mode.
     */
    public void setBackground(int bgColor) {
        setBackgroundColor(bgColor);
        refreshTheme();
    }
}
