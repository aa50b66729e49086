/*
 * Holds the parsed settings of one mediation response: auction and tracking URLs, frequency cap
 * and pacing values, banner refresh time, flags for server-to-server and ads enabled, and the list
 * of Partner entries. It is a plain holder of getters and setters. Only setCapLimit changes the
 * value it is given, and toString renders most fields as one line.
 */
package com.elviza.android.ads;

import java.util.ArrayList;
import java.util.List;

class MediationResponse {

    enum CapInterval {hour, day}

    private String auctionId;
    private String trkUrl;
    private CapInterval capInterval;
    /**
     * Zero until setCapLimit runs; a stored value never exceeds 43000.
     */
    private int capLimit;
    private int pace;
    private String tracker;
    private String trackerEndPoint;
    private String rewardAdCompleteUrl;
    private int bannerAdRefreshSeconds;
    private String secret;
    /**
     * Starts as an empty list, so getPartners returns an empty list rather than null until
     * setPartners replaces it.
     */
    private List<Partner> partners = new ArrayList<>();
    /**
     * Defaults to true, so ads stay enabled unless setAdEnabled(false) is called.
     */
    private boolean adEnabled = true;
    private boolean isS2SEnabled;
    private String coppa;

    void setS2SEnabled(boolean s2SEnabled) {
        isS2SEnabled = s2SEnabled;
    }

    void setRewardAdCompleteUrl(String rewardAdCompleteUrl) {
        this.rewardAdCompleteUrl = rewardAdCompleteUrl;
    }

    void setTracker(String tracker) {
        this.tracker = tracker;
    }

    void setTrackerEndPoint(String trackerEndPoint) {
        this.trackerEndPoint = trackerEndPoint;
    }

    List<Partner> getPartners() {
        return partners;
    }

    String getRewardAdCompleteUrl() {
        return rewardAdCompleteUrl;
    }

    public int getBannerAdRefreshSeconds() {
        return bannerAdRefreshSeconds;
    }

    public String getSecret() {
        return secret;
    }

    String getAuctionId() {
        return auctionId;
    }

    String getTracker() {
        return tracker;
    }

    String getTrackerEndPoint() {
        return trackerEndPoint;
    }

    String getTrkUrl() {
        return trkUrl;
    }

    boolean isAdEnabled() {
        return adEnabled;
    }

    boolean isS2SEnabled() {
        return isS2SEnabled;
    }

    public void setBannerAdRefreshSeconds(int bannerAdRefreshSeconds) {
        this.bannerAdRefreshSeconds = bannerAdRefreshSeconds;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }


    @Override
    public String toString() {
        // Builds one line of label-value pairs; bannerAdRefreshSeconds and the partner list are
        // left out.
        return "auctionId: " + auctionId +
                " trkUrl: " + trkUrl +
                " tracker: " + tracker +
                " trackerEndPoint: " + trackerEndPoint +
                " isS2SEnabled: " + isS2SEnabled +
                " rewardAdCompleteUrl: " + rewardAdCompleteUrl +
                " coppa: " + coppa +
                " secret: " + secret +
                " capLimit: " + capLimit +
                " capInterval: " + capInterval +
                " pace: " + pace +
                " ad_enabled: " + adEnabled;
    }

    void setAuctionId(String auctionId) {
        this.auctionId = auctionId;
    }

    void setCoppa(String coppa) {
        this.coppa = coppa;
    }

    int getCapLimit() {
        return capLimit;
    }

    String getCoppa() {
        return coppa;
    }

    int getPace() {
        return pace;
    }

    void setTrkUrl(String trkUrl) {
        this.trkUrl = trkUrl;
    }

    void setPartners(List<Partner> partners) {
        // Keeps the caller's list itself, so later changes to that list show through getPartners.
        this.partners = partners;
    }

    CapInterval getCapInterval() {
        return capInterval;
    }

    void setCapLimit(int capLimit) {
        // Clamps from above only: 50000 is stored as 43000, 120 stays 120, and negative values
        // pass through unchanged.
        this.capLimit = capLimit <= 43000 ? capLimit : 43000;
    }

    void setPace(int pace) {
        this.pace = pace;
    }

    void setCapInterval(CapInterval capInterval) {
        this.capInterval = capInterval;
    }

    void setAdEnabled(boolean enabled) {
        this.adEnabled = enabled;
    }
}
