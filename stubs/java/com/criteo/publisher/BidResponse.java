// Stand-in for Criteo's publisher SDK 3.x (not served here): loads no ad, reports no fill.
package com.criteo.publisher;

public class BidResponse {

    BidResponse() {
    }

    public boolean isBidSuccess() {
        return false;
    }

    public double getPrice() {
        return 0.0;
    }

    public BidToken getBidToken() {
        return null;
    }
}
