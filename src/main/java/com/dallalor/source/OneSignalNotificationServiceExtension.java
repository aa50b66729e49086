/*
 * Modifies each incoming OneSignal remote notification before it is shown. It makes a mutable
 * copy, attaches a context-based extender, then looks up a raw resource named "push". When that
 * resource is found, it attaches a sound extender and a static extender and completes the event
 * with the modified copy.
 */
package com.dallalor.source;

import bridge.ContextNotificationExtender;
import bridge.SoundNotificationExtender;
import bridge.StaticNotificationExtender;

import android.content.Context;
import android.util.Log;

import com.onesignal.OSMutableNotification;
import com.onesignal.OSNotificationReceivedEvent;
import com.onesignal.OneSignal;

public class OneSignalNotificationServiceExtension implements OneSignal.OSRemoteNotificationReceivedHandler {

  @Override
  public void remoteNotificationReceived(Context context, OSNotificationReceivedEvent notificationReceivedEvent) {

    Log.e("GDM", "WE MADE IT");

    // The received notification is copied because extenders can only be set on the mutable form.
    OSMutableNotification notification = notificationReceivedEvent.getNotification().mutableCopy();

    notification.setExtender(
        new ContextNotificationExtender(context, 0)
    );

    // The raw resource may be missing (id 0); in that case the sound extender is skipped.
    var rawId = context.getResources().getIdentifier("push", "raw", context.getPackageName());

    Log.e("GDM", "RawId: " + rawId);

    if (rawId != 0) {

      notification.setExtender(
          new SoundNotificationExtender(context, rawId)
      );
      notification.setExtender(
          StaticNotificationExtender.INSTANCE
      );
      // Completing hands the modified copy back to OneSignal for display.
      notificationReceivedEvent.complete(notification);
    }

  }
}
