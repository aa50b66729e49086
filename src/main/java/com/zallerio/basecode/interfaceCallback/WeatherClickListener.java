/*
 * A callback that passes an AlertDataModel together with a BlocksModel to the implementer in one
 * call.
 */
package com.zallerio.basecode.interfaceCallback;

import com.zallerio.basecode.model.BlocksModel;
import com.zallerio.basecode.model.weather_card.AlertDataModel;

public interface WeatherClickListener {
    void weatherClickResponse(AlertDataModel currentModel, BlocksModel blocksModel);
}
