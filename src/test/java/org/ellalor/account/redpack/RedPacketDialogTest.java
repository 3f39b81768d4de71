/*
 * Tests the presenter behind the red-packet dialog, and the guide dialog. A recording view stores
 * each call the presenter makes as a string, so a test can assert the whole sequence, such as
 * dialog, then the amount, then success. The open helper builds a presenter for an envelope, calls
 * open and waits until success or error is recorded. setUp points the app at a local stub and
 * stores a signed-in account. The last test writes guide config files under the app's files
 * directory and drives RedGuideDialogActivity through Robolectric.
 */
package org.ellalor.account.redpack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import org.ellalor.account.red.lop.R;
import org.ellalor.account.red.lop.mode.RedEnvelopeModel;
import org.ellalor.account.red.lop.view.RedEnvelopePendingView;
import org.ellalor.account.red.lop.view.RedGuideDialogActivity;
import org.ellalor.credit.entity.CreditTaskModel;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import unnamed.GuideStyleConfig;
import unnamed.RedPackContract;
import unnamed.RedPackDialogPresenter;
import unnamed.SharedPrefs;

@RunWith(RobolectricTestRunner.class)
public class RedPacketDialogTest {
    private Application app;
    private RewardsServerStub server;

    /** What the dialog is told to show, in order. */
    static final class ShownView implements RedPackContract.RedPackView {
        /**
         * Entries are appended in call order. Amounts follow the symbol with no space between, so
         * a float of 1.5 prints as $1.5.
         */
        final List<String> shown = new ArrayList<>();

        @Override public void setPresenter(RedPackContract.Presenter presenter) { }
        @Override public void showDialog() { shown.add("dialog"); }
        @Override public void showLogin() { shown.add("login"); }
        @Override public void showEmpty() { shown.add("empty"); }
        @Override public void showCheckInCash(String symbol, float cash) { shown.add("check-in " + symbol + cash); }
        @Override public void showInviteCash(String symbol, float cash) { shown.add("invite " + symbol + cash); }
        @Override public void showTaskCash(String name, String symbol, float cash) { shown.add(name + " " + symbol + cash); }
        @Override public void showSuccess() { shown.add("success"); }
        @Override public void showError() { shown.add("error"); }

        /**
         * Success and error each end a flow, and the wait helpers stop on either. A flow that ends
         * in neither, such as empty or login, would time out.
         */
        boolean ended() {
            return shown.contains("success") || shown.contains("error");
        }
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = new RewardsServerStub(0);
        app.getSharedPreferences("ellalor_server", 0).edit().putString("server_url", server.baseUrl()).commit();
        // A stored account id makes the user count as signed in; the third test clears it to reach
        // the login state.
        app.getSharedPreferences("ellalor_account", 0).edit().putString("account_id", "acc-7").commit();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Derives every id from taskType. For 8888 the envelope id is env-8888, the task id is 888 and
     * the packet id is rp-8888, which the claim test then looks for in the request body. The
     * symbol is $ for every envelope built here.
     */
    private static RedEnvelopeModel envelope(RedEnvelopeModel.EnvelopeType type, int taskType, String name) {
        RedEnvelopeModel model = new RedEnvelopeModel();
        model.type = type;
        model.id = "env-" + taskType;
        model.task = new CreditTaskModel();
        model.task.taskId = taskType - 8000;
        model.task.taskType = taskType;
        model.task.name = name;
        model.task.redpacketId = "rp-" + taskType;
        model.task.cashSymbol = "$";
        return model;
    }

    /**
     * Opens the envelope without a host view and waits for success or error. The null-envelope and
     * signed-out cases end at empty or login instead, so they call open directly.
     */
    private ShownView open(RedEnvelopeModel model) throws Exception {
        final ShownView view = new ShownView();
        new RedPackDialogPresenter(app, view, model, "test").open();
        UserCenterTest.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return view.ended();
            }
        });
        return view;
    }

    @Test
    public void tappedEnvelopeClaimsItsPacketAndShowsTheAmount() throws Exception {
        server.answers.put("packet/receive", "{\"code\":0,\"data\":{\"packet\":150,\"cashSymbol\":\"$\"}}");
        // A real activity hosts the pending view, so its layout is inflated and the button's click
        // reaches the presenter set on it.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        RedEnvelopePendingView pending = new RedEnvelopePendingView(host);
        assertEquals("A red envelope for you", ((TextView) pending.findViewById(R.id.red_envelope_pending_title)).getText().toString());
        final ShownView view = new ShownView();
        pending.setEnvelopePresenter(new RedPackDialogPresenter(host, view, envelope(RedEnvelopeModel.EnvelopeType.COMMON_TASK, 8888, "Read news"), "test"));
        Button openButton = (Button) pending.findViewById(R.id.red_envelope_pending_open_btn);
        assertEquals("Open", openButton.getText().toString());
        // The click starts the same open flow, which claims through packet/receive; the reply's
        // 150 shows as 1.5.
        openButton.performClick();
        UserCenterTest.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return view.ended();
            }
        });
        assertEquals("[dialog, Read news $1.5, success]", view.shown.toString());
        assertTrue(server.lastBody.contains("\"redpacket_id\":\"rp-8888\""));
    }

    @Test
    public void eachEnvelopeKindShowsItsOwnAmount() throws Exception {
        RedEnvelopeModel invite = envelope(RedEnvelopeModel.EnvelopeType.INVITE_USER_SUCCEEDED, 8890, "Invite");
        // The invite envelope shows the boon stored on its task. No stub reply is set up for it,
        // yet the sequence still ends in success.
        invite.task.boon = 2.5f;
        assertEquals("[dialog, invite $2.5, success]", open(invite).shown.toString());

        // A task envelope with a currency set goes through task/reward. An amount of 80 shows as
        // 0.8, and the task id 41 (8041 minus 8000) is sent in the body.
        server.answers.put("task/reward", "{\"code\":0,\"data\":{\"amount\":80,\"extra\":{\"task\":41}}}");
        RedEnvelopeModel task = envelope(RedEnvelopeModel.EnvelopeType.COMMON_TASK, 8041, "Share");
        task.task.currency = 5;
        assertEquals("[dialog, Share $0.8, success]", open(task).shown.toString());
        assertTrue(server.lastBody.contains("\"task_id\":41"));
    }

    @Test
    public void signedOutEmptyOrFailedEnvelopesShowTheirState() throws Exception {
        ShownView none = new ShownView();
        // A null envelope stops at empty, so the call returns without the wait helper.
        new RedPackDialogPresenter(app, none, null, "test").open();
        assertEquals("[dialog, empty]", none.shown.toString());

        // a task that brings neither cash nor currency is no red packet
        assertEquals("[dialog, error]", open(envelope(RedEnvelopeModel.EnvelopeType.COMMON_TASK, 8042, "Plain")).shown.toString());
        // While the stub is failing, a check-in envelope ends in error instead of showing an
        // amount.
        server.failing = true;
        assertEquals("[dialog, error]", open(envelope(RedEnvelopeModel.EnvelopeType.CHECK_IN, 8888, "Check in")).shown.toString());

        // Clearing the account preferences signs the user out; the presenter then shows login and
        // stops, so again no wait is needed.
        app.getSharedPreferences("ellalor_account", 0).edit().clear().commit();
        ShownView signedOut = new ShownView();
        new RedPackDialogPresenter(app, signedOut, envelope(RedEnvelopeModel.EnvelopeType.CHECK_IN, 8888, "Check in"), "test").open();
        assertEquals("[dialog, login]", signedOut.shown.toString());
    }

    @Test
    public void guideDialogCountsItsShowsAndOpensTheThemedLink() throws Exception {
        // the guide's style names its theme; the theme gives the link of the picture
        File theme = new File(app.getFilesDir(), "themes/red_packet/spring");
        assertTrue(theme.mkdirs());
        // a config update writes the guide's settings and reloads them
        GuideStyleConfig config = GuideStyleConfig.getInstance(app);
        write(new File(config.mContext.getFilesDir(), "red_guide.prop"), "red.guide.style=spring\n");
        config.reload();
        write(new File(theme, "color.prop"), "red_packet_guide_link_url=http://example.com/invite\nred_packet_guide_delete_location=x\n");

        // setup takes the activity through create, start and resume; this first show raises the
        // stored count to 1.
        ActivityController<RedGuideDialogActivity> first = Robolectric.buildActivity(RedGuideDialogActivity.class,
                new Intent(app, RedGuideDialogActivity.class)).setup();
        assertEquals(1, SharedPrefs.getInt(app, "red_guide_dialog_times"));
        // Tapping the picture starts an activity whose data is the link from the theme's
        // color.prop.
        first.get().findViewById(R.id.img_red_guide_bg).performClick();
        Intent link = shadowOf(app).getNextStartedActivity();
        assertEquals("http://example.com/invite", link.getDataString());
        // Tapping the delete image closes the dialog.
        first.get().findViewById(R.id.img_red_guide_delete).performClick();
        assertTrue(first.get().isFinishing());

        // A second show raises the count to 2 and, unlike the first dialog, which was closed,
        // stays open.
        RedGuideDialogActivity second = Robolectric.buildActivity(RedGuideDialogActivity.class,
                new Intent(app, RedGuideDialogActivity.class)).setup().get();
        assertEquals(2, SharedPrefs.getInt(app, "red_guide_dialog_times"));
        assertFalse(second.isFinishing());
    }

    /**
     * Writes the text with the platform's default charset, replacing any earlier content of the
     * file.
     */
    private static void write(File file, String text) throws Exception {
        FileWriter out = new FileWriter(file);
        out.write(text);
        out.close();
    }
}
