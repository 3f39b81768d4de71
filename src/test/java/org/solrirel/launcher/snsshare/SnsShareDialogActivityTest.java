/*
 * Tests the share dialog against fake apps registered in the package manager. With two or more
 * text-share apps the dialog lists them plus a "more" cell. A tap sends the page's text and
 * subject to the tapped app and closes the dialog. With one app, or from the "more" cell, the
 * dialog goes to the system chooser. Cancel closes the dialog without starting anything.
 */
package org.solrirel.launcher.snsshare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.GridView;

import com.su.per.speed.browser.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The share sheet lists the apps that take text and hands the page to the chosen one. */
@RunWith(RobolectricTestRunner.class)
public class SnsShareDialogActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Registers an activity whose filter matches a plain-text ACTION_SEND with the default
     * category, the kind of query a share target must answer.
     */
    private void addTextTarget(String pkg) throws Exception {
        ComponentName component = new ComponentName(pkg, pkg + ".ShareActivity");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(component);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("text/plain");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(component, filter);
    }

    private ActivityController<SnsShareDialogActivity> start() {
        Intent intent = new Intent(app, SnsShareDialogActivity.class)
                .putExtra("extra_sns_message", "Example News https://news.example/a")
                .putExtra("extra_sns_subject", "Example News")
                .putExtra("extra_uri", "https://news.example/a");
        return Robolectric.buildActivity(SnsShareDialogActivity.class, intent).setup();
    }

    @Test
    public void chosenAppGetsTitleAndUrl() throws Exception {
        addTextTarget("com.example.mail");
        addTextTarget("com.example.chat");
        SnsShareDialogActivity activity = start().get();
        GridView grid = (GridView) activity.findViewById(R.id.gridView);
        // Two app cells followed by one "more" cell.
        assertEquals(3, grid.getAdapter().getCount()); // two apps and "more"

        int chat = -1;
        // The order of the apps is not fixed, so the first two cells are searched for the chat
        // app.
        for (int i = 0; i < 2; i++) {
            if ("com.example.chat".equals(((android.content.pm.ResolveInfo) grid.getAdapter().getItem(i)).activityInfo.packageName)) {
                chat = i;
            }
        }
        grid.performItemClick(null, chat, chat);
        Intent sent = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        // The share intent is addressed to the tapped app's package, and the activity finishes
        // after sending it.
        assertEquals("com.example.chat", sent.getPackage());
        assertEquals("Example News https://news.example/a", sent.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("Example News", sent.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void moreCellAndSingleAppGoToTheSystemChooser() throws Exception {
        addTextTarget("com.example.mail");
        // With only one matching app, no grid is needed: the dialog starts the chooser and
        // finishes at once.
        SnsShareDialogActivity single = start().get();
        assertTrue(single.isFinishing());
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(app).getNextStartedActivity().getAction());

        // The mail app is still registered, so two apps now match and the grid is shown.
        addTextTarget("com.example.chat");
        SnsShareDialogActivity activity = start().get();
        GridView grid = (GridView) activity.findViewById(R.id.gridView);
        // Position 2 is the "more" cell, after the two apps.
        grid.performItemClick(null, 2, 2);
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the same share intent, so its text is unchanged.
        Intent inner = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Example News https://news.example/a", inner.getStringExtra(Intent.EXTRA_TEXT));

        SnsShareDialogActivity cancelled = start().get();
        cancelled.findViewById(R.id.cancel_btn).performClick();
        assertTrue(cancelled.isFinishing());
        // The earlier starts were already taken off the queue, so null proves that cancel started
        // nothing.
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }
}
