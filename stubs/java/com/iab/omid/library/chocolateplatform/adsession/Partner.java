// Stand-in for the IAB Open Measurement SDK build com.iab.omid.library.chocolateplatform (not served here): measures nothing.
package com.iab.omid.library.chocolateplatform.adsession;

public final class Partner {

    private Partner() {
    }

    public static Partner createPartner(String name, String version) {
        return new Partner();
    }
}
