/*
 * Runs the SDK's background work for system broadcasts on JobIntentService's worker thread; each
 * intent, whatever its action, is logged and then leads to a tracking upload for the application
 * context.
 */
package com.elviza.android.ads;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

/**
 * Runs the SDK's background work for system broadcasts (boot completed, screen on):
 * uploads the pending trackers.
 */
public class ChocolateJobIntentService extends JobIntentService {

    private static final String TAG = "ChocolateJobIntentService";
    /**
     * One fixed job id for every piece of work sent to this service, because JobIntentService
     * expects the same id for a given service class each time.
     */
    private static final int JOB_ID = 0x43686f63;

    static void enqueueWork(Context context, Intent work) {
        enqueueWork(context, ChocolateJobIntentService.class, JOB_ID, work);
    }

    /**
     * Same as enqueueWork, under a second name.
     */
    static void enqueue(Context context, Intent work) {
        enqueueWork(context, work);
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        ChocolateLogger.d(TAG, "onHandleWork: " + intent.getAction());
        TrackingManager.scheduleTracking(getApplicationContext());
    }
}
