package com.elviza.android.ads;

interface CPMBidderListener {

    /**
     * CPM has been updated for the partner.
     */
    void onPriceCPMUpdated(float lastUpdatedPrice);

    void onPriorityLevelUpdated(int lastUpdatedPriority);

}
