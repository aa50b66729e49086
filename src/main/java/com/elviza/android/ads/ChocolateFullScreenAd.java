/*
 * Holds a parsed VAST ad for a full-screen slot, shows it by starting ChocolateAdActivity, and
 * passes that activity's local broadcasts on to a ChocolateFullScreenAdListener. The calls must
 * come in order: setListener, then loadVast, which marks the ad ready and reports it loaded, then
 * show. Calling show before loadVast does nothing, because vastData is still null. The receiver is
 * registered on each show and unregistered when a Close or Fail message arrives or when
 * destroyView is called.
 */
package com.elviza.android.ads;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

class ChocolateFullScreenAd implements ChocolatePlatformAd {
    private static final String TAG = "ChocFullScreen";
    private VASTXmlParser vastData;
    private boolean ready;
    private ChocolateFullScreenAdListener listener;
    private Context context;
    private String placement;
    private boolean rewardEnabled;
    ChocolateFullScreenAd(Context context, boolean isRewarded, String placement) {
        this.context = context;
        this.rewardEnabled = isRewarded;
        this.placement = placement;
    }

    @Override
    public void destroyView() {
        unregisterReceiver2();
    }

    @Override
    public String getWinningPartnerName() {
        return LVDOConstants.PARTNER.CHOCOLATE.toString();
    }

    @Override
    public boolean isReady(){
        return ready;
    }

    /**
     * Needs setListener to have run first, because the display context is read through the
     * listener's mediator. A null listener throws NullPointerException here.
     */
    public void show() {
        context = listener.mMediator.mContext; // the screen the ad is shown over, which a reused ad is handed
        if(vastData != null) {
            showVastAd2();
        }
    }

    // Receives ad lifecycle messages broadcast by ChocolateAdActivity
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, final Intent intent) {
            // This checks the ad's own context, not the onReceive parameter; messages are dropped
            // while the ad's context is null.
            if (ChocolateFullScreenAd.this.context != null) {
                ChocolateLogger.d(TAG, "onReceive ");
                // Listener callbacks are posted to the UI thread, so mediator code runs there.
                LVDOAdUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String msg = intent.getStringExtra("ChocolateLocalBroadcastMessage");
                        ChocolateLogger.i(TAG, "Interstitial Ad message..." + msg);
                        callEvent2(msg);
                        // Close and Fail end the ad's life, so listening stops once they are
                        // delivered; Load and Click leave the receiver registered.
                        if (msg.equals("Close") || msg.equals("Fail")) {
                            unregisterReceiver2();
                        }
                    }
                });
            } else {
            ChocolateLogger.d(TAG, "Context is null");
            }
        }

        // Maps each message string to one listener callback. An unknown message is ignored, and a
        // failure is reported with error code 3.
        private void callEvent2(String msg) {
            ChocolateLogger.d(TAG, "callEvent() " + msg);
            if (listener == null) {
                return;
            }

            switch (msg) {
                case "Load":
                    listener.onInterstitialShown(ChocolateFullScreenAd.this);
                    break;
                case "Click":
                    listener.onInterstitialClicked(ChocolateFullScreenAd.this);
                    break;
                case "Close":
                    listener.onInterstitialDismissed(ChocolateFullScreenAd.this);
                    break;
                case "Fail":
                    listener.onInterstitialFailed(ChocolateFullScreenAd.this, 3);
                    break;
            }
        }
    };

    private void unregisterReceiver2() {
        ChocolateLogger.d(TAG, "unregisterReceiver()");
        // Nothing is unregistered while context is null.
        if (receiver != null && context != null) {
            try {
                LocalBroadcastManager mLocalBroadcastManager = LocalBroadcastManager.getInstance(context);
                mLocalBroadcastManager.unregisterReceiver(receiver);
            } catch (Exception e) {
                ChocolateLogger.e(TAG, "IllegalArgumentException : " + e);
                receiver = null;
            }
        }
    }

    /**
     * The loaded callback fires at once, so setListener must already have been called.
     */
    void loadVast(VASTXmlParser vastParser){
        this.vastData = vastParser;
        this.ready = true;
        this.listener.onInterstitialLoaded(this);
    }

    void setListener(ChocolateFullScreenAdListener listener){
        this.listener = listener;
    }

    private void showVastAd2() {
        try {
            ChocolateLogger.d(TAG, "showVastAd() isReady: " + isReady());

            // Only loadVast sets ready, so an ad that never received VAST data stops here.
            if (!isReady()) {
                ChocolateLogger.i(TAG, "Interstitial Ad is not ready to show...");
                return;
            }
            ChocolateLogger.i(TAG, "Interstitial Ad is ready to show...");

            // The receiver is registered before the activity starts, so it is already listening
            // when the activity's first broadcast arrives.
            LocalBroadcastManager.getInstance(context).registerReceiver(receiver, new IntentFilter("com.vdopia.ads.lw.CHOCOLATE_BROADCAST"));

            Intent myIntent = new Intent(context, ChocolateAdActivity.class);
            // A VPAID ad passes only the description string, while other ads pass the whole parser
            // object as an extra.
            if(vastData.hasVpaid){
                myIntent.putExtra("extra_vast_data", vastData.description);
                myIntent.putExtra("extra_is_vpaid", true);
            }
            else {
                myIntent.putExtra("extra_vast_data", vastData);
                myIntent.putExtra("extra_is_vpaid", false);
            }

            myIntent.putExtra("extra_ad_reward", rewardEnabled);
            // When placement is null, the placement extra is left out entirely.
            if(placement!=null){
                myIntent.putExtra("extra_chocolate_ad_placement", placement);
            }
            context.startActivity(myIntent);
        } catch (ActivityNotFoundException e) {
            ChocolateLogger.e(TAG, "ActivityNotFoundException : " + e);
            return;
        }

        // Reached only after a successful start, because the ActivityNotFoundException path
        // returns early.
        try {
            // The open animation is zeroed only when the context is an Activity.
            if (context instanceof Activity) {
                ((Activity) context).overridePendingTransition(0, 0);
            }
        } catch (Exception e) {
            // Disabling the transition is optional; failures are ignored
        }
    }
}
