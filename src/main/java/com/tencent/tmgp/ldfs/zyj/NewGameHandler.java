/*
 * Maps each message's what to one CommonSDK_Utils call: 1 is login, 2 recharge, 3 role report and
 * 4 change user. For 2 and 3, obj is unpacked back into that call's arguments in the order the
 * holder was filled.
 */
package com.tencent.tmgp.ldfs.zyj;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

/**
 * The main thread's handler: CommonSDK_Utils posts the Lua side's calls here, and they run on the
 * UI thread.
 */
public class NewGameHandler extends Handler {

	public NewGameHandler(Activity activity) {
		// The handler is bound to the activity's main looper, not the caller's, so the work moves
		// to the UI thread whichever thread sends the message.
		super(activity.getMainLooper());
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			CommonSDK_Utils.Login2();
			break;
		case 2:
			// For what 2, obj must be a PayMessage or the cast throws ClassCastException; a null
			// obj throws NullPointerException on the first field read.
			PayMessage p = (PayMessage) msg.obj;
			CommonSDK_Utils.RechargeAllData2(p.orderid, p.payamount, p.goodsName, p.goodsDesc, p.a, p.b, p.c, p.d,
					p.e, p.f, p.g, p.h);
			break;
		case 3:
			UserInfoMessage u = (UserInfoMessage) msg.obj;
			CommonSDK_Utils.UserInformationAllData2(u.roleId, u.roleName, u.roleLevel, u.serverId, u.serverName, u.vip,
					u.gold, u.ext1, u.ext2, u.ext3);
			break;
		case 4:
			CommonSDK_Utils.ChangeUser2();
			break;
		// Any other what is dropped with no effect.
		default:
			break;
		}
	}

	/**
	 * Only a value holder that carries the role report's arguments across threads inside
	 * Message.obj.
	 */
	public static class UserInfoMessage {
		String roleId, roleName, roleLevel, serverName, vip, gold, ext1, ext2, ext3;
		int serverId;

		public UserInfoMessage(String roleId, String roleName, String roleLevel, int serverId, String serverName,
				String vip, String gold, String ext1, String ext2, String ext3) {
			this.roleId = roleId;
			this.roleName = roleName;
			this.roleLevel = roleLevel;
			this.serverId = serverId;
			this.serverName = serverName;
			this.vip = vip;
			this.gold = gold;
			this.ext1 = ext1;
			this.ext2 = ext2;
			this.ext3 = ext3;
		}
	}

	/**
	 * Only a value holder that carries the recharge arguments across threads inside Message.obj.
	 */
	public static class PayMessage {
		/**
		 * The fields are passed on by position, so swapping two of them here or in case 2 swaps
		 * the values that the recharge receives.
		 */
		String orderid, goodsName, goodsDesc, a, b, c, d, e, f, g, h;
		float payamount;

		public PayMessage(String orderid, float payamount, String goodsName, String goodsDesc, String a, String b,
				String c, String d, String e, String f, String g, String h) {
			this.orderid = orderid;
			this.payamount = payamount;
			this.goodsName = goodsName;
			this.goodsDesc = goodsDesc;
			this.a = a;
			this.b = b;
			this.c = c;
			this.d = d;
			this.e = e;
			this.f = f;
			this.g = g;
			this.h = h;
		}
	}
}
