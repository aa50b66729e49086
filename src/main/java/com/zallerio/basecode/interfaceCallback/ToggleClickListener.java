/*
 * A callback that receives a ToggleButton through toggleButtonClicked for the implementer.
 */
package com.zallerio.basecode.interfaceCallback;

import android.widget.ToggleButton;

public interface ToggleClickListener {

    void toggleButtonClicked(ToggleButton view);
}
