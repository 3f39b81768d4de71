/*
 * Robolectric tests for the news list's usage-access card and the guide it opens over system
 * settings, shown either as PermissionGuideActivity or as an overlay window. Each test gets a
 * fresh FeedServerStub from setUp, which tearDown stops. List tests put a HomeNewsCenterView in a
 * bare Activity and poll with await until the first page's adapter holds the expected number of
 * rows. The list and adapter helpers return null until the pager and its first fragment's view
 * exist, which is what lets await poll them safely. The other tests build the guide activity from
 * an intent that carries a Builder, or show the window variant and watch the window manager's view
 * list.
 */
package com.selvivo.browser.newsfeed.usage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.selvivo.browser.R;
import com.selvivo.browser.app.SuperBrowserApplication;
import com.velsania.incubator.FeedServerStub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import unnamed.FeedItem;
import unnamed.HomeNewsCenterView;
import unnamed.NewsFeedAdapter;
import unnamed.NewsPagerAdapter;
import unnamed.PermissionGuideOverlay;

/** The news list's usage-permission card and the animated guide it opens. */
@RunWith(RobolectricTestRunner.class)
// its own sandbox: the card's shown/tapped state starts fresh, as in a new process
@Config(instrumentedPackages = "com.selvivo.browser.newsfeed.usage")
public class PermissionGuideTest {
    private FeedServerStub server;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ((SuperBrowserApplication) app).getInitializer().onResult(app.getPackageName(), app.getPackageName());
        // A new stub per test, so categories and news set up by one test never reach another.
        server = new FeedServerStub();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void theUsageCardOpensUsageSettingsWithTheGuideThatClosesOnItsButton() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // With usage stats denied, the adapter puts the permission card ahead of the news items.
        denyUsageAccess();
        // Two news items plus the card give three rows: the card at 0, "Fair" at 1 and "Rain" at
        // 2, which is why the wait below checks for a data size of 3.
        server.cate(31, "Local").news(31, 311, "Fair", "http://l.example/f").news(31, 312, "Rain", "http://l.example/r");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        final HomeNewsCenterView view = new HomeNewsCenterView(host);
        host.setContentView(view);
        // The list fills asynchronously, so this polls until the pager's first fragment has an
        // adapter with all three rows.
        await(new Callable<Boolean>() {
            public Boolean call() {
                return adapter(view) != null && adapter(view).getDataSize() == 3;
            }
        });
        NewsFeedAdapter adapter = adapter(view);
        // Without usage access the first page heads its list with the card, then the items.
        assertEquals(FeedItem.TYPE_AUTHORITY, adapter.items.get(0).type);
        assertEquals("Rain", adapter.items.get(2).bean.getTitle());

        // Position 0 is the card, and it must already be laid out for its view holder to be found.
        RecyclerView.ViewHolder card = list(view).findViewHolderForAdapterPosition(0);
        card.itemView.findViewById(com.browser.newscenter.R.id.root).performClick();
        assertTrue(NewsFeedAdapter.isGuideShown());
        // The tap starts the settings screen from the host activity itself.
        assertEquals("android.settings.USAGE_ACCESS_SETTINGS", shadowOf(host).getNextStartedActivity().getAction());

        // Half a second later the guide comes over the settings, naming the permission's switch.
        shadowOf(Looper.getMainLooper()).idleFor(600, TimeUnit.MILLISECONDS);
        // The guide is started from the application rather than the host, so it is read from the
        // application's queue once the 600ms idle has passed the half-second delay.
        Intent guide = shadowOf(app).getNextStartedActivity();
        assertEquals(PermissionGuideActivity.class.getName(), guide.getComponent().getClassName());
        // Building from the captured intent hands its extras, including the guide's builder, to
        // the new activity.
        Activity guideActivity = Robolectric.buildActivity(PermissionGuideActivity.class, guide).setup().get();
        // The expected text embeds the app's label as the package manager loads it, not a fixed
        // name.
        String appName = app.getApplicationInfo().loadLabel(app.getPackageManager()).toString();
        assertEquals("Find " + appName + " in the list and turn on usage access",
                ((TextView) guideActivity.findViewById(R.id.content)).getText().toString());
        assertNotNull(guideActivity.findViewById(R.id.animator_view));
        TextView button = (TextView) guideActivity.findViewById(R.id.button);
        assertEquals("Got it", button.getText().toString());
        assertFalse(guideActivity.isFinishing());
        button.performClick();
        assertTrue(guideActivity.isFinishing());
    }

    @Test
    public void withUsageAccessTheListHasNoCard() throws Exception {
        // Usage access is left at its default here, so the single news item should be the only
        // row, with no card before it.
        server.cate(32, "Town").news(32, 321, "Market", "http://t.example/m");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        final HomeNewsCenterView view = new HomeNewsCenterView(host);
        host.setContentView(view);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return adapter(view) != null && adapter(view).getDataSize() == 1;
            }
        });
        // Index 0 being the news item shows that no card row took that position.
        assertEquals("Market", adapter(view).items.get(0).bean.getTitle());
    }

    @Test
    public void theGuideClosesWithoutABuilderAndWhenItLosesTheForeground() {
        Application app = RuntimeEnvironment.getApplication();
        // An intent with no builder extra makes the guide finish during setup.
        Activity empty = Robolectric.buildActivity(PermissionGuideActivity.class,
                new Intent(app, PermissionGuideActivity.class)).setup().get();
        assertTrue(empty.isFinishing());

        PermissionGuide.Builder builder = new PermissionGuide.Builder(app).setContent("Turn on location").setButton("OK");
        // The builder travels under the extra key "key_permission_guide_builder", the same key the
        // guide reads its content from.
        ActivityController<PermissionGuideActivity> guide = Robolectric.buildActivity(PermissionGuideActivity.class,
                new Intent(app, PermissionGuideActivity.class).putExtra("key_permission_guide_builder", builder)).setup();
        assertEquals("Turn on location", ((TextView) guide.get().findViewById(R.id.content)).getText().toString());
        assertFalse(guide.get().isFinishing());
        // Pausing, as when settings or another app takes the foreground, finishes the guide.
        guide.pause();
        assertTrue(guide.get().isFinishing());
    }

    @Test
    public void theAnimationSlidesUpPlaysItsStepsAndReplaysTheGivenTimes() {
        Application app = RuntimeEnvironment.getApplication();
        // A repeat count of 1 asks for one replay after the first run.
        PermissionGuide.Builder builder = new PermissionGuide.Builder(app).setContent("Turn on usage access")
                .setAppName("Browser").setRepeatCount(1);
        PermissionGuideActivity guide = Robolectric.buildActivity(PermissionGuideActivity.class,
                new Intent(app, PermissionGuideActivity.class).putExtra("key_permission_guide_builder", builder)).setup().get();
        PermissionAnimatorView animator = (PermissionAnimatorView) guide.findViewById(R.id.animator_view);
        // Advances 100ms before attaching the listener, so only the ends reached from here on are
        // counted.
        shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        final int[] runs = new int[1];
        animator.animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                runs[0]++;
            }
        });
        // Ten seconds of looper time is enough for the first run and its replay to finish.
        shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.SECONDS);
        // One run and the one replay asked for; each ends with the finger pressed back in place.
        assertEquals(2, runs[0]);
        // The repeat count is used up as each replay starts, ending at zero.
        assertEquals(0, animator.repeatCount);
        // guideSpacing is in pixels; at density 1.5 the expected value is -Math.round(112.5) =
        // -113.
        float density = app.getResources().getDisplayMetrics().density;
        // The 200dp background has slid up until its bottom 125dp show.
        assertEquals(-Math.round(75 * density), animator.guideSpacing);
        // The finger ends at full scale and with no horizontal offset, the pressed-back pose.
        assertEquals(1.0f, animator.fingerScale, 0.001f);
        assertEquals(0f, animator.offsetX, 0.001f);
    }

    @Test
    public void theWindowGuideClosesOnItsButtonTheBackKeyAndTheSystemsCloseDialogs() {
        Application app = RuntimeEnvironment.getApplication();
        // The shadow records every view added to the window manager, which is how each overlay is
        // found.
        ShadowWindowManagerImpl windows = (ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        PermissionGuide.Builder builder = new PermissionGuide.Builder(app).setContent("Allow drawing over apps")
                .setButton("OK").setShowWindow(true);
        // With setShowWindow(true), show adds a PermissionGuideOverlay window instead of starting
        // the activity, after the same delay the 600ms idle covers.
        builder.show();
        shadowOf(Looper.getMainLooper()).idleFor(600, TimeUnit.MILLISECONDS);
        // The newest overlay is the last view added.
        View overlay = windows.getViews().get(windows.getViews().size() - 1);
        assertTrue(overlay instanceof PermissionGuideOverlay);
        assertEquals("Allow drawing over apps", ((TextView) overlay.findViewById(R.id.content)).getText().toString());
        overlay.findViewById(R.id.button).performClick();
        assertFalse(windows.getViews().contains(overlay));

        // Each show adds a new overlay, so the view is fetched again before each way of closing is
        // tried.
        builder.show();
        shadowOf(Looper.getMainLooper()).idleFor(600, TimeUnit.MILLISECONDS);
        overlay = windows.getViews().get(windows.getViews().size() - 1);
        // A back key sent to the overlay removes its window.
        overlay.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(windows.getViews().contains(overlay));

        builder.show();
        shadowOf(Looper.getMainLooper()).idleFor(600, TimeUnit.MILLISECONDS);
        overlay = windows.getViews().get(windows.getViews().size() - 1);
        app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        // Idling delivers the broadcast, and the overlay's receiver removes the window.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(windows.getViews().contains(overlay));
    }

    private static void denyUsageAccess() {
        Application app = RuntimeEnvironment.getApplication();
        AppOpsManager ops = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
        // MODE_IGNORED for this app's uid and package is what the news feed reads as usage access
        // being off.
        shadowOf(ops).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_IGNORED);
    }

    private static RecyclerView list(HomeNewsCenterView view) {
        ViewPager pager = (ViewPager) view.findViewById(com.browser.newscenter.R.id.news_center_pager);
        // Returns null until the pager has its adapter and the first fragment has created its
        // view.
        if (pager.getAdapter() == null || ((NewsPagerAdapter) pager.getAdapter()).fragments.get(0).getView() == null) {
            return null;
        }
        return (RecyclerView) ((NewsPagerAdapter) pager.getAdapter()).fragments.get(0).getView()
                .findViewById(com.browser.newscenter.R.id.news_list);
    }

    private static NewsFeedAdapter adapter(HomeNewsCenterView view) {
        RecyclerView list = list(view);
        return list == null ? null : (NewsFeedAdapter) list.getAdapter();
    }

    private static void await(Callable<Boolean> done) throws Exception {
        // At most 250 polls, each idling the main looper and then sleeping 20ms, so roughly five
        // seconds before it gives up.
        for (int i = 0; i < 250 && !done.call(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        // One last idle, then the condition must hold or the test fails with "not reached".
        ShadowLooper.idleMainLooper();
        assertTrue("not reached", done.call());
    }
}
