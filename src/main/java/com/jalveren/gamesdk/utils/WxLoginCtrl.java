/*
 * Singleton that starts a WeChat login. loginByChannel creates and registers an IWXAPI and stores
 * it in the public api field, replacing any earlier one. If the WeChat app is missing, it opens
 * AppActivity with a failure result. Otherwise it sends a SendAuth request.
 */
package com.jalveren.gamesdk.utils;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WxLoginCtrl {
    private static final String TAG = "thr_login->wx_lg";
    public IWXAPI api;
    private static WxLoginCtrl instance = null;
    private String channel = "";

    private WxLoginCtrl(){

    }
    /**
     * Synchronized, so concurrent first calls still create only one instance.
     */
    public static synchronized WxLoginCtrl getInstance(){
        if (instance == null){
            instance = new WxLoginCtrl();
        }
        return instance;
    }

    /**
     * Each call makes a new IWXAPI for the given appId, so api always holds the most recent one.
     */
    public void loginByChannel(Activity activity, String appId){
        api = WXAPIFactory.createWXAPI(activity, appId, false);
        api.registerApp(appId);
        Log.w(TAG, "registerApp success:api ==>" + api.toString());
        if (!api.isWXAppInstalled()) {
            Log.w(TAG, "no_thr_app");
            try {
                // AppActivity is loaded by name. If that class cannot be found, the exception is
                // printed and no activity starts.
                Intent intent = new Intent(activity, Class.forName("com.jalveren.gamesdk.activity.AppActivity"));
                intent.putExtra("WXData", "未安装微信客户端");
                // "1" is the result value sent when the WeChat app is missing, and WXData carries
                // the message that the WeChat client is not installed.
                intent.putExtra("WXLoginResult", "1");
                activity.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            SendAuth.Req req = new SendAuth.Req();
            //应用授权作用域，如获取用户个人信息则填写snsapi_userinfo
            req.scope = "snsapi_userinfo";
            // The state string is sent with the request and returned in WeChat's auth response, so
            // the handler can match that response to this request.
            req.state = "thr_login_for_PU" ;
            api.sendReq(req);
            Log.w(TAG, "scope ==>" + req.scope + ",state ==>" + req.state);
        }
    }
}
