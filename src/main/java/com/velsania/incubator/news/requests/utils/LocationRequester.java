/*
 * Fetches a network-provider location and caches latitude, longitude, accuracy and altitude as
 * strings, both in default shared preferences and in memory. After saving, it stops updates and
 * schedules a broadcast to AlarmReceiver one day later. requestLocation registers the listener and
 * also tries the last known fix; whichever yields a location first saves it and goes through
 * removeListener, which unregisters and sets the alarm. Getters return the in-memory copy and load
 * from preferences while that copy is null. deInit cancels both the alarm and the updates.
 */
package com.velsania.incubator.news.requests.utils;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.preference.PreferenceManager;

import com.velsania.incubator.data.ContentUniversalConfig;
import com.velsania.incubator.news.requests.AlarmReceiver;

import java.util.concurrent.TimeUnit;

public class LocationRequester {
    private static final String TAG = "LocationRequester";

    private LocationManager locationManager;
    /**
     * Minimum time between updates passed to requestLocationUpdates; the distance threshold passed
     * alongside it is 0.
     */
    private static final long MIN_UPDATE_TIME = TimeUnit.HOURS.toMillis(1);// 1 hour
    private static final long ONE_DAY_TIMEOUT = TimeUnit.DAYS.toMillis(1);// 1 day
    /**
     * Shared by setAlarm and deInit so both build matching PendingIntents, which is how cancel
     * finds the scheduled one.
     */
    private static final int ONE_DAY_REQUEST_CODE = 1001;

    /**
     * On a non-null fix, saves it and then unregisters, which also schedules the next day's alarm.
     */
    private LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            if (location != null) {
                Context context = ContentUniversalConfig.getInstance().getAppContext();
                saveLocationData(context, location);
                removeListener(context);
            }
        }

        @Override
        public void onProviderDisabled(String provider) {

        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }
    };

    /**
     * One editor is kept for the object's lifetime and every setter applies through it, hence the
     * CommitPrefEdits suppression on the constructor.
     */
    private SharedPreferences mPreferences;
    private SharedPreferences.Editor mEditor;
    /**
     * Cached copies of the stored values; null means either not loaded yet or removed, and in both
     * cases the getter re-reads preferences.
     */
    private String latitude = null;
    private String longitude = null;
    private String altitude = null;
    private String accuracy = null;

    /**
     * ContentUniversalConfig must already hold an app context, because the holder runs this
     * constructor on the first getInstance call.
     */
    @SuppressLint("CommitPrefEdits")
    private LocationRequester() {
        mPreferences = PreferenceManager.getDefaultSharedPreferences(ContentUniversalConfig.getInstance().getAppContext());
        mEditor = mPreferences.edit();
    }

    public static LocationRequester getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Holder idiom: the JVM initializes this nested class on first access to instance, and class
     * initialization runs only once even with concurrent callers.
     */
    static class InstanceHolder {
        private static LocationRequester instance = new LocationRequester();

        private InstanceHolder() {}
    }

    /**
     * setAlarm runs even when locationManager is null, so each saved fix leads to a new one-day
     * alarm.
     */
    private void removeListener(Context context) {
        if (locationManager != null) {
            locationManager.removeUpdates(locationListener);
        }
        setAlarm(context);
    }

    private void saveLocationData(Context context, Location location) {
        double lat = location.getLatitude();
        double lng = location.getLongitude();
        setLatitude(lat, false);
        setLongitude(lng, false);
        boolean hasAccuracy = location.hasAccuracy();
        // When the fix has no accuracy, remove is true and the stored key is cleared, so the
        // Float.MAX_VALUE placeholder is never written.
        setAccuracy(hasAccuracy ? location.getAccuracy() : Float.MAX_VALUE, !hasAccuracy);
        boolean hasAltitude = location.hasAltitude();
        // Altitude follows the same rule: a missing altitude deletes the key instead of storing
        // the placeholder.
        setAltitude(hasAltitude ? location.getAltitude() : Float.MAX_VALUE, !hasAltitude);
    }

    /**
     * Because FLAG_UPDATE_CURRENT is used with the same request code and intent, a new alarm
     * replaces any pending one instead of adding a second.
     */
    private void setAlarm(Context context) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, ONE_DAY_REQUEST_CODE, new Intent(context, AlarmReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT);
        // ELAPSED_REALTIME alarms are measured from boot, not from the epoch
        long triggerTime = SystemClock.elapsedRealtime() + ONE_DAY_TIMEOUT;
        // From API 19 on, set() may be deferred by the system, so setExact is used there to keep
        // the trigger at the one-day mark.
        if (Build.VERSION.SDK_INT < 19) {
            am.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerTime, pendingIntent);
        } else {
            am.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerTime, pendingIntent);
        }
    }

    /**
     * Rebuilds an equal PendingIntent to cancel the alarm. Dropping the manager makes the next
     * requestLocation fetch it again from the system service.
     */
    public void deInit() {
        Context context = ContentUniversalConfig.getInstance().getAppContext();
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        am.cancel(PendingIntent.getBroadcast(context, ONE_DAY_REQUEST_CODE, new Intent(context, AlarmReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT));
        if (locationManager != null) {
            locationManager.removeUpdates(locationListener);
        }
        locationManager = null;
    }

    /**
     * Reads the "accuracy" preference only while the cached field is null. Returns null if nothing
     * was ever stored or the key was removed.
     */
    public String getAccuracy() {
        if (accuracy == null) {
            accuracy = mPreferences.getString("accuracy", null);
        }
        return accuracy;
    }

    public String getAltitude() {
        if (altitude == null) {
            altitude = mPreferences.getString("altitude", null);
        }
        return altitude;
    }

    public String getLatitude() {
        if (latitude == null) {
            latitude = mPreferences.getString("latitude", null);
        }
        return latitude;
    }

    public String getLongitude() {
        if (longitude == null) {
            longitude = mPreferences.getString("longitude", null);
        }
        return longitude;
    }

    /**
     * Registers for network updates only if that provider is on, but always tries the last known
     * network fix. Any exception from these calls, such as a SecurityException without location
     * permission, is swallowed and leaves location null.
     */
    public void requestLocation() {
        Context context = ContentUniversalConfig.getInstance().getAppContext();
        if (locationManager == null) {
            locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        }
        if (locationManager != null) {
            Location location = null;
            try {
                if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                    locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, MIN_UPDATE_TIME,
                            0, locationListener);
                }
                location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            } catch (Exception e) {

            }
            // A cached fix ends the cycle at once: the listener is removed and the alarm set
            // before the values are saved.
            if (location != null) {
                removeListener(context);
                saveLocationData(context, location);
            }
        }
    }

    /**
     * Passing remove=true deletes the key and clears the cache; otherwise the value is stored
     * through String.valueOf, so 12.5f becomes "12.5".
     */
    public void setAccuracy(float val, boolean remove) {
        if (remove) {
            mEditor.remove("accuracy").apply();
            accuracy = null;
        } else {
            mEditor.putString("accuracy", String.valueOf(val)).apply();
            accuracy = String.valueOf(val);
        }
    }

    /**
     * Takes a double and follows the same store-or-remove rule as setAccuracy.
     */
    public void setAltitude(double val, boolean remove) {
        if (remove) {
            mEditor.remove("altitude").apply();
            altitude = null;
        } else {
            mEditor.putString("altitude", String.valueOf(val)).apply();
            altitude = String.valueOf(val);
        }
    }

    public void setLatitude(double val, boolean remove) {
        if (remove) {
            mEditor.remove("latitude").apply();
            latitude = null;
        } else {
            mEditor.putString("latitude", String.valueOf(val)).apply();
            latitude = String.valueOf(val);
        }
    }

    public void setLongitude(double val, boolean remove) {
        if (remove) {
            mEditor.remove("longitude").apply();
            longitude = null;
        } else {
            mEditor.putString("longitude", String.valueOf(val)).apply();
            longitude = String.valueOf(val);
        }
    }
}
