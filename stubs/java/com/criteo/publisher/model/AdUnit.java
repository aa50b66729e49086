// Stand-in for Criteo's publisher SDK 3.x (not served here): loads no ad, reports no fill.
package com.criteo.publisher.model;

public abstract class AdUnit {

    private final String adUnitId;

    AdUnit(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "(" + adUnitId + ")";
    }
}
