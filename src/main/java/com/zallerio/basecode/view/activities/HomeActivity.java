/*
 * Hosts the app's main screen: a header showing the current weather, a slide-in navigation drawer,
 * a live-alert banner, a weather-alert slider, and one content container. The container's fragment
 * is swapped between the home feed, topic feeds, favorites, settings, notification settings,
 * search and info pages. Startup data arrives as intent extras and is bound in a fixed order
 * (setUpData, initiateComponent, loadDrawerNavigationData, fontSet) before the first home fragment
 * is committed. Adapters, fragments, presenters and dialogs call back through the listener
 * interfaces it implements, and most callbacks end in loadFragment, refreshPage or an
 * ArticleDetailPage launch. State is shared through public static flags and fragment references,
 * Constants.pageType, shared preferences and the local database.
 */
package com.zallerio.basecode.view.activities;

import android.Manifest;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.firebase.messaging.FirebaseMessaging;
import com.zallerio.basecode.R;
import com.zallerio.basecode.adapter.InfoSectionAdapter;
import com.zallerio.basecode.adapter.SliderAdapter;
import com.zallerio.basecode.adapter.TopicListAdapter;
import com.zallerio.basecode.database.DataBaseHandler;
import com.zallerio.basecode.interfaceCallback.DialogButtonPressResponse;
import com.zallerio.basecode.interfaceCallback.LiveAlertVisible;
import com.zallerio.basecode.interfaceCallback.SettingZipcodeListener;
import com.zallerio.basecode.interfaceCallback.SignUpListener;
import com.zallerio.basecode.interfaceCallback.SignoutResponse;
import com.zallerio.basecode.interfaceCallback.WeatherClickListener;
import com.zallerio.basecode.model.AlertBannerModel;
import com.zallerio.basecode.model.BlocksModel;
import com.zallerio.basecode.model.InfoSectionModel;
import com.zallerio.basecode.model.MoreLinksModel;
import com.zallerio.basecode.model.NewAssetModel;
import com.zallerio.basecode.model.NewBreakingNewsModel;
import com.zallerio.basecode.model.NewPinedContentModel;
import com.zallerio.basecode.model.NotificationTopicModel;
import com.zallerio.basecode.model.SetUpModel;
import com.zallerio.basecode.model.WeatherDataModel;
import com.zallerio.basecode.model.weather_card.AlertDataModel;
import com.zallerio.basecode.model.weather_card.CurrentWeatherModel;
import com.zallerio.basecode.playerPresenter.CurrentWeatherPresenterImp;
import com.zallerio.basecode.playerPresenter.LogoutPresenter;
import com.zallerio.basecode.playerPresenter.LogoutPresenterImpl;
import com.zallerio.basecode.playerPresenter.WeatherContract;
import com.zallerio.basecode.utility.AppController;
import com.zallerio.basecode.utility.Constants;
import com.zallerio.basecode.utility.GoogleAnalyticsMethods;
import com.zallerio.basecode.utility.NetworkStateReceiver;
import com.zallerio.basecode.utility.RetrofitClientInstance;
import com.zallerio.basecode.utility.RetrofitGetData;
import com.zallerio.basecode.utility.SharedPreferenceHelper;
import com.zallerio.basecode.utility.UtilityClass;
import com.zallerio.basecode.utility.WeatherIconClass;
import com.zallerio.basecode.videoPlayer.VideoFragment;
import com.zallerio.basecode.view.customView.CustomFrameLayout;
import com.zallerio.basecode.view.fragments.ArticleDetailFragment;
import com.zallerio.basecode.view.fragments.FavoritePageFragment;
import com.zallerio.basecode.view.fragments.HomePageFragment;
import com.zallerio.basecode.view.fragments.LiveAlertFragment;
import com.zallerio.basecode.view.fragments.NotificationSettingFragment;
import com.zallerio.basecode.view.fragments.SearchResultPage;
import com.zallerio.basecode.view.fragments.SettingPageFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * The activity passes itself as the listener to its adapters, fragments, dialogs and presenters.
 * The interface methods below are therefore entry points driven by those objects, not steps in
 * this class's own flow.
 */
public class HomeActivity extends AppCompatActivity implements View.OnClickListener, TopicListAdapter.MoreTopicClickListener, SignUpListener, InfoSectionAdapter.infoSectionClickListener, DialogButtonPressResponse, WeatherClickListener, LogoutPresenterImpl.LogOutView, SignoutResponse, SettingZipcodeListener, LiveAlertVisible, WeatherContract.WeatherView {

    //---------------------------------------------------------------------------------------------
    //---------------------------------------INITIALISATION ---------------------------------------
    //---------------------------------------------------------------------------------------------
    public static RelativeLayout headerContent;
    /**
     * isSingleAssets, isFromLoginSignupPage, isMenuLogin and isExternalUrl are static. They are
     * set just before ArticleDetailPage is started for login, index links or external links. The
     * exit branch of onBackPressed clears them, together with moreOrTopicClick.
     */
    public static boolean isSingleAssets;
    public static boolean isFromLoginSignupPage;
    public static boolean isMenuLogin;
    public static boolean isLiveStreaming;
    public static boolean isExternalUrl;
    /**
     * Picks what the top back icon does in onClick: true calls onBackPressed, false toggles the
     * drawer.
     */
    public boolean isFromActivity=false;
    /**
     * Rebuilt by prepareInfoSectionData; infoSectionClicked indexes it with adapter positions, so
     * it must match what the adapter was given.
     */
    public ArrayList<InfoSectionModel> infoSectionList;
    public NewPinedContentModel newPinedContentModel;
    public DataBaseHandler dataBaseHandler;
    public NewBreakingNewsModel newBreakingNewsModel;
    public WeatherDataModel weatherDataModels;
    /**
     * Starts as the feed prefetched in AppController. Every home rebuild replaces it with an empty
     * list, so only the first home fragment receives the prefetched blocks.
     */
    public ArrayList<BlocksModel> assestFeedList;
    /**
     * Comes from the launching intent. subscribedAllNotificationTopic replaces it with the
     * database copy.
     */
    public ArrayList<NotificationTopicModel> notificationTopicList;
    public AlertBannerModel alertBannerModel;
    public TextView tvWeatherIcon, tvHeaderTemperature, tvTempUnit;
    public FrameLayout flLiveBannerContainer;
    public SetUpModel setUpModel;
    public ArrayList<MoreLinksModel> topicsModelList, moreLinksModelList;
    public ImageView ivBackImgTop;
    public ImageView ivHomeIcon;
    public LinearLayout llHeaderWeatherContainer;
    public ImageView ivHeaderLogo;
    /**
     * Static references to the live fragments. stopMedia, fetchDataFromServer, the pause hooks and
     * isLiveAlertVisible read homePageFragment directly. Choosing the home page sets
     * favoritePageFragment back to null.
     */
    public static  FavoritePageFragment favoritePageFragment;
    public static HomePageFragment homePageFragment;
    private final String TAG = HomeActivity.class.getSimpleName();
    protected WeatherIconClass weatherIconClass;
    private CustomFrameLayout frameLayout;
    private RelativeLayout headerContainer;
    private NestedScrollView nestedScrollView;
    private ImageView hamburgerIcon;
    private ViewPager viewPager;
    /**
     * Latest weather-alert slider response. A null or empty list means the alert container stays
     * hidden after rotation and after back navigation.
     */
    private List<AlertDataModel> list;
    private TabLayout tabLayout;
    private RecyclerView topicRecyclerView, moreRecyclerView, infoRecyclerView;
    private NewAssetModel notificationAssestModel;
    private TextView tvTopicName, tvMoreName, tvInfoName, tvRightShadow;
    private LinearLayout llMoreSectionContainer, llInfoSectionContainer, llTopicsSectionContainer;
    private LinearLayout llLoginMenu, mainWeatherContainer;
    private LinearLayout llSendFeedbackMenu;
    private TextView tvLogout, tvHome, tvFavorites, tvNotification, tvSendFeedBack;
    private TextView tvSettings;
    private EditText editTextSearch;
    private String weatherPageUrl, userId, emailId;
    /**
     * loadedFragment is the fragment most recently passed to loadFragment and drives
     * onBackPressed. previousFragment remembers a settings-type page that was replaced, so back
     * can return to it.
     */
    private Fragment loadedFragment, previousFragment;
    private SharedPreferences preferences;
    private FragmentManager fragmentManager;
    /**
     * animRight slides the drawer in and animLeft slides it out; both are loaded in
     * initiateComponent before any call to openCloseDrawer.
     */
    private Animation animRight, animLeft; // Hamburger menu animation
    // touch points used to detect a tap on the content
    private float x1, x2, y1, y2;
    private UtilityClass utilityClass;
    private GoogleAnalyticsMethods googleAnalyticsMethods;
    // Dialog and request codes
    private final int NOTIFICATION_DIALOG_ON_OFF = 1;
    private final int NOTIFICATION_RECEIVE_DIALOG = 2;
    private final int PERMISSION_REQUEST = 3;
    private final int NOTIFICATION_DISABLE_FROM_SETTING = 4;
    private final int NOTIFICATION_TOPIC_UNSUBSCRIBE = 5;
    private final int NOTIFICATION_TOPIC_DISABLE = 6;
    /**
     * Maps list index to topic name for the current topic list; upDateNotificationList fills it
     * and uses it only for a containsValue lookup.
     */
    private HashMap<Integer, String> topicDB = null;
    /**
     * Milliseconds once onCreate has converted the stored minutes. onStart starts the reload loop
     * only when the value exceeds 59000, so an unconverted default starts no loop.
     */
    private long refreshTime = 59000;
    private NetworkStateReceiver networkStateReceiver;
    /**
     * Flipped on each onStart, so the volume reset in onStart runs on alternate starts, beginning
     * with the second.
     */
    private boolean isOnCreateCalled = true;
    /**
     * Only openCloseDrawer changes this flag. Every other place that needs the drawer shut calls
     * that method instead of touching the views, which keeps the flag and the views in step.
     */
    private boolean isDrawerOpen = false;
    private Drawable drawable = null;
    private LogoutPresenter logoutPresenter;
    /**
     * Handed to each new HomePageFragment and checked in isLiveAlertVisible to decide whether the
     * alert video plays inside the home page.
     */
    private boolean alertVideoEnabled;
    /**
     * True when no signup id is stored, so the drawer's last item starts a login instead of a
     * logout.
     */
    private boolean logoutUser = false;
    /**
     * Receives local "pushNotification" broadcasts; it is registered only between onResume and
     * onPause.
     */
    private BroadcastReceiver mRegistrationBroadcastReceiver;
    private LiveAlertFragment liveAlertFragment;

    private WeatherContract.Presenter weatherPresenter;
    /**
     * Static drawer view, shown and hidden only by openCloseDrawer.
     */
    private static RelativeLayout drawerLayout;
    /**
     * topicName labels the topic screen in analytics after returning from another activity.
     * moreOrTopicClick is set before detail pages open and cleared when the activity exits.
     */
    public static String topicName;
    public static boolean isVolumeAlreadyMute;
    public static boolean moreOrTopicClick;

    /**
     * Set in onPause so the next onResume can log an app_foreground event; onDestroy resets it.
     */
    public static boolean isAppFromBG;
    /**
     * The handler posts mRunnable, which reposts itself to reload the feed at refreshTime
     * intervals.
     */
    private Handler mHandler;
    private Runnable mRunnable;

    /**
     * Landscape closes the drawer and hides the banner and, when alerts exist, the alert slider.
     * Portrait shows them again. The alert slider is touched only when list holds at least one
     * alert, so an empty response keeps it hidden in both orientations.
     */
    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (isDrawerOpen) {
                openCloseDrawer();
            }
            flLiveBannerContainer.setVisibility(View.GONE);
            try {
                if (mainWeatherContainer != null && list != null && list.size() > 0) {
                    mainWeatherContainer.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            flLiveBannerContainer.setVisibility(View.VISIBLE);
            try {
                if (mainWeatherContainer != null && list != null && list.size() > 0) {
                    mainWeatherContainer.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The fragment manager, utility, analytics and database helpers must exist before
        // startApplication, which uses all of them.
        fragmentManager = getSupportFragmentManager();
        utilityClass = new UtilityClass(this);
        googleAnalyticsMethods = new GoogleAnalyticsMethods(this);
        // Initialize all instance within weather icon class
        weatherIconClass = WeatherIconClass.getWeatherIconInstance(this);
        mHandler = new Handler();
        weatherPresenter = new CurrentWeatherPresenterImp(this);

        // The "signup_data" preferences hold the signed-in user's ids under the keys read here. An
        // empty signup id is treated as signed out throughout the class.
        preferences = getSharedPreferences("signup_data", 0);
        userId = preferences.getString("signup_id", "");
        emailId = preferences.getString("emai_id", "");
        dataBaseHandler = new DataBaseHandler(this);
        logoutPresenter = new LogoutPresenterImpl(this);
        networkStateReceiver = new NetworkStateReceiver();
        // Binds intent data and views and commits the first home fragment; any code below can rely
        // on the views being found.
        startApplication();
        try {

            // Listens only for screen on and off. It is unregistered in the exit branch of
            // onBackPressed, not in onDestroy.
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
            intentFilter.addAction(Intent.ACTION_SCREEN_ON);
            registerReceiver(networkStateReceiver, intentFilter);

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Built here but registered in onResume. The parcel it stores in notificationAssestModel
        // is what the NOTIFICATION_RECEIVE_DIALOG button handlers open or log.
        mRegistrationBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                notificationAssestModel = intent.getParcelableExtra("assestModel");
                String title = intent.getStringExtra(getString(R.string.messageTitle));

                // checking for type intent filter
                if (intent.getAction() != null) {
                    if (intent.getAction().equals("pushNotification")) {
                        utilityClass.showNotificationDialog(notificationAssestModel, HomeActivity.this, NOTIFICATION_RECEIVE_DIALOG, title);
                    }
                }
            }
        };

        // The database stores the interval in minutes. For example, "5" becomes 5 × 60 × 1000 =
        // 300000 ms. A value of zero or less writes the resource default back and falls back to 10
        // minutes. A parse failure keeps the current value.
        try {
            if (dataBaseHandler.getRefreshData().length() > 0) {
                refreshTime = Integer.parseInt(dataBaseHandler.getRefreshData());
            }

            if (refreshTime > 0) {
                refreshTime = refreshTime * 60 * 1000;
            }
            if (refreshTime <= 0) {
                dataBaseHandler.insertRefreshData(Integer.parseInt(getString(R.string.defaultRefreshTime)));
                refreshTime = 10 * 60 * 1000;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The first-launch flag defaults to true, so a fresh install asks about notifications. The
        // flag is cleared only when the user answers that dialog.
        if (SharedPreferenceHelper.getSharedPreferenceBoolean(HomeActivity.this, "isApplicationFirstLaunch", true)) {
            showNotificationOnOffDialog();
            try {
                SharedPreferenceHelper.setSharedPreferenceInt(this, "savedVersionCode", utilityClass.getAppVersionCode());
                SharedPreferenceHelper.setSharedPreferenceInt(this, "notificationDialogCount", 0);

                // This read defaults to false, so within this branch it passes only while the flag
                // has never been written. In that case a second dialog offers the system settings
                // if notifications are off.
                if (!SharedPreferenceHelper.getSharedPreferenceBoolean(this, "isApplicationFirstLaunch", false)) {
                    if (!utilityClass.isNotificationEnabled()) {
                        utilityClass.showDialogWithTwoButton(this, getString(R.string.allow), getString(R.string.cancel), getString(R.string.notificationDisableMessage), NOTIFICATION_DISABLE_FROM_SETTING);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            googleAnalyticsMethods.googleAnalyticScreenTrack("Home");
        } catch (Exception e) {
            e.printStackTrace();
        }

        //For app open analytics of organic user
        try {
            googleAnalyticsMethods.ongoingAnalyticsAddition("user_event", "app_open", "app_launch");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This method used make call to alert api
     */
    private void getAlertAPIData(String zipCode, BlocksModel bloksModel) {

        // Fetches weather alerts for one zip code asynchronously. The callbacks run on the main
        // thread under Retrofit's Android defaults, so they may touch views directly. Each call
        // overwrites the shared list, so when several slider blocks request data, the last
        // response decides the slider.
        Retrofit retrofit = RetrofitClientInstance.getRetrofitInstance();
        RetrofitGetData api = retrofit.create(RetrofitGetData.class);
        // Passing zip code and getting slider data
        Call<List<AlertDataModel>> call = api.getAlertWeatherData(zipCode);
        call.enqueue(new Callback<List<AlertDataModel>>() {
            @Override
            public void onResponse(Call<List<AlertDataModel>> call, Response<List<AlertDataModel>> response) {

                // A null body, for example from an error status, falls into the branch that hides
                // the container.
                list = response.body();

                try {
                    if (mainWeatherContainer != null && list != null && list.size() > 0) {
                        mainWeatherContainer.setVisibility(View.VISIBLE);
                        viewPagerSetUp(list, bloksModel);
                    } else {
                        if (mainWeatherContainer != null) {
                            mainWeatherContainer.setVisibility(View.GONE);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Call<List<AlertDataModel>> call, Throwable t) {
                if (mainWeatherContainer != null) {
                    mainWeatherContainer.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * This method used for setup view pager and slider adapter
     */
    private void viewPagerSetUp(List<AlertDataModel> list, BlocksModel bloksModel) {
        // A fresh adapter replaces any earlier one. The block's background color is applied only
        // if it parses; otherwise the container keeps its previous color.
        SliderAdapter sliderAdapter = new SliderAdapter(this, list, utilityClass, bloksModel, this);
        viewPager.setAdapter(sliderAdapter);

        try {
            if (mainWeatherContainer != null) {
                mainWeatherContainer.setBackgroundColor(Color.parseColor(bloksModel.getBackgroundColor()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Passing true makes the tab dots follow later adapter changes.
        tabLayout.setupWithViewPager(viewPager, true);

    }

    @Override
    protected void onStart() {
        super.onStart();

        if (isOnCreateCalled) {
            isOnCreateCalled = false;

        } else {

            isOnCreateCalled = true;
            isVolumeAlreadyMute = false;

            utilityClass.setDeviceVolume(HomeActivity.this);
        }

        // Each run reloads the feed and reposts itself after refreshTime. When the screen is off
        // it does not repost, which ends the loop until the next onStart.
        mRunnable = () -> {
            try {

                if (NetworkStateReceiver.isScreenOn) {
                    fetchDataFromServer();
                    mHandler.removeCallbacks(mRunnable);
                    mHandler.postDelayed(mRunnable, refreshTime);

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        };

        // Any converted value of at least one minute (60000 ms) passes this test; removeCallbacks
        // keeps repeated starts from stacking several loops.
        if (refreshTime > 59000) {
            mHandler.removeCallbacks(mRunnable);
            mHandler.postDelayed(mRunnable, refreshTime);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        if (isAppFromBG) {
            try {
                googleAnalyticsMethods.ongoingAnalyticsAddition("user_event", "app_foreground", "");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
                new IntentFilter("pushNotification"));
    }

    //update data from database and bind view
    private void startApplication() {
        // setUpData must run first because the binding steps read the fields it fills, and
        // initiateComponent must run before the steps that color and fill views.
        setUpData();
        initiateComponent();
        loadDrawerNavigationData();
        fontSet();

        // The banner fragment is loaded without showing the alert, while the first home fragment
        // is built with the alert video enabled.
        loadLiveAlertFragment(alertBannerModel, false);
        alertVideoEnabled = true;
        //to load first page
        homePageFragment = HomePageFragment.newInstance(assestFeedList, setUpModel, newBreakingNewsModel, weatherDataModels, newPinedContentModel, this, alertBannerModel, true);
        // Committed without a back stack entry; pageType 0 marks the home page for analytics on
        // return from other activities.
        fragmentManager.beginTransaction().replace(R.id.home_fragment_container, homePageFragment).commit();
        Constants.pageType = 0;

        // Direct start page load according to notification.
        try {
            // Opens a push-launched article only when it has a non-empty summary and a URL longer
            // than one character that is not the text "null". A uuid longer than one character
            // opens the in-app detail page with request code 533; otherwise the URL goes to a
            // custom tab.
            if (notificationAssestModel != null && notificationAssestModel.getSummary() != null && notificationAssestModel.getSummary().length() > 0 && notificationAssestModel.getUrl() != null && notificationAssestModel.getUrl().length() > 1 && !notificationAssestModel.getUrl().equalsIgnoreCase("null")) {

                if (notificationAssestModel.getUuid() != null && notificationAssestModel.getUuid().length() > 1) {
                    moreOrTopicClick = true;
                    Intent goToAssetDetailIntent = new Intent(this, ArticleDetailPage.class);
                    goToAssetDetailIntent.putExtra("assestModel", notificationAssestModel);
                    goToAssetDetailIntent.putExtra("setUpModel", setUpModel);
                    startActivityForResult(goToAssetDetailIntent, 533);
                } else {
                    utilityClass.openCustomTab(notificationAssestModel.getUrl(), this);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Presenter callback with fresh weather. It keeps the display setting of the model it
     * replaces, so weatherDataModels must already be non-null. The Celsius value is the integer
     * part of the reading converted and rounded to zero places, and the icon text comes from the
     * icon map keyed by the icon code.
     */
    @Override
    public void onSuccess(CurrentWeatherModel currentWeatherData, String zipCode) {
        String displayValue = weatherDataModels.getConfigDisplay();
        weatherDataModels = new WeatherDataModel(zipCode, String.valueOf(currentWeatherData.getCurrentTemp()), String.valueOf(utilityClass.roundFloatValue(utilityClass.convertToCelcious((float) currentWeatherData.getCurrentTemp().intValue()), 0)),
                currentWeatherData.getConditions(), currentWeatherData.getIconCode(), displayValue);
        tvWeatherIcon.setText((CharSequence) weatherIconClass.getWeatherIconMap().get(weatherDataModels.getImageUri()));
        weatherPageUrl = utilityClass.getWeatherUrl(setUpModel.getWeatherPageUrl(), zipCode);
        updateCurrentTemp(weatherDataModels);
    }

    /**
     * Refreshes the header weather after the zip code or unit may have changed. The database
     * temperature flag is mirrored into the "temp_unit" preference, with false meaning "f". A zip
     * code change fetches new weather asynchronously; otherwise the cached model is redrawn at
     * once.
     */
    public void setWeatherRightSide() {
        try {

            // Ensures a temperature setting row exists before getTempData reads it.
            if (!dataBaseHandler.getTempValidator()) {
                dataBaseHandler.insertTemperature();
            }
            if (!dataBaseHandler.getTempData()) {
                SharedPreferenceHelper.setSharedPreferenceString(this, "temp_unit", "f");
            } else {
                SharedPreferenceHelper.setSharedPreferenceString(this, "temp_unit", "c");
            }

            String zipCode = SharedPreferenceHelper.getSharedPreferenceString(this, "zipCode", "");

            if (weatherDataModels != null) {

                // A differing stored zip code triggers a new request; onSuccess later sets the
                // icon, the URL and the temperature.
                if (!weatherDataModels.getZipCode().equalsIgnoreCase(zipCode)) {

                    weatherPageUrl = utilityClass.getWeatherUrl(setUpModel.getWeatherPageUrl(), zipCode);
                    weatherPresenter.getCurrentWeatherData(zipCode);

                } else {
                    // The cached icon is stored as a hexadecimal character entity. For example,
                    // "&#xf00d;" loses "&#x" and ";", leaving "f00d", which parses to 0xF00D and
                    // becomes that single character in the icon font. Form-feed characters are
                    // turned into the letter f before parsing.
                    String data = weatherDataModels.getImageUri();
                    data = data.replaceAll("&#x", "");
                    data = data.replaceAll(";", "");
                    data = data.replaceAll("\f", "f");

                    int v = (int) Long.parseLong(data, 16);
                    char c = (char) v;
                    String icon = String.valueOf(c);
                    tvWeatherIcon.setText(icon);

                    weatherPageUrl = utilityClass.getWeatherUrl(setUpModel.getWeatherPageUrl(), weatherDataModels.getZipCode());
                    updateCurrentTemp(weatherDataModels);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An empty Celsius string hides only the temperature text and leaves its space in place. The
     * unit follows the database flag, where false means Fahrenheit.
     */
    private void updateCurrentTemp(WeatherDataModel weatherDataModels) {
        try {


            if (weatherDataModels != null) {

                if (!weatherDataModels.getCurrentTempC().equalsIgnoreCase("")) {
                    if (!dataBaseHandler.getTempData()) {
                        tvHeaderTemperature.setText(String.valueOf(weatherDataModels.getCurrentTempF()));
                        tvTempUnit.setText("\u00b0F");
                    } else {
                        tvHeaderTemperature.setText(String.valueOf(weatherDataModels.getCurrentTempC()));
                        tvTempUnit.setText("\u00b0C");
                    }
                } else {
                    tvHeaderTemperature.setVisibility(View.INVISIBLE);
                }

                try {
                    // The header weather block is clickable only when a weather page URL is
                    // configured and is not the text "null"; a null model hides it as well.
                    if (setUpModel.getWeatherPageUrl() != null && setUpModel.getWeatherPageUrl().length() > 0 && !setUpModel.getWeatherPageUrl().equalsIgnoreCase("null")) {
                        llHeaderWeatherContainer.setVisibility(View.VISIBLE);
                    } else {
                        llHeaderWeatherContainer.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            } else {
                llHeaderWeatherContainer.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * stop all audio and video
     */
    public void stopMedia() {
        // A null home fragment or a failing player call is caught, so callers may invoke this at
        // any time.
        try {
            homePageFragment.stopPlayingMp3();
            homePageFragment.stopPlaybackImmediately();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Every extra is read by a fixed key, and a missing extra leaves its field null. Later code
     * assumes setUpModel is present. The feed list comes from AppController, not from the intent.
     */
    private void setUpData() {
        setUpModel = getIntent().getParcelableExtra("setUpModel");
        moreLinksModelList = getIntent().getParcelableArrayListExtra("moreLinkModelList");
        topicsModelList = getIntent().getParcelableArrayListExtra("topicModelList");
        newPinedContentModel = getIntent().getParcelableExtra("pinnedContentModel");
        assestFeedList = AppController.getInstance().getAssestFeedList();
        newBreakingNewsModel = getIntent().getParcelableExtra("breakingNewModel");
        weatherDataModels = getIntent().getParcelableExtra("weatherModel");
        notificationAssestModel = getIntent().getParcelableExtra("assestModel");
        notificationTopicList = getIntent().getParcelableArrayListExtra("notificationTopicList");
        alertBannerModel = getIntent().getParcelableExtra("alertBannerModel");
    }

    private void openDetailPage(String urlAssest) {
        // Wraps a bare URL in an empty-titled asset. Request code 53333 is shared by every
        // link-driven detail page launch.
        NewAssetModel assestModel = new NewAssetModel();
        assestModel.setTitle("");
        assestModel.setUrl(urlAssest);
        Intent articleDetailPage = new Intent(HomeActivity.this, ArticleDetailPage.class);
        articleDetailPage.putExtra("assestModel", assestModel);
        articleDetailPage.putExtra("setUpModel", setUpModel);
        startActivityForResult(articleDetailPage, 53333);
    }

    private void fontSet() {
        // Needs the views found by initiateComponent, which startApplication calls first.
        tvWeatherIcon.setTypeface(AppController.getInstance().weatherIcons);
        tvHeaderTemperature.setTypeface(AppController.getInstance().latoRegular);
    }

    private void initiateComponent() {
        //alert component
        viewPager = findViewById(R.id.viewPager);
        tabLayout = findViewById(R.id.tabLayout);
        mainWeatherContainer = findViewById(R.id.mainWeatherContainer);

        //header component
        headerContainer = findViewById(R.id.main_header_container);
        hamburgerIcon = findViewById(R.id.iv_hamburgur_icon);
        tvWeatherIcon = findViewById(R.id.btnWeitherIcon);
        tvHeaderTemperature = findViewById(R.id.tvHeaderTemprature);
        tvTempUnit = findViewById(R.id.tvTempUnit);
        llHeaderWeatherContainer = findViewById(R.id.header_weather_container);
        headerContent = findViewById(R.id.top_bar);
        ivHeaderLogo = findViewById(R.id.ivHeaderLogo);


        nestedScrollView = findViewById(R.id.drawer_nested_scroll_view);
        tvRightShadow = findViewById(R.id.tv_right_shadow);
        flLiveBannerContainer = findViewById(R.id.live_banner_container);
        //frame layout
        ivHomeIcon = findViewById(R.id.ivHomeIcon);
        ivBackImgTop = findViewById(R.id.ivBackImgTop);
        frameLayout = findViewById(R.id.home_fragment_container);
        drawerLayout = findViewById(R.id.drawer_layout);
        setDrawerWidth();
        topicRecyclerView = findViewById(R.id.topic_list_recycler);
        moreRecyclerView = findViewById(R.id.more_list_recycler);
        infoRecyclerView = findViewById(R.id.info_recycler);

        LinearLayout llHomePage = findViewById(R.id.ll_latest);
        LinearLayout llFavorite = findViewById(R.id.ll_favorites);
        LinearLayout llNotification = findViewById(R.id.ll_notification);
        LinearLayout llSettingPage = findViewById(R.id.ll_settings);
        llLoginMenu = findViewById(R.id.ll_logout);
        RelativeLayout layoutSearchPage = findViewById(R.id.rlSearch);
        tvLogout = findViewById(R.id.tv_logout);

        editTextSearch = findViewById(R.id.editTextSearch);
        llSendFeedbackMenu = findViewById(R.id.ll_send_feedback);

        llInfoSectionContainer = findViewById(R.id.info_section_container);
        llTopicsSectionContainer = findViewById(R.id.topic_section_container);
        llMoreSectionContainer = findViewById(R.id.more_section_container);

        tvTopicName = findViewById(R.id.tv_topic_name);
        tvMoreName = findViewById(R.id.tv_more_name);
        tvInfoName = findViewById(R.id.tv_info);


        //click listener
        headerContainer.setOnClickListener(this);
        frameLayout.setOnClickListener(this);
        ivHeaderLogo.setOnClickListener(this);
        hamburgerIcon.setOnClickListener(this);
        llHomePage.setOnClickListener(this);
        llFavorite.setOnClickListener(this);
        llNotification.setOnClickListener(this);
        llSettingPage.setOnClickListener(this);
        layoutSearchPage.setOnClickListener(this);
        llLoginMenu.setOnClickListener(this);
        llSendFeedbackMenu.setOnClickListener(this);
        llHeaderWeatherContainer.setOnClickListener(this);

        ivHomeIcon.setOnClickListener(this);
        ivBackImgTop.setOnClickListener(this);

        //drawer navigation
        tvHome = findViewById(R.id.tv_home);
        tvFavorites = findViewById(R.id.tv_favorites);
        tvNotification = findViewById(R.id.tv_notification);
        tvSettings = findViewById(R.id.tv_settings);
        tvSendFeedBack = findViewById(R.id.tv_send_feedback);

        animLeft = AnimationUtils.loadAnimation(this, R.anim.trans_left_out);
        animRight = AnimationUtils.loadAnimation(this, R.anim.trans_right_in);

        // a tap on the content closes the open drawer
        frameLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {

                    case MotionEvent.ACTION_DOWN: {
                        x1 = motionEvent.getX();
                        y1 = motionEvent.getY();
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        x2 = motionEvent.getX();
                        y2 = motionEvent.getY();
                        float delX = x2 - x1;
                        float delY = y2 - y1;
                        // A press and release within 20 px on both axes counts as a tap. For
                        // example, down at (100,200) and up at (112,195) gives deltas 12 and -5,
                        // so an open drawer closes. Returning false lets the content still receive
                        // the events.
                        if (delX > -20 && delX < 20 && delY > -20 && delY < 20) {
                            if (isDrawerOpen) {
                                openCloseDrawer();
                            }
                        }
                        break;
                    }
                }
                return false;
            }
        });


        // Set Up Icon Show
        setIconVisible();

        //Get Zip Code From Weather
        try {
            // Each block styled "weather_alert_slider" with a non-empty zip code starts its own
            // alert request.
            for (int j = 0; j < assestFeedList.size(); j++) {
                if (assestFeedList.get(j).getStyle().equalsIgnoreCase("weather_alert_slider") && !assestFeedList.get(j).getZipCode().isEmpty()) {
                    getAlertAPIData(assestFeedList.get(j).getZipCode(), assestFeedList.get(j));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void loadDrawerNavigationData() {

        // Only the exact value "light", ignoring case, selects light text; anything else,
        // including null, gets dark text.
        if (setUpModel.getMenuTextColor() != null && setUpModel.getMenuTextColor().equalsIgnoreCase("light")) {
            tvHome.setTextColor(ContextCompat.getColor(this, R.color.applicationLightTextColor));
            tvFavorites.setTextColor(ContextCompat.getColor(this, R.color.applicationLightTextColor));
            tvNotification.setTextColor(ContextCompat.getColor(this, R.color.applicationLightTextColor));
            tvSendFeedBack.setTextColor(ContextCompat.getColor(this, R.color.applicationLightTextColor));
            tvSettings.setTextColor(ContextCompat.getColor(this, R.color.applicationLightTextColor));
            tvLogout.setTextColor(ContextCompat.getColor(this, R.color.applicationLightTextColor));
        } else {
            tvHome.setTextColor(ContextCompat.getColor(this, R.color.applicationDarkTextColor));
            tvFavorites.setTextColor(ContextCompat.getColor(this, R.color.applicationDarkTextColor));
            tvNotification.setTextColor(ContextCompat.getColor(this, R.color.applicationDarkTextColor));
            tvSendFeedBack.setTextColor(ContextCompat.getColor(this, R.color.applicationDarkTextColor));
            tvSettings.setTextColor(ContextCompat.getColor(this, R.color.applicationDarkTextColor));
            tvLogout.setTextColor(ContextCompat.getColor(this, R.color.applicationDarkTextColor));
        }

        //header text color of drawer
        if (setUpModel.getHeaderTextColor() != null && setUpModel.getHeaderTextColor().equalsIgnoreCase("light")) {
            tvTempUnit.setTextColor(ContextCompat.getColor(this, R.color.applicationLightTextColor));
            tvHeaderTemperature.setTextColor(ContextCompat.getColor(this, R.color.applicationLightTextColor));
            tvWeatherIcon.setTextColor(ContextCompat.getColor(this, R.color.applicationLightTextColor));
            tvWeatherIcon.setTextColor(ContextCompat.getColor(this, R.color.applicationLightTextColor));
            hamburgerIcon.setImageResource(R.drawable.hamburger_icon);
            ivHomeIcon.setColorFilter(getResources().getColor(R.color.applicationLightTextColor), PorterDuff.Mode.SRC_ATOP);
            ivBackImgTop.setColorFilter(getResources().getColor(R.color.applicationLightTextColor), PorterDuff.Mode.SRC_ATOP);

        } else {
            tvTempUnit.setTextColor(ContextCompat.getColor(this, R.color.applicationDarkTextColor));
            tvHeaderTemperature.setTextColor(ContextCompat.getColor(this, R.color.applicationDarkTextColor));
            tvWeatherIcon.setTextColor(ContextCompat.getColor(this, R.color.applicationDarkTextColor));
            hamburgerIcon.setImageResource(R.drawable.hamburger_icon_gray);
            ivHomeIcon.setColorFilter(getResources().getColor(R.color.applicationDarkTextColor), PorterDuff.Mode.SRC_ATOP);
            ivBackImgTop.setColorFilter(getResources().getColor(R.color.applicationDarkTextColor), PorterDuff.Mode.SRC_ATOP);
        }

        // Skipped on first launch because the opt-in dialog handlers save the topic list
        // themselves.
        if (!SharedPreferenceHelper.getSharedPreferenceBoolean(HomeActivity.this, "isApplicationFirstLaunch", true)) { // For Update Notification DB
            upDateNotificationList();
        }


        //set drawer header color
        try {
            // An unparsable or missing color falls back to the default resource.
            headerContainer.setBackgroundColor(Color.parseColor(setUpModel.getHeaderColor()));
        } catch (Exception e) {
            e.printStackTrace();
            headerContainer.setBackgroundColor(ContextCompat.getColor(this, R.color.headerBackGroundDefaultColor));
        }
        // set menu color
        try {
            nestedScrollView.setBackgroundColor(Color.parseColor(setUpModel.getMenuColor()));
        } catch (Exception e) {
            e.printStackTrace();
            nestedScrollView.setBackgroundColor(ContextCompat.getColor(this, R.color.menuBackgroundDefaultColor));
        }

        try {


            // The section is shown only when the list has entries, and nested scrolling is off so
            // the drawer's scroll view scrolls it.
            if (topicsModelList != null && topicsModelList.size() > 0) {

                tvTopicName.setText(setUpModel.getMenuLabelTopics());
                llTopicsSectionContainer.setVisibility(View.VISIBLE);
                topicRecyclerView.setNestedScrollingEnabled(false);
                RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
                topicRecyclerView.setLayoutManager(layoutManager);

                TopicListAdapter recyclerViewAdapterDraw = new TopicListAdapter(this, topicsModelList, true, this, setUpModel);
                topicRecyclerView.setAdapter(recyclerViewAdapterDraw);

            } else {
                llTopicsSectionContainer.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {


            if (moreLinksModelList != null && moreLinksModelList.size() > 0) {

                tvMoreName.setText(setUpModel.getMenuLabelMoreLinks());
                llMoreSectionContainer.setVisibility(View.VISIBLE);
                moreRecyclerView.setNestedScrollingEnabled(false);
                RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
                moreRecyclerView.setLayoutManager(layoutManager);

                TopicListAdapter recyclerViewMoreAdapter = new TopicListAdapter(this, moreLinksModelList, this, setUpModel);
                moreRecyclerView.setAdapter(recyclerViewMoreAdapter);
            } else {
                llMoreSectionContainer.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            e.printStackTrace();

        }

        try {

            // Only a login display value of "true" shows the login item; a null value throws and
            // lands in the hidden fallback.
            if (!setUpModel.getLoginDisplay().equalsIgnoreCase("null") && !setUpModel.getLoginDisplay().equals("") && setUpModel.getLoginDisplay().equalsIgnoreCase("true")) {
                llLoginMenu.setVisibility(View.VISIBLE);
            } else {
                llLoginMenu.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            llLoginMenu.setVisibility(View.GONE);
            e.printStackTrace();
        }

        try {
            tvInfoName.setText(setUpModel.getMenuLabelInfo());
            prepareInfoSectionData();
            // The info row is horizontal and shown only if at least one of the three info links is
            // complete.
            if (infoSectionList.size() > 0) {

                infoRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
                InfoSectionAdapter infoSectionAdapter = new InfoSectionAdapter(infoSectionList, this, this, setUpModel);
                infoRecyclerView.setAdapter(infoSectionAdapter);
                llInfoSectionContainer.setVisibility(View.VISIBLE);

            } else {
                llInfoSectionContainer.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Feedback is offered only when a feedback address is configured and is not the text
        // "null".
        if (setUpModel != null && !setUpModel.getSubmitFeedbackEmail().equalsIgnoreCase("") && !setUpModel.getSubmitFeedbackEmail().equalsIgnoreCase("null")) {
            llSendFeedbackMenu.setVisibility(View.VISIBLE);
        } else {
            llSendFeedbackMenu.setVisibility(View.GONE);
        }


        try {
            if (setUpModel != null && (!setUpModel.getMenuLabelColor().equalsIgnoreCase("null") && !setUpModel.getMenuLabelColor().equalsIgnoreCase(""))) {


                tvTopicName.setTextColor(Color.parseColor(setUpModel.getMenuLabelColor()));
                tvMoreName.setTextColor(Color.parseColor(setUpModel.getMenuLabelColor()));
                tvInfoName.setTextColor(Color.parseColor(setUpModel.getMenuLabelColor()));

            } else {
                tvTopicName.setTextColor(ContextCompat.getColor(this, R.color.sectionNameText));
                tvMoreName.setTextColor(ContextCompat.getColor(this, R.color.sectionNameText));
                tvInfoName.setTextColor(ContextCompat.getColor(this, R.color.sectionNameText));
            }

        } catch (Exception e) {
            e.printStackTrace();

            tvTopicName.setTextColor(ContextCompat.getColor(this, R.color.sectionNameText));
            tvMoreName.setTextColor(ContextCompat.getColor(this, R.color.sectionNameText));
            tvInfoName.setTextColor(ContextCompat.getColor(this, R.color.sectionNameText));


        }
    }

    private void prepareInfoSectionData() {

        infoSectionList = new ArrayList<>();

        if (setUpModel != null && !setUpModel.getAboutText().trim().equalsIgnoreCase("") && !setUpModel.getAboutText().trim().equalsIgnoreCase("null") && !setUpModel.getAboutUrl().trim().equalsIgnoreCase("") && !setUpModel.getAboutUrl().trim().equalsIgnoreCase("null")) {
            infoSectionList.add(new InfoSectionModel(setUpModel.getAboutText(), setUpModel.getAboutUrl()));
        }

        if (setUpModel != null && !setUpModel.getPrivacyText().trim().equalsIgnoreCase("") && !setUpModel.getPrivacyText().trim().equalsIgnoreCase("null") && !setUpModel.getPrivacyUrl().trim().equalsIgnoreCase("") && !setUpModel.getPrivacyUrl().trim().equalsIgnoreCase("null")) {
            infoSectionList.add(new InfoSectionModel(setUpModel.getPrivacyText(), setUpModel.getPrivacyUrl()));
        }

        if (setUpModel != null && !setUpModel.getTermText().trim().equalsIgnoreCase("") && !setUpModel.getTermText().trim().equalsIgnoreCase("null") && !setUpModel.getTermsUrl().trim().equalsIgnoreCase("") && !setUpModel.getTermsUrl().trim().equalsIgnoreCase("null")) {
            infoSectionList.add(new InfoSectionModel(setUpModel.getTermText(), setUpModel.getTermsUrl()));
        }

    }

    /**
     * Every click first resets the home page's continue position and drops the static live-stream
     * player.
     */
    @Override
    public void onClick(View v) {

        // The current fragment is captured before any navigation, so the "already showing" checks
        // below compare against the screen the user was on.
        Fragment fragment = fragmentManager.findFragmentById(R.id.home_fragment_container);
        HomePageFragment.continueBlockPosition = 0;

        // To destroy video finished
        if (LiveStreamVideoActivity.mVideoPlayer != null) {
            LiveStreamVideoActivity.mVideoPlayer = null;
        }


        switch (v.getId()) {
            //Left menu items
            case R.id.ll_latest:
            // Header logo and Home both rebuild the home feed from scratch after clearing the back
            // stack. The alert video plays again only if the stored live-video preference says one
            // is available.
            case R.id.ivHeaderLogo:
                utilityClass.getAdvertiseId(this);
                fragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                Constants.pageType = 0;
                favoritePageFragment=null;

                assestFeedList=new ArrayList<>();
                SharedPreferences shared = getSharedPreferences("isLiveVideoAvailable", 0);
                boolean isLiveVideo = shared.getBoolean("LiveVideoAvailable", false);
                if(isLiveVideo){
                    alertVideoEnabled=true;
                }else{
                    alertVideoEnabled=false;
                }
                homePageFragment = HomePageFragment.newInstance(assestFeedList, setUpModel, newBreakingNewsModel, weatherDataModels, newPinedContentModel, this, alertBannerModel,alertVideoEnabled);
                loadFragment(homePageFragment);
                try {
                    googleAnalyticsMethods.googleAnalyticScreenTrack("Home");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case R.id.ll_notification:
                // A tap while notification settings are already showing just closes the drawer
                // instead of stacking another copy.
                flLiveBannerContainer.setVisibility(View.GONE);
                Constants.pageType = 3;
                if (fragment instanceof NotificationSettingFragment) {
                    if (isDrawerOpen) {
                        openCloseDrawer();
                    }
                } else {

                    loadFragment(NotificationSettingFragment.newInstance(setUpModel, notificationAssestModel, notificationTopicList,"HomePage"));
                }

                break;

            // Recreates the home page without the alert video
            case R.id.ivHomeIcon:
                // Same rebuild as the Home item, but the alert video is off and the advertising id
                // is not requested.
                fragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                Constants.pageType = 0;
                favoritePageFragment=null;
                assestFeedList=new ArrayList<>();
                alertVideoEnabled=false;
                homePageFragment = HomePageFragment.newInstance(assestFeedList, setUpModel, newBreakingNewsModel, weatherDataModels, newPinedContentModel, this, alertBannerModel,false);
                loadFragment(homePageFragment);
                try {
                    googleAnalyticsMethods.googleAnalyticScreenTrack("Home");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.ll_favorites:
                flLiveBannerContainer.setVisibility(View.GONE);
                // pageType 1 is set only when the favorites page is actually loaded.
                if (fragment instanceof FavoritePageFragment) {
                    if (isDrawerOpen) {
                        openCloseDrawer();
                    }
                } else {
                    Constants.pageType = 1;
                    favoritePageFragment = FavoritePageFragment.newInstance(setUpModel, userId);
                    loadFragment(favoritePageFragment);
                }
                break;

            case R.id.ll_settings:
                // stopMedia is also called inside loadFragment; calling it here first stops
                // playback before the settings page is built.
                flLiveBannerContainer.setVisibility(View.GONE);
                Constants.pageType = 7;
                if (fragment instanceof SettingPageFragment) {
                    if (isDrawerOpen) {
                        openCloseDrawer();
                    }
                } else {
                    stopMedia();
                    loadFragment(SettingPageFragment.newInstance(setUpModel, notificationAssestModel, weatherDataModels, notificationTopicList, this));
                }
                break;

            case R.id.rlSearch:
                // The query is read before the field is cleared, so the new page gets the typed
                // text.
                flLiveBannerContainer.setVisibility(View.GONE);
                loadFragment(SearchResultPage.newInstance(editTextSearch.getText().toString(), setUpModel));
                editTextSearch.setText("");
                break;

            case R.id.iv_hamburgur_icon:
                // Sign-in state is re-read each time the drawer opens, so the last item's label
                // and logoutUser follow the current preferences.
                emailId = preferences.getString("emai_id", "");
                userId = preferences.getString("signup_id", "");

                if (userId.equalsIgnoreCase("")) {
                    tvLogout.setText(getString(R.string.login));
                    logoutUser = true;
                } else {
                    tvLogout.setText(getString(R.string.logout));
                    logoutUser = false;
                }
                openCloseDrawer();
                break;


            case R.id.ll_logout:
                flLiveBannerContainer.setVisibility(View.GONE);
                if (isDrawerOpen) {
                    openCloseDrawer();
                }
                // When not signed in, the item opens the login page inside ArticleDetailPage with
                // request code 5333 and the static flags set first.
                if (logoutUser) {
                    isFromLoginSignupPage = true;
                    isMenuLogin = true;
                    isSingleAssets = true;
                    moreOrTopicClick = true;
                    String urlName="https://www.localnews.example/tncms/auth/federated/?source=zallerio&return="+getApplication().getPackageName()+"://login";
                    NewAssetModel assestModel= new NewAssetModel();
                    assestModel.setUrl(urlName);
                    Intent articleDetailPage = new Intent(this, ArticleDetailPage.class);
                    articleDetailPage.putExtra("assestModel", assestModel);
                    articleDetailPage.putExtra("setUpModel", setUpModel);
                    articleDetailPage.putExtra("search_location", "S");
                    startActivityForResult(articleDetailPage, 5333);
                    try {
                        utilityClass.sendSectionOrTopicAnalytics(googleAnalyticsMethods, getString(R.string.login));
                        googleAnalyticsMethods.googleAnalyticsEvents("user_action", "wall", "Login Display");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // Logout runs only with a stored email; the presenter reports back through
                    // onSuccessResponse or onFailedResponse.
                    if (!emailId.equalsIgnoreCase("")) {
                        if (emailId != null) {
                            logoutPresenter.logoutData(emailId);
                        }
                    }
                    try {
                        utilityClass.sendSectionOrTopicAnalytics(googleAnalyticsMethods, getString(R.string.logout));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;

            case R.id.ll_send_feedback:
                flLiveBannerContainer.setVisibility(View.GONE);
                if (isDrawerOpen) {
                    openCloseDrawer();
                }
                // Opens a mail chooser addressed to the configured feedback email, with the
                // chooser titled by that address.
                String to = setUpModel.getSubmitFeedbackEmail();
                Intent email = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", to, null));
                email.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.appName) + getString(R.string.subjectAppFeedbackSufix));
                startActivity(Intent.createChooser(email, to));

                try {
                    utilityClass.sendSectionOrTopicAnalytics(googleAnalyticsMethods, getString(R.string.send_feedback));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.main_header_container:
                if (isDrawerOpen) {
                    openCloseDrawer();
                }
                break;
            case R.id.header_weather_container:

                if (isDrawerOpen) {
                    openCloseDrawer();
                }
                Constants.pageType = 6;

                googleAnalyticsMethods.googleAnalyticsEvents("weather", "weather_icon", "");
                moreOrTopicClick = true;
                NewAssetModel assestModel = new NewAssetModel();
                assestModel.setTitle("");
                assestModel.setType("");
                assestModel.setUrl(weatherPageUrl);
                Intent articleDetailPage = new Intent(this, ArticleDetailPage.class);
                articleDetailPage.putExtra("assestModel", assestModel);
                articleDetailPage.putExtra("setUpModel", setUpModel);
                startActivityForResult(articleDetailPage, 53333);
                break;

            //Back icon
            case R.id.ivBackImgTop:
                // Back behaviour depends on isFromActivity; otherwise the icon toggles the drawer.
                if (isFromActivity) {
                    onBackPressed();
                } else {
                    openCloseDrawer();
                }
                break;
        }

    }

    public void setIconVisible() {
        // Restores the home header state: logo shown, back and home icons hidden.
        ivHeaderLogo.setVisibility(View.VISIBLE);
        ivBackImgTop.setVisibility(View.GONE);
        ivHomeIcon.setVisibility(View.GONE);
    }

    public void loadFragment(Fragment fragment) {

        loadedFragment = fragment;

        if (isDrawerOpen) {
            openCloseDrawer();
        }

        Fragment oldFragment = fragmentManager.findFragmentById(R.id.home_fragment_container);

        // The instanceof checks are false for null, so only a real settings or notification
        // settings page becomes previousFragment.
        if ((oldFragment != null && oldFragment instanceof NotificationSettingFragment) || oldFragment instanceof SettingPageFragment) {
            previousFragment = oldFragment;
        }

        final FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        stopMedia();

        if (fragment != null) {
            new Handler().postDelayed(() -> {
                // Secondary pages slide in and hide the weather alert container; the home and
                // topic feeds skip this.
                if (fragment instanceof NotificationSettingFragment || fragment instanceof SettingPageFragment || fragment instanceof SearchResultPage || fragment instanceof FavoritePageFragment || (fragment instanceof ArticleDetailFragment && !ArticleDetailFragment.isArticlePage)) {
                    fragmentTransaction.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_left);
                    if (oldFragment != null) {
                        fragmentManager.beginTransaction().setCustomAnimations(0, R.anim.trans_right_out).remove(fragment).commitAllowingStateLoss();
                    }
                    mainWeatherContainer.setVisibility(View.GONE);
                }

                // Popping the back stack after state is saved would throw, so it is skipped then,
                // and the commit allows state loss for the same reason.
                if (!fragmentManager.isStateSaved()) {
                    fragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                }
                fragmentTransaction.replace(R.id.home_fragment_container, fragment);
                fragmentTransaction.commitAllowingStateLoss();

            }, 350);
        }

    }

    /**
     * In landscape, back only tells the home fragment that its videos completed and never leaves
     * the screen. In portrait, back first closes the drawer, then returns from a secondary page,
     * and only then exits.
     */
    @Override
    public void onBackPressed() {

        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (homePageFragment != null) {
                homePageFragment.onCompletedVideos(true);
            }
            return;
        }
        if (isDrawerOpen) {
            openCloseDrawer();
        } else if (loadedFragment instanceof SettingPageFragment || loadedFragment instanceof NotificationSettingFragment || loadedFragment instanceof FavoritePageFragment || (loadedFragment instanceof ArticleDetailFragment && !ArticleDetailFragment.isArticlePage) || loadedFragment instanceof SearchResultPage) { //Setting and notification going back to home page
            fragmentManager.beginTransaction().setCustomAnimations(0, R.anim.trans_right_out).remove(loadedFragment).commit();
            // previousFragment is matched by class simple name, so only a SettingPageFragment is
            // restored; a remembered notification settings page falls through to home.
            if (previousFragment != null && previousFragment.getClass().getSimpleName().equalsIgnoreCase("SettingPageFragment")) {
                loadedFragment = previousFragment;
                if (loadedFragment != null) {
                    fragmentManager.beginTransaction().setCustomAnimations(R.anim.trans_right_in, 0).replace(R.id.home_fragment_container, previousFragment).commit();
                    previousFragment = null;
                }
            } else if (homePageFragment != null) {
                loadedFragment = homePageFragment;
                fragmentManager.beginTransaction().setCustomAnimations(R.anim.trans_right_in, 0).replace(R.id.home_fragment_container, homePageFragment).commit();
                setIconVisible();
                try {
                    // The alert slider reappears only if the last alert response held entries.
                    if (list != null && list.size() > 0) {
                        mainWeatherContainer.setVisibility(View.VISIBLE);
                    } else {
                        mainWeatherContainer.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            // On exit the static navigation flags are cleared so a later launch does not inherit
            // them, and the screen receiver from onCreate is unregistered.
            isFromLoginSignupPage = false;
            isSingleAssets = false;
            isExternalUrl = false;
            moreOrTopicClick = false;
            unregisterReceiver(networkStateReceiver);
            HomePageFragment.continueBlockPosition = 0; // stop auto start next video item
            finish();
            super.onBackPressed();
        }
    }


    /**
     * Unregisters the push receiver registered in onResume and pauses audio. isAppFromBG makes the
     * next onResume log a foreground event.
     */
    @Override
    protected void onPause() {
        super.onPause();
        isAppFromBG = true;
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver);

        // pause any playing audio
        if (homePageFragment != null) {
            homePageFragment.pauseMp3(0);
        }
    }

    /**
     * Pauses audio again in case it resumed between pause and stop.
     */
    @Override
    protected void onStop() {
        super.onStop();
        try {
            if (homePageFragment != null) {
                homePageFragment.pauseMp3(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the background flag so a new instance does not log a foreground event on its first
     * resume.
     */
    @Override
    protected void onDestroy() {
        isAppFromBG = false;
        super.onDestroy();
    }

    /**
     * Toggles the drawer. Closing hides the shadow at once and disables the content overlay after
     * the 350 ms slide. Opening hides any on-screen video controls, enables the overlay at once,
     * and shows the shadow after 350 ms.
     */
    public void openCloseDrawer() {

        if (isDrawerOpen) {
            //close menu drawer
            tvRightShadow.setVisibility(View.GONE);
            drawerLayout.setVisibility(View.GONE);
            drawerLayout.startAnimation(animLeft);
            isDrawerOpen = false;
            new Handler().postDelayed(() -> {
                frameLayout.setChildEnable(false);
            }, 350);
        } else {
            //open menu drawer
            if (VideoFragment.mVideoPlayer != null){
                VideoFragment.mVideoPlayer.hideMediaController();
            }
            drawerLayout.setVisibility(View.VISIBLE);
            drawerLayout.startAnimation(animRight);
            isDrawerOpen = true;
            frameLayout.setChildEnable(true);
            new Handler().postDelayed(() -> tvRightShadow.setVisibility(View.VISIBLE), 350);
        }
    }

    /**
     * Handles taps on a topic or more-link row. Rows whose webKitView is "true" with display
     * "index" or "asset" open ArticleDetailPage. An "external" more link opens it flagged as
     * external. Other more links go to a custom tab, and other topics load a topic feed in place
     * of the home page.
     */
    @Override
    public void moreOrTopicListClicked(int position, boolean isTopicList) {

        if (isDrawerOpen) {
            openCloseDrawer();
        }
        isSingleAssets = false;
        isExternalUrl = false;
        // Marks video as not live and stops auto-advance before leaving the current page.
        utilityClass.videoLiveOrNot(this,false);
        HomePageFragment.continueBlockPosition = 0; // stop auto start next video item
        if (!isTopicList) {

            Constants.pageType = 5;
            // Only "true" combined with "index" or "asset" reaches here; "index" also sets
            // isSingleAssets.
            if (moreLinksModelList.get(position).getWebKitView().equalsIgnoreCase("true") && (moreLinksModelList.get(position).getWebKitViewDisplay().equalsIgnoreCase("index") || moreLinksModelList.get(position).getWebKitViewDisplay().equalsIgnoreCase("asset"))){
                if (moreLinksModelList.get(position).getWebKitViewDisplay().equalsIgnoreCase("index")){
                    moreOrTopicClick = true;
                    isSingleAssets = true;
                    NewAssetModel assestModel = new NewAssetModel();
                    assestModel.setTitle(moreLinksModelList.get(position).getTitle());
                    assestModel.setUrl(moreLinksModelList.get(position).getFeedUrl());
                    Intent articleDetailPage = new Intent(this, ArticleDetailPage.class);
                    articleDetailPage.putExtra("assestModel", assestModel);
                    articleDetailPage.putExtra("setUpModel", setUpModel);
                    startActivityForResult(articleDetailPage, 53333);
                } else if (moreLinksModelList.get(position).getWebKitViewDisplay().equalsIgnoreCase("asset")) {
                    // For "asset", any page other than the home feed is first backed out of, so
                    // returning from the detail page lands on home.
                    final Fragment fragment = fragmentManager.findFragmentById(R.id.home_fragment_container);
                    if (fragment != null) {
                        if (!(fragment instanceof HomePageFragment)) {
                            onBackPressed(); // if fragment in favorite or in setting page
                        }
                    }
                    moreOrTopicClick = true;
                    NewAssetModel assestModel = new NewAssetModel();
                    assestModel.setTitle(moreLinksModelList.get(position).getTitle());
                    assestModel.setUrl(moreLinksModelList.get(position).getFeedUrl());
                    Intent articleDetailPage = new Intent(this, ArticleDetailPage.class);
                    articleDetailPage.putExtra("assestModel", assestModel);
                    articleDetailPage.putExtra("setUpModel", setUpModel);
                    startActivityForResult(articleDetailPage, 53333);
                }
            } else if (moreLinksModelList.get(position).getWebKitViewDisplay().equalsIgnoreCase("external")) {
                isSingleAssets = true;
                isExternalUrl = true;
                moreOrTopicClick = true;
                NewAssetModel assestModel = new NewAssetModel();
                assestModel.setTitle(moreLinksModelList.get(position).getTitle());
                assestModel.setUrl(moreLinksModelList.get(position).getFeedUrl());
                Intent articleDetailPage = new Intent(this, ArticleDetailPage.class);
                articleDetailPage.putExtra("assestModel", assestModel);
                articleDetailPage.putExtra("setUpModel", setUpModel);
                startActivityForResult(articleDetailPage, 53333);
            }
            else {
                try {
                    utilityClass.openCustomTab(moreLinksModelList.get(position).getFeedUrl(), this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (isDrawerOpen) {
                openCloseDrawer();
            }
            try {
                utilityClass.senFirebaseAnalytics(moreLinksModelList.get(position).getTitle());
                utilityClass.sendSectionOrTopicAnalytics(googleAnalyticsMethods, moreLinksModelList.get(position).getTitle());
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            // Topics clear the back stack and hide the header weather before navigating.
            fragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            Constants.pageType = 4;

            llHeaderWeatherContainer.setVisibility(View.GONE);

            if (topicsModelList.get(position).getWebKitView().equalsIgnoreCase("true") && (topicsModelList.get(position).getWebKitViewDisplay().equalsIgnoreCase("index") || topicsModelList.get(position).getWebKitViewDisplay().equalsIgnoreCase("asset"))){
                if (topicsModelList.get(position).getWebKitViewDisplay().equalsIgnoreCase("index")){
                    moreOrTopicClick = true;
                    isSingleAssets = true;
                    NewAssetModel assestModel = new NewAssetModel();
                    assestModel.setTitle(topicsModelList.get(position).getTitle());
                    assestModel.setUrl(topicsModelList.get(position).getFeedUrl());
                    Intent articleDetailPage = new Intent(this, ArticleDetailPage.class);
                    articleDetailPage.putExtra("assestModel", assestModel);
                    articleDetailPage.putExtra("setUpModel", setUpModel);
                    startActivityForResult(articleDetailPage, 53333);
                } else if (topicsModelList.get(position).getWebKitViewDisplay().equalsIgnoreCase("asset")) {
                    final Fragment fragment = fragmentManager.findFragmentById(R.id.home_fragment_container);
                    if (fragment != null) {
                        if (!(fragment instanceof HomePageFragment)) {
                            onBackPressed(); // if fragment in favorite or in setting page
                        }
                    }
                    moreOrTopicClick = true;
                    NewAssetModel assestModel = new NewAssetModel();
                    assestModel.setTitle(topicsModelList.get(position).getTitle());
                    assestModel.setUrl(topicsModelList.get(position).getFeedUrl());
                    Intent articleDetailPage = new Intent(this, ArticleDetailPage.class);
                    articleDetailPage.putExtra("assestModel", assestModel);
                    articleDetailPage.putExtra("setUpModel", setUpModel);
                    startActivityForResult(articleDetailPage, 53333);
                }
            } else {
                // Topics have no "external" case, so any other display loads the topic feed with
                // the alert video off; the new fragment replaces homePageFragment.
                flLiveBannerContainer.setVisibility(View.GONE);
                alertVideoEnabled=false;
                homePageFragment = HomePageFragment.newInstance(topicsModelList.get(position), setUpModel, this,alertVideoEnabled);
                loadFragment(homePageFragment);
            }
            try {
                utilityClass.sendSectionOrTopicAnalytics(googleAnalyticsMethods, topicsModelList.get(position).getTitle());
                utilityClass.senFirebaseAnalytics(topicsModelList.get(position).getTitle());
                // Saved for the "Topic:" screen name sent when another activity returns while
                // pageType is 4.
                topicName = topicsModelList.get(position).getTitle();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * Opens the chosen info link as an in-app page through loadFragment; the position must index
     * infoSectionList as built by prepareInfoSectionData.
     */
    @Override
    public void infoSectionClicked(int position) {
        //Load Browser for information assest
        Constants.pageType = 6;
        loadFragment(ArticleDetailFragment.newInstance(infoSectionList.get(position).getSectionUrl(), true, setUpModel));
        flLiveBannerContainer.setVisibility(View.GONE);

        try {
            utilityClass.sendSectionOrTopicAnalytics(googleAnalyticsMethods, infoSectionList.get(position).getSectionName());
        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    /**
     * Does nothing offline or before a home fragment exists; otherwise the current feed URL is
     * reloaded.
     */
    public void fetchDataFromServer() { // reload the current home page feed

        if (utilityClass.checkInternetConnection()) {
            if (homePageFragment != null) {
                homePageFragment.requestVolley.getDataFromServer(homePageFragment.feedUrl, homePageFragment.feedUrl, true);
            }
        }


    }

    /**
     * Dialog buttons click callback handler
     */
    @Override
    public void dialogLeftButtonPressed(Dialog dialog, int statusType) {

        // Left button, dismissed first in every case. For the opt-in dialog it is "yes", for a
        // received push it opens the article, and for permission prompts it opens the matching
        // system settings screen.
        dialog.dismiss();
        if (statusType == NOTIFICATION_DIALOG_ON_OFF) {
            // Accepting marks first launch done and allows notifications. Every topic gets a
            // preference set to true, but only topics flagged default subscribe; the others are
            // saved unsubscribed.
            SharedPreferenceHelper.setSharedPreferenceBoolean(HomeActivity.this, "isApplicationFirstLaunch", false);
            SharedPreferenceHelper.setSharedPreferenceBoolean(HomeActivity.this, "allowNotification", true);


            for (int j = 0; j < notificationTopicList.size(); j++) {
                SharedPreferenceHelper.setSharedPreferenceBoolean(this, notificationTopicList.get(j).getTopic(), true);
                try {
                    if (notificationTopicList.get(j).getIsDefault().equalsIgnoreCase("true")) {
                        FirebaseMessaging.getInstance().subscribeToTopic(notificationTopicList.get(j).getTopic());
                        notificationTopicList.get(j).setIsSubscribe(true);

                        googleAnalyticsMethods.sendAnalyticsOfPushNotification("tn_notification_opt_in", "at_launch", notificationTopicList.get(j).getLabel());// PushNotification Subscribe Analytices.
                    } else {
                        notificationTopicList.get(j).setIsSubscribe(false);
                        FirebaseMessaging.getInstance().unsubscribeFromTopic(notificationTopicList.get(j).getTopic());
                    }

                    dataBaseHandler.saveNewTopicNotification(notificationTopicList.get(j));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Called inside the loop, so the home page refreshes once per topic.
                homePageFragment.onRefresh();
            }

        } else if (statusType == NOTIFICATION_RECEIVE_DIALOG) {

            // Uses the parcel stored by the push receiver; a uuid longer than one character opens
            // in-app with request code 533, otherwise the URL goes to a custom tab.
            if (notificationAssestModel.getUuid() != null && notificationAssestModel.getUuid().length() > 1) {
                moreOrTopicClick = true;
                Intent goToAssetDetailIntent = new Intent(this, ArticleDetailPage.class);
                goToAssetDetailIntent.putExtra("assestModel", notificationAssestModel);
                goToAssetDetailIntent.putExtra("setUpModel", setUpModel);
                startActivityForResult(goToAssetDetailIntent, 533);
            } else {
                utilityClass.openCustomTab(notificationAssestModel.getUrl(), this);
            }
            googleAnalyticsMethods.sendAnalyticsOfPushNotification("tn_notification", "open", notificationAssestModel.getTitle()); //for push notification open

        } else if (statusType == PERMISSION_REQUEST) {

            Intent intent = null;
            // The write-settings screen exists only on API 23 and above; below that nothing is
            // started.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
            }
            if (intent != null) {
                intent.setData(Uri.parse("package:" + getPackageName()));
                startActivityForResult(intent, PERMISSION_REQUEST);
            }

        } else if (statusType == NOTIFICATION_DISABLE_FROM_SETTING) {
            // Opens this app's system details screen so notifications can be enabled.
            Intent i = new Intent();
            i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            i.setData(Uri.fromParts("package", getPackageName(), null));
            startActivityForResult(i, 1);
        } else if (statusType == NOTIFICATION_TOPIC_DISABLE) {
            Intent i = new Intent();
            i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            i.setData(Uri.fromParts("package", getPackageName(), null));
            startActivityForResult(i, 9);
        } else if (statusType == NOTIFICATION_TOPIC_UNSUBSCRIBE) { // when user click on subscribe  btn
            // Subscribe button of the topic dialog: turns every stored topic on.
            subscribedAllNotificationTopic();
        }


    }

    /**
     * Single-button dialogs need no handling here.
     */
    @Override
    public void dialogOKButtonPressed(Dialog dialog, int statusType) {
    }

    @Override
    public void dialogRightButtonPressed(Dialog dialog, int statusType) {

        dialog.dismiss();
        if (statusType == NOTIFICATION_DIALOG_ON_OFF) {
            SharedPreferenceHelper.setSharedPreferenceBoolean(HomeActivity.this, "isApplicationFirstLaunch", false);
            SharedPreferenceHelper.setSharedPreferenceBoolean(HomeActivity.this, "allowNotification", false); // set allow notification turn off

            for (int i = 0; i < notificationTopicList.size(); i++) {
                SharedPreferenceHelper.setSharedPreferenceBoolean(HomeActivity.this, notificationTopicList.get(i).getTopic(), true);
                try {
                    notificationTopicList.get(i).setIsSubscribe(false);
                    dataBaseHandler.saveNewTopicNotification(notificationTopicList.get(i));
                    FirebaseMessaging.getInstance().unsubscribeFromTopic(notificationTopicList.get(i).getTopic());
                    googleAnalyticsMethods.sendAnalyticsOfPushNotification("tn_notification_opt_out", "at_launch", notificationTopicList.get(i).getLabel());
                    Log.i("NotificationStatus", "UnSubsCribeTopic: " + notificationTopicList.get(i).getTopic());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (statusType == PERMISSION_REQUEST) { // rotation permission dialog cancelled, play video anyway
            playVideoAfterSettingPermission();
        } else if (statusType == NOTIFICATION_RECEIVE_DIALOG) {
            googleAnalyticsMethods.sendAnalyticsOfPushNotification("tn_notification", "dismiss", notificationAssestModel.getTitle()); //for push notification close
        }
    }

    private void subscribedAllNotificationTopic() {
        // Reloads topics from the database, replacing notificationTopicList. Each one not yet
        // subscribed is switched on in the database, in messaging and in preferences, and a
        // failure on one topic does not stop the rest.
        notificationTopicList = dataBaseHandler.getNotificationList();
        try {
            for (int i = 0; i < notificationTopicList.size(); i++) {
                try {
                    if (!notificationTopicList.get(i).isSubscribe()) {
                        notificationTopicList.get(i).setIsSubscribe(true);
                        dataBaseHandler.updateNotificationStatus(notificationTopicList.get(i));
                        FirebaseMessaging.getInstance().subscribeToTopic(notificationTopicList.get(i).getTopic());
                        SharedPreferenceHelper.setSharedPreferenceBoolean(this, notificationTopicList.get(i).getTopic(), true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onFailed(String data) {
    }

    /**
     * Hides the keyboard when the user touches outside the focused edit text
     *
     * @param ev :This event signal the motion event
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On each press outside the focused text field, the field loses focus and the keyboard
        // closes. If settings is showing, its manual field is refilled with the cursor at the end.
        // The event is passed on in every case.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View view = getCurrentFocus();
            try {
                if (view instanceof EditText) {
                    Rect outRect = new Rect();
                    view.getGlobalVisibleRect(outRect);

                    if (!outRect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                        view.clearFocus();
                        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        if (imm != null) {
                            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                        }

                        if (loadedFragment != null && loadedFragment instanceof SettingPageFragment) {
                            SettingPageFragment settingFrag = (SettingPageFragment) loadedFragment;
                            if (settingFrag.editTextManually != null) {
                                settingFrag.setTextInEditBox();
                                settingFrag.editTextManually.setSelection(settingFrag.editTextManually.getText().toString().length());
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return super.dispatchTouchEvent(ev);
    }


    // show dialog if application first launch and notification on / off dialog
    private void showNotificationOnOffDialog() {

        // Shows the opt-in dialog only until the first-launch flag is cleared; yes is the left
        // button and no the right.
        if (SharedPreferenceHelper.getSharedPreferenceBoolean(this, "isApplicationFirstLaunch", true)) {
            utilityClass.showDialogWithTwoButton(HomeActivity.this, getString(R.string.yes), getString(R.string.no), getString(R.string.notificationMessage), NOTIFICATION_DIALOG_ON_OFF); // NOTIFICATION DIALOG
        }

    }

    /**
     * Syncs stored topics with the current topic list. Stored topics no longer listed are deleted
     * and unsubscribed. Listed topics for which getNotificationTopicStatus returns false are saved
     * unsubscribed. For the rest, the stored status decides subscription.
     */
    public void upDateNotificationList() {

        try {
            ArrayList<NotificationTopicModel> topicNotificationList = dataBaseHandler.getNotificationList();
            topicDB = new HashMap<Integer, String>();

            for (int j = 0; j < notificationTopicList.size(); j++) { // Get topic json list
                topicDB.put(j, notificationTopicList.get(j).getTopic());
            }

            // containsValue on topicDB is a linear scan, which is fine for short topic lists.
            for (int j = 0; j < topicNotificationList.size(); j++) {
                if (!topicDB.containsValue(topicNotificationList.get(j).getTopic())) {
                    dataBaseHandler.deleteNotification(topicNotificationList.get(j).getTopic());
                    FirebaseMessaging.getInstance().unsubscribeFromTopic(topicNotificationList.get(j).getTopic());
                }
            }
            for (int j = 0; j < notificationTopicList.size(); j++) {

                if (!dataBaseHandler.getNotificationTopicStatus(notificationTopicList.get(j).getTopic())) {

                    notificationTopicList.get(j).setIsSubscribe(false);
                    FirebaseMessaging.getInstance().unsubscribeFromTopic(notificationTopicList.get(j).getTopic());
                    dataBaseHandler.saveNewTopicNotification(notificationTopicList.get(j));
                } else {

                    // When notifications are not allowed, return ends the whole method, so topics
                    // later in the list are not processed at all.
                    if (!SharedPreferenceHelper.getSharedPreferenceBoolean(HomeActivity.this, "allowNotification", false)) {
                        return;
                    }
                    try {
                        if (dataBaseHandler.getNotificationStatus(notificationTopicList.get(j).getTopic())) {
                            notificationTopicList.get(j).setIsSubscribe(true);
                            FirebaseMessaging.getInstance().subscribeToTopic(notificationTopicList.get(j).getTopic());
                            dataBaseHandler.updateNotificationStatus(notificationTopicList.get(j));
                        } else {
                            notificationTopicList.get(j).setIsSubscribe(false);
                            FirebaseMessaging.getInstance().unsubscribeFromTopic(notificationTopicList.get(j).getTopic());
                            dataBaseHandler.updateNotificationStatus(notificationTopicList.get(j));
                        }
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setDrawerWidth() {
        // The drawer is half the real screen width on tablets and 3.1/4 of it on phones; for
        // example, a 1080 px phone gives 837 px.
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();

        try {
            // getRealSize is tried first; NoSuchMethodError falls back to getSize.
            display.getRealSize(size);
        } catch (NoSuchMethodError err) {
            display.getSize(size);
        }
        int width = size.x;

        RelativeLayout.LayoutParams lp;
        if (getResources().getBoolean(R.bool.isTablet)) {
            lp = new RelativeLayout.LayoutParams(width / 2, RelativeLayout.LayoutParams.MATCH_PARENT);
        } else {
            lp = new RelativeLayout.LayoutParams((int) (width * 3.1 / 4), RelativeLayout.LayoutParams.MATCH_PARENT); // set Navigation Drawer width
        }

        lp.addRule(RelativeLayout.BELOW);
        nestedScrollView.setLayoutParams(lp);

        lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // The shadow view fills everything right of the drawer and is used as the area that dims
        // the content.
        lp.addRule(RelativeLayout.RIGHT_OF, R.id.drawer_nested_scroll_view);
        tvRightShadow.setLayoutParams(lp);

    }


    /**
     * Asks once for write-settings access on API 23 and above. It returns true only when the
     * dialog was shown now; the "isDialogDisplay" flag is cleared so the dialog never appears
     * again.
     */
    public boolean isRotationPermissionDialogShow() {
        boolean isDialogShow = false;

        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            if (!Settings.System.canWrite(this) && SharedPreferenceHelper.getSharedPreferenceBoolean(this, "isDialogDisplay", true)) {
                utilityClass.showDialogWithTwoButton(this, getString(R.string.ok), getString(R.string.cancel), getString(R.string.rotation_permission_msg), PERMISSION_REQUEST); // Rotation dialog when Android 6.0 or above
                isDialogShow = true;
                SharedPreferenceHelper.setSharedPreferenceBoolean(this, "isDialogDisplay", false);
            }
        }
        return isDialogShow;

    }

    /**
     * Invokes the stored article-page callback with true then false, whatever the grant results,
     * before the default handling.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        ArticleDetailFragment.callbackHolder.invoke(ArticleDetailFragment.originHolder, true, false);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    /**
     * Dispatches results by request code. Screen analytics for pageType 0 and 4 run for every
     * result; request 420 returns early after resuming video, so later branches are skipped.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // location permission check
        if (requestCode == 425) {

            // With neither location permission held, both are requested with code 430; otherwise
            // the article-page callback is invoked directly.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 430);
            } else {
                ArticleDetailFragment.callbackHolder.invoke(ArticleDetailFragment.originHolder, true, false);
            }
        }
        //Current Weather Refresh after setting a new zipcode from settings page
        if (requestCode == 500 && data.getStringExtra("weather_refresh").equalsIgnoreCase("current_weather_refresh")) {
            // Request 500 reads a "weather_refresh" extra from the returned data and refetches
            // weather for the stored zip code.
            String zipCode = SharedPreferenceHelper.getSharedPreferenceString(this, "zipCode", "");
            weatherPresenter.getCurrentWeatherData(zipCode);
        }

        if (Constants.pageType == 0) {
            try {
                googleAnalyticsMethods.googleAnalyticScreenTrack("Home");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (Constants.pageType == 4) {
            try {
                googleAnalyticsMethods.googleAnalyticScreenTrack("Topic:" + topicName);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // for continuing from watch later list
        if (requestCode == 420) {

            // Resumes the watch-later position from the "key_refresh" extra.
            try {
                if (homePageFragment != null) {
                    homePageFragment.OnContinueVideoFinished(data.getExtras().getInt("key_refresh"));
                }
                return;
            } catch (Exception exception) {
                try {
                    exception.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        //Search page weather temp set
        if (requestCode == 5571) {
            // Returning from search refreshes the header weather and rebuilds the home page when
            // "isSearchClick" is "true".
            try {
                setWeatherRightSide();
                if (data.getStringExtra("isSearchClick").equalsIgnoreCase("true")) {
                    refreshPage();
                }

            } catch (Exception exception) {
                try {
                    exception.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }

        try {
            // Setting option permission call back.
            if (requestCode == PERMISSION_REQUEST) {
                playVideoAfterSettingPermission();
            } else if (requestCode == NOTIFICATION_DISABLE_FROM_SETTING) {

                if (utilityClass.isNotificationEnabled()) {
                    // when notification enabled then turn on all topic.
                    subscribedAllNotificationTopic();

                }

            } else if (requestCode == 533 && resultCode == RESULT_OK || resultCode == 557) {

                // && binds tighter than ||, so this runs for request 533 with RESULT_OK, or for
                // any request whose result code is 557. It writes "false" under "login_id".
                try {

                    SharedPreferences preferences = getSharedPreferences("signup_data", 0);
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putString("login_id", "false");
                    editor.commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    // A hamburger-menu login shows the login message dialog and stops; signOut
                    // then rebuilds the page.
                    if (data.getExtras().getString("from_left_menu").equalsIgnoreCase("login_from_hamburger_menu")) {
                        if (getString(R.string.isCustomLogin).equalsIgnoreCase("true")) {
                            utilityClass.showDialogWithOutleButton(getString(R.string.loginMessage), this, "Login");
                        } else {
                            utilityClass.showDialogWithOutleButton(getString(R.string.loginMessage), this, "otherLogin");
                        }

                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Any other qualifying return rebuilds the home page with the alert video on.
                flLiveBannerContainer.setVisibility(View.VISIBLE);
                fragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                Constants.pageType = 0;
                favoritePageFragment=null;

                assestFeedList=new ArrayList<>();
                alertVideoEnabled=true;
                homePageFragment = HomePageFragment.newInstance(assestFeedList, setUpModel, newBreakingNewsModel, weatherDataModels, newPinedContentModel, this, alertBannerModel,true);
                loadFragment(homePageFragment);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    //play video after setting permission
    private void playVideoAfterSettingPermission() {

        // Starts the pending player asset only if the home feed is the visible fragment.
        Fragment fragment = fragmentManager.findFragmentById(R.id.home_fragment_container);
        if (fragment instanceof HomePageFragment) {
            HomePageFragment cardListFragment = (HomePageFragment) fragment;
            cardListFragment.loadingVideos(HomePageFragment.newAssetModelPlayer);
        }
    }


    /**
     * Replaces the banner fragment when an alert model exists; a null model just hides the banner
     * container.
     */
    public void loadLiveAlertFragment(AlertBannerModel alertBannerModel, boolean isShowLiveAlert) {

        try {
            if (alertBannerModel != null) {
                flLiveBannerContainer.setVisibility(View.VISIBLE);
                liveAlertFragment = LiveAlertFragment.newInstance(alertBannerModel, this, setUpModel, utilityClass, this,isShowLiveAlert);
                fragmentManager.beginTransaction().replace(R.id.live_banner_container, liveAlertFragment).commit();
            } else {
                flLiveBannerContainer.setVisibility(View.GONE);
            }


        } catch (Exception e) {
            e.printStackTrace();

        }

    }


    /**
     * Decides where the live alert shows. When shown, it appears in the top banner. When hidden,
     * it plays inside the home page only if the call comes from home, the video player is
     * "enabled" and alertVideoEnabled is set. From home with an empty alert URL, both places are
     * hidden; other cases use the top banner. A null homePageFragment is swallowed by the catch.
     */
    @Override
    public void isLiveAlertVisible(boolean isFromHomePage, boolean isShowAlert, AlertBannerModel alertBannerModel) {

        try {

            if (isShowAlert) {
                flLiveBannerContainer.setVisibility(View.VISIBLE);
                homePageFragment.liveBannerContainer.setVisibility(View.GONE);
            } else {

                if (isFromHomePage || alertBannerModel.getVideoPlayerEnabled().equalsIgnoreCase("enabled")) {
                    if (isFromHomePage && alertBannerModel.getVideoPlayerEnabled().equalsIgnoreCase("enabled") && alertVideoEnabled) { // show the alert video inside the home page
                        flLiveBannerContainer.setVisibility(View.GONE);
                        homePageFragment.liveBannerContainer.setVisibility(View.VISIBLE);
                    } else if (isFromHomePage && utilityClass.isNullOrEmpty(alertBannerModel.getUrl())) { // if no alert weather url for show live video then here is no  need to show any view
                        flLiveBannerContainer.setVisibility(View.GONE);
                        homePageFragment.liveBannerContainer.setVisibility(View.GONE);
                    } else {
                        flLiveBannerContainer.setVisibility(View.VISIBLE);
                        homePageFragment.liveBannerContainer.setVisibility(View.GONE);
                    }
                } else {
                    flLiveBannerContainer.setVisibility(View.VISIBLE); // else show live alert weather
                    homePageFragment.liveBannerContainer.setVisibility(View.GONE);
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the tapped alert's bulletin in a single-button dialog with code 111.
     */
    @Override
    public void weatherClickResponse(AlertDataModel alertDataModel, BlocksModel blocksModel) {

        utilityClass.showWeatherDialogWithSingleButton(alertDataModel.getBulletin(), 111, this, blocksModel);

    }

    /**
     * After sign-up the drawer item switches to logout and the home page is rebuilt.
     */
    @Override
    public void OnSignUp() {
        tvLogout.setText(getString(R.string.logout));
        logoutUser = false;
        refreshPage();
    }

    /**
     * Clears the back stack and loads a fresh home feed with the alert video off; favorites are
     * dropped.
     */
    private void refreshPage() {
        try {
            fragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            Constants.pageType = 0;
            favoritePageFragment=null;

            assestFeedList=new ArrayList<>();
            alertVideoEnabled=false;
            homePageFragment = HomePageFragment.newInstance(assestFeedList, setUpModel, newBreakingNewsModel, weatherDataModels, newPinedContentModel, this, alertBannerModel,false);
            loadFragment(homePageFragment);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A "true" result shows the logout dialog, flips the drawer item to login, clears cookies and
     * blanks the stored ids. commit writes the preferences synchronously.
     */
    @Override
    public void onSuccessResponse(String data) {

        try {
            if (data.equalsIgnoreCase("true")) {

                utilityClass.showDialogWithOutleButton(getString(R.string.logout_message), this, "Logout");
                tvLogout.setText(getString(R.string.login));
                logoutUser = true;

                CookieManager.getInstance().removeAllCookie();

                //CLEAR PREF DATA AT ONCE
                SharedPreferences preferences = getSharedPreferences("signup_data", 0);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString("signup_id", "");
                editor.putString("emai_id", "");
                editor.commit();


            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Any logout failure still leaves the drawer offering login.
     */
    @Override
    public void onFailedResponse(String message) {

        tvLogout.setText(getString(R.string.login));
        logoutUser = true;

    }

    /**
     * Rebuilds the home page when the user taps OK, cancels, or the timeout passes: 10 s for
     * "Login", 5 s otherwise. The one-element array lets the lambdas share a flag, so a button or
     * cancel that already refreshed stops the timeout from refreshing again.
     */
    @Override
    public void signOut(Dialog dialog, String type, Button okButton) {

        final boolean[] isPerformed = {false};

        okButton.setOnClickListener(v -> {
            isPerformed[0] = true;
            dialog.dismiss();
            refreshPage();
        });

        dialog.setOnCancelListener(dialogInterface -> {
            isPerformed[0] = true;
            dialog.dismiss();
            refreshPage();
        });

        if (type.equalsIgnoreCase("Login")) {
            new Handler().postDelayed(() -> {
                if (!isPerformed[0]) {
                    dialog.dismiss();
                    refreshPage();
                }
            }, 10000);

        } else {
            new Handler().postDelayed(() -> {
                if (!isPerformed[0]) {
                    dialog.dismiss();
                    refreshPage();
                }
            }, 5000);
        }


    }

    /**
     * Called after a zip code is saved in settings. It restores the header icons, refreshes the
     * weather, and leaves settings when the display setting is "true".
     */
    @Override
    public void settingZipcode() {
        setIconVisible();
        setWeatherRightSide();
        if (weatherDataModels.getConfigDisplay().equalsIgnoreCase("true")){
            onBackPressed();
        }
    }

}
