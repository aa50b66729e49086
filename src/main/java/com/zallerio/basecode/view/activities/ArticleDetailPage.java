/*
 * Shows a swipeable pager of article pages, one ArticleDetailFragment per asset taken from the
 * launching intent, with banner-ad entries filtered out. onCreate reads the intent extras, picks
 * the starting page by matching the asset GUID, and builds the adapter; a background fetch of the
 * user's saved items later rebuilds the adapter so the pages receive the favorites list. Each page
 * change updates the static pagePosition, sends keyword behaviour for the current article, and can
 * trigger an interstitial ad. A local broadcast receiver, registered only between onResume and
 * onPause, turns push notifications into a dialog whose buttons are handled here.
 */
package com.zallerio.basecode.view.activities;

import android.app.Activity;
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
import com.zallerio.basecode.utility.AppController;
import com.zallerio.basecode.utility.CustomViewPager;
import com.zallerio.basecode.utility.GoogleAnalyticsMethods;
import com.zallerio.basecode.utility.RetrofitClientInstance;
import com.zallerio.basecode.utility.RetrofitGetData;
import com.zallerio.basecode.utility.UtilityClass;
import com.zallerio.basecode.view.fragments.ArticleDetailFragment;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ArticleDetailPage extends AppCompatActivity implements DialogButtonPressResponse, View.OnClickListener, PlayerActivityContract.PlayerActivityView, PlayerActivityContract.PlayerSetDMP, InterstitialAdListener {
  private final String TAG = "ArticleDetailPage";
  private final int NOTIFICATION_RECEIVE_DIALOG = 2;
  /**
   * Static and shared with code outside this activity; onCreate resets it to 0, and onPageSelected
   * and onClick keep it equal to the page on screen. sendDMP and onBackPressed read it.
   */
  public static int pagePosition;
  private ArrayList<NewAssetModel> assetList, assestModelList;
  private ImageView left_arrow, right_arrow;
  private NewAssetModel notificationAssestModel;
  private CustomViewPager mViewPager;
  private SetUpModel setUpModel;
  private BroadcastReceiver mRegistrationBroadcastReceiver;
  /**
   * Maps each page position to the fragment the adapter created for it. It holds only pages the
   * adapter has not yet destroyed, so a lookup can return null.
   */
  private HashMap<Integer, Object> fragmentHolder = new HashMap<>();
  private UtilityClass utilityClass;
  private SharedPreferences sharedPref;
  private String userId;
  private ArticlePresenterImpl playerPresenter;
  private boolean isPinnedContent;
  private ArrayList<NewAssetModel> assestArticleList;
  private BlocksModel blocksModel;
  private GoogleAnalyticsMethods googleAnalyticsMethods;
  private ArrayList<SavedResult> favoriteList, favoriteMainList;
  private boolean isFromSplash;

  /**
   * Starts at 1 and rises once per page change. With an interval of 3, the first swipe makes it 2
   * and the second makes it 3, so an ad is requested on the 2nd, 5th, 8th… swipe.
   */
  private int adsCounter = 1;
  /**
   * Zero, or a setup value that does not parse as an integer, turns interstitial ads off entirely.
   */
  private int interstitialAdsInterval = 0;
  private String interstitialAdUnit = "";

  private PublisherInterstitialAd mPublisherInterstitialAd;
  private InterstitialAd interstitialAd;
  private AdRequest adRequest;
  /**
   * Set from the "search_location" extra. When it is non-empty, the page was opened from search,
   * which changes back navigation and getDetailsArticleLocation.
   */
  private String articlePageLocation = "";

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.article_detail_page);
    try {
      utilityClass = new UtilityClass(this);
      playerPresenter = new ArticlePresenterImpl(this);
      googleAnalyticsMethods = new GoogleAnalyticsMethods(this);
    } catch (Exception e) {
      e.printStackTrace();
    }
    favoriteMainList = new ArrayList<>();

    HomeActivity.isAppFromBG = false;
    ArticleDetailFragment.callbackHolder = null;
    ArticleDetailFragment.originHolder = null;
    mViewPager = findViewById(R.id.pager);
    left_arrow = findViewById(R.id.left_arrow);
    right_arrow = findViewById(R.id.right_arrow);
    // An empty signup_id means no signed-in user. In that case no favorites are fetched and no DMP
    // behaviour is sent.
    sharedPref = getSharedPreferences("signup_data", 0);
    userId = sharedPref.getString("signup_id", "");
    if (userId != null) {
      if (!userId.equalsIgnoreCase("")) {
        favoriteMainList = new ArrayList<>();
        getFavList(userId);
      }
    }
    left_arrow.setOnClickListener(this);
    right_arrow.setOnClickListener(this);
    final String assestsGuid = getIntent().getStringExtra("assestGuid");
    notificationAssestModel = getIntent().getParcelableExtra("assestModel");
    blocksModel = getIntent().getParcelableExtra("block_modal");
    assetList = getIntent().getParcelableArrayListExtra("assestFeedList");
    setUpModel = getIntent().getParcelableExtra("setUpModel");
    assestModelList = new ArrayList<>();
    // If the feed list extra is missing, the loop throws, the exception is caught, and the pager
    // is left with no list pages unless a notification asset is present.
    try {
      for (int k = 0; k < assetList.size(); k++) {
        if (!assetList.get(k).getType().equalsIgnoreCase("bannerAds")) {
          assestModelList.add(assetList.get(k));
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    try {
      articlePageLocation = getIntent().getStringExtra("search_location");
    } catch (Exception e) {
      e.printStackTrace();
      articlePageLocation = null;
    }
    isFromSplash = getIntent().getBooleanExtra("IsFromSplash", false);
    isPinnedContent = getIntent().getBooleanExtra("isPinnedContent", false);
    pagePosition = 0;
    assestArticleList = new ArrayList<>();

    try {
      // The interval and ad unit are both required before the ad object is created below.
      // onPageSelected checks the same two conditions, so showInterstitialAd never runs without
      // mPublisherInterstitialAd.
      interstitialAdsInterval = Integer.valueOf(setUpModel.getInterstitialAdInterval());
      interstitialAdUnit = setUpModel.getInterstitialAdUnit();
    } catch (Exception e) {
      e.printStackTrace();
      interstitialAdsInterval = 0;
    }

    if (interstitialAdsInterval > 0) { // Check for ads load only if interstitial ads are enabled
      if (interstitialAdUnit != null && interstitialAdUnit.length() > 0) {
        MobileAds.initialize(this);
        mPublisherInterstitialAd = new PublisherInterstitialAd(this);
        mPublisherInterstitialAd.setAdUnitId(interstitialAdUnit);
      }
    }

    // Built here but registered only in onResume. When it receives a "pushNotification" action, it
    // stores the pushed asset and shows a dialog whose button presses come back to
    // dialogLeftButtonPressed or dialogRightButtonPressed.
    mRegistrationBroadcastReceiver = new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {
        notificationAssestModel = intent.getParcelableExtra("assestModel");
        String messageTitle = intent.getStringExtra(getString(R.string.messageTitle));
        if (intent.getAction() != null && intent.getAction().equals("pushNotification")) {
          utilityClass.showNotificationDialog(notificationAssestModel, ArticleDetailPage.this, NOTIFICATION_RECEIVE_DIALOG, messageTitle);
        }
      }
    };

    // Without a notification asset, the pager shows the whole filtered feed and opens at the item
    // whose UUID matches assestGuid, ignoring case. If nothing matches, pagePosition stays 0. With
    // a notification asset, only that single page is shown and both arrows are hidden.
    if (notificationAssestModel == null) {
      for (int i = 0; i < assestModelList.size(); i++) {
        assestArticleList.add(assestModelList.get(i));
      }
      try {
        for (int j = 0; j < assestArticleList.size(); j++) {
          if (assestArticleList.get(j).getUuid() != null)
            if (assestArticleList.get(j).getUuid().equalsIgnoreCase(assestsGuid)) {
              pagePosition = j;
              break;
            }
        }
      } catch (Exception e) {
        e.printStackTrace();
        pagePosition = 0;
      }
    } else {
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
    // The adapter built here has no favorites yet. saveList replaces it once saved items arrive.
    ScreenSlidePagerAdapter pagerAdapter = new ScreenSlidePagerAdapter(getSupportFragmentManager());
    mViewPager.setAdapter(pagerAdapter);
    mViewPager.setCurrentItem(pagePosition);

    // onPageSelected is not fired for the initial setCurrentItem, so behaviour for the first page
    // is sent here.
    if (userId != null && userId.length() > 0) {
      sendDMP();
    }

    mViewPager.setOnPageChangeListener(
        new CustomViewPager.OnPageChangeListener() {
          @Override
          public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
          }

          @Override
          public void onPageSelected(int position) {
            // Counts every page change, including those made by the arrow buttons, because they
            // also go through setCurrentItem.
            adsCounter++;
            pagePosition = position;
            if (userId != null && userId.length() > 0) {
              sendDMP();
            }
            // The fragment can be missing if the adapter has not created it or has already
            // destroyed it. In that case the error-dialog step is skipped.
            ArticleDetailFragment fragment = (ArticleDetailFragment) fragmentHolder.get(position);
            if (fragment != null) {
              if (fragment.isErrorDialogNotShow) {
                fragment.showErrorDialog();
              }
            }
            if (interstitialAdsInterval > 0) {
              if (interstitialAdUnit != null && interstitialAdUnit.length() > 0) {
                // The string resource isElvizaAd chooses which ad network serves the interstitial.
                if (adsCounter > 0 && (adsCounter % interstitialAdsInterval) == 0) {

                  if (getString(R.string.isElvizaAd).equalsIgnoreCase("true")) {//For controlling elviza Ads
                    loadElviZaInterstitialAd();
                  } else {
                    showInterstitialAd();
                  }
                }
              }
            }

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

  /**
   * Loads an ad on the alternate network with this activity as its listener. onInterstitialLoaded
   * then shows the ad once it is ready.
   */
  public void loadElviZaInterstitialAd() {
    interstitialAd = new InterstitialAd(this, this);
    adRequest = new AdRequest(this);
    interstitialAd.loadAd(adRequest, interstitialAdUnit);
  }

  /**
   * finishAffinity clears this task's activities before the home screen starts. ForceRefresh and
   * the setup model are handed to the new home activity, and the phone or tablet variant is chosen
   * by AppController.isTablet.
   */
  public void sendToHome() {

    finishAffinity();
    Intent intent;

    if(!AppController.isTablet(ArticleDetailPage.this)) {
      /* Phone Mode */
      intent = new Intent(ArticleDetailPage.this, HomeActivity.class);
    }else {
      /* Tablet Mode */
      intent = new  Intent(ArticleDetailPage.this, com.zallerio.basecode.view.tabactivity.HomeActivity.class);

    }

    intent.putExtra("setUpModel", setUpModel);
    intent.putExtra("ForceRefresh", true);
    startActivity(intent);

  }

  /**
   * Each callback of the alternate ad network turns paging back on, whatever the outcome.
   */
  @Override
  public void onInterstitialLoaded(String s) {
    interstitialAd.show();
    mViewPager.setPagingEnabled(true);
  }

  @Override
  public void onInterstitialFailed(String s, int i) {
    mViewPager.setPagingEnabled(true);
  }

  @Override
  public void onInterstitialShown(String s) {
    mViewPager.setPagingEnabled(true);
  }

  @Override
  public void onInterstitialClicked(String s) {
    mViewPager.setPagingEnabled(true);
  }

  @Override
  public void onInterstitialDismissed(String s) {
    mViewPager.setPagingEnabled(true);
  }

  /**
   * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT resumes only the page on screen, leaving its neighbours
   * at a lower lifecycle state.
   */
  private class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter {
    private ScreenSlidePagerAdapter(FragmentManager fragmentManager) {
      super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    @Override
    public Fragment getItem(int position) {
      // Every page receives the same favoriteMainList instance that saveList appends to.
      ArticleDetailFragment fragment = ArticleDetailFragment.newInstance(assestArticleList.get(position),
          setUpModel, position, isPinnedContent, blocksModel, favoriteMainList, isFromSplash);
      // This entry is how onPageSelected and onBackPressed reach the live fragment for a position.
      // destroyItem removes it when the page is torn down.
      fragmentHolder.put(position, fragment);
      return fragment;
    }

    @Override
    public int getCount() {
      return assestArticleList.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
      super.destroyItem(container, position, object);
      fragmentHolder.remove(position);
    }
  }

  /**
   * Runs two levels of asynchronous calls. The first call returns saved-list results, then one
   * item request is queued per result, and each response goes to saveList. The timestamp argument
   * changes on every call.
   */
  private void getFavList(final String userId) {
    try {
      RetrofitGetData service = RetrofitClientInstance.getRetrofitSetMarkerInstance().create(RetrofitGetData.class);
      Call<SavedListModal> call = service.getSavedList(userId, System.currentTimeMillis());

      call.enqueue(new Callback<SavedListModal>() {
        @Override
        public void onResponse(Call<SavedListModal> call, Response<SavedListModal> response) {
          // A response with no body, such as an HTTP error, ends the chain without any item
          // requests.
          if (response.body() == null) {
            return;
          }
          Log.e("savedList", "= " + response.body().getSuccess());
          for (int i = 0; i < response.body().getResults().size(); i++) {
            RetrofitGetData service = RetrofitClientInstance.getRetrofitSetMarkerInstance().create(RetrofitGetData.class);
            Call<SavedItemModal> savedItem = service.getSaveList(userId, response.body().getResults().get(i), System.currentTimeMillis());
            savedItem.enqueue(new Callback<SavedItemModal>() {
              @Override
              public void onResponse(Call<SavedItemModal> call, Response<SavedItemModal> response) {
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
   * Runs once per item response. It appends that response's results to favoriteMainList and
   * rebuilds the adapter so the pages are recreated with the larger list. A null body throws
   * inside the inner try, which leaves favoriteList empty, yet the adapter is still rebuilt.
   */
  private void saveList(SavedItemModal savedItemModal) {
    try {
      favoriteList = new ArrayList<>();
      try {
        if (savedItemModal.getResults().size() > 0)
          for (int i = 0; i < savedItemModal.getResults().size(); i++) {
            favoriteList.add(savedItemModal.getResults().get(i));
          }
      } catch (Exception e) {
        e.printStackTrace();
      }
      if (favoriteList.size() > 0)
        for (int i = 0; i < favoriteList.size(); i++) {
          favoriteMainList.add(favoriteList.get(i));
        }
      ScreenSlidePagerAdapter pagerAdapter = new ScreenSlidePagerAdapter(getSupportFragmentManager());
      mViewPager.setAdapter(pagerAdapter);
      // A new adapter resets the pager, so the current page is restored from pagePosition.
      mViewPager.setCurrentItem(pagePosition);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Builds a query-style string from the current article's comma-separated keywords. For
   * "news,sport" it produces "behavior[]=Keyword:news&behavior[]=Keyword:sport", and the final "&"
   * is cut off. Only the outer string is trimmed, so spaces after commas stay inside the keywords.
   */
  private void sendDMP() {
    try {
      String lineEnd = "&";
      // An index out of range, or a null keyword string, throws here and is swallowed by the
      // catch, so nothing is sent.
      if (!assestArticleList.get(pagePosition).getKeywords().isEmpty()) {

        String[] keyArray = assestArticleList.get(pagePosition).getKeywords().trim().split(",");
        String demo = "";
        for (int i = 0; i < keyArray.length; i++) {
          demo = demo + "behavior[]=Keyword:" + keyArray[i] + lineEnd;
        }
        String key = demo.substring(0, demo.length() - 1);
        Log.e("DMPRD", "" + key);
        playerPresenter.setBehavioural(utilityClass.getDeviceID(this), key, userId, "Android");
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Paging stays disabled while the ad loads. Every adListener callback turns it back on, so the
   * user cannot swipe away during the request.
   */
  private void showInterstitialAd() {
    mViewPager.setPagingEnabled(false);
    PublisherAdRequest publisherAdRequest = new PublisherAdRequest.Builder()
        .addCustomTargeting("POS", "interstitial-ad")
        .build();

    mPublisherInterstitialAd.setAdListener(adListener);
    mPublisherInterstitialAd.loadAd(publisherAdRequest);
  }

  /**
   * Shows the ad as soon as it loads. Each callback, success or failure, turns paging back on.
   */
  private AdListener adListener = new AdListener() {
    @Override
    public void onAdLoaded() {
      mPublisherInterstitialAd.show();
      mViewPager.setPagingEnabled(true);
    }

    @Override
    public void onAdFailedToLoad(int i) {

      mViewPager.setPagingEnabled(true);
    }

    @Override
    public void onAdOpened() {
      mViewPager.setPagingEnabled(true);
    }

    @Override
    public void onAdClosed() {
      mViewPager.setPagingEnabled(true);
    }

    @Override
    public void onAdLeftApplication() {
      mViewPager.setPagingEnabled(true);
    }
  };

  @Override
  protected void onResume() {
    super.onResume();
    // Registered in onResume and unregistered in onPause, so notifications trigger dialogs only
    // while this page is in the foreground. Calls to these two methods must stay paired.
    LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver, new IntentFilter("pushNotification"));
  }

  @Override
  protected void onPause() {
    super.onPause();
    LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver);
    if (HomeActivity.homePageFragment != null) {
      // Audio started from the home page is paused whenever this page leaves the foreground.
      HomeActivity.homePageFragment.pauseMp3(0);
    }
  }

  @Override
  public void dialogLeftButtonPressed(Dialog dialog, int requestCode) {
    dialog.dismiss();
    if (requestCode == NOTIFICATION_RECEIVE_DIALOG) {
      try {
        // A UUID longer than one character means an in-app article: it opens in a fresh instance
        // of this activity, and this one finishes. Any other notification opens its URL with
        // ACTION_VIEW.
        if (notificationAssestModel.getUuid() != null && notificationAssestModel.getUuid().length() > 1) {
          Intent articleDetail = new Intent(this, ArticleDetailPage.class);
          articleDetail.putExtra("assestModel", notificationAssestModel);
          articleDetail.putExtra("setUpModel", setUpModel);
          startActivity(articleDetail);
          finish();
        } else {
          startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(notificationAssestModel.getUrl())));
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
      // The "open" analytics event is sent even when opening the target above threw.
      googleAnalyticsMethods.sendAnalyticsOfPushNotification("tn_notification", "open", notificationAssestModel.getTitle());

    }
  }

  @Override
  public void dialogRightButtonPressed(Dialog dialog, int requestCode) {
    dialog.dismiss();
    if (requestCode == NOTIFICATION_RECEIVE_DIALOG) {
      // Dismissing the notification dialog records a "dismiss" event for the same pushed title.
      googleAnalyticsMethods.sendAnalyticsOfPushNotification("tn_notification", "dismiss", notificationAssestModel.getTitle());
    }
  }

  @Override
  public void dialogOKButtonPressed(Dialog dialog, int requestCode) {
    dialog.dismiss();
  }

  @Override
  public void onClick(View v) {
    int id = v.getId();
    if (id == R.id.left_arrow) {
      Log.i(TAG, "onClick: left");
      // pagePosition is changed before the call so the bounds checks below use the new index.
      // onPageSelected then sets it to the same value.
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

  @Override
  public void onBackPressed() {
    // The back key first steps back through the current page's web history. The page is left only
    // when there is no history or the home icon was pressed.
    ArticleDetailFragment fragment = (ArticleDetailFragment) fragmentHolder.get(pagePosition);
    if (fragment != null && !fragment.isHomeIconPressed && fragment.webView.canGoBack()) {
      fragment.webView.goBack();
    } else {
      HomeActivity.isFromLoginSignupPage = false;
      HomeActivity.isSingleAssets = false;
      HomeActivity.isExternalUrl = false;
      HomeActivity.moreOrTopicClick = false;
      if (fragment != null) {
        fragment.rotationOFF();
      }
      // When the page was opened from the splash screen, there is no earlier screen to return to,
      // so the home screen is rebuilt instead.
      if (isFromSplash) {
        sendToHome();
      } else {
        if (articlePageLocation != null && !articlePageLocation.isEmpty()) {
          //opened an asset from search
          this.finish();
          overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
        }

        try {
          Intent intent = new Intent();
          // Echoes the caller's "key_refresh" value back as the result. If the intent has no
          // extras, the exception is caught and no result is set.
          intent.putExtra("key_refresh", getIntent().getExtras().getInt("key_refresh"));
          setResult(Activity.RESULT_OK, intent);
        } catch (Exception e) {
          e.printStackTrace();
        }
        try {
          /*Triggering google analytics for a back_button click event*/
          googleAnalyticsMethods.ongoingAnalyticsAddition("user_event", "action", "back_button");
        } catch (Exception e) {
          e.printStackTrace();
        }


        super.onBackPressed();
        overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
      }
    }
  }


  /**
   * True only when the page was opened from search, meaning "search_location" held a non-empty
   * value.
   */
  public boolean getDetailsArticleLocation() {
    return !(articlePageLocation == null || articlePageLocation.isEmpty());
  }

  /**
   * Lets a caller holding this activity run the same back handling as the back key.
   */
  public void backFromDetailspage() {
    onBackPressed();
  }

  /**
   * Both results of the DMP behaviour call are ignored. sendDMP does not wait for them.
   */
  @Override
  public void onResponOnDMP(String response) {

  }

  @Override
  public void onFailureOnDMP(String messsage) {

  }
}
