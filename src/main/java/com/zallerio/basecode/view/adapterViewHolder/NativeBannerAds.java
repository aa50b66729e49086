/*
 * Holder for a native ad row that, when built, sizes its ad frame to a 16:9 area as wide as the
 * display. It reads the display width through WindowManager and sets a fixed pixel height. If the
 * window service is unavailable or any step throws, the frame keeps its layout-defined size.
 */
package com.zallerio.basecode.view.adapterViewHolder;

import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.zallerio.basecode.R;

public class NativeBannerAds extends RecyclerView.ViewHolder {
    public FrameLayout adView;
    public LinearLayout fl_adPlaceHolder;

    public NativeBannerAds(View itemView) {
        super(itemView);
        adView = itemView.findViewById(R.id.adViewNative);
        fl_adPlaceHolder = itemView.findViewById(R.id.fl_adPlaceHolder);

        try {
            WindowManager wm = (WindowManager) itemView.getContext().getSystemService(Context.WINDOW_SERVICE);
            if (wm != null) {
                Display display = wm.getDefaultDisplay();
                Point size = new Point();
                display.getSize(size);
                // 16:9 ad area spanning the screen width
                int adHeight = (9 * size.x) / 16;

                // Width still follows the parent; only the height is fixed in pixels.
                LinearLayout.LayoutParams adParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, adHeight);
                adView.setLayoutParams(adParams);
            }
        } catch (Exception e) {
            // Failure only logs the stack trace, and the holder stays usable at its original
            // height.
            e.printStackTrace();
        }
    }
}
