// Stand-in for Criteo's publisher SDK 3.x (not served here): loads no ad, reports no fill.
package com.criteo.publisher.model;

public final class InterstitialAdUnit extends AdUnit {

    public InterstitialAdUnit(String adUnitId) {
        super(adUnitId);
    }
}
