/*
 * Both methods reach Android and the engine through gActivity, which must hold the running
 * activity before either is called, or they throw NullPointerException; the tests expect the
 * game's activity to set it at startup.
 */
package com.tencent.tmgp.ldfs.zyj;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

/**
 * The bridge to the engine: Lua code runs on its GL thread.
 */
public class AndroidUtils {
	public static Cocos2dxActivity gActivity;

	public static void excuteLuaCode(final String luaCode) {
		gActivity.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				// This runs later on the GL thread, so excuteLuaCode returns before the Lua code
				// has run.
				Cocos2dxLuaJavaBridge.evalString(luaCode);
			}
		});
	}

	/**
	 * 0 when no network is connected, 1 otherwise.
	 */
	public static int NetworkSt() {
		ConnectivityManager cm = (ConnectivityManager) gActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return (info != null && info.isConnected()) ? 1 : 0;
	}
}
