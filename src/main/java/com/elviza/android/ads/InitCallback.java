package com.elviza.android.ads;

/**
 * Callback for Chocolate.init()
 */
public interface InitCallback {

    /**
     * Called when initialization succeeds.
     */
    void onSuccess();

    /**
     * Called when initialization fails.
     *
     * @param errorMessage description of the error
     */
    void onError(String errorMessage);

}
