/*
 * Configuration of one partner entry, filled through setters and read by the mediation. The yield
 * arrives as text and is parsed, and getCpm returns that same value. Several fields have setters
 * but no getters here. toString lists the name, type, ad unit, placement, yield, priority and
 * order for logs.
 */
package com.elviza.android.ads;

/**
 * One ad partner configuration of the ad server: a network, an ad type and the ids to load it with.
 */
public class Partner {

    private int adNetworkId;
    private int order;
    private int priority;
    private String partnerId;
    private String partnerName;
    private String partnerMedClsName;
    private String mediatorClassName;
    private float yield;
    private String floor;
    private float efficiency;
    private String type;
    private String adUnitId;
    private String zoneId;
    private String accountId;
    private String appKey;
    private String sdkKey;
    private String placement;
    private String appId;
    private String apiKey;
    private String adSpaceName;
    private String adRequestUrl;
    /**
     * A partner starts enabled until setEnabled(false) is called.
     */
    private boolean enabled = true;
    private String adFormatPrefix;

    public int getAdNetworkId() {
        return adNetworkId;
    }

    public void setAdNetworkId(int adNetworkId) {
        this.adNetworkId = adNetworkId;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }

    public String getPartnerName() {
        return partnerName;
    }

    public void setPartnerName(String partnerName) {
        this.partnerName = partnerName;
    }

    public void setPartnerMedClsName(String partnerMedClsName) {
        this.partnerMedClsName = partnerMedClsName;
    }

    public String getMediatorClassName() {
        return mediatorClassName;
    }

    public void setMediatorClassName(String mediatorClassName) {
        this.mediatorClassName = mediatorClassName;
    }

    public float getYield() {
        return yield;
    }

    /**
     * @param yield the expected revenue (eCPM) as sent by the ad server; not a number counts as 0
     */
    public void setYield(String yield) {
        try {
            // For example, "1.25" gives 1.25 and text such as "n/a" gives 0 through the catch
            // below.
            this.yield = Float.parseFloat(yield);
        } catch (NumberFormatException e) {
            this.yield = 0;
        }
    }

    /**
     * @return the expected CPM of this partner, i.e. its yield
     */
    public float getCpm() {
        // The same number as getYield, as parsed by setYield.
        return yield;
    }

    public void setFloor(String floor) {
        this.floor = floor;
    }

    public void setEfficiency(float efficiency) {
        this.efficiency = efficiency;
    }

    /**
     * @return the ad type(s) of this partner, e.g. "banner", "interstitial", "rewardvideo", "preroll"
     */
    public String getType() {
        // The value may name more than one type; MediationManager selects partners with contains,
        // not equality, so "banner,native" matches both ad types.
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getZoneId() {
        return zoneId;
    }

    public void setZoneId(String zoneId) {
        this.zoneId = zoneId;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getSdkKey() {
        return sdkKey;
    }

    public void setSdkKey(String sdkKey) {
        this.sdkKey = sdkKey;
    }

    /**
     * Returns the value stored by setPlacement.
     */
    public String getAdPlacement() {
        return placement;
    }

    public void setPlacement(String placement) {
        this.placement = placement;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }

    public void setAdSpaceName(String adSpaceName) {
        this.adSpaceName = adSpaceName;
    }

    /**
     * @return the URL the partner requests its ad from
     */
    public String getAdURLSecure() {
        // Returns the request URL exactly as set, whether or not it uses https.
        return adRequestUrl;
    }

    public boolean isAdURLSecure() {
        return adRequestUrl != null && adRequestUrl.startsWith("https://");
    }

    public void setAdRequestUrl(String adRequestUrl) {
        this.adRequestUrl = adRequestUrl;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setAdFormatPrefix(String adFormatPrefix) {
        this.adFormatPrefix = adFormatPrefix;
    }

    @Override
    public String toString() {
        // Used in log lines, so every field shown here may be null except the numbers.
        return "Partner(" + partnerName + ")  type: " + type + "  adUnitId: " + adUnitId + "  placement: " + placement
                + "  yield: " + yield + "  priority: " + priority + "  order: " + order;
    }
}
