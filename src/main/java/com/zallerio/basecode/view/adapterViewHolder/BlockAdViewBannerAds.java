/*
 * Caches its row's adView LinearLayout, with the same lookup as AdViewBannerAds but as a distinct
 * holder type.
 */
package com.zallerio.basecode.view.adapterViewHolder;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.zallerio.basecode.R;

public class BlockAdViewBannerAds extends RecyclerView.ViewHolder {
    public LinearLayout adView;

    public BlockAdViewBannerAds(View itemView) {
        super(itemView);
        // Resolved once here so binding code reads the field instead of searching the view tree
        // again.
        adView = (LinearLayout) itemView.findViewById(R.id.adView);
    }
}
