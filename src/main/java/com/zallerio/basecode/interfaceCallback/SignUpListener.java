/*
 * A no-argument callback invoked through OnSignUp; implementers supply the reaction.
 */
package com.zallerio.basecode.interfaceCallback;

public interface SignUpListener {
    void OnSignUp();
}
