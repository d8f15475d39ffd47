/*
 * Stand-in for the iapppay billing SDK (billing is not rebuilt here). startPay answers unpaid (code 2,
 * which IpayCtrl reports as "pay fail"); only a test's own call to setPayResult gives another answer.
 */
package com.iapppay.sdk.main;

import android.app.Activity;
import android.util.Log;

import com.iapppay.interfaces.callback.IPayResultCallback;

public class IAppPay {
    private static final String TAG = "IAppPay";
    public static final int PAY_FAIL = 2;
    private static int payResult = PAY_FAIL;

    public static void setPayResult(int resultCode) {
        payResult = resultCode;
    }

    public static void init(Activity activity, int screenType, String appid) {
        Log.i(TAG, "init " + appid);
    }

    public static void startPay(Activity activity, String transdata, IPayResultCallback callback) {
        Log.i(TAG, "startPay " + transdata);
        callback.onPayResult(payResult, null, payResult == PAY_FAIL ? "unpaid" : "stand-in answer");
    }
}
