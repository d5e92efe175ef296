/*
 * Calls the CommonSDK_Utils entry points that the Lua side uses and checks what comes back: Lua
 * lines, toasts, YSDKApi log lines and CommonSDK_Utils' static fields. Calls that go through
 * NewGameHandler take effect only when idle() drains the main looper, so each test can check the
 * state both before and after.
 */
package com.tencent.tmgp.ldfs.zyj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.user.UserLoginRet;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The Lua side's calls that go through the activity's NewGameHandler. */
public class LuaCallsTest extends GameCase {

	private static UserLoginRet signInWithQQ() {
		// Installing QQ first lets YSDKApi.login succeed and keep a record; idle() delivers its
		// posted answer.
		installApp("com.tencent.mobileqq");
		YSDKApi.login(ePlatform.QQ);
		idle();
		return loginRecord();
	}

	@Test
	public void autoLoginRestoresTheRecordOrOnlyReleasesTheClick() {
		UserLoginRet record = signInWithQQ();
		CommonSDK_Utils.Login();
		// Nothing reaches Lua before the handler's message runs.
		assertFalse(lua().contains("LoginCB"));
		idle();
		// With a record present, Lua is expected to get the channel name first and then the
		// LoginCB for that record.
		assertTrue(lua().contains("sdk:resetTencentChannelName(\"qq\");"));
		assertTrue(lua().contains(loginCB(record, "qq")));

		YSDKApi.logout();
		// Clearing the log makes lua() see only what follows, so the empty string below shows that
		// no Lua was sent.
		ShadowLog.reset();
		CommonSDK_Utils.isClickLogin = true;
		CommonSDK_Utils.BtnChannelLogin();
		idle();
		// With no record, a pending click is only released.
		assertFalse(CommonSDK_Utils.isClickLogin);
		assertEquals("", lua());
	}

	@Test
	public void changeUserLogsOutAndTellsLua() {
		signInWithQQ();
		// isIntoPay is set so the test can see that a change of user clears it.
		CommonSDK_Utils.isIntoPay = true;
		CommonSDK_Utils.ChangeUser();
		idle();
		assertEquals("请重新登录！", ShadowToast.getTextOfLatestToast());
		assertTrue(lua().contains("uiqueue.setresponsetoui({type=999911});"));
		assertTrue(YSDKApi.isVisitorState());
		assertFalse(CommonSDK_Utils.isIntoPay);
	}

	private static void report(String level) {
		CommonSDK_Utils.UserInformationAllData("r1", "name", level, 7, "S7", "vip1", "100", "e1", "e2", "e3");
		idle();
	}

	@Test
	public void roleReportSkipsTheNewRoleThenKeepsTheHighestLevel() {
		// Logout and then CreateRole start from a fresh role, whose first report is expected not
		// to be submitted.
		CommonSDK_Utils.Logout();
		CommonSDK_Utils.CreateRole("r1");
		report("3");
		assertFalse(CommonSDK_Utils.submited);
		// beforeRoleLV keeps the highest level seen: 5, 5, then 7, and it stays 7 when 6 arrives,
		// while roleLvs holds the latest level, 6.
		String[] levels = { "5", "5", "7", "6" };
		int[] kept = { 5, 5, 7, 7 };
		for (int i = 0; i < levels.length; i++) {
			report(levels[i]);
			assertEquals(kept[i], CommonSDK_Utils.beforeRoleLV);
		}
		assertEquals("r1", CommonSDK_Utils.roleIds);
		assertEquals("6", CommonSDK_Utils.roleLvs);
		assertEquals("7", CommonSDK_Utils.serverIds);
		// localzoneId is expected to take the server id 7 as text.
		assertEquals("7", CommonSDK_Utils.localzoneId);
	}

	private static void pay(String orderId, float amount) {
		CommonSDK_Utils.RechargeAllData(orderId, amount, "coins", "desc", "", "", "", "", "", "", "", "");
		idle();
	}

	@Test
	public void rechargeRefusesVisitorsAndAnswersLuaWithTheResult() {
		// With no record the recharge is refused with a toast, and YSDKApi.recharge is never
		// called.
		pay("o0", 6.0f);
		assertEquals("账号未实名认证，无法充值", ShadowToast.getTextOfLatestToast());
		assertFalse(logged(YSDKApi.TAG, "recharge"));

		signInWithQQ();
		CommonSDK_Utils.localzoneId = "7";
		pay("o1", 6.0f);
		// saveValue is the amount times ten with the fraction cut off: 6.0 gives 60, 0.99 gives 9
		// and 12.5 gives 125.
		assertTrue(logged(YSDKApi.TAG, "recharge zoneId:7 saveValue:60 "));
		// An unpaid answer (ret -1) reaches Lua as a type-116 cancel and clears isIntoPay.
		assertTrue(lua().contains("uiqueue.setresponsetoui({type=116,cancel = true});"));
		assertFalse(CommonSDK_Utils.isIntoPay);
		pay("o2", 0.99f);
		assertTrue(logged(YSDKApi.TAG, "saveValue:9 "));

		// nextPayPaid makes only the next answer paid; Lua then hears type 10003 with the order
		// id, which getTencent_orderId is expected to return.
		YSDKApi.nextPayPaid = true;
		pay("o3", 12.5f);
		assertTrue(logged(YSDKApi.TAG, "saveValue:125 "));
		assertTrue(lua().contains("uiqueue.setresponsetoui({type=10003,orderid = \"o3\"});"));
		assertEquals("o3", CommonSDK_Utils.getTencent_orderId());
	}
}
