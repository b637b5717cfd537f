// Stand-in for the Sky payment SDK, which cannot be had here: billing is not rebuilt, so every order stays unpaid.
package org.cocos2dx.lua.sky;

import android.app.Activity;
import android.util.Log;

public class SkyPay {

    private static final String TAG = "SkyPay";

    public static void init(Activity activity) {
    }

    public static void startPay(String payPoint, String payPrice, String notifyUrl,
                                String transferData, String orderId) {
        Log.i(TAG, "order payPoint=" + payPoint + " payPrice=" + payPrice + " notifyUrl=" + notifyUrl
                + " transferData=" + transferData + " orderId=" + orderId + ": unpaid");
    }
}
