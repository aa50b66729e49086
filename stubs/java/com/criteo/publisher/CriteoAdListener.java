// Stand-in for Criteo's publisher SDK 3.x (not served here): loads no ad, reports no fill.
package com.criteo.publisher;

public interface CriteoAdListener {

    void onAdFailedToReceive(CriteoErrorCode code);

    void onAdLeftApplication();

    void onAdClicked();

    void onAdOpened();

    void onAdClosed();
}
