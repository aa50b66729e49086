package com.zallerio.basecode.videoPlayer;

/**
 * Information about a video playlist item: the content URL, its title and the VAST ad tag
 * of its preroll.
 */
public class VideoItem {

    private final String videoUrl;
    private final String title;
    private final String adTagUrl;

    public VideoItem(String videoUrl, String title, String adTagUrl) {
        this.videoUrl = videoUrl;
        this.title = title;
        this.adTagUrl = adTagUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getAdTagUrl() {
        return adTagUrl;
    }
}
