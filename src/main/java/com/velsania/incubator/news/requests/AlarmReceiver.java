/*
 * Handles a broadcast by asking the shared LocationRequester for a location. It only does so when
 * AppUtils reports location status 0, the intent is non-null and coarse location permission is
 * granted.
 */
package com.velsania.incubator.news.requests;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import com.velsania.incubator.news.requests.utils.LocationRequester;

import unnamed.AppUtils;

public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // All three checks must pass. A null intent or a denied permission makes the broadcast do
        // nothing.
        if (AppUtils.getLocationStatus(context) == 0
                && intent != null && PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission
                (context, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            LocationRequester.getInstance().requestLocation();
        }
    }
}
