/*
 * Holds the ViewGroup with id space from a spacer row's layout.
 */
package com.zallerio.basecode.view.adapterViewHolder;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zallerio.basecode.R;

public class SpacerHolder extends RecyclerView.ViewHolder {
    public ViewGroup space;

    public SpacerHolder(View itemView) {
        super(itemView);
        // A view of another type at that id throws ClassCastException here.
        space = (ViewGroup) itemView.findViewById(R.id.space);
    }
}
