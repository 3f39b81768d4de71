/*
 * Job target scheduled by CoreService at least a day ahead; when AppUtils status is zero, it
 * broadcasts "action_update_notify_text" so CoreService posts the next tick.
 */
package com.selvivo.browser.service;

import android.annotation.TargetApi;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Intent;

import unnamed.AppUtils;

/**
 * 通知栏JobService.
 */
@TargetApi(21)
public class NotifyJobService extends JobService {

    @Override
    public boolean onStartJob(JobParameters params) {
        if (AppUtils.getStatus(this) == 0) {
            sendBroadcast(new Intent("action_update_notify_text"));
        }
        // False means no work continues in the background, so the job ends as soon as the
        // broadcast is sent.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        if (AppUtils.getStatus(this) != 0) {
        }
        // False asks the scheduler not to retry an interrupted job.
        return false;
    }
}
