/*
 * Drives FYJavaJsBridge.gameJSShout under Robolectric against an AppActivity owned by a JsHost,
 * one tag per test. A tag's answer is checked either as the string gameJSShout returns at once or
 * as an event the host records later. In those events, js> lines are scripts sent to JS, sdk>
 * lines are calls reaching the channel SDK, and intent> lines are started intents. Several tests
 * first set manifest meta-data, saved preferences or IAppPay's result, since these choose which
 * path a tag takes.
 */
package com.jalveren.gamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.iapppay.sdk.main.IAppPay;
import com.jalveren.gamesdk.activity.AppActivity;
import com.jalveren.gamesdk.bridge.FYJavaJsBridge;
import com.jalveren.gamesdk.constants.ManifestHolder;
import com.jalveren.gamesdk.utils.PUHWDeviceUtils;
import com.jalveren.gamesdk.utils.SharedPreferencesUtil;
import com.phoneumpp.sdk.impl.JalverenSDKImpl;

import org.cocos2d.NewProject.R;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.CellSignalStrengthLteBuilder;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.SignalStrengthBuilder;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The start, then one test a tag of FYJavaJsBridge.gameJSShout as JS calls it, then the rules those tags rest on. */
@RunWith(RobolectricTestRunner.class)
public class FYJavaJsBridgeTest {
    /**
     * A complete order; one test drops itemPrice from it to show that an incomplete order gets no
     * answer at all. itemName holds an encoded name that the pay test expects to appear decoded in
     * the log.
     */
    private static final String ORDER = "{\"userId\":\"u1\",\"itemPrice\":6,\"orderNo\":\"o1\",\"notifyUrl\":\"http://n\","
            + "\"point\":\"60\",\"itemName\":\"6YeR5biB\",\"itemType\":1}";
    /**
     * JUnit makes a new test instance for each method, so every test gets its own host, activity
     * and event list.
     */
    private final JsHost host = new JsHost();

    private AppActivity activity() {
        return host.controller.get();
    }

    private static String shout(String tag, String param) {
        return FYJavaJsBridge.gameJSShout(tag, param);
    }

    private static String js(String tag, String result) {
        // Builds the exact script expected for a tag and its result JSON, both inside single
        // quotes.
        return "js> (nativeShout('" + tag + "','" + result + "'));";
    }

    private String script(String tag) {
        // Matches only the start of the call for this tag, so it returns that tag's script
        // whatever its result.
        return host.await("js> (nativeShout('" + tag + "'");
    }

    private void setMetaData(String key, boolean value) {
        // Writes into the installed package's meta-data through Robolectric, so the next
        // getMetaData lookup in the same test sees the flag.
        shadowOf(activity().getPackageManager()).getInternalMutablePackageInfo(activity().getPackageName())
                .applicationInfo.metaData.putBoolean(key, value);
    }

    @Test
    public void startShowsLaunchImageAndHandsLifecycleToChannelSdk() {
        ViewGroup content = activity().findViewById(android.R.id.content);
        ImageView launchImage = (ImageView) content.getChildAt(0);
        // Comparing the drawable's resource id shows that this first child is the launch image set
        // in onCreate.
        assertEquals(R.drawable.launch_image, shadowOf(launchImage.getDrawable()).getCreatedFromResId());

        // The host has already created, started, resumed and attached the activity, which is why
        // the expected list begins with those four calls.
        host.controller.pause().stop().restart().resume().newIntent(new Intent("next"));
        shadowOf(activity()).callOnActivityResult(7, Activity.RESULT_OK, new Intent("result"));
        host.controller.pause().stop().destroy();
        host.settle();
        List<String> calls = new ArrayList<>();
        for (String event : host.events) {
            // The second word of each event is the lifecycle name, for example onPause from an
            // sdk> line.
            calls.add(event.split(" ")[1]);
        }
        assertEquals(Arrays.asList("onCreate", "onStart", "onResume", "onAttachedToWindow", "onPause", "onStop",
                "onRestart", "onStart", "onResume", "onNewIntent", "onActivityResult", "onPause", "onStop", "onDestroy"), calls);
        assertTrue(host.find("sdk> onNewIntent").contains("act=next"));
        // A resultCode of -1 is Activity.RESULT_OK; the JSON params come first and the intent's
        // text follows.
        assertTrue(host.find("sdk> onActivityResult {\"requestCode\":7,\"resultCode\":-1} ").contains("act=result"));
    }

    @Test
    public void basicInfoGivesChannelDeviceVersionsAndFlags() throws Exception {
        JSONObject info = new JSONObject(shout("basicInfo", ""));
        assertEquals("60505", info.getString("regChnl"));
        assertFalse(info.getString("imei").isEmpty());
        // The id must equal the one saved in the device id file, the value that
        // PUHWDeviceUtils.getDeviceID keeps.
        assertEquals(PUHWDeviceUtils.read("device_id.txt", activity()), info.getString("imei"));
        assertEquals("1.2.1", info.getString("versionName"));
        assertEquals("1.2.1", info.getString("versionCode"));
        assertEquals("6001", info.getString("bikoChnl"));
        assertEquals("6001", info.getString("shiharauChnl"));
        for (String flag : new String[]{"channelLogin", "channelExit", "tShiharau", "channelLogout"}) {
            // No meta-data flag is set to true here, so all four flags are false.
            assertFalse(flag, info.getBoolean(flag));
        }
    }

    @Test
    public void deviceSignalGivesMobileType() {
        // Robolectric's default active network is a connected mobile one with no signal reading,
        // so the level is 0.
        assertEquals("{\"type\":2,\"strength\":0}", shout("deviceSignal", ""));
    }

    @Test
    public void deviceSignalGivesWifiAndMobileLevelsAndNothingWithoutNetwork() {
        ConnectivityManager cm = (ConnectivityManager) activity().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setRssi(-50);
        shadowOf((WifiManager) activity().getApplicationContext().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        // An RSSI of -50 over five levels gives the top level, 4.
        assertEquals("{\"type\":1,\"strength\":4}", shout("deviceSignal", ""));

        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        shadowOf((TelephonyManager) activity().getSystemService(Context.TELEPHONY_SERVICE)).setSignalStrength(
                SignalStrengthBuilder.newBuilder().setCellSignalStrengths(Collections.singletonList(
                        CellSignalStrengthLteBuilder.newBuilder().setRsrp(-80).build())).build());
        // An LTE RSRP of -80 also reads as level 4.
        assertEquals("{\"type\":2,\"strength\":4}", shout("deviceSignal", ""));

        shadowOf(cm).setActiveNetworkInfo(null);
        // The strength is 0 as well, not the last wifi or mobile level.
        assertEquals("{\"type\":0,\"strength\":0}", shout("deviceSignal", ""));
    }

    @Test
    public void sdkInitReachesJsThenSdkCompleteIsTrue() throws Exception {
        // sdkComplete reads false while this private static field is null.
        Field sdkConfig = FYJavaJsBridge.class.getDeclaredField("sdkConfig");
        sdkConfig.setAccessible(true);
        sdkConfig.set(null, null); // as at a fresh start, which other tests in this JVM have passed
        assertEquals("false", shout("sdkComplete", ""));
        // sdkInit answers with the empty string at once; its result arrives later as a script.
        assertEquals("", shout("sdkInit", "{}"));
        assertEquals(js("sdkInit", "{\"result\":0,\"msg\":\"sdkInit success\"}"), script("sdkInit"));
        assertEquals("true", shout("sdkComplete", ""));
    }

    @Test
    public void closeSplashRemovesLaunchImage() {
        shout("closeSplash", "");
        // The removal is posted to the UI thread, so the test lets it run before counting
        // children.
        host.settle();
        assertEquals(0, ((ViewGroup) activity().findViewById(android.R.id.content)).getChildCount());
    }

    @Test
    public void gameLoginTypePrefersRoleIdThenWechatIdThenChannelLogin() {
        // Precedence, with each later setting winning: nothing saved and no flag gives 4, the
        // channel login flag gives 5, a saved id gives 3, and a saved roleID gives 1.
        assertEquals("4", shout("gameLoginType", ""));
        setMetaData(ManifestHolder.HOLDER_JALVEREN_IS_3RD_LOGIN_KEY, true);
        assertEquals("5", shout("gameLoginType", ""));
        SharedPreferencesUtil.saveData(activity(), "id", "openid1");
        assertEquals("3", shout("gameLoginType", ""));
        SharedPreferencesUtil.saveData(activity(), "roleID", "r9");
        assertEquals("1", shout("gameLoginType", ""));
    }

    @Test
    public void guestLoginGivesSavedRoleIdAndDeviceId() throws Exception {
        // Read first so the expected encryptionPWD can be built from the same device id.
        String deviceId = new JSONObject(shout("basicInfo", "")).getString("imei");
        shout("gameLoginResult", "{\"roleID\":\"r9\"}");
        // gameLoginResult saved the roleID that guest login (type 1) sends back.
        shout("gameLogin", "{\"loginType\":1}");
        assertEquals(js("gameLogin", "{\"result\":0,\"msg\":{\"LoginTypeTag\":\"guestLogin\",\"roleID\":\"r9\","
                + "\"encryptionPWD\":\"" + deviceId + "\"}}"), script("gameLogin"));
    }

    @Test
    public void channelLoginGoesToChannelSdk() {
        shout("gameLogin", "{\"loginType\":5}");
        assertEquals(js("gameLogin", "{\"result\":0,\"msg\":{\"loginType\":5,\"loginTypeTag\":\"channelLogin\"}}"),
                script("gameLogin"));
        // The SDK gets the JSON parameter unchanged.
        assertEquals("sdk> gameLogin {\"loginType\":5}", host.find("sdk> gameLogin"));
    }

    @Test
    public void wechatLoginWithoutWechatAppTellsJs() {
        shout("gameLogin", "{\"loginType\":4}");
        // No WeChat app is installed under Robolectric, so type 4 fails with result 1 and a
        // not-installed message.
        assertEquals(js("gameLogin", "{\"result\":1,\"msg\":\"未安装微信客户端\"}"), script("gameLogin"));
    }

    @Test
    public void gameLoginResultStoresRoleIdOnlyWhenGiven() {
        // Only a roleID key is saved; any other key leaves the type at 4.
        shout("gameLoginResult", "{\"role\":\"r9\"}");
        assertEquals("4", shout("gameLoginType", ""));
        shout("gameLoginResult", "{\"roleID\":\"r9\"}");
        assertEquals("1", shout("gameLoginType", ""));
    }

    @Test
    public void accountLogoutClearsSavedDataAndTellsChannelSdk() {
        shout("sdkInit", "{}");
        shout("gameLoginResult", "{\"roleID\":\"r9\"}");
        // accountLogout answers true at once and clears saved data, so the type falls back to 4;
        // it passes an empty parameter to the SDK, seen as the trailing space.
        assertEquals("true", shout("accountLogout", ""));
        assertEquals("4", shout("gameLoginType", ""));
        assertEquals(js("accountLogout", "{\"result\":0,\"msg\":\"accountLogout success\"}"), script("accountLogout"));
        assertEquals("sdk> accountLogout ", host.find("sdk> accountLogout"));
    }

    @Test
    public void payUnpaidReachesJsAsPayFail() {
        // With the default IAppPay result, the payment fails.
        shout("shiharau", ORDER);
        assertEquals(js("shiharau", "{\"result\":1,\"msg\":\"pay fail\"}"), script("shiharau"));
    }

    @Test
    public void payDecodesItemNameAndAnswersEachResultCodeOnlyForACompleteOrder() {
        // setPayResult picks the outcome of the next payment. Only 0 reaches JS as success, and
        // the finally block restores PAY_FAIL for later tests.
        IAppPay.setPayResult(0);
        try {
            shout("shiharau", ORDER);
            assertEquals(js("shiharau", "{\"result\":0,\"msg\":\"pay success\"}"), script("shiharau"));
            host.events.clear();
            IAppPay.setPayResult(4); // any other code, such as pending or cancelled
            shout("shiharau", ORDER);
            assertEquals(js("shiharau", "{\"result\":1,\"msg\":\"pay fail\"}"), script("shiharau"));
        } finally {
            IAppPay.setPayResult(IAppPay.PAY_FAIL);
        }
        boolean decoded = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // ThirdPayInfo.toString prints itemname= followed by the name and a comma, so this
            // finds the decoded name in any logged order.
            decoded |= item.msg.contains("itemname=金币,");
        }
        assertTrue(decoded);
        host.events.clear();
        shout("shiharau", ORDER.replace("\"itemPrice\":6,", ""));
        host.settle();
        // Without itemPrice no script reaches JS, so after settling there is no js> event at all.
        assertNull(host.find("js>"));
    }

    @Test
    public void payWithThirdPartyFlagGoesToChannelSdk() {
        setMetaData(ManifestHolder.HOLDER_JALVEREN_IS_3RD_PAY_KEY, true);
        // sdkInit's script is awaited and the events cleared, so only pay events remain.
        shout("sdkInit", "{}");
        script("sdkInit");
        host.events.clear();
        shout("shiharau", ORDER);
        assertEquals(js("shiharau", "{\"result\":1,\"msg\":\"pay fail\"}"), script("shiharau"));
        // The raw order JSON goes to the SDK, and JS gets a pay fail answer.
        assertEquals("sdk> shiharau " + ORDER, host.find("sdk> shiharau"));
    }

    @Test
    public void screenTopHeightGivesNotchHeight() {
        // The default Robolectric screen has no cutout, so the height is 0.
        assertEquals("0", shout("screenTopHeight", ""));
    }

    @Test
    public void installApkOpensInstallerOnlyForExistingFile() throws Exception {
        File apk = File.createTempFile("game", ".apk");
        shout("installApk", apk.getPath() + ".missing");
        host.settle();
        // A path that does not exist starts nothing, checked after pending work has run.
        assertNull(host.find("intent>"));
        shout("installApk", apk.getPath());
        // The intent carries a file URI, the package-archive type and launch flag 0x10000000,
        // which is Intent.FLAG_ACTIVITY_NEW_TASK.
        assertEquals("intent> file://" + apk.getPath() + "#Intent;"
                + "type=application/vnd.android.package-archive;launchFlags=0x10000000;end", host.await("intent>"));
    }

    @Test
    public void installApkPathNeedsMountedStorage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        // Unmounted storage gives an empty path; mounted storage gives a Plan directory under it,
        // which the call creates.
        assertEquals("", shout("installApkPath", ""));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        String path = shout("installApkPath", "");
        assertEquals(Environment.getExternalStorageDirectory().getPath() + "/Plan", path);
        assertTrue(new File(path).isDirectory());
    }

    @Test
    public void vibrationVibrates300Ms() {
        shout("vibration", "");
        // The shadow vibrator records the duration of its last vibrate call.
        assertEquals(300, shadowOf((Vibrator) activity().getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
    }

    @Test
    public void registerJrttLoginSuccAndThirdLogoutGoToChannelSdk() {
        shout("sdkInit", "{}");
        for (String tag : new String[]{"registerJRTT", "loginSucc", "thirdLogout"}) {
            shout(tag, "{\"roleID\":\"r9\"}");
            // All three tags answer success with the tag name in the message and pass their
            // parameter to the SDK unchanged.
            assertEquals(js(tag, "{\"result\":0,\"msg\":\"" + tag + " success\"}"), script(tag));
            assertEquals("sdk> " + tag + " {\"roleID\":\"r9\"}", host.find("sdk> " + tag));
        }
    }
}
