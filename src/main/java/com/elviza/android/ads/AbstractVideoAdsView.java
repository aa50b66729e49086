/*
 * Plays one ad video file through a MediaPlayer drawn onto a TextureView, behind an abstract API
 * that create hands out. Calls made before the player is prepared are remembered rather than sent
 * on: start sets a pending flag, seekTo stores a position, and the prepared callback applies the
 * seek, tells the listener, then starts. The prepared and released flags are state shared by every
 * method, and they keep calls away from a player that is not ready or already released. Surface
 * callbacks attach and detach the drawing surface independently of preparation, so either one may
 * come first.
 */
package com.elviza.android.ads;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;

/**
 * The video surface of the {@link VASTPlayer}: plays one media file and reports its events.
 */
abstract class AbstractVideoAdsView {

    /**
     * The prepared event calls both overloads, the volume one first, once per preparation.
     */
    interface AbstractVideoViewPreparedListener {
        /**
         * Called first when the video is ready to play
         *
         * @param audioVolume the music stream volume
         */
        void onPrepared(int audioVolume);

        /**
         * Called right after onPrepared(int) in the same prepared event, with no volume.
         */
        void onPrepared();
    }

    interface AbstractVideoViewClickListener {
        void onClick(View view);
    }

    interface AbstractVideoViewCompletionListener {
        void onCompletion();
    }

    interface AbstractVideoViewErrorListener {
        /**
         * @return whether the error has been handled
         */
        boolean onError(Exception e);
    }

    /**
     * TextureVideoAdsView is the only implementation, so every caller gets a TextureView-backed
     * player.
     */
    static AbstractVideoAdsView create(Context context) {
        return new TextureVideoAdsView(context);
    }

    abstract View getView();

    abstract void setVideoPath(String path);

    abstract void start();

    abstract void pause();

    abstract void stopPlayback();

    abstract void seekTo(long positionMs);

    abstract boolean isPlaying();

    abstract int getCurrentPosition();

    abstract int getDuration();

    /**
     * @return the frame shown now, or null
     */
    abstract Bitmap getBitmap();

    abstract void mute();

    abstract void unmute();

    abstract void setOnPreparedListener(AbstractVideoViewPreparedListener listener);

    abstract void setOnClickListener(AbstractVideoViewClickListener listener);

    abstract void setOnCompletionListener(AbstractVideoViewCompletionListener listener);

    abstract void setOnErrorListener(AbstractVideoViewErrorListener listener);

    /**
     * Plays the video with a {@link MediaPlayer} onto a {@link TextureView}.
     */
    private static class TextureVideoAdsView extends AbstractVideoAdsView implements TextureView.SurfaceTextureListener {

        private static final String TAG = "TextureVideoAdsView";

        /**
         * Used only to get the AudioManager when reporting the music volume on prepare.
         */
        private final Context context;
        private final TextureView textureView;
        private final MediaPlayer mediaPlayer = new MediaPlayer();
        private Surface surface;
        /**
         * True from the prepared callback until stopPlayback; position, duration, isPlaying,
         * start, pause and seekTo read it before they touch the MediaPlayer.
         */
        private boolean prepared;
        /**
         * Once true it never goes back, so stopPlayback, mute, unmute and surface attachment all
         * leave the released player alone.
         */
        private boolean released;
        /**
         * Set by start before preparation and cleared by pause, so a pause before the prepared
         * event cancels the pending start.
         */
        private boolean startWhenPrepared;
        /**
         * A pending seek of 0 is never applied, because playback starts at 0 anyway.
         */
        private long seekWhenPrepared;
        private AbstractVideoViewPreparedListener preparedListener;
        private AbstractVideoViewClickListener clickListener;
        private AbstractVideoViewCompletionListener completionListener;
        private AbstractVideoViewErrorListener errorListener;

        TextureVideoAdsView(Context context) {
            this.context = context;
            textureView = new TextureView(context);
            textureView.setSurfaceTextureListener(this);
            textureView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (clickListener != null) {
                        clickListener.onClick(view);
                    }
                }
            });

            // Order matters: the pending seek goes first, then the listener sees the volume, then
            // a pending start plays from the sought position.
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    prepared = true;
                    if (seekWhenPrepared > 0) {
                        mediaPlayer.seekTo((int) seekWhenPrepared);
                    }
                    if (preparedListener != null) {
                        AudioManager audioManager = (AudioManager) TextureVideoAdsView.this.context.getSystemService(Context.AUDIO_SERVICE);
                        preparedListener.onPrepared(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
                        preparedListener.onPrepared();
                    }
                    if (startWhenPrepared) {
                        mediaPlayer.start();
                    }
                }
            });
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (completionListener != null) {
                        completionListener.onCompletion();
                    }
                }
            });
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    // MediaPlayer treats a false return as unhandled and then calls the completion
                    // listener, so an error with no listener, or one the listener leaves
                    // unhandled, also reports completion.
                    return reportError(new Exception("MediaPlayer error what: " + what + " extra: " + extra));
                }
            });
        }

        /**
         * Logs every error, but returns true only when a listener is set and says it handled the
         * error.
         */
        private boolean reportError(Exception e) {
            ChocolateLogger.e(TAG, "playback error", e);
            return errorListener != null && errorListener.onError(e);
        }

        @Override
        View getView() {
            return textureView;
        }

        /**
         * The player takes a data source only once, and only before release; a second call, or a
         * call after stopPlayback, throws, and that exception goes to reportError instead of the
         * caller.
         */
        @Override
        void setVideoPath(String path) {
            try {
                mediaPlayer.setDataSource(path);
                // Preparation is asynchronous, so prepared stays false until the prepared callback
                // runs.
                mediaPlayer.prepareAsync();
            } catch (Exception e) {
                reportError(e);
            }
        }

        @Override
        void start() {
            if (prepared) {
                mediaPlayer.start();
            } else {
                startWhenPrepared = true;
            }
        }

        @Override
        void pause() {
            startWhenPrepared = false;
            if (prepared && mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
        }

        /**
         * The released guard makes repeated calls harmless, and clearing prepared makes the query
         * methods return 0 or false afterwards.
         */
        @Override
        void stopPlayback() {
            if (!released) {
                released = true;
                prepared = false;
                mediaPlayer.release();
                if (surface != null) {
                    surface.release();
                    surface = null;
                }
            }
        }

        @Override
        void seekTo(long positionMs) {
            if (prepared) {
                // The long is cast to int, so positions above Integer.MAX_VALUE milliseconds wrap
                // around.
                mediaPlayer.seekTo((int) positionMs);
            } else {
                seekWhenPrepared = positionMs;
            }
        }

        @Override
        boolean isPlaying() {
            return prepared && mediaPlayer.isPlaying();
        }

        @Override
        int getCurrentPosition() {
            return prepared ? mediaPlayer.getCurrentPosition() : 0;
        }

        @Override
        int getDuration() {
            return prepared ? mediaPlayer.getDuration() : 0;
        }

        @Override
        Bitmap getBitmap() {
            // Null until the TextureView has its SurfaceTexture, for example before the view is
            // attached to a window.
            return textureView.isAvailable() ? textureView.getBitmap() : null;
        }

        @Override
        void mute() {
            // Volume 0 to 1 on both channels; skipped after release so the released player is
            // never called.
            if (!released) {
                mediaPlayer.setVolume(0f, 0f);
            }
        }

        @Override
        void unmute() {
            if (!released) {
                mediaPlayer.setVolume(1f, 1f);
            }
        }

        @Override
        void setOnPreparedListener(AbstractVideoViewPreparedListener listener) {
            preparedListener = listener;
        }

        @Override
        void setOnClickListener(AbstractVideoViewClickListener listener) {
            clickListener = listener;
        }

        @Override
        void setOnCompletionListener(AbstractVideoViewCompletionListener listener) {
            completionListener = listener;
        }

        @Override
        void setOnErrorListener(AbstractVideoViewErrorListener listener) {
            errorListener = listener;
        }

        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
            // The surface can arrive before or after setVideoPath; the player takes it whenever it
            // comes, and never after release.
            if (!released) {
                surface = new Surface(surfaceTexture);
                mediaPlayer.setSurface(surface);
            }
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
            if (!released) {
                mediaPlayer.setSurface(null);
            }
            if (surface != null) {
                surface.release();
                surface = null;
            }
            // Returning true lets the TextureView release the SurfaceTexture itself; the Surface
            // wrapper was already released above.
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
        }
    }
}
