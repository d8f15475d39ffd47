/*
 * Collects string key names with a shared prefix that identify a payment source, a channel source,
 * and whether payment, login, exit and logout use a third-party route.
 */
package com.jalveren.gamesdk.constants;

public class ManifestHolder {
    public static final String HOLDER_JALVEREN_PAY_SRC_KEY = "JALVEREN_PAY_SRC_KEY";
    public static final String HOLDER_JALVEREN_IS_3RD_PAY_KEY = "JALVEREN_IS_3RD_PAY_KEY";
    public static final String HOLDER_JALVEREN_IS_3RD_LOGIN_KEY = "JALVEREN_IS_3RD_LOGIN_KEY";
    public static final String HOLDER_JALVEREN_CHANNEL_SRC_KEY = "JALVEREN_CHANNEL_SRC_KEY";
    public static final String HOLDER_JALVEREN_IS_3RD_EXIT_KEY = "JALVEREN_IS_3RD_EXIT_KEY";
    public static final String HOLDER_JALVEREN_IS_3RD_LOGOUT_KEY = "JALVEREN_IS_3RD_LOGOUT_KEY";
}
