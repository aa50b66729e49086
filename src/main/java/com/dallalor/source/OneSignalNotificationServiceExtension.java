package com.dallalor.source;

import bridge.ContextNotificationExtender;
import bridge.SoundNotificationExtender;
import bridge.StaticNotificationExtender;

import android.content.Context;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.onesignal.OSMutableNotification;
import com.onesignal.OSNotificationReceivedEvent;
import com.onesignal.OneSignal;

public class OneSignalNotificationServiceExtension implements OneSignal.OSRemoteNotificationReceivedHandler {

  @Override
  public void remoteNotificationReceived(Context context, OSNotificationReceivedEvent notificationReceivedEvent) {

    Log.e("GDM", "WE MADE IT");

    OSMutableNotification notification = notificationReceivedEvent.getNotification().mutableCopy();

    // OneSignal keeps only the last extender set, so that one applies the others too.
    NotificationCompat.Extender contextExtender = new ContextNotificationExtender(context, 0);
    notification.setExtender(
        contextExtender
    );

    // The raw resource may be missing (id 0); in that case the sound extender is skipped.
    var rawId = context.getResources().getIdentifier("push", "raw", context.getPackageName());

    Log.e("GDM", "RawId: " + rawId);

    if (rawId != 0) {

      NotificationCompat.Extender soundExtender = new SoundNotificationExtender(context, rawId);
      notification.setExtender(
          builder -> StaticNotificationExtender.INSTANCE.extend(soundExtender.extend(contextExtender.extend(builder)))
      );
    }
    notificationReceivedEvent.complete(notification);

  }
}
