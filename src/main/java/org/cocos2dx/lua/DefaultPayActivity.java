/*
 * Routes Lua pay requests to two pay handlers, SkyPay and IpayHandler, which are looked up by
 * class name at runtime. onCreate stores the instance in a static field and calls each handler's
 * static init with it. The static entry points then reuse that field, so onCreate must run before
 * any pay call. Any failure in a reflective lookup or call only prints a stack trace, so the
 * payment is not started and the caller is not told.
 */
package org.cocos2dx.lua;

import android.app.Activity;
import android.os.Bundle;

import java.lang.reflect.Method;

import org.cocos2dx.lua.tools.LuaFuncCallActivity;

/**
 * 通过反射调用SkyPay和IpayHandler支付
 * 
 * @ClassName: DefaultPayActivity
 */

public class DefaultPayActivity extends LuaFuncCallActivity {

    /**
     * Shared by the static pay entry points. It is null until onCreate runs, so calling
     * on_click_skypay before that throws a NullPointerException.
     */
    private static Activity mActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        // Both inits run after mActivity is set because each passes mActivity as its only
        // argument.
        initSkyPay();
        initIpayPay();
    }

    public static void on_click_skypay(final String payPoint,
                                       final String payPrice, final String orderId,
                                       final String transferData, final String notify_url) {
        // Posts the Sky payment to the UI thread, whereas on_click_ipaypay calls through on the
        // caller's thread.
        mActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                payForSky(payPoint, payPrice, orderId, transferData, notify_url);
            }
        });
    }

    public static void on_click_ipaypay(final String waresid,
                                        final String price, final String userid,
                                        final String orderId, final String transferData, final String url) {
        payForIpay(userid, transferData, waresid, price, orderId, url);
    }

    private void initSkyPay() {
        try {
            Class<?> clazz = Class.forName("org.cocos2dx.lua.sky.SkyPay");
            Method method = clazz.getDeclaredMethod("init",
                    Activity.class);
            // A null receiver is passed, so init must be a static method on the target class.
            method.invoke(null, mActivity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initIpayPay() {
        try {
            Class<?> clazz = Class
                    .forName("org.cocos2dx.lua.ipay.IpayHandler");
            Method method = clazz.getDeclaredMethod("init",
                    Activity.class);
            method.invoke(null, mActivity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void payForSky(String payPoint, String payPrice,
                                  String orderId, String transferData, String notify_url) {
        try {
            Class<?> clazz = Class.forName("org.cocos2dx.lua.sky.SkyPay");
            Method method = clazz.getDeclaredMethod("startPay",
                    String.class, String.class, String.class, String.class,
                    String.class);
            // The arguments are reordered for the target signature: notify_url goes third and
            // orderId goes last, so on_click_skypay's order differs from startPay's.
            method.invoke(null, payPoint, payPrice, notify_url, transferData,
                    orderId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void payForIpay(String userid, String transferData,
                                   String waresid, String price, String orderId, String url) {
        try {
            Class<?> clazz = Class
                    .forName("org.cocos2dx.lua.ipay.IpayHandler");
            Method method = clazz.getDeclaredMethod(
                    "startPay", String.class, String.class, String.class,
                    String.class, String.class, String.class);
            // userid and transferData come first here, following payForIpay's own parameter order
            // rather than on_click_ipaypay's.
            method.invoke(null, userid, transferData, waresid, price, orderId, url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
