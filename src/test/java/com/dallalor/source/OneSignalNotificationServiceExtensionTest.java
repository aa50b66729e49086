/*
 * Checks the OneSignal notification extension and the sound extender under Robolectric with a
 * plain Application. The first test builds a received notification and its controller through
 * non-public constructors via make. It hands the controller's received event to the extension on a
 * separate thread and waits with join. Then it checks that the event is complete and exactly one
 * notification was posted. The second test resolves the raw resource named push and checks that
 * the extender writes it into the built notification's sound as an android.resource URI.
 */
package com.dallalor.source;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.net.Uri;

import androidx.core.app.NotificationCompat;

import bridge.SoundNotificationExtender;

import com.onesignal.OSNotification;
import com.onesignal.OSNotificationController;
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

    /**
     * Robolectric's application context, used both to build the controller and to fetch the
     * notification service read in the assertions.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void completesReceivedNotificationAndOneSignalShowsIt() throws Exception {
        // The custom value is a JSON object serialized to a string, not a nested object.
        JSONObject payload = new JSONObject()
                .put("alert", "Storm warning")
                .put("custom", new JSONObject().put("i", "n-1").toString());
        OSNotification received = make(OSNotification.class, new Class<?>[] {JSONObject.class}, payload);
        // Arguments line up with the parameter types: the two false values fill the primitive
        // boolean slots and the current time in milliseconds is autoboxed to Long.
        OSNotificationController controller = make(OSNotificationController.class,
                new Class<?>[] {Context.class, OSNotification.class, JSONObject.class, boolean.class, boolean.class, Long.class},
                context, received, payload, false, false, System.currentTimeMillis());
        OSNotificationReceivedEvent event = controller.getNotificationReceivedEvent();

        // Off the main thread, as OneSignal calls it, so complete() has shown the notification when the thread ends.
        Thread receiver = new Thread(() -> new OneSignalNotificationServiceExtension().remoteNotificationReceived(context, event));
        receiver.start();
        // join() keeps the assertions from running until the extension has returned on the other
        // thread.
        receiver.join();

        assertTrue(event.toJSONObject().getBoolean("isComplete"));
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The shadow manager records every posted notification, so a count of 1 shows the
        // completed event led to exactly one being displayed.
        assertEquals(1, shadowOf(notificationManager).getAllNotifications().size());
    }

    @Test
    @SuppressWarnings("deprecation") // no channel: on Android 8+ a channel's sound replaces the notification's
    public void soundExtenderSetsThePushSound() {
        // getIdentifier returns 0 when no raw resource is named push, which would make the
        // expected URI end in /0.
        int push = context.getResources().getIdentifier("push", "raw", context.getPackageName());
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);

        new SoundNotificationExtender(context, push).extend(builder);

        assertEquals(Uri.parse("android.resource://" + context.getPackageName() + "/" + push), builder.build().sound);
    }

    // OneSignal 4.6.3 makes these only inside com.onesignal (package-private constructors).
    private static <T> T make(Class<T> type, Class<?>[] parameterTypes, Object... args) throws Exception {
        // getDeclaredConstructor also finds non-public constructors, but only for exact parameter
        // types: boolean.class and Long.class are distinct from their boxed or primitive twins,
        // and a mismatch throws NoSuchMethodException.
        Constructor<T> constructor = type.getDeclaredConstructor(parameterTypes);
        // Lifts the package-private access check so newInstance can be called from this package.
        constructor.setAccessible(true);
        return constructor.newInstance(args);
    }
}
