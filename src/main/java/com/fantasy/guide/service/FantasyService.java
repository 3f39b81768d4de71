package com.fantasy.guide.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Consent service of the app's main process. Other processes start it while the policy is not
 * agreed (PublicApplication): starting it brings the main process up, whose Application sets up
 * the consent state and its check; the service then has nothing left to do and stops.
 */
public class FantasyService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
