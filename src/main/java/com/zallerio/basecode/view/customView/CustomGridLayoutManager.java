/*
 * Horizontal, non-reversed LinearLayoutManager whose horizontal scrolling also depends on an
 * internal flag.
 */
package com.zallerio.basecode.view.customView;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

public class CustomGridLayoutManager extends LinearLayoutManager {
    private boolean isScrollEnabled = true;

    public CustomGridLayoutManager(Context context) {
        super(context, LinearLayoutManager.HORIZONTAL, false);
    }

    @Override
    public boolean canScrollHorizontally() {
        // Both this flag and the base orientation check must be true for the list to scroll
        // sideways.
        return isScrollEnabled && super.canScrollHorizontally();
    }
}
