/*
 * Stand-in for the third-party channel SDK that ParamKey.KEY_THIRD_CLASS names (sign-in, billing and
 * ads are not rebuilt here). It logs every call it gets under the tag "JalverenSDKImpl" as
 * "method argData"; init, logout, registerJRTT, loginSucc, thirdLogout and exit answer success,
 * gameLogin answers a channel login made from the data it is given, and shiharau answers unpaid unless a
 * test's own call to setPayResult set otherwise.
 */
package com.phoneumpp.sdk.impl;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.jalveren.gamesdk.bridge.FYSDK;
import com.jalveren.gamesdk.bridge.JalverenSDK;
import com.jalveren.gamesdk.constants.RetCode;
import com.jalveren.gamesdk.model.ResultBase;

import org.json.JSONException;
import org.json.JSONObject;

public class JalverenSDKImpl extends JalverenSDK {
    public static final String TAG = "JalverenSDKImpl";
    private static int payResult = RetCode.FAIL;

    public static void setPayResult(int code) {
        payResult = code;
    }

    private static void log(String method, String argData) {
        Log.i(TAG, method + " " + argData);
    }

    private static void succeed(String method, String argData, FYSDK.Callback callBack) {
        log(method, argData);
        callBack.onResult(new ResultBase(RetCode.SUCC, method + " success"));
    }

    @Override
    public void sdkInit(Activity activity, String argData, FYSDK.Callback callBack) {
        succeed("sdkInit", argData, callBack);
    }

    @Override
    public void gameLogin(Activity activity, String argData, FYSDK.Callback callBack) {
        log("gameLogin", argData);
        try {
            JSONObject login = new JSONObject(argData);
            login.put("loginTypeTag", "channelLogin");
            callBack.onResult(new ResultBase(RetCode.SUCC, login));
        } catch (JSONException e) {
            callBack.onResult(new ResultBase(RetCode.FAIL, "login fail"));
        }
    }

    @Override
    public void shiharau(Activity activity, String argData, FYSDK.Callback callBack) {
        log("shiharau", argData);
        callBack.onResult(new ResultBase(payResult, payResult == RetCode.SUCC ? "pay success" : "pay fail"));
    }

    @Override
    public void exit(Activity activity, String argData, FYSDK.Callback callBack) {
        succeed("exit", argData, callBack);
    }

    @Override
    public void accountLogout(Activity activity, String argData, FYSDK.Callback callBack) {
        succeed("accountLogout", argData, callBack);
    }

    @Override
    public void registerJRTT(Activity activity, String argData, FYSDK.Callback callBack) {
        succeed("registerJRTT", argData, callBack);
    }

    @Override
    public void loginSucc(Activity activity, String argData, FYSDK.Callback callBack) {
        succeed("loginSucc", argData, callBack);
    }

    @Override
    public void thirdLogout(Activity activity, String argData, FYSDK.Callback callBack) {
        succeed("thirdLogout", argData, callBack);
    }

    @Override
    public void onCreate(Activity activity, String argData) {
        log("onCreate", argData);
    }

    @Override
    public void onStart(Activity activity, String argData) {
        log("onStart", argData);
    }

    @Override
    public void onRestart(Activity activity, String argData) {
        log("onRestart", argData);
    }

    @Override
    public void onResume(Activity activity, String argData) {
        log("onResume", argData);
    }

    @Override
    public void onPause(Activity activity, String argData) {
        log("onPause", argData);
    }

    @Override
    public void onStop(Activity activity, String argData) {
        log("onStop", argData);
    }

    @Override
    public void onDestroy(Activity activity, String argData) {
        log("onDestroy", argData);
    }

    @Override
    public void onAttachedToWindow(Activity activity, String argData) {
        log("onAttachedToWindow", argData);
    }

    @Override
    public void onNewIntent(Activity activity, String argData, Intent intent) {
        log("onNewIntent", argData + " " + intent);
    }

    @Override
    public void onActivityResult(Activity activity, String argData, Intent intent) {
        log("onActivityResult", argData + " " + intent);
    }
}
