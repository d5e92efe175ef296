/*
 * Base for the game's Robolectric tests. Before each test it clears the static login state that
 * outlives a test, starts ZuoYaoJi through the full setup and gives the Wi-Fi connection a fixed
 * address. The static helpers drain the main looper, click dialog buttons, install packages, read
 * YSDKApi's login record, build the expected LoginCB line and search ShadowLog, where the Lua sent
 * to the engine is logged under Cocos2dxLuaJavaBridge.TAG.
 */
package com.tencent.tmgp.ldfs.zyj;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Looper;

import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.user.UserLoginRet;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWifiInfo;

import java.net.InetAddress;

/** Starts the game as Android does; the Wi-Fi address is set, so ipAddress() stays on the device. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameCase {
	protected ActivityController<ZuoYaoJi> controller;
	protected ZuoYaoJi activity;

	@Before
	public void startGame() throws Exception {
		// CommonSDK_Utils and the stand-ins keep static state from test to test.
		YSDKApi.logout();
		CommonSDK_Utils.isClickLogin = false;
		CommonSDK_Utils.isAutoLogin = true;
		CommonSDK_Utils.mAntiAddictExecuteState = false;
		// setup() runs create, start, postCreate and resume, and makes the activity visible; work
		// the activity posts can still wait in the main looper until idle().
		controller = Robolectric.buildActivity(ZuoYaoJi.class).setup();
		activity = controller.get();
		WifiInfo wifi = ShadowWifiInfo.newInstance();
		shadowOf(wifi).setInetAddress(InetAddress.getByName("192.168.0.1"));
		shadowOf((WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE))
				.setConnectionInfo(wifi);
	}

	static void idle() {
		// Runs every task due on the main looper, such as YSDKApi's posted login and pay answers
		// and NewGameHandler's messages.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void click(AlertDialog dialog, int button) {
		// performClick runs the button's listener, and idle() then runs whatever that listener
		// posted.
		dialog.getButton(button).performClick();
		idle();
	}

	static void installApp(String packageName) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		// Registers the package with Robolectric's package manager, so YSDKApi.isPlatformInstalled
		// finds it through getPackageInfo.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
	}

	static UserLoginRet loginRecord() {
		UserLoginRet record = new UserLoginRet();
		// With nobody signed in, the copy has only flag 3100 and its empty default strings.
		YSDKApi.getLoginRecord(record);
		return record;
	}

	/** The LoginCB call that tells Lua about the signed-in account. */
	static String loginCB(UserLoginRet record, String channel) {
		// The first argument is the Wi-Fi address from startGame and the fifth is empty; for a QQ
		// record, getAccessToken gives the type-1 token.
		return "uc:LoginCB(\"192.168.0.1\",\"" + record.getAccessToken() + "\",\"" + record.open_id + "\",\""
				+ Build.VERSION.RELEASE + "\",\"\",\"" + channel + "\");";
	}

	static boolean logged(String tag, String text) {
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			// The match uses contains, so a fragment of a longer log line counts.
			if (item.msg.contains(text)) {
				return true;
			}
		}
		return false;
	}

	/** The Lua code that reached the engine, in order. */
	static String lua() {
		StringBuilder code = new StringBuilder();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(Cocos2dxLuaJavaBridge.TAG)) {
			// Every line ends with a newline, so an empty log gives the empty string that tests
			// compare with.
			code.append(item.msg).append('\n');
		}
		return code.toString();
	}
}
