/*
 * Shows the browser's option menu as a panel that slides up from below. onAttach takes the host
 * Activity as the callback and keeps its application context. onCreateView inflates the menu view,
 * gives it the callback, activity, fragment and controller, and applies the stored flags through
 * setMenuState. After the first layout pass, and each time the fragment is unhidden after that,
 * updateMenuLayout decides whether an ad area fits, may request a menu ad with remotely configured
 * settings, and animates the panel in. hideMenu notifies the listeners, animates the panel out and
 * only then hides the fragment through a transaction.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.selvivo.browser.R;
import com.selvivo.browser.widgets.optionmenu.OptionMenuView;

public final class OptionMenuFragment extends Fragment implements View.OnClickListener {

    /**
     * Set in onAttach to the application context; setMenuState reads it, so onAttach must run
     * before setMenuState.
     */
    private Context context;
    /**
     * The host Activity, cast in onAttach and set to null in onDestroy; every use checks for null.
     */
    private OptionMenuCallback callback;
    public OptionMenuView menuView;
    public ActionController uiController;
    /**
     * These four flags are overwritten by setMenuState; their defaults apply to the first
     * onCreateView when no state was set before.
     */
    public boolean isIncognito = false;
    public boolean isNightMode = false;
    public boolean isShowingAd = true;
    public boolean isCompact = false;
    /**
     * Stays false until the first global layout; until then onHiddenChanged does not lay out the
     * menu, because the ad-space check needs the view's measured height.
     */
    private boolean layoutDone = false;

    @Override public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Shown again after a layout: re-run the ad check and the slide-in animation.
        if (layoutDone && !hidden)
            updateMenuLayout();

        if (null != callback)
            callback.onMenuShown(!hidden);
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                       Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.option_menu, container, false);
        menuView = (OptionMenuView) view.findViewById(R.id.option_menu);
        // The listener does nothing, but registering it makes the panel clickable, so taps on the
        // panel are consumed by it.
        menuView.setOnClickListener(this);
        // pass callback to view
        menuView.setCallback(callback);
        // pass activity & controller references to view
        menuView.setActivity(getActivity());
        menuView.setFragment(this);
        // When no controller has been set yet, the view keeps none.
        if (uiController != null)
            menuView.setUiController(uiController);

        ViewTreeObserver vto = menuView.getViewTreeObserver();
        // Runs once: on the first layout the view has a height, so the menu can be laid out, and
        // then the listener removes itself. The older removeGlobalOnLayoutListener is used below
        // API 16, where the newer name does not exist.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                layoutDone = true;
                updateMenuLayout();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    menuView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    menuView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            }
        });

        // Applies the stored flags; this needs menuView, set above, and the context from onAttach.
        setMenuState(isIncognito, isNightMode, isShowingAd, isCompact);

        return view;
    }

    @Override public void onClick(View v) {
    }

    /**
     * Lays out the shown menu: decides once whether the ad fits, requests an ad when allowed, sets
     * the ad view's visibility and animates the panel into place.
     */
    private void updateMenuLayout() {
        final OptionMenuView view = menuView;
        // check once whether the ad area still fits on screen
        if (view.needMeasure) {
            // Ad height is the width left after 36 dp of margins divided by 1.9, plus 48 dp.
            // Example at 3 px per dp and a 1080 px screen: (int)((1080 - 108) / 1.9) = 511, plus
            // 144 gives 655.
            int adHeight = (int) ((UiDimens.screenWidth - DisplayUtils.dpToPx(view.context, 36.0F)) / 1.9)
                    + DisplayUtils.dpToPx(view.context, 48.0F);
            int barHeight = DisplayUtils.dpToPx(view.context, 48.0F);
            // Continuing the example with a 1920 px screen, a 72 px status bar, a 144 px bar and
            // an 800 px menu: 655 + 800 + 72 + 144 = 1671, which is at most 1920, so the ad fits.
            view.hasAdSpace = adHeight + view.getHeight() + UiDimens.statusBarHeight + barHeight <= UiDimens.screenHeight;
            // Cleared so the check runs once per view; a later change in the view's height is not
            // measured again.
            view.needMeasure = false;
        }
        // The ad branch needs both the remote switch and the space; the ad request below needs a
        // loader and a device that can show ads as well.
        if (MenuAdConfig.getInstance(view.context).isMenuAdEnabled() && view.hasAdSpace) {
            view.canShowAd = DisplayUtils.canShowAd(view.context);
            view.shown = true;
            if (view.adLoader != null && view.canShowAd) {
                MenuAdLoader loader = view.adLoader;
                boolean adEnabled = MenuAdConfig.getInstance(view.context).isMenuAdEnabled();
                MenuAdConfig waitConfig = MenuAdConfig.getInstance(view.context);
                // The settings read below fall back to defaults of 5, 0, 1 and 20 when the config
                // has no value.
                long waitValue = waitConfig.getLong(waitConfig.props, "menu.bar.ad.best.wait.sec", "pOpApu", 5L);
                // A negative value becomes 5000; any other value, the default 5 included, is
                // passed on unchanged.
                long bestWaitTime = waitValue < 0L ? 5000L : waitValue;
                MenuAdConfig typeConfig = MenuAdConfig.getInstance(view.context);
                // Only the value 1 turns parallel requests on; any other value leaves them off.
                boolean parallelRequest = typeConfig.getInt(typeConfig.props, "menu.bar.ad.request.type", "QHSlRQT", 0) == 1;
                MenuAdConfig fbConfig = MenuAdConfig.getInstance(view.context);
                // Defaults to on; any value other than 1 turns the check off.
                boolean checkFacebook = fbConfig.getInt(fbConfig.props, "menu.bar.ad.fb.check", "uGlA6us", 1) == 1;
                MenuAdConfig timeoutConfig = MenuAdConfig.getInstance(view.context);
                long timeoutValue = timeoutConfig.getLong(timeoutConfig.props, "menu.bar.ad.time.out.sec", "dHtmOqY", 20L);
                long timeout = timeoutValue < 0L ? 20000L : timeoutValue;
                MenuAdConfig strategyConfig = MenuAdConfig.getInstance(view.context);
                // When the config has no strategy, the bundled default for the same key is used.
                String strategy = strategyConfig.getStringWithDefault(strategyConfig.props, "menu.bar.ad.strategy", "CGT5Ut", "0GxrKWv",
                        ConfigDefaults.load(strategyConfig.context).get("menu.bar.ad.strategy"));
                MenuAdConfig expireConfig = MenuAdConfig.getInstance(view.context);
                String expireStrategy = expireConfig.getString(expireConfig.props, "ad.expire.time.strategy", "RHwuJL6", "");
                MenuAdLoader.Request request = new MenuAdLoader.Request("WeBro-Menu-Upper-0008", adEnabled, strategy);
                request.expireStrategy = expireStrategy;
                request.timeout = timeout;
                request.parallelRequest = parallelRequest;
                request.checkFacebook = checkFacebook;
                request.bestWaitTime = bestWaitTime;
                // The result of the request goes to the view's ad listener.
                loader.load(request, false, view.adListener);
            }
            // The ad shows only if this fragment wants ads, the ad has not been closed in the
            // view, and the device can show it.
            if (isShowingAd && !view.adView.isClosed() && view.canShowAd) {
                view.adView.setVisibility(View.VISIBLE);
            } else {
                view.adView.setVisibility(View.GONE);
            }
        } else if (view.hasAdSpace) {
            // Ads are turned off remotely but there is room, so the ad view is hidden; with no
            // room, the ad view is left as it is.
            view.hideAdView();
        }
        if (!DeviceUtils.isAnimationDisabled()) {
            // Slides in over 225 ms, from 266 dp below to 0 while fading in; at a value of 0.5 the
            // panel is half opaque and 133 dp down.
            ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    float position = (Float) valueAnimator.getAnimatedValue();
                    view.setAlpha(position);
                    view.setTranslationY((1f - position) * DisplayUtils.dpToPx(view.context, 266.0F));
                }
            });
            animator.setDuration(225);
            animator.start();
        } else {
            // 直接设置位置
            view.setAlpha(1f);
            view.setTranslationY(0f);
        }
    }

    // 刷新菜单
    public void refreshMenu() {
        // Before onCreateView there is no view to refresh.
        if (null != menuView) {
            menuView.refresh();
        }
    }

    /**
     * Notifies the controller and the callback at once, even when no view exists; the fragment
     * itself is hidden only after the exit animation ends.
     */
    public void hideMenu() {
        if (null != uiController)
            uiController.onOptionMenuHidden();
        if (null != callback)
            callback.onMenuHidden();
        if (null == menuView)
            return;
        final OptionMenuView view = menuView;
        AnimatorListenerAdapter listener = new AnimatorListenerAdapter() {
            @Override public void onAnimationEnd(Animator animation) {
                Activity activity = getActivity();
                // The fragment may have been detached while the animation ran; then no transaction
                // is made.
                if (null != activity)
                    activity.getFragmentManager().beginTransaction().hide(OptionMenuFragment.this).commit();
            }
        };
        // The ad is hidden at once, before the panel starts to move.
        view.shown = false;
        if (view.adView != null) {
            view.adView.setVisibility(View.GONE);
        }
        if (!DeviceUtils.isAnimationDisabled()) {
            // The reverse of the slide-in: fades out and moves down 266 dp, in 195 ms instead of
            // 225.
            ValueAnimator animator = ValueAnimator.ofFloat(1f, 0f);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    float position = (Float) valueAnimator.getAnimatedValue();
                    view.setAlpha(position);
                    view.setTranslationY((1f - position) * DisplayUtils.dpToPx(view.context, 266.0F));
                }
            });
            animator.setDuration(195);
            animator.addListener(listener);
            animator.start();
        } else {
            // Without animation the panel jumps to its hidden position and the end listener is
            // called directly; it does not use its argument, so null is passed.
            view.setTranslationY(DisplayUtils.dpToPx(view.context, 266.0F));
            listener.onAnimationEnd(null);
        }
    }

    /**
     * Needs menuView from onCreateView and context from onAttach; calling it earlier throws a
     * NullPointerException.
     */
    public void setMenuState(boolean isIncognito, boolean isNight, boolean showAd, boolean isCompact) {
        isShowingAd = showAd;
        isNightMode = isNight;
        this.isIncognito = isIncognito;
        this.isCompact = isCompact;

        if (isNightMode) {
            menuView.setBackground(ContextCompat.getColor(context, R.color.option_menu_bg_color_night));
        } else {
            // The day background is a fixed, fully opaque light grey instead of a color resource.
            menuView.setBackground(0xfff2f2f2);
        }

        menuView.setShowAd(isShowingAd);
    }

    @Override public void onAttach(Activity activity) {
        super.onAttach(activity);

        if (null != activity)
            context = activity.getApplicationContext();

        // The host Activity must implement OptionMenuCallback, or this cast throws
        // ClassCastException; attaching counts as the menu being shown.
        callback = (OptionMenuCallback) activity;
        if (null != callback)
            callback.onMenuShown(true);
    }

    @Override public void onDestroy() {
        super.onDestroy();
        // Set to null so later show or hide events do not reach a destroyed Activity.
        callback = null;
    }

    /**
     * Of these events, the code here calls only onMenuShown and onMenuHidden.
     */
    public interface OptionMenuCallback {
        void onMenuHidden();
        void onMenuAnimated();
        void onMenuShown(boolean expanded);
        void onMenuRefresh();
        void onMenuDismissed();
        void onAdShown(boolean shown);
        void onAdStateChanged(boolean night);
        void onNightChanged(boolean night);
    }
}
