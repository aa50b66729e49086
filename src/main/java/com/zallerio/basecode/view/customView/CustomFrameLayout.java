/*
 * FrameLayout whose touch routing to its children can be switched at runtime. The flag set through
 * setChildEnable is returned directly from onInterceptTouchEvent, so it decides whether the layout
 * takes gestures away from its children.
 */
package com.zallerio.basecode.view.customView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class CustomFrameLayout extends FrameLayout {
    /**
     * Starts false, so by default children receive touch events as in a plain FrameLayout.
     */
    private boolean isChildEnable = false;

    public CustomFrameLayout(@NonNull Context context) {
        super(context);
    }

    public CustomFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true makes the layout claim the gesture, so children get a cancel event and no
        // further events.
        return isChildEnable;
    }

    public void setChildEnable(boolean childEnable) {
        isChildEnable = childEnable;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
