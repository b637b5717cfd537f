// Stand-in for the channel SDK (sign-in and billing): logs the lifecycle, signs a guest in, never pays.
package net.sifuba.sdk.api;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import java.util.UUID;

public class SFPlatform {

    private static final String TAG = "SFPlatform";
    private static IEventHandler handler;
    private static SDKConfig config;

    public static void onCreate() {
        Log.i(TAG, "onCreate");
    }

    public static void onStart() {
        Log.i(TAG, "onStart");
    }

    public static void onResume() {
        Log.i(TAG, "onResume");
    }

    public static void onRestart() {
        Log.i(TAG, "onRestart");
    }

    public static void onBackPressed() {
        Log.i(TAG, "onBackPressed");
    }

    public static void onNewIntent(Intent intent) {
        Log.i(TAG, "onNewIntent");
    }

    public static void onPause() {
        Log.i(TAG, "onPause");
    }

    public static void onStop() {
        Log.i(TAG, "onStop");
    }

    public static void onDestroy() {
        Log.i(TAG, "onDestroy");
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "onActivityResult");
    }

    public static boolean init(Activity activity, SDKConfig conf, IEventHandler eventHandler) {
        handler = eventHandler;
        boolean valid = conf.appId != 0 && conf.appKey != null && !conf.appKey.isEmpty();
        config = valid ? conf : null;
        return valid;
    }

    public static void login(Activity activity) {
        if (config == null) {
            handler.handleEvent(2, new Bundle());
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("key_user", new UserInfo("guest" + config.appId, "Guest",
                UUID.randomUUID().toString()));
        handler.handleEvent(1, bundle);
    }

    public static void onGameEvent(int event, Bundle data) {
        Log.i(TAG, "onGameEvent " + event + " " + data);
    }

    public static void pay(Activity activity, PayParams params) {
        Log.i(TAG, "pay price=" + params.price + " orderId=" + params.orderId + " ext1=" + params.ext1
                + ": unpaid");
        handler.handleEvent(4, new Bundle());
    }

    public static void exit(Activity activity, Bundle bundle, IExitGameListener listener) {
        listener.onExit(2);
    }

    public static void release() {
        handler = null;
        config = null;
    }
}
