/*
 * Declares a single no-argument callback, allowPermission, for implementers to react to.
 */
package com.zallerio.basecode.interfaceCallback;

public interface AllowLocationPermission {
    void allowPermission();
}
