/*
 * Performs the same config fetch, partner parsing and mediator setup as the background path, but
 * synchronously on the calling thread and within a 7 second budget. One shared instance holds the
 * init state, retry count and parsed partners. Parsing goes through
 * ChocolateInternal.parseInitConfig, so it also refreshes that class's static app metadata. It
 * registers no receivers and prefetches no ads, and it records its success time under its own
 * preference key.
 */
package com.elviza.android.ads;

import android.content.Context;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class ChocolateInternalNonActivity {

  private static final String TAG = "ChocolateInternalNonActivity";
  /**
   * Budget for one download; a slower fetch counts as a failure.
   */
  private static final long timeoutMillis = 7_000;
  private static final String initTimestampNonActivityKey = "com.vdopia.ads.lw.INIT_TIMESTAMP_NON_ACTIVITY"; // value as stored in SharedPreferences

  private static ChocolateInternalNonActivity instance = new ChocolateInternalNonActivity();

  private InitCallback callback;
  private InitState state = InitState.not_initialized;
  private int retryCount;
  private long initStartMillis;
  private Map<String, List<Partner>> partnersByName = new HashMap<>(60); // max 60 partners?

  private ChocolateInternalNonActivity() {}

  private enum InitState {
    not_initialized,
    initializing,
    initialized,
    failed
  }

  static ChocolateInternalNonActivity getInstance() {
    return instance;
  }

  boolean isInitialized() {
    return state == InitState.initialized;
  }

  boolean isInitializing() {
    return state == InitState.initializing;
  }

  Map<String, List<Partner>> getPartners() {
    return partnersByName;
  }

  /**
   * Blocks the caller for the whole download and mediator setup. An IOException retries by calling
   * init3 again directly, allowing at most two downloads before onError runs on this thread. Other
   * exceptions end the sequence and post onError to the UI thread, using the callback passed to
   * this call.
   */
  void init3(final Context c, final String apiKey, final InitCallback callback) {
    if (!TextUtils.isEmpty(apiKey)) {
      LVDOAdUtil.saveApiKey2(c, apiKey);
    }
    ChocolateLogger.d(TAG, "init()");
    if (callback != null) {
      this.callback = callback;
    }
    if (retryCount >= 2) {
      retryCount = 0;
      state = InitState.failed;
      if (this.callback != null) {
        this.callback.onError("init failed. please try again.");
      }
      return;
    }
    if (state == InitState.initializing) {
      ChocolateLogger.w(TAG, "init alreadying initializing: " + apiKey);
      return;
    }
    // Each attempt, including a retry, restarts the 7 s budget.
    initStartMillis = System.currentTimeMillis();
    state = InitState.initializing;
    try {
      ChocolateLogger.d(TAG, "getInitConfig() retryCount: " + retryCount);
      fetchInitConfig(c, apiKey);
    } catch (IOException e) {
      retryCount++;
      state = InitState.not_initialized;
      init3(c, apiKey, this.callback);
    } catch (final Exception e) {
      ChocolateLogger.e(TAG, "Chocolate.init() failed", e);
      state = InitState.failed;
      LVDOAdUtil.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          if (callback != null) {
            callback.onError("init failed. please try again.");
          }
        }
      });
    }
  }

  private void fetchInitConfig(Context c, String apiKey) throws Exception {
    String initUrl = "https://config.example/adserver/ssp/getinitconfig/" + apiKey + "/" + "3.2.8";
    CachedHttpMessage hm = new CachedHttpMessage(c, apiKey, initUrl);
    String config = hm.getString();
    // A download that took more than 7 s is discarded and reported as a failure on the calling
    // thread.
    if ((System.currentTimeMillis() - initStartMillis) > timeoutMillis) {
      ChocolateLogger.e(TAG, "Chocolate.init() timed out: " + (System.currentTimeMillis() - initStartMillis));
      state = InitState.failed;
      if (callback != null) {
        callback.onError("init failed. please try again.");
      }
      return;
    } else {
      Map<String, List<Partner>> partners = ChocolateInternal.parseInitConfig(config);
      partnersByName = partners;
      retryCount = 0;
      initMediators(c, partners);
    }
  }

  /**
   * With no partners, success is still recorded and reported. Success callbacks run directly on
   * the calling thread rather than being posted to the UI thread, and mediator failures are only
   * logged.
   */
  private void initMediators(Context c, Map<String, List<Partner>> partnersByName) {
    if (partnersByName.size() == 0) {
      ChocolateLogger.w(TAG, "No partners to initialize, but that's ok.");
      markInitSuccess(c);
      state = InitState.initialized;
      if (callback != null) {
        callback.onSuccess();
      }
      return;
    }
    for (String key : partnersByName.keySet()) {
      List<Partner> partners = partnersByName.get(key);
      if (partners != null && partners.size() > 0) {
        Mediator mediator = MediationPartnerFactoryUtil.getMediationPartner2(partners.get(0), c);
        if (mediator != null) {
          try {
            mediator.init(c, partners);
          } catch (Throwable t) { // failed mediator should not jeopardize other mediators
            ChocolateLogger.e(TAG, "mediator.init failed: " + MediatorUtils.describe(mediator), t);
          }
        }
      }
    }
    markInitSuccess(c);
    state = InitState.initialized;
    if (callback != null) {
      callback.onSuccess();
    }
  }

  private void markInitSuccess(Context c) {
    try {
      PreferenceManager.getDefaultSharedPreferences(c).
          edit().
          putLong(initTimestampNonActivityKey, System.currentTimeMillis()).
          apply();
    } catch (Exception e) {
      ChocolateLogger.e(TAG, "markSuccessTimestamp() failed", e);
    }
  }

}
