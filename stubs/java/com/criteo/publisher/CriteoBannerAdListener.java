// Stand-in for Criteo's publisher SDK 3.x (not served here): loads no ad, reports no fill.
package com.criteo.publisher;

import android.view.View;

public interface CriteoBannerAdListener extends CriteoAdListener {

    void onAdReceived(View view);
}
