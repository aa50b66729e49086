/*
 * Reports changes of the music stream volume. The constructor records the current volume, and each
 * settings-change callback rereads it and calls the listener only when the value differs from the
 * last one seen.
 */
package com.elviza.android.ads;

import android.content.Context;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.os.Handler;

/**
 * Observes the system settings and tells the listener when the music stream volume has changed.
 */
class VolumeContentObserver extends ContentObserver {

    private final AudioManager audioManager;
    private final VolumeChangeListener listener;
    private int lastVolume;

    VolumeContentObserver(Context context, Handler handler, VolumeChangeListener listener) {
        super(handler);
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        this.listener = listener;
        lastVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        int volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // Settings changes that leave this volume alone, such as another stream's volume, are
        // dropped. lastVolume is updated before the listener runs.
        if (volume != lastVolume) {
            lastVolume = volume;
            listener.onVolumeChange(volume);
        }
    }
}
