package launcher;

import android.content.Context;

import androidx.mediarouter.media.MediaRouteSelector;

import com.google.android.gms.cast.CastMediaControlIntent;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastOptions;
import com.google.android.gms.cast.framework.CastState;
import com.google.android.gms.cast.framework.CastStateListener;
import com.google.android.gms.cast.framework.SessionProvider;

import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The host device's Play services Cast module, which this JVM lacks (CastContext loads it as a dynamite module):
 * the CastContext keeps the app's CastOptions, and no Cast device is around (robolectric.properties registers this shadow).
 */
@Implements(CastContext.class)
public class ShadowCastContext {

    /**
     * The options are kept because getMergedSelector needs their receiver application id.
     */
    private CastOptions options;

    @Implementation
    protected void __constructor__(Context context, CastOptions options, List<SessionProvider> providers) {
        this.options = options;
    }

    @Implementation
    protected int getCastState() {
        // No device is ever found, so the state never changes.
        return CastState.NO_DEVICES_AVAILABLE;
    }

    @Implementation
    protected MediaRouteSelector getMergedSelector() {
        // The selector carries the app's own receiver id, as given in its CastOptions.
        return new MediaRouteSelector.Builder()
                .addControlCategory(CastMediaControlIntent.categoryForCast(options.getReceiverApplicationId())).build();
    }

    /**
     * Listeners are not kept, because the state they would hear about never changes.
     */
    @Implementation
    protected void addCastStateListener(CastStateListener listener) {
    }

    @Implementation
    protected void removeCastStateListener(CastStateListener listener) {
    }
}
