/*
 * Ties an Activity's lifecycle to the SFPlatform SDK and gives Lua static entry points for init,
 * login, pay and exit, all sharing one static Activity set in onCreate. Each lifecycle override
 * calls super first and then forwards the same event to SFPlatform. initTd registers an event
 * handler that, on login success, sends "userId>o<token" to the Lua callback stored by
 * setTdLoginCallback and reports the user name back to the SDK. Lua callbacks always go through
 * callbackLuaFunc, which runs them on the GL thread.
 */
package org.cocos2dx.lua.td;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import net.sifuba.sdk.api.IEventHandler;
import net.sifuba.sdk.api.IExitGameListener;
import net.sifuba.sdk.api.PayParams;
import net.sifuba.sdk.api.SDKConfig;
import net.sifuba.sdk.api.SFPlatform;
import net.sifuba.sdk.api.UserInfo;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.lua.tools.LuaFuncCallActivity;

/**
 * Activity的生命周期, 必须与{@SFPlatform#onXXXX}方法匹配.
 *
 * @ClassName: TdActivity
 */
public class TdActivity extends LuaFuncCallActivity {

    private static String TAG = "sfgame";
    /**
     * Set in onCreate and read by every static entry point, so initTd, tdLogin, on_click_td and
     * exitGame need onCreate to have run first.
     */
    private static Activity activity;
    /**
     * -1 means no login callback is registered, and only positive ids are ever called back.
     */
    private static int tdCallbackId = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SFPlatform.onCreate();
        activity = this;
    }

    @Override
    protected void onStart() {
        super.onStart();
        SFPlatform.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        SFPlatform.onResume();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        SFPlatform.onRestart();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        SFPlatform.onBackPressed();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SFPlatform.onNewIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        SFPlatform.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        SFPlatform.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SFPlatform.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SFPlatform.onActivityResult(requestCode, resultCode, data);
    }

    public static void initTd(String appId, String appKey) {
        SDKConfig conf = new SDKConfig();
        // Long.parseLong throws NumberFormatException for a non-numeric appId, which ends initTd
        // before SFPlatform.init runs.
        conf.setAppId(Long.parseLong(appId));
        Log.i(TAG, appId);
        conf.setAppKey(appKey);
        conf.setOrientation(0);
        // SDK初始化
        boolean init = SFPlatform.init(activity, conf, new IEventHandler() {
            @Override
            public void handleEvent(int eventCode, Bundle bundle) {
                switch (eventCode) {
                    case 1:
                        // 登录成功，返回用户的Token
                        UserInfo user = (UserInfo) bundle.getSerializable("key_user");
                        // For example, userId 42 and token abc give "42>o<abc", so the Lua side
                        // has to split on that separator.
                        String openIdAndToken = user.getUserId() + ">o<" + user.getToken();
                        // If no callback id has been stored yet, the login result is dropped, but
                        // the roleName game event below is still sent.
                        if (tdCallbackId > 0) {
                            callbackLuaFunc(tdCallbackId, openIdAndToken);
                        }
                        Bundle data = new Bundle();
                        data.putString("roleName", user.getUserName());
                        SFPlatform.onGameEvent(1, data);
                        break;
                    case 2:
                        Log.d(TAG, "登录失败");
                        break;
                    case 3:
                        // 支付成功，返回游戏订单号
                        String orderid = bundle.getString("key_out_order_id");
                        Log.d(TAG, "支付成功，orderid="+orderid);
                        break;
                    case 4:
                        Log.d(TAG, "支付失败");
                        break;
                    case 5:
                        Log.d(TAG, "返回游戏主界面");
                        break;
                    case 6:
                        Log.d(TAG, "账号切换");
                        break;
                    case 7:
                        Log.d(TAG, "重启游戏");
                        break;
                    default:
                        break;
                }
            }
        });
        Log.d(TAG, "sdk init=" + init);
    }

    public static void tdLogin() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SFPlatform.login(activity);
            }
        });
    }

    public static void on_click_td(final String price, final String orderId, final String transferData) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PayParams payParams =new PayParams();
                // Integer.parseInt throws on a price that is not a whole number, such as "6.00".
                // The exception is raised on the UI thread, not in on_click_td's caller.
                payParams.setPrice(Integer.parseInt(price));
                payParams.setOrderId(orderId);
                payParams.setExt1(transferData);
                SFPlatform.pay(activity, payParams);
            }
        });
    }

    public static void exitGame() {
        Bundle bundle = new Bundle();
        SFPlatform.exit(activity, bundle, new IExitGameListener() {
            @Override
            public void onExit(int exitStatus) {
                // Only status 2 ends the app, and SFPlatform.release runs before the process is
                // killed. Any other status leaves the game running.
                if (exitStatus == 2) {
                    Log.d(TAG, "退出游戏.");
                    SFPlatform.release();
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
            }
        });
    }

    public static void setTdLoginCallback(int callBackId) {
        // Only stores the id, which is then used by the next login success and not by one already
        // handled.
        Log.e("TdActivity", "" + callBackId);
        tdCallbackId = callBackId;
    }

    public static void callbackLuaFunc(final int funcId, final String param) {
        Log.e("TdActivity", "" + funcId);
        // The Lua call is queued onto the GL thread. The funcId check repeats the positive-id
        // guard for callers other than the login handler.
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            public void run() {
                if (funcId > 0) {
                    Cocos2dxLuaJavaBridge.callLuaFunctionWithString(funcId, param);
                }
            }
        });
    }

}
