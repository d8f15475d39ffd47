/*
 * Hosts the Cocos2d-x game screen. onCreate stores the instance in a static field for code that
 * holds no reference to it, and covers the screen with a full-size launch image. Every lifecycle
 * callback first runs the superclass step and then hands the event name to
 * FYJavaJsBridge.reflectThirdSdkLifeCycle. The launch image stays until removeLaunchImage is
 * called, which can come from any thread. A login result carried in a new intent becomes a
 * ResultBase sent to JS before the intent itself is forwarded, and the two signal methods turn
 * platform readings into levels 0 to 4.
 */
package com.jalveren.gamesdk.activity;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jalveren.gamesdk.bridge.FYJavaJsBridge;
import com.jalveren.gamesdk.constants.ParamKey;
import com.jalveren.gamesdk.model.ResultBase;

import org.cocos2d.NewProject.R;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 游戏主界面：显示启动图直到 JS 关闭，并把生命周期转给第三方SDK
 */
public class AppActivity extends Cocos2dxActivity {
    /**
     * Set in onCreate and never cleared, so getAppActivity returns null only before the first
     * onCreate.
     */
    private static AppActivity appActivity;
    private ImageView launchImage;

    public static AppActivity getAppActivity() {
        return appActivity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appActivity = this;
        launchImage = new ImageView(this);
        launchImage.setImageResource(R.drawable.launch_image);
        launchImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Fills the whole window; center crop keeps the picture's aspect ratio and trims whatever
        // overflows.
        addContentView(launchImage, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        FYJavaJsBridge.reflectThirdSdkLifeCycle(ParamKey.KEY_ONCREATE, "");
    }

    //关闭启动图
    public void removeLaunchImage() {
        // Posted to the UI thread because only that thread may change views; nulling the field
        // afterwards makes a second call do nothing.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (launchImage != null) {
                    ((ViewGroup) launchImage.getParent()).removeView(launchImage);
                    launchImage = null;
                }
            }
        });
    }

    //wifi 信号等级 0-4
    public int getWifiStrength() {
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifiManager.getConnectionInfo();
        // calculateSignalLevel with 5 levels gives 0 to 4; for example, an RSSI of -50 gives 4.
        return info == null ? 0 : WifiManager.calculateSignalLevel(info.getRssi(), 5);
    }

    //移动网络信号等级 0-4
    public int getMobileStrength() {
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        SignalStrength signalStrength = telephonyManager.getSignalStrength();
        // getLevel is also 0 to 4, and with no reading at all the level is 0.
        return signalStrength == null ? 0 : signalStrength.getLevel();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        //未安装微信时 WxLoginCtrl 带回的登录结果
        String wxLoginResult = intent.getStringExtra("WXLoginResult");
        if (wxLoginResult != null) {
            // The extra is parsed as the integer result code and WXData becomes the message; an
            // intent without WXLoginResult skips this and is only forwarded.
            FYJavaJsBridge.callJs(ParamKey.GAME_LOGIN, FYJavaJsBridge.buildResult(
                    new ResultBase(Integer.parseInt(wxLoginResult), intent.getStringExtra("WXData"))));
        }
        FYJavaJsBridge.reflectThirdSdkLifeCycle(ParamKey.KEY_ONNEWINTENT, "", intent);
    }

    @Override
    protected void onStart() {
        super.onStart();
        FYJavaJsBridge.reflectThirdSdkLifeCycle(ParamKey.KEY_ONSTART, "");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        FYJavaJsBridge.reflectThirdSdkLifeCycle(ParamKey.KEY_ONRESTART, "");
    }

    @Override
    protected void onResume() {
        super.onResume();
        FYJavaJsBridge.reflectThirdSdkLifeCycle(ParamKey.KEY_ONRESUME, "");
    }

    @Override
    protected void onPause() {
        super.onPause();
        FYJavaJsBridge.reflectThirdSdkLifeCycle(ParamKey.KEY_ONPAUSE, "");
    }

    @Override
    protected void onStop() {
        super.onStop();
        FYJavaJsBridge.reflectThirdSdkLifeCycle(ParamKey.KEY_ONSTOP, "");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        FYJavaJsBridge.reflectThirdSdkLifeCycle(ParamKey.KEY_ONDESTROY, "");
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        FYJavaJsBridge.reflectThirdSdkLifeCycle(ParamKey.KEY_ONATTACHEDTOWINDOW, "");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The two codes travel as JSON text, for example {"requestCode":7,"resultCode":-1} for
        // RESULT_OK, while the data intent is passed along as it is.
        JSONObject params = new JSONObject();
        try {
            params.put(ParamKey.REQUESTCODE, requestCode);
            params.put(ParamKey.RESULTCODE, resultCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        FYJavaJsBridge.reflectThirdSdkLifeCycle(ParamKey.KEY_ONACTIVITYRESULT, params.toString(), data);
    }
}
