/*
 * Checks, under Robolectric, that the notification service extension completes a OneSignal
 * notification it receives so that OneSignal shows it, and that the sound extender puts the app's
 * raw "push" sound on a notification. The first test builds OneSignal's event objects by
 * reflection through make. It runs the extension on a worker thread and counts the notifications
 * on the shadow NotificationManager before and after. It does this once with the real resources
 * and once with resources that find no raw resource. The second test applies
 * SoundNotificationExtender straight to a NotificationCompat builder.
 */
package com.dallalor.source;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.net.Uri;

import androidx.core.app.NotificationCompat;

import bridge.SoundNotificationExtender;

import com.onesignal.OSNotification;
import com.onesignal.OSNotificationController;
import com.onesignal.OSNotificationGenerationJob;
import com.onesignal.OSNotificationReceivedEvent;

import java.lang.reflect.Constructor;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OneSignalNotificationServiceExtensionTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void completesReceivedNotificationAndOneSignalShowsItWithThePushSound() throws Exception {
        int push = context.getResources().getIdentifier("push", "raw", context.getPackageName());
        // the sound OneSignal takes from the extender for the notification
        assertEquals(Uri.parse("android.resource://" + context.getPackageName() + "/" + push), receive(context).getOverriddenSound());

        // without the push sound (no raw resource) the notification is still shown
        Context noPushSound = new ContextWrapper(context) {
            @Override
            public Resources getResources() {
                Resources resources = super.getResources();
                // Reuses the real assets, metrics and configuration so only the lookup changes:
                // every getIdentifier call answers 0.
                return new Resources(resources.getAssets(), resources.getDisplayMetrics(), resources.getConfiguration()) {
                    @Override
                    public int getIdentifier(String name, String defType, String defPackage) {
                        return 0;
                    }
                };
            }
        };
        // No sound check here; receive still asserts completion and one more posted notification.
        receive(noPushSound);
    }

    /** Hands a push to the extension as OneSignal does, checks that OneSignal shows it and returns OneSignal's job for it. */
    private OSNotificationGenerationJob receive(Context extensionContext) throws Exception {
        // The custom JSON string carries an i value made from nanoTime, so each call sends a
        // different id.
        JSONObject payload = new JSONObject()
                .put("alert", "Storm warning")
                .put("custom", new JSONObject().put("i", "n-" + System.nanoTime()).toString());
        OSNotification received = make(OSNotification.class, new Class<?>[] {JSONObject.class}, payload);
        // The controller gets the test's own context, so only the extension sees extensionContext.
        OSNotificationController controller = make(OSNotificationController.class,
                new Class<?>[] {Context.class, OSNotification.class, JSONObject.class, boolean.class, boolean.class, Long.class},
                context, received, payload, false, false, System.currentTimeMillis());
        OSNotificationReceivedEvent event = controller.getNotificationReceivedEvent();
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Counted before the extension runs, so the later check needs exactly one new notification
        // whatever was posted earlier.
        int shown = shadowOf(notificationManager).getAllNotifications().size();

        // Off the main thread, as OneSignal calls it, so complete() has shown the notification when the thread ends.
        Thread receiver = new Thread(() -> new OneSignalNotificationServiceExtension().remoteNotificationReceived(extensionContext, event));
        // join makes the assertions wait until remoteNotificationReceived has returned.
        receiver.start();
        receiver.join();

        assertTrue(event.toJSONObject().getBoolean("isComplete"));
        assertEquals(shown + 1, shadowOf(notificationManager).getAllNotifications().size());
        // Returned so the caller can read the sound OneSignal took for this notification.
        return controller.getNotificationJob();
    }

    @Test
    @SuppressWarnings("deprecation") // no channel: on Android 8+ a channel's sound replaces the notification's
    public void soundExtenderSetsThePushSound() {
        int push = context.getResources().getIdentifier("push", "raw", context.getPackageName());
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);

        new SoundNotificationExtender(context, push).extend(builder);

        // The built notification's sound field must hold the same android.resource URI as in the
        // first test.
        assertEquals(Uri.parse("android.resource://" + context.getPackageName() + "/" + push), builder.build().sound);
    }

    // OneSignal 4.6.3 makes these only inside com.onesignal (package-private constructors).
    private static <T> T make(Class<T> type, Class<?>[] parameterTypes, Object... args) throws Exception {
        // getDeclaredConstructor matches exact types, so boolean.class and Long.class must match
        // the declared primitive and boxed parameters.
        Constructor<T> constructor = type.getDeclaredConstructor(parameterTypes);
        constructor.setAccessible(true);
        return constructor.newInstance(args);
    }
}
