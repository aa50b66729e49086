/*
 * RecyclerView that can be frozen: setEnableScroll toggles a flag that dispatchTouchEvent checks
 * before any touch handling, so a disabled list ignores all input.
 */
package com.zallerio.basecode.view.customView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class DisableRecyclerView extends RecyclerView {
    /**
     * Starts true, so the list behaves as a normal RecyclerView until setEnableScroll(false) is
     * called.
     */
    private boolean mEnableScroll = true;

    public DisableRecyclerView(@NonNull Context context) {
        super(context);
    }

    public DisableRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DisableRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // when scrolling is disabled the touch is consumed here and never reaches the list
        if (!mEnableScroll) {
            // This blocks every gesture, including taps on items, and reporting the event as
            // handled stops it from being passed on to other views.
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Takes effect from the next touch event, since the flag is read on each dispatch.
     */
    public void setEnableScroll(boolean enableScroll) {
        this.mEnableScroll = enableScroll;
    }
}
