// Stand-in for Tencent YSDK (a sign-in and billing service, not rebuilt here): a token (1 QQ access, 2 QQ pay, 3 WeChat access).
package com.tencent.ysdk.module.user;

public class UserToken {
	public int type;
	public String value;

	public UserToken(int type, String value) {
		this.type = type;
		this.value = value;
	}
}
