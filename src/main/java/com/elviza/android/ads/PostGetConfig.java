/*
 * Collects the parameters of an ad config request and serializes them to a JSON string. The
 * constructor takes the required values and the chaining setters add optional ones. toJsonString
 * always writes the required keys, and writes each optional key only when it is non-null or
 * positive.
 */
package com.elviza.android.ads;

import org.json.JSONException;
import org.json.JSONObject;

class PostGetConfig {
    private static final String TAG = "PostGetConfig";
    private String adType, size, devicetype;
    private String apiKey;
    private String connectionType;
    private String sdkVersion;
    private JSONObject custom;
    private JSONObject abTest;
    private int activeSessions;
    private float inAppPurchaseAmount;
    private String gender;
    private int age;
    private String ifa;
    private AdSize adSize;
    private String placementName;

    PostGetConfig(String apiKey,
                  String adType,
                  AdSize adSize,
                  String size,
                  String sdkVersion,
                  String placementStr) {
        this.apiKey = apiKey;
        this.sdkVersion = sdkVersion;
        this.adType = adType;
        this.adSize = adSize;
        this.size = size;
        this.placementName = placementStr;
    }

    PostGetConfig setIfa(String ifa) {
        this.ifa = ifa;
        return this;
    }

    /**
     * Only banner is remapped: a 300x250 banner becomes inview, any other banner size stays
     * banner, and other ad types pass through unchanged. adType must not be null.
     */
    private String resolveAdType() {
        String result = adType;
        if (adType.equals("banner")) {
            if (adSize.getWidth() == 300 && adSize.getHeight() == 250) {
                result = "inview";
            } else {
                result = "banner";
            }
        }
        return result;
    }

    private int getActiveSessions() {
        return activeSessions;
    }

    String getAdType() {
        return adType;
    }

    String toJsonString() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        // apikey, ad_unit, size and sdk_version are always written. ad_unit comes from
        // buildAdUnit, which also lowercases the stored placement name as a side effect.
        jsonObject.put("apikey", apiKey);
        jsonObject.put("ad_unit", buildAdUnit());
        jsonObject.put("size", size);
        if (this.connectionType != null) {
            jsonObject.put("connection_type", connectionType);
        }
        if (this.ifa != null) {
            jsonObject.put("ifa", ifa);
        }
        // Zero counts as unset for age, active sessions and purchase amount, so a real value of
        // zero is never sent.
        if (age > 0) {
            jsonObject.put("age", age);
        }
        if (this.gender != null) {
            jsonObject.put("gender", gender);
        }
        jsonObject.put("sdk_version", sdkVersion);
        if (this.custom != null) {
            jsonObject.put("custom", custom);
        }
        if (this.abTest != null) {
            jsonObject.put("ab_test", abTest);
        }
        if (getActiveSessions() > 0) {
            jsonObject.put("active_sessions", getActiveSessions());
        }
        if (inAppPurchaseAmount > 0) {
            // The amount is sent as a string, so 2.5f becomes "2.5".
            jsonObject.put("in_app_purchase_amount", inAppPurchaseAmount+"");
        }
        if (this.devicetype != null) {
            jsonObject.put("devicetype", devicetype);
        }
        return jsonObject.toString();
    }
    public String getDevicetype() {
        return devicetype;
    }
    public float getInAppPurchaseAmount() {
        return inAppPurchaseAmount;
    }
    public PostGetConfig setAge(int age) {
        this.age = age;
        return this;
    }
    public PostGetConfig setGender(String gender) {
        this.gender = gender;
        return this;
    }

    PostGetConfig setAbTest(JSONObject abTest) {
        this.abTest = abTest;
        return this;
    }

    void setDevicetype(String devicetype) {
        this.devicetype = devicetype;
    }

    void setActiveSessions(int activeSessions) {
        this.activeSessions = activeSessions;
    }

    void setInAppPurchaseAmount(float inAppPurchaseAmount) {
        this.inAppPurchaseAmount = inAppPurchaseAmount;
    }

    /**
     * Appends a numeric placement suffix to the resolved ad type. The placement is lowercased and
     * stored back, and the text after its last "_p" must parse as an integer. A 300x250 banner
     * with "Home_P07" gives "inview_p7". For "top_page" the text after "_p" is "age", so parsing
     * fails, the error is logged, and plain "banner" is returned.
     */
    private String buildAdUnit() {
        String adUnit = resolveAdType();
        String userPlacement = placementName;
        // A null placement leaves the ad unit as the bare ad type.
        if (userPlacement != null) {
            userPlacement = userPlacement.toLowerCase();
            placementName = userPlacement;
            int startToProcess = userPlacement.lastIndexOf("_p");
            if (startToProcess != -1) {
                try {
                    adUnit += "_p" + Integer.parseInt(placementName.substring(startToProcess + 2));
                } catch (Throwable throwable) {
                    ChocolateLogger.e(TAG, "could not parse user placement: " + placementName);
                }
            }
        }
        return adUnit;
    }

    PostGetConfig setConnectionType(String connectionType) {
        this.connectionType = connectionType;
        return this;
    }

    PostGetConfig setCustom(JSONObject custom) {
        this.custom = custom;
        return this;
    }
}
