package launcher;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** The host device has Google Play services (robolectric.properties registers this shadow). */
@Implements(GoogleApiAvailability.class)
public class ShadowPlayServices {

    @Implementation
    protected int isGooglePlayServicesAvailable(Context context) {
        // This always returns SUCCESS, whatever the context, so the app goes down its Play
        // services path.
        return ConnectionResult.SUCCESS;
    }
}
