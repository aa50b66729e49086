/*
 * Fetches a remote ad configuration on a background thread. It turns the configuration into lists
 * of mediation partners grouped by partner name, initializes one mediator per name and reports the
 * outcome to an InitCallback. One shared instance holds the init state (not_initialized,
 * initializing, initialized, failed), the retry count and the parsed partners, while static fields
 * keep app metadata read from the config. The remaining static methods keep bookkeeping in the
 * default SharedPreferences: session counting, custom segment properties, A/B test configs and
 * per-bidder frequency caps. For the caps, shouldSkipAd2 reads the counters that recordImpression2
 * writes.
 */
package com.elviza.android.ads;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

class ChocolateInternal {

  /**
   * These metadata fields are filled from the AppSiteDetail object of the init config by
   * parseInitConfig, and each stays null until a config carrying it arrives.
   */
  static String requester;
  static String appDomain;
  static String appName;
  static String appSiteDetail;
  static String appStoreUrl;
  static String category;
  /**
   * When the config reports country US and state CA, parseInitConfig replaces this asynchronously
   * with a stored preference value or a fallback.
   */
  static String iabUsPrivacyString = "1---";
  static String publisherDomain;
  static boolean useTestVast;
  static boolean warningsEnabled;
  static boolean testAdsEnabled;

  private static final String TAG = "ChocolateInternal";
  /**
   * Upper bound for one init attempt, checked after the config download and by checkInitState; for
   * example, a download that ends 13 s after the thread started counts as failed.
   */
  private static final long initTimeoutMillis = 12_000;
  /**
   * A new session is counted only when more than 30 minutes have passed since the last counted
   * one.
   */
  private static final long sessionWindowMillis = 30 * 60 * 1000;
  private static final String initTimestampKey = "com.vdopia.ads.lw.INIT_TIMESTAMP";
  private static final String customSegmentPropsKey = "com.vdopia.ads.lw.CUSTOM_SEGMENT_PROPS";
  private static final String sessionCountKey = "com.vdopia.ads.lw.SESSION_COUNT";
  private static final String lastSessionKey = "com.vdopia.ads.lw.LAST_SESSION";
  private static final String abTestKeyPrefix = "com.vdopia.ads.lw.AB_TEST_"; // + label
  /**
   * Cap window lengths used by shouldSkipAd2 and recordImpression2: the hour interval picks the
   * first, and any other interval picks the second.
   */
  private static long hourCapMillis = 60 * 60 * 1000;
  private static long dayCapMillis = 24 * 60 * 60 * 1000;
  /**
   * Each per-bidder key is the bidder id followed by one of these suffixes, so every bidder has
   * its own window start, impression count and last-shown time.
   */
  private static final String startTimestampSuffix = "_chocolate_start_ts"; // + adkey
  private static final String imprCountSuffix = "_chocolate_impr_count"; // + adkey
  private static final String lastTsSuffix = "_last_chocolate_ts"; // + adkey

  /**
   * Created eagerly, so getInstance never returns null and every caller shares one state machine.
   */
  private static ChocolateInternal instance = new ChocolateInternal();

  /**
   * Static, so the screen-on receiver is registered at most once per process, even across repeated
   * successful inits.
   */
  private static boolean receiverRegistered = false;
  private AdRequest adRequest;
  private InitCallback callback;
  private InitState state = InitState.not_initialized;
  /**
   * Counts failed downloads within one init sequence; it is reset to 0 on success and when the
   * retry limit is hit.
   */
  private int retryCount;
  /**
   * Set on the worker thread when a fetch starts, and both timeout checks measure from it.
   */
  private long initStartMillis;
  /**
   * Replaced as a whole by each successful config parse; until then it is empty.
   */
  private Map<String, List<Partner>> partnersByName = new HashMap<>(60); // max 60 partners?

  private ChocolateInternal() { }

  private enum InitState {
    not_initialized,
    initializing,
    initialized,
    failed
  }

  static ChocolateInternal getInstance() {
    return instance;
  }

  boolean isInitialized() {
    return state == InitState.initialized;
  }

  boolean isInitializing() {
    return state == InitState.initializing;
  }

  /**
   * Turns a stuck init into failed on demand. If more than 12 s have passed since the fetch
   * started and the state is still initializing, the state is switched before it is returned.
   * Callers therefore see the timeout even while the worker thread is still blocked.
   */
  InitState checkInitState() {
    if (System.currentTimeMillis() - initStartMillis > initTimeoutMillis
        && state == InitState.initializing) {
      state = InitState.failed;
    }
    return state;
  }

  Map<String, List<Partner>> getPartners() {
    return partnersByName;
  }

  /**
   * Starts an init attempt, and a null callback or adRequest keeps the one from an earlier call. A
   * failed download retries by calling init2 again from the worker thread, which starts a new
   * thread. Trace: attempt 1 throws IOException, retryCount becomes 1 and attempt 2 starts. If
   * that also fails, retryCount 2 hits the limit at the top, is reset to 0, the state becomes
   * failed and onError runs on that worker thread.
   */
  void init2(final Context c, final String apiKey, AdRequest adRequest, final InitCallback callback) {
    if (!TextUtils.isEmpty(apiKey)) {
      LVDOAdUtil.saveApiKey2(c, apiKey);
    }
    Chocolate.initContext(c);
    ChocolateLogger.d(TAG, "init()");
    if (callback != null) {
      this.callback = callback;
    }
    this.adRequest = adRequest != null ? adRequest : this.adRequest;
    // Checked before the initializing guard, so a retry that reaches the limit ends the sequence
    // instead of starting a third download.
    if (retryCount >= 2) {
      retryCount = 0;
      state = InitState.failed;
      if (this.callback != null) {
        this.callback.onError("init failed. please try again.");

      }
      return;
    }
    // A second call while a download is running only updates the stored callback and request, then
    // returns.
    if (state == InitState.initializing) {
      ChocolateLogger.w(TAG, "init alreadying initializing: " + apiKey);
      return;
    }
    // Set before the thread starts, so a call arriving during thread start-up is already rejected
    // by the guard above.
    state = InitState.initializing;
    new Thread() {
      @Override
      public void run() {
        initStartMillis = System.currentTimeMillis();
        try {
          ChocolateLogger.d(TAG, "getInitConfig() retryCount: " +retryCount);
          fetchInitConfig(c, apiKey);
        } catch (IOException e) {
          // On a network failure the state is lowered to not_initialized so that the recursive
          // init2 passes the initializing guard.
          retryCount++;
          state = InitState.not_initialized;
          init2(c, apiKey, adRequest, ChocolateInternal.this.callback);
        } catch (final Throwable t) { // fail fast, but don't crash
          ChocolateLogger.e(TAG, "Chocolate.init() failed", t);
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
    }.start();
  }

  /**
   * Downloads the config through CachedHttpMessage. If the 12 s budget ran out, it discards the
   * config and reports onError on the current worker thread. Otherwise it publishes the parsed
   * partners, clears the retry count and moves on to mediator setup.
   */
  private void fetchInitConfig(Context c, String apiKey) throws Exception {
    String initUrl = buildInitConfigUrl(apiKey);
    CachedHttpMessage hm = new CachedHttpMessage(c, apiKey, initUrl);
    String config = hm.getString();
    if ((System.currentTimeMillis() - initStartMillis) > initTimeoutMillis) {
      ChocolateLogger.e(TAG, "Chocolate.init() timed out: " + (System.currentTimeMillis() - initStartMillis));
      state = InitState.failed;
      if (callback != null) {
        callback.onError("init failed. please try again.");
      }
      return;
    } else {
      Map<String, List<Partner>> partners = parseInitConfig(config);
      partnersByName = partners;
      retryCount = 0;
      initMediators(c, partners);
    }
  }

  /**
   * Invalid JSON at the top level throws to the caller. Errors in the location and AppSiteDetail
   * sections are only logged, and each partner entry is parsed under its own catch, so one bad
   * entry does not drop the others.
   */
  static Map<String, List<Partner>> parseInitConfig(String config) throws Exception {
    JSONObject configJson = new JSONObject(config);
    try {
      if (configJson.has("StateCode") && configJson.has("CountryCode")) {
        String countryCode = configJson.getString("CountryCode").toUpperCase();
        String stateCode = configJson.getString("StateCode").toUpperCase();
        if (countryCode.equals("US") && stateCode.equals("CA")) {
          // The preference read runs on a worker thread, so iabUsPrivacyString changes some time
          // after this method returns; the second argument is used when no value is stored.
          LVDOAdUtil.runOnWorkerThread(new Runnable() {
            @Override
            public void run() {
              iabUsPrivacyString =
                  PreferenceManager.getDefaultSharedPreferences(Chocolate.getAppContext()).getString
                      ("IABUSPrivacy_String", "1NNN");
            }
          });
        }
      }
      // Each field is overwritten, and becomes null when its key is missing or holds the text
      // null, so a new config fully replaces the earlier metadata.
      if (configJson.has("AppSiteDetail")) {
        JSONObject appSiteDetailJson = configJson.getJSONObject("AppSiteDetail");
        appDomain = readOptionalString(appSiteDetailJson, "AppDomain");
        appName = readOptionalString(appSiteDetailJson, "AppName");
        appSiteDetail = readOptionalString(appSiteDetailJson, "AppSiteDetail");
        appStoreUrl = readOptionalString(appSiteDetailJson, "AppStoreUrl");
        category = readOptionalString(appSiteDetailJson, "Category");
        publisherDomain = readOptionalString(appSiteDetailJson, "PublisherDomain");
        requester = readOptionalString(appSiteDetailJson, "Requester");
      }
    } catch (Exception e) {
      ChocolateLogger.e(TAG, "parseInitConfig: " + e);
    }
    Map<String, List<Partner>> partners = new HashMap<>();

    // Partners sit under the keys "0", "1" and so on, and the loop stops at the first missing key
    // or after 60; for keys "0", "1" and "3", only the first two are read.
    for (int index = 0; index < 60 && configJson.has("" + index); index++) {
        try {
            JSONObject partnerJson = configJson.getJSONObject("" + index);
            // Entries without partner_name are skipped silently, and the loop still moves on to
            // the next index.
            if (partnerJson.has("partner_name")) {
                Partner partner = PartnerUtil.parsePartner(partnerJson);
                String adFormatPrefix = getAdFormatPrefix(partnerJson.getString("ad_format"));
                partner.setAdFormatPrefix(adFormatPrefix);

                // Partners sharing a name are grouped into one list in index order, and that list
                // later drives a single mediator.
                if (partners.containsKey(partner.getPartnerName())) {
                    partners.get(partner.getPartnerName()).add(partner);
                } else {
                    List<Partner> list = new ArrayList<>(3);
                    list.add(partner);
                    partners.put(partner.getPartnerName(), list);
                }
            }
        } catch(Exception e) {
            ChocolateLogger.e(TAG, "parseInitConfig: ", e);
        }
    }

    return partners;
  }

  /**
   * Builds the config endpoint from the API key and a version path segment; the key is inserted as
   * given, with no encoding.
   */
  static String buildInitConfigUrl(String apiKey) {
    StringBuilder sb = new StringBuilder();
    sb.append("https://config.example/");
    sb.append("adserver/ssp/getinitconfig/");
    sb.append(apiKey);
    sb.append("/");
    sb.append("3.2.8");
    return sb.toString();
  }

  /**
   * Returns null for a missing key, an empty value, or the text null in any letter case with
   * surrounding spaces, such as " NULL ". Any other value comes back untrimmed.
   */
  private static String readOptionalString(JSONObject json, String feld) {
    if (json == null || feld == null) {
      return null;
    }
    String f = json.optString(feld, null);
    if (!TextUtils.isEmpty(f)) {
      if (f.trim().toLowerCase().equals("null")) {
        return null;
      } else {
        return f;
      }
    }
    return null;
  }

  /**
   * Returns the text before the first '|'. A format without '|' makes indexOf return -1 and
   * substring throw, which the per-entry catch in parseInitConfig turns into skipping that
   * partner.
   */
  private static String getAdFormatPrefix(String adFormat) {
    final char delimiter = '|';
    // i.e. expandableBanner|24 -> expandableBanner
    return adFormat.substring(0, adFormat.indexOf(delimiter));
  }

  /**
   * Builds one mediator per partner name from the first partner of its list and hands it the whole
   * list. Then it marks success, posts onSuccess to the UI thread, registers the screen-on
   * receiver and prefetches full-screen ads. Success is reported even when some or all mediators
   * failed or none exist.
   */
  private void initMediators(Context c, Map<String, List<Partner>> partnersByName) {
    if (partnersByName.size() == 0) {
      ChocolateLogger.w(TAG, "No partners to initialize, but that's ok.");
    }
    for (String key : partnersByName.keySet()) {
      List<Partner> partners = partnersByName.get(key);
      if (partners != null && partners.size() > 0) {
        // A null result from the factory skips that partner name.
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
    // Captured now, so a later init call that replaces the field does not change which callback
    // receives this success.
    final InitCallback cb = callback;
    if (cb != null) {
      LVDOAdUtil.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          cb.onSuccess();
        }
      });
    }
    // register the screen-on receiver once
    if (!receiverRegistered) {
      // The flag is set before registering, so a failed registration is not tried again.
      receiverRegistered = true;
      try {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        c.getApplicationContext().registerReceiver(new ScreenStateReceiver(), filter);
      } catch (Throwable t) {
        ChocolateLogger.e(TAG, "failed to register receiver: ", t);
      }
    }
    // prefetch the configured full-screen ad types
    if (hasAdUnitType(partnersByName, "rewardvideo") &&
        hasAdUnitType(partnersByName, "interstitial")) {
      InternalRewardedAd.prefetch(c,
          getAdRequest(c),
          null,
          new LVDORewardedAdListenerImpl() {
            @Override
            void onPrefetchComplete() {
              InternalInterstitialAd.prefetch(c,
                  getAdRequest(c),
                  null);
            }
          });

    } else if (hasAdUnitType(partnersByName, "rewardvideo")) {
      InternalRewardedAd.prefetch(c,
          getAdRequest(c),
          null,
          new LVDORewardedAdListenerImpl());
    } else if (hasAdUnitType(partnersByName, "interstitial")) {
      InternalInterstitialAd.prefetch(c,
          getAdRequest(c),
          null);
    }
  }

  /**
   * Creates a new AdRequest on each call when none was supplied to init2.
   */
  private AdRequest getAdRequest(Context c) {
    return adRequest != null ? adRequest : new AdRequest(c);
  }

  /**
   * Returns true when any partner's type contains the given text as a substring; errors while
   * scanning count as false.
   */
  private static boolean hasAdUnitType(Map<String, List<Partner>> partnersByName, String adUnitType) {
    try {
      for (String key : partnersByName.keySet()) {
        List<Partner> partners = partnersByName.get(key);
        if (partners != null) {
          for (Partner partner : partners) {
            if (partner.getType().contains(adUnitType)) {
              return true;
            }
          }
        }
      }
    } catch (Throwable t) {
      ChocolateLogger.e(TAG, "hasAdUnitType: " + t);
    }
    return false;
  }

  /**
   * Stores the time of the last successful init; a failed write is only logged.
   */
  private void markInitSuccess(Context c) {
    try {
      PreferenceManager.getDefaultSharedPreferences(c).
          edit().
          putLong(initTimestampKey, System.currentTimeMillis()).
          apply();
    } catch (Exception e) {
      ChocolateLogger.e(TAG, "markSuccessTimestamp() failed", e);
    }
  }

  // Session analytics
  static void incrementSession2(Context c) {
    // The timestamp is updated only when a session is counted. So calls at 0, 20 and 35 minutes
    // count the first and third, since 35 minus 0 exceeds 30.
    try {
      long timeOfLastSession = PreferenceManager.getDefaultSharedPreferences(c).
          getLong(lastSessionKey, 0);
      if (System.currentTimeMillis() - timeOfLastSession > sessionWindowMillis) {
        int sessionCount = PreferenceManager.getDefaultSharedPreferences(c).
            getInt(sessionCountKey, 0);
        PreferenceManager.getDefaultSharedPreferences(c).
            edit().
            putInt(sessionCountKey, sessionCount + 1).
            putLong(lastSessionKey, System.currentTimeMillis()).
            apply();
      }
    } catch (Exception e) {
      ChocolateLogger.e(TAG, "incrementSession() failed", e);
    }
  }

  /**
   * Returns 1 when nothing is stored, the same value stored after the first counted session, so
   * callers cannot tell those two cases apart.
   */
  static int getSessionCount(Context c) {
    int defaultSessionCountAssumption = 1;
    try {
      return PreferenceManager.getDefaultSharedPreferences(c).
          getInt(sessionCountKey, defaultSessionCountAssumption);
    } catch (Exception e) {
      ChocolateLogger.e(TAG, "incrementSession() failed", e);
    }
    return defaultSessionCountAssumption;
  }

  // Custom Segment Property setter/getter
  static void setCustomSegmentProperty2(Context c, String key, String value) {
    // All custom segment properties live as one JSON object in one preference string, and each
    // change reads, edits and rewrites it whole. Stored JSON that fails to parse blocks changes
    // until deleteAllCustomSegmentProperties2 clears it. Empty keys are ignored.
    try {
      if (TextUtils.isEmpty(key)) {
        return;
      }
      JSONObject segmentJson;
      String existingJson = PreferenceManager.getDefaultSharedPreferences(c).
          getString(customSegmentPropsKey, null);
      if (existingJson != null) {
        segmentJson = new JSONObject(existingJson);
      } else {
        segmentJson = new JSONObject();
      }
      // A null value removes an existing key, and for a key that is not present, put with null
      // stores nothing.
      if (segmentJson.has(key) && value == null) {
        segmentJson.remove(key);
      } else {
        segmentJson.put(key, value);
      }
      PreferenceManager.getDefaultSharedPreferences(c).
          edit().
          putString(customSegmentPropsKey, segmentJson.toString()).
          apply();
    } catch (Exception e) {
      ChocolateLogger.e(TAG, "setCustomSegmentProperty() failed", e);
    }
  }

  /**
   * Removes one key and rewrites the JSON; when nothing was stored, an empty object is written.
   */
  static void deleteCustomSegmentProperty2(Context c, String key) {
    try {
      if (TextUtils.isEmpty(key)) {
        return;
      }
      JSONObject segmentJson;
      String existingJson = PreferenceManager.getDefaultSharedPreferences(c).
          getString(customSegmentPropsKey, null);
      if (existingJson != null) {
        segmentJson = new JSONObject(existingJson);
      } else {
        segmentJson = new JSONObject();
      }
      if (segmentJson.has(key)) {
        segmentJson.remove(key);
      }
      PreferenceManager.getDefaultSharedPreferences(c).
          edit().
          putString(customSegmentPropsKey, segmentJson.toString()).
          apply();
    } catch (Exception e) {
      ChocolateLogger.e(TAG, "deleteCustomSegmentProperty() failed", e);
    }
  }

  /**
   * Returns null when nothing is stored or the key is absent, and non-string values come back as
   * their string form.
   */
  static String getCustomSegmentProperty2(Context c, String key) {
    try {
      String existingJson =
          PreferenceManager.getDefaultSharedPreferences(c).getString(customSegmentPropsKey, null);
      if (existingJson == null) {
        return null;
      } else {
        JSONObject segmentJson = new JSONObject(existingJson);
        return segmentJson.optString(key, null);
      }
    } catch (Exception e) {
      ChocolateLogger.e(TAG, "getCustomSegmentProperty() failed", e);
    }
    return null;
  }

  /**
   * Returns a fresh parse of the stored JSON, so changes to the result are not saved; it returns
   * null when nothing is stored or parsing fails.
   */
  static JSONObject getAllCustomSegmentProperties2(Context c) {
    try {
      String existingJson =
          PreferenceManager.getDefaultSharedPreferences(c).getString(customSegmentPropsKey, null);
      if (existingJson == null) {
        return null;
      } else {
        JSONObject segmentJson = new JSONObject(existingJson);
        return segmentJson;
      }
    } catch (Exception e) {
      ChocolateLogger.e(TAG, "getAllCustomSegmentProperties() failed", e);
    }
    return null;
  }

  /**
   * Removes the whole stored property object, including one that no longer parses.
   */
  static void deleteAllCustomSegmentProperties2(Context c) {
    try {
      PreferenceManager.getDefaultSharedPreferences(c).
          edit().
          remove(customSegmentPropsKey).
          apply();
    } catch (Exception e) {
      ChocolateLogger.e(TAG, "deleteAllCustomSegmentProperties() failed", e);
    }
  }

  // AB test setter/getter
  static void setABTest2(Context c, String label, JSONObject config) {
    // A config whose action is "clear" removes the label's stored entry. Any other config, action
    // field included, is stored as JSON text under the label's key.
    if (config == null) {
      return;
    }
    try {
      String action = config.optString("action", "");
      if (action.equals("clear")) {
        PreferenceManager.getDefaultSharedPreferences(c).
            edit().
            remove(abTestKeyPrefix + label).
            apply();
      } else {
        PreferenceManager.getDefaultSharedPreferences(c).
            edit().
            putString(abTestKeyPrefix + label, config.toString()).
            apply();
      }
    } catch (Exception e) {
      ChocolateLogger.e(TAG, "setABTest() failed", e);
    }
  }

  /**
   * Returns the stored config as a new JSONObject, or null if none is stored or it fails to parse.
   */
  static JSONObject getABTest2(Context c, String label) {
    try {
      String configStr = PreferenceManager.getDefaultSharedPreferences(c).
          getString(abTestKeyPrefix + label, null);
      if (configStr == null) {
        return null;
      } else {
        return new JSONObject(configStr);
      }
    } catch (Exception e) {
      ChocolateLogger.e(TAG, "getABTest() failed", e);
    }
    return null;
  }

  /**
   * @param bidderId prefix of the stored cap and pacing counters
   * @param capInt cap window, or null for no cap
   * @param cap impressions allowed per window; 0 or less means no cap
   * @param pacing minimum minutes between impressions; 0 or less means no pacing
   * @param shouldShow false to block the ad due to ad control
   * @return the reason to block the ad, or null if it may be shown
   */
  static LVDOConstants.LVDOAdStatus shouldSkipAd2(
      Context c,
      String bidderId,
      MediationResponse.CapInterval capInt,
      int cap,
      int pacing,
      boolean shouldShow) {
    // Checks run in order (ad control, then the cap, then pacing), and the first check that blocks
    // decides the status.
    if (!shouldShow) {
      return LVDOConstants.LVDOAdStatus.BLKED_AD_CONTROL;
    }
    try {
      // The cap applies only inside an open window started by recordImpression2. With an hourly
      // cap of 3 and 3 impressions in a window opened 40 minutes ago, the ad is blocked. Once 60
      // minutes have passed it is allowed again, and the next impression opens a new window.
      if (capInt != null && cap > 0) {
        long capWindowMillis = capInt == MediationResponse.CapInterval.hour
            ? hourCapMillis
            : dayCapMillis;
        long capWindowStart = PreferenceManager.getDefaultSharedPreferences(c).
            getLong(bidderId + startTimestampSuffix, 0);
        if (capWindowStart > 0
            && System.currentTimeMillis() - capWindowStart < capWindowMillis) {
          // cap conditions exist and window is still open
          int imprCount = PreferenceManager.getDefaultSharedPreferences(c).
              getInt(bidderId + imprCountSuffix, 0);
          if (imprCount >= cap) {
            return LVDOConstants.LVDOAdStatus.BLKED_CAP;
          }
        }
      }
      // Pacing compares against the last impression of any kind: pacing 5 gives 300000 ms, so an
      // ad shown 2 minutes ago blocks. With no stored time the value 0 makes the gap huge, so
      // nothing blocks.
      if (pacing > 0) {
        long lastTs = PreferenceManager.getDefaultSharedPreferences(c).
            getLong(bidderId + lastTsSuffix, 0);
        if (System.currentTimeMillis() - lastTs
            < pacing * 1000 * 60L) {
          return LVDOConstants.LVDOAdStatus.BLKED_PACING;
        }
      }
    } catch (Throwable t) {
      // Storage errors are logged and the ad is allowed.
      ChocolateLogger.e(TAG, "shouldSkipAd() failed", t);
    }
    return null;
  }

  /**
   * Records a shown ad for a bidder. The window is fixed from its first impression rather than
   * sliding: inside it the count grows by one. After it expires, or before any window exists, a
   * new window starts now with a count of 1.
   */
  static void recordImpression2(Context c, String bidderId, MediationResponse.CapInterval capInt, int cap) {
    try {
      long now = System.currentTimeMillis();
      if (capInt != null && cap > 0) {
        long capWindowMillis = capInt == MediationResponse.CapInterval.hour
            ? hourCapMillis
            : dayCapMillis;
        long capWindowStart = PreferenceManager.getDefaultSharedPreferences(c).
            getLong(bidderId + startTimestampSuffix, 0);
        if (capWindowStart > 0) {
          if (now - capWindowStart < capWindowMillis) {
            int imprCount = PreferenceManager.getDefaultSharedPreferences(c).
                getInt(bidderId + imprCountSuffix, 0);
            PreferenceManager.getDefaultSharedPreferences(c).
                edit().
                putInt(bidderId + imprCountSuffix, imprCount + 1).
                apply();
          } else {
            // start a new cap window
            PreferenceManager.getDefaultSharedPreferences(c).
                edit().
                putLong(bidderId + startTimestampSuffix, now).
                putInt(bidderId + imprCountSuffix, 1). // init to 1
                apply();
          }
        } else {
          // cap window never existed, so let's start tracking it
          PreferenceManager.getDefaultSharedPreferences(c).
              edit().
              putLong(bidderId + startTimestampSuffix, now).
              putInt(bidderId + imprCountSuffix, 1). // init to 1
              apply();
        }
      }
      // track last ts regardless of freqcap
      PreferenceManager.getDefaultSharedPreferences(c).
          edit().
          putLong(bidderId + lastTsSuffix, now).
          apply();
    } catch (Throwable t) {
      ChocolateLogger.e(TAG, "recordImpression() failed", t);
    }
  }

  /**
   * Clears a bidder's window start, count and last-shown time, so the next shouldSkipAd2 sees
   * neither cap nor pacing history. Unlike the other helpers, it does not catch storage errors.
   */
  static void resetCapCounters(Context c, String bidderId) {
    PreferenceManager.getDefaultSharedPreferences(c).
        edit().
        remove(bidderId + imprCountSuffix).
        remove(bidderId + lastTsSuffix).
        remove(bidderId + startTimestampSuffix).
        apply();
  }

  /**
   * Returns the raw stored count even if its cap window has already expired, and 0 when none
   * exists.
   */
  static int getImpressionCount(Context c, String bidderId) {
    return PreferenceManager.getDefaultSharedPreferences(c).
        getInt(bidderId + imprCountSuffix, 0);
  }

}
