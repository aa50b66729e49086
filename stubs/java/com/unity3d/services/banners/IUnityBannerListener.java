// Stand-in for Unity Ads 3.x (not served here): loads no ad, reports no fill.
package com.unity3d.services.banners;

import android.view.View;

public interface IUnityBannerListener {

    void onUnityBannerLoaded(String placementId, View view);

    void onUnityBannerUnloaded(String placementId);

    void onUnityBannerShow(String placementId);

    void onUnityBannerClick(String placementId);

    void onUnityBannerHide(String placementId);

    void onUnityBannerError(String message);
}
