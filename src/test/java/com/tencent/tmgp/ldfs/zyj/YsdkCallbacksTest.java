/*
 * Plays the sign-in service's side. Once Login has registered CommonSDK_Utils' listeners on
 * YSDKApi, each test calls those listeners directly, or through YSDKApi's posted answers, and
 * checks the game's reaction in Lua lines, toasts, dialogs, popups and logs. The tests cover QQ
 * and WeChat sign-in, the account getters, anti-addiction instructions, wakeup flags, screen
 * capture, share results, the forum feature and the Wi-Fi address.
 */
package com.tencent.tmgp.ldfs.zyj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.webkit.WebView;
import android.widget.PopupWindow;

import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.share.ShareApi;
import com.tencent.ysdk.module.share.impl.ShareRet;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserToken;
import com.tencent.ysdk.module.user.WakeupRet;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The service's callbacks, through the listeners that initSDK registers. */
public class YsdkCallbacksTest extends GameCase {

	@Before
	public void registerListeners() {
		// idle() runs whatever Login posted before each test starts, so the listeners are in
		// place.
		CommonSDK_Utils.Login();
		idle();
	}

	@Test
	public void tencentLoginSendsTheAccountToLuaOrShowsWhyNot() {
		installApp("com.tencent.mobileqq");
		// The second call comes before the first answer is delivered, and it is expected only to
		// show the busy toast.
		CommonSDK_Utils.LoginTencent("qq");
		CommonSDK_Utils.LoginTencent("qq");
		assertEquals("登录处理中..", ShadowToast.getTextOfLatestToast());
		idle();
		// The LoginCB carries the record's QQ access token and open id, with the channel qq.
		assertTrue(lua().contains(loginCB(loginRecord(), "qq")));

		// WeChat is not installed, so YSDKApi answers with flag 2000; the game is expected to show
		// the install toast and release isClickLogin.
		CommonSDK_Utils.LoginTencent("weixin");
		idle();
		assertEquals("手机未安装微信，请安装后重试", ShadowToast.getTextOfLatestToast());
		assertFalse(CommonSDK_Utils.isClickLogin);
	}

	@Test
	public void accountValuesComeFromTheRecordElseFromTheLastLogin() {
		installApp("com.tencent.mobileqq");
		CommonSDK_Utils.LoginTencent("qq");
		idle();
		UserLoginRet record = loginRecord();
		String payToken = null;
		// A QQ record carries token types 1 and 2; type 2 is the pay token, which both openKey and
		// paytoken are expected to return.
		for (UserToken token : record.token) {
			if (token.type == 2) {
				payToken = token.value;
			}
		}
		assertEquals(ePlatform.QQ, CommonSDK_Utils.getPlatform());
		assertEquals(record.pf, CommonSDK_Utils.getTencent_pf());
		assertEquals(record.pf_key, CommonSDK_Utils.getTencent_pfkey());
		assertEquals(record.open_id, CommonSDK_Utils.getTencent_openID());
		assertEquals(payToken, CommonSDK_Utils.getTencent_openKey());
		assertEquals(payToken, CommonSDK_Utils.getTencent_paytoken());

		// After logout the platform reads None and the pay token is empty, while pf and pf_key
		// still come from the last login.
		YSDKApi.logout();
		assertEquals(ePlatform.None, CommonSDK_Utils.getPlatform());
		assertEquals(record.pf, CommonSDK_Utils.getTencent_pf());
		assertEquals(record.pf_key, CommonSDK_Utils.getTencent_pfkey());
		assertEquals("", CommonSDK_Utils.getTencent_paytoken());
	}

	private static AntiAddictRet instruction(int type, int modal) {
		// Leaves ret at 0, so the instruction is shown unless a test sets ret.
		AntiAddictRet ret = new AntiAddictRet();
		ret.ruleFamily = "xg_work_tip";
		ret.type = type;
		ret.modal = modal;
		ret.title = "健康游戏提示";
		ret.content = "您今日游戏时间已达上限";
		ret.url = "http://localhost/antiaddict";
		return ret;
	}

	@Test
	public void antiAddictionShowsOneInstructionAtATime() {
		AntiAddictRet refused = instruction(1, 0);
		// A nonzero ret is expected to be ignored, so no dialog appears.
		refused.ret = 1;
		YSDKApi.antiAddictListener.onLoginLimitNotify(refused);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		YSDKApi.antiAddictListener.onTimeLimitNotify(instruction(1, 1));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("健康游戏提示", shadowOf(dialog).getTitle());
		assertEquals("您今日游戏时间已达上限", shadowOf(dialog).getMessage());
		// While the first dialog is open a second instruction is not shown, so no popup appears.
		YSDKApi.antiAddictListener.onTimeLimitNotify(instruction(3, 0));
		assertNull(shadowOf(activity.getApplication()).getLatestPopupWindow());
		// Closing a modal-1 dialog is expected to send Lua back to login with type 999911.
		click(dialog, DialogInterface.BUTTON_POSITIVE);
		assertTrue(lua().contains("uiqueue.setresponsetoui({type=999911});"));

		// Type 3 shows the url in a WebView inside a PopupWindow; its close button dismisses the
		// popup and clears mAntiAddictExecuteState.
		YSDKApi.antiAddictListener.onLoginLimitNotify(instruction(3, 0));
		PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		WebView web = popup.getContentView().findViewById(R.id.pop_window_webview);
		assertEquals("http://localhost/antiaddict", shadowOf(web).getLastLoadedUrl());
		popup.getContentView().findViewById(R.id.pop_window_close).performClick();
		assertFalse(popup.isShowing());
		assertFalse(CommonSDK_Utils.mAntiAddictExecuteState);
	}

	@Test
	public void wakeupRefreshesTheTokenOrAsksWhichAccountOrLogsOut() {
		WakeupRet ret = new WakeupRet();
		// Platform 1 is QQ by ordinal. Flag 0 is expected to tell Lua loginSuccess with the
		// Android release, and not to log out.
		ret.platform = 1;
		YSDKApi.userListener.OnWakeupNotify(ret);
		assertTrue(lua().contains("uc:loginSuccess(\"" + Build.VERSION.RELEASE + "\");"));
		assertFalse(lua().contains("999911"));

		// Flag 3303 is expected to open the different-account dialog.
		ret.flag = 3303;
		YSDKApi.userListener.OnWakeupNotify(ret);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("异账号提示", shadowOf(dialog).getTitle());
		// Nobody is signed in here, so keeping the local account starts a login with no platform.
		click(dialog, DialogInterface.BUTTON_POSITIVE);
		assertTrue(logged(YSDKApi.TAG, "login None"));

		// Flag 3301 is expected to show the re-login toast and send Lua back to login with type
		// 999911.
		ret.flag = 3301;
		YSDKApi.userListener.OnWakeupNotify(ret);
		assertEquals("授权过期，请重新登录！", ShadowToast.getTextOfLatestToast());
		assertTrue(lua().contains("uiqueue.setresponsetoui({type=999911});"));
	}

	@Test
	public void screenCaptureLeavesOutTheStatusBarAndShareResultsAreLogged() {
		// Robolectric's window has no status bar: its visible frame is the whole display.
		Rect frame = new Rect();
		activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// The capture is expected to drop frame.top rows from the top: its width is the display
		// width and its height is the display height minus frame.top.
		Bitmap bitmap = YSDKApi.screenCapturer.caputureImage();
		assertEquals(metrics.widthPixels, bitmap.getWidth());
		assertEquals(metrics.heightPixels - frame.top, bitmap.getHeight());

		ShareRet share = new ShareRet();
		share.shareType = ShareRet.ShareType.WX_FRIEND;
		share.extInfo = "ext";
		// shareCallBack is the callback that the game registered with ShareApi; its success log
		// line names the share type and the extInfo.
		ShareApi.getInstance().shareCallBack.onSuccess(share);
		assertTrue(logged("Share", "WX_FRIEND 透传信息：ext"));
	}

	@Test
	public void forumOpensTheIconsBbsFeature() {
		// openLuntan is expected to ask the floating icon for its bbs feature.
		CommonSDK_Utils.openLuntan();
		idle();
		assertTrue(logged("ImmersiveIconApi", "performFeature bbs"));
	}

	@Test
	public void ipAddressReadsTheWifiAddressInItsByteOrder() {
		// intToIp reads the least significant byte first: 0x0100A8C0 has the bytes C0, A8, 00 and
		// 01 from the low end, which are 192, 168, 0 and 1.
		assertEquals("192.168.0.1", CommonSDK_Utils.intToIp(0x0100A8C0));
		// ipAddress reads the address that startGame set on the Wi-Fi manager.
		assertEquals("192.168.0.1", CommonSDK_Utils.ipAddress());
	}
}
