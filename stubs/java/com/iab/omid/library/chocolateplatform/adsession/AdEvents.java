// Stand-in for the IAB Open Measurement SDK build com.iab.omid.library.chocolateplatform (not served here): measures nothing.
package com.iab.omid.library.chocolateplatform.adsession;

public final class AdEvents {

    private AdEvents() {
    }

    public static AdEvents createAdEvents(AdSession adSession) {
        return new AdEvents();
    }

    public void impressionOccurred() {
    }
}
