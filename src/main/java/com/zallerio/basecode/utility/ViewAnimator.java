package com.zallerio.basecode.utility;

import android.view.View;

/**
 * Moves a view to a translation at once: ViewAnimator.putOn(view).translationY(y).
 * The home feed uses it to keep the floating video over the card that plays it.
 */
public class ViewAnimator {

    private final View view;

    private ViewAnimator(View view) {
        this.view = view;
    }

    public static ViewAnimator putOn(View view) {
        return new ViewAnimator(view);
    }

    public ViewAnimator translationX(float x) {
        view.setTranslationX(x);
        return this;
    }

    public ViewAnimator translationY(float y) {
        view.setTranslationY(y);
        return this;
    }
}
