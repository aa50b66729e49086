/*
 * A callback that hands an implementer a NewAssetModel together with the View involved.
 */
package com.zallerio.basecode.interfaceCallback;

import android.view.View;

import com.zallerio.basecode.model.NewAssetModel;

public interface AudioClickListener {
    void getAudioResponse(NewAssetModel model, View view);
}
