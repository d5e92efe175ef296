/*
 * Gives the package name of the activity held in AndroidUtils.gActivity.
 */
package com.tencent.tmgp.ldfs.zyj;

public class SystemUtils {

	public static String getPackageName() {
		return AndroidUtils.gActivity.getPackageName();
	}
}
