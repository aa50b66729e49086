/*
 * A callback that passes a SetUpModel and an action string to the implementer.
 */
package com.zallerio.basecode.interfaceCallback;

import com.zallerio.basecode.model.SetUpModel;

public interface RecommendedClickListener {
    void recomendedClicked(SetUpModel setUpModel, String action);
}
