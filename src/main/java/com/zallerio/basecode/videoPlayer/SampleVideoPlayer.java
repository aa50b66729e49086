package com.zallerio.basecode.videoPlayer;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.widget.MediaController;
import android.widget.VideoView;

import java.util.ArrayList;
import java.util.List;

/**
 * A VideoView that intercepts various methods and reports them back via a PlayerCallback.
 * The media controller of the player whose controls were enabled last is kept in the static
 * mMediaController, so that screens can hide it (e.g. when the menu drawer opens).
 */
public class SampleVideoPlayer extends VideoView implements VideoPlayer {

    private enum PlaybackState {
        STOPPED, PAUSED, PLAYING
    }

    public static MediaController mMediaController;
    private MediaController mediaController;
    private PlaybackState mPlaybackState;
    private final List<PlayerCallback> mVideoPlayerCallbacks = new ArrayList<>(1);
    private boolean isPinnedVideoSize;
    private int mForceWidth;
    private int mForceHeight;

    public SampleVideoPlayer(Context context) {
        super(context);
        init();
    }

    public SampleVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SampleVideoPlayer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        mPlaybackState = PlaybackState.STOPPED;
        mediaController = new MediaController(getContext());
        mediaController.setAnchorView(this);

        // Set OnCompletionListener to notify our callbacks when the video is completed.
        super.setOnCompletionListener((MediaPlayer mediaPlayer) -> {
            // Reset the MediaPlayer.
            // This prevents a race condition which occasionally results in the media
            // player crashing when switching between videos.
            mediaPlayer.reset();
            mediaPlayer.setDisplay(getHolder());
            mPlaybackState = PlaybackState.STOPPED;

            for (PlayerCallback callback : mVideoPlayerCallbacks) {
                callback.onCompleted();
            }
        });

        // Set OnErrorListener to notify our callbacks if the video errors.
        super.setOnErrorListener((MediaPlayer mp, int what, int extra) -> {
            mPlaybackState = PlaybackState.STOPPED;
            for (PlayerCallback callback : mVideoPlayerCallbacks) {
                callback.onError();
            }

            // Returning true signals to MediaPlayer that we handled the error. This will
            // prevent the completion handler from being called.
            return true;
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A pinned video fills the size its card gave it.
        if (isPinnedVideoSize && mForceWidth > 0 && mForceHeight > 0) {
            setMeasuredDimension(mForceWidth, mForceHeight);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    public void setVideoSize(int width, int height) {
        mForceWidth = width;
        mForceHeight = height;
        requestLayout();
    }

    public void setPinnedVideoSize(boolean isPinnedVideoSize) {
        this.isPinnedVideoSize = isPinnedVideoSize;
    }

    public void hideMediaController() {
        if (mMediaController != null) {
            mMediaController.hide();
        }
    }

    @Override
    public int getDuration() {
        return mPlaybackState == PlaybackState.STOPPED ? 0 : super.getDuration();
    }

    @Override
    public int getVolume() {
        // Get the system's audio service and get media volume from it.
        AudioManager audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            double volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            double max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            if (max <= 0) {
                return 0;
            }
            // Return a range from 0-100.
            return (int) ((volume / max) * 100.0f);
        }
        return 0;
    }

    @Override
    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        // The OnCompletionListener can only be implemented by SampleVideoPlayer.
        throw new UnsupportedOperationException();
    }

    @Override
    public void setOnErrorListener(MediaPlayer.OnErrorListener listener) {
        // The OnErrorListener can only be implemented by SampleVideoPlayer.
        throw new UnsupportedOperationException();
    }

    // Methods implementing the VideoPlayer interface.

    @Override
    public void play() {
        start();
    }

    @Override
    public void resume() {
        start();
    }

    @Override
    public void start() {
        super.start();
        // Fire callbacks before switching playback state.
        switch (mPlaybackState) {
            case STOPPED:
                for (PlayerCallback callback : mVideoPlayerCallbacks) {
                    callback.onPlay();
                }
                break;
            case PAUSED:
                for (PlayerCallback callback : mVideoPlayerCallbacks) {
                    callback.onResume();
                }
                break;
            default:
                // Already playing; do nothing.
                break;
        }
        mPlaybackState = PlaybackState.PLAYING;
    }

    @Override
    public void pause() {
        super.pause();
        mPlaybackState = PlaybackState.PAUSED;
        for (PlayerCallback callback : mVideoPlayerCallbacks) {
            callback.onPause();
        }
    }

    @Override
    public void stopPlayback() {
        if (mPlaybackState == PlaybackState.STOPPED) {
            return;
        }
        super.stopPlayback();
        mPlaybackState = PlaybackState.STOPPED;
    }

    @Override
    public void disablePlaybackControls() {
        setMediaController(null);
    }

    @Override
    public void enablePlaybackControls() {
        mMediaController = mediaController;
        setMediaController(mediaController);
    }

    @Override
    public void addPlayerCallback(PlayerCallback callback) {
        mVideoPlayerCallbacks.add(callback);
    }
}
