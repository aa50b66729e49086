/*
 * Row holder for a footer whose layout holds a ViewGroup with id footer_space.
 */
package com.zallerio.basecode.view.adapterViewHolder;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zallerio.basecode.R;

public class FooterHolder extends RecyclerView.ViewHolder {
    /**
     * Named adView, but bound to footer_space.
     */
    public ViewGroup adView;

    public FooterHolder(View itemView) {
        super(itemView);
        adView = (ViewGroup) itemView.findViewById(R.id.footer_space);
    }
}
