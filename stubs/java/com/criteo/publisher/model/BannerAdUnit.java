// Stand-in for Criteo's publisher SDK 3.x (not served here): loads no ad, reports no fill.
package com.criteo.publisher.model;

public final class BannerAdUnit extends AdUnit {

    public BannerAdUnit(String adUnitId, AdSize size) {
        super(adUnitId);
    }
}
