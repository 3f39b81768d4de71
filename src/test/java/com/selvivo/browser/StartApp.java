/*
 * Launches the app as the home screen would: the package manager resolves the MAIN/LAUNCHER
 * activity of this package, and each activity in the chain is built with Robolectric, the main
 * looper is run forward three seconds, and the next intent it started is followed. The most recent
 * activity not finishing is kept as the visible screen, and its view tree is printed one indented
 * line per visible view.
 */
package com.selvivo.browser;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start command: does what Android does when the user taps the app's icon. It resolves the
 * manifest's launcher intent, lets Robolectric create the Application and that activity, follows
 * the activities it starts, and prints the screen that stays visible.
 * Run: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        List<ResolveInfo> launchers = app.getPackageManager().queryIntentActivities(intent, 0);
        // The ternary turns an empty list into null so assertNotNull fails with its message
        // instead of get(0) throwing IndexOutOfBoundsException.
        assertNotNull("no launcher activity", launchers.isEmpty() ? null : launchers.get(0));
        // Only the first match is used; setClassName gives the intent an explicit component, which
        // the loop reads to choose the class.
        intent.setClassName(app, launchers.get(0).activityInfo.name);
        Activity visible = null;
        // At most ten hops, so screens that keep starting one another end the run instead of
        // looping forever.
        for (int step = 0; intent != null && step < 10; step++) {
            // asSubclass throws ClassCastException if the component is not an Activity.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            // the screen's own delays (e.g. the policy screen's 2 s) pass as on a device
            ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
            System.out.println("started " + type.getName());
            // A screen that calls finish() after starting the next one is not kept as the visible
            // screen.
            if (!activity.isFinishing()) {
                visible = activity;
            }
            // Starts made from the activity are checked first, then those made through the
            // application context.
            intent = Shadows.shadowOf(activity).getNextStartedActivity();
            if (intent == null) {
                intent = Shadows.shadowOf(app).getNextStartedActivity();
            }
            // Intents without a component cannot be built by class name, so they are dropped until
            // an explicit one comes or the queue is empty.
            while (intent != null && intent.getComponent() == null) {
                intent = Shadows.shadowOf(app).getNextStartedActivity();
            }
        }
        assertNotNull("no screen stays visible", visible);
        System.out.println("screen: " + visible.getClass().getName());
        print(visible.getWindow().getDecorView(), "  ");
    }

    private static void print(View view, String indent) {
        // A view that is not VISIBLE is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
                // Ids with no resource entry, such as generated ones, make getResourceEntryName
                // throw, so the catch prints the raw number.
                line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException noName) {
                line.append(" #").append(view.getId());
            }
        }
        // Empty text is left out; only non-empty text is appended in quotes.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Each level down adds two spaces, so depth shows as indentation.
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
