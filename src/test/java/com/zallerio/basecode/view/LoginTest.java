/*
 * Exercises the app's sign-in and sign-out flows under Robolectric: sign-up from the promo screen
 * the splash opens, logout from the phone drawer, and login from the tablet drawer. For the whole
 * class, the station server is restarted with the promo overlay, and it is stopped afterwards. The
 * user is kept in the "signup_data" preferences, and the "isPromoShow" flag decides whether the
 * splash goes to the promo or straight home. The sign-in page's redirect, fetched with
 * StationCalls.get, is handed to the WebView's client as the browser would, and the app then
 * finishes the login itself.
 */
package com.zallerio.basecode.view;

import static launcher.AppLauncher.workUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.zallerio.basecode.R;
import com.zallerio.basecode.utility.SharedPreferenceHelper;
import com.zallerio.basecode.utility.UtilityClass;
import com.zallerio.basecode.view.activities.HomeActivity;
import com.zallerio.basecode.view.activities.PromoLoginActivity;
import com.zallerio.basecode.view.tabactivity.ArticleDetailPage;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Against a station whose setup.launch_action is signup_promo (stubs/server/data/promo.json). */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @BeforeClass
    public static void promoStation() {
        // StationCalls.station stops the server and starts it again with the overlay set as a
        // system property, so every test here sees the promo launch action.
        StationCalls.station("promo.json");
    }

    @AfterClass
    public static void plainStation() {
        // Passing null stops the server and clears the overlay property without starting it again.
        StationCalls.station(null);
    }

    @Test
    public void promoSignUpStoresTheUserThenGoesHome() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // startSplash closes the launch ad if one is shown and waits until the splash has started
        // its next screen, which the next lines read from the application's started-activity
        // queue.
        ShadowActivity shadowSplash = shadowOf(StationCalls.startSplash(new Intent()));
        Intent promo = shadowOf(app).getNextStartedActivity();
        assertEquals(PromoLoginActivity.class.getName(), promo.getComponent().getClassName());

        // The promo is built from the splash's own intent so it gets the same extras.
        PromoLoginActivity activity = Robolectric.buildActivity(PromoLoginActivity.class, promo).setup().get();
        assertEquals("Get more from Station News", ((TextView) activity.findViewById(R.id.heading)).getText().toString());
        assertEquals("Pick up videos where you left off", ((TextView) activity.findViewById(R.id.tvTwo)).getText().toString());
        assertEquals("Signing up takes less than a minute.", ((TextView) activity.findViewById(R.id.tvSignUpSmall)).getText().toString());
        // offline, Log in says so; Retry once back online closes the message and loads the page
        UtilityClass.utilityDialog = null; // a dialog left by an earlier test's screen (Robolectric keeps statics)
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, tapping Log in finds the app offline and shows its message
        // instead of loading the page.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        activity.findViewById(R.id.tvLogin).performClick();
        // Runs the work the click posted to the main looper, so the offline dialog exists before
        // it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        // The network is restored before the dialog's button is tapped, so the retry finds a
        // connection.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        Dialog offline = ShadowDialog.getLatestDialog();
        offline.findViewById(R.id.btn_left).performClick();
        assertFalse(offline.isShowing());
        // "source=zallerio" is the plain login page; the sign-up page below uses
        // "source=zallerio-signup" with the same return address.
        assertTrue(shadowOf((WebView) activity.findViewById(R.id.webView)).getLastLoadedUrl()
                .endsWith("/tncms/auth/federated/?source=zallerio&return=com.zallerio.basecode://login"));
        // Backs out of the login page so that Sign up can be tapped on the promo screen.
        activity.onBackPressed();
        activity.findViewById(R.id.btnSignUp).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        WebView webView = activity.findViewById(R.id.webView);
        String signUp = shadowOf(webView).getLastLoadedUrl();
        assertTrue(signUp, signUp.contains("source=zallerio-signup&return=com.zallerio.basecode://login"));
        // get does not follow redirects: for a 3xx answer it returns the Location header, here the
        // app-scheme return URL carrying the sign-in code.
        String back = StationCalls.get(signUp);
        // Feeding that URL to the page's WebViewClient plays the navigation the app intercepts to
        // complete the login.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, back);
        // The login completes asynchronously, so the test polls until the promo finishes rather
        // than checking at once.
        assertTrue(workUntil(activity::isFinishing, 10));
        SharedPreferences user = app.getSharedPreferences("signup_data", 0);
        assertEquals("testviewer", user.getString("screen_name", ""));
        // "emai_id" is the key as the app stores it; StationCalls.signIn writes the same key.
        assertEquals("viewer@station.example", user.getString("emai_id", ""));
        assertFalse(user.getString("signup_id", "").isEmpty());

        // The splash started the promo and now receives its result code; from that the splash
        // starts the home screen and records that the promo has been shown.
        shadowSplash.receiveResult(promo, shadowOf(activity).getResultCode(), null);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(HomeActivity.class.getName(), shadowSplash.getNextStartedActivity().getComponent().getClassName());
        assertFalse(SharedPreferenceHelper.getSharedPreferenceBoolean(app, "isPromoShow", true));
    }

    @Test
    public void drawerLogoutEndsTheSessionAndClearsTheUser() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // With the promo marked as shown, the splash goes straight to home even though the promo
        // overlay is active.
        SharedPreferenceHelper.setSharedPreferenceBoolean(app, "isPromoShow", false);
        StationCalls.startSplash(new Intent());
        Intent home = shadowOf(app).getNextStartedActivity();
        // A sign-in whose code is kept to check after logout; the "+ 5" skips the five characters
        // of "code=", so everything after them is the code.
        String back = StationCalls.get("https://www.station.example/tncms/auth/federated/?source=zallerio&return=x://login");
        String code = back.substring(back.indexOf("code=") + 5);
        // A separate sign-in stores the user in "signup_data", so the drawer starts in its
        // logged-in state.
        StationCalls.signIn(app);

        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
        activity.findViewById(R.id.iv_hamburgur_icon).performClick();
        assertEquals(app.getString(R.string.logout), ((TextView) activity.findViewById(R.id.tv_logout)).getText().toString());
        activity.findViewById(R.id.ll_logout).performClick();
        SharedPreferences user = app.getSharedPreferences("signup_data", 0);
        // Logout clears the user asynchronously; polling waits until signup_id is empty.
        assertTrue(workUntil(() -> user.getString("signup_id", "").isEmpty(), 10));
        // The default "x" makes this pass only when the key is still present with an empty value,
        // not when it was removed.
        assertEquals("", user.getString("emai_id", "x"));
        assertEquals(app.getString(R.string.login), ((TextView) activity.findViewById(R.id.tv_logout)).getText().toString());
        // get returns null for an error status, so the code from the earlier sign-in must no
        // longer resolve to a user once the session has ended.
        assertNull(StationCalls.get(StationCalls.WEB_SERVICE + "user/get/?code=" + code));
    }

    @Test
    @Config(qualifiers = "sw720dp-w1280dp-h800dp-land")
    public void tabletDrawerLoginSignsTheUserIn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferenceHelper.setSharedPreferenceBoolean(app, "isPromoShow", false);
        // With the tablet qualifiers, home() returns the tablet home screen.
        Activity home = StationCalls.home();
        home.findViewById(R.id.iv_hamburgur_icon).performClick();
        // While logged out, the drawer's logout row starts the login page, which on a tablet is
        // built as the tablet ArticleDetailPage.
        home.findViewById(R.id.ll_logout).performClick();
        Intent login = shadowOf(home).getNextStartedActivity();
        ArticleDetailPage page = Robolectric.buildActivity(ArticleDetailPage.class, login).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        WebView webView = page.findViewById(R.id.webView_415);
        String signIn = shadowOf(webView).getLastLoadedUrl();
        assertTrue(signIn, signIn.endsWith("/tncms/auth/federated/?source=zallerio&return=com.zallerio.basecode://login"));
        // As on the phone, the redirect from the sign-in page goes to the page's WebViewClient.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, StationCalls.get(signIn));
        assertTrue(workUntil(page::isFinishing, 10));
        SharedPreferences user = app.getSharedPreferences("signup_data", 0);
        assertEquals("testviewer", user.getString("screen_name", ""));
        assertEquals("viewer@station.example", user.getString("emai_id", ""));
        assertFalse(user.getString("signup_id", "").isEmpty());

        // Passing the page's result code and intent back to home lets it refresh the drawer, which
        // then offers Logout.
        shadowOf(home).receiveResult(login, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        home.findViewById(R.id.iv_hamburgur_icon).performClick();
        assertEquals(app.getString(R.string.logout), ((TextView) home.findViewById(R.id.tv_logout)).getText().toString());
    }
}
