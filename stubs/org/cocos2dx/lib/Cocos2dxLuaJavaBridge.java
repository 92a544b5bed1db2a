/*
 * Stand-in for the Cocos2d-x engine's bridge into the Lua game. The engine and the game are hosts
 * that are not part of this project; this stand-in only logs what the game would receive.
 */
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxLuaJavaBridge {
    public static final String TAG = "Cocos2dxLuaJavaBridge";

    public static int callLuaGlobalFunctionWithString(String function, String value) {
        // Only logs the call as function(value), where the engine runs the Lua global function of
        // that name instead.
        Log.d(TAG, function + "(" + value + ")");
        return 0;
    }
}
