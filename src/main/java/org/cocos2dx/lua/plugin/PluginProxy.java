/*
 * Starts a service in another installed package and hands it the payment and sharing settings as
 * intent extras. The intent carries the action and the target package, so only a service of that
 * package that answers the action can be started. When none does, the call only logs a warning and
 * returns.
 */
package org.cocos2dx.lua.plugin;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

/** 启动宿主应用(hostPackageName)中的插件服务 */
public class PluginProxy {

    public static final String ACTION_PLUGIN_SERVICE = "org.cocos2dx.lua.plugin.PLUGIN_SERVICE";

    private static final String TAG = "PluginProxy";

    /**
     * Every string is put in as given, null included. The version goes in as an int extra, and the
     * host package is sent both as the target and as an extra.
     */
    public static void init(Activity activity, int pluginServiceVersion, String wxAppId,
                            String wxMchId, String wxApiKey, String qqAppId, String webpageUrl,
                            String shareTitle, String shareSummary, String hostPackageName) {
        Intent intent = new Intent(ACTION_PLUGIN_SERVICE);
        // Naming the package makes the intent explicit, which startService requires since Android
        // 5.0; with an implicit intent the call throws instead of starting anything.
        intent.setPackage(hostPackageName);
        intent.putExtra("pluginServiceVersion", pluginServiceVersion);
        intent.putExtra("wxAppId", wxAppId);
        intent.putExtra("wxMchId", wxMchId);
        intent.putExtra("wxApiKey", wxApiKey);
        intent.putExtra("qqAppId", qqAppId);
        intent.putExtra("webpageUrl", webpageUrl);
        intent.putExtra("shareTitle", shareTitle);
        intent.putExtra("shareSummary", shareSummary);
        intent.putExtra("hostPackageName", hostPackageName);
        // startService returns null when no service matches, and this warning is the only report
        // of that case.
        if (activity.startService(intent) == null) {
            Log.w(TAG, "no plugin service in " + hostPackageName);
        }
    }
}
