package com.elviza.android.ads;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Targeting and app details sent along with an ad request.
 * The app's site details come from the SDK configuration fetched at init.
 */
public class AdRequest {

    private final String appBundle;
    private final String userAgent;
    private final List<String> testDevices = new ArrayList<>();
    private final JSONObject customTargeting = new JSONObject();

    public AdRequest(Context context) {
        appBundle = context.getPackageName();
        userAgent = System.getProperty("http.agent");
    }

    /**
     * @return whether the request is child-directed (COPPA); the app serves no child-directed ads
     */
    public boolean isCOPPAEnabled() {
        return false;
    }

    /**
     * @return ids of the devices that partners should serve test ads to (none)
     */
    public List<String> getTestDevices() {
        return testDevices;
    }

    /**
     * @return custom key/value targeting, as a JSON object of strings
     */
    public JSONObject getCustomTargeting() {
        return customTargeting;
    }

    /**
     * @return the user's age, or null when unknown (the app collects none)
     */
    public String getAge() {
        return null;
    }

    /**
     * @return the user's gender, or null when unknown (the app collects none)
     */
    public String getGender() {
        return null;
    }

    /**
     * @return the user's marital status, or null when unknown (the app collects none)
     */
    public String getMaritalStatus() {
        return null;
    }

    /**
     * @param partnerName a partner name, e.g. "google"
     * @return whether ads of this partner may fill this request
     */
    boolean isPartnerAllowed(String partnerName) {
        return true;
    }

    String getRequester() {
        return ChocolateInternal.requester;
    }

    String getAppDomain() {
        return ChocolateInternal.appDomain;
    }

    String getAppBundle() {
        return appBundle;
    }

    String getAppName() {
        return ChocolateInternal.appName;
    }

    String getAppStoreUrl() {
        return ChocolateInternal.appStoreUrl;
    }

    String getCategory() {
        return ChocolateInternal.category;
    }

    String getPublisherDomain() {
        return ChocolateInternal.publisherDomain;
    }

    String getUserAgent() {
        return userAgent;
    }
}
