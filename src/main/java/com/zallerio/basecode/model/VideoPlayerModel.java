/*
 * Holds the details for playing one video: identifier, stream and ad URLs, title, a pinned-source
 * value, a playback position and the frame width and height. All values are set once by the
 * constructor and read through getters, except the two URLs, which setters can replace later.
 */
package com.zallerio.basecode.model;

public class VideoPlayerModel {
    private String videoGuid;
    private String videoUrl;
    private String videoTitle;
    private String adsUrl;
    private String videoFromPinned;
    private int videoPosition;
    private int videoWidth;
    private int videoHeight;

    /**
     * Stores every argument as given with no checks, so null strings and zero or negative numbers
     * are kept unchanged.
     */
    public VideoPlayerModel(String videoGuid, String videoUrl, String videoTitle, String adsUrl, String videoFromPinned, int videoPosition, int videoWidth, int videoHeight){

       this.videoGuid = videoGuid;
       this.videoUrl = videoUrl;
       this.videoTitle = videoTitle;
       this.adsUrl = adsUrl;
       this.videoFromPinned = videoFromPinned;
       this.videoPosition = videoPosition;
       this.videoWidth = videoWidth;
       this.videoHeight = videoHeight;

    }

    public String getVideoGuid() {
        return videoGuid;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getVideoTitle() {
        return videoTitle;
    }

    public String getAdsUrl() {
        return adsUrl;
    }

     public String getVideoFromPinned() {
        return videoFromPinned;
     }

    public int getVideoPosition() {
        return videoPosition;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    /**
     * Only the video URL and the ad URL have setters, so these can be swapped on an existing
     * instance while the other fields stay fixed.
     */
    public void setVideoUrl(String videoUrl) {this.videoUrl = videoUrl;}

    public void setAdsUrl(String adsUrl) {this.adsUrl = adsUrl;}
}
