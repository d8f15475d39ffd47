/*
 * Provides a process-wide singleton that turns a guest login request into a JSON result delivered
 * through a callback. Both guest modes read a stored role ID from shared preferences and a value
 * read from a device file. They pack these with a fixed login-type tag. The caller then gets SUCC
 * with that object, or FAIL with a message if building the JSON throws.
 */
package com.jalveren.gamesdk.bridge;

import android.app.Activity;
import android.util.Log;

import com.jalveren.gamesdk.constants.RetCode;
import com.jalveren.gamesdk.model.ResultBase;
import com.jalveren.gamesdk.utils.PUHWDeviceUtils;
import com.jalveren.gamesdk.utils.SharedPreferencesUtil;

import org.json.JSONException;
import org.json.JSONObject;

public final class FYSDK {
	private static final String TAG = "FYJavaJsBridge--->";
	private static FYSDK instance = null;
	private FYSDK(){}

    /**
     * Accepted values for login's loginMode; both constants lead to the same guest path.
     */
    public interface LoginMode {
        int MODE_GUEST_AUTO = 1;//游客登录
        int MODE_GUEST_REG = 2;//游客注册
    }

    public interface Callback {
        void onResult(ResultBase resultBase);
    }

    /**
     * Creates the instance lazily; synchronized so that two threads calling at once cannot each
     * build one.
     */
    public static synchronized FYSDK getInstance(){
		if(null == instance){
			instance = new FYSDK();
		}
		return instance;
	}

    /**
     * Any mode other than the two LoginMode values hits the default branch, which returns without
     * ever invoking callback.
     */
    public void login(Activity activity, int loginMode, final Callback callback) {
        Log.w(TAG, "login: loginMode->" + loginMode);
        switch (loginMode) {
            case LoginMode.MODE_GUEST_AUTO:
            case LoginMode.MODE_GUEST_REG: {
                Log.w(TAG, "login: 游客登录");
                // String.valueOf turns whatever is stored into text; when no roleID has been
                // saved, the empty-string default is used.
                String roleID = String.valueOf(SharedPreferencesUtil.getData(activity, "roleID", ""));
                Log.w(TAG, "login: 游客登录" + roleID);
                JSONObject obj = new JSONObject();
                try {
                    obj.put("LoginTypeTag","guestLogin");
                    obj.put("roleID",roleID);
                    obj.put("encryptionPWD", PUHWDeviceUtils.read("device_id.txt",activity));
                    Log.w(TAG, "pwdMd5");
                    // The callback runs on the caller's thread before login returns.
                    callback.onResult(new ResultBase(RetCode.SUCC, obj));
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.onResult(new ResultBase(RetCode.FAIL, "登陆失败"));
                }
                break;
            }
            default:{
                break;
            }
        }
    }
}
