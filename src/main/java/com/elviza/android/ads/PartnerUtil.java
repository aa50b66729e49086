/*
 * Turns partner entries from a JSON config into Partner objects. parsePartners walks an array in
 * order and passes each element to parsePartner. parsePartner copies only the keys that are
 * present and leaves every other field at its Partner default. Several keys feed the same setter,
 * so when more than one is present, the later check in parsePartner decides the value. Last, it
 * picks an https request URL or marks the partner disabled.
 */
package com.elviza.android.ads;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds static helpers only; the private constructor prevents instances.
 */
class PartnerUtil {
    private static final String PARTNER_ID_KEY = "partner_id";
    private static final String ACCOUNT_ID_KEY = "account_id";
    private static final String ADUNIT_ID_KEY = "adunit_id";
    private static final String TYPE_KEY = "type";
    /**
     * Package-visible, unlike the other keys, so other classes can use the partner name key too.
     */
    static final String PARTNER_NAME_KEY = "partner_name";
    private static final String PARTNER_MED_CLS_NAME_KEY = "partner_med_cls_name";
    private static final String AD_REQUEST_URL_KEY = "adRequestURL";
    private static final String SECURE_AD_REQUEST_URL_KEY = "secureadRequestURL";
    private static final String YIELD_KEY = "yield";
    private static final String FLOOR_KEY = "floor";
    private static final String ZONE_ID_KEY = "zone_id";
    private static final String PRIORITY_KEY = "priority";
    private static final String AD_SPACE_NAME_KEY = "ad_space_name";
    private static final String AD_PLACEMENT_KEY = "ad_placement";
    private static final String SDK_KEY_NAME = "sdk_key";
    private static final String API_KEY_NAME = "api_key";
    private static final String APP_KEY_NAME = "app_key";
    private static final String APP_SIGNATURE_KEY = "app_signature";
    private static final String PLACEMENT_ID_KEY = "placement_id";
    private static final String PLACEMENT_NAME_KEY = "placement_name";
    private static final String GAME_ID_KEY = "game_id";
    private static final String APP_ID_KEY = "app_id";
    private static final String EFFICIENCY_KEY = "efficiency";
    private static final String AD_NETWORK_ID_KEY = "ad_network_id";
    private static final String ORDER_KEY = "order";

    private PartnerUtil() {

    }

    /**
     * The result keeps the array order, and an empty array gives an empty list. Any element that
     * is not a JSON object, or that parsePartner rejects, throws, and no partial list is returned.
     */
    static List<Partner> parsePartners(JSONArray partnerArray) throws JSONException {
        List<Partner> partnerList = new ArrayList<Partner>();
        for (int cnt = 0; cnt < partnerArray.length(); cnt++) {
            partnerList.add(parsePartner(partnerArray.getJSONObject(cnt)));
        }
        return partnerList;
    }

    /**
     * Each key is optional, and a missing key leaves the matching Partner field untouched. JSON
     * type errors come out as JSONException. Priority or efficiency text that cannot be parsed as
     * a number throws NumberFormatException instead.
     */
    static Partner parsePartner(JSONObject partnerJsonObject) throws JSONException {
        Partner partner = new Partner();

        if (partnerJsonObject.has(AD_NETWORK_ID_KEY)) {
            partner.setAdNetworkId(partnerJsonObject.getInt(AD_NETWORK_ID_KEY));
        }
        if (partnerJsonObject.has(ORDER_KEY)) {
            partner.setOrder(partnerJsonObject.getInt(ORDER_KEY));
        }
        if (partnerJsonObject.has(PARTNER_ID_KEY)) {
            partner.setPartnerId(partnerJsonObject.getString(PARTNER_ID_KEY));
        }
        if (partnerJsonObject.has(PARTNER_NAME_KEY)) {
            partner.setPartnerName(partnerJsonObject.getString(PARTNER_NAME_KEY));
        }
        if (partnerJsonObject.has(PARTNER_MED_CLS_NAME_KEY)) {
            partner.setPartnerMedClsName(partnerJsonObject.getString(PARTNER_MED_CLS_NAME_KEY));
        }
        if (partnerJsonObject.has(YIELD_KEY)) {
            partner.setYield(partnerJsonObject.getString(YIELD_KEY));
        }
        if (partnerJsonObject.has(TYPE_KEY)) {
            partner.setType(partnerJsonObject.getString(TYPE_KEY));
        }
        if (partnerJsonObject.has(FLOOR_KEY)) {
            partner.setFloor(partnerJsonObject.getString(FLOOR_KEY));
        }
        // Priority and efficiency are read as text and then parsed, so "5" becomes 5 and "0.8"
        // becomes 0.8f.
        if (partnerJsonObject.has(PRIORITY_KEY)) {
            partner.setPriority(Integer.parseInt(partnerJsonObject.getString(PRIORITY_KEY)));
        }
        if (partnerJsonObject.has(EFFICIENCY_KEY)) {
            partner.setEfficiency(Float.parseFloat(partnerJsonObject.getString(EFFICIENCY_KEY)));
        }
        if (partnerJsonObject.has(ADUNIT_ID_KEY)) {
            partner.setAdUnitId(partnerJsonObject.getString(ADUNIT_ID_KEY));
        }
        if (partnerJsonObject.has(ZONE_ID_KEY)) {
            partner.setZoneId(partnerJsonObject.getString(ZONE_ID_KEY));
        }
        if (partnerJsonObject.has(ACCOUNT_ID_KEY)) {
            partner.setAccountId(partnerJsonObject.getString(ACCOUNT_ID_KEY));
        }
        if (partnerJsonObject.has(APP_KEY_NAME)) {
            partner.setAppKey(partnerJsonObject.getString(APP_KEY_NAME));
        }
        if (partnerJsonObject.has(SDK_KEY_NAME)) {
            partner.setSdkKey(partnerJsonObject.getString(SDK_KEY_NAME));
        }
        // ad_placement, placement_name and placement_id all set the placement, and the last one
        // present wins: an object with both ad_placement and placement_id keeps placement_id.
        if (partnerJsonObject.has(AD_PLACEMENT_KEY)) {
            partner.setPlacement(partnerJsonObject.getString(AD_PLACEMENT_KEY));
        }
        if (partnerJsonObject.has(PLACEMENT_NAME_KEY)) {
            partner.setPlacement(partnerJsonObject.getString(PLACEMENT_NAME_KEY));
        }
        // app_signature overrides sdk_key when both are present.
        if (partnerJsonObject.has(APP_SIGNATURE_KEY)) {
            partner.setSdkKey(partnerJsonObject.getString(APP_SIGNATURE_KEY));
        }
        // app_id sets both the app id and the ad unit id, replacing adunit_id, and game_id below
        // replaces the ad unit id again. With adunit_id "a", app_id "b" and game_id "c", the ad
        // unit id ends as "c" while the app id stays "b".
        if (partnerJsonObject.has(APP_ID_KEY)) {
            partner.setAdUnitId(partnerJsonObject.getString(APP_ID_KEY));
            partner.setAppId(partnerJsonObject.getString(APP_ID_KEY));
        }
        if (partnerJsonObject.has(GAME_ID_KEY)) {
            partner.setAdUnitId(partnerJsonObject.getString(GAME_ID_KEY));
        }

        if (partnerJsonObject.has(PLACEMENT_ID_KEY)) {
            partner.setPlacement(partnerJsonObject.getString(PLACEMENT_ID_KEY));
        }

        if (partnerJsonObject.has(API_KEY_NAME)) {
            partner.setApiKey(partnerJsonObject.getString(API_KEY_NAME));
        }
        if (partnerJsonObject.has(AD_SPACE_NAME_KEY)) {
            partner.setAdSpaceName(partnerJsonObject.getString(AD_SPACE_NAME_KEY));
        }
        if (partnerJsonObject.has(SECURE_AD_REQUEST_URL_KEY) && partnerJsonObject.getString(SECURE_AD_REQUEST_URL_KEY).startsWith("https://")) {
            partner.setAdRequestUrl(partnerJsonObject.getString(SECURE_AD_REQUEST_URL_KEY));
        } else if (partner.getPartnerName().equalsIgnoreCase(LVDOConstants.PARTNER.CHOCOLATE.toString())) {
            partner.setEnabled(false);
        }
        else if (partnerJsonObject.has(AD_REQUEST_URL_KEY) && partnerJsonObject.getString(AD_REQUEST_URL_KEY).startsWith("https://")) {
            partner.setAdRequestUrl(partnerJsonObject.getString(AD_REQUEST_URL_KEY));
        } else {
            partner.setEnabled(false);
        }
        return partner;
    }

}
