package com.elviza.android.ads;

/**
 * Result of a call to a tracking or ad server, handed to a {@link RemoteResponseHandler}.
 */
class WebServiceResult {

    private final String response;

    WebServiceResult(String response) {
        this.response = response;
    }

    String getResponse() {
        return response;
    }
}
