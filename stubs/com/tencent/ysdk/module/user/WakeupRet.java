// Stand-in for Tencent YSDK (a sign-in and billing service, not rebuilt here): a wake-up by the QQ or WeChat app.
package com.tencent.ysdk.module.user;

public class WakeupRet {
	public int flag;
	public int platform;
}
