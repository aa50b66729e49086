/*
 * WebView subclass that keeps the Context it was built with in a field and overrides the
 * scroll-change callback, which currently only forwards to WebView.
 */
package com.zallerio.basecode.view.customView;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class ObservableWebView extends WebView {
    /**
     * Assigned in every constructor after the super call.
     */
    private Context context;

    public ObservableWebView(Context context) {
        super(context);
        this.context = context;
    }

    public ObservableWebView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
    }

    public ObservableWebView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.context = context;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {

        // l and t are the new horizontal and vertical scroll offsets, and oldl and oldt are the
        // previous ones; the super call keeps WebView's own scroll handling intact.
        super.onScrollChanged(l, t, oldl, oldt);
    }
}
