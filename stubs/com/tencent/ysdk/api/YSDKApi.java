// Stand-in for Tencent YSDK (a sign-in and billing service, not rebuilt here): its entry point.
// It keeps one login record on the device. login() makes a new one when the platform's app is
// installed and answers the user listener later on the main thread, as the service answers after
// the call returns. Payment answers unpaid unless a test's own call sets nextPayPaid. The
// listeners are kept in public fields, so that a test can play the service's side.
package com.tencent.ysdk.api;

import android.app.ActivityThread;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.antiaddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.share.impl.IScreenImageCapturer;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserToken;

import java.util.UUID;
import java.util.Vector;

public class YSDKApi {
	public static final String TAG = "YSDKApi";
	public static UserListener userListener;
	public static AntiAddictListener antiAddictListener;
	public static BuglyListener buglyListener;
	public static IScreenImageCapturer screenCapturer;
	/** Only a test's own call sets this: the next recharge of a signed-in user answers paid. */
	public static boolean nextPayPaid = false;
	private static UserLoginRet record;

	public static void init(boolean debug) {
		Log.d(TAG, "init debug:" + debug);
	}

	public static void setUserListener(UserListener listener) {
		userListener = listener;
	}

	public static void setAntiAddictListener(AntiAddictListener listener) {
		antiAddictListener = listener;
	}

	public static void setBuglyListener(BuglyListener listener) {
		buglyListener = listener;
	}

	public static void setScreenCapturer(IScreenImageCapturer capturer) {
		screenCapturer = capturer;
	}

	public static boolean isPlatformInstalled(ePlatform platform) {
		String app = platform == ePlatform.QQ ? "com.tencent.mobileqq" : platform == ePlatform.WX ? "com.tencent.mm" : null;
		if (app == null) {
			return false;
		}
		try {
			ActivityThread.currentApplication().getPackageManager().getPackageInfo(app, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * The real YSDK signs in through the QQ or WeChat app; this stub makes the record at once when
	 * the app is installed and posts its answer to the main looper.
	 */
	public static void login(ePlatform platform) {
		Log.d(TAG, "login " + platform);
		final UserLoginRet ret = new UserLoginRet();
		ret.platform = platform.ordinal();
		if (platform == ePlatform.None) {
			ret.flag = 3100;
		} else if (!isPlatformInstalled(platform)) {
			ret.flag = platform == ePlatform.QQ ? 1004 : 2000;
		} else {
			ret.flag = 0;
			ret.open_id = newId();
			ret.pf = "pf-" + newId();
			ret.pf_key = newId();
			if (platform == ePlatform.QQ) {
				ret.token.add(new UserToken(1, newId()));
				ret.token.add(new UserToken(2, newId()));
			} else {
				ret.token.add(new UserToken(3, newId()));
			}
			record = ret;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (userListener != null) {
					userListener.OnLoginNotify(ret);
				}
			}
		});
	}

	private static String newId() {
		return UUID.randomUUID().toString().replace("-", "").toUpperCase();
	}

	/** Copies the record into ret and returns its platform; 0 and flag 3100 when nobody is signed in. */
	public static int getLoginRecord(UserLoginRet ret) {
		if (record == null) {
			ret.flag = 3100;
			return 0;
		}
		ret.flag = record.flag;
		ret.open_id = record.open_id;
		ret.pf = record.pf;
		ret.pf_key = record.pf_key;
		ret.platform = record.platform;
		ret.token = new Vector<UserToken>(record.token);
		return record.platform;
	}

	public static void logout() {
		Log.d(TAG, "logout");
		record = null;
	}

	public static boolean isVisitorState() {
		return record == null;
	}

	public static boolean switchUser(boolean useWakeup) {
		Log.d(TAG, "switchUser useWakeup:" + useWakeup);
		return record != null;
	}

	/**
	 * The real YSDK shows a payment screen; this stub shows none and charges nothing, and it
	 * answers -1 unless nextPayPaid is set and someone is signed in.
	 */
	public static void recharge(String zoneId, String saveValue, boolean isCanChange, byte[] appResData,
			String ysdkExt, final PayListener listener) {
		Log.d(TAG, "recharge zoneId:" + zoneId + " saveValue:" + saveValue + " isCanChange:" + isCanChange
				+ " appResData:" + appResData.length + " bytes ysdkExt:" + ysdkExt);
		final PayRet ret = new PayRet();
		ret.ret = (nextPayPaid && record != null) ? 0 : -1;
		ret.payState = ret.ret;
		nextPayPaid = false;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.OnPayNotify(ret);
			}
		});
	}

	public static void setAntiAddictGameStart() {
		Log.d(TAG, "setAntiAddictGameStart");
	}

	public static void reportAntiAddictExecute(AntiAddictRet ret, long time) {
		Log.d(TAG, "reportAntiAddictExecute " + ret + " at " + time);
	}

	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d(TAG, "onActivityResult requestCode:" + requestCode + " resultCode:" + resultCode);
	}
}
