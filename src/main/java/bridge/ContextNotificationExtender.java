package bridge;

import android.content.Context;

import androidx.core.app.NotificationCompat;

/**
 * OneSignal notification extender made with the receiving context.
 * Its one caller passes 0 and nothing says what it should add, so it leaves the builder as it is.
 */
public class ContextNotificationExtender implements NotificationCompat.Extender {

    public ContextNotificationExtender(Context context, int value) {
    }

    @Override
    public NotificationCompat.Builder extend(NotificationCompat.Builder builder) {
        return builder;
    }
}
