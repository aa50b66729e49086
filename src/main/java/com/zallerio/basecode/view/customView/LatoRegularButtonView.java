/*
 * Button that forces the Lato Regular font from app assets whenever a typeface is set through the
 * two-argument setTypeface.
 */
package com.zallerio.basecode.view.customView;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

public class LatoRegularButtonView extends AppCompatButton {
    public LatoRegularButtonView(Context context) {
        super(context);
    }

    public LatoRegularButtonView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public LatoRegularButtonView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    @Override
    public void setTypeface(Typeface tf, int style) {
        // Both arguments are ignored, so a requested bold or italic style is not applied, and each
        // call loads a new Typeface from the asset file.
        super.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/Lato-Regular.ttf"));
    }
}
