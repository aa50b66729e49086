package com.elviza.android.ads;

import android.view.View;

/**
 * Interface to implement by the application, which can be
 * updated for Video ad views events.
 */
public interface PrerollAdListener {
    /**
     * Ad Clicked
     */
    void onPrerollAdClicked(View view, String placement);

    /**
     * This method is called when the video ad playback is completed either (completed or skipped)
     */
    void onPrerollAdCompleted(View view, String placement);

    /**
     * This call back triggers when ad failed to load.
     *
     * @param errCode error code
     */
    void onPrerollAdFailed(View view, String placement, int errCode);

    /**
     * This call back triggers when ad is loaded and ready to show
     */

    void onPrerollAdLoaded(View view, String placement);

    /**
     * This call back triggers when video ad playback is started.
     */
    void onPrerollAdShown(View view, String placement);

    /**
     * This call back triggers when ad has an error while it playing.
     */
    void onPrerollAdShownError(View view, String placement);
}
