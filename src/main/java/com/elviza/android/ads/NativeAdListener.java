/*
 * Events sent to the app for a native ad, by placement: the loaded view, a failure code, or a
 * click.
 */
package com.elviza.android.ads;

import android.view.View;

interface NativeAdListener {

    void onNativeAdLoaded(View adView, String placement);

    void onNativeAdFailed(String placement, int errorCode);

    void onNativeAdClicked(String placement);
}
