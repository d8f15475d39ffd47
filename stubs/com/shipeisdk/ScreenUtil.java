/*
 * Stand-in for the notch-adaptation SDK: the notch height is the window's top display-cutout inset.
 */
package com.shipeisdk;

import android.app.Activity;
import android.view.DisplayCutout;
import android.view.WindowInsets;

public class ScreenUtil {
    private static final ScreenUtil instance = new ScreenUtil();

    public static ScreenUtil getInstance() {
        return instance;
    }

    //刘海高度（像素），没有刘海时为 "0"
    public String getLiuHaiHeight(Activity activity) {
        WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
        DisplayCutout cutout = insets == null ? null : insets.getDisplayCutout();
        return String.valueOf(cutout == null ? 0 : cutout.getSafeInsetTop());
    }
}
