// Stand-in for Tencent YSDK (a sign-in and billing service, not rebuilt here): a login result or record.
package com.tencent.ysdk.module.user;

import com.tencent.ysdk.framework.common.ePlatform;

import java.util.Vector;

public class UserLoginRet {
	public int flag;
	public String open_id = "";
	public String pf = "";
	public String pf_key = "";
	public int platform;
	public Vector<UserToken> token = new Vector<UserToken>();

	/** The access token of its platform: type 1 for QQ, type 3 for WeChat; "" when it has none. */
	public String getAccessToken() {
		int type = platform == ePlatform.QQ.ordinal() ? 1 : 3;
		for (UserToken t : token) {
			if (t.type == type) {
				return t.value;
			}
		}
		return "";
	}
}
