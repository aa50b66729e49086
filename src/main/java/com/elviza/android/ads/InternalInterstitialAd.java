/*
 * Loads, caches and shows one interstitial ad through a mediation manager, and keeps a
 * per-placement cache of prefetched ads keyed "interstitial/" plus the placement id. The
 * constructor wraps the app listener so every callback reports this wrapper's ad, and a dismissal
 * or failure clears the load throttle and starts a prefetch. loadAd rejects calls within 2000 ms
 * of the last accepted one, then reuses its own ready ad, then takes over a ready cached ad's
 * mediation manager, and only then starts a fresh load. The throttle time, prefetch flag and cache
 * are static, so all instances share them.
 */
package com.elviza.android.ads;

import android.content.Context;
import android.text.TextUtils;

import java.util.Hashtable;
import java.util.Map;
import java.util.concurrent.TimeUnit;

class InternalInterstitialAd implements ChocolatePlatformAd {
  private static final String TAG = "InternalInterstitialAd";

  private Context context;
  private LVDOInterstitialAd ad;
  private LVDOInterstitialAdListener listener;
  private boolean isShown;
  private InterstitialMediationManager mediationManager;
  private long expiryTime;
  private String placementId;

  /**
   * Zero lets the next loadAd through at once, which is why dismiss and failure reset it.
   */
  private static long lastLoadTime;
  /**
   * While true, taking over a cached ad skips the RECYCLED tracking event; only a fresh load
   * clears it.
   */
  private static boolean isPrefetching;
  /**
   * A Hashtable rejects null keys and values, so only non-null ads may be put here.
   */
  private static Map<String, LVDOInterstitialAd> adCache = new Hashtable<>();

  InternalInterstitialAd(final Context context, final LVDOInterstitialAdListener appListener, LVDOInterstitialAd ad) {
    Chocolate.initContext(context);

    this.ad = ad;
    this.context = context;
    // Callbacks pass this wrapper's ad instead of their own ad argument, so the app sees the
    // object it holds even when a cached ad's manager raised the event.
    this.listener = new LVDOInterstitialAdListener() {
      @Override
      public void onInterstitialClicked(LVDOInterstitialAd ad, String placementId) {
        if (appListener != null) {
          appListener.onInterstitialClicked(InternalInterstitialAd.this.ad, placementId);
        }
      }

      @Override
      public void onInterstitialDismissed(LVDOInterstitialAd ad, String placementId) {
        lastLoadTime = 0;

        if (appListener != null) {
          appListener.onInterstitialDismissed(InternalInterstitialAd.this.ad, placementId);
        }

        // Refill the cache for the next show, keeping the manager's request and its partner filter
        // when there is one, else a default request.
        prefetch(context, mediationManager != null ? mediationManager.adRequest : new AdRequest(context), placementId);
      }

      @Override
      public void onInterstitialFailed(LVDOInterstitialAd ad, String placementId, int errorCode) {
        lastLoadTime = 0;

        if (appListener != null) {
          appListener.onInterstitialFailed(InternalInterstitialAd.this.ad, placementId, errorCode);
        }

        prefetch(context, mediationManager != null ? mediationManager.adRequest : new AdRequest(context), placementId);
      }

      @Override
      public void onInterstitialLoaded(LVDOInterstitialAd ad, String placementId) {
        // A cached entry is replaced only when absent or no longer ready, so a ready prefetched ad
        // is not overwritten.
        LVDOInterstitialAd cachedAd = adCache.get("interstitial/" + placementId);
        if (cachedAd == null || !cachedAd.isReady()) {
          adCache.put("interstitial/" + placementId, ad);
        }

        if (appListener != null) {
          appListener.onInterstitialLoaded(InternalInterstitialAd.this.ad, placementId);
        }
      }

      @Override
      public void onInterstitialShown(LVDOInterstitialAd ad, String placementId) {
        if (appListener != null) {
          appListener.onInterstitialShown(InternalInterstitialAd.this.ad, placementId);
        }
      }
    };
  }

  void startExpiryTimer() {
    // Valid for 60 minutes from now; until this is called expiryTime stays 0, which isExpired
    // treats as never expiring.
    expiryTime = System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(60);
  }

  long getExpiryTime() {
    return expiryTime;
  }

  private boolean isExpired() {
    if (expiryTime == 0) return false;

    return System.currentTimeMillis() > expiryTime;
  }

  @Override
  public String getWinningPartnerName() {
    return mediationManager != null ? mediationManager.getWinningPartnerName() : "";
  }

  InterstitialMediationManager getMediationManager() {
    return mediationManager;
  }

  @Override
  public boolean isReady() {
    try {
      // Null checks short-circuit before the mediator is used, and any exception from the chain
      // counts as not ready.
      return mediationManager != null &&
          mediationManager.mediator != null &&
          mediationManager.mediator.isAdReadyToShow() &&
          !isExpired() &&
          !TextUtils.isEmpty(getWinningPartnerName()) &&
          !isShown;
    } catch (Exception e) {
      ChocolateLogger.e(TAG, "isReady() failed: " + e);
      return false;
    }
  }

  @Override
  public void destroyView() {
    LVDOAdUtil.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        // A ready, unshown ad keeps its mediation manager; only an unready one is cleared and
        // dropped.
        if (!isReady()) {
          if (mediationManager != null) {
            try {
              mediationManager.clear();
            } catch (Exception e) {
              ChocolateLogger.e(TAG, "mediationManager.clear() failed ", e);
            }

            mediationManager = null;
          }
        }
      }
    });
  }

  void pauseMediation() {
    if (mediationManager != null) {
      try {
        mediationManager.pause();
      } catch (Exception e) {
        ChocolateLogger.e(TAG, "pause() failed", e);
      }
    }
  }

  void resumeMediation() {
    if (mediationManager != null) {
      try {
        mediationManager.resume();
      } catch (Exception e) {
        ChocolateLogger.e(TAG, "resume() failed", e);
      }
    }
  }

  void setMediationManager(InterstitialMediationManager mediationManager) {
    this.mediationManager = mediationManager;
  }

  public void show() {
    if (isShown) {
      // A second show on the same instance fails with code 7.
      if (listener != null) listener.onInterstitialFailed(ad, placementId, 7);
      return;
    }

    // With no manager the winner name is "", so this check also guards the manager calls below;
    // that case ends in code 3.
    if (!TextUtils.isEmpty(getWinningPartnerName())) {
      if (isExpired()) {
        mediationManager.onAdExpired();
        if (listener != null) listener.onInterstitialFailed(ad, placementId, 11);
        return;
      }

      try {
        // Set before showing, so if showMediatorAd throws the ad still counts as shown and code 3
        // is reported.
        isShown = true;
        mediationManager.showMediatorAd();
        return;
      } catch (Exception e) {
        ChocolateLogger.e(TAG, "show() interstitial failed", e);
      }
    }

    ChocolateLogger.e(TAG, "Could not show interstitial ad.  winning partner -> " + getWinningPartnerName());
    if (listener != null) listener.onInterstitialFailed(ad, placementId, 3);
  }

  void loadAd(AdRequest request, String placementId) {
    // Example: accepted load at 10000 ms, next call at 11500 ms gives 1500, not over 2000, so it
    // fails with code 5 and lastLoadTime stays 10000.
    if (System.currentTimeMillis() - lastLoadTime > 2000) {
      lastLoadTime = System.currentTimeMillis();
    } else {
      if (listener != null) listener.onInterstitialFailed(ad, placementId, 5);
      return;
    }

    // This instance already holds a ready ad, so it is reported loaded again without a new
    // request.
    if (isReady()) {
      if (listener != null) {
        LVDOAdUtil.fireTrackEvent2(mediationManager.mediator, LVDOConstants.LVDOAdStatus.RECYCLED.getValue());
        listener.onInterstitialLoaded(ad, placementId);
      }
      return;
    }

    LVDOInterstitialAd cachedAd = adCache.get("interstitial/" + placementId);
    // The cache is used only when a listener exists to take the ad.
    if (cachedAd != null &&
        cachedAd.isReady() &&
        listener != null) {

      ChocolateLogger.i(TAG, "loadAd. found cached ad: " + cachedAd.getWinningPartnerName() + " key: interstitial/" + placementId);

      // A null request accepts any cached partner; otherwise a partner outside the allowed list
      // falls through to a fresh load.
      if (request == null || request.isPartnerAllowed(cachedAd.getWinningPartnerName())) {
        this.placementId = placementId;
        mediationManager = cachedAd.getMediationManager();
        cachedAd.setMediationManager(null); // the ad is this one's now, not also the cached instance's
        mediationManager.setListener(listener);
        mediationManager.mediator.mContext = context; // shown over this ad's screen, not the one it was prefetched on
        // The cached expiry carries over, so the 60 minutes count from the prefetch, not from this
        // takeover.
        expiryTime = cachedAd.getExpiryTime();
        isShown = false;

        // Removing the entry keeps a second instance from taking the same manager.
        adCache.remove("interstitial/" + placementId);

        if (!isPrefetching) {
          LVDOAdUtil.fireTrackEvent2(mediationManager.mediator, LVDOConstants.LVDOAdStatus.RECYCLED.getValue());
        }
        listener.onInterstitialLoaded(ad, placementId);

        return;
      }
    }

    // Fresh load: state resets, and expiryTime 0 means no expiry until a timer is started.
    this.placementId = placementId;
    isPrefetching = false;
    isShown = false;
    expiryTime = 0;
    mediationManager = new InterstitialMediationManager(context, ad);
    mediationManager.loadAd(context, request, placementId, listener);
  }

  static void prefetch(final Context context, final AdRequest adRequest, final String placementId) {
    // Set at once, before the UI-thread work runs.
    isPrefetching = true;

    LVDOAdUtil.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        ChocolateLogger.d(TAG, "interstitial prefetch...");

        LVDOInterstitialAd cachedAd = adCache.get("interstitial/" + placementId);
        if (cachedAd != null &&
            cachedAd.isReady()) {
          // Unlike loadAd, a null request counts as not qualified here, so a new prefetch starts.
          if (adRequest != null && adRequest.isPartnerAllowed(cachedAd.getWinningPartnerName())) {
            ChocolateLogger.d(TAG, "prefetch. interstitial ad already in cache: " + cachedAd.getWinningPartnerName() + " key: interstitial/" + placementId);
            return;
          } else {
            ChocolateLogger.d(TAG, "prefetch. " + cachedAd.getWinningPartnerName() + " in cache, but not qualified in partner list");
          }
        }

        // Only the loaded callback is overridden; it stores the ad unconditionally, replacing any
        // entry for the key.
        final LVDOInterstitialAdListenerImpl cacheListener = new LVDOInterstitialAdListenerImpl() {
          @Override
          public void onInterstitialLoaded(LVDOInterstitialAd ad, String placementId) {
            ChocolateLogger.i(TAG, "prefetch. success: " + ad.getWinningPartnerName() + " key: interstitial/" + placementId);
            adCache.put("interstitial/" + placementId, ad);
          }
        };

        // The prefetched ad has no app listener; its manager is flagged as a prefetch before
        // loading.
        LVDOInterstitialAd ad = new LVDOInterstitialAd(context, null);
        ad.setMediationManager(new InterstitialMediationManager(context, ad));
        ad.getMediationManager().setPrefetch(true);
        ad.getMediationManager().loadAd(context, adRequest, placementId, cacheListener);
      }
    });
  }
}
