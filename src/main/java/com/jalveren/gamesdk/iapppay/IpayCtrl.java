/*
 * Wraps the iapppay SDK behind a singleton. IAppPayInit registers the app ID with the SDK.
 * payByIAppPay builds an order string from a ThirdPayInfo and starts payment, then maps the SDK's
 * result code to a ResultBase for the caller's callback. Both methods overwrite the shared appid
 * and appkey fields from the ThirdPayInfo they receive. getTransdata reads appkey from that field,
 * so it depends on payByIAppPay having set it first.
 */
package com.jalveren.gamesdk.iapppay;

import android.app.Activity;
import android.util.Log;

import com.iapppay.interfaces.callback.IPayResultCallback;
import com.iapppay.sdk.main.IAppPay;
import com.iapppay.sdk.main.IAppPayOrderUtils;
import com.jalveren.gamesdk.bridge.FYSDK;
import com.jalveren.gamesdk.constants.RetCode;
import com.jalveren.gamesdk.model.ResultBase;
import com.jalveren.gamesdk.model.ThirdPayInfo;

public class IpayCtrl {
	public static final String TAG = "thr_IpayCtrl";
	/**
	 * Shared by both public methods and read by getTransdata; whichever ThirdPayInfo was passed
	 * most recently supplies the values.
	 */
	private String appid = "";
	private String appkey = "";


	private static IpayCtrl instance = null;
	private IpayCtrl(){}
	
	public static synchronized IpayCtrl getInstance() {
		if(null == instance) {
			instance = new IpayCtrl();
		}
		return instance;
	}

	
	/**  
	 * SDK初始化
	 */ 
	public void IAppPayInit(Activity act, ThirdPayInfo thirdPayInfo) {
		appid = thirdPayInfo.getAppid();
		appkey = thirdPayInfo.getAppkey();
		Log.w(TAG, "appid==>"+appid);
		Log.w(TAG, "appkey==>***");
		IAppPay.init(act, 1, appid);
		Log.w(TAG, "爱贝支付初始化成功");
		
	}
	
	/**  
	 * SDK调用IAppPay支付
	 */ 
	public void payByIAppPay(final Activity act, ThirdPayInfo thirdPayInfo, final FYSDK.Callback callback){
		appid = thirdPayInfo.getAppid();
		appkey = thirdPayInfo.getAppkey();
		Log.w(TAG, "appid==>2222222"+appid);
		Log.w(TAG, "appkey==>2222222222***");
		String iAppPayParam = getTransdata(appid,thirdPayInfo.getAppuserid(),thirdPayInfo.getWaresid(),thirdPayInfo.getPrice(),thirdPayInfo.getOrderno(),thirdPayInfo.getNotifyurl());
		Log.w(TAG, "iAppPayParam==>"+iAppPayParam);
		// act and callback are declared final so the anonymous IPayResultCallback can capture
		// them.
		IAppPay.startPay(act, iAppPayParam, new IPayResultCallback(){
			
			@Override
			public void onPayResult(int resultCode, String signvalue, String resultInfo) {
				Log.w(TAG,"resultCode:"+resultCode+",signvalue:"+signvalue+",resultInfo:"+resultInfo);
				// Only resultCode 0 is reported as SUCC. Codes 2, 3 and any other value all
				// produce FAIL with the identical "pay fail" message, so the caller cannot tell
				// them apart from the ResultBase alone.
				switch (resultCode) {
				case 0:
					callback.onResult(new ResultBase(RetCode.SUCC, "pay success"));
				    break;
				case 2:
					callback.onResult(new ResultBase(RetCode.FAIL, "pay fail"));
				    break;
				case 3:
				default:
					callback.onResult(new ResultBase(RetCode.FAIL, "pay fail"));
				    break;
				}
			} 
        });
	}
	
	/** 
	 * 获取爱贝支付参数
	 */ 
	 private String getTransdata(final String appid, final String appuserid, final int waresid, final float price, final String cporderid, final String notifyurl) {
		 // Fills an IAppPayOrderUtils with the order fields and returns its transdata computed
		 // with the appkey field, not a parameter. cporderid carries the order number from
		 // ThirdPayInfo.getOrderno.
		 IAppPayOrderUtils orderUtils = new IAppPayOrderUtils();
		 orderUtils.setAppid(appid);
		 orderUtils.setWaresid(waresid);
		 orderUtils.setCporderid(cporderid);
		 orderUtils.setAppuserid(appuserid);
		 orderUtils.setPrice(price);
		 orderUtils.setNotifyurl(notifyurl);
		 Log.w(TAG, "getTransdata==>"+orderUtils.getTransdata(appkey));
		 
         return orderUtils.getTransdata(appkey);

     }

}
