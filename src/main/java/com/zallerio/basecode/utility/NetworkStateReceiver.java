package com.zallerio.basecode.utility;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Registered by HomeActivity for screen on/off: the feed is refreshed only while the screen is on.
 */
public class NetworkStateReceiver extends BroadcastReceiver {

    public static boolean isScreenOn = true;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
            isScreenOn = false;
        } else if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
            isScreenOn = true;
        }
    }
}
