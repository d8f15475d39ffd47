/*
 * Routes tagged requests from the Cocos2d-x JavaScript layer to native work and sends results back
 * through callJs, which evaluates nativeShout(tag, result) on the GL thread. gameJSShout answers
 * query tags directly as strings and returns "" for actions whose outcome arrives later. Most
 * actions hop to the UI thread, put the JS payload and a method name into the shared static
 * refletParams, and call reflectThirdSdkToJs, which invokes the same-named method on a new
 * instance of the class named by className. Because sdkInit creates refletParams, the reflected
 * pay, logout, loginSucc, register and thirdLogout need sdkInit, or a type-5 login, to run first.
 * Login and pay also have built-in paths: FYSDK guest login, a WeChat OAuth flow whose tokens live
 * in SharedPreferences, and an IAppPay purchase.
 */
package com.jalveren.gamesdk.bridge;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.util.Base64;
import com.jalveren.gamesdk.activity.AppActivity;
import com.jalveren.gamesdk.constants.ParamKey;
import com.jalveren.gamesdk.constants.RetCode;
import com.jalveren.gamesdk.iapppay.IpayCtrl;
import com.jalveren.gamesdk.model.RefletParams;
import com.jalveren.gamesdk.model.ResultBase;
import com.jalveren.gamesdk.model.SdkConfig;
import com.jalveren.gamesdk.model.ThirdPayInfo;
import com.jalveren.gamesdk.utils.HttpReq;
import com.jalveren.gamesdk.utils.HttpReqWrapper;
import com.jalveren.gamesdk.utils.PUHWDeviceUtils;
import com.jalveren.gamesdk.utils.SharedPreferencesUtil;
import com.jalveren.gamesdk.utils.TipUtil;
import com.jalveren.gamesdk.utils.WxLoginCtrl;
import com.shipeisdk.ScreenUtil;

import java.io.File;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 桥接类：
 * 通过反射调用游戏sdk接口
 */

public class FYJavaJsBridge {
	private static String TAG = "FYJavaJsBridge--->";

	/**
	 * Loaded with Class.forName on every reflected call, and each call builds a new instance
	 * through the no-argument constructor, so instance fields of the target do not carry over
	 * between calls.
	 */
	private static final String className = "com.phoneumpp.sdk.impl.JalverenSDKImpl";

	/**
	 * Null until the first reflectThirdSdkToJs call; isSDKInited reports false while it is null.
	 */
	private static SdkConfig sdkConfig = null;

	/**
	 * Single shared carrier of method name and payload, replaced by each sdkInit, created lazily
	 * by a type-5 login, and overwritten by every later reflected action on the UI thread.
	 */
	private static RefletParams refletParams;

	/**
	 * Tags are compared in order with equals, so an unknown or null tag falls through to the final
	 * empty string. Query tags return their answer here; action tags only start work, and the
	 * result reaches JS later through callJs under a tag.
	 */
	public static String gameJSShout(String tag, String param) {
		Log.w(TAG, "gameJSShout---->" + tag);
		/*公共信息部分
		 * （游戏版本，渠道号）
		 * android 包信息*/
		if (ParamKey.BASICINFO.equals(tag)) {
			Log.w(TAG, "---->" + tag);
			return getBasicInfo();
		}
		/*设备信息部分
		 * (信号强度等)*/
		else if (ParamKey.DEVICESIGNAL.equals(tag)) {

			return getDeviceSignal();

		}
		/*SDK操作部分*/
		else if (ParamKey.SDK_INIT.equals(tag)) {
			sdkInit(param);
		} else if (ParamKey.SDKCOMPLETE.equals(tag)) {
			// Answers the text "true" or "false".
			return isSDKInited();
		} else if (ParamKey.CLOSE_SPLASH.equals(tag)) {
			AppActivity.getAppActivity().removeLaunchImage();
		} else if (ParamKey.GAME_LOGIN_TYPE.equals(tag)) {
			// getLoginMode runs twice here, once for the log and once for the return value; both
			// calls read SharedPreferences.
			Log.w(TAG, "getLoginMode()----->" + getLoginMode());
			return getLoginMode();
		} else if (ParamKey.GAME_LOGIN.equals(tag)) {
			login(param, tag);
		} else if (ParamKey.GAME_LOGIN_RESULT.equals(tag)) {
			// Storing the roleID here makes later getLoginMode calls answer "1".
			gameLoginResult(param);
		}
		/*账号操作部分*/
		//注销
		else if (ParamKey.ACCOUNT_LOGOUT.equals(tag)) {
			return logout();
		}
		/*支付平台操作部分*/
		else if (ParamKey.PAY.equals(tag)) {
			pay(param);
		} else if (ParamKey.SCREENTOPHEIGHT.equals(tag)) {
			return ScreenUtil.getInstance().getLiuHaiHeight(AppActivity.getAppActivity());
		} else if (ParamKey.INSTALLAPK.equals(tag)) {
			installApk(param);
		} else if (ParamKey.INSTALLAPKPATH.equals(tag)) {
			return installApkPath();
		} else if (ParamKey.VIBRATION.equals(tag)) {
			vibration();
		} else if (ParamKey.RIGISTERJRTT.equals(tag)) {
			register(param);
		} else if (ParamKey.LOGINSUCC.equals(tag)) {
			loginSucc(param);
		} else if (ParamKey.THIRD_LOGOUT.equals(tag)) {
			thirdLogout(param);
		}
		// Reached by every action tag and by any tag that matched nothing.
		return "";
	}

	/**
	 * Needs refletParams to exist already, since it is dereferenced without a null check.
	 */
	private static void loginSucc(final String param) {
		AppActivity.getAppActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				refletParams.setDataFromJS(param);
				refletParams.setMethodName(ParamKey.LOGINSUCC);
				reflectThirdSdkToJs(refletParams);
			}
		});
	}

	/**
	 * A fresh carrier replaces any earlier one, and isSDKInited stays false until the reflected
	 * init's callback reports SUCC.
	 */
	protected static void sdkInit(final String param) {
		Log.w(TAG, "sdkInit: param->" + param);
		AppActivity.getAppActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				refletParams = new RefletParams();
				refletParams.setDataFromJS(param);
				refletParams.setMethodName(ParamKey.SDK_INIT);
				reflectThirdSdkToJs(refletParams);
			}
		});
	}

	/**
	 * Reads loginType from the JSON payload: the two FYSDK guest modes answer through FYSDK, 5
	 * goes to the reflected third-party login, 3 reuses saved WeChat tokens, and any other value
	 * starts a new WeChat authorization. A payload that is not JSON or lacks an integer loginType
	 * is only printed by the catch, so JS gets no reply.
	 */
	protected static void login(final String param, final String loginTag) {
		Log.w(TAG, "login: param->" + param);
		AppActivity.getAppActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				String APP_ID = "";
				try {
					JSONObject obj = new JSONObject(param);
					int loginMode = obj.getInt("loginType");
					Log.w(TAG, "login: loginMode->" + loginMode);
					if (loginMode == FYSDK.LoginMode.MODE_GUEST_AUTO || loginMode == FYSDK.LoginMode.MODE_GUEST_REG) {
						FYSDK.getInstance().login(AppActivity.getAppActivity(), loginMode, new FYSDK.Callback() {
							@Override
							public void onResult(ResultBase rb) {
								callJs(ParamKey.GAME_LOGIN, buildResult(rb));
								Log.w(TAG, "login:onCallBack: " + rb.toString());
							}
						});
					} else if (loginMode == 5) {
						Log.w(TAG, "第三方登录");
						// A type-5 login may come before sdkInit, so the carrier is created here
						// when missing; otherwise the one from sdkInit is reused.
						if (refletParams == null) {
							refletParams = new RefletParams();
						}
						refletParams.setDataFromJS(param);
						refletParams.setMethodName(ParamKey.GAME_LOGIN);
						reflectThirdSdkToJs(refletParams);
					} else {
						Log.w(TAG, "游戏自己微信登录");
						// APP_ID stays "" when the process name matches none of the listed
						// packages.
						String appPackageName = PUHWDeviceUtils.getAppProcessName(AppActivity.getAppActivity());
						Log.w(TAG, "appPackageName========->" + appPackageName);
						if (appPackageName.equals("com.puzjdr.plane")) {
							APP_ID = "YOUR_WX_APP_ID_1";
						} else if (appPackageName.equals("com.puzjyx.plane")) {
							APP_ID = "YOUR_WX_APP_ID_2";
						} else if (appPackageName.equals("com.puhlfjdz.plane")) {
							APP_ID = "YOUR_WX_APP_ID_3";
						} else if (appPackageName.equals("com.puxmlzj.plane")) {
							APP_ID = "YOUR_WX_APP_ID_4";
						} else if (appPackageName.equals("com.pubjzj.plane")) {
							APP_ID = "YOUR_WX_APP_ID_5";
						}
						Log.w(TAG, "APP_ID========->" + APP_ID);
						// Mode 3 matches getLoginMode's answer when an id is stored; each token
						// read falls back to "" when it was never saved.
						if (loginMode == 3) {
							String access_token = (String) SharedPreferencesUtil.getData(AppActivity.getAppActivity(), "access_token", "");
							String refresh_token = (String) SharedPreferencesUtil.getData(AppActivity.getAppActivity(), "refresh_token", "");
							String openid = (String) SharedPreferencesUtil.getData(AppActivity.getAppActivity(), "openid", "");
							Log.w(TAG, "openid" + openid);
							getUserInfo(AppActivity.getAppActivity(), APP_ID, refresh_token, access_token, openid, new FYSDK.Callback() {
								@Override
								public void onResult(ResultBase rb) {
									callJs(ParamKey.GAME_LOGIN, buildResult(rb));
								}
							});
						} else {
							// This class sends no reply to JS on this branch.
							WxLoginCtrl.getInstance().loginByChannel(AppActivity.getAppActivity(), APP_ID);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * A reply containing "errcode" anywhere is treated as an expired access token and triggers a
	 * refresh. A failed request or a reply missing a field answers the callback with code 1.
	 */
	private static void getUserInfo(AppActivity appActivity, String APP_ID, final String refresh_token, String accessToken, String openid, final FYSDK.Callback callback) {
		Map<String, String> map = new HashMap<>();
		map.put("access_token", accessToken);
		map.put("openid", openid);
		// access_token and openid go out as query parameters of a GET request.
		HttpReqWrapper.getInstance().httpGetRequest(appActivity, "https://api.weixin.qq.com/sns/userinfo", map, new HttpReq.Callback() {
			@Override
			public void onStart() {

			}

			@Override
			public void onFinish() {

			}

			@Override
			public void onSuccess(String result) {
				Log.w(TAG, "getUserInfo" + "========->" + result);
				if (result.contains("errcode")) {
					refreshToken(AppActivity.getAppActivity(), callback, APP_ID, refresh_token);
				} else {
					try {
						JSONObject obj = new JSONObject(result);
						String openid = obj.getString("openid");
						// Removes backquote, caret, asterisk, apostrophe, square brackets, dot,
						// curly quotes, pipe and hyphen, so "a.b-c" becomes "abc".
						String nickname = obj.getString("nickname").replaceAll("[`^*'\'\\[\\].‘”“’|-]", "");
						Log.w(TAG, "nickname" + "---->" + nickname);
						// Each getString throws when its key is absent, including unionid, and the
						// catch turns that into a FAIL result.
						String Icon = obj.getString("headimgurl");
						String unionid = obj.getString("unionid");
						// Saving the openid under "id" is what makes getLoginMode answer "3" on
						// later calls.
						SharedPreferencesUtil.saveData(AppActivity.getAppActivity(), "id", openid);
						SharedPreferencesUtil.saveData(AppActivity.getAppActivity(), "nickname", nickname);
						SharedPreferencesUtil.saveData(AppActivity.getAppActivity(), "Icon", Icon);
						JSONObject objResult = new JSONObject();
						objResult.put("loginTypeTag", "accountLogin");
						objResult.put("nickname", nickname);
						objResult.put("icon", Icon);
						objResult.put("userID", openid);
						objResult.put("unionid", unionid);
						callback.onResult(new ResultBase(RetCode.SUCC, objResult));
					} catch (Exception e) {
						e.printStackTrace();
						Log.w(TAG, "error==>" + e.toString());
						callback.onResult(new ResultBase(RetCode.FAIL, "getUserInfo error"));
					}
				}
			}

			@Override
			public void onFail(int code, String desc) {
				callback.onResult(new ResultBase(RetCode.FAIL, desc));
			}
		}, true);

	}

	/**
	 * Swaps the stored refresh token for new tokens at the WeChat refresh endpoint, saves all
	 * three under the keys login reads for mode 3, then fetches the user info again.
	 */
	private static void refreshToken(AppActivity appActivity, final FYSDK.Callback callback, String APP_ID, final String refresh_token) {
		Log.w(TAG, "refreshToken" + "========->");
		Map<String, String> map = new HashMap<>();
		map.put("appid", APP_ID);
		map.put("grant_type", "refresh_token");
		map.put("refresh_token", refresh_token);
		HttpReqWrapper.getInstance().httpGetRequest(appActivity, "https://api.weixin.qq.com/sns/oauth2/refresh_token", map, new HttpReq.Callback() {
			@Override
			public void onStart() {

			}

			@Override
			public void onFinish() {

			}

			@Override
			public void onSuccess(String result) {
				Log.w(TAG, "refreshToken" + "========3333333->" + result);
				if (result.contains("errcode")) {
					// An errcode reply clears stored data through deleteData and asks the user to
					// authorize again.
					SharedPreferencesUtil.deleteData(AppActivity.getAppActivity());
					callback.onResult(new ResultBase(RetCode.FAIL, "微信授权失效，请重新授权!"));
				} else {
					try {
						JSONObject obj = new JSONObject(result);
						String access_token = obj.getString("access_token");
						String refresh_token = obj.getString("refresh_token");
						String openid = obj.getString("openid");

						SharedPreferencesUtil.saveData(AppActivity.getAppActivity(), "access_token", access_token);
						SharedPreferencesUtil.saveData(AppActivity.getAppActivity(), "refresh_token", refresh_token);
						SharedPreferencesUtil.saveData(AppActivity.getAppActivity(), "openid", openid);
						// The follow-up fetch replies to JS under GAME_LOGIN itself instead of
						// through callback, so on success callback is not invoked here.
						getUserInfo(AppActivity.getAppActivity(), APP_ID, refresh_token, access_token, openid, new FYSDK.Callback() {
							@Override
							public void onResult(ResultBase rb) {
								callJs(ParamKey.GAME_LOGIN, buildResult(rb));
							}
						});

					} catch (Exception e) {
						e.printStackTrace();
						Log.w(TAG, "error==>" + e.toString());
						callback.onResult(new ResultBase(RetCode.FAIL, "refreshToken error"));
					}
				}

			}

			@Override
			public void onFail(int code, String desc) {
				callback.onResult(new ResultBase(RetCode.FAIL, desc));
			}
		}, true);
	}

	//公共信息部分
	private static String getBasicInfo() {
		// Both version keys carry versionName, and both pay channel keys carry the same
		// JALVEREN_PAY_SRC_KEY value. If any lookup throws, the keys already put are still returned.
		JSONObject obj = new JSONObject();
		try {
			String regId = String.valueOf(PUHWDeviceUtils.getMetaData(AppActivity.getAppActivity(), "JALVEREN_CHANNEL_SRC_KEY"));
			String imei = PUHWDeviceUtils.getDeviceID(AppActivity.getAppActivity());
			String versionName = PUHWDeviceUtils.getVersionName(AppActivity.getAppActivity());
			Log.w(TAG, "---->" + versionName);
			String payChnl = String.valueOf(PUHWDeviceUtils.getMetaData(AppActivity.getAppActivity(), "JALVEREN_PAY_SRC_KEY"));
			obj.put("regChnl", regId);
			obj.put("imei", imei);
			obj.put("versionCode", versionName);
			obj.put("versionName", versionName);
			obj.put("bikoChnl", payChnl);
			obj.put("shiharauChnl", payChnl);
			// is3rdLogin also feeds getLoginMode and is3rdPay picks the route in pay, so JS
			// receives the same flags the native side acts on.
			obj.put("channelLogin", PUHWDeviceUtils.is3rdLogin(AppActivity.getAppActivity()));
			obj.put("channelExit", PUHWDeviceUtils.is3rdExit(AppActivity.getAppActivity()));
			obj.put("tShiharau", PUHWDeviceUtils.is3rdPay(AppActivity.getAppActivity()));
			obj.put("channelLogout", PUHWDeviceUtils.is3rdLogout(AppActivity.getAppActivity()));

			Log.w(TAG, "getAppInfo: obj->" + obj.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return obj.toString();
	}

	protected static String isSDKInited() {

		// False both before any reflected call and after an init whose callback reported failure.
		boolean inited = sdkConfig != null && sdkConfig.isSdkInited();
		Log.w(TAG, "-----sdkConfig.isSdkInited" + inited);
		return String.valueOf(inited);
	
	}

	public static String getLoginMode() {

		// Picks a mode from saved state in priority order: a roleID gives "1", else an id gives
		// "3", else "5" when is3rdLogin holds, else "4". For example, after a WeChat login saved
		// an id but before gameLoginResult stored a roleID, the answer is "3".
		String u_roleid = String.valueOf(SharedPreferencesUtil.getData(AppActivity.getAppActivity(), "roleID", ""));
		String u_id = String.valueOf(SharedPreferencesUtil.getData(AppActivity.getAppActivity(), "id", ""));
		String u_photo = String.valueOf(SharedPreferencesUtil.getData(AppActivity.getAppActivity(), "Icon", ""));

		Log.w(TAG, "getLoginMode" + u_roleid + "--");
		Log.w(TAG, "password" + u_id + "--" + u_photo + "-----");
		if (!TextUtils.isEmpty(u_roleid)) {
			return "1";
		} else if (!TextUtils.isEmpty(u_id)) {//微信
			return "3";
		}
		//第三方登录
		else if (PUHWDeviceUtils.is3rdLogin(AppActivity.getAppActivity())) {
			return "5";
		}
		return "4";
	}

	private static void gameLoginResult(String param) {
		// A payload without roleID throws and is only printed, leaving any earlier roleID in
		// place.
		try {
			JSONObject obj = new JSONObject(param);
			String u_roleid = obj.getString("roleID");
			SharedPreferencesUtil.saveData(AppActivity.getAppActivity(), "roleID", u_roleid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	//注销
	protected static String logout() {
		// Returns "true" at once, before the reflected logout queued on the UI thread has run; its
		// real outcome arrives later under ACCOUNT_LOGOUT.
		Log.w(TAG, "logout: to-js->" + "true");
		// Local data is cleared on the calling thread before the reflected call is queued.
		SharedPreferencesUtil.deleteData(AppActivity.getAppActivity());
		AppActivity.getAppActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The reflected logout gets an empty payload.
				refletParams.setDataFromJS("");
				refletParams.setMethodName(ParamKey.ACCOUNT_LOGOUT);
				reflectThirdSdkToJs(refletParams);
			}
		});
		return "true";
	}


	/**
	 * is3rdPay chooses between the reflected channel pay, which needs refletParams from sdkInit,
	 * and an IAppPay purchase built here from the payload. Both routes answer JS under
	 * ParamKey.PAY.
	 */
	protected static void pay(final String param) {
		Log.w(TAG, "pay: param->" + param);
		if (PUHWDeviceUtils.is3rdPay(AppActivity.getAppActivity())) {
			AppActivity.getAppActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {

					refletParams.setDataFromJS(param);
					refletParams.setMethodName(ParamKey.PAY);
					reflectThirdSdkToJs(refletParams);
				}
			});

		} else {
			AppActivity.getAppActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					String payChnl = String.valueOf(PUHWDeviceUtils.getMetaData(AppActivity.getAppActivity(), "JALVEREN_PAY_SRC_KEY"));
					try {
						Log.w(TAG, "payChnl->" + payChnl);
						String Ipay_APP_ID;
						String Ipay_APPV_KEY;
						Ipay_APP_ID = "YOUR_IPAY_APP_ID";
						Ipay_APPV_KEY = "YOUR_IPAY_APP_PRIVATE_KEY";
						Log.w(TAG, "Ipay_APP_ID->" + Ipay_APP_ID);
						Log.w(TAG, "pay11111111--->" + param);
						// A missing itemPrice or itemType fails when the boxed value is unboxed
						// and, like a bad itemName, lands in the catch, which only prints and
						// sends JS no reply.
						com.alibaba.fastjson.JSONObject job = JSON.parseObject(param);
						String userId = job.getString("userId");
						float itemPrice = job.getFloat("itemPrice");
						String orderNo = job.getString("orderNo");
						String notifyUrl = job.getString("notifyUrl");
						String point = job.getString("point");
						String itemName = job.getString("itemName");

						// itemName arrives Base64 encoded and is decoded from UTF-8 bytes before
						// it is stored.
						String decodedItemName = new String(Base64.decodeFast(itemName), "UTF-8");
						int itemType = job.getInteger("itemType");

						ThirdPayInfo thirdPayInfo = new ThirdPayInfo();
						thirdPayInfo.setAppuserid(userId);
						thirdPayInfo.setWaresid(itemType);
						thirdPayInfo.setPrice(itemPrice);
						thirdPayInfo.setOrderno(orderNo);
						thirdPayInfo.setNotifyurl(notifyUrl);
						thirdPayInfo.setItemname(decodedItemName);
						thirdPayInfo.setPoint(point);
						// orderNo serves as both the order number and the transaction id.
						thirdPayInfo.setTransid(orderNo);
						thirdPayInfo.setAppid(Ipay_APP_ID);
						thirdPayInfo.setAppkey(Ipay_APPV_KEY);
						Log.w(TAG, "pay2222------->" + thirdPayInfo);
						IpayCtrl.getInstance().payByIAppPay(AppActivity.getAppActivity(), thirdPayInfo, new FYSDK.Callback() {
							@Override
							public void onResult(ResultBase rb) {
								callJs(ParamKey.PAY, buildResult(rb));
							}
						});
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});

		}
	}

	//对象反射调用
	//生命周期
	public synchronized static void reflectThirdSdkLifeCycle(String methodName, String params) {
		// Calls methodName(Activity, String) with no callback. Being static synchronized, it
		// shares the class lock with the other reflected calls, so none of them overlap. Any
		// failure, including a missing method, is reported to JS as FAIL under methodName.
		try {
			//获取发行sdk实现类
			Class<?> JalverenSDKImpl = Class.forName(className);

			//获取指定方法名的方法
			Method JalverenSDKImplMethod = JalverenSDKImpl.getMethod(methodName, Activity.class, String.class);

			//调用构造方法创建实例
			Object object = JalverenSDKImpl.newInstance();

			//动态调用
			JalverenSDKImplMethod.invoke(object, AppActivity.getAppActivity(), params);

		} catch (Exception e) {
			e.printStackTrace();
			callJs(methodName, buildResult(new ResultBase(RetCode.FAIL, "reflectThirdSdkLifeCycle error")));
		}
	}

	/**
	 * Same as the two-argument form, but looks up and invokes a method taking (Activity, String,
	 * Intent).
	 */
	public synchronized static void reflectThirdSdkLifeCycle(String methodName, String params, Intent intent) {
		try {
			//获取发行sdk实现类
			Class<?> JalverenSDKImpl = Class.forName(className);

			//获取指定方法名的方法
			Method JalverenSDKImplMethod = JalverenSDKImpl.getMethod(methodName, Activity.class, String.class, Intent.class);

			//调用构造方法创建实例
			Object object = JalverenSDKImpl.newInstance();

			//动态调用
			JalverenSDKImplMethod.invoke(object, AppActivity.getAppActivity(), params, intent);

		} catch (Exception e) {
			e.printStackTrace();
			callJs(methodName, buildResult(new ResultBase(RetCode.FAIL, "reflectThirdSdkLifeCycle error")));
		}
	}

	//回调js
	public static void callJs(final String tag, final String result) {
		// Posting to the GL thread lets callers on any thread use this, since the Cocos2d-x JS
		// engine is evaluated there.
		AppActivity.getAppActivity().runOnGLThread(new Runnable() {
			@Override
			public void run() {
				// 转义反斜杠和单引号，避免破坏js字符串
				String safeResult = result == null ? null : result.replace("\\", "\\\\").replace("'", "\\'");
				// For tag "pay" and result {"msg":"it's"} the script becomes
				// (nativeShout('pay','{"msg":"it\'s"}')); the tag is not escaped, and a null
				// result appears as 'null'.
				String cmdStr = "(nativeShout('" + tag + "','" + safeResult + "'));";
				Log.w(TAG, "cmdStr = " + cmdStr);
				Cocos2dxJavascriptJavaBridge.evalString(cmdStr);
			}
		});

	}

	//接口调用结果信息封装
	public static String buildResult(ResultBase rb) {

		// Produces {"result":code,"msg":msg}; with org.json, a null msg removes the key, so the
		// object may hold only "result".
		JSONObject obj = new JSONObject();
		try {
			obj.put("result", rb.getCode());
			obj.put("msg", rb.getMsg());
		} catch (Exception e) {
			e.printStackTrace();
		}

		return obj.toString();

	}

	//反射调用实现类
	public synchronized static void reflectThirdSdkToJs(final RefletParams rp) {
		// Looks up methodName(Activity, String, FYSDK.Callback) and passes the JS payload with a
		// callback that relays the outcome to JS under that same method name. A failed lookup or
		// invocation replies FAIL at once under the carrier's current method name.
		try {
			// sdkConfig is made once, so the inited flag outlasts later reflected calls.
			if (sdkConfig == null) {
				sdkConfig = new SdkConfig();
			}
			// The callback may fire after a later call has renamed the shared refletParams.
			final String methodName = rp.getMethodName();
			//获取发行sdk实现类
			Class<?> JalverenSDKImpl = Class.forName(className);

			//获取指定方法名的方法
			Method JalverenSDKImplMethod = JalverenSDKImpl.getMethod(rp.getMethodName(), Activity.class, String.class, FYSDK.Callback.class);

			//调用构造方法创建实例
			Object object = JalverenSDKImpl.newInstance();

			//动态调用
			JalverenSDKImplMethod.invoke(object, AppActivity.getAppActivity(), rp.getDataFromJS(), new FYSDK.Callback() {
				@Override
				public void onResult(ResultBase rb) {
					Log.w(TAG, "reflectThirdSdkToJs onResult: " + rb);
					// When a stored getGameDataToJS result failed, or this result failed, the
					// reply becomes FAIL with "sdk init fail", whatever method produced it.
					if (rp.getGameDataToJS() != null && (rp.getGameDataToJS().getCode() == RetCode.FAIL || rb.getCode() == RetCode.FAIL)) {
						rb.setCode(RetCode.FAIL);
						rb.setMsg("sdk init fail");
					}
					//isInit 成功后设置 true
					if (methodName.equals(ParamKey.SDK_INIT)) {
						if (rb.getCode() == RetCode.SUCC) {
							sdkConfig.setSdkInited(true);

						} else {
							sdkConfig.setSdkInited(false);
						}
					}
					callJs(methodName, buildResult(rb));
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
			callJs(rp.getMethodName(), buildResult(new ResultBase(RetCode.FAIL, "reflectThirdSdkToJs error")));
		}
	}

	private static String getDeviceSignal() {
		Log.w(TAG, "--currNetType-->" + "getSignal");
		// Returns {"type":n,"strength":s}: type 1 reads the Wi-Fi strength, type 2 the mobile
		// strength, and any other type gets strength 0, for example {"type":0,"strength":0}. A
		// failed lookup returns whatever was put before it.
		JSONObject obj = new JSONObject();
		try {
			int currNetType = PUHWDeviceUtils.getNetworktype(AppActivity.getAppActivity());
			Log.w(TAG, "--currNetType-->" + currNetType);
			obj.put("type", currNetType);
			switch (currNetType) {
				case 1: {//wifi
					obj.put("strength", AppActivity.getAppActivity().getWifiStrength());
					break;
				}
				case 2: {//移动
					obj.put("strength", AppActivity.getAppActivity().getMobileStrength());
					break;
				}
				default:
					obj.put("strength", 0);
					break;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return obj.toString();

	}

	private static void installApk(String filePath) {
		if (fileIsExists(filePath)) {
			Log.w(TAG, "---------apk存在");
			Log.w(TAG, "---------apk存在" + filePath);
			File apkFile = new File(filePath);
			// 启动到安装界面
			Intent intent = new Intent(Intent.ACTION_VIEW);
			// 在新任务中启动
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// 设置安装Apk的路径和类型
			intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
			AppActivity.getAppActivity().startActivity(intent);
		} else {
			Log.w(TAG, ">>>>>>>>>>>>>apk不存在");
		}


	}

	//判断文件是否存在
	public static boolean fileIsExists(String strFile) {
		// Any exception from File, such as the one for a null path, is reported as not existing.
		try {

			File f = new File(strFile);
			if (!f.exists()) {
				return false;
			}

		} catch (Exception e) {
			return false;
		}

		return true;
	}

	private static String installApkPath() {
		// Returns the external-storage path ending in "/Plan", creating the folder when absent, or
		// "" when storage is not mounted or the folder cannot be made.
		String path = "";
		String state = Environment.getExternalStorageState();        //判断是否有SDCard
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			File file = new File(Environment.getExternalStorageDirectory().getPath() + "/Plan");

			Log.i(TAG, "创");
			Log.i(TAG, "创" + Environment.getExternalStorageDirectory().getPath() + "/Plan");

			if (!file.exists()) {             //判断该文件夹是否存在，不存在的话创建
				Log.i(TAG, "创建");
				file.mkdir();
				//判断文件夹是否创建成功
				boolean isFilemaked1 = file.isDirectory();
				// mkdirs runs as a second attempt after mkdir; the folder counts as made if it now
				// is a directory or mkdirs reports creating it.
				boolean isFilemaked2 = file.mkdirs();
				if (isFilemaked1 || isFilemaked2) {
					Log.i(TAG, "创建文件夹成功");
					path = Environment.getExternalStorageDirectory().getPath() + "/Plan";
					Log.i(TAG, "创建文件夹成功" + path);
				} else {
					Log.i(TAG, "创建文件夹失败");
					path = "";
					Log.i(TAG, "创建文件夹失败" + path);
				}
			} else {
				path = Environment.getExternalStorageDirectory().getPath() + "/Plan";
			}

			Log.i(TAG, "-------最终path--------" + path);
		}
		return path;

	}

	private static void vibration() {
		TipUtil.Vibrate(AppActivity.getAppActivity(), 300);
	}

	/**
	 * Relays the payload to the reflected method named by RIGISTERJRTT and needs refletParams from
	 * sdkInit.
	 */
	private static void register(final String param) {

		Log.w(TAG, "pay: param->" + param);

		AppActivity.getAppActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				refletParams.setDataFromJS(param);
				refletParams.setMethodName(ParamKey.RIGISTERJRTT);
				reflectThirdSdkToJs(refletParams);
			}
		});
	}

	/**
	 * Relays the payload to the reflected method named by THIRD_LOGOUT; its reply comes back to JS
	 * under that tag.
	 */
	private static void thirdLogout(final String param) {

		Log.w(TAG, "pay: param->" + param);

		AppActivity.getAppActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				refletParams.setDataFromJS(param);
				refletParams.setMethodName(ParamKey.THIRD_LOGOUT);
				reflectThirdSdkToJs(refletParams);

			}
		});
	}
}
