// Stand-in for the iPay payment SDK, which cannot be had here: billing is not rebuilt, so every order stays unpaid.
package org.cocos2dx.lua.ipay;

import android.app.Activity;
import android.util.Log;

public class IpayHandler {

    private static final String TAG = "IpayHandler";

    public static void init(Activity activity) {
    }

    public static void startPay(String userId, String transferData, String waresId,
                                String price, String orderId, String url) {
        Log.i(TAG, "order userId=" + userId + " transferData=" + transferData + " waresId=" + waresId
                + " price=" + price + " orderId=" + orderId + " url=" + url + ": unpaid");
    }
}
