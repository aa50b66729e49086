/*
 * Holds one set of app settings as plain strings: ad unit IDs and intervals, colors, menu labels,
 * links, and about, privacy and terms text. The values come in through the long constructor, the
 * Parcel constructor, or the four setters, and callers read them back through the getters.
 * writeToParcel and the Parcel constructor turn the object into a Parcel and back, so it can be
 * passed between Android components. Only getBannerAdInterval changes what it returns, and it also
 * changes the stored field.
 */
package com.zallerio.basecode.model;

import android.os.Parcel;
import android.os.Parcelable;

public class SetUpModel implements Parcelable {
    /**
     * Every field is a String, including the colors, intervals and positions, so nothing is parsed
     * or checked here. Callers must convert values such as an interval to a number themselves.
     * Only cardTheme, splashAds, loginDisplay and bannerAdIntervalDisplay have setters. Every
     * other field can be set only through a constructor.
     */
    private String deals;
    private String weatherBug;
    private String weatherButton;
    private String bannerAdUnit;
    private String bannerAdInterval;
    private String nativeAdUnit;
    private String nativeAdTemplateId;
    private String videoAdUnit;
    private String videoAdInterval;
    private String videoAdCustomKey;
    private String weatherPageUrl;
    private String aboutText;
    private String aboutUrl;
    private String submitFeedbackEmail;
    private String privacyUrl;
    private String termsUrl;
    private String nativeAdPosition;
    private String backgroundColor;
    private String menuColor;
    private String menuLabelColor;
    private String menuLabelTopics;
    private String menuLabelMoreLinks;
    private String menuLabelInfo;
    private String headerColor;
    private String headerTextColor;
    private String menuTextColor;
    private String backGroundTextColor;
    private String interstitialAdUnit;
    private String interstitialAdInterval;
    private String privacyText;
    private String termText;
    private String topicAdUnitId;
    private String assetAdUnitId;
    private String launchAdUnit;
    private String launchActionMode;
    private String accentColor;
    private String accentColorText;
    private String cardTheme;
    private String loginDisplay;
    private String bannerAdIntervalDisplay;

    /**
     * This is one of the four fields that can change after construction. The new value is written
     * by writeToParcel along with the rest.
     */
    public void setCardTheme(String cardTheme) {
        this.cardTheme = cardTheme;
    }

    /**
     * This getter reads the splashAds field declared further down, which Java allows.
     */
    public String getSplashAds() {
        return splashAds;
    }

    public void setSplashAds(String splashAds) {
        this.splashAds = splashAds;
    }

    /**
     * splashAds is the last value in the long constructor's parameters, in writeToParcel and in
     * the Parcel constructor.
     */
    private String splashAds;

    /**
     * This constructor leaves all 41 fields null. Only the four fields with setters can be filled
     * in afterwards. Every other getter returns null for an object built this way.
     */
    public SetUpModel() {

    }

    public String getLoginDisplay() {
        return loginDisplay;
    }

    public void setLoginDisplay(String loginDisplay) {
        this.loginDisplay = loginDisplay;
    }

    public String getBannerAdIntervalDisplay() {
        return bannerAdIntervalDisplay;
    }

    public void setBannerAdIntervalDisplay(String bannerAdIntervalDisplay) {
        this.bannerAdIntervalDisplay = bannerAdIntervalDisplay;
    }


    /**
     * The parameter order does not match the field or Parcel order. menuLabelInfo comes after
     * assetAdUnitId here, but after menuLabelMoreLinks in the fields and the Parcel. Every
     * parameter is a String, so a call that swaps two arguments still compiles and silently stores
     * the values in the wrong fields.
     */
    public SetUpModel(String deals, String weatherBug, String weatherButton,
                      String bannerAdUnit, String bannerAdInterval, String nativeAdUnit,
                      String nativeAdTemplateId, String videoAdUnit, String videoAdInterval,
                      String videoAdCustomKey, String weatherPageUrl, String aboutText,
                      String aboutUrl, String submitFeedbackEmail, String privacyUrl,
                      String termsUrl, String nativeAdPosition, String backgroundColor,
                      String menuColor, String menuLabelColor, String menuLabelTopics,
                      String menuLabelMoreLinks, String headerColor, String headerTextColor,
                      String menuTextColor, String backGroundTextColor, String interstitialAdUnit,
                      String interstitialAdInterval, String privacyText, String termText,
                      String topicAdUnitId, String assetAdUnitId, String menuLabelInfo,
                      String launchAdUnit, String launchActionMode, String accentColor,
                      String accentColorText, String cardTheme, String loginDisplay,
                      String bannerAdIntervalDisplay, String splashAds) {
        this.deals = deals;
        this.weatherBug = weatherBug;
        this.weatherButton = weatherButton;
        this.bannerAdUnit = bannerAdUnit;
        this.bannerAdInterval = bannerAdInterval;
        this.nativeAdUnit = nativeAdUnit;
        this.nativeAdTemplateId = nativeAdTemplateId;
        this.videoAdUnit = videoAdUnit;
        this.videoAdInterval = videoAdInterval;
        this.videoAdCustomKey = videoAdCustomKey;
        this.weatherPageUrl = weatherPageUrl;
        this.aboutText = aboutText;
        this.aboutUrl = aboutUrl;
        this.submitFeedbackEmail = submitFeedbackEmail;
        this.privacyUrl = privacyUrl;
        this.termsUrl = termsUrl;
        this.nativeAdPosition = nativeAdPosition;
        this.backgroundColor = backgroundColor;
        this.menuColor = menuColor;
        this.menuLabelColor = menuLabelColor;
        this.menuLabelTopics = menuLabelTopics;
        this.menuLabelMoreLinks = menuLabelMoreLinks;
        this.menuLabelInfo = menuLabelInfo;
        this.headerColor = headerColor;
        this.headerTextColor = headerTextColor;
        this.menuTextColor = menuTextColor;
        this.backGroundTextColor = backGroundTextColor;
        this.interstitialAdUnit = interstitialAdUnit;
        this.interstitialAdInterval = interstitialAdInterval;
        this.privacyText = privacyText;
        this.termText = termText;
        this.topicAdUnitId = topicAdUnitId;
        this.assetAdUnitId = assetAdUnitId;
        this.launchAdUnit = launchAdUnit;
        this.launchActionMode = launchActionMode;
        this.accentColor = accentColor;
        this.accentColorText = accentColorText;
        this.cardTheme = cardTheme;
        this.loginDisplay = loginDisplay;
        this.bannerAdIntervalDisplay = bannerAdIntervalDisplay;
        this.splashAds = splashAds;
    }

    public String getDeals() {
        return deals;
    }

    public String getWeatherBug() {
        return weatherBug;
    }

    public String getWeatherButton() {
        return weatherButton;
    }

    public String getBannerAdUnit() {
        return bannerAdUnit;
    }

    /**
     * The stored value is compared with "0" and returned otherwise unchanged. For example, "30"
     * returns "30", null returns null because equalsIgnoreCase(null) is false, and "0" returns "".
     * Case-insensitive matching makes no difference for a digit.
     */
    public String getBannerAdInterval() {
        // An interval of "0" means no banner ads
        if ("0".equalsIgnoreCase(bannerAdInterval)) {
            // This assignment overwrites the field, not just the return value. After one call,
            // writeToParcel writes "" instead of "0", so a copy rebuilt from that Parcel holds ""
            // from the start.
            bannerAdInterval = "";
        }
        return bannerAdInterval;
    }

    public String getNativeAdUnit() {
        return nativeAdUnit;
    }

    public String getNativeAdTemplateId() {
        return nativeAdTemplateId;
    }

    public String getVideoAdUnit() {
        return videoAdUnit;
    }

    public String getVideoAdInterval() {
        return videoAdInterval;
    }

    public String getVideoAdCustomKey() {
        return videoAdCustomKey;
    }

    public String getWeatherPageUrl() {
        return weatherPageUrl;
    }

    public String getAboutText() {
        return aboutText;
    }

    public String getAboutUrl() {
        return aboutUrl;
    }

    public String getSubmitFeedbackEmail() {
        return submitFeedbackEmail;
    }

    public String getPrivacyUrl() {
        return privacyUrl;
    }

    public String getTermsUrl() {
        return termsUrl;
    }

    public String getNativeAdPosition() {
        return nativeAdPosition;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public String getMenuColor() {
        return menuColor;
    }

    public String getMenuLabelColor() {
        return menuLabelColor;
    }

    public String getMenuLabelTopics() {
        return menuLabelTopics;
    }

    public String getMenuLabelMoreLinks() {
        return menuLabelMoreLinks;
    }

    public String getMenuLabelInfo() {
        return menuLabelInfo;
    }

    public String getHeaderColor() {
        return headerColor;
    }

    public String getHeaderTextColor() {
        return headerTextColor;
    }

    public String getMenuTextColor() {
        return menuTextColor;
    }

    public String getBackGroundTextColor() {
        return backGroundTextColor;
    }

    public String getInterstitialAdUnit() {
        return interstitialAdUnit;
    }

    public String getInterstitialAdInterval() {
        return interstitialAdInterval;
    }

    public String getPrivacyText() {
        return privacyText;
    }

    public String getTermText() {
        return termText;
    }

    public String getTopicAdUnitId() {
        return topicAdUnitId;
    }

    public String getAssetAdUnitId() {
        return assetAdUnitId;
    }

    public String getLaunchAdUnit() {
        return launchAdUnit;
    }

    public String getLaunchActionMode() {
        return launchActionMode;
    }

    public String getAccentColor() {
        return accentColor;
    }

    public String getAccentColorText() {
        return accentColorText;
    }

    public String getCardTheme() {
        return cardTheme;
    }

    /**
     * Android uses this static CREATOR to rebuild objects from a Parcel. createFromParcel hands
     * the Parcel to the protected constructor, which reads the strings back in the same order
     * writeToParcel wrote them.
     */
    public static final Parcelable.Creator<SetUpModel> CREATOR = new Parcelable.Creator<SetUpModel>() {
        @Override
        public SetUpModel createFromParcel(Parcel in) {
            return new SetUpModel(in);
        }

        @Override
        public SetUpModel[] newArray(int size) {
            // The array holds size null entries. Android fills it when it unparcels a typed array.
            return new SetUpModel[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 is returned because the object writes only strings and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of these 41 writes is the wire format. The Parcel constructor must read the
        // same fields in exactly this order. flags is not used. Null strings are allowed, because
        // Parcel.writeString records null and readString returns it.
        dest.writeString(deals);
        dest.writeString(weatherBug);
        dest.writeString(weatherButton);
        dest.writeString(bannerAdUnit);
        dest.writeString(bannerAdInterval);
        dest.writeString(nativeAdUnit);
        dest.writeString(nativeAdTemplateId);
        dest.writeString(videoAdUnit);
        dest.writeString(videoAdInterval);
        dest.writeString(videoAdCustomKey);
        dest.writeString(weatherPageUrl);
        dest.writeString(aboutText);
        dest.writeString(aboutUrl);
        dest.writeString(submitFeedbackEmail);
        dest.writeString(privacyUrl);
        dest.writeString(termsUrl);
        dest.writeString(nativeAdPosition);
        dest.writeString(backgroundColor);
        dest.writeString(menuColor);
        dest.writeString(menuLabelColor);
        dest.writeString(menuLabelTopics);
        dest.writeString(menuLabelMoreLinks);
        dest.writeString(menuLabelInfo);
        dest.writeString(headerColor);
        dest.writeString(headerTextColor);
        dest.writeString(menuTextColor);
        dest.writeString(backGroundTextColor);
        dest.writeString(interstitialAdUnit);
        dest.writeString(interstitialAdInterval);
        dest.writeString(privacyText);
        dest.writeString(termText);
        dest.writeString(topicAdUnitId);
        dest.writeString(assetAdUnitId);
        dest.writeString(launchAdUnit);
        dest.writeString(launchActionMode);
        dest.writeString(accentColor);
        dest.writeString(accentColorText);
        dest.writeString(cardTheme);
        dest.writeString(loginDisplay);
        dest.writeString(bannerAdIntervalDisplay);
        dest.writeString(splashAds);
    }

    /**
     * Each readString takes the next value in write order, so this sequence must match
     * writeToParcel line for line. All fields are strings, so if the two orders drift apart
     * nothing fails. The values simply land in the wrong fields, for example a color in a URL.
     */
    protected SetUpModel(Parcel in) {
        deals = in.readString();
        weatherBug = in.readString();
        weatherButton = in.readString();
        bannerAdUnit = in.readString();
        bannerAdInterval = in.readString();
        nativeAdUnit = in.readString();
        nativeAdTemplateId = in.readString();
        videoAdUnit = in.readString();
        videoAdInterval = in.readString();
        videoAdCustomKey = in.readString();
        weatherPageUrl = in.readString();
        aboutText = in.readString();
        aboutUrl = in.readString();
        submitFeedbackEmail = in.readString();
        privacyUrl = in.readString();
        termsUrl = in.readString();
        nativeAdPosition = in.readString();
        backgroundColor = in.readString();
        menuColor = in.readString();
        menuLabelColor = in.readString();
        menuLabelTopics = in.readString();
        menuLabelMoreLinks = in.readString();
        menuLabelInfo = in.readString();
        headerColor = in.readString();
        headerTextColor = in.readString();
        menuTextColor = in.readString();
        backGroundTextColor = in.readString();
        interstitialAdUnit = in.readString();
        interstitialAdInterval = in.readString();
        privacyText = in.readString();
        termText = in.readString();
        topicAdUnitId = in.readString();
        assetAdUnitId = in.readString();
        launchAdUnit = in.readString();
        launchActionMode = in.readString();
        accentColor = in.readString();
        accentColorText = in.readString();
        cardTheme = in.readString();
        loginDisplay = in.readString();
        bannerAdIntervalDisplay = in.readString();
        // Any field added to the class needs a matching write and read at the same position in
        // both methods, and usually a new constructor parameter too.
        splashAds = in.readString();
    }
}
