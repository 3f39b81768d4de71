/*
 * Tests the red-packet claim path. Each test points the app's server URL at a local stub whose
 * canned replies are keyed by path, and stores two unclaimed red-packet tasks. It then sends a
 * claim through the HTTP client with CashRewardRequest as parser. The Result callback records the
 * parsed cash or the error, and the claim helper waits until onFinish has run, so every assertion
 * reads a finished request. The checks cover the paid amount, the broadcast to receivers, a stored
 * flag and which packets remain unpicked; the last test calls TaskRewardCallback directly, without
 * the network.
 */
package org.ellalor.account.redpack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.ellalor.account.redpack.model.CashModel;
import org.ellalor.credit.core.CreditDynamicReceiver;
import org.ellalor.credit.entity.CreditTaskModel;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import android.content.Context;

import unnamed.ApiCallback;
import unnamed.AuthInterceptor;
import unnamed.CashRewardRequest;
import unnamed.HostManager;
import unnamed.HttpClient;
import unnamed.PointsManager;
import unnamed.RewardResult;
import unnamed.TaskRewardCallback;

@RunWith(RobolectricTestRunner.class)
public class CashRewardTest {
    private Application app;
    /**
     * A new stub is made in each setUp and stopped in tearDown, so the canned answers of one test
     * never reach another.
     */
    private RewardsServerStub server;

    /**
     * Holds the outcome of one request. error joins the code and the message with a space, so the
     * assertions compare whole strings. finished is the flag the claim helper waits on, and only
     * onFinish sets it.
     */
    static final class Result implements ApiCallback<CashModel> {
        CashModel cash;
        String error;
        boolean finished;

        @Override public void onStart() { }
        @Override public void onSuccess(CashModel result) { cash = result; }
        @Override public void onError(int code, String message) { error = code + " " + message; }
        @Override public void onFinish() { finished = true; }
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = new RewardsServerStub(0);
        // Writes the stub's base URL under the server preference before any request is made;
        // commit writes it synchronously.
        app.getSharedPreferences("ellalor_server", 0).edit().putString("server_url", server.baseUrl()).commit();
        // Stores two unclaimed packets with task ids 31 and 32. The claim test expects rp-1 to be
        // removed and only rp-2 to remain; the failure test expects both to remain.
        for (String id : new String[]{"rp-1", "rp-2"}) {
            CreditTaskModel packet = new CreditTaskModel();
            packet.taskId = "rp-1".equals(id) ? 31 : 32;
            packet.taskType = CreditTaskModel.TYPE_REDPACK;
            packet.redpacketId = id;
            packet.persist(app);
        }
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Sends one claim the way the red-packet dialog does, then waits through waitFor, which runs
     * the main looper's pending work, until onFinish has run. waitFor fails after roughly 5 s (250
     * polls of 20 ms).
     */
    private Result claim(String redpacketId) throws Exception {
        final Result result = new Result();
        // as the red-packet dialog claims a packet of task type 8888
        HttpClient.getInstance(app).newRequest()
                .url(HostManager.getInstance(app).getRandomHost("credit.host", 2) + "packet/receive")
                .setFlags(17)
                .addAuth(new AuthInterceptor(app))
                .setParser(new CashRewardRequest(app, redpacketId))
                .setCallback(result)
                .build().execute();
        UserCenterTest.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return result.finished;
            }
        });
        return result;
    }

    /**
     * Lists the redpacket ids of stored packets that are still unpicked, in the order
     * getUnPickedRedPackets returns them; toString prints them as, for example, [rp-2].
     */
    private List<String> unpicked() {
        List<String> ids = new ArrayList<>();
        for (CreditTaskModel task : CreditTaskModel.getUnPickedRedPackets(app)) {
            ids.add(task.redpacketId);
        }
        return ids;
    }

    @Test
    public void claimedPacketIsPaidRemovedAndRaisesTheCash() throws Exception {
        // A one-element array lets the anonymous receiver store the amount it is given.
        final float[] raised = {0};
        CreditDynamicReceiver.registerReceiver(app, new CreditDynamicReceiver() {
            @Override
            public void onRaiseCash(Context context, int raiseType, float boon) {
                raised[0] = boon;
            }
        });
        // The reply's packet value of 150 becomes cash 1.5 in the model, so the amount is read in
        // hundredths; the symbol is kept as sent.
        server.answers.put("packet/receive", "{\"code\":0,\"data\":{\"packet\":150,\"cashSymbol\":\"€\"}}");
        Result result = claim("rp-1");
        assertEquals(1.5f, result.cash.cash, 0.001f);
        assertEquals("€", result.cash.cashSymbol);
        assertEquals(1.5f, raised[0], 0.001f);
        // A successful claim also sets this stored flag.
        assertTrue(PointsManager.getBoolean(app, "key_h_us_rpk"));
        assertEquals("[rp-2]", unpicked().toString());
    }

    @Test
    public void emptyPacketOrMissingDataIsAnErrorAndKeepsThePacket() throws Exception {
        // A zero packet and a reply with no data fail with different codes. Neither failure
        // removes rp-1, so both packets remain afterwards.
        server.answers.put("packet/receive", "{\"code\":0,\"data\":{\"packet\":0}}");
        assertEquals("-69905 get cash error", claim("rp-1").error);
        server.answers.put("packet/receive", "{\"code\":0}");
        assertEquals("-4115 parse error", claim("rp-1").error);
        assertEquals(2, unpicked().size());
    }

    /**
     * Its onSuccess turns a RewardResult into a CashModel on the wrapped callback. It takes the
     * symbol from the task rather than from the reward, and it reports an error when the amount is
     * 0.
     */
    @Test
    public void taskRewardNeedsAnAmountAndTakesTheTasksSymbol() throws Exception {
        CreditTaskModel task = new CreditTaskModel();
        task.taskId = 41;
        task.cashSymbol = "Rp";
        Result paid = new Result();
        RewardResult reward = new RewardResult();
        reward.amount = 2f;
        reward.extra = new JSONObject();
        new TaskRewardCallback(paid, task, app).onSuccess(reward);
        assertEquals("Rp", paid.cash.cashSymbol);
        assertEquals(2f, paid.cash.cash, 0.001f);
        Result none = new Result();
        reward.amount = 0f;
        new TaskRewardCallback(none, task, app).onSuccess(reward);
        assertEquals("-69905 unknown error", none.error);
    }
}
