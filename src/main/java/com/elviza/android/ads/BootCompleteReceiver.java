/*
 * Hands any received broadcast to ChocolateJobIntentService and schedules tracking again. The
 * action is only logged, not checked, and any failure is caught and logged so that the receiver
 * does not crash.
 */
package com.elviza.android.ads;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Handles service restart after reboot
 */
public class BootCompleteReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, final Intent intent) {
        try {
            ChocolateLogger.d("BootCompleteReceiver", "action: " + intent.getAction());
            ChocolateJobIntentService.enqueue(context, intent);
            TrackingManager.scheduleTracking(context);
        } catch (Throwable t) {
            ChocolateLogger.e("BootCompleteReceiver", "onReceive failed: ", t);
        }
    }
}
