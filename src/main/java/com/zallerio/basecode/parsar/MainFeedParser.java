/*
 * Turns one parsed JSON app feed into the app's model objects: setup and promo settings,
 * notification topics, topic and more-link menus, weather, the alert banner, and the block lists
 * of the asset feed, breaking news and pinned content. Each public getter checks for its top-level
 * key, passes the sub-object to a private parser and catches any exception, so callers get null,
 * an empty list or a model of empty strings instead of a throw. All block parsing goes through
 * parseAndGetBlockModel, which parses each asset and may split one feed block into several display
 * blocks. That split only happens while bannerAdDisplay equals "assets", and parseSetUpData
 * overwrites that field, so getSetUpModelData has to run before the block getters for the setup
 * value to take effect.
 */
package com.zallerio.basecode.parsar;

import android.content.Context;
import android.util.Log;

import com.zallerio.basecode.R;
import com.zallerio.basecode.model.AdsModal;
import com.zallerio.basecode.model.AlertBannerModel;
import com.zallerio.basecode.model.BlocksModel;
import com.zallerio.basecode.model.MoreLinksModel;
import com.zallerio.basecode.model.NewAssetModel;
import com.zallerio.basecode.model.NewBreakingNewsModel;
import com.zallerio.basecode.model.NewPinedContentModel;
import com.zallerio.basecode.model.NotificationTopicModel;
import com.zallerio.basecode.model.PromoPageModel;
import com.zallerio.basecode.model.RelatedContentModel;
import com.zallerio.basecode.model.SetUpModel;
import com.zallerio.basecode.model.WeatherDataModel;
import com.zallerio.basecode.utility.UtilityClass;

import java.util.ArrayList;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class MainFeedParser {

    /**
     * Root of the feed, possibly null; most getters test it first, while getPromoModel relies on
     * its catch block when it is null.
     */
    private JSONObject mainJsonFeed;
    /**
     * Gate for block splitting in parseAndGetBlockModel. It starts as "assets", so blocks split
     * until parseSetUpData copies in setup's banner_ad_interval_display, which is "" when that key
     * is missing.
     */
    private String bannerAdDisplay = "assets";
    /**
     * Used only by the asset and alert banner parsers for the empty check and the ".m3u8" URL
     * rewrite.
     */
    private UtilityClass utilityClass;
    /**
     * Read for the isCustomLogin string resource, so it must be non-null before any asset or alert
     * banner is parsed.
     */
    private Context context;

    /**
     * Only stores references; nothing is parsed until a getter runs, and each getter call re-reads
     * the feed and builds new model objects.
     */
    public MainFeedParser(JSONObject mainJsonFeed, UtilityClass utilityClass, Context context) {
        this.mainJsonFeed = mainJsonFeed;
        this.utilityClass = utilityClass;
        this.context = context;
    }

    /**
     * Returns null unless the feed has more than one top-level key and one of them is "setup", so
     * a feed holding only "setup" also gives null. A successful parse also updates bannerAdDisplay
     * as a side effect.
     */
    public SetUpModel getSetUpModelData() {
        SetUpModel setUpModel = null;
        try {
            if (mainJsonFeed != null) {
                if (mainJsonFeed.length() > 1) {
                    if (mainJsonFeed.has("setup")) {
                        setUpModel = parseSetUpData(mainJsonFeed.optJSONObject("setup"));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return setUpModel;
    }

    /**
     * Never returns null: a missing "messages" or "signup_promo" makes optJSONObject return null,
     * the chained call then throws a NullPointerException, and the catch leaves every field at "".
     * A null feed takes the same route through the catch.
     */
    public PromoPageModel getPromoModel() {
        String headline,subhead,tpOne,tpOneImg,tpTwo,tpTwoImg,tpThree,tpThreeImg,detail;
        headline=subhead=tpOne=tpOneImg=tpTwo=tpTwoImg=tpThree=tpThreeImg=detail="";
         try {
             if (mainJsonFeed.has("setup")) {
                 JSONObject promoObject = mainJsonFeed.optJSONObject("setup").optJSONObject("messages").optJSONObject("signup_promo");
                     if (promoObject != null) {
                         headline = promoObject.optString("headline");
                         subhead = promoObject.optString("subhead");
                         tpOne = promoObject.optString("tp_one");
                         tpOneImg = promoObject.optString("tp_one_img");
                         tpTwo = promoObject.optString("tp_two");
                         tpTwoImg = promoObject.optString("tp_two_img");
                         tpThree = promoObject.optString("tp_three");
                         tpThreeImg = promoObject.optString("tp_three_img");
                         detail = promoObject.optString("detail");
                     }
             }
         }catch (Exception e) {
            e.printStackTrace();
        }
        return new PromoPageModel(headline,subhead,tpOne,tpOneImg,tpTwo,tpTwoImg,tpThree,tpThreeImg,detail);
    }

    /**
     * Later entries win over earlier ones with the same topic, compared case-insensitively.
     * Example: topics "a", "b", "A" end as "b", "A", since "A" removes "a" and is appended at the
     * end.
     */
    public ArrayList<NotificationTopicModel> getNotificationTopicList() {
        ArrayList<NotificationTopicModel> notificationTopicModels = new ArrayList<>();
        try {
            if (mainJsonFeed != null) {
                if (mainJsonFeed.has("notification_topics")) {
                    JSONArray jsonArray = mainJsonFeed.optJSONArray("notification_topics");
                    // An element that is not an object reaches parseNotificationTopicModel as null
                    // and throws; the outer catch then ends the whole loop and keeps the topics
                    // collected so far.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        final NotificationTopicModel notificationTopicModel = parseNotificationTopicModel(jsonArray.optJSONObject(i));
                        // Each add first removes any entry with the same topic, so the list never
                        // holds two equal topics and this scan finds at most one match.
                        for (int j = 0; j < notificationTopicModels.size(); j++) {
                            if (notificationTopicModel.getTopic().equalsIgnoreCase(notificationTopicModels.get(j).getTopic())) {
                                notificationTopicModels.remove(j);
                            }
                        }
                        notificationTopicModels.add(notificationTopicModel);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return notificationTopicModels;
    }

    /**
     * Reads the "topics" array; entries without a usable title or URL come back null from
     * parseMoreLinkData and are dropped.
     */
    public ArrayList<MoreLinksModel> getTopicModelList() {
        ArrayList<MoreLinksModel> moreLinksModels = new ArrayList<>();
        try {
            if (mainJsonFeed != null) {
                if (mainJsonFeed.has("topics")) {
                    JSONArray jsonArray = mainJsonFeed.optJSONArray("topics");

                    for (int i = 0; i < jsonArray.length(); i++) {
                        MoreLinksModel moreLinksModel = parseMoreLinkData(jsonArray.optJSONObject(i));
                        if (moreLinksModel != null){
                            moreLinksModels.add(moreLinksModel);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return moreLinksModels;
    }

    /**
     * Same flow as getTopicModelList but over "more_links"; both lists share parseMoreLinkData and
     * its title and URL rules.
     */
    public ArrayList<MoreLinksModel> getMoreLinkModelList() {
        ArrayList<MoreLinksModel> moreLinksModels = new ArrayList<>();
        try {
            if (mainJsonFeed != null) {
                if (mainJsonFeed.has("more_links")) {
                    JSONArray jsonArray = mainJsonFeed.optJSONArray("more_links");

                    for (int i = 0; i < jsonArray.length(); i++) {
                        MoreLinksModel moreLinksModel = parseMoreLinkData(jsonArray.optJSONObject(i));
                        if (moreLinksModel != null){
                            moreLinksModels.add(moreLinksModel);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return moreLinksModels;
    }

    /**
     * Null when the feed or its "weather" key is missing. If "weather" is not an object,
     * parseWeatherData gets null and returns a model whose fields are all "".
     */
    public WeatherDataModel getWeatherModelData() {
        WeatherDataModel weatherDataModel = null;
        try {
            if (mainJsonFeed != null) {
                if (mainJsonFeed.has("weather")) {
                    weatherDataModel = parseWeatherData(mainJsonFeed.optJSONObject("weather"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return weatherDataModel;
    }

    /**
     * Null when the key is missing; otherwise parseAlertBannerModelData always builds a model,
     * with empty fields for anything it could not read.
     */
    public AlertBannerModel getAlertBannerModelData() {
        AlertBannerModel alertBannerModel = null;
        try {
            if (mainJsonFeed != null) {
                if (mainJsonFeed.has("alert_banner")) {
                    alertBannerModel = parseAlertBannerModelData(mainJsonFeed.optJSONObject("alert_banner"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return alertBannerModel;
    }

    /**
     * Always returns a model. optString turns a JSON null into the text "null", so a label of
     * "null" is cleared to "". The default flag is kept as text and falls back to "false"; a JSON
     * boolean true arrives as "true". The third constructor argument is always true.
     */
    private NotificationTopicModel parseNotificationTopicModel(JSONObject json) {
        String topic = "";
        String label = "";
        String defaultSelection = "false";
        if (json.has("topic")) {
            topic = json.optString("topic");
        }
        if (json.has("label")) {
            label = json.optString("label");
        }
        if (label.equalsIgnoreCase("null")) {
            label = "";
        }
        if (json.has("default")) {
            defaultSelection = json.optString("default");
        }
        NotificationTopicModel notificationTopicModel = new NotificationTopicModel(topic, label, true, defaultSelection);
        return notificationTopicModel;
    }

    private MoreLinksModel parseMoreLinkData(JSONObject json) {
        MoreLinksModel linkModel = null;
        String title = "";
        String feedURL = "";
        String webKitView = "";
        String webKitViewDisplay = "";
        String icon = "";
        try {
            if (json.has("title")) {
                title = json.optString("title");
            }
            if (json.has("feed_url")) {
                feedURL = json.optString("feed_url");
                // checkProtocol turns a missing or empty URL into "", which then fails the length
                // check below and drops the link.
                feedURL = checkProtocol(feedURL);
            }
            if (json.has("url")) {
                feedURL = json.optString("url");
                feedURL = checkProtocol(feedURL);
            }
            if (json.has("webkit_view")) {
                webKitView = json.optString("webkit_view");
            }
            if (json.has("webkit_view_display")) {
                webKitViewDisplay = json.optString("webkit_view_display");
            }
            if (json.has("icon")) {
                icon = json.optString("icon");
            }
            // trim() means a title or URL of only spaces also drops the link.
            if ((feedURL != null && feedURL.trim().length() > 0) && title.trim().length() > 0) {
                linkModel = new MoreLinksModel(title, feedURL, webKitView, webKitViewDisplay, icon);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return linkModel;
    }

    /**
     * Every field starts as "" and stays so when its key is missing; optString coerces numbers to
     * text, so a temperature of 72 becomes "72". A null json throws on the first has() and the
     * catch returns an all-empty model.
     */
    private WeatherDataModel parseWeatherData(JSONObject json) {
        String zipcode = "";
        String current_temp_f = "";
        String current_temp_c = "";
        String image_text = "";
        String image_uri = "";
        String config_display = "";
        try {
            if (json.has("zipcode")) {
                zipcode = json.optString("zipcode");
            }
            if (json.has("current_temp_f")) {
                current_temp_f = json.optString("current_temp_f");
            }
            if (json.has("current_temp_c")) {
                current_temp_c = json.optString("current_temp_c");
            }
            if (json.has("image_text")) {
                image_text = json.optString("image_text");
            }
            if (json.has("image_uri")) {
                image_uri = json.optString("image_uri");
            }
            if (json.has("config_display")) {
                config_display = json.optString("config_display");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new WeatherDataModel(zipcode, current_temp_f, current_temp_c, image_text, image_uri, config_display);
    }

    /**
     * Copies setup keys into one SetUpModel, defaulting each to "". An exception partway through
     * leaves every later key at "" and skips the bannerAdDisplay update, since that assignment
     * comes after most reads.
     */
    private SetUpModel parseSetUpData(JSONObject json) {

        String splashAd = "", loginDisplay = "", theme = "", accentColor = "", accentColorText = "", launchAdUnit = "", assetAdUnit = "",
                stickyTopicAdUnit = "", launchAction = "", nativeAdPositions = "",
                backgroundColor = "", menuColor = "", menuLabelColor = "", menuLabelTopics = "", menuLabelMoreLinks = "", menuLabelInfo = "",
                headerColor = "", headerTextColor = "", menuTextColor = "", textColor = "",
                bannerAdUnit = "", bannerAdInterval = "", nativeAdUnit = "", nativeTemplateId = "",
                videoAdUnit = "", videoAdInterval = "", videoCustomKey = "", weatherBug = "", weatherButton = "", weatherPageUrl = "", aboutText = "",
                aboutUrl = "", submitFeedbackEmail = "", privacyUrl = "", termsUrl = "", termsText = "", privacyText = "", interstitialAdInterval = "", interstitialAdUnit = "",
                deals = "", bannerAdIntervalDisplay = "";
        try {
            if (json.has("deals")) {
                deals = json.optString("deals");
            }
            if (json.has("about_text")) {
                aboutText = json.optString("about_text");
            }
            if (json.has("submit_feedback_email")) {
                submitFeedbackEmail = json.optString("submit_feedback_email");
            }
            if (json.has("privacy_url")) {
                privacyUrl = json.optString("privacy_url");
                // Only the privacy, weather page and about URLs pass through checkProtocol;
                // terms_url is kept exactly as given.
                privacyUrl = checkProtocol(privacyUrl);
            }
            if (json.has("privacy_text")) {
                privacyText = json.optString("privacy_text");
            }
            if (json.has("terms_url")) {
                termsUrl = json.optString("terms_url");
            }
            if (json.has("terms_text")) {
                termsText = json.optString("terms_text");
            }
            if (json.has("banner_ad_unit")) {
                // Banner, interstitial and sticky topic ad unit ids are trimmed, removing
                // surrounding spaces; the other ad units are kept as given.
                bannerAdUnit = json.optString("banner_ad_unit").trim();
            }
            if (json.has("banner_ad_interval")) {
                bannerAdInterval = json.optString("banner_ad_interval");
            }
            if (json.has("native_ad_unit")) {
                nativeAdUnit = json.optString("native_ad_unit");
            }
            if (json.has("native_ad_template_id")) {
                nativeTemplateId = json.optString("native_ad_template_id");
            }
            if (json.has("video_ad_unit")) {
                videoAdUnit = json.optString("video_ad_unit");
            }
            if (json.has("video_ad_interval")) {
                videoAdInterval = json.optString("video_ad_interval");
            }
            if (json.has("video_ad_custom_key")) {
                videoCustomKey = json.optString("video_ad_custom_key");
            }
            if (json.has("weather_bug")) {
                weatherBug = json.optString("weather_bug");
            }
            if (json.has("weather_button")) {
                weatherButton = json.optString("weather_button");
            }
            if (json.has("weather_page_url")) {
                weatherPageUrl = json.optString("weather_page_url");
                weatherPageUrl = checkProtocol(weatherPageUrl);
            }
            if (json.has("about_url")) {
                aboutUrl = json.optString("about_url");
                aboutUrl = checkProtocol(aboutUrl);
            }
            if (json.has("native_ad_positions")) {
                nativeAdPositions = json.optString("native_ad_positions");
            }
            if (json.has("background_color")) {
                backgroundColor = json.optString("background_color");
            }
            if (json.has("menu_color")) {
                menuColor = json.optString("menu_color");
            }
            if (json.has("menu_label_color")) {
                menuLabelColor = json.optString("menu_label_color");
            }

            // The isNull guard keeps a JSON null as "" instead of letting optString return the
            // text "null" for these three menu labels.
            if (json.has("menu_label_topics") && !json.isNull("menu_label_topics")) {
                menuLabelTopics = json.optString("menu_label_topics");
            }
            if (json.has("menu_label_more_links") && !json.isNull("menu_label_more_links")) {
                menuLabelMoreLinks = json.optString("menu_label_more_links");
            }
            if (json.has("menu_label_info") && !json.isNull("menu_label_info")) {
                menuLabelInfo = json.optString("menu_label_info");
            }

            if (json.has("header_color")) {
                headerColor = json.optString("header_color");
            }
            if (json.has("header_text_color")) {
                headerTextColor = json.optString("header_text_color");
            }
            if (json.has("menu_text_color")) {
                menuTextColor = json.optString("menu_text_color");
            }
            if (json.has("text_color")) {
                textColor = json.optString("text_color");
            }
            // If "interstitial_ad" is present but not an object, optJSONObject returns null and
            // has() throws, so every key read after this point, including the banner display
            // setting, keeps its default.
            if (json.has("interstitial_ad")) {
                JSONObject interstitialAd = json.optJSONObject("interstitial_ad");
                if (interstitialAd.has("unit")) {
                    interstitialAdUnit = interstitialAd.optString("unit").trim();
                }
                if (interstitialAd.has("interval")) {
                    interstitialAdInterval = interstitialAd.optString("interval");
                }
            }
            // Same nested pattern as interstitial_ad, with the same effect on later keys when the
            // value is not an object.
            if (json.has("sticky_ad")) {
                JSONObject stickyAd = json.optJSONObject("sticky_ad");
                if (stickyAd.has("topic_ad_unit")) {
                    stickyTopicAdUnit = stickyAd.optString("topic_ad_unit").trim();
                }
                if (stickyAd.has("asset_ad_unit")) {
                    assetAdUnit = stickyAd.optString("asset_ad_unit");
                }
            }
            if (json.has("launch_ad_unit")) {
                launchAdUnit = json.optString("launch_ad_unit");
            }
            if (json.has("theme")) {
                theme = json.optString("theme");
            }
            if (json.has("login_display")) {
                loginDisplay = json.optString("login_display");
            }
            if (json.has("banner_ad_interval_display")) {
                bannerAdIntervalDisplay = json.optString("banner_ad_interval_display");
            }
            // This write is what parseAndGetBlockModel reads later. Example: "assets" keeps blocks
            // splitting; any other value, including "" when the key is missing, makes every feed
            // block parse into exactly one BlocksModel.
            bannerAdDisplay = bannerAdIntervalDisplay;
            // These three are read without a has() check; optString returns "" when the key is
            // missing.
            launchAction = json.optString("launch_action");
            accentColor = json.optString("accent_color");
            accentColorText = json.optString("accent_color_text");
            theme = "flat";
            if (json.has("splash_ad")) {
                splashAd = json.optString("splash_ad");
                theme = "flat";
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // The arguments are positional and follow the constructor's order, not the order of the
        // reads above, so a new field has to be inserted at the matching place.
        return new SetUpModel(deals, weatherBug, weatherButton, bannerAdUnit, bannerAdInterval, nativeAdUnit, nativeTemplateId,
                videoAdUnit, videoAdInterval, videoCustomKey, weatherPageUrl, aboutText,
                aboutUrl, submitFeedbackEmail, privacyUrl, termsUrl, nativeAdPositions, backgroundColor, menuColor,
                menuLabelColor, menuLabelTopics, menuLabelMoreLinks, headerColor, headerTextColor, menuTextColor,
                textColor, interstitialAdUnit, interstitialAdInterval, privacyText, termsText, stickyTopicAdUnit, assetAdUnit,
                menuLabelInfo, launchAdUnit, launchAction, accentColor, accentColorText, theme, loginDisplay, bannerAdIntervalDisplay, splashAd);
    }

    /**
     * Passes its own list into parseAndGetBlockModel, so split blocks are appended inside that
     * call and a returned single block is appended here; either way blocks stay in feed order.
     */
    public ArrayList<BlocksModel> getBlockFeedList() {
        ArrayList<BlocksModel> blocksModelList = new ArrayList<>();
        try {
            if (mainJsonFeed != null) {
                if (mainJsonFeed.has("asset_feed")) {
                    JSONObject assetFeedObject = mainJsonFeed.optJSONObject("asset_feed");
                    if (assetFeedObject != null) {
                        if (assetFeedObject.has("blocks")) {
                            JSONArray jsonArray = assetFeedObject.optJSONArray("blocks");
                            // A non-object block entry arrives as null; parseAndGetBlockModel
                            // still returns an empty-styled block for it.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                BlocksModel blocksModel = parseAndGetBlockModel(jsonArray.optJSONObject(i), false, blocksModelList, "asset_feed");
                                if (blocksModel != null) {
                                    blocksModelList.add(blocksModel);
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return blocksModelList;
    }

    /**
     * Reads a block's nested "ad_unit" object; missing keys stay "", and it never returns null.
     */
    private AdsModal getAdsModal(JSONObject json) {
        String interval = "", pos = "", unit = "";
        try {
            if (json.has("interval")) {
                interval = json.optString("interval");
            }
            if (json.has("pos")) {
                pos = json.optString("pos");
            }
            if (json.has("unit")) {
                unit = json.optString("unit");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new AdsModal(interval, pos, unit);
    }

    /**
     * Parses one block and its assets. For split styles it appends the pieces straight into
     * blocksModelList and returns null; otherwise it returns one block for the caller to add. A
     * split-style block left with no assets adds nothing at all. isPinned turns off splitting for
     * most styles and relaxes the feature audio filter; feedName only matters for "breaking_news".
     */
    private BlocksModel parseAndGetBlockModel(JSONObject blocksObject, boolean isPinned, ArrayList<BlocksModel> blocksModelList, String feedName) {
        BlocksModel blocksModel = null;
        String id = "", title = "", style = "", backgroundColor = "", textColor = "", accentBar = "", accentColor = "", accentColorText = "";
        String zipCode = "", titleNote = "", assetIcon = "", nagIcon = "", nagMessage = "", nagPos = "", nagUnit = "";
        String nagIconLoggedIn = "", nagMessageLoggedIn = "";
        ArrayList<NewAssetModel> newAssetModelList = new ArrayList<>();
        ArrayList<NotificationTopicModel> notificationTopicModels = new ArrayList<>();
        AdsModal adsModal = null;
        try {
            if (blocksObject.has("id")) {
                id = blocksObject.optString("id");
            }
            if (blocksObject.has("title")) {
                title = blocksObject.optString("title");
            }
            if (blocksObject.has("style")) {
                style = blocksObject.optString("style");
            }
            if (blocksObject.has("background_color")) {
                backgroundColor = blocksObject.optString("background_color");
            }
            if (blocksObject.has("text_color")) {
                textColor = blocksObject.optString("text_color");
            }
            if (blocksObject.has("accent_bar")) {
                accentBar = blocksObject.optString("accent_bar");
            }
            if (blocksObject.has("accent_color")) {
                accentColor = blocksObject.optString("accent_color");
            }
            if (blocksObject.has("accent_color_text")) {
                accentColorText = blocksObject.optString("accent_color_text");
            }
            if (blocksObject.has("zip_code")) {
                zipCode = blocksObject.optString("zip_code");
            }
            if (blocksObject.has("title_note")) {
                titleNote = blocksObject.optString("title_note");
            }
            // Clears the text "null" that optString produces for a JSON null, as is also done for
            // the two nag messages below.
            if (titleNote.equalsIgnoreCase("null")) {
                titleNote = "";
            }
            if (blocksObject.has("asset_icon")) {
                assetIcon = blocksObject.optString("asset_icon");
            }
            if (blocksObject.has("nag_icon")) {
                nagIcon = blocksObject.optString("nag_icon");
            }
            if (blocksObject.has("nag_icon_logged_in")) {
                nagIconLoggedIn = blocksObject.optString("nag_icon_logged_in");
            }
            if (blocksObject.has("nag_message_logged_in")) {
                nagMessageLoggedIn = blocksObject.optString("nag_message_logged_in");
            }
            if (nagMessageLoggedIn.equalsIgnoreCase("null")) {
                nagMessageLoggedIn = "";
            }
            if (blocksObject.has("nag_message")) {
                nagMessage = blocksObject.optString("nag_message");
            }
            // The block-level "pos" and "unit" keys become the nag position and unit; they are
            // separate from the nested "ad_unit" object.
            if (blocksObject.has("pos")) {
                nagPos = blocksObject.optString("pos");
            }
            if (blocksObject.has("unit")) {
                nagUnit = blocksObject.optString("unit");
            }
            if (nagMessage.equalsIgnoreCase("null")) {
                nagMessage = "";
            }
            if (blocksObject.has("ad_unit")) {
                // getJSONObject throws when "ad_unit" is not an object; the catch then skips the
                // notification topics below, leaving them empty, while assets are still parsed
                // because that loop sits outside this try.
                JSONObject adsObject = blocksObject.getJSONObject("ad_unit");
                adsModal = getAdsModal(adsObject);
            }
            if (blocksObject != null) {
                if (blocksObject.has("notification_topics")) {
                    JSONArray notificationTopicArr = blocksObject.optJSONArray("notification_topics");
                    for (int j = 0; j < notificationTopicArr.length(); j++) {
                        NotificationTopicModel notificationTopic = parseNotificationTopicModel(notificationTopicArr.optJSONObject(j));
                        notificationTopicModels.add(notificationTopic);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Set after the try, so every breaking news block ends on the single-block path and skips
        // the feature filters below.
        if (feedName.equalsIgnoreCase("breaking_news")) {
            style = "breaking_news";
        }
        // A null block already threw inside the try above; this guard lets it fall through and
        // become one block with empty fields and no assets.
        if (blocksObject != null) {
            if (blocksObject.has("assets")) {
                JSONArray assetArray = blocksObject.optJSONArray("assets");

                for (int j = 0; j < assetArray.length(); j++) {
                    // A non-object asset entry gives an asset model whose fields are all "",
                    // because parseAndGetAssetsModel still builds a model after catching.
                    NewAssetModel newAssetModel = parseAndGetAssetsModel(assetArray.optJSONObject(j));
                    try {
                        // Feature blocks drop video assets always and audio assets unless pinned.
                        // If the type check throws, the catch keeps the asset instead of losing
                        // it.
                        if (style.equalsIgnoreCase("feature") && newAssetModel.getType().equalsIgnoreCase("video")) {
                            Log.i(" Video", "parseAndGetBlockModel: skip feature vedio item");
                        } else if (style.equalsIgnoreCase("feature") && newAssetModel.getType().equalsIgnoreCase("audio") && !isPinned) {
                            Log.i(" Video", "parseAndGetBlockModel: skip feature vedio item");
                        } else {
                            newAssetModelList.add(newAssetModel);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        newAssetModelList.add(newAssetModel);
                    }
                }
            }
        }

        // Splitting only happens while the setup value is "assets"; every piece still gets the
        // full asset list for the detail page.
        if (bannerAdDisplay.equalsIgnoreCase("assets")) {
            Log.i("TAG getData===", "parseAndGetAssetsModel data ");
            // Six styles get one block per asset when not pinned. Example: a headline block with 3
            // assets becomes 3 blocks, with the title only on the first.
            if (((style.equals("feature") || style.equals("mega") || style.equals("extended_details")
                    || style.equals("headline_with_preview") || style.equals("headline") || style.equals("player")) && !isPinned)) {
                // One block per asset, added straight to the list
                for (int i = 0; i < newAssetModelList.size(); i++) {
                    ArrayList<NewAssetModel> localAssetList = new ArrayList<>();
                    localAssetList.add(newAssetModelList.get(i));

                    if (i > 0) {
                        // title is a local reused across iterations, so once cleared it stays ""
                        // for every later piece.
                        title = "";
                    }
                    BlocksModel updatedBlockModel = new BlocksModel(id, title, style, backgroundColor, textColor, accentBar, accentColor, accentColorText,
                            localAssetList, zipCode, titleNote, assetIcon, nagIcon, nagMessage, notificationTopicModels,
                            nagIconLoggedIn, nagMessageLoggedIn, nagPos, nagUnit, adsModal);
                    updatedBlockModel.setNewAssetListForDetailPage(newAssetModelList);
                    blocksModelList.add(updatedBlockModel);
                }
            } else if ((style.equals("two_column_grid") || (style.equals("square") && !isPinned))) {
                // Steps by 2. Example: 5 assets give pieces [0,1], [2,3] and [4].
                for (int i = 0; i < newAssetModelList.size(); i = i + 2) {
                    ArrayList<NewAssetModel> localAssetList = new ArrayList<>();
                    localAssetList.add(newAssetModelList.get(i));
                    try {
                        // For an odd count, get(i + 1) throws on the last pass and the catch
                        // leaves a one-asset final piece.
                        localAssetList.add(newAssetModelList.get(i + 1));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (i > 0) {
                        title = "";
                    }
                    BlocksModel updatedBlockModel = new BlocksModel(id, title, style, backgroundColor, textColor, accentBar, accentColor, accentColorText,
                            localAssetList, zipCode, titleNote, assetIcon, nagIcon, nagMessage, notificationTopicModels,
                            nagIconLoggedIn, nagMessageLoggedIn, nagPos, nagUnit, adsModal);
                    updatedBlockModel.setNewAssetListForDetailPage(newAssetModelList);
                    // Only the first piece of a split block gets the counter flag, for both pairs
                    // and triples.
                    if (i == 0) {
                        updatedBlockModel.setCounter(true);
                    }
                    blocksModelList.add(updatedBlockModel);
                }
            } else if ((style.equals("portrait") && !isPinned)) {

                // Steps by 3. Example: 7 assets give [0,1,2], [3,4,5] and [6]; with 8, the last
                // piece is [6,7], because only the third get throws.
                for (int i = 0; i < newAssetModelList.size(); i = i + 3) {
                    ArrayList<NewAssetModel> localAssetList = new ArrayList<>();
                    localAssetList.add(newAssetModelList.get(i));
                    try {
                        localAssetList.add(newAssetModelList.get(i + 1));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        // Each index has its own try so a failing third get does not discard the
                        // second asset.
                        localAssetList.add(newAssetModelList.get(i + 2));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (i > 0) {
                        title = "";
                    }
                    BlocksModel updatedBlockModel = new BlocksModel(id, title, style, backgroundColor, textColor, accentBar, accentColor, accentColorText,
                            localAssetList, zipCode, titleNote, assetIcon, nagIcon, nagMessage, notificationTopicModels,
                            nagIconLoggedIn, nagMessageLoggedIn, nagPos, nagUnit, adsModal);
                    updatedBlockModel.setNewAssetListForDetailPage(newAssetModelList);
                    if (i == 0) {
                        updatedBlockModel.setCounter(true);
                    }
                    blocksModelList.add(updatedBlockModel);
                }
            } else {
                // Other styles, and pinned blocks of styles that only split when unpinned, stay
                // whole and are returned for the caller to add.
                BlocksModel updatedBlockModel = new BlocksModel(id, title, style, backgroundColor, textColor, accentBar, accentColor, accentColorText,
                        newAssetModelList, zipCode, titleNote, assetIcon, nagIcon, nagMessage, notificationTopicModels,
                        nagIconLoggedIn, nagMessageLoggedIn, nagPos, nagUnit, adsModal);
                updatedBlockModel.setNewAssetListForDetailPage(newAssetModelList);
                blocksModel = updatedBlockModel;
            }

        } else {
            // With splitting off, every style becomes exactly one block holding all its assets.
            BlocksModel updatedBlockModel = new BlocksModel(id, title, style, backgroundColor, textColor, accentBar, accentColor, accentColorText,
                    newAssetModelList, zipCode, titleNote, assetIcon, nagIcon, nagMessage, notificationTopicModels,
                    nagIconLoggedIn, nagMessageLoggedIn, nagPos, nagUnit, adsModal);
            updatedBlockModel.setNewAssetListForDetailPage(newAssetModelList);
            blocksModel = updatedBlockModel;
        }
        return blocksModel;
    }

    /**
     * Always returns a model, even when the object is null or a key has the wrong type; fields not
     * read before an exception stay "".
     */
    private NewAssetModel parseAndGetAssetsModel(JSONObject assetsObject) {
        NewAssetModel newAssetModel = null;
        ArrayList<RelatedContentModel> relatedContentModels = new ArrayList<>();
        String title = "", uuid = "", type = "", mimeType = "", source = "", keywords = "", flags = "";
        String pubDate = "", url = "", thumbOrientation = "", thumbnail = "", resourceUrl = "", summary = "";
        String assetIcon = "", assetType = "";
        try {
            if (assetsObject.has("title")) {
                title = assetsObject.optString("title");
            }
            if (assetsObject.has("uuid")) {
                uuid = assetsObject.optString("uuid");
            }
            if (assetsObject.has("type")) {
                type = assetsObject.optString("type");
            }
            if (assetsObject.has("mime_type")) {
                mimeType = assetsObject.optString("mime_type");
            }
            if (assetsObject.has("source")) {
                source = assetsObject.optString("source");
            }
            if (assetsObject.has("pubDate")) {
                pubDate = assetsObject.optString("pubDate");
            }
            if (assetsObject.has("url")) {
                url = assetsObject.optString("url");
            }
            if (assetsObject.has("keywords")) {
                keywords = assetsObject.optString("keywords");
            }
            if (assetsObject.has("flags")) {
                flags = assetsObject.optString("flags");
            }
            if (assetsObject.has("thumbnail")) {
                thumbnail = assetsObject.optString("thumbnail");
            }
            if (assetsObject.has("thumb_orientation")) {
                thumbOrientation = assetsObject.optString("thumb_orientation");
            }
            if (assetsObject.has("resource_url")) {
                resourceUrl = assetsObject.optString("resource_url");
            }
            // Only when the isCustomLogin resource reads "true" (case-insensitive) and the URL is
            // non-empty; only URLs containing ".m3u8" are rewritten by
            // UtilityClass.getUrlWithAdvertiseId.
            if (context.getResources().getString(R.string.isCustomLogin).equalsIgnoreCase("true") && !utilityClass.isNullOrEmpty(resourceUrl)) {
                if (resourceUrl.contains(".m3u8")) {
                    resourceUrl = utilityClass.getUrlWithAdvertiseId(resourceUrl);
                }
            }
            if (assetsObject.has("summary")) {
                summary = assetsObject.optString("summary");
            }
            if (assetsObject.has("asset_icon")) {
                assetIcon = assetsObject.optString("asset_icon");
            }
            if (assetsObject.has("asset_type")) {
                assetType = assetsObject.optString("asset_type");
            }
            // A related_content entry that is not an object makes getRelatedContent throw; the
            // catch keeps the entries collected so far, and the asset is still built.
            if (assetsObject != null) {
                if (assetsObject.has("related_content")) {
                    JSONArray castsArr = assetsObject.optJSONArray("related_content");
                    for (int j = 0; j < castsArr.length(); j++) {
                        RelatedContentModel relatedContentModel = getRelatedContent(castsArr.optJSONObject(j));
                        relatedContentModels.add(relatedContentModel);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        newAssetModel = new NewAssetModel(title, uuid, type, mimeType, source, pubDate, url, keywords, flags, thumbnail,
               thumbOrientation,resourceUrl, summary, relatedContentModels, assetIcon,assetType);
        return newAssetModel;

    }

    /**
     * Missing keys become ""; a null object throws and is handled by the caller's catch.
     */
    private RelatedContentModel getRelatedContent(JSONObject jsonObject) {
        String title = jsonObject.has("title") ? jsonObject.optString("title") : "";
        String url = jsonObject.has("url") ? jsonObject.optString("url") : "";
        return new RelatedContentModel(title, url);
    }

    /**
     * Reads the alert banner fields, normalising five color values. Only a valid short "#RGB"
     * color is expanded; a valid six-digit color, an invalid value or "" is kept as given.
     */
    private AlertBannerModel parseAlertBannerModelData(JSONObject jsonObject) {
        String feed = "", url = "", one_bg = "", one_color = "",
                one_text = "", two_bg = "", two_color = "", two_text = "", inactive_bg = "", inactive_color = "",
                inactive_text = "", video_player = "", video_player_thumb = "";
        try {
            if (jsonObject.has("feed")) {
                feed = jsonObject.optString("feed");
            }
            if (jsonObject.has("url")) {
                url = jsonObject.optString("url");
            }
            // Same rewrite rule as asset resource URLs: custom login on, non-empty URL, and
            // ".m3u8" in it.
            if (context.getResources().getString(R.string.isCustomLogin).equalsIgnoreCase("true") && !utilityClass.isNullOrEmpty(url)) {
                if (url.contains(".m3u8")) {
                    url = utilityClass.getUrlWithAdvertiseId(url);
                }
            }
            if (jsonObject.has("background")) {
                one_bg = jsonObject.optString("background");
            }
            if (!one_bg.equalsIgnoreCase("")) {
                if (isValidHexColorCode(one_bg)) {
                    // A valid color of length 4 can only be the "#RGB" form. Example: "#f00"
                    // becomes "#ff0000".
                    if (one_bg.length() == 4) {
                        one_bg = convertColorString(one_bg);
                    }
                }
            }
            if (jsonObject.has("color")) {
                one_color = jsonObject.optString("color");
            }
            if (!one_color.equalsIgnoreCase("")) {
                if (isValidHexColorCode(one_color)) {
                    if (one_color.length() == 4) {
                        one_color = convertColorString(one_color);
                    }
                }
            }
            if (jsonObject.has("text")) {
                one_text = jsonObject.optString("text");
            }
            if (jsonObject.has("label_background")) {
                two_bg = jsonObject.optString("label_background");
            }
            if (!two_bg.equalsIgnoreCase("")) {
                if (isValidHexColorCode(two_bg)) {
                    if (two_bg.length() == 4) {
                        two_bg = convertColorString(two_bg);
                    }
                }
            }
            if (jsonObject.has("label_color")) {
                two_color = jsonObject.optString("label_color");
            }
            if (!two_color.equalsIgnoreCase("")) {
                if (isValidHexColorCode(two_color)) {
                    if (two_color.length() == 4) {
                        two_color = convertColorString(two_color);
                    }
                }
            }
            if (jsonObject.has("label_text")) {
                two_text = jsonObject.optString("label_text");
            }
            if (jsonObject.has("inactive_background")) {
                inactive_bg = jsonObject.optString("inactive_background");
            }
            if (!inactive_bg.equalsIgnoreCase("")) {
                if (isValidHexColorCode(inactive_bg)) {
                    if (inactive_bg.length() == 4) {
                        inactive_bg = convertColorString(inactive_bg);
                    }
                }
            }
            if (jsonObject.has("inactive_color")) {
                inactive_color = jsonObject.optString("inactive_color");
            }
            if (!inactive_color.equalsIgnoreCase("")) {
                if (isValidHexColorCode(inactive_color)) {
                    if (inactive_color.length() == 4) {
                        inactive_color = convertColorString(inactive_color);
                    }
                }
            }
            if (jsonObject.has("inactive_text")) {
                inactive_text = jsonObject.optString("inactive_text");
            }
            if (jsonObject.has("video_player")) {
                video_player = jsonObject.optString("video_player");
            }
            if (jsonObject.has("video_player_thumb")) {
                video_player_thumb = jsonObject.optString("video_player_thumb");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new AlertBannerModel(feed, url, one_bg, one_color, one_text, two_bg, two_color, two_text, inactive_bg,
                inactive_color, inactive_text, video_player, video_player_thumb);
    }

    /**
     * Never returns null. Because feedName forces the "breaking_news" style, each block entry
     * yields exactly one BlocksModel and none are split.
     */
    public NewBreakingNewsModel getNewBreakingNewsData() {
        ArrayList<BlocksModel> blocksModelList = new ArrayList<>();
        try {
            if (mainJsonFeed != null) {
                if (mainJsonFeed.has("breaking_news")) {
                    JSONObject assetFeedObject = mainJsonFeed.optJSONObject("breaking_news");
                    if (assetFeedObject != null) {
                        if (assetFeedObject.has("blocks")) {
                            JSONArray jsonArray = assetFeedObject.optJSONArray("blocks");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                BlocksModel blocksModel = parseAndGetBlockModel(jsonArray.optJSONObject(i), false, blocksModelList, "breaking_news");
                                if (blocksModel != null) {
                                    blocksModelList.add(blocksModel);
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new NewBreakingNewsModel(blocksModelList);
    }

    /**
     * isPinned is true here, so only two_column_grid blocks still split. horizontal_slider blocks
     * are renamed pinned_slider; split pieces are added inside parseAndGetBlockModel and never
     * reach this check.
     */
    public NewPinedContentModel getNewPinnedData() {
        ArrayList<BlocksModel> blocksModelList = new ArrayList<>();
        try {
            if (mainJsonFeed != null) {
                if (mainJsonFeed.has("pinned_content")) {
                    JSONObject assetFeedObject = mainJsonFeed.optJSONObject("pinned_content");
                    if (assetFeedObject != null) {
                        if (assetFeedObject.has("blocks")) {
                            JSONArray jsonArray = assetFeedObject.optJSONArray("blocks");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                BlocksModel blocksModel = parseAndGetBlockModel(jsonArray.optJSONObject(i), true, blocksModelList, "pinned_content");
                                if (blocksModel != null) {
                                    if (blocksModel.getStyle().equalsIgnoreCase("horizontal_slider")) {
                                        blocksModel.setStyle("pinned_slider");
                                    }
                                    blocksModelList.add(blocksModel);
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new NewPinedContentModel(blocksModelList);
    }

    /**
     * Returns "" for null or empty input and the literal "null" unchanged. Any value starting with
     * "http", including "https", also stays unchanged; other values get an "http:" scheme.
     */
    private String checkProtocol(String uri) {
        if (uri != null) {
            if (uri.length() > 0) {
                String httpStr = "http";
                String urlSplitStr = "/";
                if (uri.equalsIgnoreCase("null")) {
                } else {
                    if (!uri.startsWith(httpStr)) {
                        if (uri.startsWith("//")) {
                            uri = "http:" + uri;
                        } else if (uri.startsWith("://")) {
                            uri = httpStr + uri;
                        } else if (uri.startsWith(urlSplitStr)) {
                            uri = "http:" + urlSplitStr + uri;
                        } else if (uri.startsWith(":" + urlSplitStr)) {
                            uri = "http://" + uri.substring(2);
                        } else {
                            uri = "http://" + uri;
                        }
                    }
                }
                return uri;
            }
        }
        return "";
    }


    /**
     * Accepts only "#" followed by exactly 6 or exactly 3 hex digits, so "#abc" and "#AABBCC" pass
     * while "abc" or "#abcd" fail. The pattern is compiled on every call.
     */
    private boolean isValidHexColorCode(String value) {

        String re = "^#([A-Fa-f0-9]{6}|[A-Fa-f0-9]{3})$";  // the regular expression
        Pattern MY_PATTERN = Pattern.compile(re);   // compile the regular expression

        // A null value returns false instead of reaching the matcher.
        if (value == null)      // if no string passed, it cannot match
            return false;

        return MY_PATTERN.matcher(value).matches();

    }

    /**
     * Doubles each of the three digits: "#1a2" becomes "#11aa22". Callers only pass strings
     * already checked to be valid and 4 characters long.
     */
    private String convertColorString(String value) {

        // Expands a short "#RGB" color to "#RRGGBB"
        String res = "#([0-9a-fA-F])([0-9a-fA-F])([0-9a-fA-F])";
        String sub = "#$1$1$2$2$3$3";

        return value.replaceAll(res, sub);

    }
}
