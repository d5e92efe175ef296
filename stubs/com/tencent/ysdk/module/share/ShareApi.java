// Stand-in for Tencent YSDK (a sign-in and billing service, not rebuilt here): sharing, which keeps the callback.
package com.tencent.ysdk.module.share;

public class ShareApi {
	private static final ShareApi INSTANCE = new ShareApi();
	public ShareCallBack shareCallBack;

	public static ShareApi getInstance() {
		return INSTANCE;
	}

	public void regShareCallBack(ShareCallBack callBack) {
		shareCallBack = callBack;
	}
}
