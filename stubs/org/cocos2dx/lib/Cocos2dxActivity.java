// Stand-in for the Cocos2d-x engine's activity: a plain Activity with no GL surface, so the GL
// thread's work runs on the UI thread. Only the members this project calls.
package org.cocos2dx.lib;

import android.app.Activity;

public class Cocos2dxActivity extends Activity {

	/**
	 * Cocos2d-x instead queues the runnable on its GL surface view.
	 */
	public void runOnGLThread(Runnable runnable) {
		runOnUiThread(runnable);
	}
}
