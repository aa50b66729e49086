package com.zallerio.basecode.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Binder;
import android.os.Looper;
import android.os.Parcel;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.elviza.android.ads.BannerAd;
import com.elviza.android.ads.ChocolateAdActivity;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailabilityLight;
import com.zallerio.basecode.R;
import com.zallerio.basecode.model.BlocksModel;
import com.zallerio.basecode.model.SetUpModel;
import com.zallerio.basecode.parsar.MainFeedParser;
import com.zallerio.basecode.view.activities.ArticleDetailPage;
import com.zallerio.basecode.view.activities.HomeActivity;
import com.zallerio.basecode.view.activities.SplashActivity;
import com.zallerio.basecode.view.adapterViewHolder.AdViewBannerAds;
import com.zallerio.basecode.view.adapterViewHolder.BlockAdViewBannerAds;
import com.zallerio.basecode.view.adapterViewHolder.NativeBannerAds;
import com.zallerio.stubs.StationData;
import com.zallerio.stubs.StationServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import launcher.AppLauncher;

/**
 * The app's ad slots (UtilityClass), its launch and article interstitials, against the station and ad server
 * stand-ins: ElviZa ads (R.string.isElvizaAd is "true") come from the ad stand-in, Google's (GAM) load nothing here.
 */
@RunWith(RobolectricTestRunner.class)
public class AdSlotsTest {

    /** The setup's banner_ad_interval for parser(), when not the station's own. */
    private static String bannerAdInterval;

    @BeforeClass
    public static void station() {
        StationServer.start();
    }

    @Test
    public void slotsArePlacedByTheFeedsDisplayMode() throws Exception {
        // assets: a slot opens the feed (there is breaking news), then one before every 4th counted row
        // (banner_ad_interval; a grid block counts once); the row after the slot counts as 1 when it is a
        // grid, slider or weather row, as 0 when it is an article
        assertEquals("[0, 5, 10, 14, 19, 25, 30, 34, 38, 42]", slots("assets").toString());
        // blocks: a slot opens the feed, then one after every 4 blocks, before the blocks are cut into rows
        assertEquals("[0, 11, 19, 24, 29, 34]", slots("blocks").toString());
        // manual: a slot after every 3 assets of the block with ad_unit.interval 3 ("top", rows 0-8)
        assertEquals("[3, 7]", slots("manual").toString());
        // assets with no banner_ad_interval: only the opening slot
        bannerAdInterval = "";
        assertEquals("[0]", slots("assets").toString());
        bannerAdInterval = null;
    }

    @Test
    public void launchInterstitialThenFeedBannerFromTheAdStandIn() throws Exception {
        Intent home = homeAfterTheLaunchAd();
        Activity activity = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
        RecyclerView feed = activity.findViewById(R.id.home_fragment_container).findViewById(R.id.recycler_view);
        List<BannerAd> banners = new ArrayList<>();
        assertTrue(fastUntil(() -> {
            if (feed.getAdapter() != null && feed.getAdapter().getItemCount() > 5) {
                feed.scrollToPosition(5); // the first slot below the pinned card, which takes the opening slot's row
            }
            banners.clear();
            bannersIn(activity.getWindow().getDecorView(), banners);
            return banners.size() == 2 && banners.get(0).getChildCount() > 0
                    && ((View) banners.get(1).getParent().getParent()).getVisibility() == View.GONE;
        }, 300));
        // the feed's slot shows the house banner; the sticky ad (320x50) has no fill and hides
        View slot = (View) banners.get(0).getParent();
        assertEquals(R.id.adView, slot.getId());
        assertEquals(View.VISIBLE, slot.getVisibility());
        assertEquals("chocolate", banners.get(0).getWinningPartnerName());
        assertEquals(R.id.adViewSticky, ((View) banners.get(1).getParent()).getId());
    }

    @Test
    public void homeOpensWhenNoLaunchInterstitialFills() throws Exception {
        // a user subject to GDPR (as a consent platform stores it): the ad stand-in's house ad may not serve
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("IABConsent_SubjectToGDPR", "1").commit();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(fastUntil(() -> shadowOf(splash).peekNextStartedActivity() != null, 300));
        assertEquals(HomeActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void articleInterstitialEveryIntervalPages() throws Exception {
        MainFeedParser parser = parser("assets");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ArticleDetailPage.class)
                .putExtra("setUpModel", parser.getSetUpModelData())
                .putParcelableArrayListExtra("assestFeedList", parser.getBlockFeedList().get(0).getNewAssetListForDetailPage());
        ArticleDetailPage article = Robolectric.buildActivity(ArticleDetailPage.class, intent).setup().get();
        CustomViewPager pager = article.findViewById(R.id.pager);
        List<Integer> adPages = new ArrayList<>();
        for (int page = 1; page <= 5; page++) {
            pager.setCurrentItem(page);
            if (fastUntil(() -> shadowOf(article).peekNextStartedActivity() != null, 30)) {
                adPages.add(page);
                Robolectric.buildActivity(ChocolateAdActivity.class, shadowOf(article).getNextStartedActivity()).setup();
            }
        }
        // interstitial_ad.interval is 5: the opened article counts as the first
        assertEquals("[4]", adPages.toString());
    }

    @Test
    @Config(shadows = AdSlotsTest.ShadowPlayServicesLight.class)
    public void advertisingIdGoesIntoLoginUrls() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        shadowOf(app.getPackageManager()).installPackage(store);
        // the device's advertising id service (Play services): getId, then isLimitAdTrackingEnabled (false)
        Binder service = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                reply.writeNoException();
                if (code == 1) {
                    reply.writeString("38400000-8cf0-11bd-b23e-10b96e40000d");
                } else {
                    reply.writeInt(0);
                }
                return true;
            }
        };
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.google.android.gms.ads.identifier.service.START").setPackage("com.google.android.gms"),
                new ComponentName("com.google.android.gms", "AdvertisingIdService"), service);

        new GetAdvertiseIdAsyncTask(app).execute();
        assertTrue(AppLauncher.workUntil(() -> AppController.getInstance().getAdvertId() != null, 20));
        assertEquals("https://www.station.example/login?app=news&platform=android&idfa=38400000-8cf0-11bd-b23e-10b96e40000d",
                new UtilityClass(app).getUrlWithAdvertiseId("https://www.station.example/login?app=news"));
    }

    @Test
    public void googleSlotsHideWhenNothingFills() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UtilityClass utility = new UtilityClass(activity);
        MainFeedParser parser = parser("manual");
        SetUpModel setUp = parser.getSetUpModelData();
        BlocksModel top = utility.adsAllocatedOnBlockList(parser.getBlockFeedList(), setUp).get(3);
        LayoutInflater inflater = LayoutInflater.from(activity);

        AdViewBannerAds banner = new AdViewBannerAds(inflater.inflate(R.layout.banner_ads, null));
        utility.setmPublisherAdView(banner, activity, setUp, 5);
        BlockAdViewBannerAds block = new BlockAdViewBannerAds(inflater.inflate(R.layout.banner_ads, null));
        utility.setBlockAdView(block, activity, 3, top, setUp, "assets");
        NativeBannerAds nativeAd = new NativeBannerAds(inflater.inflate(R.layout.native_ad_main, null));
        utility.loadNativeAd(nativeAd.adView, nativeAd.fl_adPlaceHolder, activity, 200, "station_native/11");
        View sticky = inflater.inflate(R.layout.fragment_recycler_view, null);
        utility.loadStickyAd(setUp.getTopicAdUnitId(), sticky.findViewById(R.id.adViewSticky), sticky.findViewById(R.id.adViewStickyContainer));

        assertEquals("station_banner", ((PublisherAdView) banner.adView.getChildAt(0)).getAdUnitId());
        assertEquals("station_top_block", ((PublisherAdView) block.adView.getChildAt(0)).getAdUnitId());
        View[] hidden = {banner.adView, block.adView, nativeAd.adView, nativeAd.fl_adPlaceHolder, sticky.findViewById(R.id.adViewStickyContainer)};
        // Google's SDK gives up on its request after a minute (real time)
        assertTrue(AppLauncher.workUntil(() -> {
            for (View view : hidden) {
                if (view.getVisibility() != View.GONE) {
                    return false;
                }
            }
            return true;
        }, 120));
    }

    /** Rows of the stand-in's home feed holding an ad slot, as SplashActivity places them for the display mode. */
    private static List<Integer> slots(String display) throws Exception {
        MainFeedParser parser = parser(display);
        UtilityClass utility = new UtilityClass(RuntimeEnvironment.getApplication());
        SetUpModel setUp = parser.getSetUpModelData();
        ArrayList<BlocksModel> feed = display.equals("assets")
                ? utility.adsAllocatedonList(parser.getBlockFeedList(), setUp, parser.getNewBreakingNewsData(), parser.getNewPinnedData())
                : display.equals("blocks")
                ? utility.adsAllocatedOnFeedListBlock(parser.getNewBreakingNewsData(), parser.getNewPinnedData(), parser.getBlockFeedList(), setUp)
                : utility.adsAllocatedOnBlockList(parser.getBlockFeedList(), setUp);
        List<Integer> slots = new ArrayList<>();
        for (int i = 0; i < feed.size(); i++) {
            BlocksModel row = feed.get(i);
            if (row.getStyle().equals("bannerAds") || !row.getNewAssetList().isEmpty() && row.getNewAssetList().get(0).getType().equals("bannerAds")) {
                slots.add(i);
            }
        }
        return slots;
    }

    private static MainFeedParser parser(String display) throws Exception {
        JSONObject feed = new JSONObject(new StationData(StationData.defaultDir()).mainFeed().toString());
        feed.getJSONObject("setup").put("banner_ad_interval_display", display);
        if (bannerAdInterval != null) {
            feed.getJSONObject("setup").put("banner_ad_interval", bannerAdInterval);
        }
        return new MainFeedParser(feed, new UtilityClass(RuntimeEnvironment.getApplication()), RuntimeEnvironment.getApplication());
    }

    private static void bannersIn(View view, List<BannerAd> found) {
        if (view instanceof BannerAd) {
            found.add((BannerAd) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                bannersIn(((ViewGroup) view).getChildAt(i), found);
            }
        }
    }

    /** SplashActivity's launch interstitial comes from the ad stand-in; once it has played, the app opens its home. */
    static Intent homeAfterTheLaunchAd() throws Exception {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("https://ads.example/media/video.mp4"), new ShadowMediaPlayer.MediaInfo(2000, 0));
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(fastUntil(() -> shadowOf(splash).peekNextStartedActivity() != null, 300));
        Intent ad = shadowOf(splash).getNextStartedActivity();
        assertEquals(ChocolateAdActivity.class.getName(), ad.getComponent().getClassName());
        Robolectric.buildActivity(ChocolateAdActivity.class, ad).setup();
        assertTrue(fastUntil(() -> shadowOf(splash).peekNextStartedActivity() != null, 300));
        Intent home = shadowOf(splash).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        return home;
    }

    /** As AppLauncher.workUntil, with the clock running faster: the ad SDK waits for each partner on it. */
    static boolean fastUntil(BooleanSupplier done, int seconds) throws InterruptedException {
        for (int i = 0; i < seconds * 10; i++) {
            if (done.getAsBoolean()) {
                return true;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(25);
        }
        return done.getAsBoolean();
    }

    /** The device has Google Play services (as launcher.ShadowPlayServices, for the check the ads identifier makes). */
    @Implements(GoogleApiAvailabilityLight.class)
    public static class ShadowPlayServicesLight {

        @Implementation
        protected int isGooglePlayServicesAvailable(Context context, int minApkVersion) {
            return ConnectionResult.SUCCESS;
        }
    }
}
