/*
 * Checks ZuoYaoJi itself: what its startup sets up, the quit dialog on back, the lifecycle hooks
 * that reach CommonSDK_Utils and YSDKApi, and the two-step permission flow. Dialogs are found
 * through ShadowAlertDialog and answered with click. Permission answers are fed back with
 * receiveResult, since Android delivers a permission request's answer as an activity result.
 */
package com.tencent.tmgp.ldfs.zyj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.tencent.ysdk.api.YSDKApi;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

public class ZuoYaoJiTest extends GameCase {

	@Test
	public void startSetsUpTheGame() {
		// Startup is expected to lock portrait, keep the screen on, put this activity in both
		// static holders, finish SDK init and log the game start.
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		assertSame(activity, AndroidUtils.gActivity);
		assertSame(activity, CommonSDK_Utils.ACTIVITY);
		assertTrue(CommonSDK_Utils.getIsinit());
		assertTrue(logged(GameSendDataPT.TAG, "SendGameStart"));
	}

	@Test
	public void backKeyAsksBeforeQuitting() {
		// Only ACTION_DOWN is sent, and the dialog is expected to appear on it.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定退出游戏吗?", shadowOf(dialog).getMessage());
		// The negative button keeps the game running; the positive one finishes the activity.
		click(dialog, DialogInterface.BUTTON_NEGATIVE);
		assertFalse(activity.isFinishing());

		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void lifecycleReachesTheSdkAndResumeCancelsAPendingPayment() {
		// With isIntoPay set, resume is expected to send Lua a type-116 cancel and to clear the
		// flag.
		CommonSDK_Utils.isIntoPay = true;
		controller.pause().resume();
		assertTrue(lua().contains("uiqueue.setresponsetoui({type=116,cancel = true});"));
		assertFalse(CommonSDK_Utils.isIntoPay);

		Intent settings = new Intent("some.result");
		// A result with the arbitrary request code 7 is expected to be passed on to
		// YSDKApi.onActivityResult.
		activity.startActivityForResult(settings, 7);
		shadowOf(activity).receiveResult(settings, Activity.RESULT_OK, null);
		assertTrue(logged(YSDKApi.TAG, "onActivityResult requestCode:7"));

		// Each lifecycle step is expected to log its hook under CommonSDK_Utils.TAG.
		controller.pause().stop().destroy();
		for (String hook : new String[] { "SDKonStart", "SDKonResume", "SDKonPause", "SDKonStop", "SDKdestory" }) {
			assertTrue(hook, logged(CommonSDK_Utils.TAG, hook));
		}
	}

	@Test
	public void permissionsAreAskedOneAtATimeUntilBothAreGranted() {
		ShadowActivity shadow = shadowOf(activity);
		// Before asking, the activity is expected to explain in a dialog; its positive button
		// starts the phone-state request (code 11), and a grant leads on to the storage request
		// (code 12).
		activity.permissionCheck();
		AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.permission_first_title), shadowOf(first).getTitle());
		click(first, DialogInterface.BUTTON_POSITIVE);
		answer(shadow, 11, Manifest.permission.READ_PHONE_STATE, PackageManager.PERMISSION_GRANTED);
		// A refusal: the system will not ask again, so "去允许" opens the app's settings page.
		answer(shadow, 12, Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_DENIED);
		AlertDialog allow = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.permission_request_content), shadowOf(allow).getMessage());
		click(allow, DialogInterface.BUTTON_POSITIVE);
		// The settings page is opened for result with code 11111 and a package: URI for this app.
		ShadowActivity.IntentForResult settings = shadow.getNextStartedActivityForResult();
		assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.intent.getAction());
		assertEquals("package:com.tencent.tmgp.ldfs.zyj", settings.intent.getDataString());
		assertEquals(11111, settings.requestCode);
		// The restart line is logged only after a result arrives and the permission is found
		// granted.
		assertFalse(logged(ZuoYaoJi.TAG, "授权完成，重启游戏"));

		// The grant is made before the result comes back, so the check that follows it passes.
		shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		shadow.receiveResult(settings.intent, Activity.RESULT_OK, null);
		assertTrue(logged(ZuoYaoJi.TAG, "授权完成，重启游戏"));
	}

	/** The system's answer to the permission request that the activity made last. */
	private void answer(ShadowActivity shadow, int requestCode, String permission, int result) {
		// Robolectric records a permission request as an activity started for result, with the
		// request code that the activity passed.
		ShadowActivity.IntentForResult request = shadow.getNextStartedActivityForResult();
		assertEquals(requestCode, request.requestCode);
		assertEquals(permission, shadow.getLastRequestedPermission().requestedPermissions[0]);
		// The grant is recorded in the shadow application as well, so that any later permission
		// check also reports it as granted.
		if (result == PackageManager.PERMISSION_GRANTED) {
			shadowOf(activity.getApplication()).grantPermissions(permission);
		}
		// The extras carry the names and results as Android's permission dialog returns them, and
		// Activity turns them into onRequestPermissionsResult.
		shadow.receiveResult(request.intent, Activity.RESULT_OK,
				new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, new String[] { permission })
						.putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[] { result }));
	}
}
