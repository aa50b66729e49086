package bridge;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

import androidx.core.app.NotificationCompat;

/**
 * OneSignal notification extender that plays the given raw resource as the notification's sound.
 */
public class SoundNotificationExtender implements NotificationCompat.Extender {

    private final Uri sound;

    public SoundNotificationExtender(Context context, int rawId) {
        sound = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + context.getPackageName() + "/" + rawId);
    }

    @Override
    public NotificationCompat.Builder extend(NotificationCompat.Builder builder) {
        return builder.setSound(sound);
    }
}
