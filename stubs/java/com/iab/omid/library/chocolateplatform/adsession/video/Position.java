// Stand-in for the IAB Open Measurement SDK build com.iab.omid.library.chocolateplatform (not served here): measures nothing.
package com.iab.omid.library.chocolateplatform.adsession.video;

/**
 * OMID also has PREROLL, MIDROLL and POSTROLL.
 */
public enum Position {
    STANDALONE
}
