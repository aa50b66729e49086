// Stand-in for Criteo's publisher SDK 3.x (not served here): loads no ad, reports no fill.
package com.criteo.publisher;

import android.content.Context;
import android.view.View;

import com.criteo.publisher.model.BannerAdUnit;

public class CriteoBannerView extends View {

    private CriteoBannerAdListener listener;

    public CriteoBannerView(Context context, BannerAdUnit bannerAdUnit) {
        super(context);
    }

    public void setCriteoBannerAdListener(CriteoBannerAdListener listener) {
        this.listener = listener;
    }

    /**
     * Reports no fill to the listener.
     */
    public void loadAd(BidToken bidToken) {
        if (listener != null) {
            listener.onAdFailedToReceive(CriteoErrorCode.ERROR_CODE_NO_FILL);
        }
    }
}
