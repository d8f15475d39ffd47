/*
 * Integer result codes carried in ResultBase; success is zero and every other value is a failure
 * or cancel state.
 */
package com.jalveren.gamesdk.constants;

public final class RetCode {
	public static final int SUCC = 0;
	public static final int FAIL = 1;
	public static final int CANCLE = -100;
	public static final int NO_WX_APP = -200;

}
