/*
 * Full-screen Activity that plays one video ad, either VPAID from a string payload or VAST from a
 * VASTXmlParser, chosen by Intent extras read in onCreate. Only one of vpaidPlayer and vastPlayer
 * is created per instance, and onPause, onResume and onDestroy forward to whichever exists. Ad
 * events go to the rest of the app as local broadcasts carrying Load, Click, Close or Fail, and
 * each path that ends the ad goes through finishWithResult. For reward VPAID ads, the back button
 * stays blocked until an 11-second timer has run.
 */
package com.elviza.android.ads;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class ChocolateAdActivity extends Activity implements VPAIDPlayer.VPAIDAdStateListener{

    private static final String TAG = "ChocolateAdActivity";
    /**
     * Set only in startVpaidAd; stays null for VAST ads.
     */
    private VPAIDPlayer vpaidPlayer;
    /**
     * Set only in startVastAd; stays null for VPAID ads.
     */
    private VASTPlayer vastPlayer;
    private String placement;
    private boolean rewardAd;
    /**
     * Milliseconds before a reward ad may be closed with the back button.
     */
    public static final int DEADSCREEN_TIMEOUT = 11000;
    /**
     * Written by the CountDownTimer's onFinish on the main thread and read in onBackPressed.
     */
    private boolean rewardTimerDone;
    private String vpaidData;
    /**
     * False until the first onResume, which directly follows onCreate and is skipped.
     */
    private boolean resumedOnce = false;
    private VASTXmlParser vastParser;

    private void sendBroadcastMessage(String msg)
    {
        // LocalBroadcastManager delivers this only to receivers registered in this app's process.
        Intent intent = new Intent("com.vdopia.ads.lw.CHOCOLATE_BROADCAST");
        intent.putExtra("ChocolateLocalBroadcastMessage", msg);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    @Override
    public void onBackPressed() {
        // permit back button press only if its not reward ad or if timer has completed
        if (!rewardAd || rewardTimerDone) {
            // rewardTimerDone is only set by the timer that startRewardTimer starts on the VPAID
            // path, so a reward VAST ad ignores back presses.
            super.onBackPressed();
            finishWithResult("Close");
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Re-applies the same system UI flags as onCreate after a configuration change;
        // IMMERSIVE_STICKY exists only from KitKat (API 19), so older versions just hide the
        // navigation bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        } else {
            this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ChocolateLogger.i(TAG,"  onCreate  (loading ad)");

        // remove title bar
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // make full screen
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // These window settings, like requestWindowFeature above, run before either start method
        // calls setContentView, which requestWindowFeature must precede.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        } else {
            this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }

        // placement of this ad, passed on to the VAST player
        placement = getIntent().getStringExtra("extra_chocolate_ad_placement");
        // whether this is a reward ad
        rewardAd = this.getIntent().getBooleanExtra("extra_ad_reward", false);
        // check if this is an vpaid ad
        boolean vpaidAd = getIntent().getBooleanExtra("extra_is_vpaid", false);
        // The same extra key holds a String for VPAID and a Parcelable VASTXmlParser for VAST, so
        // the flag decides how it is read.
        if (vpaidAd) {
            vpaidData = getIntent().getStringExtra("extra_vast_data");
        }
        else {
            vastParser = getIntent().getParcelableExtra("extra_vast_data");
        }

        // load VPAID or VAST ad
        if (vpaidAd) {
            startVpaidAd();
            // Only the VPAID path starts the reward timer, and it returns at once for non-reward
            // ads.
            startRewardTimer();
        }
        else {
            startVastAd();
        }

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ChocolateLogger.i(TAG,"  onDestroy");

        // onCreate creates just one player, so the else-if never has to choose between two.
        if (vastPlayer != null) {
            vastPlayer.cleanup();
        }
        else if (vpaidPlayer != null) {
            vpaidPlayer.destroy();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        ChocolateLogger.i(TAG,"  onPause");

        if (vastPlayer != null) {
            vastPlayer.handlePause();
        }
        else if (vpaidPlayer != null) {
            vpaidPlayer.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        ChocolateLogger.i(TAG,"  onResume");

        // to prevent sending resume call at ad start of single instance activity
        if (!resumedOnce) {
            resumedOnce = true;
            return;
        }
        // The players start themselves in onCreate, so only later resumes are forwarded.
        if (vpaidPlayer != null) {
            vpaidPlayer.resume();
        } else if (vastPlayer != null) {
            vastPlayer.handleResume();
        }
    }

    @Override
    public void onVPAIDAdStateChanged(VPAIDPlayerConfig.VPAIDAdState vpaidAdState) {

        ChocolateLogger.d(TAG, "onVPAIDAdStateChanged. adState: " + vpaidAdState.name());

        // ad_session_in_progress means the ad is showing; error ends it with Fail; every other
        // state closes the Activity with Close.
        switch (vpaidAdState) {
            case ad_session_in_progress:
                if (VPAIDPlayerConfig.forceLandscapeAtStart) {
                    // Releases the landscape lock applied in startVpaidAd so the user's rotation
                    // setting applies while the ad plays.
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
                }
                sendBroadcastMessage("Load");
                break;
            case error:
                finishWithResult("Fail");
                break;
            default:
                finishWithResult("Close");
                break;
        }

    }
    private void startVpaidAd() {
        if (VPAIDPlayerConfig.forceLandscapeAtStart) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        // Listeners and all options are set on the player before loadAd starts the ad.
        vpaidPlayer = new VPAIDPlayer(ChocolateAdActivity.this);
        setContentView(vpaidPlayer);
        vpaidPlayer.setListeners(ChocolateAdActivity.this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendBroadcastMessage("Click");
            }
        });
        vpaidPlayer.setShowDefaultUi(!rewardAd); // not for reward ads
        vpaidPlayer.setMuted(false);
        vpaidPlayer.setDebugEnabled(false);
        vpaidPlayer.setVastData(vpaidData);
        vpaidPlayer.loadAd();
    }

    private void startVastAd() {
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // -1 is RelativeLayout.TRUE, which switches the centering rule on.
        lp.addRule(RelativeLayout.CENTER_IN_PARENT, -1);

        RelativeLayout rootLayout = new RelativeLayout(this);
        rootLayout.setLayoutParams(lp);
        rootLayout.setBackgroundColor(Color.BLACK);

        setContentView(rootLayout);

        ChocolateFullScreenAdListener fullScreenAdListener = new ChocolateFullScreenAdListener() {
            @Override
            public void onInterstitialLoaded(ChocolateFullScreenAd ad) {
            }

            @Override
            public void onInterstitialShown(ChocolateFullScreenAd ad) {
                sendBroadcastMessage("Load");
            }

            @Override
            public void onInterstitialFailed(ChocolateFullScreenAd ad, int errorCode) {
                // A failed ad and a dismissed ad both report Close here, not Fail.
                finishWithResult("Close");
            }

            @Override
            public void onInterstitialDismissed(ChocolateFullScreenAd ad) {
                finishWithResult("Close");
            }

            @Override
            public void onInterstitialClicked(ChocolateFullScreenAd ad) {
                sendBroadcastMessage("Click");
            }
        };

        // The ad type string follows rewardAd, and the player is added to a black root layout that
        // fills the screen.
        vastPlayer = new VASTPlayer(this, vastParser,
                rewardAd ? "rewardvideo" : "interstitial",
                AdSize.PREROLL_320_480 /*vast adsize*/,
                placement);

        rootLayout.addView(vastPlayer);

        // Any Throwable from wiring the listener or starting playback ends the Activity with Fail
        // instead of leaving a blank screen.
        try {
            vastPlayer.setFullScreenAdListener(fullScreenAdListener);
            vastPlayer.playVastVideoAd(0L);
        } catch (Throwable th) {
            ChocolateLogger.e(TAG, "loadVASTAd failed", th);
            // error - close ad
            closeOnUiThread("Fail");
        }
    }

    private void startRewardTimer() {
        // start timer for reward video, after which back button can be used by user
        if (!rewardAd) {
            return;
        }

        // Counts down 11000 ms in 1000 ms ticks; only onFinish does any work.
        new CountDownTimer(DEADSCREEN_TIMEOUT/*milli seconds*/, 1000 /*interval*/) {
            @Override
            public void onTick(long millisUntilFinished) {
                // nothing
            }

            @Override
            public void onFinish() {
                rewardTimerDone = true;
            }
        }.start();

    }

    private void closeOnUiThread(final String action) {
        // Posts finishWithResult to the main thread; when called there already, runOnUiThread runs
        // it at once.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                finishWithResult(action);
            }
        });
    }

    private void finishWithResult(String action) {
        // The broadcast goes out before finish, and overridePendingTransition(0, 0) removes the
        // exit animation.
        sendBroadcastMessage(action);
        finish();
        overridePendingTransition(0, 0);
    }
}
