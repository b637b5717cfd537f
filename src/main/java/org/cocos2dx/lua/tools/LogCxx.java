/*
 * Passes info messages straight to Android's log under the caller's tag; DownloadFile reports
 * through it.
 */
package org.cocos2dx.lua.tools;

import android.util.Log;

public class LogCxx {

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
