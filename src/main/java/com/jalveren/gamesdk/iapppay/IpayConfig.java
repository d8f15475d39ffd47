/*
 * Nests per-account iapppay settings. Each innermost interface has the same four fields: a ware
 * ID, an app ID, an app private key and a platform key. Code can therefore switch accounts by
 * changing only the interface name it references.
 */
package com.jalveren.gamesdk.iapppay;

/**
 * iapppay相关配置
 */
public class IpayConfig {
	
	/**
	 * 爱贝支付
	 */
	public interface PayConfig {		
		/**
		 * 爱贝支付
		 */
		public interface IAppPayConfig {
			public interface HTIAppPay2 {
				public int WARES_ID_1 = 1;
				public String APP_ID = "YOUR_IAPPPAY_APP_ID";
				public String APPV_KEY = "YOUR_IAPPPAY_PRIVATE_KEY";
				/**
				 * Interface fields are implicitly static final, so these literals are compile-time
				 * constants that the compiler inlines into code that references them.
				 */
				public String PLATP_KEY = "";
			}

			/**
			 * 爱贝支付
			 */
			public interface HTIAppPay {
				public int WARES_ID_1 = 1;
				public String APP_ID = "YOUR_IAPPPAY_APP_ID";
				public String APPV_KEY = "YOUR_IAPPPAY_PRIVATE_KEY";
				public String PLATP_KEY = "";
			}

			public interface SHANGYOUIAppPay {
				public int WARES_ID_1 = 1;
				public String APP_ID = "YOUR_IAPPPAY_APP_ID";
				public String APPV_KEY = "YOUR_IAPPPAY_PRIVATE_KEY";
				public String PLATP_KEY = "";
			}

			public interface NEWIAppPay {
				public int WARES_ID_1 = 1;
				public String APP_ID = "YOUR_IAPPPAY_APP_ID";
				public String APPV_KEY = "YOUR_IAPPPAY_PRIVATE_KEY";
				public String PLATP_KEY = "";
			}
			
		}
		
		
	}

}
