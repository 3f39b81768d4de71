/*
 * Tests the revenue screen that opens for a task id. The account name and the balance come from
 * preferences written in setUp and in each test, while the bottom line and the share link depend
 * on the task. Each open builds the activity through setup with the task id and a page-from extra.
 * The second test also stores a completed task, then signs out to check that the screen closes
 * itself.
 */
package org.ellalor.account.redpack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import org.ellalor.account.redpack.ui.RedShowRevenueActivity;
import org.ellalor.credit.entity.CreditTaskModel;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RedShowRevenueTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // A stored account id and nickname make the user signed in, and the name the screen shows
        // is this nickname.
        app.getSharedPreferences("ellalor_account", 0).edit().putString("account_id", "u-9")
                .putString("nick_name", "Ben").commit();
    }

    private RedShowRevenueActivity open(int taskId) {
        Intent intent = new Intent(app, RedShowRevenueActivity.class).putExtra("KEY_TASK_ID", taskId)
                .putExtra("_page_from", "test");
        return Robolectric.buildActivity(RedShowRevenueActivity.class, intent).setup().get();
    }

    private static String text(RedShowRevenueActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void revenueShowsTheBalanceAndSharesWithTheTask() {
        // A balance of 2.5 with the symbol $ renders as $2.5 in the middle line.
        app.getSharedPreferences("credit_points", 0).edit().putFloat("key_boon", 2.5f)
                .putString("key_symbol", "$").commit();
        RedShowRevenueActivity activity = open(3);
        assertEquals("Ben", text(activity, R.id.account_name_tv));
        assertEquals("You have earned $2.5 in cash rewards", text(activity, R.id.tv_red_show_revenue_middle));
        assertEquals("Share with friends: each of you gets a red packet", text(activity, R.id.tv_red_show_revenue_bottom));
        // A share tap starts an intent whose data ends in the share path with the target app's
        // package, a result_type of 1 and task id 3.
        activity.findViewById(R.id.iv_facebook).performClick();
        Intent share = shadowOf(app).getNextStartedActivity();
        assertTrue(share.getDataString(), share.getDataString().endsWith("/share/revenue?pkg=com.facebook.katana&result_type=1&task_id=3"));
        activity.findViewById(R.id.dialog_close).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void noBalanceCompletedTaskAndSignedOutUserChangeTheScreen() {
        // A zero balance swaps the middle line for the invite text, and the persisted task 5 with
        // completeState 1 produces the claimed text.
        app.getSharedPreferences("credit_points", 0).edit().putFloat("key_boon", 0f).commit();
        CreditTaskModel task = new CreditTaskModel();
        task.taskId = 5;
        task.completeState = 1;
        task.persist(app);
        RedShowRevenueActivity activity = open(5);
        assertEquals("Invite friends and earn cash rewards", text(activity, R.id.tv_red_show_revenue_middle));
        assertEquals("You have claimed this reward, share to earn more", text(activity, R.id.tv_red_show_revenue_bottom));
        app.getSharedPreferences("ellalor_account", 0).edit().clear().commit();
        // With the account cleared, the activity finishes itself during setup, even for task id 0.
        assertTrue(open(0).isFinishing());
    }
}
