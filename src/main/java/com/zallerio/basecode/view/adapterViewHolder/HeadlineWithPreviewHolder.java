/*
 * Holder for a headline row that caches the RelativeLayout with id mainCardView and the
 * FrameLayout with id image_container when created.
 */
package com.zallerio.basecode.view.adapterViewHolder;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.zallerio.basecode.R;

public class HeadlineWithPreviewHolder extends RecyclerView.ViewHolder {

    public RelativeLayout cardViewHolder;
    public FrameLayout frameLayout;

    public HeadlineWithPreviewHolder(View itemView) {
        super(itemView);
        // The casts assume those view types; any other type throws ClassCastException here.
        cardViewHolder = (RelativeLayout) itemView.findViewById(R.id.mainCardView);
        frameLayout = (FrameLayout) itemView.findViewById(R.id.image_container);
    }
}
