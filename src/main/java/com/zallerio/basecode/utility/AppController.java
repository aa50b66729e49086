/*
 * Sets up app-wide services once per process: MultiDex, Firebase and Google Analytics, an ad SDK
 * and shared fonts. onCreate stores this object in a static field that getInstance returns, so
 * other classes reach the analytics object, the network queue and shared state through it.
 * getInstance returns null until onCreate has run. The Volley queue, the two trackers and the cast
 * context are built on first request and then reused. A process-wide lifecycle observer keeps a
 * static foreground flag and logs a background event.
 */
package com.zallerio.basecode.utility;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.elviza.android.ads.AdRequest;
import com.elviza.android.ads.ElviZaAds;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.cast.framework.CastContext;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.zallerio.basecode.R;
import com.zallerio.basecode.model.BlocksModel;

import java.util.ArrayList;

public class AppController extends MultiDexApplication implements LifecycleObserver {

    public static final String TAG = AppController.class.getSimpleName();
    public Typeface latoRegular, latoBlack, weatherIcons;
    public FirebaseAnalytics firebaseAnalytics;
    private GoogleAnalyticsMethods googleAnalyticsMethods;
    private static AppController mInstance;
    private ArrayList<BlocksModel> assestFeedList;
    private RequestQueue mRequestQueue;
    private Tracker mTrackerMaster;
    private Tracker mTrackerClient;
    private static CastContext castContext;
    private static boolean activityVisible;
    private String advertId;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installing here, before onCreate, lets classes in secondary dex files load once the
        // application starts.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first so getInstance works for anything called later in onCreate.
        AppController.mInstance = this;
        FirebaseApp.initializeApp(this);
        // Obtain the FirebaseAnalytics instance.
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        googleAnalyticsMethods = new GoogleAnalyticsMethods(this);

        AdRequest adRequest = new AdRequest(this);
        ElviZaAds.enableLogging(false);
        ElviZaAds.enableTestAds(false);
        ElviZaAds.init(this, this.getResources().getString(R.string.free_star_ads_key), adRequest);

        // If one font fails to load, the fonts after it in this block are skipped and stay null,
        // so users of these fields may get null.
        try {
            latoRegular = Typeface.createFromAsset(getAssets(), "fonts/Lato-Regular.ttf");
            latoBlack = Typeface.createFromAsset(getAssets(), "fonts/Lato-Black.ttf");
            weatherIcons = Typeface.createFromAsset(getAssets(), "fonts/weathericons-regular-webfont.ttf");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Uses the process lifecycle, so ON_START and ON_STOP mark the whole app entering and
        // leaving the foreground, not single activities.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);

    }

    public static boolean isTablet(Context context) {
        return context.getResources().getBoolean(R.bool.isTablet);
    }

    /**
     * Records the background user event, then dispatches queued hits at once rather than waiting
     * for the next scheduled dispatch. Any exception is printed and ignored.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    private void onAppBackgrounded() {
        activityVisible = false;
        try {
            googleAnalyticsMethods.ongoingAnalyticsAddition(AnalyticKey.USER_EVENT, AnalyticKey.USER_EVENT_ACTION_BACKGROUND, "");
            GoogleAnalytics.getInstance(this).dispatchLocalHits();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    private void onAppForegrounded() {
        activityVisible = true;
    }

    /**
     * Static and false until the first ON_START arrives.
     */
    public static boolean isActivityVisible() {
        return activityVisible;
    }

    public static synchronized AppController getInstance() {
        return mInstance;
    }

    public void setFeed(ArrayList<BlocksModel> assestFeedList) {
        this.assestFeedList = assestFeedList;
    }

    public ArrayList<BlocksModel> getAssestFeedList() {
        return assestFeedList;
    }

    /**
     * Built once from the application context, so the queue does not hold on to an activity.
     */
    public RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return mRequestQueue;
    }

    /**
     * A null or empty tag falls back to the class name. For example, addToRequestQueue(req, "")
     * tags req with "AppController".
     */
    public <T> void addToRequestQueue(Request<T> req, String TAG) {
        req.setTag(TextUtils.isEmpty(TAG) ? AppController.TAG : TAG);
        getRequestQueue().add(req);
    }

    /**
     * synchronized, so concurrent callers get the one tracker built from the XML config, with
     * advertising id collection turned on.
     */
    synchronized public Tracker getMasterTracker() {
        if (mTrackerMaster == null) {
            mTrackerMaster = GoogleAnalytics.getInstance(this).newTracker(R.xml.master_tracker);
            mTrackerMaster.enableAdvertisingIdCollection(true);
        }
        return mTrackerMaster;
    }

    synchronized public Tracker getClientTracker() {
        if (mTrackerClient == null) {
            mTrackerClient = GoogleAnalytics.getInstance(this).newTracker(R.xml.client_tracker);
            mTrackerClient.enableAdvertisingIdCollection(true);
        }
        return mTrackerClient;
    }

    /**
     * Reads mInstance, so a call before onCreate passes null to getSharedInstance.
     */
    public static CastContext getCastContext() {
        if(castContext == null)
            castContext = CastContext.getSharedInstance(mInstance);
        return castContext;
    }

    /**
     * Null until set. GetAdvertiseIdAsyncTask sets it, and it also stays null when ad tracking is
     * limited or the lookup fails.
     */
    public String getAdvertId() {
        return advertId;
    }

    public void setAdvertId(String advertId) {
        this.advertId = advertId;
    }
}
