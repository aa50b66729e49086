package com.zallerio.basecode.chromecast;

import android.app.Activity;
import android.net.Uri;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaLoadRequestData;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.google.android.gms.common.images.WebImage;
import com.zallerio.basecode.model.VideoPlayerModel;

/**
 * Plays a video or audio on the Cast device of the current Cast session.
 */
public class CastAudioVideo {

    private Activity activity;

    public CastAudioVideo(Activity activity) {
        this.activity = activity;
    }

    /**
     * Loads the model's media into the current Cast session's RemoteMediaClient and starts it.
     *
     * @param imageUrl picture shown by the receiver while it plays, "" for none
     */
    public void playOnRemoteMediaPlayer(VideoPlayerModel videoPlayerModel, String imageUrl) {
        CastSession castSession = CastContext.getSharedInstance(activity).getSessionManager().getCurrentCastSession();
        RemoteMediaClient remoteMediaClient = castSession.getRemoteMediaClient();

        MediaMetadata mediaMetadata = new MediaMetadata(MediaMetadata.MEDIA_TYPE_MOVIE);
        mediaMetadata.putString(MediaMetadata.KEY_TITLE, videoPlayerModel.getVideoTitle());
        if (!imageUrl.isEmpty()) {
            mediaMetadata.addImage(new WebImage(Uri.parse(imageUrl)));
        }

        String videoUrl = videoPlayerModel.getVideoUrl();
        MediaInfo mediaInfo = new MediaInfo.Builder(videoUrl)
                .setStreamType(MediaInfo.STREAM_TYPE_BUFFERED)
                .setContentType(videoUrl.contains(".m3u8") ? "application/x-mpegurl" : "video/mp4")
                .setMetadata(mediaMetadata)
                .build();

        remoteMediaClient.load(new MediaLoadRequestData.Builder()
                .setMediaInfo(mediaInfo)
                .setAutoplay(true)
                .build());
    }
}
