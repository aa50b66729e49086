// Stand-in for Criteo's publisher SDK 3.x (not served here): loads no ad, reports no fill.
package com.criteo.publisher;

import android.app.Application;

import com.criteo.publisher.model.AdUnit;

import java.util.List;

public final class Criteo {

    private static final Criteo instance = new Criteo();

    private Criteo() {
    }

    public static Criteo init(Application application, String criteoPublisherId, List<AdUnit> adUnits) {
        return instance;
    }

    public static Criteo getInstance() {
        return instance;
    }

    /**
     * @return a bid that never succeeds
     */
    public BidResponse getBidResponse(AdUnit adUnit) {
        return new BidResponse();
    }
}
