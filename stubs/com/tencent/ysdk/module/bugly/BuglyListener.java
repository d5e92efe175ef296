// Stand-in for Tencent YSDK (a sign-in and billing service, not rebuilt here): the crash report listener.
package com.tencent.ysdk.module.bugly;

public interface BuglyListener {
	byte[] OnCrashExtDataNotify();

	String OnCrashExtMessageNotify();
}
