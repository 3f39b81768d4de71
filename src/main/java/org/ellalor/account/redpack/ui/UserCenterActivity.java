/*
 * Drives the account center screen: a swipe-to-refresh list of cards loaded through
 * UserCenterLoader, plus a title bar and an error stub. onCreate applies the same consent and
 * launch-state checks as the other screens. Only when these pass does it register the account,
 * credit and cash-out receivers and set the layout. The helper objects created here (callback,
 * receivers, listeners) receive the activity and reach its private state through the static
 * get/set methods at the end of the class. onDestroy returns early on the skipped path; otherwise
 * it logs, releases the cards, stops the banner scroller and unregisters the three receivers.
 */
package org.ellalor.account.redpack.ui;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import org.ellalor.account.core.data.EllalorAccountReceiver;
import org.ellalor.account.redpack.R;
import org.ellalor.account.redpack.model.UserCenter;
import org.ellalor.credit.core.CreditDynamicReceiver;
import org.ellalor.credit.ui.BaseCreditActivity;
import org.ellalor.credit.widget.Titlebar;

import unnamed.Analytics2;
import unnamed.ApiCallback;
import unnamed.ActivityLauncher;
import unnamed.AppUtils;
import unnamed.BackClickListener;
import unnamed.CashOutReceiver;
import unnamed.CardAdapter;
import unnamed.Card;
import unnamed.ConsentChecker;
import unnamed.CreditChangeReceiver;
import unnamed.AccountChangeReceiver;
import unnamed.InflateListener;
import unnamed.LocalBroadcaster;
import unnamed.LoginChecker;
import unnamed.RedPackNavigator;
import unnamed.RefreshListener;
import unnamed.RightClickListener;
import unnamed.SharedState;
import unnamed.SpacingDecoration;
import unnamed.StatsTracker;
import unnamed.BannerAutoScroller;
import unnamed.UserCenterLoader;
import unnamed.UserCenterCallback;

public class UserCenterActivity extends BaseCreditActivity {

    public CardAdapter adapter;
    public RecyclerView recyclerView;
    private Titlebar titleBar;
    private ImageView titleRightImage;
    private View headerView;
    private FixedSwipeRefreshLayout refreshLayout;
    private View loadingView;
    private ViewStub errorStub;
    private TextView freezeNoticeText;
    private UserCenter userCenter;
    /**
     * Receives the result of UserCenterLoader.load started in initData.
     */
    private ApiCallback<UserCenter> userCenterListener = new UserCenterCallback(this);
    private boolean loggedIn;

    private boolean hasEnvelope;

    private EllalorAccountReceiver accountReceiver = new AccountChangeReceiver(this);
    private CreditDynamicReceiver creditReceiver = new CreditChangeReceiver(this);
    private BroadcastReceiver cashOutReceiver = new CashOutReceiver(this);

    /**
     * Set when onCreate returns early. onDestroy checks it so that teardown and unregistering run
     * only after a full setup.
     */
    private boolean skipped;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        boolean consentRequired = ConsentChecker.isConsentRequired(getApplicationContext());

        if (!ConsentChecker.isCollectionAllowed(consentRequired, getClass().getName())) {
            skipped = true;
            super.onCreate(savedInstanceState);
            return;
        }

        if (!ConsentChecker.isSharingAllowed(consentRequired, getClass().getName())) {
            skipped = true;
            super.onCreate(savedInstanceState);
            return;
        }

        if (AppUtils.getLaunchState(this) != 0) {
            skipped = true;
            super.onCreate(savedInstanceState);
            super.finish();
            return;
        }

        super.onCreate(savedInstanceState);

        // Registration happens only past the checks. This matches onDestroy, which skips
        // unregistering when skipped is true.
        EllalorAccountReceiver.registerReceiver(this, accountReceiver);
        CreditDynamicReceiver.registerReceiver(this, creditReceiver);

        IntentFilter cashoutFilter = new IntentFilter();
        // The action string is the package name plus ".CASH_OUT", for example
        // "<package>.CASH_OUT". Senders must use the same package-derived name.
        cashoutFilter.addAction(getPackageName().concat(".CASH_OUT"));
        LocalBroadcaster.getInstance(this).register(cashOutReceiver, cashoutFilter);

        setContentView(R.layout.rp_aty_new_center);

        if (Analytics2.Holder.instance.logger != null) {
            Bundle volume = new Bundle();
            volume.putString("name_s", "account_my_account_center");
            // The flags logged here are whatever loggedIn and hasEnvelope hold when onCreate
            // reaches this point.
            volume.putString("flag_s", loggedIn ? "login" : "unlogin");
            if (!TextUtils.isEmpty(fromSource)) {
                volume.putString("from_source_s", fromSource);
            }
            volume.putString("style_s", hasEnvelope ? "has_envelope" : "has_no_envelope");
            Analytics2 analytics = Analytics2.Holder.instance;
        }
    }

    @Override
    protected final void initViews() {
        super.initViews();
        titleBar = (Titlebar) ActivityLauncher.findView(this, R.id.credit_title_bar);
        titleRightImage = (ImageView) ActivityLauncher.findView(this, R.id.titlebar_right_img);
        recyclerView = (RecyclerView) findViewById(R.id.center_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so 8 dp is converted to pixels and truncated to
        // int. At density 2.0 this gives 16 px of spacing.
        final int p = (int) TypedValue.applyDimension(1, 8.0f, getResources().getDisplayMetrics());
        recyclerView.addItemDecoration(new SpacingDecoration(this, p));
        freezeNoticeText = (TextView) ActivityLauncher.findView(this, R.id.freezed_notice_tv);
        refreshLayout = (FixedSwipeRefreshLayout) findViewById(R.id.center_refreshlayout);
        errorStub = (ViewStub) findViewById(R.id.center_error_stub);
        errorStub.setOnInflateListener(new InflateListener(this));

        // The right image is replaced only when both the shared config and its drawable are
        // non-null. Otherwise the layout's image stays.
        if (SharedState.config != null && SharedState.config.getDrawable() != null) {
            titleRightImage.setImageDrawable(SharedState.config.getDrawable());
        }
    }

    @Override
    protected final void initData() {
        super.initData();

        loggedIn = LoginChecker.isLoggedIn(this);

        hasEnvelope = RedPackNavigator.isEnabled(this);
        // The adapter starts with no cards. The list is filled later, once the loader delivers a
        // result to userCenterListener.
        adapter = new CardAdapter(null, this);
        recyclerView.setAdapter(adapter);
        recyclerView.smoothScrollToPosition(0);
        UserCenterLoader.load(this, userCenterListener);
    }

    @Override
    protected final void initListeners() {
        super.initListeners();
        titleBar.setOnBackImgClickListener(new BackClickListener(this));
        refreshLayout.setOnRefreshListener(new RefreshListener(this));
        titleBar.getRightView().setOnClickListener(new RightClickListener(this));
    }

    @Override
    public final String getPageName() {
        // No page name is reported for this screen.
        return null;
    }

    @Override
    protected void onDestroy() {
        // On the skipped path nothing was registered or built, so only the required super call
        // runs.
        if (skipped) {
            super.onDestroy();
            return;
        }

        if (Analytics2.Holder.instance.logger != null) {
            Bundle volume = new Bundle();
            volume.putString("name_s", "account_my_account_center");
            volume.putString("category_s", loggedIn ? "login" : "unlogin");
            volume.putString("type_s", hasEnvelope ? "has_envelope" : "has_no_envelope");
            volume.putString("trigger_s", userCenter == null ? "no_data" : "has_data");
            Analytics2 analytics = Analytics2.Holder.instance;
        }

        super.onDestroy();
        // Cards are released only when initData has created an adapter.
        if (adapter != null)
            adapter.releaseCards();
        StatsTracker.trackPage("creditsignin/signin");
        // The scroller is stopped, its banner reference is cleared and the static instance is
        // dropped, so the shared scroller no longer holds this screen's banner.
        BannerAutoScroller bas = BannerAutoScroller.getInstance();
        bas.stop();
        bas.banner = null;
        BannerAutoScroller.instance = null;

        EllalorAccountReceiver.unregisterReceiver(this, accountReceiver);
        CreditDynamicReceiver.unregisterReceiver(this, creditReceiver);
        LocalBroadcaster.getInstance(this).unregister(cashOutReceiver);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Banner scrolling is paused here and restarted in onResume, so it runs only while the
        // screen is in the foreground.
        BannerAutoScroller.getInstance().stop();
    }

    /**
     * Built lazily by startRotation and reused by every later call.
     */
    public AnimatorSet rotateAnimator = null;

    @Override
    protected void onStop() {
        super.onStop();
        if (null != adapter) {
            if (adapter.cards != null) {
                for (Card card : adapter.cards) {
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        BannerAutoScroller.getInstance().start();
        if (null != adapter) {
            if (adapter.cards != null) {
                for (Card card : adapter.cards) {
                }
            }
        }
    }

    public static View getLoadingView(UserCenterActivity activity) {
        return activity.loadingView;
    }

    /**
     * Like the other static setters below, it returns the value it assigns, so the helper classes
     * can set private state and use the result in one expression.
     */
    public static View setHeaderView(UserCenterActivity activity, View view) {
        return activity.headerView = view;
    }

    public static UserCenter setUserCenter(UserCenterActivity activity, UserCenter userCenter) {
        return activity.userCenter = userCenter;
    }

    public static boolean setLoggedIn(UserCenterActivity activity, boolean loggedIn) {
        return activity.loggedIn = loggedIn;
    }

    public static View setLoadingView(UserCenterActivity activity, View view) {
        return activity.loadingView = view;
    }

    public static ApiCallback getUserCenterListener(UserCenterActivity activity) {
        return activity.userCenterListener;
    }

    public static boolean setHasEnvelope(UserCenterActivity activity, boolean hasEnvelope) {
        return activity.hasEnvelope = hasEnvelope;
    }

    public static FixedSwipeRefreshLayout getRefreshLayout(UserCenterActivity activity) {
        return activity.refreshLayout;
    }

    /**
     * The first call builds a 0 to 359 degree rotation that repeats forever with RESTART. The
     * set's 1000 ms duration and accelerating interpolator apply to that animation. Later calls
     * only restart the same set, which keeps animating the view passed on the first call.
     */
    public static void startRotation(UserCenterActivity activity, View view) {
        if (activity.rotateAnimator == null) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.ROTATION, 0.0F, 359.0F);
            activity.rotateAnimator = new AnimatorSet();
            animator.setRepeatCount(-1);
            animator.setRepeatMode(ValueAnimator.RESTART);
            activity.rotateAnimator.setDuration(1000L).setInterpolator(new AccelerateInterpolator());
            activity.rotateAnimator.play(animator);
        }

        activity.rotateAnimator.start();
    }

    public static ViewStub getErrorStub(UserCenterActivity activity) {
        return activity.errorStub;
    }

    public static TextView getFreezeNoticeText(UserCenterActivity activity) {
        return activity.freezeNoticeText;
    }

    public static UserCenter getUserCenter(UserCenterActivity activity) {
        return activity.userCenter;
    }
}
