package com.elviza.android.ads;

/**
 * An ad object of the SDK.
 */
interface ChocolatePlatformAd {

    void destroyView();

    String getWinningPartnerName();

    boolean isReady();
}
