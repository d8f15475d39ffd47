/*
 * Sends signed form POSTs over OkHttp. post builds a form from the caller's map plus "service" and
 * "time" fields, then signs it: sign sorts every key, joins the values in that order, appends
 * PRIKEY and takes an MD5. dopost sends the request asynchronously and retries on failure or a
 * non-2xx status. The Callback receives 0 with the body on success, or 1 with a message.
 */
package com.jalveren.gamesdk.utils;

import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class HttpUtil {
    public static final String TAG = "pu->http_utils";
    private static final String PRIKEY = "SIGN_KEY_PLACEHOLDER";
    private static final String MD5 = "md5";

    /**
     * The caller's paramsMap is changed: null values become "", and "service" and "time" are
     * added, so reusing the map carries those entries into later calls.
     */
    public static void post(final String url, final String service, final HashMap<String, String> paramsMap, final Callback callback) {

        final String currTime = String.valueOf(System.currentTimeMillis());
        OkHttpClient client = new OkHttpClient.Builder().build();

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("service", service);
        builder.add("time", currTime);
        // Calling put on a key already present only replaces its value, so it does not disturb
        // this iteration.
        for (String key : paramsMap.keySet()
        ) {
            Log.w("pu->http_utils",key+"->"+paramsMap.get(key));
            String tmp = paramsMap.get(key);
            if (tmp == null){
                tmp = "";
                paramsMap.put(key, tmp);
            }
            builder.add(key, tmp);
        }

        // These go into the map before signing, so service and time are covered by the signature.
        // signType is added only to the form, so it is not signed.
        paramsMap.put("service", service);
        paramsMap.put("time", currTime);
        builder.add("sign", sign(paramsMap));
        builder.add("signType", MD5);
        Log.w("pu->http_utils", "post: url->" + url.toString());
        try {
            RequestBody postBody = builder.build();
            final Request request = new Request.Builder().url(url).post(postBody).build();
            // 异步请求
           dopost(client, request, callback, service, url, 0);

        } catch (Exception e) {
            e.printStackTrace();
            // Catches failures while building the request, such as an unparseable URL, and reports
            // them synchronously as code 1.
            callback.onResult(1, "url req failed : "+url);
        }

    }

    /**
     * tryCount starts at 0 and each retry adds 1.
     */
    private static void dopost(final OkHttpClient client, final Request request, final Callback callback, final String service, final String url, final int tryCount){
          Log.e("pu->http_utils", "req post trycount = "+tryCount+" for url : "+url);
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Example: attempts with tryCount 0, 1 and 2 fail and each retries; the attempt at
                // tryCount 3 fails and reports code 1. That is four attempts in all.
                if (tryCount >= 3) {
                    callback.onResult(1, "url req failed : "+url);
                    return;
                }else{
                    dopost(client, request, callback, service, url, tryCount + 1);
                }

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Log.d("pu->http_utils", "rsp code = "+response.code()+" for "+url);
                // Any status outside 200–299 goes down the same retry path as a network failure.
                if (!response.isSuccessful()) {
                    // Closes the unused response before retrying so its connection is released.
                    response.close();
                    if (tryCount >= 3) {
                        callback.onResult(1, "url req failed : "+url);
                        return;
                    }else{
                        dopost(client, request, callback, service, url, tryCount + 1);
                    }
                } else {
                    // string() reads the whole body into memory. The callback runs on OkHttp's
                    // background thread, not the UI thread.
                    String retJson = response.body().string();
                    Log.d("pu->http_utils", service + " rsp json = " + retJson);
                    callback.onResult(0, retJson);
                }

            }
        });
    }

    /**
     * Example: a map of {b:"2", a:"1", service:"s", time:"t"} sorts to keys a, b, service, time.
     * The signed input is then "12st" followed by PRIKEY, and that string is MD5-hashed.
     */
    private static String sign(HashMap<String, String> paramsMap) {
        ArrayList<String> keyArray = new ArrayList<String>(paramsMap.keySet()
        );
        String keysBefore = "[";
        for (String key : keyArray
        ) {
            keysBefore = keysBefore + key;
            keysBefore = keysBefore + ", ";
        }
        keysBefore = keysBefore + "]";
        Log.d("pu->http_utils", "before sorting, keyArray = " + keysBefore);


        // Sorting uses natural String order, which is case-sensitive, so uppercase keys sort
        // before lowercase ones.
        Collections.sort(keyArray);

        String keysAfter = "[";
        for (String key : keyArray
        ) {
            keysAfter = keysAfter + key;
            keysAfter = keysAfter + ", ";
        }
        keysAfter = keysAfter + "]";
        Log.d("pu->http_utils", "after sorting, keyArray = " + keysAfter);

        StringBuilder stringBuilder = new StringBuilder();
        for (String key : keyArray
                ) {
            // Only the values are joined, with no key names or separators.
            stringBuilder.append(paramsMap.get(key));
        }
        stringBuilder.append(PRIKEY);
        String md5 = MD5Util.MD5(stringBuilder.toString());
        Log.d("pu->http_utils", "md5 = " + md5);
        return md5;
    }

    public static interface Callback {
        void onResult(int code, String msg);
    }
}
