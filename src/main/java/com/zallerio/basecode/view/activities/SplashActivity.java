/*
 * Shows a full-screen splash screen and, after a fixed delay, builds a notification article model
 * from the launch intent, checks connectivity and Google Play services, and downloads the main
 * feed. onNetworkResponse parses the feed into setup, breaking-news, pinned, link, topic, block,
 * weather and alert-banner models and packs them into an intent for the phone or tablet home
 * screen; the block list goes to the AppController singleton instead. Before that intent starts, a
 * launch interstitial may load through one of two ad SDKs, and ad failure, close or dismissal
 * leads to performNextAction, which opens the promo/login screen for a result or starts the home
 * intent. Failures lead to a retry/exit dialog whose retry fetches the feed again, and
 * isBackKeyPressed stops a late response from navigating after the user has left.
 */
package com.zallerio.basecode.view.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.elviza.android.ads.AdRequest;
import com.elviza.android.ads.InterstitialAd;
import com.elviza.android.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.security.ProviderInstaller;
import com.zallerio.basecode.R;
import com.zallerio.basecode.interfaceCallback.CallbackResponse;
import com.zallerio.basecode.interfaceCallback.DialogButtonPressResponse;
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
import com.zallerio.basecode.parsar.MainFeedParser;
import com.zallerio.basecode.utility.AppController;
import com.zallerio.basecode.utility.GoogleAnalyticsMethods;
import com.zallerio.basecode.utility.MyExceptionHandler;
import com.zallerio.basecode.utility.RequestVolley;
import com.zallerio.basecode.utility.SharedPreferenceHelper;
import com.zallerio.basecode.utility.UtilityClass;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This <b>SplashActivity</b> Activity is the initial activity which is
 * shown when the app starts
 */
public class SplashActivity extends Activity implements CallbackResponse, DialogButtonPressResponse, InterstitialAdListener {
    // this final constants are used to handle the dialogs button click listener
    private final int INTERNET_ERROR = 1;
    /**
     * Request code passed to startActivityForResult in performNextAction and matched again in
     * onActivityResult.
     */
    private final int PROMO_LOGIN = 200;

    private UtilityClass utilityClass;
    /**
     * Home-screen intent built in onNetworkResponse and started later by performNextAction or
     * onActivityResult; it stays null until a feed response has been parsed with a non-empty block
     * list.
     */
    private Intent intent;
    /**
     * Serves as the request code given to RequestVolley, the code checked in onNetworkResponse and
     * a log tag.
     */
    private final String MAIN_FEED = "mainFeed";
    private Dialog googlePlayServiceDialog;
    private GoogleAnalyticsMethods googleAnalyticsMethods;
    /**
     * Set in onCreate to 5000 or 2000 milliseconds before the delayed startup runnable is posted.
     */
    private int SPLASH_TIME_OUT;
    private RequestVolley requestVolley;
    /**
     * Set only by onBackPressed and read in onNetworkResponse, so that a feed response arriving
     * after exit does nothing.
     */
    private boolean isBackKeyPressed = false;
    /**
     * Article passed to the home screen under "assestModel", taken from the launch intent or built
     * from push extras.
     */
    private NewAssetModel notificationAssetModel = null;
    private final String TAG = "LoadAdd";
    private ImageView splashImage;
    private PublisherInterstitialAd mPublisherInterstitialAd;
    private InterstitialAd interstitialAd;
    private SetUpModel setUpModel;
    private PromoPageModel promoPageModel;
    private AdRequest adRequest;

    /**
     * Updates the platform security provider through Google Play services; any exception is only
     * logged, so the splash flow continues either way.
     */
    private void updateAndroidSecurityProvider() {
        try {
            ProviderInstaller.installIfNeeded(SplashActivity.this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs synchronously here, before the delayed runnable issues any network request.
        updateAndroidSecurityProvider();
        // requestWindowFeature must come before setContentView, otherwise Android throws an
        // AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.splash_screen);

        googleAnalyticsMethods = new GoogleAnalyticsMethods(this);


        splashImage = findViewById(R.id.splashImage);
        // Only the string value "true", in any letter case, gives the longer 5-second delay; any
        // other value gives 2 seconds.
        if (getString(R.string.timerOnSplash).equalsIgnoreCase("true")) {
            SPLASH_TIME_OUT = 5000;
        } else {
            SPLASH_TIME_OUT = 2000;
        }
        // A Handler built with no arguments binds to this thread's looper, so the runnable below
        // runs on the UI thread.
        final Handler handler = new Handler();
        /*
         * After SPLASH_TIME_OUT, build the notification asset model from the launch intent
         * (if one was not passed in) and then check connectivity and Google Play services.
         */
        handler.postDelayed(() -> {
            // These helpers are created only inside this runnable, so showErrorDialog, fetchData
            // and onNetworkResponse all depend on it having run first.
            utilityClass = new UtilityClass(this);
            requestVolley = new RequestVolley(this, utilityClass);
            // A parcelable model passed in the intent takes precedence; only when it is absent is
            // one built from the individual push extras.
            notificationAssetModel = getIntent().getParcelableExtra("assestModel");
            if (notificationAssetModel == null) {
                String message = getIntent().getStringExtra(getResources().getString(R.string.notificationBody));
                /**********************************Push Notification Data***************************************************/
                String title = getIntent().getStringExtra(getResources().getString(
                        R.string.notificationTitle));
                String url = getIntent().getStringExtra(getResources().getString(
                        R.string.notificationLinkUrl));
                String id = getIntent().getStringExtra(getResources().getString(
                        R.string.notificationId));
                String pubDate = getIntent().getStringExtra(getResources().getString(
                        R.string.notificationPubDate));
                String type = "link";
                String thumbUrl = "";
                String utm_campaign = getIntent().getStringExtra(getResources().getString(
                        R.string.utmCampaign));
                // Only campaigns longer than 5 characters are rewritten, and every occurrence is
                // replaced, so "Push_Weather" becomes "App_Weather".
                if (utm_campaign != null && utm_campaign.length() > 5) {
                    // replacing Push with App in the utm campaign value
                    utm_campaign = utm_campaign.replace("Push", "App");
                }
                try {
                    thumbUrl = getIntent().getStringExtra(getResources().getString(
                            R.string.notificationThumbnail));
                    // A non-empty thumbnail changes the type from "link" to "link_photo"; an
                    // exception resets the thumbnail to empty and keeps "link".
                    if (thumbUrl != null && thumbUrl.length() > 0) {
                        type = "link_photo";
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    thumbUrl = "";
                }
                // Push analytics are sent only when a non-empty title came with the notification:
                // one open event and one app-open event.
                if (title != null && title.length() > 0) {
                    googleAnalyticsMethods.sendAnalyticsOfPushNotification("tn_notification", "open", title);
                    googleAnalyticsMethods.ongoingAnalyticsAddition("user_event", "app_open", "app_notification");
                }


                // URLs longer than 5 characters get the tracking query appended, with "?" choosing
                // the separator: "/story" becomes
                // "/story?utm_source=<appName>&utm_medium=referral&utm_campaign=<campaign>", while
                // "/story?id=7" gets "&utm_source=..." instead.
                if (url != null && url.length() > 5) {
                    String utm_source = "utm_source=" + getApplicationContext().getString(R.string.appName)+"&utm_medium=referral&utm_campaign="+ utm_campaign;
                    if (url.contains("?")) {
                        url = url + "&" + utm_source;
                    } else {
                        url = url + "?" + utm_source;
                    }
                }
                ArrayList<RelatedContentModel> relatedContentModeList = new ArrayList<>();
                // The model is built even when no push extras exist, so its fields may be null; it
                // carries an empty related-content list.
                notificationAssetModel = new NewAssetModel(title, id, type, "", "", pubDate, url, "",
                        "", thumbUrl, "", "", message, relatedContentModeList,
                        "", "");

            } else {
                Log.d(MAIN_FEED, "onCreate: " + notificationAssetModel.getSummary());
            }
            // Without a connection the error dialog is shown; otherwise the Play services check
            // leads to startApp when services are available.
            if (!utilityClass.checkInternetConnection()) {
                showErrorDialog();
            } else {
                checkGooglePlayServicesAvailable();
            }
        }, SPLASH_TIME_OUT);


    }

    /**
     * check google play service is available or not if not then open popup alert to update
     * google play service available
     */
    private void checkGooglePlayServicesAvailable() {
        try {
            GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
            int result = googleAPI.isGooglePlayServicesAvailable(this);
            // For a non-success result, a user-resolvable error shows the Play services dialog
            // with request code 3, and cancelling it runs onBackPressed, which closes the splash;
            // other errors and any exception show the retry/exit dialog.
            if (result != ConnectionResult.SUCCESS) {
                if (googleAPI.isUserResolvableError(result)) {
                    googlePlayServiceDialog = googleAPI.getErrorDialog(this,
                            result,
                            3);
                    googlePlayServiceDialog.show();
                    googlePlayServiceDialog.setOnCancelListener(dialog -> {
                        onBackPressed();
                    });
                } else {
                    showErrorDialog();
                }
            } else {
                startApp();
            }
        } catch (Exception exp) {
            showErrorDialog();
            exp.printStackTrace();
        }
    }

    /**
     * To start the application and dialog popUp if in case app is crashed
     */
    public void startApp() {
        try {
            Runtime runtime = Runtime.getRuntime();
            long maxHeap = runtime.maxMemory();
            // Sets the default handler for uncaught exceptions on threads without their own, built
            // from this activity and SplashActivity's class, before the feed request goes out.
            Thread.setDefaultUncaughtExceptionHandler(new MyExceptionHandler(this,
                    SplashActivity.class));

            fetchData();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Make a server call and fetch main feed data from server API
     */
    private void fetchData() {
        try {
/**
 * we are checking internet connection by calling checkInternetConnection method . If network is connected then no need of dialog<br>
 * otherwise dialog will show regarding to network error
 */
            if (utilityClass.checkInternetConnection()) {
                // The reply comes back asynchronously through onNetworkResponse, with MAIN_FEED as
                // the request code.
                requestVolley.getDataFromServer("https://news.station.example/zallerio/index.json", MAIN_FEED, false);
            } else {
                showErrorDialog();
            }
        } catch (Exception exp) {
            exp.printStackTrace();
        }
    }

    /**
     * Listener to server callback
     *
     * @param response    server resposne
     * @param error       error if anytthing occurs
     * @param requestCode request code
     */
    @Override
    public void onNetworkResponse(String response, boolean error, String requestCode, boolean isCacheData) {
        // Once back has been pressed, any response is dropped so no screen opens after the user
        // leaves.
        if (isBackKeyPressed) {
            return;
        }
        if (requestCode.equalsIgnoreCase(MAIN_FEED)) {
            if (error) {
                showErrorDialog();
            } else {
                //creating a json object which takes response as argument
                JSONObject jsonObject = null;
                try {
                    //object of jsonObject created with response
                    jsonObject = new JSONObject(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                //creating object of MainFeedParser and reference holds by parser variable which include all the process logic and its return data
                MainFeedParser parser = new MainFeedParser(jsonObject, utilityClass, SplashActivity.this);
/*
taking out all the data of setup url
 */
                setUpModel = parser.getSetUpModelData();
                try {
                    // Loads the splash ad image from the setup model into the splash view; any
                    // exception, such as a null setup model, is only logged.
                    Glide.with(SplashActivity.this).load(setUpModel.getSplashAds()).into(splashImage);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                //taking out data of new breaking news and new pinned news
                NewBreakingNewsModel newBreakingNewsModel = parser.getNewBreakingNewsData();
                NewPinedContentModel newPinedContentModel = parser.getNewPinnedData();
                ArrayList<MoreLinksModel> moreLinkModelList = parser.getMoreLinkModelList();
                ArrayList<MoreLinksModel> topicModelList = parser.getTopicModelList();
                ArrayList<NotificationTopicModel> notificationTopicList = parser.getNotificationTopicList();

                ArrayList<BlocksModel> blocksFeedList = parser.getBlockFeedList();
                WeatherDataModel weatherDataModel = parser.getWeatherModelData();
                promoPageModel = parser.getPromoModel();
                //Save ZipCode for Weather Feature
                try {
                    // The feed's zip code is stored only when none is saved yet, so an existing
                    // stored value is kept; any exception is logged.
                    String zipCode = SharedPreferenceHelper.getSharedPreferenceString(SplashActivity.this,
                            "zipCode", "");
                    if (zipCode.length() <= 0) {
                        SharedPreferenceHelper.setSharedPreferenceString(SplashActivity.this,
                                "zipCode", weatherDataModel.getZipCode());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

/*
 * it takes object of AlertBannerModel
 */
                AlertBannerModel alertBannerModel = parser.getAlertBannerModelData();
                // A null setup model or an empty block list both end in the error dialog and no
                // navigation.
                if (setUpModel != null) {
                    if (blocksFeedList.size() > 0) {
                        ArrayList<BlocksModel> finalHomeFeedList;
                        // The setup's banner-interval mode chooses how ads are merged into the
                        // feed: "assets" and "blocks" use methods that also receive breaking and
                        // pinned news, and any other value uses the block-only method.
                        if (setUpModel.getBannerAdIntervalDisplay().equalsIgnoreCase("assets")) {
                            finalHomeFeedList = utilityClass.adsAllocatedonList(blocksFeedList,
                                    setUpModel, newBreakingNewsModel, newPinedContentModel);
                        } else if (setUpModel.getBannerAdIntervalDisplay().equalsIgnoreCase("blocks")) {
                            finalHomeFeedList = utilityClass.adsAllocatedOnFeedListBlock(newBreakingNewsModel, newPinedContentModel,
                                    blocksFeedList, setUpModel);
                        } else {
                            finalHomeFeedList = utilityClass.adsAllocatedOnBlockList(blocksFeedList, setUpModel);
                        }
                        // For these two package names, the weather page URL opens in
                        // ArticleDetailPage with IsFromSplash set, and the method returns without
                        // ads or a home intent.
                        if (getPackageName().equalsIgnoreCase("com.newssynergy.kqds") ||
                                getPackageName().equalsIgnoreCase("com.newssynergy.kvrr")) {
                            NewAssetModel assetModel = new NewAssetModel();
                            assetModel.setTitle("");
                            assetModel.setType("");
                            assetModel.setUrl(setUpModel.getWeatherPageUrl());
                            Intent intent = new Intent(SplashActivity.this, ArticleDetailPage.class);
                            intent.putExtra("assestModel", assetModel);
                            intent.putExtra("setUpModel", setUpModel);
                            intent.putExtra("IsFromSplash", true);
                            startActivity(intent);
                            return;
                        }

                        //call video live or not
                        utilityClass.videoLiveOrNot(this, true);
                        // Tablets get the HomeActivity from the tabactivity package; phones get
                        // the one in this package.
                        boolean isTablet = AppController.isTablet(this);
                        if (!isTablet) {
                            intent = new Intent(SplashActivity.this, HomeActivity.class);
                        } else {
                            intent = new Intent(SplashActivity.this, com.zallerio.basecode.view.tabactivity.HomeActivity.class);
                        }
                        intent.putExtra("assestModel", notificationAssetModel);
                        intent.putExtra("breakingNewModel", newBreakingNewsModel);
                        intent.putExtra("pinnedContentModel", newPinedContentModel);
                        intent.putExtra("setUpModel", setUpModel);
                        intent.putExtra("weatherModel", weatherDataModel);
                        intent.putParcelableArrayListExtra("moreLinkModelList", moreLinkModelList);
                        intent.putParcelableArrayListExtra("topicModelList", topicModelList);
                        // The merged feed list is stored in the AppController singleton rather
                        // than added as an intent extra.
                        AppController.getInstance().setFeed(finalHomeFeedList);
                        intent.putParcelableArrayListExtra("notificationTopicList", notificationTopicList);
                        intent.putExtra("alertBannerModel", alertBannerModel);
                        // The flag is checked again because showInterstitialAd always ends in
                        // performNextAction, which starts the intent built above.
                        if (!isBackKeyPressed) {
                            showInterstitialAd();
                        }
                    } else {
                        showErrorDialog();
                    }
                } else {
                    showErrorDialog();
                }
            }
        }
    }

    /**
     * When back key is pressed from device
     */
    @Override
    public void onBackPressed() {
        // Dismisses any open Play services dialog, then sets the flag so that a pending feed
        // response is ignored.
        super.onBackPressed();
        if ((googlePlayServiceDialog != null) && (googlePlayServiceDialog.isShowing())) {
            googlePlayServiceDialog.dismiss();
        }
        isBackKeyPressed = true;

        finish();
    }

    /**
     * method for listener button click on dialog of no data found
     */
    @Override
    public void dialogLeftButtonPressed(Dialog dialog, int id) {
        // Retry dismisses the dialog and fetches the feed again; ids other than INTERNET_ERROR
        // only dismiss.
        dialog.dismiss();
        switch (id) {
            case INTERNET_ERROR:
                fetchData();
                break;
            default:
                break;
        }
    }

    /**
     * method for listener button click on dialog of no data found
     */
    @Override
    public void dialogRightButtonPressed(Dialog dialog, int id) {
        // Exit closes the splash for INTERNET_ERROR; other ids only dismiss.
        dialog.dismiss();
        switch (id) {
            case INTERNET_ERROR:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * show error dialog
     */
    private void showErrorDialog() {
        // The message depends on connectivity when the dialog opens: connected means the content
        // was unavailable, otherwise it is the internet error; both use INTERNET_ERROR so the
        // button handlers above apply.
        String dialogMessage = null;
        //checking if internet connection is on or off
        if (utilityClass.checkInternetConnection()) {
            dialogMessage = getString(R.string.noContentAvailable);

        } else {
            dialogMessage = getString(R.string.errorInternetMessage);
        }
        //show alert dialog
        utilityClass.showDialogWithTwoButton(this, getString(R.string.retry),
                getString(R.string.exit), dialogMessage, INTERNET_ERROR);
    }

    /**
     * Single-button dialogs need no action on this screen.
     */
    @Override
    public void dialogOKButtonPressed(Dialog dialog, int id) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // A RESULT_OK from the promo screen clears isPromoShow so later launches skip it, then
            // starts the home intent; any result from this request finishes the splash.
            case PROMO_LOGIN:
                try {
                    if (resultCode == Activity.RESULT_OK) {
                        SharedPreferenceHelper.setSharedPreferenceBoolean(this, "isPromoShow", false);
                        if (intent != null) {
                            startActivity(intent);
                        }
                    }
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    private void showInterstitialAd() {
        // Without a setup model or launch ad unit, ads are skipped and the flow goes straight to
        // the next screen.
        if (setUpModel == null || setUpModel.getLaunchAdUnit() == null) {
            performNextAction();
            return;
        }
        // A string resource chooses the ad SDK; any value other than "true" uses the Google
        // publisher interstitial.
        if (getString(R.string.isElvizaAd).equalsIgnoreCase("true")) {
            loadElviZaInterstitialAd();
        } else {

            mPublisherInterstitialAd = new PublisherInterstitialAd(this);
            mPublisherInterstitialAd.setAdUnitId(setUpModel.getLaunchAdUnit());

            // Create ad request
            PublisherAdRequest adRequest = new PublisherAdRequest.Builder().addCustomTargeting("POS", "launch-ad").build();

            // Begin loading your interstitial
            mPublisherInterstitialAd.setAdListener(adListener);
            mPublisherInterstitialAd.loadAd(adRequest);
        }
    }

    /**
     * Listener for the Google interstitial: it shows the ad as soon as it loads, and a load
     * failure or closing the ad continues to the next screen.
     */
    private AdListener adListener = new AdListener() {
        @Override
        public void onAdLoaded() {
            // Shown immediately on load, so the splash waits until the ad is closed before moving
            // on.
            mPublisherInterstitialAd.show();
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            performNextAction();
        }

        @Override
        public void onAdOpened() {

        }

        @Override
        public void onAdClosed() {
            performNextAction();
        }

        @Override
        public void onAdLeftApplication() {

        }
    };

    @Override
    public void onInterstitialLoaded(String placement) {
        // The other SDK's ad is also shown as soon as it loads; its dismissal or failure callbacks
        // below continue the flow.
        interstitialAd.show();
    }

    public void loadElviZaInterstitialAd() {
        // This activity is passed as the listener, so the SDK's load, show and failure callbacks
        // arrive in the methods of this class.
        interstitialAd = new InterstitialAd(this, this);
        adRequest = new AdRequest(this);
        interstitialAd.loadAd(adRequest, setUpModel.getLaunchAdUnit());
    }

    @Override
    public void onInterstitialShown(String placement) {

    }

    @Override
    public void onInterstitialClicked(String placement) {

    }

    @Override
    public void onInterstitialDismissed(String placement) {
        // Closing the ad continues to the promo screen or the home screen.
        performNextAction();
    }

    @Override
    public void onInterstitialFailed(String placement, int errorCode) {
        // A failed load continues to the next screen without showing an ad.
        performNextAction();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (interstitialAd != null) {
            // The other SDK's ad view exists only if that SDK was used, hence the null check
            // before releasing it.
            interstitialAd.destroyView();
        }
    }

    private void performNextAction() {
        // isPromoShow defaults to true, so until a promo result clears it, a launch mode of
        // "signup_promo" or "login" opens PromoLoginActivity for a result handled in
        // onActivityResult; otherwise the home intent starts and the splash finishes.
        boolean isPromoShow = SharedPreferenceHelper.getSharedPreferenceBoolean(this,
                "isPromoShow", true);
        if (isPromoShow && (setUpModel.getLaunchActionMode().equalsIgnoreCase("signup_promo") ||
                setUpModel.getLaunchActionMode().equalsIgnoreCase("login"))) {
            Intent promoLoginIntent = new Intent(SplashActivity.this, PromoLoginActivity.class);
            promoLoginIntent.putExtra("setUpModel", setUpModel);
            promoLoginIntent.putExtra("promoData", promoPageModel);
            startActivityForResult(promoLoginIntent, PROMO_LOGIN);
        } else {
            startActivity(intent);
            finish();
        }
    }
}
