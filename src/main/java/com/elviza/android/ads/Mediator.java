/*
 * Represents one ad partner taking part in an auction, and is the base class that partner-specific
 * mediators extend. Package code configures an instance through its setters (partner, context,
 * listeners, ad size, URL templates, status, response time), then calls loadAd, which picks a load
 * or show method from the partner type; subclasses supply the actual ad handling. The mutable
 * fields set here are the shared state between the auction code and the subclass. The URL builders
 * fill placeholder tokens in the stored templates, so the matching template and, for tracking
 * URLs, the status must be set before they are called.
 */
package com.elviza.android.ads;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.MediaController;

import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

public abstract class Mediator {

    /**
     * Filled only when buildPostbackUrl is called with addDigest true; otherwise the token stays
     * in the URL as is.
     */
    private static final String DIGEST_KEY = "DIGEST";

    //  The measure string which will be substituted in while building the impression tracking url.
    static final String MEASURE_KEY = "MEASURE";
    /**
     * Placeholder tokens are matched as plain substrings with String.replace, which swaps every
     * occurrence in the template, not only the first.
     */
    static final String RESPONSE_TIME_KEY = "RESPONSE_TIME";
    static final String PARTNER_ID_KEY = "PARTNER_ID";
    static final String STATUS_KEY = "STATUS";
    static final String YIELD_KEY = "YIELD";
    private static final String USER_ID_KEY = "USER_ID";
    private static final String AMOUNT_KEY = "AMOUNT";
    private static final String NAME_KEY = "NAME";
    private static final String TIMESTAMP_KEY = "TIMESTAMP";


    /**
     * Source of the type string used by loadAd and of the partner id, yield, name and priority
     * used in every built URL, so it must be non-null before those run.
     */
    public Partner mPartner = null;
    protected AdRequest mLvdoAdRequest;
    public Context mContext = null;
    protected MediationBannerListener mBannerListener;
    public MediationInterstitialListener mInterstitialListener;
    protected MediationPrerollVideoListener mPrerollVideoListener;
    public MediationRewardVideoListener mMediationRewardVideoListener;
    protected MediationNativeAdListener nativeAdListener;

    private String auctionId;
    private String trackingUrl;
    //  The native ad object held by this mediator.
    private Object nativeAd;
    private View adView;
    public long startTime;
    protected String mAdUnitID;
    protected String mPlacement;
    protected int template;
    protected AdSize mAdSize;
    /**
     * Null until setStatus is called; isWinner handles null, but buildTrackingUrl always
     * dereferences it.
     */
    private LVDOConstants.LVDOAdStatus status;
    private long responseTime;
    private String trackingUrlTemplate;
    private String impressionUrlTemplate;
    private String impressionUrl;
    private String clickUrl;
    private String postbackUrl;
    private int errorCode;
    private MediaController mediaController;
    private boolean hasAd;
    /**
     * Chooses which response-time limit sendNoFillTracker applies.
     */
    private boolean prefetch;
    private boolean ready;

    /**
     * Sorts partners into priority order, with an order of 0 treated as unset. For example, orders
     * 2 and 5 give the order-2 partner first, and orders 3 and 0 put the order-3 partner first.
     * Two unset orders, or two equal non-zero orders, fall through to the yield comparison.
     */
    protected static final Comparator<Partner> partnerComparator = new Comparator<Partner>() {
        @Override
        public int compare(Partner partner1, Partner partner2) {

            //  When both partners have an order set, the order decides first
            if (partner1.getOrder() != 0 && partner2.getOrder() != 0) {
                if (partner1.getOrder() < partner2.getOrder()) {
                    return -1;
                } else if (partner1.getOrder() > partner2.getOrder()) {
                    return 1;
                }
            } else if (partner1.getOrder() != 0 || partner2.getOrder() != 0) {
                //  A partner with an order set comes before one without
                return partner1.getOrder() != 0 ? -1 : 1;
            }

            // Higher yield sorts earlier, so yields 1.5 and 0.8 place the 1.5 partner first.
            if (partner1.getYield() > partner2.getYield()) {
                return -1;
            } else if (partner1.getYield() < partner2.getYield()) {
                return 1;
            }

            // Last tie-break: the higher ad network id sorts earlier, and 0 is returned only when
            // order, yield and id all tie.
            if (partner1.getAdNetworkId() > partner2.getAdNetworkId()) {
                return -1;
            } else if (partner1.getAdNetworkId() < partner2.getAdNetworkId()) {
                return 1;
            }

            return 0;
        }
    };

    /**
     * Filled by addRelatedPartner, which keeps insertion order and allows duplicates.
     */
    private LinkedList<Partner> relatedPartners = new LinkedList<>();

    public Mediator(Partner partner, Context context) {
        this.mPartner = partner;
        this.mContext = context;
    }

    /**
     * Checks the type substrings in a fixed order, so a type containing both "banner" and "native"
     * takes the banner branch. Banners are shown right away rather than loaded, and a type
     * matching none of the five does nothing.
     */
    void loadAd() {
        if (mPartner.getType().contains("banner")) {
            showBannerAd();
        } else if (mPartner.getType().contains("interstitial")) {
            loadInterstitialAd();
        } else if (mPartner.getType().contains("preroll")) {
            loadPreRollAd();
        } else if (mPartner.getType().contains("rewardvideo")) {
            loadRewardedAd();
        } else if (mPartner.getType().contains("native")) {
            loadNativeAd();
        }
    }

    String getAuctionId() {
        return auctionId;
    }

    void setAdUnitId(String adUnitId) {
        this.mAdUnitID = adUnitId;
    }

    void setAuctionId(String auctionId) {
        this.auctionId = auctionId;
    }

    /**
     * Stored for getTrackingUrl only; the build methods read trackingUrlTemplate instead.
     */
    void setTrackingUrl(String trackingUrl) {
        this.trackingUrl = trackingUrl;
    }

    LVDOConstants.LVDOAdStatus getStatus() {
        return status;
    }

    void setPlacement(String placement) {
        this.mPlacement = placement;
    }

    public View getAdView() {
        return adView;
    }

    public int getErrorCode() {
        return errorCode;
    }

    protected Object getNativeAdObject() {
        return nativeAd;
    }

    /**
     * Hands out the internal list itself, so changes a caller makes are seen by this mediator.
     */
    public LinkedList<Partner> getRelatedPartners() {
        return relatedPartners;
    }

    /**
     * Builds the view for the native ad.
     *
     * @return The native ad view, or null when not supported
     */
    protected View renderNativeAdView() {
        // The base class supplies no native view; native-capable subclasses override this.
        return null;
    }

    @Deprecated
    protected View getView() {
        return getAdView();
    }

    long getResponseTime() {
        return responseTime;
    }

    /**
     * Writes the value returned by getImpressionUrl, not the template read by buildImpressionUrl.
     */
    void setImpressionUrlTemplateValue(String impressionUrlTemplateValue) {
        this.impressionUrl = impressionUrlTemplateValue;
    }

    /**
     * By default an ad counts as ready only once this partner has won the auction.
     */
    protected boolean isAdReadyToShow() {
        return isWinner();
    }

    protected boolean isBannerSupported() {
        // Only a 300x250 size is accepted by default, and setAdSize must have been called first or
        // mAdSize is null.
        return mAdSize.getWidth() == 300 && mAdSize.getHeight() == 250;
    }

    /**
     * No placement allows concurrent requests unless a subclass overrides this.
     */
    protected boolean isConcurrentRequestAllowed(String placement) {
        return false;
    }

    protected boolean isPrefetch() {
        return prefetch;
    }

    protected boolean isTestModeEnabled() {
        return Chocolate.isTestModeEnabled();
    }

    String getImpressionUrl() {
        return impressionUrl;
    }

    String getClickUrl() {
        return clickUrl;
    }

    boolean hasAd() {
        return hasAd;
    }

    boolean isWinner() {
        return status != null && status == LVDOConstants.LVDOAdStatus.WON;
    }

    /**
     * Pause an ad so that it does not drain resources
     */
    protected abstract void pause();

    /**
     * Resume an ad which has been paused.
     */
    protected abstract void resume();

    /**
     * Package-level entry points that forward to the subclass implementations.
     */
    void pauseAd() {
        pause();
    }

    void resumeAd() {
        resume();
    }

    /**
     * Clear all resources.
     */
    protected abstract void clear();

    protected boolean isGDPRReady() {
        return false;
    }

    /**
     * Default minimum Android API level for this partner; subclasses may raise it.
     */
    protected int minSDKIntVersion() {
        return 17;
    }

    protected void init(Context context, List<Partner> partners) {
    }

    protected abstract void showBannerAd();

    protected abstract void showInterstitialAd();

    protected void loadRewardedAd() {
    }

    protected void showRewardedAd() {
    }

    protected void loadPreRollAd() {
    }

    protected void showPreRollAd(ViewGroup parentLayout) {
    }

    protected void loadNativeAd() {
    }

    protected void nativePrefetch(Context context, List<Partner> partners) {
    }

    protected void destroyNative() {
    }

    @Deprecated
    public void saveView(View adView) {
        setAdView(adView);
    }

    public void setAdView(View adView) {
        this.adView = adView;
    }

    protected abstract void loadInterstitialAd();

    protected abstract void showPushdownAd();

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    /**
     * Sets the template that buildImpressionUrl fills.
     */
    public void setImpressionOrClickTrackingUrl(String url) {
        this.impressionUrlTemplate = url;
    }

    protected void setPrefetch(boolean prefetch) {
        this.prefetch = prefetch;
    }

    /**
     * Reports a no-fill and chooses its measure from the response time. The limit is 35000 when
     * this mediator is prefetching and 6000 otherwise, and the comparison is strict. For example,
     * prefetch with 40000 reports AD_NOT_AVAILABLE_AFTER_AUCTION, while non-prefetch with exactly
     * 6000 reports RESPONSE_EMPTY. The prefetch field decides the limit, not any argument.
     */
    public void sendNoFillTracker(Context context, Mediator mediationPartner, Partner partner, int responseTime) {
        if (prefetch) {
            if (responseTime > 35000) {
                TrackingHelper.trackPartnerEvent(context, mediationPartner, partner, responseTime,
                        LVDOConstants.LVDOAdStatus.AD_NOT_AVAILABLE_AFTER_AUCTION.getMeasure());
            } else {
                TrackingHelper.trackPartnerEvent(context, mediationPartner, partner, responseTime,
                        LVDOConstants.LVDOAdStatus.RESPONSE_EMPTY.getMeasure());
            }
        } else {
            if (responseTime > 6000) {
                TrackingHelper.trackPartnerEvent(context, mediationPartner, partner, responseTime,
                        LVDOConstants.LVDOAdStatus.AD_NOT_AVAILABLE_AFTER_AUCTION.getMeasure());
            } else {
                TrackingHelper.trackPartnerEvent(context, mediationPartner, partner, responseTime,
                        LVDOConstants.LVDOAdStatus.RESPONSE_EMPTY.getMeasure());
            }
        }
    }

    @Override
    public String toString() {
        return "Mediator" + "(" + MediatorUtils.getMediatorName(this) + ")  Priority: " + MediatorUtils.getPriority(this) + "  Yield: "
                + MediatorUtils.getYield(this) + "  Type: " + MediatorUtils.getType(this) + "  Response Time: " + getResponseTime() + "  hasAd ->" + hasAd
                + "  isWinner -> " + isWinner() + "  AuctionId: " + auctionId + "  Status: " + status;
    }

    void setNativeAdObject(Object nativeAdObject) {
        this.nativeAd = nativeAdObject;
    }

    String getTrackingUrl() {
        return trackingUrl;
    }

    boolean isReady() {
        return ready;
    }

    /**
     * Fills a copy of trackingUrlTemplate with the partner id, the status value and measure, the
     * response time and the yield, and leaves the stored template unchanged. The template must be
     * set, and so must status, which the log line uses even when the template has no status
     * tokens.
     */
    String buildTrackingUrl() {
        String trackingUrl = this.trackingUrlTemplate;

        if (trackingUrl.contains(PARTNER_ID_KEY)) {
            trackingUrl = trackingUrl.replace(PARTNER_ID_KEY, mPartner.getPartnerId());
        }

        if (trackingUrl.contains(STATUS_KEY)) {
            trackingUrl = trackingUrl.replace(STATUS_KEY, status.getStatusValue());
        }

        if (trackingUrl.contains(MEASURE_KEY)) {
            trackingUrl = trackingUrl.replace(MEASURE_KEY, status.getMeasure());
        }

        if (trackingUrl.contains(RESPONSE_TIME_KEY)) {
            trackingUrl = trackingUrl.replace(RESPONSE_TIME_KEY, responseTime + "");
        }

        if (trackingUrl.contains(YIELD_KEY)) {
            trackingUrl = trackingUrl.replace(YIELD_KEY, mPartner.getYield() + "");
        }

        // Logs one tab-separated auction result row: auction id, partner name, measure, response
        // time, yield, priority.
        ChocolateLogger.i("auc_res",
                getAuctionId() + "\t" + mPartner.getPartnerName() + "\t" + status.getMeasure() + "\t" + responseTime +
                        "\t" + mPartner.getYield() + "\t" + mPartner.getPriority());

        return trackingUrl + "&pri=" + mPartner.getPriority() + "&v=3.2.8";
    }


    void setTrackingUrlTemplate(String trackingUrlTemplate) {
        this.trackingUrlTemplate = trackingUrlTemplate;
    }

    MediaController getMediaController() {
        return mediaController;
    }

    void setPostbackUrl(String postbackUrl) {
        this.postbackUrl = postbackUrl;
    }

    String getPostbackUrl() {
        return postbackUrl;
    }

    void setClickUrl(String url) {
        this.clickUrl = url;
    }

    void setHasAd(boolean hasAd) {
        this.hasAd = hasAd;
    }

    /**
     * Fills only the partner id and the given measure in impressionUrlTemplate and appends
     * nothing; the template itself is left unchanged.
     */
    String buildImpressionUrl(String measure) {
        String impressionUrl = this.impressionUrlTemplate;

        if (impressionUrl.contains(PARTNER_ID_KEY)) {
            impressionUrl = impressionUrl.replace(PARTNER_ID_KEY, mPartner.getPartnerId());
        }

        if (impressionUrl.contains(MEASURE_KEY)) {
            impressionUrl = impressionUrl.replace(MEASURE_KEY, measure);
        }

        return impressionUrl;
    }

    protected void fireMediatorImpressionEvent() {

    }

    void setBannerListener(MediationBannerListener bannerListener) {
        this.mBannerListener = bannerListener;
    }

    void setNativeAdListener(MediationNativeAdListener bannerListener) {
        this.nativeAdListener = bannerListener;
    }

    void setInterstitialListener(MediationInterstitialListener interstitialListener) {
        this.mInterstitialListener = interstitialListener;
    }

    void setPrerollVideoListener(MediationPrerollVideoListener prerollVideoListener) {
        this.mPrerollVideoListener = prerollVideoListener;
    }

    void setRewardVideoListener(MediationRewardVideoListener rewardedVideoListener) {
        this.mMediationRewardVideoListener = rewardedVideoListener;
    }

    void setAdSize(AdSize adSize) {
        this.mAdSize = adSize;
    }

    void setTemplate(int template) {
        this.template = template;
    }

    void setLvdoAdRequest(Object adRequest) {
        this.mLvdoAdRequest = (AdRequest) adRequest;
    }

    void setStatus(LVDOConstants.LVDOAdStatus status) {
        this.status = status;
    }

    /**
     * Same substitution and suffix as buildTrackingUrl, but the caller supplies the measure.
     * Status is read only when the template contains STATUS, and the log line uses the given
     * measure.
     */
    String buildTrackingUrlWithMeasure(String measure) {
        String trackingUrl = this.trackingUrlTemplate;

        if (trackingUrl.contains(PARTNER_ID_KEY)) {
            trackingUrl = trackingUrl.replace(PARTNER_ID_KEY, mPartner.getPartnerId());
        }

        if (trackingUrl.contains(STATUS_KEY)) {
            trackingUrl = trackingUrl.replace(STATUS_KEY, status.getStatusValue());
        }

        if (trackingUrl.contains(MEASURE_KEY)) {
            trackingUrl = trackingUrl.replace(MEASURE_KEY, measure);
        }

        if (trackingUrl.contains(RESPONSE_TIME_KEY)) {
            trackingUrl = trackingUrl.replace(RESPONSE_TIME_KEY, responseTime + "");
        }

        if (trackingUrl.contains(YIELD_KEY)) {
            trackingUrl = trackingUrl.replace(YIELD_KEY, mPartner.getYield() + "");
        }

        ChocolateLogger.i("auc_res",
                getAuctionId() + "\t" + mPartner.getPartnerName() + "\t" + measure + "\t" + responseTime + "\t" + mPartner.getYield() + "\t" + mPartner.getPriority());

        return trackingUrl + "&pri=" + mPartner.getPriority() + "&v=3.2.8";
    }

    /**
     * Fills postbackUrl from elements: index 0 is the user id, 1 the name and 2 the amount, and
     * indexes 3 and 4 are used only in the digest. Each element is read only if its token is
     * present. A null or empty postbackUrl returns "". The results are written back into the
     * postbackUrl field, so after the first call the tokens are gone and later calls return the
     * already-filled URL.
     */
    String buildPostbackUrl(List<String> elements, boolean addDigest) {

        if (TextUtils.isEmpty(postbackUrl)) {
            return "";
        }

        if (postbackUrl.contains(PARTNER_ID_KEY)) {
            postbackUrl = postbackUrl.replace(PARTNER_ID_KEY, mPartner.getPartnerId());
        }

        if (postbackUrl.contains(USER_ID_KEY)) {
            postbackUrl = postbackUrl.replace(USER_ID_KEY, elements.get(0));
        }
        if (postbackUrl.contains(NAME_KEY)) {
            postbackUrl = postbackUrl.replace(NAME_KEY, elements.get(1));
        }

        if (postbackUrl.contains(AMOUNT_KEY)) {
            postbackUrl = postbackUrl.replace(AMOUNT_KEY, elements.get(2));
        }

        // Read once so the TIMESTAMP in the URL and the time in the digest input are the same
        // value.
        long timeStamp = System.currentTimeMillis();
        if (postbackUrl.contains(TIMESTAMP_KEY)) {
            postbackUrl = postbackUrl.replace(TIMESTAMP_KEY, timeStamp + "");
        }

        // A digest needs at least five elements, and is added only when both the token and the
        // flag are present.
        if (postbackUrl.contains(DIGEST_KEY) && addDigest) {
            // The digest input is elements 3, 4, 0, 2 and 1, then the timestamp, joined with no
            // separators; changing this order changes the digest.
            StringBuilder rawDigest = new StringBuilder();
            rawDigest.append(elements.get(3));
            rawDigest.append(elements.get(4));
            rawDigest.append(elements.get(0));
            rawDigest.append(elements.get(2));
            rawDigest.append(elements.get(1));
            rawDigest.append(timeStamp);

            // The logged input leaves out its first ten characters.
            ChocolateLogger.d("MediatorDigest", "Input :" + rawDigest.substring(10));

            // The result of LVDOAdUtil.digest is passed through it a second time, and that second
            // result replaces the token.
            String digest = LVDOAdUtil.digest(LVDOAdUtil.digest(rawDigest.toString()));
            postbackUrl = postbackUrl.replace(DIGEST_KEY, digest);
        }
        return postbackUrl;
    }

    void setResponseTime(long responseTime) {
        this.responseTime = responseTime;
    }

    void setMediaController(MediaController mediaController) {
        this.mediaController = mediaController;
    }

    void setReady(boolean ready) {
        this.ready = ready;
    }

    /**
     * Appends to the end of the list without checking for duplicates.
     */
    void addRelatedPartner(Partner partner) {
        relatedPartners.add(partner);
    }
}
