package com.elviza.android.ads;

final class LVDOConstants {

    // Sent as "dnt" with ad requests when the user opted out of tracking
    static boolean doNotTrack;
    // Device id sent with ad requests instead of the Android id, when set
    static String deviceIdOverride;

    private LVDOConstants() {
    }

    /**
     * Outcome of a partner in a mediation, as tracked. The value is the measure put into tracking URLs;
     * the status value is its numeric code.
     */
    enum LVDOAdStatus {
        VIEW_IMPRESSION("vi", 1),
        CLICK_IMPRESSION("ci", 2),
        WON("won", 3),
        RECYCLED("recycled", 4),
        RESPONSE_EMPTY("empty", 5),
        AD_NOT_AVAILABLE_AFTER_AUCTION("late", 6),
        BLKED_AD_CONTROL("blocked_ad_control", 7),
        BLKED_CAP("blocked_cap", 8),
        BLKED_PACING("blocked_pacing", 9);

        private final String value;
        private final int status;

        LVDOAdStatus(String value, int status) {
            this.value = value;
            this.status = status;
        }

        String getValue() {
            return value;
        }

        String getMeasure() {
            return value;
        }

        String getStatusValue() {
            return String.valueOf(status);
        }
    }

    /**
     * Partners that the SDK serves itself rather than through a mediator.
     */
    enum PARTNER {
        CHOCOLATE;

        /**
         * @return the partner name as the ad server sends it, e.g. "chocolate"
         */
        @Override
        public String toString() {
            return name().toLowerCase();
        }
    }
}
