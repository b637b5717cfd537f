// Stand-in for the cocos2d-x Lua VM's bridge: it logs the Lua function id and the value it is handed.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxLuaJavaBridge {

    /**
     * Calls no Lua and always returns 0; cocos2d-x's bridge calls the Lua function and returns its
     * result.
     */
    public static int callLuaFunctionWithString(int luaFunctionId, String value) {
        Log.i("Cocos2dxLuaJavaBridge", "lua function " + luaFunctionId + " <- " + value);
        return 0;
    }
}
