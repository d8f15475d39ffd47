/*
 * Groups constants for third-party integration. It holds numeric operation codes, channel and
 * payment-channel IDs, app package names, WeChat OAuth settings with per-app credential pairs, and
 * numeric share-channel IDs. Every field declared inside an interface here is implicitly public
 * static final, so it is a compile-time constant.
 */
package com.jalveren.gamesdk.constants;

public class ThirdConfig {
    /**
     * 第三方登陆
     */
    public static final int Third_LOGIN=101;
    /**
     * 第三方分享
     */
    public final static int Third_SHARE=102;

    /**
     * 第三方支付
     */
    public final static int Third_PAY=103;


    /**
     * 兑换零钱
     */
    public final static int Third_CHANGECOUNT=104;

    /**
     * 渠道CHANNEL
     */
    public interface CHANNEL{
        /**
         * Channel IDs are kept as strings, so callers compare them with equals rather than ==.
         */
        public String common = "60001";
        public String ceshi = "399";
    }


    //支付渠道
    public interface PAYHANNEL{
        public String pay_common = "6001";
    }


    /**
     * Package names of the apps whose credential groups (HLFJDZ, ZJYX, BJZJ, XMLZJ) appear in
     * WxConfig below.
     */
    public interface APP_PACKAGE_NAME{
        public String bjzj = "com.pubjzj.plane";
        public String zjdr = "com.puzjdr.plane";
        public String xmlzj = "com.puxmlzj.plane";
        public String hlfjdz = "com.puhlfjdz.plane";
        public String zjyx = "com.puzjyx.plane";
    }




    /**
     * 微信配置
     */
    public interface WxConfig {

        /**
         * String tags for a failed or cancelled login; NO_WX_APP and WX_NOT_LOGIN further down
         * belong to the same family.
         */
        public String WX_LOGIN_FAILED = "thr_login_failed";
        public String WX_LOGIN_CANCEL = "thr_login_cancel";


        /**
         * HLFJDZ
         */

        interface HLFJDZWxConfig{
            public String App_Secret = "YOUR_WX_APP_SECRET";
            public String APP_ID = "YOUR_WX_APP_ID";
        }

        /**
         * ZJYX
         */
        interface ZJYXWxConfig{
            public String App_Secret = "YOUR_WX_APP_SECRET";
            public String APP_ID = "YOUR_WX_APP_ID";
        }
        /**
         * It has no modifier, but as a member of an interface it is implicitly public and static,
         * like the other credential groups.
         */
        interface BJZJWxConfig{
            public String App_Secret = "YOUR_WX_APP_SECRET";
            public String APP_ID = "YOUR_WX_APP_ID";
        }
        interface XMLZJWxConfig{
            public String App_Secret = "YOUR_WX_APP_SECRET";
            public String APP_ID = "YOUR_WX_APP_ID";
        }
        /**
         * COMMON
         */

        interface COMMONWxConfig{
            public String App_Secret = "YOUR_WX_APP_SECRET";
            public String APP_ID = "YOUR_WX_APP_ID";
        }


        /**
         * Scope and state values for the WeChat OAuth request; under OAuth the state is echoed
         * back so a response can be matched to its request.
         */
        public String SCOPE = "snsapi_userinfo";
        public String STATE = "thr_login_for_PU";
        public String WX_AUTH_URL = "https://api.weixin.qq.com/sns/auth";
        public String WX_USERINFO_URL = "https://api.weixin.qq.com/sns/userinfo";
        public String WX_GET_ACCESS_TOKEN_URL = "https://api.weixin.qq.com/sns/oauth2/access_token";
        public String WX_REFRESH_ACCESS_TOKEN_URL = "https://api.weixin.qq.com/sns/oauth2/refresh_token";
        /**
         * This is a regular expression rather than a literal URL. The dots are escaped so they
         * match only literal dots, and the doubled backslashes are Java string escaping.
         */
        public String WX_HEADIMG_URL_REGEX = "http://wx\\.qlogo\\.cn/mmopen/";



        public String NO_WX_APP = "no_thr_app";
        public String WX_NOT_LOGIN = "thr_not_login";
    }

    /**
     * 分享渠道
     */
    public interface ShareChannel{
        /**
         * 微信
         */
        public int WX = 1;

        /**
         * QQ空间
         */
        public int QQ_ZONE = 3;
        /**
         * QQ好友
         */
        public int QQ_CHAT = 2;
        /**
         * 微博好友
         */
        public int WB = 4;

    }

}
