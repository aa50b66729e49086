/*
 * TextView that draws its text with the weather icons font from app assets, replacing any typeface
 * passed to the two-argument setTypeface.
 */
package com.zallerio.basecode.view.customView;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class WeatherTextView extends AppCompatTextView {
    public WeatherTextView(Context context) {
        super(context);
    }

    public WeatherTextView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public WeatherTextView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    @Override
    public void setTypeface(Typeface tf, int style) {
        // tf and style are discarded, and every call creates a fresh Typeface from the bundled
        // asset file.
        super.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/weathericons-regular-webfont.ttf"));
    }
}
