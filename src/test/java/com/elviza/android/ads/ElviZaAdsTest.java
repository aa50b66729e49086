/*
 * Drives the ad SDK through the calls the app makes, with StationServer started once for the
 * class, and checks init and its config cache, banners, interstitials, rewarded video and partner
 * mediation. Each test gets a fresh activity and first waits until the SDK reports itself
 * initialized. The shared events list records every listener callback as text, and the tests
 * compare it with expected strings. Asynchronous work is awaited through idleUntil, which advances
 * the main looper between checks of a condition. Full-screen ads are run by starting the activity
 * the SDK asked for, through playAdActivity.
 */
package com.elviza.android.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.FrameLayout;

import com.zallerio.basecode.R;
import com.zallerio.stubs.StationServer;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The ad SDK's jobs from its public calls, as the app makes them, against the ad server stand-in
 * (stubs/server/data/ads): the app (AppController) has called ElviZaAds.init with its key at start.
 */
@RunWith(RobolectricTestRunner.class)
public class ElviZaAdsTest {

    /**
     * Registered with ShadowMediaPlayer in appStarted, so players of this URL can prepare and play
     * without network access.
     */
    private static final String MEDIA = "https://ads.example/media/video.mp4";

    /**
     * Synchronized because callbacks may come from the SDK's threads while the test thread reads
     * the list; order matters in every comparison.
     */
    private final List<String> events = Collections.synchronizedList(new ArrayList<>());
    private Activity activity;
    private String key;

    @BeforeClass
    public static void startAdServer() {
        // Started once, before any test runs; every test loads its config and ads from it.
        StationServer.start();
    }

    @Before
    public void appStarted() throws Exception {
        // setup takes the activity through create, start and resume.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        key = activity.getString(R.string.free_star_ads_key);
        // init is not called here; the test only waits, up to idleUntil's limit, for isInitialized
        // to become true.
        assertTrue("ElviZaAds.init by AppController", idleUntil(Chocolate::isInitialized));
        // The 4000 is the media's duration in milliseconds and the 0 its preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(MEDIA), new ShadowMediaPlayer.MediaInfo(4000, 0));
    }

    @Test
    public void initTurnsTheFetchedConfigIntoPartnersAndCachesIt() throws Exception {
        Map<String, List<Partner>> partners = ChocolateInternal.getInstance().getPartners();
        // The TreeMap sorts the partner names, so the key set compares as one fixed alphabetical
        // string.
        assertEquals("[applovin, chocolate, criteo, facebook, google, googleadmob, mopub, unity]", new TreeMap<>(partners).keySet().toString());
        assertEquals(3, partners.get("chocolate").size());
        assertTrue(partners.get("chocolate").get(0).getAdURLSecure().startsWith("https://ads.example/adserver/vast?"));

        // the init of a process without activity: fetched once and cached in a file named after the key ...
        String served = new String(Files.readAllBytes(Paths.get("stubs/server/data/ads/config", key + ".json")), StandardCharsets.UTF_8);
        // The cache file sits in the activity's files directory and is named after the key itself.
        File cache = new File(activity.getFilesDir(), key);
        ChocolateInternalNonActivity.getInstance().init3(activity, key, null);
        // Both sides are parsed and serialized again, so spacing and formatting do not affect the
        // comparison.
        assertEquals(new JSONObject(served).toString(), new JSONObject(read(cache)).toString());
        assertEquals(partners.keySet(), ChocolateInternalNonActivity.getInstance().getPartners().keySet());

        // ... the next init reads the cache, then refreshes it from the server
        Files.write(cache.toPath(), "{\"0\": {\"partner_name\": \"unity\", \"type\": \"rewardvideo\", \"ad_format\": \"rewardvideo|3\"}}".getBytes(StandardCharsets.UTF_8));
        // The cache was just overwritten with a one-partner config, and the partners right after
        // init3 come from it, so the cache is read before the server answers.
        ChocolateInternalNonActivity.getInstance().init3(activity, key, null);
        assertEquals("[unity]", ChocolateInternalNonActivity.getInstance().getPartners().keySet().toString());
        // The refresh later rewrites the cache with the served config; the chocolate name coming
        // back shows it has landed.
        assertTrue(idleUntil(() -> read(cache).contains("\"chocolate\"")));

        // a config with no partners still ends the init
        Files.write(cache.toPath(), "{}".getBytes(StandardCharsets.UTF_8));
        // Even with an empty config the callback must get onSuccess, and synchronously, since
        // events is checked without waiting.
        ChocolateInternalNonActivity.getInstance().init3(activity, key, new InitCallback() {
            @Override
            public void onSuccess() {
                events.add("init ok");
            }

            @Override
            public void onError(String errorMessage) {
                events.add(errorMessage);
            }
        });
        assertEquals("[init ok]", events.toString());
    }

    @Test
    public void bannerShowsTheHouseAdOrReportsNoFill() throws Exception {
        // as UtilityClass.setElviZaAdView: a 300x250 banner in the ad holder
        FrameLayout holder = new FrameLayout(activity);
        // The banner has a parent view and a size before loadAd is called.
        activity.setContentView(holder);
        BannerAd bannerAd = new BannerAd(activity);
        bannerAd.setAdSize(AdSize.MEDIUM_RECTANGLE_300_250);
        holder.addView(bannerAd);
        // The listener is set after loadAd; the test relies on the load finishing only while
        // idleUntil runs, so the loaded event still reaches it.
        bannerAd.loadAd(new AdRequest(activity), "/1234/station/banner");
        bannerAd.setBannerAdListener(new Listener());
        assertTrue(idleUntil(() -> !events.isEmpty()));
        assertEquals("[banner loaded /1234/station/banner]", events.toString());
        // The house partner wins: its ChocolateBannerAd is the banner's first child and holds a
        // VASTPlayer.
        assertEquals("chocolate", bannerAd.getWinningPartnerName());
        ChocolateBannerAd house = (ChocolateBannerAd) bannerAd.getChildAt(0);
        assertTrue(house.getChildAt(0) instanceof VASTPlayer);
        // A second event, the close, must follow without any user action.
        assertTrue(idleUntil(() -> events.size() == 2));
        assertEquals("banner closed /1234/station/banner", events.get(1));

        // as UtilityClass.loadElviZaStickyAd: 320x50, a size the house ad does not take; the others have no fill
        events.clear();
        BannerAd sticky = new BannerAd(activity);
        sticky.setAdSize(AdSize.BANNER_320_50);
        sticky.setBannerAdListener(new Listener());
        sticky.loadAd(new AdRequest(activity), "/1234/station/sticky");
        assertTrue(idleUntil(() -> !events.isEmpty()));
        // An error code of 0 is what the listener gets when no partner fills this size.
        assertEquals("[banner failed /1234/station/sticky 0]", events.toString());
    }

    @Test
    public void interstitialPlaysInTheAdActivityOrReportsNoFill() throws Exception {
        // as SplashActivity: show once loaded
        InterstitialAd interstitialAd = new InterstitialAd(activity, new Listener());
        interstitialAd.loadAd(new AdRequest(activity), "/1234/station/launch");
        assertTrue(idleUntil(() -> !events.isEmpty()));
        // Ready as soon as the loaded event is in.
        assertTrue(interstitialAd.isReady());
        assertEquals("chocolate", interstitialAd.getWinningPartnerName());
        // show starts the SDK's ad activity rather than playing in place; playAdActivity then runs
        // it.
        interstitialAd.show();
        playAdActivity();
        assertTrue(idleUntil(() -> events.size() == 3));
        assertEquals("[loaded /1234/station/launch, shown /1234/station/launch, dismissed /1234/station/launch]", events.toString());

        // a user subject to GDPR (as a consent platform stores it): the house ad and Facebook may not serve, the others
        // have no fill; and interstitial loads are 2 s apart at least
        events.clear();
        // Waits out the minimum spacing between interstitial loads so the next load is not held
        // back by the first test step.
        Thread.sleep(2000);
        // commit writes synchronously, so the consent value is stored before the next load reads
        // the default preferences.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("IABConsent_SubjectToGDPR", "1").commit();
        new InterstitialAd(activity, new Listener()).loadAd(new AdRequest(activity), "/1234/station/launch-eu");
        // Two loads in a row for the same placement must give two failures, with codes arriving as
        // 5 then 0.
        new InterstitialAd(activity, new Listener()).loadAd(new AdRequest(activity), "/1234/station/launch-eu");
        assertTrue(idleUntil(() -> events.size() == 2));
        assertEquals("[failed /1234/station/launch-eu 5, failed /1234/station/launch-eu 0]", events.toString());
    }

    @Test
    public void aLaterInterstitialOfThePlacementTakesTheUnshownAdFromTheFirst() throws Exception {
        InterstitialAd first = new InterstitialAd(activity, new Listener());
        first.loadAd(new AdRequest(activity), "/1234/station/article");
        assertTrue(idleUntil(() -> !events.isEmpty()));
        // Puts the second load outside the 2 s spacing after the first.
        Thread.sleep(2000);
        InterstitialAd second = new InterstitialAd(activity, new Listener());
        second.loadAd(new AdRequest(activity), "/1234/station/article");
        assertTrue(idleUntil(() -> events.size() == 2));
        assertEquals("[loaded /1234/station/article, loaded /1234/station/article]", events.toString());
        assertTrue(second.isReady());
        // The second object ends ready and the first does not: the unshown ad has moved to the
        // later load of the same placement.
        assertFalse(first.isReady());
    }

    @Test
    public void rewardedVideoCompletesAfterPlaying() throws Exception {
        RewardedAd rewardedAd = new RewardedAd(activity, new Listener());
        rewardedAd.loadAd(new AdRequest(activity), "/1234/station/reward");
        assertTrue(idleUntil(() -> !events.isEmpty()));
        assertTrue(rewardedAd.isReady());
        // Shows with the placement again plus three strings the app passes; playback runs in the
        // ad activity.
        rewardedAd.showRewardAd("/1234/station/reward", "user-7", "coins", "10");
        playAdActivity();
        assertTrue(idleUntil(() -> events.size() == 4));
        assertEquals("[rewarded loaded /1234/station/reward, rewarded shown /1234/station/reward, "
                + "rewarded completed /1234/station/reward, rewarded dismissed /1234/station/reward]", events.toString());
        // Once shown and completed, the ad is used up.
        assertFalse(rewardedAd.isReady());
    }

    @Test
    public void partnersAreTriedInTheirOrderUntilOneFills() throws Exception {
        Map<String, String> mediators = new TreeMap<>();
        // Only the first Partner of each list is mapped to its mediator.
        for (List<Partner> partners : ChocolateInternal.getInstance().getPartners().values()) {
            // Simple class names keep the expected map to one short line.
            mediators.put(partners.get(0).getPartnerName(), MediationPartnerFactoryUtil.getMediationPartner2(partners.get(0), activity).getClass().getSimpleName());
        }
        assertEquals("{applovin=AppLovinMediator, chocolate=ChocolateMediator, criteo=CriteoMediator, facebook=FacebookMediator, "
                + "google=GAMMediator, googleadmob=AdmobMediator, mopub=MoPubMediator, unity=UnityAdsMediator}", mediators.toString());

        // the banner partners by their order: the networks have no fill here, the manager goes on to the next one
        InternalBannerAd bannerAd = new InternalBannerAd(activity, AdSize.MEDIUM_RECTANGLE_300_250, null);
        // The manager is driven directly: the InternalBannerAd gets a null listener and loadBanner
        // gets the test's Listener, under the placement "order".
        BannerMediationManager manager = new BannerMediationManager(activity, bannerAd);
        manager.loadBanner(activity, new AdRequest(activity), "order", new Listener());
        assertTrue(idleUntil(() -> !events.isEmpty()));
        List<String> tried = new ArrayList<>();
        // Each mediator tried, with its partner and the status it ended in, in the order it was
        // tried.
        for (Mediator mediator : manager.mediators) {
            tried.add(mediator.mPartner.getPartnerName() + " " + mediator.getStatus().getValue());
        }
        // Six of the eight partners appear; every one before chocolate ends empty and the list
        // stops at the winner.
        assertEquals("[google empty, googleadmob empty, facebook empty, mopub empty, criteo empty, chocolate won]", tried.toString());
    }

    /**
     * Yields "" when the file can't be read, so a condition on a missing cache keeps idleUntil
     * waiting instead of throwing.
     */
    private static String read(File file) {
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return "";
        }
    }

    /** Starts the ad activity that the SDK asked for and lets it play. */
    private void playAdActivity() {
        // Takes the intent the SDK started from the test activity; with none started it is null
        // and getComponent throws.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChocolateAdActivity.class.getName(), intent.getComponent().getClassName());
        Robolectric.buildActivity(ChocolateAdActivity.class, intent).setup();
    }

    /** Lets the main looper and the SDK's threads work (the clock runs faster than real time) until done. */
    static boolean idleUntil(BooleanSupplier done) throws InterruptedException {
        // At most 1500 rounds of 50 ms looper time and 10 ms real sleep: up to 75 s of simulated
        // time and about 15 s of wall time plus the work.
        for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        // Checked once more, so true only if the condition holds at the end.
        return done.getAsBoolean();
    }

    /** Records the callbacks of the app's listeners. */
    private class Listener implements BannerAdListener, LVDOBannerAdListener, InterstitialAdListener, RewardedAdListener {
        public void onBannerAdLoaded(View banner, String placement) { events.add("banner loaded " + placement); }
        public void onBannerAdFailed(View banner, String placement, int errorCode) { events.add("banner failed " + placement + " " + errorCode); }
        public void onBannerAdClicked(View banner, String placement) { events.add("banner clicked " + placement); }
        public void onBannerAdClosed(View banner, String placement) { events.add("banner closed " + placement); }
        public void onInterstitialLoaded(String placement) { events.add("loaded " + placement); }
        public void onInterstitialFailed(String placement, int errorCode) { events.add("failed " + placement + " " + errorCode); }
        public void onInterstitialShown(String placement) { events.add("shown " + placement); }
        public void onInterstitialClicked(String placement) { events.add("clicked " + placement); }
        public void onInterstitialDismissed(String placement) { events.add("dismissed " + placement); }
        public void onRewardedVideoLoaded(String placement) { events.add("rewarded loaded " + placement); }
        public void onRewardedVideoFailed(String placement, int errorCode) { events.add("rewarded failed " + placement + " " + errorCode); }
        public void onRewardedVideoShown(String placement) { events.add("rewarded shown " + placement); }
        public void onRewardedVideoShownError(String placement, int errorCode) { events.add("rewarded show error " + placement + " " + errorCode); }
        public void onRewardedVideoCompleted(String placement) { events.add("rewarded completed " + placement); }
        public void onRewardedVideoDismissed(String placement) { events.add("rewarded dismissed " + placement); }
    }
}
