// Stand-in for the IAB Open Measurement SDK build com.iab.omid.library.chocolateplatform (not served here): measures nothing.
package com.iab.omid.library.chocolateplatform.adsession.video;

import com.iab.omid.library.chocolateplatform.adsession.AdSession;

/**
 * Every event call here does nothing and ignores the session; OMID reports these video events.
 */
public final class VideoEvents {

    private VideoEvents() {
    }

    public static VideoEvents createVideoEvents(AdSession adSession) {
        return new VideoEvents();
    }

    public void loaded(VastProperties vastProperties) {
    }

    public void start(float duration, float videoPlayerVolume) {
    }

    public void firstQuartile() {
    }

    public void midpoint() {
    }

    public void thirdQuartile() {
    }

    public void complete() {
    }

    public void pause() {
    }

    public void resume() {
    }

    public void skipped() {
    }

    public void volumeChange(float videoPlayerVolume) {
    }

    public void playerStateChange(PlayerState playerState) {
    }
}
