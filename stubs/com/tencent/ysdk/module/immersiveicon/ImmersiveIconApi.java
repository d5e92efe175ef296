// Stand-in for Tencent YSDK (a sign-in and billing service, not rebuilt here): the floating icon, whose features
// are logged.
package com.tencent.ysdk.module.immersiveicon;

import android.util.Log;

public class ImmersiveIconApi {
	private static final ImmersiveIconApi INSTANCE = new ImmersiveIconApi();

	public static ImmersiveIconApi getInstance() {
		return INSTANCE;
	}

	/**
	 * Only logs here, while the real YSDK opens the named feature.
	 */
	public void performFeature(String feature) {
		Log.d("ImmersiveIconApi", "performFeature " + feature);
	}
}
