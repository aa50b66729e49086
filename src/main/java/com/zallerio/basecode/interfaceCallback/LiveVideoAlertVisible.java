/*
 * A callback that carries a single boolean visibility flag through AlertVideoVisible.
 */
package com.zallerio.basecode.interfaceCallback;

public interface LiveVideoAlertVisible {
    public void AlertVideoVisible(boolean isVisible);
}
