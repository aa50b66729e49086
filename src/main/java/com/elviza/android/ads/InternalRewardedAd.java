package com.elviza.android.ads;

import android.content.Context;

import java.util.Hashtable;
import java.util.Map;

/**
 * Prefetches rewarded ads, kept by placement until an {@link LVDORewardedAd} loads for that placement.
 */
class InternalRewardedAd {

    private static final String TAG = "InternalRewardedAd";
    private static Map<String, LVDORewardedAd> adCache = new Hashtable<>();

    private InternalRewardedAd() {
    }

    /**
     * Loads a rewarded ad for the placement unless a ready one is cached already
     *
     * @param listener told the load result, then {@link LVDORewardedAdListenerImpl#onPrefetchComplete()}
     */
    static void prefetch(final Context context, final AdRequest adRequest, final String placementId,
                         final LVDORewardedAdListenerImpl listener) {
        LVDOAdUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LVDORewardedAd cachedAd = adCache.get("rewardvideo/" + placementId);
                if (cachedAd != null && cachedAd.isReady()) {
                    ChocolateLogger.d(TAG, "prefetch. rewarded ad already in cache: " + cachedAd.getWinningPartnerName());
                    listener.onPrefetchComplete();
                    return;
                }
                LVDORewardedAd ad = new LVDORewardedAd(context, new LVDORewardedAdListenerImpl() {
                    @Override
                    public void onRewardedVideoLoaded(LVDORewardedAd rewardedAd, String placement) {
                        ChocolateLogger.i(TAG, "prefetch. success: " + rewardedAd.getWinningPartnerName() + " key: rewardvideo/" + placementId);
                        adCache.put("rewardvideo/" + placementId, rewardedAd);
                        listener.onRewardedVideoLoaded(rewardedAd, placement);
                        listener.onPrefetchComplete();
                    }

                    @Override
                    public void onRewardedVideoFailed(LVDORewardedAd rewardedAd, String placement, int errorCode) {
                        ChocolateLogger.i(TAG, "prefetch. failed: " + ErrorCodes.getErrorDescription(errorCode));
                        listener.onRewardedVideoFailed(rewardedAd, placement, errorCode);
                        listener.onPrefetchComplete();
                    }
                });
                ad.setPrefetch(true);
                ad.loadAd(adRequest, placementId);
            }
        });
    }

    /**
     * @return the prefetched ad of the placement, no longer cached, or null
     */
    static LVDORewardedAd removeCachedAd(String placementId) {
        return adCache.remove("rewardvideo/" + placementId);
    }
}
