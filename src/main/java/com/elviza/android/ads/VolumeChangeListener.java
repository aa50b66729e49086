package com.elviza.android.ads;

interface VolumeChangeListener {

    /**
     * @param volume the new music stream volume
     */
    void onVolumeChange(int volume);
}
