// Stand-in for the Cocos2d-x engine's Lua bridge: the game's Lua scripts are not part of this
// project, so the Lua code handed to the engine is written to the log.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxLuaJavaBridge {
	public static final String TAG = "Cocos2dxLuaJavaBridge";

	/**
	 * Cocos2d-x's version is native, runs the string and returns an int.
	 */
	public static void evalString(String luaString) {
		Log.d(TAG, luaString);
	}
}
