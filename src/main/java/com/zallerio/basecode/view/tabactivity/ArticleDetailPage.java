/*
 * Shows a swipeable pager of article pages, each an ArticleDetailFragment, built either from the
 * asset feed in the launching Intent or from a single asset delivered by a push notification.
 * onCreate removes "bannerAds" entries, finds the start page by matching the passed guid, then
 * builds the adapter and attaches a page-change listener. On each page turn the listener counts
 * the turn, reports the page's keywords when a user is signed in, and loads an interstitial from
 * one of two ad SDKs every configured number of turns. In the background, a two-stage saved-items
 * fetch rebuilds the adapter each time an item set arrives, so new fragments get the merged
 * favorites list. The static pagePosition and the fragmentHolder map are shared by the listener,
 * the arrow clicks, back handling and the adapter.
 */
package com.zallerio.basecode.view.tabactivity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.elviza.android.ads.AdRequest;
import com.elviza.android.ads.InterstitialAd;
import com.elviza.android.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;
import com.zallerio.basecode.R;
import com.zallerio.basecode.interfaceCallback.DialogButtonPressResponse;
import com.zallerio.basecode.model.BlocksModel;
import com.zallerio.basecode.model.NewAssetModel;
import com.zallerio.basecode.model.SavedItemModal;
import com.zallerio.basecode.model.SavedListModal;
import com.zallerio.basecode.model.SavedResult;
import com.zallerio.basecode.model.SetUpModel;
import com.zallerio.basecode.utility.CustomViewPager;
import com.zallerio.basecode.utility.GoogleAnalyticsMethods;
import com.zallerio.basecode.utility.RetrofitClientInstance;
import com.zallerio.basecode.utility.RetrofitGetData;
import com.zallerio.basecode.utility.UtilityClass;
import com.zallerio.basecode.view.activities.ArticlePresenterImpl;
import com.zallerio.basecode.view.activities.PlayerActivityContract;
import com.zallerio.basecode.view.tabfragment.ArticleDetailFragment;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Activity hosting the article pager; it also serves as the dialog callback, the arrow click
 * listener, the presenter view and the listener for the second interstitial SDK.
 */
public class ArticleDetailPage extends AppCompatActivity implements
        DialogButtonPressResponse, View.OnClickListener, PlayerActivityContract.PlayerActivityView
        , PlayerActivityContract.PlayerSetDMP, InterstitialAdListener {
    /**
     * Index of the page shown; static, reset to 0 in every onCreate, updated by page selection and
     * arrow clicks, and read by sendDMP, saveList and onBackPressed.
     */
    public static int pagePosition;
    ImageView left_arrow, right_arrow;
    private String TAG = ArticleDetailPage.class.getSimpleName();
    private CustomViewPager mViewPager;
    /**
     * Raw feed from the "assestFeedList" extra, which may still contain "bannerAds" entries and
     * may be null when the extra is absent.
     */
    private ArrayList<NewAssetModel> assetList;
    /**
     * List backing the adapter: either the filtered feed or the single notification asset.
     */
    private ArrayList<NewAssetModel> assestArticleList;
    private SetUpModel setUpModel;
    private BlocksModel blocksModel;
    private NewAssetModel notificationAssestModel;
    private BroadcastReceiver mRegistrationBroadcastReceiver;
    private UtilityClass utilityClass;
    private final int NOTIFICATION_RECEIVE_DIALOG = 2;
    private SharedPreferences sharedPref;
    private String userId;
    private ArticlePresenterImpl playerPresenter;
    private ArrayList<SavedResult> favoriteList;
    private ArrayList<SavedResult> favoriteMainList;
    private GoogleAnalyticsMethods googleAnalyticsMethods;
    private boolean isPinnedContent;
    /**
     * assetList without its "bannerAds" entries, in the same order.
     */
    private ArrayList<NewAssetModel> assestModelList;
    /**
     * Maps a page position to the fragment the adapter created for it; getItem adds entries and
     * destroyItem removes them, so lookups return null for pages the adapter no longer holds.
     */
    private HashMap<Integer, Object> fragmentHolder = new HashMap<>();
    /* Admob banner and interstitial Ads */
    private int adsCounter = 1;
    /**
     * Page turns between interstitials, read from setUpModel; 0 turns ads off, which is also the
     * fallback when parsing fails.
     */
    private int interstitialAdsInterval = 0;
    private String interstitialAdUnit = "";
    // Google ads manager Interstitial ads(Full Screen Ads)
    private PublisherInterstitialAd mPublisherInterstitialAd;
    /*ElviZa Ads*/
    private InterstitialAd interstitialAd;
    private AdRequest adRequest;
    private String articlePageLocation = "";
    /**
     * Listener for the Google interstitial: it shows the ad as soon as it loads, and each callback
     * turns paging back on after showInterstitialAd turned it off.
     */
    private AdListener adListener = new AdListener() {
        @Override
        public void onAdLoaded() {
            Log.d(TAG, "onAdLoaded: ");
            mPublisherInterstitialAd.show();
            mViewPager.setPagingEnabled(true);
        }

        @Override
        public void onAdFailedToLoad(int i) {
            Log.d(TAG, "onAdFailedToLoad: ");
            mViewPager.setPagingEnabled(true);
        }

        @Override
        public void onAdOpened() {
            Log.d(TAG, "onAdOpened: ");
            mViewPager.setPagingEnabled(true);
        }

        @Override
        public void onAdLeftApplication() {
            mViewPager.setPagingEnabled(true);
        }

        @Override
        public void onAdClosed() {
            // Code to be executed when when the interstitial ad is closed.
            Log.d(TAG, "onAdClosed: ");
            mViewPager.setPagingEnabled(true);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.article_detail_page);
        utilityClass = new UtilityClass(ArticleDetailPage.this);
        playerPresenter = new ArticlePresenterImpl(this);
        googleAnalyticsMethods = new GoogleAnalyticsMethods(ArticleDetailPage.this);

        favoriteMainList = new ArrayList<>();
        // Resets static flags on HomeActivity and clears ArticleDetailFragment's static holders
        // before any fragment of this page is created.
        HomeActivity.isAppFromBG = false;
        ArticleDetailFragment.callbackHolder = null;
        ArticleDetailFragment.originHolder = null;
        mViewPager = findViewById(R.id.pager);

        left_arrow = findViewById(R.id.left_arrow);
        right_arrow = findViewById(R.id.right_arrow);

        // An empty signup_id means no signed-in user, which skips both the favorites fetch and
        // keyword reporting.
        sharedPref = getSharedPreferences("signup_data", Context.MODE_PRIVATE);
        userId = sharedPref.getString("signup_id", "");

        if (userId != null && !userId.equalsIgnoreCase("")) {
            favoriteMainList = new ArrayList<>();
            getFavList(userId);
        }

        left_arrow.setOnClickListener(this);
        right_arrow.setOnClickListener(this);
        String assestGuid = getIntent().getStringExtra("assestGuid");
        notificationAssestModel = getIntent().getParcelableExtra("assestModel");
        blocksModel = getIntent().getParcelableExtra("block_modal");
        assetList = getIntent().getParcelableArrayListExtra("assestFeedList");
        setUpModel = getIntent().getParcelableExtra("setUpModel");
        assestModelList = new ArrayList<>();

        // If the feed extra is absent or an entry has a null type, the loop throws and the catch
        // keeps whatever was copied so far, possibly nothing.
        try {
            // skip banner ad entries
            for (int h = 0; h < assetList.size(); h++) {
                if (!assetList.get(h).getType().equalsIgnoreCase("bannerAds")) {
                    assestModelList.add(assetList.get(h));
                }
            }
        } catch (Exception exe) {
            exe.printStackTrace();
        }
        try {
            // getStringExtra returns null when the extra is absent; a null or empty location makes
            // getDetailsArticleLocation return false and stops onBackPressed from finishing early.
            articlePageLocation = getIntent().getStringExtra("search_location");
        } catch (Exception e) {
            e.printStackTrace();
            articlePageLocation = null;
        }

        // true when opened from pinned content
        isPinnedContent = getIntent().getBooleanExtra("isPinnedContent", false);
        pagePosition = 0;
        assestArticleList = new ArrayList<>();
        try {
            // A null setUpModel or a non-numeric interval throws before the unit is read; the
            // catch sets the interval to 0, so ads stay off.
            interstitialAdsInterval = Integer.valueOf(setUpModel.getInterstitialAdInterval());
            interstitialAdUnit = setUpModel.getInterstitialAdUnit();
        } catch (Exception e) {
            e.printStackTrace();
            interstitialAdsInterval = 0;
        }
        // The Google ad object is created only when both an interval and a unit are present;
        // showInterstitialAd relies on this same condition holding.
        if (interstitialAdsInterval > 0 && interstitialAdUnit != null && interstitialAdUnit.length() > 0) {
            MobileAds.initialize(ArticleDetailPage.this);
            mPublisherInterstitialAd = new PublisherInterstitialAd(this);
            mPublisherInterstitialAd.setAdUnitId(interstitialAdUnit);
        }

        // Receives push notifications while this page is open
        mRegistrationBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                notificationAssestModel = intent.getParcelableExtra("assestModel");
                String message = intent.getStringExtra(getString(R.string.messageTitle));
                if (intent.getAction() != null && intent.getAction().equals("pushNotification")) {
                    utilityClass.showNotificationDialog(notificationAssestModel, ArticleDetailPage.this,
                            NOTIFICATION_RECEIVE_DIALOG, message);
                }
            }
        };
        // Without a notification asset the whole filtered feed is paged, starting at the first
        // entry whose uuid matches the guid ignoring case; for example, a guid matching the third
        // entry gives pagePosition 2, and no match leaves it at 0.
        if (notificationAssestModel == null) {
            for (int g = 0; g < assestModelList.size(); g++) {
                assestArticleList.add(assestModelList.get(g));
            }
            try {
                for (int i = 0; i < assestArticleList.size(); i++) {
                    if (assestArticleList.get(i).getUuid() != null && assestArticleList.get(i).getUuid().equalsIgnoreCase(assestGuid)) {
                        pagePosition = i;
                        break;
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                pagePosition = 0;
            }

        } else {
            // Notification mode pages a single asset, so both arrows are hidden.
            assestArticleList.add(notificationAssestModel);
            left_arrow.setVisibility(View.GONE);
            right_arrow.setVisibility(View.GONE);
        }
        if (pagePosition > 0) {
            left_arrow.setVisibility(View.GONE);
        }
        if (pagePosition == assestArticleList.size() - 1) {
            right_arrow.setVisibility(View.GONE);
        }

        if (HomeActivity.homePageFragment != null) {
            HomeActivity.homePageFragment.stopPlayingMp3();
        }
        overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);

        // The adapter is set before setCurrentItem so the requested start page exists.
        ScreenSlidePagerAdapter mPagerAdapter = new ScreenSlidePagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mPagerAdapter);
        mViewPager.setCurrentItem(pagePosition);
        // The listener is attached only after setCurrentItem, so the start page is reported here
        // rather than through onPageSelected.
        if (userId != null && userId.length() > 0) {
            sendDMP();
        }
        mViewPager.setOnPageChangeListener(new CustomViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                adsCounter++;
                pagePosition = position;
                if (userId != null && userId.length() > 0) {
                    sendDMP();
                }
                // May be null when the adapter no longer holds the fragment for this position.
                ArticleDetailFragment fragment = (ArticleDetailFragment) fragmentHolder.get(position);
                if (fragment != null && fragment.isErrorDialogNotShow) {
                    fragment.showErrorDialog();
                }
                // The isElvizaAd string resource picks the SDK; both paths use the same interval
                // and unit.
                if (interstitialAdsInterval > 0 && interstitialAdUnit != null && interstitialAdUnit.length() > 0) {
                    if (adsCounter > 0 && adsCounter % interstitialAdsInterval == 0) {
                        if (getString(R.string.isElvizaAd).equalsIgnoreCase("true")) {
                            loadElviZaInterstitialAd();
                        } else {
                            showInterstitialAd();
                        }
                    }
                }
                // Both arrows end up hidden here whatever the position.
                if (position == 0) {
                    left_arrow.setVisibility(View.GONE);
                } else {
                    left_arrow.setVisibility(View.GONE);
                }
                if (position == assestArticleList.size() - 1) {
                    right_arrow.setVisibility(View.GONE);
                } else {
                    right_arrow.setVisibility(View.GONE);
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    // ElviZaLoading Ads
    public void loadElviZaInterstitialAd() {

        // A new ad and request are built for each load, with this activity as listener, so
        // onInterstitialLoaded shows the ad once it is ready.
        interstitialAd = new InterstitialAd(this, this);
        adRequest = new AdRequest(this);
        interstitialAd.loadAd(adRequest, interstitialAdUnit);
    }

    /**
     * Every callback from this SDK turns paging back on, matching what the Google listener does.
     */
    @Override
    public void onInterstitialLoaded(String adUnit) {
        interstitialAd.show();
        mViewPager.setPagingEnabled(true);
    }

    @Override
    public void onInterstitialFailed(String adUnit, int errorCode) {
        mViewPager.setPagingEnabled(true);
    }

    @Override
    public void onInterstitialShown(String adUnit) {
        mViewPager.setPagingEnabled(true);
    }

    @Override
    public void onInterstitialClicked(String adUnit) {
        mViewPager.setPagingEnabled(true);
    }

    @Override
    public void onInterstitialDismissed(String adUnit) {
        mViewPager.setPagingEnabled(true);
    }

    //get the favorite assest list
    private void getFavList(final String userId) {
        try {
            Retrofit retrofit = RetrofitClientInstance.getRetrofitSetMarkerInstance();
            final RetrofitGetData retrofitGetData = retrofit.create(RetrofitGetData.class);
            retrofitGetData.getSavedList(userId, System.currentTimeMillis()).enqueue(new Callback<SavedListModal>() {
                @Override
                public void onResponse(Call<SavedListModal> call, Response<SavedListModal> response) {
                    // A null body, for example on a non-2xx response, ends processing here.
                    if (response.body() == null) return;
                    Log.e("savedList", "= " + response.body().getSuccess());
                    // The nested requests complete in any order, and each completion rebuilds the
                    // pager.
                    for (int i = 0; i < response.body().getResults().size(); i++) {
                        Retrofit retrofit = RetrofitClientInstance.getRetrofitSetMarkerInstance();
                        RetrofitGetData retrofitGetData = retrofit.create(RetrofitGetData.class);
                        retrofitGetData.getSaveList(userId, response.body().getResults().get(i), System.currentTimeMillis()).enqueue(new Callback<SavedItemModal>() {
                            @Override
                            public void onResponse(Call<SavedItemModal> call, Response<SavedItemModal> response) {
                                // The body can be null; the catch blocks in saveList absorb the
                                // resulting exception.
                                saveList(response.body());
                            }

                            @Override
                            public void onFailure(Call<SavedItemModal> call, Throwable t) {
                                Log.e("ERROR", t.getMessage());
                            }
                        });
                    }

                }

                @Override
                public void onFailure(Call<SavedListModal> call, Throwable t) {
                    Log.e("ERROR", t.getMessage());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends each response's results to favoriteMainList, which keeps growing across responses
     * because nothing here clears it. It then installs a fresh adapter at the current
     * pagePosition, so newly created fragments receive the merged list.
     */
    private void saveList(SavedItemModal body) {
        try {
            favoriteList = new ArrayList<>();
            try {
                if (body.getResults().size() > 0) {
                    for (int n = 0; n < body.getResults().size(); n++) {
                        favoriteList.add(body.getResults().get(n));
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            if (favoriteList.size() > 0) {
                for (int k = 0; k < favoriteList.size(); k++) {
                    favoriteMainList.add(favoriteList.get(k));
                }
            }
            ScreenSlidePagerAdapter mPagerAdapter = new ScreenSlidePagerAdapter(getSupportFragmentManager());
            mViewPager.setAdapter(mPagerAdapter);
            mViewPager.setCurrentItem(pagePosition);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns the current page's comma-separated keywords into behavior parameters; for example,
     * "news, sport" gives "behavior[]=Keyword:news&behavior[]=Keyword: sport". The space after
     * each comma is kept, and null keywords or an out-of-range position are caught.
     */
    private void sendDMP() {
        try {
            String dmpKeyword = assestArticleList.get(pagePosition).getKeywords();
            if (!dmpKeyword.isEmpty()) {
                String parts[] = assestArticleList.get(pagePosition).getKeywords().trim().split(",");
                String dmp = "";
                for (int v = 0; v < parts.length; v++) {
                    String behavior = "behavior[]=Keyword:" + parts[v] + "&";
                    dmp = dmp + behavior;
                }
                // Drops the trailing '&'. Keywords made only of commas split into no parts, leave
                // dmp empty and make substring throw, which is caught below.
                dmp = dmp.substring(0, dmp.length() - 1);
                Log.e("DMPRD", "" + dmp);
                playerPresenter.setBehavioural(utilityClass.getDeviceID(this), dmp, userId, "Android");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Paging stays off until one of adListener's callbacks runs; each call builds a new request
     * with the POS=interstitial-ad targeting.
     */
    private void showInterstitialAd() {
        mViewPager.setPagingEnabled(false);
        PublisherAdRequest adRequest = new PublisherAdRequest.Builder().
                addCustomTargeting("POS", "interstitial-ad").
                build();
        mPublisherInterstitialAd.setAdListener(adListener);
        mPublisherInterstitialAd.loadAd(adRequest);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the unregister call in onPause.
        LocalBroadcastManager.getInstance(ArticleDetailPage.this).registerReceiver(mRegistrationBroadcastReceiver,
                new IntentFilter("pushNotification"));
    }

    @Override
    protected void onPause() {
        // Leaving the page also pauses any audio on the home page.
        super.onPause();
        LocalBroadcastManager.getInstance(ArticleDetailPage.this).unregisterReceiver(mRegistrationBroadcastReceiver);
        if (HomeActivity.homePageFragment != null) {
            HomeActivity.homePageFragment.pauseMp3(0);
        }
    }

    /**
     * Left button of the notification dialog: a uuid longer than one character reopens this
     * activity with only that asset and finishes the current one; otherwise the asset URL opens in
     * a viewer. Analytics are sent after the try either way.
     */
    @Override
    public void dialogLeftButtonPressed(Dialog dialog, int number) {
        dialog.dismiss();
        if (number == NOTIFICATION_RECEIVE_DIALOG) {
            try {
                if (notificationAssestModel.getUuid() != null && notificationAssestModel.getUuid().length() > 1) {

                    Intent intent = new Intent(ArticleDetailPage.this, ArticleDetailPage.class);
                    intent.putExtra("assestModel", notificationAssestModel);
                    intent.putExtra("setUpModel", setUpModel);
                    startActivity(intent);
                    finish();
                } else {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse(notificationAssestModel.getUrl())));
                }
            } catch (Exception exe) {
                exe.printStackTrace();
            }
            googleAnalyticsMethods.sendAnalyticsOfPushNotification("tn_notification",
                    "open", notificationAssestModel.getTitle());
        }
    }

    /**
     * Right button records a dismiss event for the notification dialog.
     */
    @Override
    public void dialogRightButtonPressed(Dialog dialog, int number) {
        dialog.dismiss();
        if (number == NOTIFICATION_RECEIVE_DIALOG) {
            googleAnalyticsMethods.sendAnalyticsOfPushNotification("tn_notification",
                    "dismiss", notificationAssestModel.getTitle());
        }
    }

    @Override
    public void dialogOKButtonPressed(Dialog dialog, int number) {
        dialog.dismiss();
    }

    /**
     * Each arrow moves one page; the pre-increment updates pagePosition before the pager moves,
     * and onPageSelected then sets it again.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.left_arrow) {
            Log.i(TAG, "onClick: left");
            mViewPager.setCurrentItem(--pagePosition);
            if (pagePosition == 0) {
                left_arrow.setVisibility(View.GONE);
            }
            right_arrow.setVisibility(View.GONE);
        } else if (id == R.id.right_arrow) {
            Log.i(TAG, "onClick: right");
            mViewPager.setCurrentItem(++pagePosition);
            if (pagePosition == assestArticleList.size() - 1) {
                right_arrow.setVisibility(View.GONE);
            }
            left_arrow.setVisibility(View.GONE);
        }

    }

    // Back press
    @Override
    public void onBackPressed() {
        ArticleDetailFragment fragment = (ArticleDetailFragment) fragmentHolder.get(pagePosition);
        if (fragment != null && !fragment.isHomeIconPressed && fragment.webView.canGoBack()) {
            fragment.webView.goBack();
        } else {

            HomeActivity.isFromLoginSignupPage = false;
            HomeActivity.isSingleAssets = false;
            HomeActivity.moreOrTopicClick = false;
            // With a search location, finish runs here and super.onBackPressed still runs below.
            if (articlePageLocation != null && !articlePageLocation.isEmpty()) {
                finish();
                overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
            }
            try {
                Intent intent = new Intent();
                // getInt yields 0 when key_refresh is absent; null extras throw, and the catch
                // then leaves no result set.
                intent.putExtra("key_refresh", getIntent().getExtras().getInt("key_refresh"));
                setResult(RESULT_OK, intent);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            try {
                googleAnalyticsMethods.ongoingAnalyticsAddition("user_event", "action", "back_button");
            } catch (Exception e) {
                e.printStackTrace();
            }
            super.onBackPressed();
            overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
        }
    }

    @Override
    public void onResponOnDMP(String response) {

    }

    @Override
    public void onFailureOnDMP(String error) {

    }

    /**
     * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT resumes only the visible fragment; the state pager
     * adapter destroys off-screen fragments and restores them from saved state.
     */
    private class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter {
        private ScreenSlidePagerAdapter(FragmentManager fm) {
            super(fm, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @Override
        public Fragment getItem(final int position) {
            // Each fragment gets the favoriteMainList as it stands when the fragment is created.
            ArticleDetailFragment fragment =
                    ArticleDetailFragment.newInstance((assestArticleList.get(position)), setUpModel
                            , position, isPinnedContent, blocksModel, favoriteMainList);
            fragmentHolder.put(position, fragment);
            return fragment;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            fragmentHolder.remove(position);
        }

        @Override
        public int getCount() {
            return assestArticleList.size();
        }
    }

    /**
     * True only when the page was launched with a non-empty search_location.
     */
    public boolean getDetailsArticleLocation() {
        if (articlePageLocation != null && !articlePageLocation.isEmpty())
            return true;
        else return false;
    }

    /**
     * Public entry point to the same back handling as the system back key.
     */
    public void backFromDetailspage() {
        onBackPressed();
    }
}
