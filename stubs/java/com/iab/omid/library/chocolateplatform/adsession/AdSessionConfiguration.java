// Stand-in for the IAB Open Measurement SDK build com.iab.omid.library.chocolateplatform (not served here): measures nothing.
package com.iab.omid.library.chocolateplatform.adsession;

public final class AdSessionConfiguration {

    private AdSessionConfiguration() {
    }

    public static AdSessionConfiguration createAdSessionConfiguration(Owner impressionOwner, Owner videoEventsOwner,
                                                                      boolean isolateVerificationScripts) {
        return new AdSessionConfiguration();
    }
}
