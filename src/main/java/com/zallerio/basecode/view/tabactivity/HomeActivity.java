/*
 * Runs the app's main screen. It shows a header with the current weather, a slide-in navigation
 * menu, a live-alert banner, a weather alert slider and one fragment container that swaps between
 * home, topic, favourites, settings, notification, search and info pages. onCreate reads the
 * launch data from the starting Intent, builds the views and menu, loads the live-alert and home
 * fragments, and sets up a timer that asks the current home fragment to refetch its feed. Menu
 * taps go through onClick and moreOrTopicListClicked into loadFragment, or into ArticleDetailPage
 * started for a result, and onActivityResult handles those results by request code. Static fields
 * and Constants.pageType are shared with fragments and adapters, so values written here are read
 * elsewhere.
 */
package com.zallerio.basecode.view.tabactivity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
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
import android.view.ViewGroup;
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

import androidx.annotation.NonNull;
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

import com.google.android.gms.ads.InterstitialAd;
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
import com.zallerio.basecode.view.activities.LiveStreamVideoActivity;
import com.zallerio.basecode.view.customView.CustomFrameLayout;
import com.zallerio.basecode.view.fragments.SearchResultPage;
import com.zallerio.basecode.view.tabfragment.ArticleDetailFragment;
import com.zallerio.basecode.view.tabfragment.FavoritePageFragment;
import com.zallerio.basecode.view.tabfragment.HomePageFragment;
import com.zallerio.basecode.view.tabfragment.LiveAlertFragment;
import com.zallerio.basecode.view.tabfragment.NotificationSettingFragment;
import com.zallerio.basecode.view.tabfragment.SettingPageFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The activity implements the callback interfaces of the menu adapters, dialogs, weather slider,
 * logout presenter, zip code setting and live-alert fragment. It passes itself as the listener to
 * the objects it creates below, so each interface method further down is one of those callbacks.
 */
public class HomeActivity extends AppCompatActivity implements View.OnClickListener, TopicListAdapter.MoreTopicClickListener, SignUpListener, InfoSectionAdapter.infoSectionClickListener, DialogButtonPressResponse, WeatherClickListener, LogoutPresenterImpl.LogOutView, SignoutResponse, SettingZipcodeListener, LiveAlertVisible, WeatherContract.WeatherView {
    /**
     * Static, so code outside this instance can reach the header bar. initiateComponent reassigns
     * it each time an activity is created, so it points at the latest instance's view.
     */
    public static RelativeLayout headerContent;
    public static String topicName;
    /**
     * Set when the favourites page is opened from the menu. Set back to null every time the home
     * page is rebuilt.
     */
    public static FavoritePageFragment favoritePageFragment;
    /**
     * Set true in onPause and false in onDestroy. onResume reads it to log an app_foreground
     * event, so every resume after a pause counts as a return from background.
     */
    public static boolean isAppFromBG;
    /**
     * The current home or topic page. stopMedia, fetchDataFromServer, the dialog callbacks and the
     * live-alert callback all call into it, and it is replaced whenever the home page or a topic
     * feed is reloaded.
     */
    public static HomePageFragment homePageFragment;
    /**
     * Navigation flags shared with other screens. This class only writes them; the back-press
     * paths that finish the activity reset the first three to false.
     */
    public static boolean isFromLoginSignupPage, isSingleAssets, moreOrTopicClick, isMenuLogin, isVolumeAlreadyMute;
    /**
     * Feed blocks taken from AppController during setup. initiateComponent scans it for weather
     * alert slider blocks, and it is replaced with an empty list before each home page rebuild.
     */
    public ArrayList<BlocksModel> assestFeedList;
    public NewBreakingNewsModel newBreakingNewsModel;
    public WeatherDataModel weatherDataModels;
    public NewPinedContentModel newPinedContentModel;
    public DataBaseHandler dataBaseHandler;
    public ArrayList<MoreLinksModel> moreLinksModelList;
    public ArrayList<InfoSectionModel> infoSectionList;
    //Current Weather Data
    public TextView tvTempUnit, tvHeaderTemperature;
    public TextView tvWeatherIcon;
    public LinearLayout llHeaderWeatherContainer;
    public ArrayList<MoreLinksModel> topicsModelList;
    public SetUpModel setUpModel;
    public ImageView ivHeaderLogo, ivHomeIcon, ivBackImgTop;
    public ArrayList<NotificationTopicModel> notificationTopicList;
    public FrameLayout flLiveBannerContainer;
    public boolean isFromActivity;
    protected WeatherIconClass weatherIconClass;
    private NewAssetModel notificationAssestModel;
    private RecyclerView topicRecyclerView, moreRecyclerView, infoRecyclerView;
    private RelativeLayout headerContainer;
    //Header View
    private ImageView hamburgerIcon;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private TextView tvLogout;
    private LinearLayout llLoginMenu;
    private LinearLayout llSendFeedbackMenu;
    /**
     * Listens for the local broadcast action "pushNotification". It is registered in onResume and
     * unregistered in onPause, so a push dialog appears only while the activity is resumed.
     */
    private BroadcastReceiver mRegistrationBroadcastReceiver;
    public AlertBannerModel alertBannerModel;
    private LiveAlertFragment liveAlertFragment;
    /**
     * Passed to each new HomePageFragment and checked in isLiveAlertVisible. A live alert with an
     * enabled video player shows inside the home page, not in the top banner, only when this is
     * true.
     */
    private boolean alertVideoEnabled;
    private FragmentManager fragmentManager;
    /**
     * The fragment container. Its child-enable flag is switched on while the drawer is open and
     * switched off 350 ms after the drawer closes.
     */
    private CustomFrameLayout frameLayout;
    /**
     * Static drawer panel. openCloseDrawer toggles its visibility and plays the slide animations
     * on it.
     */
    private static RelativeLayout drawerLayout;
    /**
     * Request codes passed to showDialogWithTwoButton, which the dialog buttons report back to
     * dialogLeftButtonPressed and dialogRightButtonPressed. PERMISSION_REQUEST is also the
     * activity request code for the write-settings screen, so it comes back through
     * onActivityResult as well.
     */
    private final int NOTIFICATION_DIALOG_ON_OFF = 1;
    private final int NOTIFICATION_RECEIVE_DIALOG = 2;
    private final int PERMISSION_REQUEST = 3;
    private final int NOTIFICATION_DISABLE_FROM_SETTING = 4;
    private final int NOTIFICATION_TOPIC_UNSUBSCRIBE = 5;
    private final int NOTIFICATION_TOPIC_DISABLE = 6;
    private final String TAG = "HomeActivity";
    private TextView tvHome, tvFavorites, tvSettings, tvNotification, tvSendFeedBack;
    private GoogleAnalyticsMethods googleAnalyticsMethods;
    private UtilityClass utilityClass;
    /**
     * Index-to-topic map rebuilt in upDateNotificationList. Only its values are used, to test
     * whether a stored topic is still in the current server list.
     */
    private HashMap<Integer, String> topicDB = null;
    /**
     * Runs the periodic feed refresh. mRunnable is rebuilt in every onStart and reposts itself
     * after each run.
     */
    private Handler mHandler;
    private Runnable mRunnable;
    /**
     * Milliseconds between feed refreshes. onCreate converts the stored minute value, and onStart
     * schedules the timer only when the result is above 59000.
     */
    private long refreshTime = 59000;
    private EditText editTextSearch;
    /**
     * Starts true, so the first onStart after onCreate only clears it. The value then alternates
     * on each later start; when it flips back to true, the device volume is reapplied.
     */
    private boolean isOnCreateCalled = true;
    private LinearLayout llMoreSectionContainer, llTopicsSectionContainer, llInfoSectionContainer;
    private TextView tvTopicName, tvMoreName, tvInfoName;
    private NestedScrollView nestedScrollView;
    /**
     * The drawer state. openCloseDrawer flips it, and many handlers check it to close the drawer
     * before acting.
     */
    private boolean isDrawerOpen = false;
    private TextView tvRightShadow;
    /**
     * Touch-down and touch-up coordinates, used by the container's touch listener to tell a tap
     * from a swipe.
     */
    private float x1, x2, y1, y2;
    private Animation animLeft, animRight;
    private Drawable drawable = null;
    private SharedPreferences preferences;
    private String emailId, userId;
    /**
     * True when no signed-in user id is stored, so the menu entry acts as Login. False makes it
     * act as Logout.
     */
    private boolean logoutUser = false;
    /**
     * The last page given to loadFragment or restored by onBackPressed. Back handling and
     * dispatchTouchEvent branch on its type.
     */
    private Fragment loadedFragment;
    /**
     * A settings or notification-settings page that was on screen when another page was loaded.
     * onBackPressed returns to it only when it is a SettingPageFragment.
     */
    private Fragment previousFragment;
    private LinearLayout mainWeatherContainer;
    /**
     * Alert slides from the last successful alert request. A non-empty list decides whether the
     * weather alert strip is shown again after rotation or back navigation.
     */
    private List<AlertDataModel> list;
    private LogoutPresenter logoutPresenter;
    private NetworkStateReceiver networkStateReceiver;
    /**
     * Weather page address built from the setup URL and a zip code, opened when the header weather
     * area is tapped. It stays null until onSuccess or setWeatherRightSide builds it.
     */
    private String weatherPageUrl;
    private WeatherContract.Presenter weatherPresenter;
    private InterstitialAd mInterstitialAd;


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // In landscape an open drawer is closed first. In both orientations the banner is shown,
        // and the alert strip is shown again only if alert data was loaded.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (isDrawerOpen) {
                openCloseDrawer();
            }
            flLiveBannerContainer.setVisibility(View.VISIBLE);
            try {
                if (mainWeatherContainer!=null && list != null && list.size() > 0) {
                    mainWeatherContainer.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            flLiveBannerContainer.setVisibility(View.VISIBLE);
            try {
                if (mainWeatherContainer!=null && list != null && list.size() > 0) {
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
        // Every helper created from here down to startApplication is used by it: setUpData,
        // initiateComponent and loadDrawerNavigationData need the fragment manager, utility class,
        // preferences and database handler.
        fragmentManager = getSupportFragmentManager();
        utilityClass = new UtilityClass(HomeActivity.this);
        googleAnalyticsMethods = new GoogleAnalyticsMethods(HomeActivity.this);
        mHandler = new Handler();
        // The presenter gets this activity as its view and reports back through onSuccess and
        // onFailed.
        weatherPresenter = new CurrentWeatherPresenterImp(this);
        weatherIconClass = WeatherIconClass.getWeatherIconInstance(HomeActivity.this);
        // Reads the signed-in user id and email saved under "signup_data". An empty id later makes
        // the menu show Login; the same keys are cleared in onSuccessResponse.
        preferences = getSharedPreferences("signup_data", 0);
        userId = preferences.getString("signup_id", "");
        emailId = preferences.getString("emai_id", "");
        dataBaseHandler = new DataBaseHandler(HomeActivity.this);
        logoutPresenter = new LogoutPresenterImpl(HomeActivity.this);
        networkStateReceiver = new NetworkStateReceiver();
        // Builds the whole screen and loads the first home page. It must run after the helpers
        // above, because it uses all of them.
        startApplication();

        try {
            // Screen on/off broadcasts go to NetworkStateReceiver, and the refresh runnable
            // fetches only while NetworkStateReceiver.isScreenOn is true. This receiver is
            // unregistered only on the back-press paths that finish the activity.
            final IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
            intentFilter.addAction(Intent.ACTION_SCREEN_ON);
            registerReceiver(networkStateReceiver, intentFilter);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Handles foreground push broadcasts. It stores the delivered asset in
        // notificationAssestModel so the dialog callbacks for NOTIFICATION_RECEIVE_DIALOG (code 2)
        // can open it or log its dismissal.
        mRegistrationBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // checking for type intent filter
                notificationAssestModel = intent.getParcelableExtra("assestModel");
                String messageTitle = intent.getStringExtra(getString(R.string.messageTitle));
                // Only the "pushNotification" action shows a dialog. The asset field is
                // overwritten even when the action differs.
                if (intent.getAction() != null && intent.getAction().equals("pushNotification")) {
                    utilityClass.showNotificationDialog(notificationAssestModel, HomeActivity.this, 2, messageTitle);
                }
            }
        };
        try {
            // The stored refresh value is in minutes. Example: stored "15" gives 15 * 1000 * 60 =
            // 900000 ms.
            if (dataBaseHandler.getRefreshData().length() > 0) {
                refreshTime = Integer.parseInt(dataBaseHandler.getRefreshData());
            }
            if (refreshTime > 0) {
                refreshTime = refreshTime * 1000 * 60;
            }

            // A stored value of 0 or below writes the default resource value back to the database
            // and uses 10 minutes (1000 * 60 * 10 = 600000 ms) for this run. A parse error skips
            // the rest of this block.
            if (refreshTime <= 0) {
                dataBaseHandler.insertRefreshData(Integer.parseInt(getString(R.string.defaultRefreshTime)));
                refreshTime = 1000 * 60 * 10;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The default of true means a fresh install shows the notification opt-in dialog. The flag
        // becomes false only when one of that dialog's buttons is pressed.
        if (SharedPreferenceHelper.getSharedPreferenceBoolean(this, "isApplicationFirstLaunch", true)) {
            showNotificationOnOffDialog();
            try {
                // On this first-launch path, records the current version code and resets the
                // notification dialog counter to 0.
                SharedPreferenceHelper.setSharedPreferenceInt(this, "savedVersionCode", utilityClass.getAppVersionCode());
                SharedPreferenceHelper.setSharedPreferenceInt(this, "notificationDialogCount", 0);
                // The prompt to open system settings appears only if the first-launch flag already
                // reads false and system notifications are off. Its Allow button is handled as
                // NOTIFICATION_DISABLE_FROM_SETTING in dialogLeftButtonPressed.
                if (!SharedPreferenceHelper.getSharedPreferenceBoolean(this, "isApplicationFirstLaunch", false) && !utilityClass.isNotificationEnabled()) {
                    utilityClass.showDialogWithTwoButton(HomeActivity.this, getString(R.string.allow), getString(R.string.cancel), getString(R.string.notificationDisableMessage), NOTIFICATION_DISABLE_FROM_SETTING);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        //GoogleAnalytics
        try {
            // Each analytics call has its own catch, so an exception while tracking is printed and
            // does not stop onCreate.
            googleAnalyticsMethods.googleAnalyticScreenTrack("Home");
        } catch (Exception e) {
            e.printStackTrace();
        }
        //app_open
        //app_launch
        try {
            googleAnalyticsMethods.ongoingAnalyticsAddition("user_event", "app_open", "app_launch");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Requests weather alerts for one zip code asynchronously, then fills the slider for the given
     * block or hides the strip. initiateComponent calls it once per weather_alert_slider block, so
     * with several such blocks, the last response to arrive sets list and the slider.
     */
    private void getAlertAPIData(String zipCode, final BlocksModel blocksModel) {
        RetrofitGetData getServerData = RetrofitClientInstance.getRetrofitInstance().create(RetrofitGetData.class);
        Call<List<AlertDataModel>> call = getServerData.getAlertWeatherData(zipCode);
        call.enqueue(new Callback<List<AlertDataModel>>() {
            @Override
            public void onResponse(Call<List<AlertDataModel>> call, Response<List<AlertDataModel>> response) {
                // A null body, as Retrofit returns for a non-success HTTP status, leaves list null
                // and takes the hide branch.
                list = response.body();
                try {
                    if (mainWeatherContainer!=null && list != null && list.size() > 0) {
                        mainWeatherContainer.setVisibility(View.VISIBLE);
                        // The strip is made visible before the adapter is attached, so a failure
                        // inside viewPagerSetUp is caught and leaves the strip visible.
                        viewPagerSetUp(list, blocksModel);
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
     * Binds the alert slides to the pager, passing this activity as the weatherClickResponse
     * listener. It then tints the strip with the block's background colour and links the tab
     * indicator dots to the pager; an unparsable colour only skips the tint.
     */
    private void viewPagerSetUp(List<AlertDataModel> list, final BlocksModel blocksModel) {
        SliderAdapter sliderAdapter = new SliderAdapter(HomeActivity.this, list, utilityClass, blocksModel, HomeActivity.this);
        viewPager.setAdapter(sliderAdapter);
        try {
            if (mainWeatherContainer!=null) {
                mainWeatherContainer.setBackgroundColor(Color.parseColor(blocksModel.getBackgroundColor()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        //Indicator Code
        tabLayout.setupWithViewPager(viewPager, true);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // On the first start after onCreate this only clears the flag. On the next start it sets
        // the flag, resets isVolumeAlreadyMute and reapplies the device volume.
        if (isOnCreateCalled) {
            isOnCreateCalled = false;
        } else {
            isOnCreateCalled = true;
            isVolumeAlreadyMute = false;
            //Apply the Device Volume setting
            utilityClass.setDeviceVolume(HomeActivity.this);
        }
        // Each run refetches only while the screen is on, then reposts itself. When the screen is
        // off it does not repost, so polling stops until the next onStart posts it again.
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
        // Any pending run is removed before posting, so repeated starts keep one timer. An
        // interval of 59000 ms or less never starts polling.
        if (refreshTime > 59000) {
            mHandler.removeCallbacks(mRunnable);
            mHandler.postDelayed(mRunnable, refreshTime);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.i("HomeActivity", "onResume: called");
        // isAppFromBG is set in onPause, so this logs on every resume that follows a pause.
        if (isAppFromBG) {
            try {
                googleAnalyticsMethods.ongoingAnalyticsAddition("user_event", "app_foreground", "");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // register push notification receiver
        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
                new IntentFilter("pushNotification"));
    }

    //Start Experience
    private void startApplication() {
        //Setup Data For Application (All Data Which passed from First Activity)
        setUpData();
        //Initiate All Components (TextView, ImageView And Container etc..)
        initiateComponent();
        //Set Value To All Drawer Navigation View Items
        loadDrawerNavigationData();
        //Set Font To Application
        fontSet();

        // The live banner fragment is loaded before the home page. alertVideoEnabled is then set
        // true, so the first home page may show the live video inside itself.
        loadLiveAlertFragment(alertBannerModel, false);
        alertVideoEnabled = true;

        //Load Home Page To Application
        homePageFragment = HomePageFragment.newInstance(assestFeedList, setUpModel, newBreakingNewsModel, weatherDataModels, newPinedContentModel, HomeActivity.this, alertBannerModel, true);
        // The first home page is added with a plain replace and no back stack entry.
        // Constants.pageType 0 marks the home page, which onActivityResult uses to track the Home
        // screen.
        fragmentManager.beginTransaction().replace(R.id.home_fragment_container, homePageFragment).commit();
        Constants.pageType = 0;

        try {
            // Applies when launched from a notification with a non-empty summary and a url longer
            // than one character that is not "null". An asset with a uuid opens in
            // ArticleDetailPage with request code 533; otherwise its url opens in a custom tab.
            if (notificationAssestModel != null && notificationAssestModel.getSummary() != null && notificationAssestModel.getSummary().length() > 0 && notificationAssestModel.getUrl() != null && notificationAssestModel.getUrl().length() > 1 && !notificationAssestModel.getUrl().equalsIgnoreCase("null")) {
                if (notificationAssestModel.getUuid() != null && notificationAssestModel.getUuid().length() > 1) {
                    HomeActivity.moreOrTopicClick = true;
                    Intent intent = new Intent(HomeActivity.this, ArticleDetailPage.class);
                    intent.putExtra("assestModel", notificationAssestModel);
                    intent.putExtra("setUpModel", setUpModel);
                    startActivityForResult(intent, 533);
                } else {
                    utilityClass.openCustomTab(notificationAssestModel.getUrl(), HomeActivity.this);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Presenter callback with fresh conditions for zipCode. It builds a new WeatherDataModel that
     * keeps the previous config display flag. The model stores the raw temperature and a Celsius
     * value: convertToCelcious of the integer part, rounded to 0 decimals. Example: 77.6 is cut to
     * 77 before conversion. weatherDataModels must be non-null here, because its config flag is
     * read first.
     */
    @Override
    public void onSuccess(CurrentWeatherModel model, String zipCode) {
        String configdown = weatherDataModels.getConfigDisplay();
        weatherDataModels = new WeatherDataModel(zipCode, String.valueOf(model.getCurrentTemp()), String.valueOf(utilityClass.roundFloatValue(utilityClass.convertToCelcious((float) model.getCurrentTemp().intValue()), 0)), model.getConditions(), model.getIconCode(), configdown);
        tvWeatherIcon.setText(weatherIconClass.getWeatherIconMap().get(weatherDataModels.getImageUri()));
        weatherPageUrl = utilityClass.getWeatherUrl(setUpModel.getWeatherPageUrl(), zipCode);
        updateCurrentTemp(weatherDataModels);
    }
    /**
     * Syncs the temperature unit preference with the database. Then it either fetches weather for
     * a changed saved zip code, with the result arriving in onSuccess, or redraws the icon and
     * temperature from the cached model. Nothing is drawn when weatherDataModels is null.
     */
    public void setWeatherRightSide() {
        try {
            //Temp Unit Set
            if (!dataBaseHandler.getTempValidator()) {
                // Creates the temperature setting row when none exists, so getTempData below has a
                // value to read.
                dataBaseHandler.insertTemperature();
            }
            // getTempData false means Fahrenheit and true means Celsius. updateCurrentTemp uses
            // the same rule.
            if (!dataBaseHandler.getTempData()) {
                SharedPreferenceHelper.setSharedPreferenceString(HomeActivity.this, "temp_unit", "f");
            } else {
                SharedPreferenceHelper.setSharedPreferenceString(HomeActivity.this, "temp_unit", "c");
            }
            String savedZipCode = SharedPreferenceHelper.getSharedPreferenceString(this, "zipCode", "");
            if (weatherDataModels != null) {
                if (!weatherDataModels.getZipCode().equalsIgnoreCase(savedZipCode)) {
                    weatherPageUrl = utilityClass.getWeatherUrl(setUpModel.getWeatherPageUrl(), savedZipCode);
                    weatherPresenter.getCurrentWeatherData(savedZipCode);
                } else {
                    String imageUri = weatherDataModels.getImageUri();
                    // The icon is stored as an HTML hex entity. Removing "&#x" and ";" leaves hex
                    // digits, which are parsed in base 16 and cast to one char for the icon font.
                    // Example: "&#xf00d;" becomes "f00d", which is 61453. A form-feed character is
                    // also replaced with the letter f before parsing.
                    Long weaterHex16 = Long.parseLong(imageUri.replaceAll("&#x", "").replaceAll(";", "").replaceAll("\f", "f"), 16);
                    int weaterInt32 = weaterHex16.intValue();
                    tvWeatherIcon.setText(String.valueOf((char) weaterInt32));
                    weatherPageUrl = utilityClass.getWeatherUrl(setUpModel.getWeatherPageUrl(), weatherDataModels.getZipCode());
                    updateCurrentTemp(weatherDataModels);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * Shows the temperature in the chosen unit; an empty Celsius string hides the number instead.
     * The header weather area is shown only when the setup model has a weather page url that is
     * non-empty and not the text "null". A null model hides the area.
     */
    private void updateCurrentTemp(WeatherDataModel weatherDataModels) {
        try {
            if (weatherDataModels != null) {
                if (!weatherDataModels.getCurrentTempC().equalsIgnoreCase("")) {
                    if (!dataBaseHandler.getTempData()) {
                        tvHeaderTemperature.setText(String.valueOf(weatherDataModels.getCurrentTempF()));
                        tvTempUnit.setText("°F");
                    } else {
                        tvHeaderTemperature.setText(String.valueOf(weatherDataModels.getCurrentTempC()));
                        tvTempUnit.setText("°C");
                    }
                } else {
                    tvHeaderTemperature.setVisibility(View.INVISIBLE);
                }
                try {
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


    //Stop Media
    public void stopMedia() {
        // Stops home page video and audio. loadFragment calls it before every page swap, and it is
        // also called before opening settings.
        try {
            if (homePageFragment != null) {
                homePageFragment.stopFragmentOnHomePage();
                homePageFragment.stopPlayingMp3();
                homePageFragment.stopPlaybackImmediately();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //Setup Data For Application (All Data Which passed from First Activity)
    private void setUpData() {
        // All of these come from extras on the Intent that started this activity, so a missing key
        // yields null. Only the feed list comes from AppController.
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

    /**
     * Wraps a bare url in an asset with an empty title and opens it in ArticleDetailPage with
     * request code 53333.
     */
    private void openDetailPage(String url) {
        NewAssetModel svgAssetModel = new NewAssetModel();
        svgAssetModel.setTitle("");
        svgAssetModel.setUrl(url);
        Intent intent = new Intent(HomeActivity.this, ArticleDetailPage.class);
        intent.putExtra("assestModel", svgAssetModel);
        intent.putExtra("setUpModel", setUpModel);
        startActivityForResult(intent, 53333);
    }

    //Set Font
    private void fontSet() {
        // The weather icon text is a single glyph character, so it needs the weatherIcons typeface
        // to display as an icon.
        tvWeatherIcon.setTypeface(AppController.getInstance().weatherIcons);
        tvHeaderTemperature.setTypeface(AppController.getInstance().latoRegular);
    }

    //Initiate Default Value And Assign Components To Variable
    private void initiateComponent() {
        //Header WeatherMain container initialized
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        // The pager and tab dots for the weather alert strip, filled in later by viewPagerSetUp.
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        mainWeatherContainer = (LinearLayout) findViewById(R.id.mainWeatherContainer);
        //Header Container and Components
        headerContainer = (RelativeLayout) findViewById(R.id.main_header_container);
        // The header views found here are what loadDrawerNavigationData later colours by the
        // header text setting.
        hamburgerIcon = (ImageView) findViewById(R.id.iv_hamburgur_icon);
        tvWeatherIcon = (TextView) findViewById(R.id.btnWeitherIcon);
        tvHeaderTemperature = (TextView) findViewById(R.id.tvHeaderTemprature);
        tvTempUnit = (TextView) findViewById(R.id.tvTempUnit);
        llHeaderWeatherContainer = (LinearLayout) findViewById(R.id.header_weather_container);
        headerContent = (RelativeLayout) findViewById(R.id.top_bar);
        ivHeaderLogo = (ImageView) findViewById(R.id.ivHeaderLogo);
        //Header container end

        //Drawer navigation Menu Initialize
        nestedScrollView = (NestedScrollView) findViewById(R.id.drawer_nested_scroll_view);
        tvRightShadow = (TextView) findViewById(R.id.tv_right_shadow);
        //Live Banner
        flLiveBannerContainer = (FrameLayout) findViewById(R.id.live_banner_container);

        //Menu Back and Menu FrontImage container Intialize
        ivHomeIcon = (ImageView) findViewById(R.id.ivHomeIcon);
        ivBackImgTop = (ImageView) findViewById(R.id.ivBackImgTop);
        //FrameLayout members
        frameLayout = (CustomFrameLayout) findViewById(R.id.home_fragment_container);
        // setDrawerWidth uses nestedScrollView and tvRightShadow, both found above, so it must
        // stay after those lookups.
        drawerLayout = (RelativeLayout) findViewById(R.id.drawer_layout);
        setDrawerWidth();

        //Item View Initialized
        topicRecyclerView = (RecyclerView) findViewById(R.id.topic_list_recycler);
        moreRecyclerView = (RecyclerView) findViewById(R.id.more_list_recycler);
        infoRecyclerView = (RecyclerView) findViewById(R.id.info_recycler);

        LinearLayout llLatest = (LinearLayout) findViewById(R.id.ll_latest);
        LinearLayout llFavorites = (LinearLayout) findViewById(R.id.ll_favorites);
        LinearLayout llNotification = (LinearLayout) findViewById(R.id.ll_notification);
        LinearLayout llSettings = (LinearLayout) findViewById(R.id.ll_settings);
        llLoginMenu = (LinearLayout) findViewById(R.id.ll_logout);
        RelativeLayout rlSearch = (RelativeLayout) findViewById(R.id.rlSearch);
        tvLogout = (TextView) findViewById(R.id.tv_logout);
        editTextSearch = (EditText) findViewById(R.id.editTextSearch);
        llSendFeedbackMenu = (LinearLayout) findViewById(R.id.ll_send_feedback);
        //Info Container View
        llInfoSectionContainer = (LinearLayout) findViewById(R.id.info_section_container);
        //Setting TopicsContainer View
        llTopicsSectionContainer = (LinearLayout) findViewById(R.id.topic_section_container);
        //MoreLinkContainer
        llMoreSectionContainer = (LinearLayout) findViewById(R.id.more_section_container);
        //Topic, More Name Text View Initialize
        tvTopicName = (TextView) findViewById(R.id.tv_topic_name);
        tvMoreName = (TextView) findViewById(R.id.tv_more_name);
        tvInfoName = (TextView) findViewById(R.id.tv_info);

        // Every view registered here sends its clicks to onClick, which switches on the view id.
        headerContainer.setOnClickListener(HomeActivity.this);
        frameLayout.setOnClickListener(HomeActivity.this);
        ivHeaderLogo.setOnClickListener(HomeActivity.this);
        hamburgerIcon.setOnClickListener(HomeActivity.this);
        llLatest.setOnClickListener(HomeActivity.this);
        llFavorites.setOnClickListener(HomeActivity.this);
        llNotification.setOnClickListener(HomeActivity.this);
        llSettings.setOnClickListener(HomeActivity.this);
        rlSearch.setOnClickListener(HomeActivity.this);
        llLoginMenu.setOnClickListener(HomeActivity.this);
        llSendFeedbackMenu.setOnClickListener(HomeActivity.this);
        llHeaderWeatherContainer.setOnClickListener(HomeActivity.this);
        ivHomeIcon.setOnClickListener(HomeActivity.this);

        ivBackImgTop.setOnClickListener(HomeActivity.this);

        tvHome = (TextView) findViewById(R.id.tv_home);
        tvFavorites = (TextView) findViewById(R.id.tv_favorites);
        tvNotification = (TextView) findViewById(R.id.tv_notification);
        tvSettings = (TextView) findViewById(R.id.tv_settings);
        tvSendFeedBack = (TextView) findViewById(R.id.tv_send_feedback);
        //Animation initialize
        animLeft = AnimationUtils.loadAnimation(this, R.anim.trans_left_out);
        animRight = AnimationUtils.loadAnimation(this, R.anim.trans_right_in);
        // A touch that moves less than 20 px on both axes between down and up counts as a tap and
        // closes an open drawer. Returning false lets the event continue to the children. Example:
        // down at (100,200) and up at (110,195) give dx 10 and dy -5, which is a tap.
        frameLayout.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    x1 = event.getX();
                    y1 = event.getY();
                    break;
                case MotionEvent.ACTION_UP:
                    x2 = event.getX();
                    y2 = event.getY();
                    float diffY = y2 - y1;
                    float diffX = x2 - x1;
                    if (diffX > -20 && diffX < 20 && diffY > -20 && diffY < 20) {
                        if (isDrawerOpen) {
                            openCloseDrawer();
                        }
                    }
                    break;
            }
            return false;
        });
        // The header starts with the logo visible and the back and home icons hidden.
        setIconVisible();

        //Check if weather Card is available or not so start loading API data
        try {
            // Each weather_alert_slider block with a non-empty zip code starts its own alert
            // request. A null style or zip code throws, which the catch absorbs, and the remaining
            // blocks are not scanned.
            for (int i = 0; i < assestFeedList.size(); i++) {
                if (assestFeedList.get(i).getStyle().equalsIgnoreCase("weather_alert_slider")) {
                    if (!assestFeedList.get(i).getZipCode().isEmpty()) {
                        getAlertAPIData(assestFeedList.get(i).getZipCode(), assestFeedList.get(i));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    //Set Value To All Drawer Navigation View Items
    @SuppressLint("NewApi")
    public void loadDrawerNavigationData() {
        //Menu Item Text color
        if (setUpModel.getMenuTextColor() != null && setUpModel.getMenuTextColor().equalsIgnoreCase("light")) {
            // Menu text colour follows setUpModel: "light" (any case) picks the light colour, and
            // anything else, including null, picks the dark one. The header block below uses the
            // same rule.
            tvHome.setTextColor(ContextCompat.getColor(HomeActivity.this, R.color.applicationLightTextColor));
            tvFavorites.setTextColor(ContextCompat.getColor(HomeActivity.this, R.color.applicationLightTextColor));
            tvNotification.setTextColor(ContextCompat.getColor(HomeActivity.this, R.color.applicationLightTextColor));
            tvSendFeedBack.setTextColor(ContextCompat.getColor(HomeActivity.this, R.color.applicationLightTextColor));
            tvSettings.setTextColor(ContextCompat.getColor(HomeActivity.this, R.color.applicationLightTextColor));
            tvLogout.setTextColor(ContextCompat.getColor(HomeActivity.this, R.color.applicationLightTextColor));
        } else {
            tvHome.setTextColor(ContextCompat.getColor(HomeActivity.this, R.color.applicationDarkTextColor));
            tvFavorites.setTextColor(ContextCompat.getColor(HomeActivity.this, R.color.applicationDarkTextColor));
            tvNotification.setTextColor(ContextCompat.getColor(HomeActivity.this, R.color.applicationDarkTextColor));
            tvSendFeedBack.setTextColor(ContextCompat.getColor(HomeActivity.this, R.color.applicationDarkTextColor));
            tvSettings.setTextColor(ContextCompat.getColor(HomeActivity.this, R.color.applicationDarkTextColor));
            tvLogout.setTextColor(ContextCompat.getColor(HomeActivity.this, R.color.applicationDarkTextColor));
        }

        //Logo, HomeIcon, WeatherIcon Color Setting
        if (setUpModel.getHeaderTextColor() != null && setUpModel.getHeaderTextColor().equalsIgnoreCase("light")) {
            // Light header text gets the light colour on the temperature views and icons, plus the
            // white hamburger drawable. Dark uses the gray drawable.
            tvTempUnit.setTextColor(ContextCompat.getColor(HomeActivity.this, R.color.applicationLightTextColor));
            tvHeaderTemperature.setTextColor(ContextCompat.getColor(HomeActivity.this, R.color.applicationLightTextColor));
            tvWeatherIcon.setTextColor(ContextCompat.getColor(HomeActivity.this, R.color.applicationLightTextColor));
            hamburgerIcon.setImageResource(R.drawable.hamburger_icon);
            ivHomeIcon.setColorFilter(getResources().getColor(R.color.applicationLightTextColor), PorterDuff.Mode.SRC_ATOP);
            ivBackImgTop.setColorFilter(getResources().getColor(R.color.applicationLightTextColor), PorterDuff.Mode.SRC_ATOP);
        } else {
            tvTempUnit.setTextColor(ContextCompat.getColor(HomeActivity.this, R.color.applicationDarkTextColor));
            tvHeaderTemperature.setTextColor(ContextCompat.getColor(HomeActivity.this, R.color.applicationDarkTextColor));
            tvWeatherIcon.setTextColor(ContextCompat.getColor(HomeActivity.this, R.color.applicationDarkTextColor));
            hamburgerIcon.setImageResource(R.drawable.hamburger_icon_gray);
            ivHomeIcon.setColorFilter(getResources().getColor(R.color.applicationDarkTextColor), PorterDuff.Mode.SRC_ATOP);
            ivBackImgTop.setColorFilter(getResources().getColor(R.color.applicationDarkTextColor), PorterDuff.Mode.SRC_ATOP);
        }
        //Sync Notification Topics after the first launch
        if (!(SharedPreferenceHelper.getSharedPreferenceBoolean(HomeActivity.this, "isApplicationFirstLaunch", true))) {
            // Reconciles notification topics only after the first-launch dialog has been answered.
            // On the very first launch, the dialog callbacks save the topics instead.
            upDateNotificationList();
        }
        //Set Header Container Background Color
        try {
            // A null or unparsable header colour makes parseColor throw, and the catch applies the
            // default resource colour.
            headerContainer.setBackgroundColor(Color.parseColor(setUpModel.getHeaderColor()));
        } catch (Exception e) {
            e.printStackTrace();
            headerContainer.setBackgroundColor(ContextCompat.getColor(HomeActivity.this, R.color.headerBackGroundDefaultColor));
        }

        //Set Menu Container Background Color
        try {

            // The menu background uses the same fallback rule with its own default colour.
            nestedScrollView.setBackgroundColor(Color.parseColor(setUpModel.getMenuColor()));
        } catch (Exception e) {
            e.printStackTrace();
            nestedScrollView.setBackgroundColor(ContextCompat.getColor(HomeActivity.this, R.color.menuBackgroundDefaultColor));
        }

        //Set Topic In Menu
        try {
            // Each section is shown only when its list is non-empty. Nested scrolling is turned
            // off so the list scrolls with the surrounding NestedScrollView, and item taps go to
            // moreOrTopicListClicked through this activity.
            if (topicsModelList != null && topicsModelList.size() > 0) {
                tvTopicName.setText(setUpModel.getMenuLabelTopics());
                llTopicsSectionContainer.setVisibility(View.VISIBLE);
                topicRecyclerView.setNestedScrollingEnabled(false);
                topicRecyclerView.setLayoutManager(new LinearLayoutManager(HomeActivity.this));
                TopicListAdapter topicListAdapter = new TopicListAdapter(HomeActivity.this, topicsModelList, true, this, setUpModel);
                topicRecyclerView.setAdapter(topicListAdapter);
            } else {
                llTopicsSectionContainer.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        //Set More Links in Menu
        try {
            // The more-links list uses the constructor without the extra boolean, and is otherwise
            // set up like the topic list.
            if (moreLinksModelList != null && moreLinksModelList.size() > 0) {
                tvMoreName.setText(setUpModel.getMenuLabelMoreLinks());
                llMoreSectionContainer.setVisibility(View.VISIBLE);
                moreRecyclerView.setNestedScrollingEnabled(false);
                moreRecyclerView.setLayoutManager(new LinearLayoutManager(HomeActivity.this));
                TopicListAdapter topicListAdapter = new TopicListAdapter(HomeActivity.this, moreLinksModelList, this, setUpModel);
                moreRecyclerView.setAdapter(topicListAdapter);
            } else {
                llMoreSectionContainer.setVisibility(View.GONE);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        //Set Login in Menu

        try {
            //Display Logout And Login
            if (!setUpModel.getLoginDisplay().equalsIgnoreCase("null") && !setUpModel.getLoginDisplay().equals("") && setUpModel.getLoginDisplay().equalsIgnoreCase("true")) {
                // The Login/Logout entry is shown only when getLoginDisplay is "true" (any case).
                // Any exception, such as a null value, hides it.
                llLoginMenu.setVisibility(View.VISIBLE);
            } else {
                llLoginMenu.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            llLoginMenu.setVisibility(View.GONE);
            e.printStackTrace();
        }

        //InfoSection
        try {
            // Info links come from prepareInfoSectionData and are shown in a horizontal list; an
            // empty list hides the section.
            tvInfoName.setText(setUpModel.getMenuLabelInfo());
            prepareInfoSectionData();
            if (infoSectionList.size() > 0) {
                infoRecyclerView.setLayoutManager(new LinearLayoutManager(HomeActivity.this, RecyclerView.HORIZONTAL, false));
                InfoSectionAdapter infoSectionAdapter = new InfoSectionAdapter(infoSectionList, HomeActivity.this, HomeActivity.this, setUpModel);
                infoRecyclerView.setAdapter(infoSectionAdapter);
                llInfoSectionContainer.setVisibility(View.VISIBLE);
            } else {
                llInfoSectionContainer.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        //Show And Hide Send Feedback
        if (setUpModel != null) {
            // The feedback entry is hidden when the feedback email is empty or the text "null",
            // and also when setUpModel is null.
            if (setUpModel.getSubmitFeedbackEmail().equalsIgnoreCase("") || setUpModel.getSubmitFeedbackEmail().equalsIgnoreCase("null")) {
                llSendFeedbackMenu.setVisibility(View.GONE);
            } else {
                llSendFeedbackMenu.setVisibility(View.VISIBLE);
            }
        } else {
            llSendFeedbackMenu.setVisibility(View.GONE);
        }

        //Set Topic,More,Info Text Color in Menu
        try {
            // A configured label colour is applied to all three section titles. An unparsable
            // colour falls into the catch, which uses the default.
            if (setUpModel != null && !setUpModel.getMenuLabelColor().equalsIgnoreCase("null") && !setUpModel.getMenuLabelColor().equalsIgnoreCase("")) {
                tvTopicName.setTextColor(Color.parseColor(setUpModel.getMenuLabelColor()));
                tvMoreName.setTextColor(Color.parseColor(setUpModel.getMenuLabelColor()));
                tvInfoName.setTextColor(Color.parseColor(setUpModel.getMenuLabelColor()));
            } else {
                tvTopicName.setTextColor(ContextCompat.getColor(HomeActivity.this, R.color.sectionNameText));
                tvMoreName.setTextColor(ContextCompat.getColor(HomeActivity.this, R.color.sectionNameText));
                tvInfoName.setTextColor(ContextCompat.getColor(HomeActivity.this, R.color.sectionNameText));
            }

        } catch (Exception e) {
            e.printStackTrace();
            tvTopicName.setTextColor(ContextCompat.getColor(HomeActivity.this, R.color.sectionNameText));
            tvMoreName.setTextColor(ContextCompat.getColor(HomeActivity.this, R.color.sectionNameText));
            tvInfoName.setTextColor(ContextCompat.getColor(HomeActivity.this, R.color.sectionNameText));
        }

    }

    //Parsing InfoSection Data From SetupApi
    private void prepareInfoSectionData() {
        // Adds About, Privacy and Terms in that order, each only when both its label and url are
        // non-blank and not "null". This order sets the positions that infoSectionClicked later
        // gets back.
        infoSectionList = new ArrayList<>();
        if (setUpModel != null) {
            if (!setUpModel.getAboutText().trim().equalsIgnoreCase("") && !setUpModel.getAboutText().trim().equalsIgnoreCase("null") && !setUpModel.getAboutUrl().trim().equalsIgnoreCase("") && !setUpModel.getAboutUrl().trim().equalsIgnoreCase("null")) {
                infoSectionList.add(new InfoSectionModel(setUpModel.getAboutText(), setUpModel.getAboutUrl()));
            }
        }
        if (setUpModel != null) {
            if (!setUpModel.getPrivacyText().trim().equalsIgnoreCase("") && !setUpModel.getPrivacyText().trim().equalsIgnoreCase("null") && !setUpModel.getPrivacyUrl().trim().equalsIgnoreCase("") && !setUpModel.getPrivacyUrl().trim().equalsIgnoreCase("null")) {
                infoSectionList.add(new InfoSectionModel(setUpModel.getPrivacyText(), setUpModel.getPrivacyUrl()));
            }
        }
        if (setUpModel != null) {
            if (!setUpModel.getTermText().trim().equalsIgnoreCase("") && !setUpModel.getTermText().trim().equalsIgnoreCase("null") && !setUpModel.getTermsUrl().trim().equalsIgnoreCase("") && !setUpModel.getTermsUrl().trim().equalsIgnoreCase("null")) {
                infoSectionList.add(new InfoSectionModel(setUpModel.getTermText(), setUpModel.getTermsUrl()));
            }
        }
    }


    //Menu OnClick Implementation
    @Override
    public void onClick(View view) {
        // Reads the page currently shown before the switch. Every tap also resets the home page's
        // continue position and drops the live stream player, even a tap that only closes the
        // drawer.
        Fragment fragment = fragmentManager.findFragmentById(R.id.home_fragment_container);
        HomePageFragment.continueBlockPosition = 0;
        if (LiveStreamVideoActivity.mVideoPlayer != null) {
            LiveStreamVideoActivity.mVideoPlayer = null;
        }
        switch (view.getId()) {
            case R.id.main_header_container:
                if (isDrawerOpen) {
                    openCloseDrawer();
                }
                break;

            case R.id.iv_hamburgur_icon:
                //Open Close Drawer
                emailId = preferences.getString("emai_id", "");
                // Re-reads the stored user every time the menu opens, so a login or logout done
                // elsewhere updates the Login/Logout label and logoutUser.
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

            case R.id.ivHeaderLogo:
            case R.id.ll_latest:
                //Open Home Page
                utilityClass.getAdvertiseId(HomeActivity.this);
                fragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                Constants.pageType = 0;
                favoritePageFragment = null;
                assestFeedList = new ArrayList<>();
                SharedPreferences sharedPreferences = getSharedPreferences("isLiveVideoAvailable", 0);
                boolean isLiveVideoAvailable = sharedPreferences.getBoolean("LiveVideoAvailable", false);
                if (isLiveVideoAvailable) {
                    alertVideoEnabled = true;
                } else {
                    alertVideoEnabled = false;
                }
                homePageFragment = HomePageFragment.newInstance(assestFeedList, setUpModel, newBreakingNewsModel, weatherDataModels, newPinedContentModel, HomeActivity.this, alertBannerModel, alertVideoEnabled);
                loadFragment(homePageFragment);
                try {
                    googleAnalyticsMethods.googleAnalyticScreenTrack("Home");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;

            case R.id.ivHomeIcon:
                // Same rebuild as the logo, except that in-page live video is always off.
                fragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                Constants.pageType = 0;
                favoritePageFragment = null;
                assestFeedList = new ArrayList<>();
                alertVideoEnabled = false;
                homePageFragment = HomePageFragment.newInstance(assestFeedList, setUpModel, newBreakingNewsModel, weatherDataModels, newPinedContentModel, HomeActivity.this, alertBannerModel, alertVideoEnabled);
                loadFragment(homePageFragment);
                try {
                    googleAnalyticsMethods.googleAnalyticScreenTrack("Home");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case R.id.ivBackImgTop:
                Log.e("FROMPAGE", "" + isFromActivity);
                // When the activity was reached from another screen, the back icon acts as the
                // back key; otherwise it toggles the drawer.
                if (isFromActivity) {
                    onBackPressed();
                } else {
                    openCloseDrawer();
                }
                break;

            case R.id.ll_favorites:
                // open Favorites Page
                flLiveBannerContainer.setVisibility(View.GONE);
                // Tapping the page that is already shown only closes the drawer and does not
                // reload it.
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

            case R.id.ll_logout:
                flLiveBannerContainer.setVisibility(View.GONE);
                if (isDrawerOpen) {
                    openCloseDrawer();
                }
                // logoutUser true means no stored user, so the federated login page opens inside
                // ArticleDetailPage with request code 5333 and search_location "S". Its return
                // address is built from this app's package name. The static flags set first tell
                // other screens that the page came from the menu login.
                if (logoutUser) {
                    isFromLoginSignupPage = true;
                    HomeActivity.isSingleAssets = true;
                    HomeActivity.moreOrTopicClick = true;
                    HomeActivity.isMenuLogin = true;
                    String loginAPI = "";
                    loginAPI = "https://www.newsstation.example/tncms/auth/federated/?source=zallerio&return=" + getApplication().getPackageName() + "://login";

                    NewAssetModel svgAssetModel = new NewAssetModel();
                    svgAssetModel.setUrl(loginAPI);
                    Intent intent = new Intent(HomeActivity.this, ArticleDetailPage.class);
                    intent.putExtra("assestModel", svgAssetModel);
                    intent.putExtra("setUpModel", setUpModel);
                    intent.putExtra("search_location", "S");
                    startActivityForResult(intent, 5333);

                    //Google Analytics
                    try {
                        utilityClass.sendSectionOrTopicAnalytics(googleAnalyticsMethods, getString(R.string.login));
                        googleAnalyticsMethods.googleAnalyticsEvents("user_action", "wall", "Login Display");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // For a signed-in user, asks the presenter to log out with the stored email.
                    // The result arrives in onSuccessResponse or onFailedResponse.
                    if (!emailId.equalsIgnoreCase("") && emailId != null) {
                        logoutPresenter.logoutData(emailId);
                    }
                    //Google Analytics
                    try {
                        utilityClass.sendSectionOrTopicAnalytics(googleAnalyticsMethods, getString(R.string.logout));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;

            case R.id.ll_settings:
                flLiveBannerContainer.setVisibility(View.GONE);
                Constants.pageType = 7;
                // pageType is set to 7 before the check, so it changes even when the settings page
                // is already open.
                if (fragment instanceof SettingPageFragment) {
                    if (isDrawerOpen) {
                        openCloseDrawer();
                    }
                } else {
                    stopMedia();
                    loadFragment(SettingPageFragment.newInstance(setUpModel, notificationAssestModel, weatherDataModels, notificationTopicList, this));
                }
                break;

            case R.id.ll_notification:
                flLiveBannerContainer.setVisibility(View.GONE);
                Constants.pageType = 3;
                if (fragment instanceof NotificationSettingFragment) {
                    if (isDrawerOpen) {
                        openCloseDrawer();
                    }
                } else {
                    // The notification settings page gets "HomePage" as its origin string.
                    loadFragment(NotificationSettingFragment.newInstance(setUpModel, notificationAssestModel, notificationTopicList, "HomePage"));
                }
                break;

            case R.id.rlSearch:
                flLiveBannerContainer.setVisibility(View.GONE);
                // The search runs on the current text, then the box is cleared, so the next search
                // starts empty.
                loadFragment(SearchResultPage.newInstance(editTextSearch.getText().toString(), setUpModel));
                editTextSearch.setText("");
                break;

            //SendFeedBack
            case R.id.ll_send_feedback:
                flLiveBannerContainer.setVisibility(View.GONE);
                if (isDrawerOpen) {
                    openCloseDrawer();
                }
                //SendFeedBack Open Through IntentChooser
                String emailid = setUpModel.getSubmitFeedbackEmail();
                // Opens an email chooser addressed to the feedback email. The subject is the app
                // name followed by the feedback suffix.
                Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", emailid, null));
                emailIntent.putExtra("android.intent.extra.SUBJECT", getString(R.string.appName) + getString(R.string.subjectAppFeedbackSufix));
                startActivity(Intent.createChooser(emailIntent, emailid));
                //Google Analytics
                try {
                    utilityClass.sendSectionOrTopicAnalytics(googleAnalyticsMethods, getString(R.string.send_feedback));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case R.id.header_weather_container:
                if (isDrawerOpen) {
                    openCloseDrawer();
                }

                // Sets pageType 6 and opens weatherPageUrl in ArticleDetailPage with request code
                // 53333.
                Constants.pageType = 6;

                googleAnalyticsMethods.googleAnalyticsEvents("weather", "weather_icon", "");
                moreOrTopicClick = true;
                NewAssetModel svgAssetModel = new NewAssetModel();
                svgAssetModel.setUrl(weatherPageUrl);
                svgAssetModel.setTitle("");
                svgAssetModel.setType("");
                Intent intent = new Intent(HomeActivity.this, ArticleDetailPage.class);
                intent.putExtra("assestModel", svgAssetModel);
                intent.putExtra("setUpModel", setUpModel);
                startActivityForResult(intent, 53333);

                break;
        }
    }

    /**
     * Restores the default header: logo visible, back and home icons hidden.
     */
    public void setIconVisible() {
        ivHeaderLogo.setVisibility(View.VISIBLE);
        ivBackImgTop.setVisibility(View.GONE);
        ivHomeIcon.setVisibility(View.GONE);
    }

    //Load Fragment to main FrameLayout
    public void loadFragment(Fragment fragment) {
        // Records the new page, closes the drawer, remembers a settings page being replaced and
        // stops media. The replace itself is committed 350 ms later, the same delay
        // openCloseDrawer uses.
        loadedFragment = fragment;
        if (isDrawerOpen) {
            openCloseDrawer();
        }
        // Read before the delay, so it names the page that was on screen when the call was made.
        Fragment temLoadFragment = fragmentManager.findFragmentById(R.id.home_fragment_container);
        if (temLoadFragment != null) {
            if (temLoadFragment instanceof NotificationSettingFragment || temLoadFragment instanceof SettingPageFragment) {
                previousFragment = (Fragment) temLoadFragment;
            }
        }

        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        stopMedia();
        if (fragment != null) {
            // Settings, notification, search and favourites pages, and an ArticleDetailFragment
            // that is not an article page, slide in from the left and hide the alert strip. When a
            // page was already shown, a separate transaction also removes the incoming fragment
            // with a right-out exit animation before the replace.
            new Handler().postDelayed(() -> {
                if (fragment instanceof NotificationSettingFragment || fragment instanceof SettingPageFragment || fragment instanceof SearchResultPage || fragment instanceof FavoritePageFragment) {
                    fragmentTransaction.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_left);
                    if (temLoadFragment != null) {
                        fragmentManager.beginTransaction().setCustomAnimations(0, R.anim.trans_right_out).remove(fragment).commitAllowingStateLoss();
                    }
                    mainWeatherContainer.setVisibility(View.GONE);
                } else if (fragment instanceof ArticleDetailFragment) {
                    if (ArticleDetailFragment.isArticlePage) {
                        // Article pages load without custom animation
                    } else {
                        fragmentTransaction.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_left);
                        if (temLoadFragment != null) {
                            fragmentManager.beginTransaction().setCustomAnimations(0, R.anim.trans_right_out).remove(fragment).commitAllowingStateLoss();
                        }
                        mainWeatherContainer.setVisibility(View.GONE);
                    }
                }
                // The back stack is cleared only when state is not saved, because
                // popBackStackImmediate throws after onSaveInstanceState. commitAllowingStateLoss
                // lets the replace go through in either case.
                if (!fragmentManager.isStateSaved()) {
                    fragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                }
                fragmentTransaction.replace(R.id.home_fragment_container, fragment);
                fragmentTransaction.commitAllowingStateLoss();
            }, 350);
        }
    }


    //When Click on device Back key
    @Override
    public void onBackPressed() {
        // In landscape, back only tells the home page its videos have completed and never leaves
        // the page. In portrait it closes the drawer first; otherwise it returns from the current
        // page to a remembered settings page or to home; otherwise it finishes.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (homePageFragment != null) {
                homePageFragment.onCompletedVideos(true);
            }
        } else {
            if (isDrawerOpen) {
                openCloseDrawer();
            } else if (loadedFragment instanceof SettingPageFragment || loadedFragment instanceof NotificationSettingFragment || loadedFragment instanceof FavoritePageFragment) {
                // Removes the page with a right-out animation, then returns to a remembered
                // SettingPageFragment, using up previousFragment, or to homePageFragment. In the
                // home case it restores the header icons and shows the alert strip based on list.
                fragmentManager.beginTransaction().setCustomAnimations(0, R.anim.trans_right_out).remove(loadedFragment).commit();
                if (previousFragment != null && previousFragment.getClass().getSimpleName().equalsIgnoreCase("SettingPageFragment")) {
                    loadedFragment = previousFragment;
                    if (loadedFragment != null) {
                        fragmentManager.beginTransaction().setCustomAnimations(R.anim.trans_right_in, 0).replace(R.id.home_fragment_container, previousFragment).commit();
                        previousFragment = null;
                    }
                } else {
                    if (homePageFragment != null) {
                        loadedFragment = homePageFragment;
                        fragmentManager.beginTransaction().setCustomAnimations(R.anim.trans_right_in, 0).replace(R.id.home_fragment_container, homePageFragment).commit();
                        setIconVisible();
                        //Header WeatherMain
                        try {
                            if (list != null && list.size() > 0) {
                                mainWeatherContainer.setVisibility(View.VISIBLE);
                            } else {
                                mainWeatherContainer.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else if ((loadedFragment instanceof ArticleDetailFragment)) {
                // When ArticleDetailFragment.isArticlePage is set, back ends the activity the same
                // way as the final else branch.
                if (ArticleDetailFragment.isArticlePage) {
                    isFromLoginSignupPage = false;
                    isSingleAssets = false;
                    moreOrTopicClick = false;
                    unregisterReceiver(networkStateReceiver);
                    HomePageFragment.continueBlockPosition = 0;
                    finish();
                    super.onBackPressed();
                } else {
                    fragmentManager.beginTransaction().setCustomAnimations(0, R.anim.trans_right_out).remove(loadedFragment).commit();
                    if (previousFragment != null && previousFragment.getClass().getSimpleName().equalsIgnoreCase("SettingPageFragment")) {
                        loadedFragment = previousFragment;
                        if (loadedFragment != null) {
                            fragmentManager.beginTransaction().setCustomAnimations(R.anim.trans_right_in, 0).replace(R.id.home_fragment_container, previousFragment).commit();
                            previousFragment = null;
                        }
                    } else {
                        if (homePageFragment != null) {
                            loadedFragment = homePageFragment;
                            fragmentManager.beginTransaction().setCustomAnimations(R.anim.trans_right_in, 0).replace(R.id.home_fragment_container, homePageFragment).commit();
                            setIconVisible();
                            //Header WeatherMain
                            try {
                                if (list != null && list.size() > 0) {
                                    mainWeatherContainer.setVisibility(View.VISIBLE);
                                } else {
                                    mainWeatherContainer.setVisibility(View.GONE);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }
                }
            } else if (loadedFragment instanceof SearchResultPage) {
                // Search results return to a remembered settings page or to home, like the pages
                // above.
                fragmentManager.beginTransaction().setCustomAnimations(0, R.anim.trans_right_out).remove(loadedFragment).commit();
                if (previousFragment != null && previousFragment.getClass().getSimpleName().equalsIgnoreCase("SettingPageFragment")) {
                    loadedFragment = previousFragment;
                    if (loadedFragment != null) {
                        fragmentManager.beginTransaction().setCustomAnimations(R.anim.trans_right_in, 0).replace(R.id.home_fragment_container, previousFragment).commit();
                        previousFragment = null;
                    }
                } else {
                    if (homePageFragment != null) {
                        loadedFragment = homePageFragment;
                        fragmentManager.beginTransaction().setCustomAnimations(R.anim.trans_right_in, 0).replace(R.id.home_fragment_container, homePageFragment).commit();
                        setIconVisible();
                        //Header WeatherMain
                        try {
                            if (list != null && list.size() > 0) {
                                mainWeatherContainer.setVisibility(View.VISIBLE);
                            } else {
                                mainWeatherContainer.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

            } else {
                // Leaving the activity: resets the shared flags and the continue position, and
                // unregisters the screen receiver registered in onCreate.
                isFromLoginSignupPage = false;
                isSingleAssets = false;
                moreOrTopicClick = false;
                unregisterReceiver(networkStateReceiver);
                HomePageFragment.continueBlockPosition = 0;
                finish();
                super.onBackPressed();
            }
        }

    }


    //When App Go in Background
    @Override
    protected void onPause() {
        // Stops listening for push broadcasts and pauses audio. Setting isAppFromBG makes the next
        // onResume log a foreground event.
        super.onPause();
        isAppFromBG = true;
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver);
        //Pause Mp3 playback
        if (homePageFragment != null) {
            homePageFragment.pauseMp3(0);
        }
    }

    @Override
    protected void onStop() {
        // Pauses audio again on stop. Any failure is caught so stopping goes on.
        super.onStop();
        try {
            if (homePageFragment != null) {
                homePageFragment.pauseMp3(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onDestroy() {
        // Cleared before super, so an instance created later does not log a foreground event on
        // its first resume.
        isAppFromBG = false;
        super.onDestroy();
    }

    //Open Close Drawer
    public void openCloseDrawer() {
        // Closing hides the shadow and drawer at once, plays the slide-out, and turns the
        // container flag off after 350 ms. Opening hides the video controller, slides the drawer
        // in, turns the flag on at once and shows the shadow after 350 ms.
        if (isDrawerOpen) {
            tvRightShadow.setVisibility(View.GONE);
            drawerLayout.setVisibility(View.GONE);
            drawerLayout.startAnimation(animLeft);
            isDrawerOpen = false;
            new Handler().postDelayed(() -> frameLayout.setChildEnable(false), 350);
        } else {
            if (VideoFragment.mVideoPlayer != null) {
                VideoFragment.mVideoPlayer.hideMediaController();
            }
            drawerLayout.setVisibility(View.VISIBLE);
            drawerLayout.startAnimation(animRight);
            isDrawerOpen = true;
            frameLayout.setChildEnable(true);
            new Handler().postDelayed(() -> tvRightShadow.setVisibility(View.VISIBLE), 350);
        }
    }

    //Forward This Event To Topic or More Fragment
    @Override
    public void moreOrTopicListClicked(int position, boolean isTopic) {
        // position indexes moreLinksModelList when isTopic is false and topicsModelList when it is
        // true. A webkit item displayed as "index" or "asset" opens in ArticleDetailPage with
        // request code 53333. For more links, "external" does too and anything else goes to a
        // custom tab; for topics, anything else loads the topic feed as a new HomePageFragment.
        if (isDrawerOpen) {
            openCloseDrawer();
        }
        HomeActivity.isSingleAssets = false;
        utilityClass.videoLiveOrNot(HomeActivity.this, false);
        HomePageFragment.continueBlockPosition = 0;
        if (!isTopic) {
            Constants.pageType = 5;
            // Example: webKitView "true" with display "asset" first backs out of any non-home
            // page, then opens the article. webKitView "false" with display "external" opens
            // ArticleDetailPage with isSingleAssets true.
            if (moreLinksModelList.get(position).getWebKitView().equalsIgnoreCase("true") && ((moreLinksModelList.get(position).getWebKitViewDisplay().equalsIgnoreCase("index") || moreLinksModelList.get(position).getWebKitViewDisplay().equalsIgnoreCase("asset")))) {
                if (moreLinksModelList.get(position).getWebKitViewDisplay().equalsIgnoreCase("index")) {
                    HomeActivity.isSingleAssets = true;
                    HomeActivity.moreOrTopicClick = true;
                    NewAssetModel svgAssetModel = new NewAssetModel();
                    svgAssetModel.setTitle(moreLinksModelList.get(position).getTitle());
                    svgAssetModel.setUrl(moreLinksModelList.get(position).getFeedUrl());
                    Intent intent = new Intent(HomeActivity.this, ArticleDetailPage.class);
                    intent.putExtra("assestModel", svgAssetModel);
                    intent.putExtra("setUpModel", setUpModel);
                    startActivityForResult(intent, 53333);
                } else if (moreLinksModelList.get(position).getWebKitViewDisplay().equalsIgnoreCase("asset")) {
                    Fragment temFragment = null;
                    temFragment = fragmentManager.findFragmentById(R.id.home_fragment_container);
                    // Backs out of any page other than home before the article opens.
                    if (temFragment != null && !(temFragment instanceof HomePageFragment)) {
                        onBackPressed();
                    }

                    HomeActivity.moreOrTopicClick = true;
                    NewAssetModel svgAssetModel = new NewAssetModel();
                    svgAssetModel.setTitle(moreLinksModelList.get(position).getTitle());
                    svgAssetModel.setUrl(moreLinksModelList.get(position).getFeedUrl());
                    Intent intent = new Intent(HomeActivity.this, ArticleDetailPage.class);
                    intent.putExtra("assestModel", svgAssetModel);
                    intent.putExtra("setUpModel", setUpModel);
                    startActivityForResult(intent, 53333);
                }
            } else {
                if (moreLinksModelList.get(position).getWebKitViewDisplay().equalsIgnoreCase("external")) {
                    HomeActivity.isSingleAssets = true;
                    HomeActivity.moreOrTopicClick = true;
                    NewAssetModel svgAssetModel = new NewAssetModel();
                    svgAssetModel.setTitle(moreLinksModelList.get(position).getTitle());
                    svgAssetModel.setUrl(moreLinksModelList.get(position).getFeedUrl());
                    Intent intent = new Intent(HomeActivity.this, ArticleDetailPage.class);
                    intent.putExtra("assestModel", svgAssetModel);
                    intent.putExtra("setUpModel", setUpModel);
                    startActivityForResult(intent, 53333);
                } else {
                    try {
                        utilityClass.openCustomTab(moreLinksModelList.get(position).getFeedUrl(), HomeActivity.this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            if (isDrawerOpen) {
                openCloseDrawer();
            }
            //Google Analytics
            try {
                // Both analytics calls use the item title, and any exception from them is caught
                // here.
                utilityClass.senFirebaseAnalytics(moreLinksModelList.get(position).getTitle());
                utilityClass.sendSectionOrTopicAnalytics(googleAnalyticsMethods, moreLinksModelList.get(position).getTitle());
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            // Topics always clear the back stack and hide the header weather area, including when
            // the topic opens in ArticleDetailPage.
            fragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            Constants.pageType = 4;
            //Hide Weather Container
            llHeaderWeatherContainer.setVisibility(View.GONE);
            if (topicsModelList.get(position).getWebKitView().equalsIgnoreCase("true") && ((topicsModelList.get(position).getWebKitViewDisplay().equalsIgnoreCase("index") || (topicsModelList.get(position).getWebKitViewDisplay().equalsIgnoreCase("asset"))))) {
                if (topicsModelList.get(position).getWebKitViewDisplay().equalsIgnoreCase("index")) {
                    HomeActivity.isSingleAssets = true;
                    HomeActivity.moreOrTopicClick = true;
                    NewAssetModel svgAssetModel = new NewAssetModel();
                    svgAssetModel.setTitle(topicsModelList.get(position).getTitle());
                    svgAssetModel.setUrl(topicsModelList.get(position).getFeedUrl());
                    Intent intent = new Intent(HomeActivity.this, ArticleDetailPage.class);
                    intent.putExtra("assestModel", svgAssetModel);
                    intent.putExtra("setUpModel", setUpModel);
                    startActivityForResult(intent, 53333);
                } else if (topicsModelList.get(position).getWebKitViewDisplay().equalsIgnoreCase("asset")) {
                    Fragment temFragment = null;
                    temFragment = fragmentManager.findFragmentById(R.id.home_fragment_container);
                    if (temFragment != null && !(temFragment instanceof HomePageFragment)) {
                        onBackPressed();
                    }

                    HomeActivity.moreOrTopicClick = true;
                    NewAssetModel svgAssetModel = new NewAssetModel();
                    svgAssetModel.setTitle(topicsModelList.get(position).getTitle());
                    svgAssetModel.setUrl(topicsModelList.get(position).getFeedUrl());
                    Intent intent = new Intent(HomeActivity.this, ArticleDetailPage.class);
                    intent.putExtra("assestModel", svgAssetModel);
                    intent.putExtra("setUpModel", setUpModel);
                    startActivityForResult(intent, 53333);
                }
            } else {
                // A topic feed hides the top banner and turns off in-page live video. The
                // topicName set below is what onActivityResult uses to track "Topic:" screens.
                flLiveBannerContainer.setVisibility(View.GONE);
                alertVideoEnabled = false;
                homePageFragment = HomePageFragment.newInstance(topicsModelList.get(position), setUpModel, HomeActivity.this, alertVideoEnabled);
                loadFragment(homePageFragment);
            }
            //Google Analytics
            try {
                utilityClass.senFirebaseAnalytics(topicsModelList.get(position).getTitle());
                utilityClass.sendSectionOrTopicAnalytics(googleAnalyticsMethods, topicsModelList.get(position).getTitle());
                topicName = topicsModelList.get(position).getTitle();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //Info item click
    @Override
    public void infoSectionClicked(int clickedPosition) {
        // Info links load as ArticleDetailFragment pages through loadFragment, with pageType 6 and
        // the top banner hidden.
        Constants.pageType = 6;
        loadFragment(ArticleDetailFragment.newInstance(infoSectionList.get(clickedPosition).getSectionUrl(), true, setUpModel));
        flLiveBannerContainer.setVisibility(View.GONE);
        //Google Analytics
        try {
            utilityClass.sendSectionOrTopicAnalytics(googleAnalyticsMethods, infoSectionList.get(clickedPosition).getSectionName());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called by the refresh runnable. With a connection, it asks the home fragment's request
     * helper to refetch its feedUrl. With no connection or no home page the run is skipped, and
     * the next one comes after the full interval.
     */
    public void fetchDataFromServer() {
        if (utilityClass.checkInternetConnection()) {
            if (homePageFragment != null) {
                homePageFragment.requestVolley.getDataFromServer(homePageFragment.feedUrl, homePageFragment.feedUrl, true);
            }

        }
    }

    //When Click On DialogButton press
    @Override
    public void dialogLeftButtonPressed(Dialog dialog, int requestCode) {
        // Left-button handler for every two-button dialog, routed by request code.
        dialog.dismiss();
        // Opt-in: clears the first-launch flag, allows notifications and sets each topic's
        // preference true. It subscribes default topics, unsubscribes the rest, saves each topic,
        // and refreshes the home page once per topic.
        if (requestCode == NOTIFICATION_DIALOG_ON_OFF) {
            SharedPreferenceHelper.setSharedPreferenceBoolean(HomeActivity.this, "isApplicationFirstLaunch", false);
            SharedPreferenceHelper.setSharedPreferenceBoolean(HomeActivity.this, "allowNotification", true);
            for (int i = 0; i < notificationTopicList.size(); i++) {
                SharedPreferenceHelper.setSharedPreferenceBoolean(HomeActivity.this, notificationTopicList.get(i).getTopic(), true);
                try {
                    if (notificationTopicList.get(i).getIsDefault().equalsIgnoreCase("true")) {
                        FirebaseMessaging.getInstance().subscribeToTopic(notificationTopicList.get(i).getTopic());
                        notificationTopicList.get(i).setIsSubscribe(true);
                        googleAnalyticsMethods.sendAnalyticsOfPushNotification("tn_notification_opt_in", "at_launch", notificationTopicList.get(i).getLabel());
                    } else {
                        notificationTopicList.get(i).setIsSubscribe(false);
                        FirebaseMessaging.getInstance().unsubscribeFromTopic(notificationTopicList.get(i).getTopic());
                    }
                    dataBaseHandler.saveNewTopicNotification(notificationTopicList.get(i));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                homePageFragment.onRefresh();
            }
        } else if (requestCode == NOTIFICATION_RECEIVE_DIALOG) {
            // Opens the pushed asset in ArticleDetailPage when it has a uuid longer than one
            // character; otherwise its url opens in a custom tab. notificationAssestModel was set
            // by the broadcast receiver.
            if (notificationAssestModel.getUuid() != null && notificationAssestModel.getUuid().length() > 1) {
                HomeActivity.moreOrTopicClick = true;
                Intent intent = new Intent(HomeActivity.this, ArticleDetailPage.class);
                intent.putExtra("assestModel", notificationAssestModel);
                intent.putExtra("setUpModel", setUpModel);
                startActivityForResult(intent, 533);
            } else {
                utilityClass.openCustomTab(notificationAssestModel.getUrl(), HomeActivity.this);
            }
            //Google Analytics
            googleAnalyticsMethods.sendAnalyticsOfPushNotification("tn_notification", "open", notificationAssestModel.getTitle());
        } else if (requestCode == PERMISSION_REQUEST) {
            // The write-settings screen exists only from API 23, so nothing is started on older
            // versions. Its result comes back as PERMISSION_REQUEST and resumes video playback.
            Intent intent = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
            }
            if (intent != null) {
                intent.setData(Uri.parse("package:" + getPackageName()));
                startActivityForResult(intent, PERMISSION_REQUEST);
            }
        } else if (requestCode == NOTIFICATION_DISABLE_FROM_SETTING) {
            // Opens this app's system details screen with request code 1; the topic-disable branch
            // below does the same with code 9.
            Intent i = new Intent();
            i.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            i.setData(Uri.fromParts("package", getPackageName(), null));
            startActivityForResult(i, 1);
        } else if (requestCode == NOTIFICATION_TOPIC_DISABLE) {
            Intent i = new Intent();
            i.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            i.setData(Uri.fromParts("package", getPackageName(), null));
            startActivityForResult(i, 9);
        } else if (requestCode == NOTIFICATION_TOPIC_UNSUBSCRIBE) {
            // The unsubscribe prompt's left button subscribes every stored topic again.
            subscribedAllNotificationTopic();
        }
    }

    /**
     * On first launch, opting out unsubscribes every topic and saves it as unsubscribed, while
     * still setting each topic's preference true.
     */
    @Override
    public void dialogRightButtonPressed(Dialog dialog, int requestCode) {
        dialog.dismiss();
        if (requestCode == NOTIFICATION_DIALOG_ON_OFF) {
            SharedPreferenceHelper.setSharedPreferenceBoolean(HomeActivity.this, "isApplicationFirstLaunch", false);
            SharedPreferenceHelper.setSharedPreferenceBoolean(HomeActivity.this, "allowNotification", false);
            for (int i = 0; i < notificationTopicList.size(); i++) {
                SharedPreferenceHelper.setSharedPreferenceBoolean(HomeActivity.this, notificationTopicList.get(i).getTopic(), true);
                try {
                    notificationTopicList.get(i).setIsSubscribe(false);
                    dataBaseHandler.saveNewTopicNotification(notificationTopicList.get(i));
                    FirebaseMessaging.getInstance().unsubscribeFromTopic(notificationTopicList.get(i).getTopic());
                    googleAnalyticsMethods.sendAnalyticsOfPushNotification("tn_notification_opt_out", "at_launch", notificationTopicList.get(i).getLabel());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == PERMISSION_REQUEST) {
            // Cancelling the write-settings prompt resumes the pending video without the
            // permission.
            playVideoAfterSettingPermission();
        } else if (requestCode == NOTIFICATION_RECEIVE_DIALOG) {
            // Dismissing a push dialog only logs the dismissal with the asset title.
            googleAnalyticsMethods.sendAnalyticsOfPushNotification("tn_notification", "dismiss", notificationAssestModel.getTitle());
        }
    }

    /**
     * Reloads topics from the database, replacing notificationTopicList, and subscribes each topic
     * not yet subscribed, updating its database row and preference. An error on one topic skips
     * only that topic.
     */
    private void subscribedAllNotificationTopic() {
        notificationTopicList = dataBaseHandler.getNotificationList();
        try {
            for (int i = 0; i < notificationTopicList.size(); i++) {
                try {
                    if (!notificationTopicList.get(i).isSubscribe()) {
                        notificationTopicList.get(i).setIsSubscribe(true);
                        dataBaseHandler.updateNotificationStatus(notificationTopicList.get(i));
                        FirebaseMessaging.getInstance().subscribeToTopic(notificationTopicList.get(i).getTopic());
                        SharedPreferenceHelper.setSharedPreferenceBoolean(HomeActivity.this, notificationTopicList.get(i).getTopic(), true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //Hide Keyboard On Outside Touch
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // On a touch-down outside the focused EditText, clears its focus and hides the keyboard,
        // then dispatches the event as usual.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            try {
                if (v instanceof EditText) {
                    Rect outRect = new Rect();
                    v.getGlobalVisibleRect(outRect);
                    if (!outRect.contains((int) event.getRawX(), (int) event.getRawY())) {
                        v.clearFocus();
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (imm != null) {
                            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                        }

                        //Code Written for Zip Code Validator When Click Outside the Check the Text box Condition.
                        if (loadedFragment != null) {
                            // On the settings page, also lets the page redo its zip code box and
                            // moves the cursor to the end of its text.
                            if (loadedFragment instanceof SettingPageFragment) {
                                SettingPageFragment settingPageFragment = (SettingPageFragment) loadedFragment;
                                if (settingPageFragment.editTextManually != null) {
                                    settingPageFragment.setTextInEditBox();
                                    int pos = settingPageFragment.editTextManually.getText().toString().length();
                                    settingPageFragment.editTextManually.setSelection(pos);
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return super.dispatchTouchEvent(event);
    }

    //Show Notification Dialog
    private void showNotificationOnOffDialog() {
        // Shows the opt-in dialog only while the first-launch flag is true. Its buttons arrive as
        // NOTIFICATION_DIALOG_ON_OFF.
        if (SharedPreferenceHelper.getSharedPreferenceBoolean(HomeActivity.this, "isApplicationFirstLaunch", true)) {
            utilityClass.showDialogWithTwoButton(HomeActivity.this, getString(R.string.yes), getString(R.string.no), getString(R.string.notificationMessage), NOTIFICATION_DIALOG_ON_OFF);
        }
    }

    //Update Notification when clear Data and when Value not Changed
    public void upDateNotificationList() {
        // Reconciles the server topic list with saved rows. Stored topics the server no longer
        // offers are deleted and unsubscribed. Topics for which getNotificationTopicStatus is
        // false are saved as unsubscribed. The rest, when notifications are allowed, get their
        // saved on/off status applied again. Example: server [a,b] and database [a,c] delete c,
        // then handle a and b by their status.
        try {
            ArrayList<NotificationTopicModel> dbNotificationList = dataBaseHandler.getNotificationList();
            topicDB = new HashMap<Integer, String>();

            for (int i = 0; i < notificationTopicList.size(); i++) {
                topicDB.put(i, notificationTopicList.get(i).getTopic());
            }

            for (int i = 0; i < dbNotificationList.size(); i++) {
                if (!topicDB.containsValue(dbNotificationList.get(i).getTopic())) {
                    dataBaseHandler.deleteNotification(dbNotificationList.get(i).getTopic());
                    FirebaseMessaging.getInstance().unsubscribeFromTopic(dbNotificationList.get(i).getTopic());
                }
            }

            for (int i = 0; i < notificationTopicList.size(); i++) {
                if (!dataBaseHandler.getNotificationTopicStatus(notificationTopicList.get(i).getTopic())) {
                    notificationTopicList.get(i).setIsSubscribe(false);
                    FirebaseMessaging.getInstance().unsubscribeFromTopic(notificationTopicList.get(i).getTopic());
                    dataBaseHandler.saveNewTopicNotification(notificationTopicList.get(i));
                } else {
                    // When notifications are not allowed, the method returns at the first topic
                    // that has a status, and later topics in the list are not handled.
                    if (!SharedPreferenceHelper.getSharedPreferenceBoolean(HomeActivity.this, "allowNotification", false)) {
                        return;
                    } else {
                        try {
                            if (dataBaseHandler.getNotificationStatus(notificationTopicList.get(i).getTopic())) {
                                notificationTopicList.get(i).setIsSubscribe(true);
                                FirebaseMessaging.getInstance().subscribeToTopic(notificationTopicList.get(i).getTopic());
                                dataBaseHandler.updateNotificationStatus(notificationTopicList.get(i));
                            } else {
                                notificationTopicList.get(i).setIsSubscribe(false);
                                FirebaseMessaging.getInstance().unsubscribeFromTopic(notificationTopicList.get(i).getTopic());
                                dataBaseHandler.updateNotificationStatus(notificationTopicList.get(i));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //Set Drawer Width Using Screen Size
    public void setDrawerWidth() {
        // Uses the real display size, falling back to getSize when getRealSize is missing. The
        // drawer gets half the width on tablets and 3.1/4 of it on phones.
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        try {
            display.getRealSize(size);
        } catch (NoSuchMethodError err) {
            display.getSize(size);
        }

        int width = size.x;
        RelativeLayout.LayoutParams params;
        //When android tablet divide width by two
        if (getResources().getBoolean(R.bool.isTablet)) {
            width = width / 2;
            params = new RelativeLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT);
        } else {
            // Example: a 1080 px wide phone gives (int)(1080 * 3.1 / 4) = 837 px; a 1080 px tablet
            // would give 540.
            width = (int) (width * 3.1 / 4); //Multiply with double Value Base value
            params = new RelativeLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        params.addRule(RelativeLayout.BELOW);
        nestedScrollView.setLayoutParams(params);
        // The shadow view fills the rest of the screen to the right of the drawer.
        params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.RIGHT_OF, R.id.drawer_nested_scroll_view);
        tvRightShadow.setLayoutParams(params);
    }

    /**
     * Shows the write-settings prompt at most once, guarded by the "isDialogDisplay" preference.
     * It shows only on API 23 or higher and only when the app cannot write system settings.
     * Returns true only when the dialog was shown by this call.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public boolean isRotationPermissionDialogShow() {
        boolean isDialogBoxShow = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.System.canWrite(HomeActivity.this) && SharedPreferenceHelper.getSharedPreferenceBoolean(HomeActivity.this, "isDialogDisplay", true)) {
                utilityClass.showDialogWithTwoButton(HomeActivity.this, getString(R.string.ok), getString(R.string.cancel), getString(R.string.rotation_permission_msg), PERMISSION_REQUEST);
                SharedPreferenceHelper.setSharedPreferenceBoolean(HomeActivity.this, "isDialogDisplay", false);
                isDialogBoxShow = true;
            }
        }
        return isDialogBoxShow;
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Every permission result, whatever its request code or outcome, invokes the callback
        // stored in ArticleDetailFragment with its saved origin.
        ArticleDetailFragment.callbackHolder.invoke(ArticleDetailFragment.originHolder, true, false);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 425: when neither location permission is granted, asks for both with code 430;
        // otherwise calls the stored ArticleDetailFragment callback at once.
        if (requestCode == 425) {
            if (ActivityCompat.checkSelfPermission(HomeActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(HomeActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(HomeActivity.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 430);
            } else {
                ArticleDetailFragment.callbackHolder.invoke(ArticleDetailFragment.originHolder, true, false);
            }

        }

        // When request 500 returns "current_weather_refresh", refetches weather for the saved zip
        // code.
        if (requestCode == 500 && data.getStringExtra("weather_refresh").equalsIgnoreCase("current_weather_refresh")) {
            String savedZipCode = SharedPreferenceHelper.getSharedPreferenceString(this, "zipCode", "");
            weatherPresenter.getCurrentWeatherData(savedZipCode);

        }
        //Track the screen when returning to the home or topic page

        if (Constants.pageType == 0) {
            // Re-tracks the screen on return: Home for pageType 0, and "Topic:" plus the last
            // topic title for pageType 4.
            try {
                googleAnalyticsMethods.googleAnalyticScreenTrack("Home");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (Constants.pageType == 4) {
            try {
                googleAnalyticsMethods.googleAnalyticScreenTrack("Topic:" + HomeActivity.topicName);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Request 420 passes key_refresh to the home page and returns early, skipping everything
        // below. A missing extra is caught and the method continues.
        if (requestCode == 420) {
            try {
                if (homePageFragment != null) {
                    homePageFragment.OnContinueVideoFinished(data.getExtras().getInt("key_refresh"));
                }
                return;
            } catch (Exception e) {
                try {
                    e.printStackTrace();
                } catch (Exception a) {
                    a.printStackTrace();
                }
            }
        }

        // Request 5571 redraws the header weather, and rebuilds the home page when isSearchClick
        // is "true".
        if (requestCode == 5571) {

            try {
                setWeatherRightSide();
                if (data.getStringExtra("isSearchClick").equalsIgnoreCase("true")) {
                    refreshPage();
                }
            } catch (Exception e) {
                try {
                    e.printStackTrace();
                } catch (Exception a) {
                    a.printStackTrace();
                }
            }
        }

        try {
            if (requestCode == PERMISSION_REQUEST) {
                // PERMISSION_REQUEST comes back from the write-settings screen, and the pending
                // video is played whatever the user chose.
                playVideoAfterSettingPermission();
            } else if (requestCode == NOTIFICATION_DISABLE_FROM_SETTING) {
                if (utilityClass.isNotificationEnabled()) {
                    subscribedAllNotificationTopic();
                }
            } else if (requestCode == 533 && resultCode == RESULT_OK || resultCode == 557) {
                try {
                    SharedPreferences preferences = getSharedPreferences("signup_data", 0);
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putString("login_id", "false");
                    editor.commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    String userIdSH = data.getExtras().getString("from_left_menu");
                    if (userIdSH.equalsIgnoreCase("login_from_hamburger_menu")) {
                        //Load Login Page Here
                        if (getString(R.string.isCustomLogin).equalsIgnoreCase("true")) {
                            // The isCustomLogin string resource picks the "Login" or "otherLogin"
                            // dialog kind. Returning here keeps the current page as it is.
                            utilityClass.showDialogWithOutleButton(getString(R.string.loginMessage), HomeActivity.this, "Login");
                        } else {
                            utilityClass.showDialogWithOutleButton(getString(R.string.loginMessage), HomeActivity.this, "otherLogin");

                        }
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // When no menu login is pending, the banner is shown again and the home page is
                // rebuilt as with the logo, but with in-page live video always on.
                flLiveBannerContainer.setVisibility(View.VISIBLE);
                fragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                Constants.pageType = 0;
                favoritePageFragment = null;
                assestFeedList = new ArrayList<>();
                alertVideoEnabled = true;
                homePageFragment = HomePageFragment.newInstance(assestFeedList, setUpModel, newBreakingNewsModel, weatherDataModels, newPinedContentModel, HomeActivity.this, alertBannerModel, alertVideoEnabled);
                loadFragment(homePageFragment);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Plays the video held in HomePageFragment.newAssetModelPlayer, only when the home fragment is
     * the page on screen.
     */
    private void playVideoAfterSettingPermission() {
        Fragment temFragment = null;
        temFragment = fragmentManager.findFragmentById(R.id.home_fragment_container);
        if (temFragment instanceof HomePageFragment) {
            ((HomePageFragment) temFragment).loadingVideos(HomePageFragment.newAssetModelPlayer);
        }
    }


    /**
     * Decides whether the alert shows in the top banner container or in the home page's own
     * container. Hidden alerts, and non-live alerts without an enabled player, use the top banner.
     * A live alert with an enabled player shows in the home page only when alertVideoEnabled is
     * true. A live alert without a url hides both, and anything else uses the top banner.
     */
    @Override
    public void isLiveAlertVisible(boolean isLiveAlert, boolean isHidden, AlertBannerModel alertModel) {
        try {
            if (isHidden) {
                flLiveBannerContainer.setVisibility(View.VISIBLE);
                homePageFragment.liveBannerContainer.setVisibility(View.GONE);
            } else if (!isLiveAlert && !alertModel.getVideoPlayerEnabled().equalsIgnoreCase("enabled")) {
                flLiveBannerContainer.setVisibility(View.VISIBLE);
                homePageFragment.liveBannerContainer.setVisibility(View.GONE);
            } else if (isLiveAlert && alertModel.getVideoPlayerEnabled().equalsIgnoreCase("enabled") && alertVideoEnabled) {
                flLiveBannerContainer.setVisibility(View.GONE);
                homePageFragment.liveBannerContainer.setVisibility(View.VISIBLE);
            } else if (isLiveAlert && utilityClass.isNullOrEmpty(alertModel.getUrl())) {
                flLiveBannerContainer.setVisibility(View.GONE);
                homePageFragment.liveBannerContainer.setVisibility(View.GONE);
            } else {
                flLiveBannerContainer.setVisibility(View.VISIBLE);
                homePageFragment.liveBannerContainer.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //Load Live Alert Fragment into Container
    public void loadLiveAlertFragment(AlertBannerModel alertBannerModel, boolean isHomePage) {
        // A null model hides the banner. Otherwise a new LiveAlertFragment replaces any existing
        // one in the banner container and receives this activity.
        try {
            if (alertBannerModel != null) {
                flLiveBannerContainer.setVisibility(View.VISIBLE);
                liveAlertFragment = LiveAlertFragment.newInstance(alertBannerModel, HomeActivity.this, setUpModel, utilityClass, this, isHomePage);
                fragmentManager.beginTransaction().replace(R.id.live_banner_container, liveAlertFragment).commit();
            } else {
                flLiveBannerContainer.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A tap on a slider item shows that alert's bulletin in a single-button dialog with request
     * code 111.
     */
    @Override
    public void weatherClickResponse(AlertDataModel alertDataModel, BlocksModel blocksModel) {
        utilityClass.showWeatherDialogWithSingleButton(alertDataModel.getBulletin(), 111, HomeActivity.this, blocksModel);
    }

    /**
     * After sign-up, switches the menu entry to Logout and rebuilds the home page.
     */
    @Override
    public void OnSignUp() {
        tvLogout.setText(getString(R.string.logout));
        logoutUser = false;
        refreshPage();
    }

    /**
     * Same rebuild as the home icon: clears the back stack, sets pageType 0, drops favourites,
     * empties the feed, turns off in-page live video and loads a new home page.
     */
    private void refreshPage() {
        try {
            fragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            Constants.pageType = 0;
            favoritePageFragment = null;
            assestFeedList = new ArrayList<>();
            alertVideoEnabled = false;
            homePageFragment = HomePageFragment.newInstance(assestFeedList, setUpModel, newBreakingNewsModel, weatherDataModels, newPinedContentModel, HomeActivity.this, alertBannerModel, alertVideoEnabled);
            loadFragment(homePageFragment);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the literal "true" counts as a logout. It shows the logout dialog, switches the entry
     * to Login, removes web cookies and clears the stored id and email, so the next menu open also
     * shows Login.
     */
    @Override
    public void onSuccessResponse(String response) {
        try {
            if (response.equalsIgnoreCase("true")) {
                utilityClass.showDialogWithOutleButton(getString(R.string.logout_message), HomeActivity.this, "Logout");
                tvLogout.setText(getString(R.string.login));
                logoutUser = true;
                CookieManager.getInstance().removeAllCookie();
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
     * Switches the entry to Login and leaves the stored id as it is. The next time the menu opens,
     * the label is set from that id again.
     */
    @Override
    public void onFailedResponse(String errorMessage) {
        tvLogout.setText(getString(R.string.login));
        logoutUser = true;
    }

    /**
     * Wires the dialog so that its button, a cancel, or a timeout dismisses it and rebuilds the
     * home page. The one-element array lets the lambdas share the dismissed flag, so the timeout
     * does nothing after a tap or cancel.
     */
    @Override
    public void signOut(Dialog dialog, String value, Button button) {
        final boolean[] isDialogDismiss = {false};


        button.setOnClickListener(v -> {
            isDialogDismiss[0] = true;
            dialog.dismiss();
            refreshPage();
        });

        dialog.setOnCancelListener(dialog1 -> {
            isDialogDismiss[0] = true;
            dialog.dismiss();
            refreshPage();
        });

        // The timeout is 10 s for "Login" and 5 s for any other value.
        if (value.equalsIgnoreCase("Login")) {
            new Handler().postDelayed(() -> {
                if (isDialogDismiss[0] == false) {
                    dialog.dismiss();
                    refreshPage();
                }
            }, 10000);
        } else {
            new Handler().postDelayed(() -> {
                if (isDialogDismiss[0] == false) {
                    dialog.dismiss();
                    refreshPage();
                }
            }, 5000);
        }
    }

    /**
     * Called when the zip code changes in settings. It restores the header icons, refreshes the
     * weather, and goes back when the weather model's config display flag is "true".
     */
    @Override
    public void settingZipcode() {
        setIconVisible();
        setWeatherRightSide();
        if (weatherDataModels.getConfigDisplay().equalsIgnoreCase("true")) {
            onBackPressed();
        }
    }


    /**
     * The OK button of single-button dialogs has no action here.
     */
    @Override
    public void dialogOKButtonPressed(Dialog dialog, int requestCode) {

    }

    /**
     * Weather request failures are not handled, so the last weather shown stays in the header.
     */
    @Override
    public void onFailed(String error) {

    }


}
