package com.elviza.android.ads;

/**
 * Settings and states of the {@link VPAIDPlayer}.
 */
class VPAIDPlayerConfig {

    // Whether a full-screen VPAID ad starts in landscape, back to the user's orientation once it plays
    static boolean forceLandscapeAtStart;

    private VPAIDPlayerConfig() {
    }

    /**
     * State of a VPAID ad. Listeners are told each state but not_started.
     */
    enum VPAIDAdState {
        not_started,
        ad_session_in_progress,
        completed,
        cancelled,
        error
    }
}
