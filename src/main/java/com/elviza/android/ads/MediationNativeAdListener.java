package com.elviza.android.ads;

/**
 * Listener a mediation partner may be given for native ads. Native ads report through
 * {@link MediationBannerListener}, so this adds no events of its own.
 */
public interface MediationNativeAdListener {
}
