/*
 * Defines the contract that a platform-specific SDK implementation fills in. Five abstract
 * operations report their outcome through FYSDK.Callback. The remaining methods have empty bodies,
 * so a subclass overrides only the hooks it needs. Every method receives the current Activity and
 * an argData string whose format is left to the caller and the implementation.
 */
package com.jalveren.gamesdk.bridge;

import android.app.Activity;
import android.content.Intent;

public abstract class JalverenSDK {

    public abstract void sdkInit(Activity activity, String argData, FYSDK.Callback callBack);

    public abstract void gameLogin(Activity activity, String argData, FYSDK.Callback callBack);

    public abstract void shiharau(Activity activity, String argData, FYSDK.Callback callBack);

    public abstract void exit(Activity activity, String argData, FYSDK.Callback callBack);

    public abstract void accountLogout(Activity activity, String argData, FYSDK.Callback callBack);

    /**
     * The default does nothing and never calls callBack, so a caller waiting on a result depends
     * on a subclass override.
     */
    public void initPay(Activity activity, String argData, FYSDK.Callback callBack) {

    }

    public void doAfterEnterGameLobby(Activity activity, String argData) {

    }

    /**
     * Lifecycle hooks named after Activity callbacks; each defaults to a no-op.
     */
    public void onCreate(Activity activity, String argData) {

    }

    public void onResume(Activity activity, String argData) {

    }

    public void onPause(Activity activity, String argData) {

    }

    public void onDestroy(Activity activity, String argData) {

    }

    public void onStart(Activity activity, String argData) {

    }

    public void onRestart(Activity activity, String argData) {

    }

    public void onStop(Activity activity, String argData) {

    }

    public void registerJRTT(Activity activity, String argData, FYSDK.Callback callBack) {

    }

    public void loginSucc(Activity activity, String argData, FYSDK.Callback callBack) {

    }

    public void thirdLogout(Activity activity, String argData, FYSDK.Callback callBack) {

    }

    public void onNewIntent(Activity activity, String argData, Intent intent) {

    }

    /**
     * This overload takes only the raw request code, result code and data. The one below also
     * takes the Activity and argData. Both default to no-op, so a subclass must override whichever
     * one its caller actually invokes.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onAttachedToWindow(Activity activity, String argData) {
    }

    public void onActivityResult(Activity activity, String argData, Intent intent) {
    }
}
