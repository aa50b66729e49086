// Stand-in for the IAB Open Measurement SDK build com.iab.omid.library.chocolateplatform (not served here): measures nothing.
package com.iab.omid.library.chocolateplatform.adsession.video;

public final class VastProperties {

    private VastProperties() {
    }

    /**
     * Ignores its arguments, which OMID's properties keep.
     */
    public static VastProperties createVastPropertiesForSkippableVideo(float skipOffset, boolean isAutoPlay, Position position) {
        return new VastProperties();
    }
}
