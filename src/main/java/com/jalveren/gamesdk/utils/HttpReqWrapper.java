/*
 * Singleton façade that passes every call straight to HttpReq.getInstance(), adding no state or
 * logic of its own; asynchronous calls report through HttpReq.Callback, and the synchronous GET
 * returns the response string directly.
 */
package com.jalveren.gamesdk.utils;

import android.content.Context;

import java.util.Map;

public class HttpReqWrapper {
    private static HttpReqWrapper wrapper;

    /**
     * Creates the instance on the first call and returns the same one afterwards.
     */
    public static HttpReqWrapper getInstance() {
        if (wrapper == null) {
            wrapper = new HttpReqWrapper();
        }
        return wrapper;
    }

    public void httpGetRequest(Context context, String urlString,
                               Map<String, String> params,
                               HttpReq.Callback httpInterface, boolean tryAgain) {
        // Always passes true as doRequest's first argument, and passes the caller's tryAgain flag
        // through unchanged.
        HttpReq.getInstance().doRequest(true, context, urlString, params, httpInterface, tryAgain);
    }

    public String httpGetRequestSync(String urlString,
                                     Map<String, String> params) {
        // Runs on the calling thread and returns whatever getRequest returns.
        return HttpReq.getInstance().getRequest(urlString, params);
    }

    public void httpPostRequest(Context context, String urlString,
                                Map<String, String> params,
                                HttpReq.Callback httpInterface, boolean tryAgain) {
        // Always passes 0 as postRequest's fourth argument.
        HttpReq.getInstance().postRequest(context, urlString, params, 0, httpInterface, tryAgain);
    }

}
