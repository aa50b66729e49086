/*
 * Static helpers that attach a listener for one ad format (banner, interstitial, preroll video or
 * reward video) to a given Mediator by forwarding to its matching setter, storing nothing
 * themselves.
 */
package com.elviza.android.ads;

class MediationPartnerFactory {

    /**
     * Private so the class is used only through its static methods.
     */
    private MediationPartnerFactory() {
        //  Not instantiable
    }

    static void setBannerListener(Mediator mediationPartner, MediationBannerListener mediationBannerListener) {
        mediationPartner.setBannerListener(mediationBannerListener);
    }

    static void setInterstitialListener(Mediator mediationPartner, MediationInterstitialListener mediationInterstitialListener) {
        mediationPartner.setInterstitialListener(mediationInterstitialListener);
    }

    static void setPrerollVideoListener(Mediator mediationPartner, MediationPrerollVideoListener mediationPrerollVideoListener) {
        mediationPartner.setPrerollVideoListener(mediationPrerollVideoListener);
    }

    static void setRewardVideoListener(Mediator mediationPartner, MediationRewardVideoListener mediationRewardVideoListener) {
        mediationPartner.setRewardVideoListener(mediationRewardVideoListener);
    }
}
