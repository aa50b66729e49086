/*
 * A callback that delivers a response string, a message and two boolean flags to implementers.
 */
package com.zallerio.basecode.interfaceCallback;

public interface CallbackResponse {
    void onNetworkResponse(String response, boolean flag, String msg,boolean status);
}
