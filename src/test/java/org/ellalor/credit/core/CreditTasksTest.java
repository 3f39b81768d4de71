/*
 * Drives the credit module end to end against a local rewards server stub: the credit service
 * loads the user-center answer, stores its tasks in the background, and broadcasts which tasks
 * hold unclaimed red packets. A test receiver records each of those reports, and the helpers poll
 * and idle the main looper until the background store and the broadcasts have caught up. Service
 * starts are taken from Robolectric's started-service queue and fed by hand to one running
 * service, with the start id rising each time. The last test renders task rows through the adapter
 * and checks each completion state and the expandable rule.
 */
package org.ellalor.credit.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.ellalor.account.redpack.R;
import org.ellalor.account.redpack.RewardsServerStub;
import org.ellalor.credit.entity.CreditTaskModel;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.Card;
import unnamed.PointsManager;
import unnamed.TaskAdapter;
import unnamed.UserCenterRequest;

@RunWith(RobolectricTestRunner.class)
public class CreditTasksTest {
    /**
     * A daily task counted 1 of 3. It is reused in every user-center answer and in the card test,
     * so that task 31 is always present beside the task under test.
     */
    private static final String READ = "{\"task_id\":31,\"title\":\"Read news\",\"desc\":\"Read 3 articles\",\"score\":20,\"task_limit\":3,\"task_count\":1}";

    private Application app;
    private RewardsServerStub server;
    /** The red-packet tasks each RECEIVE_REDPACKS report carried. */
    private final List<List<CreditTaskModel>> reports = new ArrayList<>();
    /**
     * Registered in setUp and unregistered in tearDown, so it sees only this test's broadcasts.
     */
    private final CreditDynamicReceiver receiver = new CreditDynamicReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only this action is recorded. A report whose extra is absent is added as null, which
            // the second test relies on to detect a report with no red-packet tasks.
            if ("com.ellalor.redpack.RECEIVE_REDPACKS".equals(intent.getAction())) {
                List<CreditTaskModel> list = intent.getParcelableArrayListExtra("key_redpts");
                reports.add(list);
            }
            // Keeps the receiver's own handling after recording, since the forwarded service
            // starts that started() looks for come from it.
            super.onReceive(context, intent);
        }
    };

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = new RewardsServerStub(0);
        // Points the app at the stub's base URL, so every load made during the test reaches the
        // stub.
        app.getSharedPreferences("ellalor_server", 0).edit().putString("server_url", server.baseUrl()).commit();
        // The account id is later expected inside the request body the stub received.
        app.getSharedPreferences("ellalor_account", 0).edit().putString("account_id", "acc-9").commit();
        CreditDynamicReceiver.registerReceiver(app, receiver);
        // Empties the started-service queue, so later lookups only see starts made by the test
        // itself.
        shadowOf(app).clearStartedServices();
    }

    @After
    public void tearDown() {
        CreditDynamicReceiver.unregisterReceiver(app, receiver);
        server.stop();
    }

    /**
     * Builds a successful user-center answer with 100 credits and a daily list holding the
     * read-news task followed by the given task's JSON.
     */
    private static String center(String share) {
        return "{\"code\":0,\"data\":{\"credit\":100,\"cash\":0,\"currency\":1,\"cashSymbol\":\"$\","
                + "\"task\":{\"daily\":[" + READ + "," + share + "]}}}";
    }

    /** Waits until the background store has written what the last load brought. */
    private void waitFor(int reportCount) throws Exception {
        // Polls for at most 250 × 20 ms, about 5 s. Idling the main looper each round delivers
        // broadcasts posted by the background thread to the receiver.
        for (int i = 0; i < 250 && reports.size() < reportCount; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(reportCount, reports.size());
    }

    /** Waits until the background store has written this task (a read may meet the write busy). */
    private CreditTaskModel stored(int taskId) throws Exception {
        // Polls the stored task for up to about 5 s. A RuntimeException from the read is taken as
        // the store being busy with its write, and is retried rather than failed.
        for (int i = 0; i < 250; i++) {
            try {
                CreditTaskModel task = CreditTaskModel.loadTaskById(app, taskId);
                if (task != null) {
                    return task;
                }
            } catch (RuntimeException busy) {
            }
            Thread.sleep(20);
        }
        throw new AssertionError("not stored: " + taskId);
    }

    /** The sign-in SDK's broadcast makes the running service ask the server again. */
    private void signIn(ServiceController<CreditService> service) {
        // Idling right after the broadcast lets the login receivers run. They queue the GET_DATA
        // start that is then handed to the running service with start id 2.
        app.sendBroadcast(new Intent("org.ellalor.account.action.LOGIN"));
        shadowOf(Looper.getMainLooper()).idle();
        service.withIntent(started("org.ellalor.credit.GET_DATA")).startCommand(0, 2);
    }

    /** The next service start of this action (a credit broadcast's forward carries it in key_type). */
    private Intent started(String action) {
        Intent intent;
        // Drains the queue up to the first match, so earlier starts of other actions are
        // discarded. A match is either the intent's action or its key_type extra.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (action.equals(intent.getAction()) || action.equals(intent.getStringExtra("key_type"))) {
                return intent;
            }
        }
        throw new AssertionError("not started: " + action);
    }

    @Test
    public void completingATaskMarksItAndRecordsItsReward() throws Exception {
        // First answer: a share task with a limit of 1 and a cash reward, not yet done.
        server.answers.put("user/center", center("{\"task_id\":32,\"title\":\"Share\",\"score\":50,\"task_limit\":1,\"currency\":1,\"cash\":30}"));
        // a credit broadcast starts the service, as Android would
        CreditDynamicReceiver.sendTaskStatusUpdate(app);
        // The credit broadcast leads to one service start, whose action must be the one the
        // service itself names. The service is then built from that exact intent.
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(CreditService.handleServiceAction(app), start.getAction());
        ServiceController<CreditService> service = Robolectric.buildService(CreditService.class, start).create().startCommand(0, 1);
        signIn(service);
        stored(32);
        assertNotNull(CreditTaskModel.loadValidTaskById(app, 32));
        // Before completion no task holds an unclaimed reward, so no report has been broadcast
        // yet.
        assertTrue(reports.isEmpty());

        // the user shares; the server counts it and answers the next load with the task completed
        CreditDynamicReceiver.sendShareSuccess(app, 32, "credit_task", 1);
        Intent shared = started("com.ellalor.share.SHARE_SUCCESS");
        assertEquals(32, shared.getIntExtra("KEY_TASK_ID", 0));
        // The share start reaches the service with start id 3, so the server counts the share
        // before the next load.
        service.withIntent(shared).startCommand(0, 3);
        // Second answer: task 32 is now counted once, completed state 2, with 50 points to
        // receive.
        server.answers.put("user/center", center("{\"task_id\":32,\"title\":\"Share\",\"score\":50,\"task_limit\":1,"
                + "\"task_count\":1,\"completed\":2,\"recv_score\":50,\"currency\":1,\"cash\":30}"));
        signIn(service);
        // Completion is reported once, listing only task 32.
        waitFor(1);

        CreditTaskModel done = CreditTaskModel.loadTaskById(app, 32);
        // State 2 is expected to drop the task from the valid lookup, while the cash value 30 in
        // the answer comes back as a boon of 0.3.
        assertEquals(2, done.completeState);
        assertNull(CreditTaskModel.loadValidTaskById(app, 32));
        assertEquals(0.3f, done.boon, 0.001f);
        // The unclaimed sum is task 32's recv_score of 50, and one red packet is counted.
        assertEquals(50, CreditTaskModel.sumUnReceiveScore(app));
        assertEquals(1, PointsManager.getInt(app, "key_rdpt_num"));
        assertEquals(Arrays.asList(32), ids(reports.get(0)));
        // the read-news rule is not met yet (1 of 3): still open
        assertEquals(0, CreditTaskModel.loadValidTaskById(app, 31).completeState);
        assertTrue(server.lastBody.contains("acc-9"));
        service.destroy();
    }

    @Test
    public void takenRewardsAndDroppedTasksAreNoLongerReported() throws Exception {
        // Parses the answer directly, without the service. Task 42 arrives completed with 10
        // points to receive, which yields the first report and a count of 1.
        new UserCenterRequest(app).parse(false, center("{\"task_id\":42,\"title\":\"Invite\",\"completed\":2,\"recv_score\":10,\"currency\":1,\"cash\":50}"));
        waitFor(1);
        assertEquals(1, PointsManager.getInt(app, "key_rdpt_num"));
        // the reward was taken (completed 1) and the read-news task is gone from the server's list
        new UserCenterRequest(app).parse(false, "{\"code\":0,\"data\":{\"credit\":110,\"task\":{\"daily\":["
                + "{\"task_id\":42,\"title\":\"Invite\",\"completed\":1,\"currency\":1,\"cash\":50}]}}}");
        waitFor(2);
        // Once the reward is taken, the second report carries no task list at all and the count
        // falls back to 0.
        assertNull(reports.get(1));
        assertEquals(0, PointsManager.getInt(app, "key_rdpt_num"));
        assertNull(CreditTaskModel.loadValidTaskById(app, 42));
        // Task 31 was absent from the second answer, so it is removed from the store. Task 42
        // remains, in state 1.
        assertNull(CreditTaskModel.loadTaskById(app, 31));
        assertEquals(Arrays.asList(42), ids(CreditTaskModel.getTaskListByState(app, 1)));
        // a load that brings no red packet while none is counted reports nothing
        new UserCenterRequest(app).parse(false, "{\"code\":0,\"data\":{\"credit\":110,\"task\":{\"daily\":["
                + "{\"task_id\":43,\"title\":\"Sign in\",\"completed\":1}]}}}");
        // stored() waits for the write. The idle then delivers any broadcast, and the report count
        // must stay at 2.
        stored(43);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, reports.size());
    }

    @Test
    public void aFailedLoadKeepsTheStoredTasks() throws Exception {
        new UserCenterRequest(app).parse(false, center("{\"task_id\":62,\"title\":\"Share\",\"task_limit\":1}"));
        stored(62);
        // Every request now fails. The request body is still recorded, which the loop below waits
        // for, up to about 1 s.
        server.failing = true;
        CreditService.requestData(app);
        ServiceController<CreditService> service = Robolectric.buildService(CreditService.class,
                started("org.ellalor.credit.GET_DATA")).create().startCommand(0, 1);
        for (int i = 0; i < 50 && server.lastBody == null; i++) {
            Thread.sleep(20);
        }
        assertNotNull(server.lastBody);
        // The extra pause and idle give any late write or report a chance to appear before the
        // store is checked.
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        // Both tasks from the earlier successful load are still open, in stored order.
        assertEquals(Arrays.asList(31, 62), ids(CreditTaskModel.getTaskListByState(app, 0)));
        assertTrue(reports.isEmpty());
        service.destroy();
    }

    @Test
    public void taskCardsShowEachStateAndToggleTheRule() {
        List<CreditTaskModel> tasks = new ArrayList<>();
        tasks.add(CreditTaskModel.parse(json(READ)));
        // Three states: 31 open at 1 of 3, 52 completed with 50 points to receive, and 53
        // completed with its reward taken.
        tasks.add(CreditTaskModel.parse(json("{\"task_id\":52,\"title\":\"Share\",\"score\":50,\"completed\":2,\"recv_score\":50}")));
        tasks.add(CreditTaskModel.parse(json("{\"task_id\":53,\"title\":\"Sign in\",\"score\":5,\"completed\":1}")));
        // withdrawal is off: a cash task is not listed
        tasks.add(CreditTaskModel.parse(json("{\"task_id\":54,\"title\":\"Cash\",\"currency\":1,\"cash\":30}")));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Four tasks go in but only three rows come out, because the cash task 54 is filtered.
        RecyclerView daily = list(host, new TaskAdapter(host, new ArrayList<>(tasks), Card.CardType.DAILY_TASKS));
        assertEquals(3, daily.getChildCount());
        // An open row shows "Go" and its progress as task_count/task_limit, here 1/3. A row with
        // points pending shows "Get 50" from recv_score. A finished row shows "Done" and is
        // disabled.
        assertEquals("Go", text(daily.getChildAt(0), R.id.task_status_tv));
        assertEquals("1/3", text(daily.getChildAt(0), R.id.task_status_num_tv));
        assertEquals("Get 50 points", text(daily.getChildAt(1), R.id.task_status_tv));
        assertEquals("Done", text(daily.getChildAt(2), R.id.task_status_tv));
        assertTrue(!daily.getChildAt(2).isEnabled());
        // novice tasks leave out the completed one
        assertEquals(2, list(host, new TaskAdapter(host, new ArrayList<>(tasks), Card.CardType.NOVICE_TASKS)).getChildCount());

        View rule = daily.getChildAt(0).findViewById(R.id.task_rule_tv);
        assertEquals(View.GONE, rule.getVisibility());
        // Each click on the handle toggles the rule text, starting hidden, and the text shown is
        // the task's desc.
        daily.getChildAt(0).findViewById(R.id.task_rule_handle_img).performClick();
        assertEquals(View.VISIBLE, rule.getVisibility());
        assertEquals("Read 3 articles", ((TextView) rule).getText().toString());
        daily.getChildAt(0).findViewById(R.id.task_rule_handle_img).performClick();
        assertEquals(View.GONE, rule.getVisibility());
        // a row without a rule has no handle
        assertEquals(View.GONE, daily.getChildAt(1).findViewById(R.id.task_rule_handle_img).getVisibility());

        // a tap on a task tells the credit module (and its service) which one
        daily.getChildAt(1).performClick();
        // The row click goes out as a start whose action or key_type is TASK_CLICK, carrying the
        // task id.
        Intent click = started("com.ellalor.credit.TASK_CLICK");
        assertEquals(52, click.getIntExtra("KEY_TASK_ID", 0));
    }

    private static RecyclerView list(Activity host, TaskAdapter adapter) {
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        list.setAdapter(adapter);
        // Measures at an exact 480 × 2000 and lays out, so all rows are bound and getChildCount
        // counts every row.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        return list;
    }

    private static org.json.JSONObject json(String text) {
        try {
            return new org.json.JSONObject(text);
        } catch (org.json.JSONException e) {
            // Wraps the checked parse failure, so malformed test JSON fails the test directly.
            throw new AssertionError(e);
        }
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Returns the task ids in list order, so assertions check order as well as membership.
     */
    private static List<Integer> ids(List<CreditTaskModel> tasks) {
        List<Integer> ids = new ArrayList<>();
        for (CreditTaskModel task : tasks) {
            ids.add(task.taskId);
        }
        return ids;
    }
}
