/*
 * A callback that reports two visibility flags together with the AlertBannerModel they concern.
 */
package com.zallerio.basecode.interfaceCallback;

import com.zallerio.basecode.model.AlertBannerModel;

public interface LiveAlertVisible {
    void isLiveAlertVisible(boolean isAlertVisible, boolean isFrequency, AlertBannerModel bannerModel);
}
