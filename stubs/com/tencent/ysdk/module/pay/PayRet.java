// Stand-in for Tencent YSDK (a sign-in and billing service, not rebuilt here): a payment result (0 and 0: paid).
package com.tencent.ysdk.module.pay;

public class PayRet {
	public int ret;
	public int payState;
}
