/*
 * Robolectric tests for the lock pattern kept by PasswordManager, driven through PatternActivity.
 * draw sends touches across chosen cells of the lock view and notice reads the screen's feedback
 * line. The first test checks that DownloadListActivity opens freely with no pattern, sets a
 * pattern with a confirmation and a security question, then marks the session expired and checks
 * that the same screen asks for the pattern until the correct one is drawn. The second stores a
 * plain pattern string in the "privacy_password" preferences and checks that drawing those cells
 * on a removal screen clears it.
 */
package com.selvivo.browser.privacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.selvivo.browser.Consent;
import com.selvivo.browser.R;
import com.selvivo.browser.download_v2.DownloadListActivity;
import com.selvivo.browser.privacy.ui.activity.PatternActivity;

import org.solrirel.litebrowser.password.ui.activity.PrivacyQuestionSetActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.PasswordManager;

/** A pattern set in PatternActivity locks the screens built on PrivacyBaseActivity until it is drawn. */
@RunWith(RobolectricTestRunner.class)
// its own sandbox: the app\'s singletons and settings start fresh, as in a new process
@org.robolectric.annotation.Config(instrumentedPackages = "com.selvivo.browser.privacy")
public class PatternLockTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Draws the cells (index = row * 3 + column) on the lock view with one finger. */
    private static void draw(PatternActivity screen, int... cells) {
        View lock = screen.findViewById(R.id.lock_view);
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < cells.length; i++) {
            // Column is cell % 3 and row is cell / 3, aimed at the cell's centre; cell 5 gives x =
            // 2.5 * width / 3 and y = 1.5 * height / 3.
            float x = (cells[i] % 3 + 0.5f) * lock.getWidth() / 3f;
            float y = (cells[i] / 3 + 0.5f) * lock.getHeight() / 3f;
            // One gesture: the first cell is the down event and each later cell a move.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            lock.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
        }
        // Lifting at (-1, -1), outside every cell, ends the gesture without adding a cell.
        lock.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, -1, -1, 0));
    }

    private static String notice(PatternActivity screen) {
        return ((TextView) screen.findViewById(R.id.notice_textview)).getText().toString();
    }

    @Test
    public void lockedScreenOpensOnlyWithTheRightPattern() {
        Consent.agree();
        // the locked screen binds the download service, as Android would give it
        android.content.Intent bind = new android.content.Intent(RuntimeEnvironment.getApplication(),
                org.solrirel.litebrowser.download.DownloadService.class);
        // Binding the download service gets a binder from a service built here, so the locked
        // screen's bind call gets a result.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new android.content.ComponentName(RuntimeEnvironment.getApplication(),
                        org.solrirel.litebrowser.download.DownloadService.class),
                Robolectric.buildService(org.solrirel.litebrowser.download.DownloadService.class, bind)
                        .create().get().onBind(bind));
        // With no pattern set yet, the locked screen starts no other activity.
        assertNull(shadowOf(Robolectric.buildActivity(DownloadListActivity.class).setup().get())
                .getNextStartedActivity());

        // The screen opened with this extra is the one on which this test draws a new pattern.
        PatternActivity set = Robolectric.buildActivity(PatternActivity.class,
                new Intent(app, PatternActivity.class).putExtra("key_pattern_set_type", 1)).setup().get();
        // Two cells are rejected as too short a pattern.
        draw(set, 0, 1);
        assertEquals(app.getString(R.string.lockview_set_pattern_invalid), notice(set));
        draw(set, 0, 1, 2, 5, 8);
        // A second drawing that differs from the first is reported as a mismatch, and the screen
        // stays open.
        draw(set, 0, 3, 6, 7, 8);
        assertEquals(app.getString(R.string.lockview_pattern_error), notice(set));
        assertFalse(set.isFinishing());
        // Drawing the first pattern again is accepted as its confirmation and closes the screen.
        draw(set, 0, 1, 2, 5, 8);
        assertTrue(set.isFinishing());
        // the security question follows; a key other than back keeps the new pattern
        PrivacyQuestionSetActivity question = Robolectric.buildActivity(PrivacyQuestionSetActivity.class,
                shadowOf(set).getNextStartedActivity()).setup().get();
        // Any key other than back keeps the new pattern, which is then set.
        question.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN,
                new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertTrue(PasswordManager.getInstance(app).isPasswordSet());
        // Clears queued starts so that later checks see only activities started after this point.
        shadowOf(app).clearNextStartedActivities();

        // a new process (or the app left) asks for the pattern again
        PasswordManager.getInstance(app).setSessionExpired(true);
        DownloadListActivity locked = Robolectric.buildActivity(DownloadListActivity.class).setup().get();
        Intent ask = shadowOf(locked).getNextStartedActivity();
        assertEquals(PatternActivity.class.getName(), ask.getComponent().getClassName());
        PatternActivity unlock = Robolectric.buildActivity(PatternActivity.class, ask).setup().get();
        // A wrong four-cell pattern leaves the unlock screen open and shows the error notice.
        draw(unlock, 0, 3, 6, 7);
        assertFalse(unlock.isFinishing());
        assertEquals(app.getString(R.string.lockview_pattern_error), notice(unlock));
        draw(unlock, 0, 1, 2, 5, 8);
        assertTrue(unlock.isFinishing());

        // Once unlocked, the download list opens without asking again.
        assertNull(shadowOf(Robolectric.buildActivity(DownloadListActivity.class).setup().get())
                .getNextStartedActivity());
    }

    @Test
    public void patternStoredUnhashedByAnOlderVersionIsRemoved() {
        // The cell indices are stored as a plain string, the same cells that draw receives below.
        app.getSharedPreferences("privacy_password", 0).edit().putString("pattern", "01258").commit();
        PatternActivity remove = Robolectric.buildActivity(PatternActivity.class,
                new Intent(app, PatternActivity.class).putExtra("key_pattern_set_type", 4)).setup().get();
        draw(remove, 0, 1, 2, 5, 8);
        // Drawing the stored cells on the removal screen leaves no pattern set.
        assertFalse(PasswordManager.getInstance(app).isPasswordSet());
    }
}
