/*
 * Static glue between the game's Lua layer, a NewGameHandler and the YSDK library for login,
 * wake-up, anti-addiction prompts, payment and player-data reporting. Lua-facing entry points such
 * as Login, ChangeUser, UserInformationAllData and RechargeAllData post a Message with what 1, 4,
 * 3 or 2 to mainHandler. The numbered variants Login2, UserInformationAllData2 and
 * RechargeAllData2 and the SDK listeners registered in initSDK do the SDK work directly, and they
 * report back by running Lua strings through AndroidUtils.excuteLuaCode. All state lives in static
 * fields shared by every call, so init must run first to set ACTIVITY and mainHandler. Login data
 * is cached in the local* fields and read back by the getTencent_* getters, while isClickLogin,
 * isIntoPay and mAntiAddictExecuteState keep repeated login taps, payments and anti-addiction
 * popups to one at a time.
 */
package com.tencent.tmgp.ldfs.zyj;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.antiaddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.immersiveicon.ImmersiveIconApi;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.share.ShareApi;
import com.tencent.ysdk.module.share.ShareCallBack;
import com.tencent.ysdk.module.share.impl.IScreenImageCapturer;
import com.tencent.ysdk.module.share.impl.ShareRet;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.UserToken;
import com.tencent.ysdk.module.user.WakeupRet;

import java.io.ByteArrayOutputStream;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.Socket;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.Vector;

public class CommonSDK_Utils {
	public static Activity ACTIVITY;
	/**
	 * Set to true by initCPInfo through init and read only by getIsinit; nothing in this class
	 * sets it back to false.
	 */
	public static boolean isInited = false;
	public static String TAG = "cocos2d-x ghqnxs----";
	public static String accountno;
	/**
	 * localsessionId and localsessionType are overwritten on every accepted login with one of two
	 * fixed pairs, the first pair when localplatform is 2 and the second pair otherwise.
	 */
	public static String localsessionId = "";
	public static String localsessionType = "";
	public static String localqqAppId = "YOUR_QQ_APP_ID";
	public static String localqqPayToken = "";
	public static String localopenId = "";
	public static String localwxAccessToken = "";
	/**
	 * Platform code copied from the last login or wake-up result; the value 2 selects the wx
	 * session strings and localwxAccessToken in getTencent_openKey, and any other value selects
	 * the qq ones.
	 */
	protected static int localplatform;
	public static boolean isLogin = false;

	// 每次只能购买一件商品，记录是否点了购买，这样弹出支付结果框时，不会在多次弹出
	public static boolean isIntoPay = false;
	// 角色升级的临时变量
	public static boolean isNewRole = false;
	/**
	 * submited and the two level fields track role level across UserInformationAllData2 calls:
	 * submited marks that a baseline has been recorded, and after that beforeRoleLV only ever
	 * moves up.
	 */
	public static boolean submited = false;
	public static int beforeRoleLV;
	public static int currentRoleLV;

	public static float currencyAmount;

	public static String roleIds = "";
	public static String serverIds = "";
	public static String roleLvs = "";
	public static String serverNames = "";
	public static String vips = "";
	public static String golds = "";
	public static String roleNames = "";
	public static String ext1s = "";
	public static String ext2s = "";
	public static String ext3s = "";
	public static String orderid = "";

	public static int localresId;
	/**
	 * Defaults to "1" until UserInformationAllData2 replaces it with the server id, and it is
	 * passed as the zone to every YSDKApi.recharge call.
	 */
	public static String localzoneId = "1";
	/**
	 * Last recharge amount as a decimal string in tenths of payamount, computed in
	 * RechargeAllData2.
	 */
	public static String localsaveValue;

	public static String localuserKey = "";
	/**
	 * Order id of the most recent recharge; the pay callback reads it when the result arrives, and
	 * getTencent_orderId returns it.
	 */
	public static String localorderIds = "";

	public static String tenBeforeType = "tenBeforeType";
	public static String tenaccess_token = "tenaccess_token";
	public static String tenmopenId = "tenmopenId";

	/**
	 * Set to true by LoginTencent, LoginTencentJava and Login2, and never cleared in this class.
	 */
	public static boolean isClickTencentLogin;

	/**
	 * Receives the Message objects posted by Login, ChangeUser, UserInformationAllData and
	 * RechargeAllData, so init must set it before any of them runs.
	 */
	public static NewGameHandler mainHandler;
	/**
	 * Guard for login requests: set when a request starts and cleared by each UserListener
	 * callback, so LoginTencent ignores taps while a request is outstanding.
	 */
	public static boolean isClickLogin = false;
	/**
	 * Starts true, so OnLoginNotify results that arrive before a manual login are only logged and
	 * skip LoginCB; LoginTencent and Login2 clear it so later results are forwarded to Lua.
	 */
	public static boolean isAutoLogin = true;
	public static boolean confirmLogin = true;

	private static String localtencent_pf = "";
	private static String localtencent_pfKey = "";
	/**
	 * Channel name last set by ChangeChannelName ("qq" or "weixin" from the login paths), passed
	 * to Lua as the final LoginCB argument.
	 */
	protected static String localChannel = "";

	// 防沉迷实时执行指令的全局变量
	public static boolean mAntiAddictExecuteState = false;

	/**
	 * Must be the first call: it stores the Activity and handler that showToast, the dialogs and
	 * the message-posting methods dereference, then marks the class initialised.
	 */
	public static void init(Activity mActivity, NewGameHandler mainHandler) {
		Log.d(TAG, TAG + "init");
		CommonSDK_Utils.mainHandler = mainHandler;
		CommonSDK_Utils.ACTIVITY = mActivity;
		CommonSDK_Utils.initCPInfo();
	}

	public static void initCPInfo() {
		Log.d(TAG, TAG + "initCPInfo");
		isInited = true;
	}

	/**
	 * Reports only whether init has run; it says nothing about initSDK or about login state.
	 */
	public static boolean getIsinit() {
		Log.d(TAG, TAG + "isInited = " + isInited);
		return isInited;
	}

	/**
	 * Initializes YSDK and registers the user, share, screen capture and
	 * anti-addiction listeners.
	 */
	public static void initSDK() {
		// Login calls initSDK on every run, so each login re-initialises the SDK and replaces all
		// of the listeners registered below.
		YSDKApi.init(false);
		// The crash listener attaches no extra data to reports: it returns an empty byte array and
		// a null message.
		YSDKApi.setBuglyListener(new BuglyListener() {
			@Override
			public byte[] OnCrashExtDataNotify() {
				return new byte[0];
			}

			@Override
			public String OnCrashExtMessageNotify() {
				return null;
			}
		});
		YSDKApi.setUserListener(new UserListener() {
			@Override
			public void OnLoginNotify(UserLoginRet ret) {
				Log.d(TAG, TAG + "OnRelationNotify");
				isClickLogin = false;
				// Only flag 0 stores the login; every other flag leaves tokens cached by earlier
				// logins in place and at most shows a toast, with 1002 and 2004 also logging out
				// of the SDK and 3105 running the full Logout.
				switch (ret.flag) {
				case 0:
					String openId = ret.open_id;
					localtencent_pf = ret.pf;
					localtencent_pfKey = ret.pf_key;
					localplatform = ret.platform;
					localopenId = ret.open_id;
					String accessToken = ret.getAccessToken();
					// Platform 2 takes the wx session strings; any other platform, including an
					// unrecognised one, takes the qq strings.
					if (localplatform == 2) {
						Log.d(TAG, TAG + "OnLoginNotify Succ wx");

						localsessionId = "hy_gameid";
						localsessionType = "wc_actoken";
					} else {
						Log.d(TAG, TAG + "OnLoginNotify Succ qq");
						localsessionId = "openid";
						localsessionType = "kp_actoken";
					}
					// Tokens are matched by type: type 3 goes to localwxAccessToken, type 2 goes
					// to localqqPayToken, and other types are ignored, so a type that is absent
					// keeps its previous value.
					Vector<UserToken> tokens = ret.token;
					for (int i = 0; i < tokens.size(); i++) {
						UserToken token = tokens.get(i);
						if (token.type == 3) {
							localwxAccessToken = token.value;
						} else if (token.type == 2) {
							localqqPayToken = token.value;
						}
					}
					String loginInfo = "flag:" + ret.flag + ", desc:" + ""
							+ ", platform:" + ret.platform + ", open_id:"
							+ ret.open_id + ", pf:" + ret.pf + ", pf_key:"
							+ ret.pf_key;
					Log.d(TAG, TAG + loginInfo);
					// While isAutoLogin is still true the result is only logged; once LoginTencent
					// or Login2 has cleared it, the login goes to Lua through LoginCB with the
					// device IP and the access token.
					if (isAutoLogin) {
						Log.d(TAG, TAG + "1票据失效,上传新票据");
					} else {
						LoginCB(ipAddress(), accessToken, openId, "");
					}
					break;
				case 1002:
					showToast("QQ登录失败，请重试");
					YSDKApi.logout();
					Log.d(TAG, TAG + "QQ登录失败，请重试");
					break;
				case 1003:
					showToast("QQ登录异常，请重试");
					Log.d(TAG, TAG + "QQ登录异常，请重试");
					break;
				case 1004:
					showToast("手机未安装手Q，请安装后重试");
					Log.d(TAG, TAG + "手机未安装手Q，请安装后重试");
					break;
				case 1005:
					showToast("手机手Q版本太低，请升级后重试");
					Log.d(TAG, TAG + "手机手Q版本太低，请升级后重试");
					break;
				case 1001:
					showToast("用户取消授权，请重试");
					Log.d(TAG, TAG + "用户取消授权，请重试");
					break;
				case 2002:
					showToast("用户取消授权，请重试");
					Log.d(TAG, TAG + "用户取消授权，请重试");
					break;
				case 2003:
					showToast("用户拒绝了授权，请重试");
					Log.d(TAG, TAG + "用户拒绝了授权，请重试");
					break;
				case 2004:
					showToast("微信登录失败，请重试");
					YSDKApi.logout();
					Log.d(TAG, TAG + "微信登录失败，请重试");
					break;
				case 2000:
					showToast("手机未安装微信，请安装后重试");
					Log.d(TAG, TAG + "手机未安装微信，请安装后重试");
					break;
				case 2001:
					showToast("手机微信版本太低，请升级后重试");
					Log.d(TAG, TAG + "手机微信版本太低，请升级后重试");
					break;
				case 3100:
					Log.d(TAG, TAG + "您尚未登录或者之前的登录已过期，请重试");
					break;
				case 3101:
					showToast("您的账号没有进行实名认证，请实名认证后重试");
					Log.d(TAG, TAG + "1您的账号没有进行实名认证，请实名认证后重试");
					break;
				case 3103:
					showToast("您的账号没有进行实名认证，请完成实名认证后重试");
					Log.d(TAG, TAG + "2您的账号没有进行实名认证，请实名认证后重试");
					break;
				case 3104:
					showToast("免登录校验失败，请重启重试");
					break;
				case 3105:
					showToast("您已退出登录，请重新登录");
					Logout();
					break;
				default:
					Log.d(TAG, TAG + "其他问题");
					break;
				}
				// Cleared again after the switch so that every flag, including unhandled ones,
				// re-enables LoginTencent.
				isClickLogin = false;
			}

			@Override
			public void OnWakeupNotify(WakeupRet ret) {
				localplatform = ret.platform;
				isClickLogin = false;
				// Flags 0 and -1 push a fresh login notice to Lua, 3302 leaves the result to
				// OnLoginNotify, 3303 asks the user which account to use, and 3301 and every other
				// flag force a logout through LoginTencentJava.
				if (0 == ret.flag
						|| -1 == ret.flag) {
					sendNewTokenToServer();
					Log.d(TAG, TAG + "OnWakeupNotify  eFlag_AccountRefresh代表 刷新微信票据成功");
				} else if (3302 == ret.flag) {
					Log.d(TAG, TAG + "OnWakeupNotify");
					Log.d(TAG, TAG + "OnWakeupNotify 用拉起的账号登录，登录结果在OnLoginNotify()中回调");
				} else if (ret.flag == 3303) {
					Log.d(TAG, TAG + "OnWakeupNotify 异账号时，游戏需要弹出提示框让用户选择需要登陆的账号");
					showDiffLogin();
				} else if (ret.flag == 3301) {
					Log.d(TAG, TAG + "OnWakeupNotify 没有有效的票据，登出游戏让用户重新登录");
					LoginTencentJava("loginout_login",
							"OnWakeupNotify User_NeedLogin");
				} else {
					Log.d(TAG, TAG + "OnWakeupNotify else");
					LoginTencentJava("loginout_login", "OnWakeupNotify else");
				}
			}

			@Override
			public void OnRelationNotify(UserRelationRet ret) {
				Log.d(TAG, TAG + "OnRelationNotify");
				isClickLogin = false;
			}
		});
		YSDKApi.setScreenCapturer(new IScreenImageCapturer() {

			@Override
			public Bitmap caputureImage() {
				// The decor view's drawing cache must be enabled and built before getDrawingCache
				// returns a bitmap, and it is destroyed afterwards so it is not kept between
				// captures.
				View v = ACTIVITY.getWindow().getDecorView();

				v.setDrawingCacheEnabled(true);

				v.buildDrawingCache();

				Rect rect = new Rect();
				v.getWindowVisibleDisplayFrame(rect);
				// The top of the visible frame is taken as the status bar height and cropped away:
				// on a 1080x1920 display with rect.top 60, the result is a 1080x1860 bitmap
				// starting at y = 60.
				int statusBarHeight = rect.top;

				WindowManager manager = ACTIVITY.getWindowManager();
				DisplayMetrics outMetrics = new DisplayMetrics();
				manager.getDefaultDisplay().getMetrics(outMetrics);

				int width = outMetrics.widthPixels;
				int height = outMetrics.heightPixels;

				Bitmap bitmap = Bitmap.createBitmap(v.getDrawingCache(), 0,
						statusBarHeight, width, height - statusBarHeight);
				v.destroyDrawingCache();
				v.setDrawingCacheEnabled(false);
				return bitmap;
			}
		});
		// Share results are only logged; nothing here reacts to success, failure or cancel.
		ShareCallBack shareCallBack = new ShareCallBack() {
			@Override
			public void onSuccess(ShareRet ret) {
				Log.d("Share",
						"分享成功！"
								+ "  分享路径："
								+ ret.shareType.name() + " 透传信息："
								+ ret.extInfo);
			}

			@Override
			public void onError(ShareRet ret) {
				Log.d("Share",
						"分享失败"
								+ "  分享路径："
								+ ret.shareType.name() + " 错误码：" + ret.retCode
								+ " 错误信息：" + ret.retMsg + " 透传信息："
								+ ret.extInfo);
			}

			@Override
			public void onCancel(ShareRet ret) {
				Log.d("Share",
						"分享用户取消！"
								+ "  分享路径："
								+ ret.shareType.name() + " 透传信息："
								+ ret.extInfo);
			}
		};

		ShareApi shareApi = ShareApi.getInstance();
		shareApi.regShareCallBack(shareCallBack);
		/* 反沉迷回调监听 */
		AntiAddictListener mAntiAddictListener = new AntiAddictListener() {
			@Override
			public void onLoginLimitNotify(AntiAddictRet ret) {
				Log.d(TAG, "onLoginLimitNotify:" + ret);
				// Results with a non-zero ret are ignored; for ret 0, every rule family, listed or
				// not, reaches executeInstruction.
				if (ret.ret == 0) {
					// 各规则族都交由 executeInstruction 统一处理
					switch (ret.ruleFamily) {
					case "xg_work_noplay":
						break;
					case "xg_work_tip":
						break;
					case "xg_guset":
						break;
					case "xg_holiday_noplay":
						break;
					case "xg_holiday_tip":
						break;
					case "xg_alltime_noplaytime":
						break;
					default:
						break;
					}
					executeInstruction(ret); // 执行防沉迷指令方法
				}
			}

			@Override
			public void onTimeLimitNotify(AntiAddictRet ret) {
				Log.d(TAG, "onTimeLimitNotify:" + ret);
				// Same handling as onLoginLimitNotify: only ret 0 is acted on, whatever the rule
				// family.
				if (ret.ret == 0) {
					// 各规则族都交由 executeInstruction 统一处理
					switch (ret.ruleFamily) {
					case "xg_work_noplay":
						break;
					case "xg_work_tip":
						break;
					case "xg_guset":
						break;
					case "xg_holiday_noplay":
						break;
					case "xg_holiday_tip":
						break;
					case "xg_alltime_noplaytime":
						break;
					default:
						break;
					}
					executeInstruction(ret); // 执行防沉迷指令方法
				}
			}
		};
		YSDKApi.setAntiAddictListener(mAntiAddictListener);
	}

	/**
	 * 执行防沉迷指令方法
	 *
	 * @param antiAddictRet
	 *            防沉迷回调信息
	 */
	public static void executeInstruction(final AntiAddictRet antiAddictRet) {

		// Only types 1, 2 and 3 produce UI; any other type does nothing and is not reported to the
		// SDK.
		final int type = antiAddictRet.type; // 指令类型（1、2：文本弹框/3：弹出网页）
		final int modal = antiAddictRet.modal; // 为1时点击按钮后登出
		// 文本内容的通用弹框展示
		if (type == 1 || type == 2) {
			// 校验指令是否已执行完，确保不会重复执行相同指令
			if (!mAntiAddictExecuteState) {
				changeExecuteState(true); // true：开始执行；false：执行结束，可以继续执行新的指令
				// An instruction that arrives while mAntiAddictExecuteState is true is dropped,
				// not queued, and the flag is cleared only from the popup's button, so one
				// instruction is on screen at a time.
				AlertDialog.Builder dialog = new AlertDialog.Builder(ACTIVITY);
				dialog.setTitle(antiAddictRet.title);
				dialog.setMessage(antiAddictRet.content);

				dialog.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// modal 1 logs the player out before the guard is released; any other
						// value just closes the dialog.
						if(modal==1) {
							Logout();
						}

						changeExecuteState(false);// 禁止多次弹窗标记
					}
				});
				// Not cancelable, so back presses or outside taps cannot dismiss it without
				// running the button handler that clears the guard.
				dialog.setCancelable(false);
				dialog.show();
				// 指令已执行，上报监控信息
				YSDKApi.reportAntiAddictExecute(antiAddictRet, System.currentTimeMillis());
			}
		}
		if (type == 3) {
			// 校验指令是否已执行完，确保不会重复执行相同指令
			if (!mAntiAddictExecuteState) {
				changeExecuteState(true);// 禁止多次弹窗标记
				// The web instruction uses a fixed 1000x1000 pixel popup with JavaScript enabled,
				// and the plain WebViewClient keeps page navigation inside the WebView.
				final View contentView = View.inflate(ACTIVITY, R.layout.pop_window_web_layout, null);
				WebView webView = contentView.findViewById(R.id.pop_window_webview);
				Button btn = contentView.findViewById(R.id.pop_window_close);
				webView.getSettings().setJavaScriptEnabled(true);
				webView.setWebViewClient(new WebViewClient());
				webView.loadUrl(antiAddictRet.url);
				final PopupWindow popupWindow = new PopupWindow(contentView, 1000, 1000);
				popupWindow.setTouchable(true);
				// Outside touches do not close the popup, so only its button closes it, and that
				// button is the only place the guard is reset for type 3.
				popupWindow.setOutsideTouchable(false);
				popupWindow.setBackgroundDrawable(new BitmapDrawable());

				btn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(modal==1) {
							Logout();
						}
						popupWindow.dismiss();// 点击按钮自动关闭
						changeExecuteState(false);// 禁止多次弹窗标记
					}
				});
				popupWindow.showAtLocation(contentView, Gravity.CENTER, 0, 0);
				// 指令已执行，上报监控信息
				YSDKApi.reportAntiAddictExecute(antiAddictRet, System.currentTimeMillis());
			}
		}
	}

	/**
	 * 切换防沉迷指令执行状态
	 *
	 * @param isRun
	 *            true：执行中/false：执行结束
	 */
	private static void changeExecuteState(boolean isRun) {
		mAntiAddictExecuteState = isRun;
	}

	/**
	 * @Method: Login
	 * @Description: login interface, preferably through the channel to log in.
	 */
	public static void Login() {
		Log.d(TAG, TAG + "Login1");
		// initSDK runs on each call before the handoff, then the request continues through
		// mainHandler with what = 1.
		initSDK();
		Message message = new Message();// 交给主线程的 Handler 处理
		message.what = 1;
		mainHandler.sendMessage(message);
	}

	/**
	 * @Method: Login2
	 * @Description: restores the last YSDK login record if it is still valid.
	 */
	public static void Login2() {
		// Resets role tracking so that the next UserInformationAllData2 call records a fresh
		// baseline level.
		isNewRole = false;
		submited = false;
		Log.d(TAG, TAG + "Login2");
		UserLoginRet ret = new UserLoginRet();
		// Record results 1 and 2 with a non-empty access token are accepted as a stored login; any
		// other result, or an empty token, only clears isClickLogin.
		int reRet = YSDKApi.getLoginRecord(ret);
		String sig2 = ret.getAccessToken();
		Log.d(TAG, TAG + "LoginTencent loginrecord:" + reRet);
		if ((reRet == 1 || reRet == 2) && sig2 != null && !sig2.equals("")) {
			// Sets the same flags as LoginTencent, so the login counts as in progress and is
			// forwarded to Lua instead of only being logged.
			isAutoLogin = false;
			isClickTencentLogin = true;
			isClickLogin = true;
			String openId = ret.open_id;
			localtencent_pf = ret.pf;
			localtencent_pfKey = ret.pf_key;
			localplatform = ret.platform;
			localopenId = ret.open_id;
			String sig = ret.getAccessToken();
			if (localplatform == 2) {
				Log.d(TAG, TAG + "LoginTencent Succ wx");

				localsessionId = "hy_gameid";
				localsessionType = "wc_actoken";
				// Unlike OnLoginNotify, this path also updates the channel name, so localChannel
				// already holds "weixin" or "qq" when LoginCB reads it.
				ChangeChannelName("weixin");
				Vector<UserToken> tokens = ret.token;
				for (int i = 0; i < tokens.size(); i++) {
					UserToken token = tokens.get(i);
					if (token.type == 3) {
						localwxAccessToken = token.value;
					} else if (token.type == 2) {
						localqqPayToken = token.value;
					}
				}
				if (isAutoLogin) {
					Log.d(TAG, TAG + "2票据失效,上传新票据");
					isClickLogin = false;
				} else {
					LoginCB(ipAddress(), sig, openId, "");
				}
			} else {
				Log.d(TAG, TAG + "LoginTencent Succ qq");
				localsessionId = "openid";
				localsessionType = "kp_actoken";
				ChangeChannelName("qq");
				Vector<UserToken> tokens = ret.token;
				for (int i = 0; i < tokens.size(); i++) {
					UserToken token = tokens.get(i);
					if (token.type == 3) {
						localwxAccessToken = token.value;
					} else if (token.type == 2) {
						localqqPayToken = token.value;
					}
				}
				if (isAutoLogin) {
					Log.d(TAG, TAG + "2票据失效,上传新票据");
					isClickLogin = false;
				} else {
					LoginCB(ipAddress(), sig, openId, "");
				}
			}
		} else {
			isClickLogin = false;
		}
	}

	/**
	 * Starts anti-addiction timing in YSDK before the login reaches Lua; ip, accessToken, openId,
	 * the Android release string, changeData and localChannel are placed, in that order, inside
	 * double-quoted Lua string arguments.
	 */
	public static void LoginCB(String ip, String accessToken, String openId, String changeData) {
		Log.d(TAG, TAG + "loginCB");
		Log.d(TAG, TAG + "uid" + ip);
		Log.d(TAG, TAG + "uuid");
		Log.d(TAG, TAG + "ucid" + openId);
		Log.d(TAG, TAG + "ischageData" + changeData);
		YSDKApi.setAntiAddictGameStart();
		Log.d(TAG, TAG + "防沉迷开启:" + YSDKApi.isVisitorState());
		AndroidUtils.excuteLuaCode(String.format(
				"local uc=require'adpat_code.sdk.AndroidSDK_common';" + "uc:LoginCB(\"%s\",\"%s\",\"%s\",\"%s\",\"%s\",\"%s\");",
				ip, accessToken, openId, Build.VERSION.RELEASE, changeData, localChannel));
	}

	/**
	 * @Method: LoginTencent
	 * @Description: login interface, preferably through the channel to
	 *               log in.
	 */
	public static void LoginTencent(String platform) {
		isAutoLogin = false;
		isClickTencentLogin = true;
		Log.d(TAG, TAG + "LoginTencent");
		// A second request is blocked until a UserListener callback clears isClickLogin; a
		// repeated tap only shows a toast.
		if (!isClickLogin) {
			isClickLogin = true;
			Log.d(TAG, TAG + "LoginTencent");

			if (platform.equals("qq")) {
				Log.d(TAG, TAG + "qq_login");
				YSDKApi.login(ePlatform.QQ);
				// The channel name is switched as soon as the request is sent, before the result
				// is known.
				ChangeChannelName("qq");
				// When the qq app is not installed the guard is released at once so the user can
				// try again.
				if (!YSDKApi.isPlatformInstalled(ePlatform.QQ))
					isClickLogin = false;
			} else if (platform.equals("weixin")) {
				Log.d(TAG, TAG + "weixin_login1");

				YSDKApi.login(ePlatform.WX);
				Log.d(TAG, TAG + "weixin_login2");
				ChangeChannelName("weixin");
			}
		} else {
			showToast("登录处理中..");
		}
	}

	public static void LoginTencentJava(String platf, String from) {
		isClickTencentLogin = true;

		// platf and from are only logged; the method always logs out of YSDK, then runs Logout
		// (which calls YSDKApi.logout again and notifies Lua), then asks the player to log in
		// again.
		Log.d(TAG, TAG + "LoginTencentJava platf: " + platf + " from:" + from);
		YSDKApi.logout();
		Logout();
		showToast("授权过期，请重新登录！");
		// A second toast appears only when AndroidUtils.NetworkSt() returns 0.
		if (AndroidUtils.NetworkSt() == 0) {
			showToast("请开启网络！");
		}
	}

	public static void BtnChannelLogin() {
		Log.d(TAG, TAG + "BtnChannelLogin");
		Login();
	}

	public static void loginAccountSuc(String uid) {
		Log.d(TAG, TAG + "loginAccountSuc uid：" + uid + " acconno" + accountno);
	}

	public static void ChangeUser() {
		Log.d(TAG, TAG + "ChangeUser");

		// Posts what = 4 and returns; ChangeUser2 is the direct variant, which shows a toast and
		// runs Logout.
		Message message = new Message();// 异步操作
		message.what = 4;
		mainHandler.sendMessage(message);

	}

	public static void ChangeUser2() {
		Log.d(TAG, TAG + "ChangeUser2");

		showToast("请重新登录！");
		Logout();

	}

	/**
	 * @Method: Logout
	 * @Description: log out the current game and jump back to the
	 *               channel login interface.
	 */
	public static void Logout() {
		// Ends the SDK session, tells Lua through a uiqueue message, and resets the login, role
		// and payment flags; cached tokens and localopenId are left as they are.
		YSDKApi.logout();
		AndroidUtils.excuteLuaCode("local uiqueue=require'uiqueue';" + "uiqueue.setresponsetoui({type=999911});");
		isLogin = false;
		isNewRole = false;
		submited = false;
		isIntoPay = false;
		Log.d(TAG, TAG + "Logout");
	}

	/**
	 * Clears accountno and the flags without touching the SDK or Lua, and unlike Logout it leaves
	 * isNewRole unchanged.
	 */
	public static void loginOutStatusRest() {// 前提：登出状态调用。
		Log.d(TAG, TAG + "loginOutStatusRest");
		accountno = "";
		isLogin = false;
		submited = false;
		isIntoPay = false;
	}

	/**
	 * @Method: CreateRole
	 * @Description: create a new character.
	 */
	public static void CreateRole(String role) {
		Log.d(TAG, TAG + "CreateRole");
		// Makes the next UserInformationAllData2 call skip level tracking once.
		isNewRole = true;
	}

	/**
	 * @Method: UserInformationAllData
	 * @Description: function hooks for player created, level up, resurrection,
	 *               etc.
	 */
	public static void UserInformationAllData(String pRoleId, String pRoleName, String pRoleLevel, int pServerId,
			String pServerName, String pVip, String pGold, String pExt1, String pExt2, String pExt3) {

		Log.d(TAG, TAG + "UserInformationAllData");
		// Wraps the arguments in a NewGameHandler.UserInfoMessage with what = 3 and returns;
		// nothing is stored in this class.
		Message message = new Message();
		message.what = 3;
		message.obj = new NewGameHandler.UserInfoMessage(pRoleId, pRoleName, pRoleLevel, pServerId, pServerName, pVip,
				pGold, pExt1, pExt2, pExt3);
		mainHandler.sendMessage(message);

	}

	public static void UserInformationAllData2(String role, String roleN, String level, int serverid, String serverN,
			String vip, String gold, String ext1, String ext2, String ext3) {

		Log.d(TAG, TAG + "UserInformationAllData2 serverid:" + serverid);

		CommonSDK_Utils.roleNames = roleN;
		CommonSDK_Utils.roleIds = role;
		CommonSDK_Utils.roleLvs = level;
		CommonSDK_Utils.serverNames = serverN;
		// The int server id is stored as a decimal string in both serverIds and localzoneId, so it
		// becomes the zone for later recharges.
		CommonSDK_Utils.serverIds = serverid + "";
		vips = vip;
		golds = gold;
		ext1s = ext1;
		ext2s = ext2;
		ext3s = ext3;
		CommonSDK_Utils.localzoneId = serverid + "";

		// level must be a decimal integer string; anything else makes Integer.parseInt throw
		// NumberFormatException after the fields above are already updated and before the level
		// tracking runs.
		CommonSDK_Utils.currentRoleLV = Integer.parseInt(level);
		// A new role uses up isNewRole and skips tracking once; otherwise the first report sets
		// the baseline and later reports only raise it, so levels 5, 7, 6 leave beforeRoleLV at 5,
		// 7, 7.
		if (isNewRole)// 是否是新建角色
		{
			isNewRole = false;
		} else {
			if (!submited) {
				submited = true;
				beforeRoleLV = currentRoleLV;
			} else if (currentRoleLV > beforeRoleLV) {
				beforeRoleLV = currentRoleLV;
			}
		}
		isLogin = false;
	}

	/**
	 * @Method: RechargeAllData
	 * @Description: function hooks for completing payment action, which function
	 *               as taking users to payment interface.
	 */
	public static void RechargeAllData(String orderid, float payamount, String goodsName, String goodsDesc, String e,
			String f, String g, String h, String i, String j, String k, String v) {

		Log.d(TAG, TAG + "RechargeAllData Pay orderid:" + orderid + " payamount:" + payamount + " goodsName:" + goodsName
				+ " goodsDesc" + goodsDesc);
		// Packs the arguments into a NewGameHandler.PayMessage with what = 2 and returns; the SDK
		// recharge call itself is in RechargeAllData2.
		Message message = new Message();
		message.what = 2;
		message.obj = new NewGameHandler.PayMessage(orderid, payamount, goodsName, goodsDesc, e, f, g, h, i, j, k, v);
		mainHandler.sendMessage(message);

	}

	public static void RechargeAllData2(String orderid, float payamount, String goodsName, String goodsDesc, String a,
			String b, String c, String d, String e, String f, String g, String h) {

		Log.d(TAG, TAG + "RechargeAllData2 Pay orderid:" + orderid + " payamount:" + payamount + " goodsName:" + goodsName
				+ " goodsDesc" + goodsDesc);
		// Accounts in visitor state are refused before any state changes, so isIntoPay stays false
		// and no loading cancel is sent.
		if (YSDKApi.isVisitorState()) {
			showToast("账号未实名认证，无法充值");
			return;
		}
		// Marks a payment as open; it is cleared by the pay callback, by SDKonResume and by
		// Logout.
		isIntoPay = true;

		CommonSDK_Utils.localorderIds = orderid;

		// The coin icon is re-encoded as a PNG at quality 100, and those bytes are passed to the
		// recharge call as its metadata.
		Bitmap bmp = BitmapFactory.decodeResource(ACTIVITY.getResources(), R.drawable.coinicon);
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.PNG, 100, baos);
		byte[] appMetaData = baos.toByteArray();

		// The amount is sent in tenths and truncated toward zero: payamount 6.0 gives "60", and
		// 6.55 gives "65".
		localsaveValue = (int) (payamount * 10) + "";
		boolean isCanChange = false;
		String extStr = "ysdkExt";
		YSDKApi.recharge(localzoneId, localsaveValue, isCanChange, appMetaData, extStr, new PayListener() {

			@Override
			public void OnPayNotify(PayRet ret) {
				// Only ret 0 together with payState 0 counts as paid, and Lua then gets the order
				// id read from localorderIds at callback time; every other combination cancels the
				// loading indicator.
				if (ret.ret == 0) {
					if (0 == ret.payState) {
						// 支付成功
						{
							Log.d(TAG, TAG + "UnipayCallBackpaysuccess");
							AndroidUtils.excuteLuaCode(String.format(
									"local uiqueue=require'uiqueue';" + "uiqueue.setresponsetoui({type=10003,orderid = \"%s\"});",
									localorderIds));
							isIntoPay = false;
						}

					} else {
						Log.d(TAG, TAG + "UnipayCallBackpay cancle or fail");
						isIntoPay = false;
						CancelLoading();
					}

				} else {
					Log.d(TAG, TAG + "UnipayCallBackpay cancle or fail");
					isIntoPay = false;
					CancelLoading();
				}
			}
		});

	}

	public static void CancelLoading() {
		Log.d(TAG, TAG + "CancelLoading");
		// Sends Lua a uiqueue message of type 116 with cancel = true.
		AndroidUtils.excuteLuaCode("local uiqueue=require'uiqueue';" + "uiqueue.setresponsetoui({type=116,cancel = true});");
	}

	/**
	 * @Method: PostGift
	 * @Description: function for using redeem code to exchange the desired
	 *               goods.
	 */
	public static void PostGift(String gift) {
		Log.d(TAG, TAG + "PostGift");
	}

	/**
	 * @Method: SDKonStart
	 * @Description: onStart lifecycle hook.
	 */
	public static void SDKonStart() {
		Log.d(TAG, TAG + "SDKonStart");
	}

	/**
	 * @Method: SDKdestory
	 * @Description: onDestroy lifecycle hook.
	 */
	public static void SDKdestory() {
		Log.d(TAG, TAG + "SDKdestory");
	}

	/**
	 * @Method: SDKonResume
	 * @Description: onResume lifecycle hook; cancels a pending payment loading.
	 */
	public static void SDKonResume() {// 在OnResume()里添加
		Log.d(TAG, TAG + "SDKonResume");
		// Whenever the app resumes with isIntoPay still set, the payment is marked closed and
		// Lua's loading indicator is cancelled.
		if (isIntoPay) {
			isIntoPay = false;
			CancelLoading();
		}
	}

	/**
	 * @Method: SDKonPause
	 * @Description: onPause lifecycle hook.
	 */
	public static void SDKonPause() {
		Log.d(TAG, TAG + "SDKonPause");
	}

	/**
	 * @Method: SDKonStop
	 * @Description: onStop lifecycle hook.
	 */
	public static void SDKonStop() {
		Log.d(TAG, TAG + "SDKonStop");
	}

	public static ePlatform getPlatform() {
		Log.d(TAG, TAG + "getPlatform");
		// Reads the SDK's stored login record on each call instead of using localplatform; a
		// record with a non-zero flag yields ePlatform.None.
		UserLoginRet userloginret = new UserLoginRet();
		YSDKApi.getLoginRecord(userloginret);
		if (userloginret.flag == 0) {
			return ePlatform.getEnum(userloginret.platform);
		}
		return ePlatform.None;
	}

	public static String getTencent_pf() {
		Log.d(TAG, TAG + "getTencent_pf");
		// Prefers pf from a valid stored record (flag 0) and otherwise falls back to the value
		// cached by the last login.
		UserLoginRet userloginret = new UserLoginRet();
		YSDKApi.getLoginRecord(userloginret);
		if (userloginret.flag == 0) {
			Log.d(TAG, TAG + "pf = " + userloginret.pf);
			return userloginret.pf;
		} else {
			Log.d(TAG, TAG + "tencent_pf = ");
			return localtencent_pf;
		}
	}

	public static String getTencent_pfkey() {
		Log.d(TAG, TAG + "getTencent_pfkey");
		UserLoginRet userloginret = new UserLoginRet();
		// Same rule as getTencent_pf, applied to pf_key.
		YSDKApi.getLoginRecord(userloginret);
		if (userloginret.flag == 0) {
			Log.d(TAG, TAG + "pf_key = " + userloginret.pf_key);
			return userloginret.pf_key;
		} else {
			Log.d(TAG, TAG + "tencent_pfKey = ");
			return localtencent_pfKey;
		}
	}

	public static String getTencent_openID() {
		// Returns the cached openId, which only a successful login or Login2 updates and Logout
		// does not clear.
		Log.d(TAG, TAG + "tencent_openid = " + localopenId);

		return localopenId;
	}

	public static String getTencent_openKey() {
		Log.d(TAG, TAG + "getTencent_openKey");
		// Chooses by the cached localplatform: 2 returns localwxAccessToken, and any other value
		// returns localqqPayToken.
		if (localplatform == 2) {
			Log.d(TAG, TAG + "tencent_openkey_wx = ");
			return localwxAccessToken;
		} else {
			Log.d(TAG, TAG + "tencent_openkey_qq = ");
			return localqqPayToken;
		}
	}

	public static String getTencent_paytoken() {
		Log.d(TAG, TAG + "getTencent_paytoken");
		// Decides by a fresh getPlatform query rather than by localplatform; anything other than
		// ePlatform.QQ, including having no valid record, returns an empty string.
		if (getPlatform() == ePlatform.QQ) {
			Log.d(TAG, TAG + "getTencent_paytoken_qq = ");
			return localqqPayToken;
		}
		Log.d(TAG, TAG + "getTencent_paytoken_wx = " + "");
		return "";
	}

	public static String getTencent_orderId() {
		Log.d(TAG, TAG + "getTencent_orderId = ");
		return localorderIds;
	}

	public static void showToast(final String content) {
		Log.d(TAG, TAG + "showToast");
		// Posting to the UI thread lets this be called from any thread, including SDK and dialog
		// callbacks; ACTIVITY must already be set by init.
		ACTIVITY.runOnUiThread(new Runnable() {
			@Override
			public void run() {

				Toast.makeText(ACTIVITY.getApplicationContext(), content, Toast.LENGTH_SHORT).show();
			}
		});
	}

	public static void sendNewTokenToServer() {
		Log.d(TAG, TAG + "sendNewTokenToServer");
		// Passes only the Android release string to Lua's loginSuccess, with no token.
		AndroidUtils.excuteLuaCode(String.format(
				"local uc=require'SDKfunction';" + "uc:loginSuccess(\"%s\");", Build.VERSION.RELEASE));
	}

	public static void showDiffLogin() {
		Log.d(TAG, TAG + "showDiffLogin");
		// The positive button keeps the local account through switchUser(false), and the neutral
		// button takes the woken-up account through switchUser(true); when switchUser returns
		// false, either choice falls back to YSDKApi.login with ePlatform.None.
		AlertDialog.Builder dialog = new AlertDialog.Builder(ACTIVITY);
		dialog.setTitle("异账号提示");
		dialog.setMessage("你当前拉起的账号与你本地的账号不一致，请选择使用哪个账号登陆：");

		// 设置一个PositiveButton
		dialog.setPositiveButton("本地账号", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				showToast("您选择使用本地账号");
				boolean bUseWakeup = false;
				if (!YSDKApi.switchUser(bUseWakeup)) {
					YSDKApi.login(ePlatform.None);
				}
			}

		});

		dialog.setNeutralButton("拉起账号", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				showToast("您选择拉起账号");
				boolean bUseWakeup = true;
				if (!YSDKApi.switchUser(bUseWakeup)) {
					YSDKApi.login(ePlatform.None);
				}
			}

		});
		// The dialog is cancelable by default, and cancelling it makes no switch or login call.
		dialog.show();
	}

	public static void openLuntan() {
		Log.d(TAG, TAG + "openLuntan");
		// The SDK's "bbs" feature is started on the UI thread, so the caller may be on any thread.
		ACTIVITY.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				Log.d(TAG, TAG + "run");
				ImmersiveIconApi.getInstance().performFeature("bbs");
			}
		});
	}

	public static void ChangeChannelName(String channelName) {
		Log.d(TAG, TAG + "ChangeChannelName:" + channelName);
		// The name is stored first so that later LoginCB calls carry it, then Lua is told to reset
		// its channel name.
		localChannel = channelName;
		AndroidUtils
				.excuteLuaCode(String.format("local sdk=require'adpat_code.sdk.SDKfunction_ui';"
						+ "sdk:resetTencentChannelName(\"%s\");", channelName));
	}

	public static String ipAddress() {
		WifiManager wifiManager = (WifiManager) ACTIVITY.getApplicationContext()
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		int ipAddress = wifiInfo.getIpAddress();
		String ip = intToIp(ipAddress);
		if (ip == null || ip.equals("0.0.0.0")) {
			try {
				for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
					NetworkInterface intf = en.nextElement();
					for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {
						InetAddress inetAddress = enumIpAddr.nextElement();
						// Each non-loopback address overwrites ip, so the last one enumerated
						// wins, and it can be an IPv6 literal.
						if (!inetAddress.isLoopbackAddress()) {
							ip = inetAddress.getHostAddress();
						}
					}
				}
			} catch (SocketException ex) {
			}
		}

		if (ip == null || ip.equals("0.0.0.0")) {
			try {
				// Opening a TCP connection to a fixed host on port 80 makes the system pick the
				// outbound interface; for an address with no host name, InetAddress.toString()
				// gives "/addr", so substring(1) drops the slash.
				Socket s = new Socket("www.baidu.com", 80);
				ip = s.getLocalAddress().toString().substring(1);
				s.close();
			} catch (Exception e) {
				Log.i("", String.valueOf(e));
			}
		}
		return ip;
	}

	public static String intToIp(int ipInt) {
		StringBuilder sb = new StringBuilder();
		sb.append(ipInt & 0xFF).append(".");
		sb.append((ipInt >> 8) & 0xFF).append(".");
		sb.append((ipInt >> 16) & 0xFF).append(".");
		sb.append((ipInt >> 24) & 0xFF);
		return sb.toString();
	}

	public static void LoginToken(String token) {
		
	}

}
