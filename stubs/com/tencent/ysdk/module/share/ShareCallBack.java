// Stand-in for Tencent YSDK (a sign-in and billing service, not rebuilt here): the share callback.
package com.tencent.ysdk.module.share;

import com.tencent.ysdk.module.share.impl.ShareRet;

public interface ShareCallBack {
	void onSuccess(ShareRet ret);

	void onError(ShareRet ret);

	void onCancel(ShareRet ret);
}
