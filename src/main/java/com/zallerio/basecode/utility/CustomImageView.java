/*
 * An image view whose height is always derived from its measured width, so the height it is given
 * by its parent has no effect.
 */
package com.zallerio.basecode.utility;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CustomImageView extends ImageView {

    public CustomImageView(Context context) {
        super(context);
    }

    public CustomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Keep a 16:9 aspect ratio based on the measured width
        int width = getMeasuredWidth();
        // 0.5625 is 9 / 16; for a width of 1080, 1080 * 0.5625 = 607.5, which Math.round turns
        // into a height of 608.
        setMeasuredDimension(width, Math.round(width * .5625f));
    }
}
