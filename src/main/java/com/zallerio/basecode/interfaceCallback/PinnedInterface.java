/*
 * A callback that receives a View, a pin position and the related ImageView.
 */
package com.zallerio.basecode.interfaceCallback;

import android.view.View;
import android.widget.ImageView;

public interface PinnedInterface {
    void setOnItemPinned(View view,int pinPosition, ImageView favImage);
}
