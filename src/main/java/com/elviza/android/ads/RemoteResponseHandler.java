/*
 * Callback that receives a WebServiceResult from a web service call.
 */
package com.elviza.android.ads;

interface RemoteResponseHandler {
    void onHandleWebServiceResult(WebServiceResult webServiceResult);
}
