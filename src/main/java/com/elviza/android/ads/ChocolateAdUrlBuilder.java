/*
 * Builds ad request URLs by filling bracketed placeholders in URL templates, then signing the
 * query with an MD5 digest. buildUrl adds a fixed parameter template to a caller-supplied base
 * URL. It gathers values into one map through createParamMap and putRequestParams, substitutes
 * them with replaceVariables and appends constant parameters. finalizeUrl is a separate later pass
 * that fills timestamp, do-not-track and device-id placeholders before signUrl fills the signature
 * placeholder. Both passes share putDntAndDi, which reads global settings from LVDOConstants, and
 * all substitution is regex-based, keyed by the escaped placeholder constants.
 */
package com.elviza.android.ads;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

final class ChocolateAdUrlBuilder {

	private ChocolateAdUrlBuilder() {
	}

	/**
	 * adSize must be non-null, because isFixedAdSize calls toString on it; placeholders already
	 * inside baseVastUrl are filled too whenever the map has a key for them.
	 */
	static String buildUrl(Context context, String apiKey, AdRequest adRequest, AdSize adSize, String baseVastUrl) {
		String encodedUrl = "";
		String url = baseVastUrl + "&requester=[vdo_requester]&dif=[vdo_dif]&ua=[vdo_ua]&cb=[vdo_cb]&type=[vdo_type]"
					 + "&appDomain=[vdo_appDomain]&appBundle=[vdo_appBundle]&appName=[vdo_appName]&appStoreUrl=[vdo_appStoreUrl]"
					 + "&category=[vdo_Category]&dnt=[vdo_dnt]&pos=[vdo_pos]&linearity=[vdo_linearity]&publisherdomain=[vdo_publisherdomain]&devicetype=[vdo_devicetype]"
					 + "&devicemodel=[vdo_devicemodel]&deviceos=[vdo_deviceos]&deviceosv=[vdo_deviceosv]";

		// With COPPA enabled or no adRequest, encodedUrl stays empty, so [vdo_target_params] is
		// replaced by an empty string.
		if (null != adRequest) {
			boolean coppa = adRequest.isCOPPAEnabled();
			if (!coppa) {
				encodedUrl = LVDOAdUtil.buildRequestParams(adRequest, context); // build request params
			}
		}
		// A null result from buildRequestParams is reset here so URLEncoder.encode in
		// createParamMap always receives a string.
		if (null == encodedUrl) {
			encodedUrl = "";
		}

		Map<String, String> paramMap = createParamMap(apiKey, context, encodedUrl, adSize);
		// putRequestParams adds to the same map that createParamMap returned, so both sets of
		// values are applied in the single replaceVariables pass.
		paramMap = putRequestParams(context, paramMap, adRequest);

		// Any placeholder without a map entry stays literally in the URL, for example
		// [vdo_requester] when adRequest is null.
		url = replaceVariables(url, paramMap);

		// Append a fixed set of parameters
		url += "&apiFramework=2";
		url += "&channelType=app";
		url += "&displaymanager=chocolate";
		url += "&displaymanagerver=3.2.8";
		// Appended after substitution and without URL encoding, so the privacy string is never
		// scanned for placeholders.
		url += "&us_privacy=" + ChocolateInternal.iabUsPrivacyString;

		return url;
	}

	/**
	 * Hashes the query text between '?' and "&t=" plus a fixed suffix, then puts the hex digest in
	 * place of [vdo_sign]; for "h?a=1&t=5&s=[vdo_sign]" the hashed text starts with "a=1".
	 */
	private static String signUrl(String url) {

		String uri;
		String str;
		uri = url;
		// With no '?', indexOf gives -1, so startIdx becomes 0 and hashing starts at the beginning
		// of the URL.
		int startIdx = url.indexOf('?') + 1;
		int endIdx = url.indexOf("&t=");

		str = "";
		// If "&t=" is missing or sits before the query start, str stays empty and the placeholder
		// is simply removed.
		if (startIdx >= 0 && startIdx < url.length() && endIdx > startIdx && endIdx < url.length()) {
			String md5String = url.substring(startIdx, endIdx) + "test string to check logging";
			try {
				byte messageDigest[];
				MessageDigest md = MessageDigest.getInstance("MD5");
				// getBytes uses the platform default charset; MD5 yields 16 bytes, which toHex
				// turns into 32 characters.
				messageDigest = md.digest(md5String.getBytes());

				str = toHex(messageDigest);

				LVDOAdUtil.log(LOG_TAG, "substr:" + md5String + ". md5:" + str + ". str:" + uri);

			} catch (Exception e) {
				ChocolateLogger.e(LOG_TAG, "Exception while creating digest : " + e);
			}
		}

		LVDOAdUtil.log(LOG_TAG, uri + " converted to " + uri.replaceFirst(SIGN_PLACEHOLDER, str));
		// Only the first [vdo_sign] occurrence is replaced.
		return uri.replaceFirst(SIGN_PLACEHOLDER, str);
	}

	/**
	 * Fills the format, size, fullscreen and targeting placeholders, then adds dnt and device id
	 * through putDntAndDi.
	 */
	private static Map<String, String> createParamMap(String apiKey, Context context, String encodedUrl, AdSize adSize) {
		Map<String, String> map = new HashMap<String, String>();
		map.put(AK_PLACEHOLDER, apiKey);
		map.put(OUTPUT_PLACEHOLDER, VAST_VALUE);
		map.put(SLEEP_AFTER_PLACEHOLDER, "0");
		map.put(AD_FORMAT_PLACEHOLDER, "preappvideo");
		map.put(VERSION_PLACEHOLDER, SDK_VERSION);
		map.put(CONTAINER_PLACEHOLDER, ANDROID_WEB_NOT_VALUE);

		// For either fixed size the device decides, not the size passed: a 768x1024 request on a
		// phone becomes 320x480.
		if (isFixedAdSize(adSize)) {

			map.put(FULLSCREEN_PLACEHOLDER, "1");

			boolean loadTabletCreative = LVDOAdUtil.isTablet(context);

			ChocolateLogger.d(LOG_TAG, "Tablet Loading : " + loadTabletCreative);

			if (loadTabletCreative) {
				map.put(AD_SIZE_PLACEHOLDER, TABLET_AD_SIZE);
			} else {
				// default to smartphone
				map.put(AD_SIZE_PLACEHOLDER, SMALL_AD_SIZE);
			}

		} else {
			map.put(FULLSCREEN_PLACEHOLDER, "0");
			// Any other size is passed through as its string form, with fullscreen off.
			map.put(AD_SIZE_PLACEHOLDER, adSize.toString());
		}

		map.put(SHOW_CLOSE_PLACEHOLDER, "1");

		try {
			// An empty JSON object "{}" counts as no targeting and is encoded as an empty string.
			if (!"{}".equals(encodedUrl))
				map.put(TARGET_PARAMS_PLACEHOLDER, URLEncoder.encode(encodedUrl, UTF8_CHARSET));
			else
				map.put(TARGET_PARAMS_PLACEHOLDER, URLEncoder.encode("", UTF8_CHARSET));
		} catch (UnsupportedEncodingException e) {
			// On failure no entry is added, so [vdo_target_params] stays literal in the URL.
			ChocolateLogger.e(LOG_TAG, "UnsupportedEncodingException:" + e);
		}

		return putDntAndDi(context, map);
	}

	/**
	 * Returns null for a null baseUrl; substitution runs before signing so the hashed text
	 * contains the filled-in values.
	 */
	static String finalizeUrl(String baseUrl, Context context) {
		String ret = null;
		if (baseUrl != null) {
			Map<String, String> baseParamMap = createBaseParams(context);
			ret = replaceVariables(baseUrl, baseParamMap);
			ret = signUrl(ret);
		}
		return ret;
	}

	private static boolean isFixedAdSize(AdSize adSize) {
		boolean ret;
		switch (adSize.toString()) {
		case SMALL_AD_SIZE:
		case TABLET_AD_SIZE:
			ret = true;
			break;
		default:
			ret = false;
		}
		return ret;
	}

	private static Map<String, String> createBaseParams(Context context) {
		Map<String, String> baseParamMap = new HashMap<String, String>();

		baseParamMap.put(DU_PLACEHOLDER, NA_VALUE);
		baseParamMap.put(CI_PLACEHOLDER, NA_VALUE);
		baseParamMap.put(AI_PLACEHOLDER, NA_VALUE);
		// Timestamp in whole seconds, e.g. 1700000000123 ms becomes "1700000000".
		baseParamMap.put(TS_PLACEHOLDER, Long.toString(System.currentTimeMillis() / 1000));

		return putDntAndDi(context, baseParamMap);
	}

	/**
	 * Values from adRequest are URL-encoded through encodeUrlValue, and a missing value becomes
	 * "na".
	 */
	private static Map<String, String> putRequestParams(Context context, Map<String, String> map, AdRequest adRequest) {
		// put requester related parameters
		try {
			if (null != adRequest) {
				map.put(REQUESTER_PLACEHOLDER,encodeUrlValue(adRequest.getRequester()));
				map.put(APP_DOMAIN_PLACEHOLDER, encodeUrlValue(adRequest.getAppDomain()));
				map.put(APP_BUNDLE_PLACEHOLDER, encodeUrlValue(adRequest.getAppBundle()));
				map.put(APP_NAME_PLACEHOLDER, encodeUrlValue(adRequest.getAppName()));
				map.put(APP_STORE_URL_PLACEHOLDER, encodeUrlValue(adRequest.getAppStoreUrl()));
				// The app store URL is stored under both the "URL" and "Url" spellings so either
				// placeholder form gets filled.
				map.put(APP_STORE_URL_ALT_PLACEHOLDER, encodeUrlValue(adRequest.getAppStoreUrl()));
				map.put(CATEGORY_PLACEHOLDER, encodeUrlValue(adRequest.getCategory()));
				map.put(PUBLISHER_DOMAIN_PLACEHOLDER, encodeUrlValue(adRequest.getPublisherDomain()));
				map.put(POS_PLACEHOLDER, "0");
			} // end mapping from adRequest
			map.put(DIF_PLACEHOLDER, DPID_VALUE);
			map.put(CB_PLACEHOLDER, Long.toString(System.currentTimeMillis() / 1000));
			map.put(LINEARITY_PLACEHOLDER, "1");

			map.put(DEVICE_OS_PLACEHOLDER, "android");
		} catch (Exception e) {
			ChocolateLogger.e(LOG_TAG, "Exception : " + e);
		}

		// Sending original User-Agent
		if (null != adRequest) {
			try {
				// A failure while encoding the user agent leaves [vdo_ua] unreplaced without
				// affecting the device fields below.
				map.put(UA_PLACEHOLDER, URLEncoder.encode(adRequest.getUserAgent(), UTF8_CHARSET));
			} catch (Exception e) {
				ChocolateLogger.e(LOG_TAG, "UnsupportedEncodingException:" + e);
			}
		}

		// device information
		try {
			map.put(DEVICE_MODEL_PLACEHOLDER, URLEncoder.encode(Build.MODEL, UTF8_CHARSET));
			map.put(DEVICE_OS_VERSION_PLACEHOLDER, URLEncoder.encode(Build.VERSION.RELEASE, UTF8_CHARSET));
			map.put(DEVICE_TYPE_PLACEHOLDER, LVDOAdUtil.getDeviceType(context));
		} catch (Exception e) {
			ChocolateLogger.e(LOG_TAG, "UnsupportedEncodingException:" + e);
		}

		return map;
	}

	/**
	 * Each key is a regex and replaceAll replaces every occurrence; the HashMap gives no fixed
	 * order for the keys.
	 */
	private static String replaceVariables(String baseUrl, Map<String, String> map) {
		String ret = baseUrl;

		for (String key : map.keySet()) {

			LVDOAdUtil.log(LOG_TAG, "Replacing Variables " + key + " to " + map.get(key));
			ret = ret.replaceAll(key, map.get(key));
		}
		LVDOAdUtil.log("Vdopia Replacing", baseUrl + " converted to " + ret);
		return ret;
	}

	private static Map<String, String> putDntAndDi(Context context, Map<String, String> map) {

		// dnt becomes "1" or "0" from the global flag on every call, overwriting any earlier
		// value.
		if (LVDOConstants.doNotTrack) {
			map.put(DNT_PLACEHOLDER, ONE_VALUE);
		} else {
			map.put(DNT_PLACEHOLDER, "0");
		}

		// A null or empty override falls back to the Android ID from LVDOAdUtil.
		if (TextUtils.isEmpty(LVDOConstants.deviceIdOverride)) {
			map.put(DI_PLACEHOLDER, LVDOAdUtil.getAndroidId(context));
		} else {
			map.put(DI_PLACEHOLDER, LVDOConstants.deviceIdOverride);
		}

		return map;
	}

	/**
	 * Masks each byte to 0 to 255 and pads it to two digits: 0x0a gives "0a", and -1 gives 0xff,
	 * which gives "ff".
	 */
	private static String toHex(byte[] digest) {
		StringBuilder buf = new StringBuilder();
		for (byte i : digest) {
			int curByte = i & 0xff;
			if (curByte < 0x10) {
				buf.append("0");
			}
			buf.append(Integer.toHexString(curByte));
		}
		return buf.toString();
	}

	/**
	 * Returns "na" for null input and also when encoding fails, so the map never holds null from
	 * this path.
	 */
	private static String encodeUrlValue(String value) {
		if (null == value) {
			return NA_VALUE;
		}
		try {
			value = URLEncoder.encode(value, UTF8_CHARSET);
		} catch (UnsupportedEncodingException e) {
			ChocolateLogger.e(LOG_TAG, UNSUPPORTED_ENCODING_MESSAGE + e);
			value = NA_VALUE;
		}
		return value;
	}

	/**
	 * Brackets are escaped because replaceAll treats keys as regex; an unescaped "[vdo_ua]" would
	 * be a character class matching single letters.
	 */
	private static final String REQUESTER_PLACEHOLDER = "\\[vdo_requester\\]";
	private static final String DIF_PLACEHOLDER = "\\[vdo_dif\\]";
	private static final String UA_PLACEHOLDER = "\\[vdo_ua\\]";
	private static final String CB_PLACEHOLDER = "\\[vdo_cb\\]";
	private static final String TYPE_PLACEHOLDER = "\\[vdo_type\\]";
	private static final String APP_DOMAIN_PLACEHOLDER = "\\[vdo_appDomain\\]";
	private static final String APP_BUNDLE_PLACEHOLDER = "\\[vdo_appBundle\\]";
	private static final String APP_NAME_PLACEHOLDER = "\\[vdo_appName\\]";
	private static final String APP_STORE_URL_PLACEHOLDER = "\\[vdo_appStoreURL\\]";
	private static final String APP_STORE_URL_ALT_PLACEHOLDER = "\\[vdo_appStoreUrl\\]";
	private static final String CATEGORY_PLACEHOLDER = "\\[vdo_Category\\]";
	private static final String DNT_PLACEHOLDER = "\\[vdo_dnt\\]";
	private static final String POS_PLACEHOLDER = "\\[vdo_pos\\]";
	private static final String LINEARITY_PLACEHOLDER = "\\[vdo_linearity\\]";
	private static final String PUBLISHER_DOMAIN_PLACEHOLDER = "\\[vdo_publisherdomain\\]";
	private static final String DEVICE_MODEL_PLACEHOLDER = "\\[vdo_devicemodel\\]";
	private static final String DEVICE_TYPE_PLACEHOLDER = "\\[vdo_devicetype\\]";
	private static final String DEVICE_OS_PLACEHOLDER = "\\[vdo_deviceos\\]";
	private static final String DEVICE_OS_VERSION_PLACEHOLDER = "\\[vdo_deviceosv\\]";

	private static final String PARAMS_TEMPLATE = "&requester=[vdo_requester]&dif=[vdo_dif]&ua=[vdo_ua]&cb=[vdo_cb]&type=[vdo_type]"
			+ "&appDomain=[vdo_appDomain]&appBundle=[vdo_appBundle]&appName=[vdo_appName]&appStoreUrl=[vdo_appStoreUrl]&category=[vdo_Category]"
			+ "&dnt=[vdo_dnt]&pos=[vdo_pos]&linearity=[vdo_linearity]&publisherdomain=[vdo_publisherdomain]&devicetype=[vdo_devicetype]"
			+ "&devicemodel=[vdo_devicemodel]&deviceos=[vdo_deviceos]&deviceosv=[vdo_deviceosv]";

	/**
	 * The two sizes isFixedAdSize recognises; either one switches fullscreen on and lets the
	 * device type pick between them.
	 */
	private static final String SMALL_AD_SIZE = "320x480";
	private static final String TABLET_AD_SIZE = "768x1024";

	private static final String LOG_TAG = "ChocolateAdUrlBuilder";
	/**
	 * Same string as the displaymanagerver value appended in buildUrl.
	 */
	private static final String SDK_VERSION = "3.2.8";

	private static final String DPID_VALUE = "dpid";
	private static final String APP_VALUE = "app";
	private static final String ONE_VALUE = "1";
	private static final String UTF8_CHARSET = "UTF-8";
	private static final String NA_VALUE = "na";
	private static final String UNSUPPORTED_ENCODING_MESSAGE = "UnsupportedEncodingException:";

	private static final String SDK_VAST_VALUE = "sdkvast";
	private static final String VAST_VALUE = "vast";
	private static final String MPSDK_VALUE = "mpsdk";
	private static final String ANDROID_WEB_NOT_VALUE = "androidWebNot";

	/**
	 * Placeholders used by the finalizeUrl pass and by createParamMap, escaped the same way as
	 * those above.
	 */
	private static final String AK_PLACEHOLDER = "\\[vdo_ak\\]";
	private static final String CI_PLACEHOLDER = "\\[vdo_ci\\]";
	private static final String AI_PLACEHOLDER = "\\[vdo_ai\\]";
	private static final String DI_PLACEHOLDER = "\\[vdo_di\\]";
	private static final String TS_PLACEHOLDER = "\\[vdo_ts\\]";
	private static final String DU_PLACEHOLDER = "\\[vdo_du\\]";
	private static final String SIGN_PLACEHOLDER = "\\[vdo_sign\\]";
	private static final String CALLER_PLACEHOLDER = "\\[vdo_caller\\]";

	private static final String AD_FORMAT_PLACEHOLDER = "\\[vdo_adFormat\\]";
	private static final String FULLSCREEN_PLACEHOLDER = "\\[vdo_fullscreen\\]";
	private static final String CONTAINER_PLACEHOLDER = "\\[vdo_container\\]";
	private static final String TARGET_PARAMS_PLACEHOLDER = "\\[vdo_target_params\\]";
	private static final String VERSION_PLACEHOLDER = "\\[vdo_version\\]";
	private static final String SHOW_CLOSE_PLACEHOLDER = "\\[vdo_showClose\\]";
	private static final String SLEEP_AFTER_PLACEHOLDER = "\\[vdo_sleepAfter\\]";
	private static final String OUTPUT_PLACEHOLDER = "\\[vdo_output\\]";
	private static final String AD_SIZE_PLACEHOLDER = "\\[vdo_adSize\\]";
}
