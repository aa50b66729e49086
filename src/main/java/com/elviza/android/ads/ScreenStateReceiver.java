/*
 * Hands each received broadcast to the job service and then schedules tracking; any failure is
 * logged rather than thrown.
 */
package com.elviza.android.ads;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ScreenStateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            ChocolateLogger.d("ScreenStateReceiver", "action: " + intent.getAction());
            ChocolateJobIntentService.enqueueWork(context, intent);
            // Runs only after the work is queued, so it is skipped if enqueueWork throws.
            TrackingManager.scheduleTracking(context);
        } catch (Throwable e) {
            ChocolateLogger.e("ScreenStateReceiver", "onReceive failed: ", e);
        }
    }
}
