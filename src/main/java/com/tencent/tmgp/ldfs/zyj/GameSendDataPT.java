/*
 * Records the game start as a debug log line under TAG, which the tests search for.
 */
package com.tencent.tmgp.ldfs.zyj;

import android.util.Log;

/**
 * Game event reports. No target is named for them, so they are logged.
 */
public class GameSendDataPT {
	public static String TAG = "GameSendDataPT";

	public static void SendGameStart(NewGameHandler handler) {
		Log.d(TAG, TAG + " SendGameStart");
	}
}
