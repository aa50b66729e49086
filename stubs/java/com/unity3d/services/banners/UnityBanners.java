// Stand-in for Unity Ads 3.x (not served here): loads no ad, reports no fill.
package com.unity3d.services.banners;

import android.app.Activity;

public final class UnityBanners {

    private static IUnityBannerListener listener;

    private UnityBanners() {
    }

    public static void setBannerListener(IUnityBannerListener bannerListener) {
        listener = bannerListener;
    }

    public static void loadBanner(Activity activity) {
        reportNoFill();
    }

    public static void loadBanner(Activity activity, String placementId) {
        reportNoFill();
    }

    /**
     * Every load ends here in an error; Unity Ads can load banners.
     */
    private static void reportNoFill() {
        if (listener != null) {
            listener.onUnityBannerError("Unity Ads is not available: no fill");
        }
    }
}
