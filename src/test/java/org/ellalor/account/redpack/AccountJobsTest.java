/*
 * Four account tests. The login start is resolved to BrowserLoginActivity, which shows the
 * signed-out text. A parsed UserCenter is written to a Parcel and read back. UserCenterRequest
 * parsing stores credit tasks in the background and turns a non-zero code into ApiException. A
 * treasure box card refuses clicks during its countdown and opens TreasureBoxActivity after it
 * ends.
 */
package org.ellalor.account.redpack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.selvivo.browser.account.BrowserLoginActivity;

import org.ellalor.account.core.ui.BaseLoginActivity;
import org.ellalor.account.redpack.model.TreasureBoxModel;
import org.ellalor.account.redpack.model.UserCenter;
import org.ellalor.account.redpack.ui.TreasureBoxActivity;
import org.ellalor.credit.entity.CreditTaskModel;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.List;

import unnamed.TreasureBoxCardProbe;
import unnamed.UserCenterRequest;

@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    @Test
    public void signInOpensTheLoginScreenWhichShowsTheSignedOutState() {
        Application app = RuntimeEnvironment.getApplication();
        BaseLoginActivity.start(app);
        // The intent is resolved through the package manager, so the check holds whether it names
        // the class or matches a filter.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(BrowserLoginActivity.class.getName(),
                app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        BrowserLoginActivity activity = Robolectric.buildActivity(BrowserLoginActivity.class, intent).setup().get();
        assertEquals("You are not signed in",
                ((TextView) activity.findViewById(com.selvivo.browser.R.id.account_login_state_tv)).getText().toString());
    }

    @Test
    public void userCenterSurvivesAParcelRoundTrip() throws Exception {
        // Parses the "data" object of the UserCenterTest.CENTER fixture. The box model is set
        // separately so the parcel also carries it.
        UserCenter center = UserCenter.parse(new JSONObject(UserCenterTest.CENTER).getJSONObject("data"));
        center.treasureBoxModel = TreasureBoxModel.parse(new JSONObject("{\"countDown\":60,\"chestHour\":\"4\"}"));
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(center, 0);
        // Rewinding to 0 is needed before reading back what was just written.
        parcel.setDataPosition(0);
        UserCenter back = parcel.readParcelable(UserCenter.class.getClassLoader());
        assertEquals(center.bannerList, back.bannerList);
        assertEquals(center.tasks.dailyTasks, back.tasks.dailyTasks);
        assertEquals(center.treasureBoxModel, back.treasureBoxModel);
        assertEquals("Ann", back.nickName);
        // The float field is compared within 0.001.
        assertEquals(12.34f, back.boon, 0.001f);
        parcel.recycle();
    }

    @Test
    public void parsedTasksAreStoredAndCompletedOnesAreNotValid() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        UserCenter center = new UserCenterRequest(app).parse(false, UserCenterTest.CENTER);
        assertEquals(320, center.credit);
        // the tasks are stored in the background
        List<CreditTaskModel> stored = null;
        // Stored tasks appear asynchronously, so the loop polls up to 100 times, 20 ms apart. Any
        // RuntimeException from getTaskList counts as not yet stored, and the loop tries again.
        for (int i = 0; i < 100 && (stored == null || stored.size() < 2); i++) {
            Thread.sleep(20);
            try {
                stored = CreditTaskModel.getTaskList(app);
            } catch (RuntimeException busy) {
                stored = null;
            }
        }
        assertEquals(2, stored.size());
        // Of the two stored tasks, id 11 loads as valid and id 12 does not.
        assertNotNull(CreditTaskModel.loadValidTaskById(app, 11));
        assertNull(CreditTaskModel.loadValidTaskById(app, 12));
        // a body with a non-zero code is the server's refusal
        try {
            new UserCenterRequest(app).parse(false, "{\"code\":403,\"msg\":\"denied\"}");
            // Reached only if parse returns normally. It is not an ApiException, so it escapes the
            // catch and fails the test.
            throw new AssertionError("no refusal");
        } catch (unnamed.ApiException e) {
            assertEquals(403, e.code);
        }
    }

    @Test
    public void treasureBoxRefusesWhileCountingDownAndOpensAfter() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A three-second countdown. The card is built on a bare FrameLayout through the probe.
        TreasureBoxModel box = TreasureBoxModel.parse(new JSONObject("{\"countDown\":3,\"chestHour\":\"4\"}"));
        TreasureBoxCardProbe probe = new TreasureBoxCardProbe(app, box, new FrameLayout(app));
        // While counting down, a click starts nothing and the background stays unselected.
        probe.background.performClick();
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(probe.background.isSelected());

        // Six seconds, twice the countdown, with the looper drained, lets the posted ticks finish
        // and bring countDown to 0.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(6));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(probe.background.isSelected());
        assertEquals(0, box.countDown);
        probe.background.performClick();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(TreasureBoxActivity.class.getName(), open.getComponent().getClassName());
        TreasureBoxActivity screen = Robolectric.buildActivity(TreasureBoxActivity.class, open).setup().get();
        // This R is the redpack package's own, unlike the browser R used for the login screen.
        assertEquals("Get 50 points", ((TextView) screen.findViewById(R.id.tv_treasure_dialog_points)).getText().toString());
    }
}
