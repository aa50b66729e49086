package com.zallerio.basecode.utility;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.zallerio.basecode.interfaceCallback.CallbackResponse;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * Fetches a feed through AppController's Volley queue and hands the answer (or the error)
 * back to the caller's CallbackResponse together with the request tag and the refresh flag.
 */
public class RequestVolley {

    private CallbackResponse callbackResponse;
    private UtilityClass utilityClass;

    public RequestVolley(CallbackResponse callbackResponse, UtilityClass utilityClass) {
        this.callbackResponse = callbackResponse;
        this.utilityClass = utilityClass;
    }

    /**
     * @param url       feed url
     * @param tag       request tag, returned to the callback to tell the requests apart
     * @param isRefresh true on pull to refresh: the cached copy is dropped and the feed fetched again
     */
    public void getDataFromServer(String url, final String tag, final boolean isRefresh) {
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                response -> callbackResponse.onNetworkResponse(response, false, tag, isRefresh),
                error -> callbackResponse.onNetworkResponse(error.toString(), true, tag, isRefresh)) {
            @Override
            public Map<String, String> getHeaders() {
                return utilityClass.getHeaderUrl();
            }

            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                String parsed;
                try {
                    parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    parsed = new String(response.data);
                }
                return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
            }
        };

        if (isRefresh) {
            AppController.getInstance().getRequestQueue().getCache().remove(url);
        }
        AppController.getInstance().addToRequestQueue(stringRequest, tag);
    }
}
