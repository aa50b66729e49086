/*
 * Holder for a recommended-items row that keeps the mainCardView RelativeLayout and
 * image_container FrameLayout, the same ids HeadlineWithPreviewHolder uses.
 */
package com.zallerio.basecode.view.adapterViewHolder;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.zallerio.basecode.R;

public class RecommendedViewHolder extends RecyclerView.ViewHolder {

    public RelativeLayout cardView;
    public FrameLayout frameLayout;

    public RecommendedViewHolder(View itemView) {
        super(itemView);
        // Looked up once here; a missing id leaves the field null rather than failing.
        this.cardView = (RelativeLayout) itemView.findViewById(R.id.mainCardView);
        this.frameLayout = (FrameLayout) itemView.findViewById(R.id.image_container);
    }

}
