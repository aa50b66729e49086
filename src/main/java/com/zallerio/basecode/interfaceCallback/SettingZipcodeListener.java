/*
 * A no-argument callback; implementers supply the body of settingZipcode.
 */
package com.zallerio.basecode.interfaceCallback;

public interface SettingZipcodeListener {
    void settingZipcode();
}
