package bridge;

import androidx.core.app.NotificationCompat;

/**
 * OneSignal notification extender that needs nothing from the notification, so one instance serves all.
 * Nothing says what it should add, so it leaves the builder as it is.
 */
public class StaticNotificationExtender implements NotificationCompat.Extender {

    public static final StaticNotificationExtender INSTANCE = new StaticNotificationExtender();

    private StaticNotificationExtender() {
    }

    @Override
    public NotificationCompat.Builder extend(NotificationCompat.Builder builder) {
        return builder;
    }
}
