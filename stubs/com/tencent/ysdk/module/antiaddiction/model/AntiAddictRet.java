// Stand-in for Tencent YSDK (a sign-in and billing service, not rebuilt here): an anti-addiction instruction.
package com.tencent.ysdk.module.antiaddiction.model;

public class AntiAddictRet {
	public int ret;
	public String ruleFamily = "";
	/** 1, 2: a text dialog; 3: a web page. */
	public int type;
	/** 1: log out when the user closes it. */
	public int modal;
	public String title = "";
	public String content = "";
	public String url = "";

	@Override
	public String toString() {
		return "AntiAddictRet{ret=" + ret + ", ruleFamily=" + ruleFamily + ", type=" + type + ", modal=" + modal
				+ ", title=" + title + ", content=" + content + ", url=" + url + "}";
	}
}
