/*
 * A callback that receives the NewAssetModel passed when BreakingNewsClicked is invoked.
 */
package com.zallerio.basecode.interfaceCallback;

import com.zallerio.basecode.model.NewAssetModel;

public interface BreakingNewsClickListener {

    void BreakingNewsClicked(NewAssetModel assetModel);
}
