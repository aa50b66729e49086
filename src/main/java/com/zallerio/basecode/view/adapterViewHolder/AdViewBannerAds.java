/*
 * Holds a row whose layout contains a LinearLayout with id adView, found once when the holder is
 * built.
 */
package com.zallerio.basecode.view.adapterViewHolder;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.zallerio.basecode.R;

public class AdViewBannerAds extends RecyclerView.ViewHolder {
    public LinearLayout adView;

    public AdViewBannerAds(View itemView) {
        super(itemView);
        // A missing id leaves adView null, and a non-LinearLayout view there throws
        // ClassCastException.
        adView = (LinearLayout) itemView.findViewById(R.id.adView);
    }
}
