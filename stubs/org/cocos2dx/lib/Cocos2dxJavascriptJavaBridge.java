/*
 * Stand-in for the Cocos2d-x JS engine bridge: instead of running the script, it logs it under the tag
 * "Cocos2dxJavascriptJavaBridge", where the start example and the tests read what JS would receive.
 */
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {
    public static final String TAG = "Cocos2dxJavascriptJavaBridge";

    public static void evalString(String script) {
        Log.i(TAG, script);
    }
}
