/*
 * Initializes the application, resets LocationRequester and gives the shadow LocationManager an
 * enabled network provider with a last known fix. It then sends the AlarmReceiver broadcast twice,
 * once without and once with coarse location permission. Only the second broadcast stores the fix,
 * and afterwards an alarm is scheduled again.
 */
package com.velsania.incubator.news.requests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import com.selvivo.browser.app.SuperBrowserApplication;
import com.velsania.incubator.news.requests.utils.LocationRequester;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The daily alarm asks for the feed's location: only with the location permission; the fix is
 * kept and the alarm armed again.
 */
@RunWith(RobolectricTestRunner.class)
public class AlarmReceiverTest {

    @Test
    public void theAlarmKeepsTheLastFixOnlyWithThePermission() {
        Application app = RuntimeEnvironment.getApplication();
        ((SuperBrowserApplication) app).getInitializer().onResult(app.getPackageName(), app.getPackageName());
        // Clears any location state from earlier work, so a stored latitude can only come from
        // these broadcasts.
        LocationRequester.getInstance().deInit();
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        // Fix of 51.25, -0.5, compared later in its string form.
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(51.25);
        fix.setLongitude(-0.5);
        shadowOf(lm).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);

        app.sendBroadcast(new Intent(app, AlarmReceiver.class));
        // The receiver's work is drained from the main looper before checking.
        ShadowLooper.idleMainLooper();
        // Without the permission, the fix is not taken.
        assertNotEquals("51.25", LocationRequester.getInstance().getLatitude());

        // Granting coarse location is enough for the second broadcast to store both coordinates.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        app.sendBroadcast(new Intent(app, AlarmReceiver.class));
        ShadowLooper.idleMainLooper();
        assertEquals("51.25", LocationRequester.getInstance().getLatitude());
        assertEquals("-0.5", LocationRequester.getInstance().getLongitude());
        AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // After the second broadcast, an alarm is armed again.
        assertNotNull(shadowOf(am).getNextScheduledAlarm());
    }
}
