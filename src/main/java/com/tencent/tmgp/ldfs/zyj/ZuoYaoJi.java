/*
 * Runs the game's Cocos2d-x activity. It locks the screen to portrait, keeps the screen on,
 * publishes itself and a handler in static fields, then calls initSuccess to start the SDK wrapper
 * and send the game-start event. Each lifecycle callback is forwarded to CommonSDK_Utils, and
 * onDestroy kills the process. The back key asks for confirmation before finishing. A separate
 * permission flow starts at permissionCheck and re-enters checkPermission from dialog buttons,
 * permission results and the return from system settings, calling initSuccess once both
 * permissions are held.
 */
package com.tencent.tmgp.ldfs.zyj;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.tencent.ysdk.api.YSDKApi;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;

public class ZuoYaoJi extends Cocos2dxActivity {

    /**
     * Created in onCreate with this activity and handed to CommonSDK_Utils.init and
     * GameSendDataPT.SendGameStart; null until onCreate runs.
     */
    public static NewGameHandler mainHandler = null;
    /**
     * Set to this activity in onCreate; showPermissionDialog casts it to Activity to request
     * permissions, so it must hold an Activity.
     */
    public static Context context = null;
    /**
     * Every log call also prepends TAG to its message, so TAG appears twice per line.
     */
    public static String TAG = "  Muyou --->  ";
    private static long fileLength = 356226277;
    private static int mainVersionCode  = 50;
     public static String APP_ID ="YOUR_APP_ID";
    public static String APP_KEY ="YOUR_APP_KEY";

    /**
     * Request codes that onRequestPermissionsResult switches on and that showPermissionDialog
     * passes through to the system request.
     */
    public static final int MY_PERMISSIONS_REQUEST_READ_PHONE_STATE = 11;
    public static final int MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 12;

    public boolean permissionCheckSuccess = false;
    /**
     * Non-null while a permission dialog is showing; showPermissionDialog returns early when it is
     * set, so only one such dialog opens at a time, and either button clears it.
     */
    AlertDialog.Builder builders = null;
    /**
     * Request code for the app-settings screen; onActivityResult matches it to run checkPermission
     * again.
     */
    private int intentCode = 11111;
    /**
     * phoneState and writeState record a grant seen by checkPermission or
     * onRequestPermissionsResult; when both are true, checkPermission treats the permissions as
     * granted even if the live check disagrees.
     */
    boolean phoneState = false;
    boolean writeState = false;
    /**
     * Set after the first success so that later re-entries of checkPermission do not call
     * initSuccess a second time.
     */
    boolean isintoObb = false;
    /**
     * Cleared on the first failed check; it only chooses which log message precedes initSuccess.
     */
    boolean isFirstAllAllow = true;
    /**
     * permission_one and permission_two mark that a request or explanation dialog has already been
     * used for that permission, which sends the next attempt without a rationale to the settings
     * route.
     */
    boolean permission_one = false;
    boolean permission_two = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The handler must exist before initSuccess, which passes it to both calls.
        mainHandler=new NewGameHandler(this);

        context = this;
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().addFlags( WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        Log.d(TAG, "StartActivityGame 4");
        AndroidUtils.gActivity=this;
        // onCreate calls initSuccess directly, without going through permissionCheck.
        initSuccess();
    }



    public void initSuccess()
    {
        CommonSDK_Utils.init(this,mainHandler);
        GameSendDataPT.SendGameStart(mainHandler);
    }

    /**
     * 获取当前进程名
     */
    private String getProcessName(int pid) {
        BufferedReader reader = null;
        try {
            // cmdline separates arguments with NUL characters; trim removes every leading and
            // trailing character at or below U+0020, including NUL, so "com.a.b\0" becomes
            // "com.a.b".
            reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
            String processName = reader.readLine();
            if (!TextUtils.isEmpty(processName)) {
                processName = processName.trim();
            }
            return processName;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException exception) {
                exception.printStackTrace();
            }
        }
        return null;
    }

    private boolean shouldInit() {
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = getPackageName();
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo processInfo : processInfos) {
            // True only for the entry whose pid is this process and whose name equals the package
            // name, so a process named "pkg:remote" gives false.
            if (processInfo.pid == myPid && mainProcessName.equals(processInfo.processName)) {
                return true;
            }
        }
        return false;
    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Reacting only to the first ACTION_DOWN with no repeats keeps a held key from stacking
        // dialogs; the event still goes to super afterwards.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN
                && event.getRepeatCount() == 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            // Not cancelable, so only the two buttons close the dialog.
            builder.setCancelable(false);
            builder.setTitle("提示：").setMessage("确定退出游戏吗?");
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // finish leads to onDestroy, which tears down the SDK and kills the
                            // process.
                            ZuoYaoJi.this.finish();
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            return;
                        }
                    });
            builder.create().show();
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onStart() {
        super.onStart();
        CommonSDK_Utils.SDKonStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        CommonSDK_Utils.SDKonResume();
    }

    @Override
    protected void onPause() {
        super.onPause();

        CommonSDK_Utils.SDKonPause();
    }

    @Override
    protected void onStop()
    {
        // SDK stop runs before super here, whereas start, resume and pause call super first.
        CommonSDK_Utils.SDKonStop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // SDK teardown comes first so it runs before this process is killed.
        CommonSDK_Utils.SDKdestory();
        // Kill process
        android.os.Process.killProcess(android.os.Process.myPid());
        super.onDestroy();
    }

    @Override
    protected void onRestart() {

        super.onRestart();
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is ignored; checkPermission reads the live permission state to see what the
        // user changed in settings.
        if (requestCode == intentCode) {//系统设置窗口
            Log.d(TAG, TAG + "授权成功回来！");
            checkPermission();
        }

        // Every result, including the settings return, is also handed to YSDKApi.
        YSDKApi.onActivityResult(requestCode, resultCode, data);

    }



    public  boolean permissionCheck()
    {

        SharedPreferences mSharedPreferences = getSharedPreferences("Cocos2dxPrefsFile", MODE_PRIVATE);
        // The flag defaults to true, so a fresh install shows the introductory dialog.
        boolean isFirstCheck = mSharedPreferences.getBoolean("isfirstOpenApp", true);
        if (isFirstCheck) {
            Log.d(TAG, TAG + "permissionCheck: first dialog");
            SharedPreferences.Editor mEditor = mSharedPreferences.edit();
            mEditor.putBoolean("isfirstOpenApp", false);
            // commit writes synchronously, so the flag is stored before the dialog appears, and
            // every later launch goes straight to checkPermission.
            mEditor.commit();
            showFirstPermissionAllow();
        } else {
            Log.d(TAG, TAG + "permissionCheck: second come in");
            checkPermission();
        }

        // Returns true whatever the permission state is.
        return true;
    }

    public void showFirstPermissionAllow() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle(R.string.permission_first_title);
        builder.setCancelable(false);
        builder.setMessage(R.string.permission_first_content);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Log.d(TAG, TAG + "first 权限提示 ");
                checkPermission();
            }
        });
        builder.show();
    }

    /**
     * When isalwayRF is true, the positive button opens this app's system settings page; otherwise
     * it asks the system for the permission again.
     */
    public void showPermissionDialog(final String permission, final int requestCode, final boolean isalwayRF) {
        Log.d(TAG, TAG + "showPermissionDialog isalwarRF:" + isalwayRF);
        if (builders != null) {
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle(R.string.permission_first_title);
        builder.setCancelable(false);
        builder.setMessage(R.string.permission_request_content);
        builder.setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                builders = null;
                Log.d(TAG, TAG + "showPermissionDialog 拒绝");
                checkPermission();
            }
        });
        builder.setPositiveButton("去允许", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                builders = null;
                // checkPermission passes true only after a request was already made and the system
                // no longer indicates a rationale.
                if (isalwayRF == true) {
                    Intent localIntent = new Intent();
                    localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                    localIntent.setData(Uri.fromParts("package", SystemUtils.getPackageName(), null));
                    // The user comes back through onActivityResult with intentCode.
                    startActivityForResult(localIntent, intentCode);
                } else {
                    Log.d(TAG, TAG + "showPermissionDialog 请求权限");
                    // The answer arrives in onRequestPermissionsResult with the given requestCode.
                    ActivityCompat.requestPermissions((Activity) context,
                            new String[]{permission},
                            requestCode);
                }

                Log.d(TAG, TAG + "showPermissionDialog 允许");
            }
        });
        builder.show();
        // Stored after show so the guard above blocks a second dialog until a button clears it.
        builders = builder;
    }

    public  void checkPermission() {
        Log.d(TAG, TAG + "checkPermission: come in");
        // Live check of both permissions; either this or the cached flags below count as success.
        boolean issucess = (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED)
                &&( ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) ;

        boolean isStateGranted = (phoneState == true && writeState == true);
        // Example: with READ_PHONE_STATE granted and WRITE_EXTERNAL_STORAGE not, both tests fail,
        // the phone branch sees the grant, sets phoneState and recurses, and the second pass
        // handles the write branch.
        if ((issucess || isStateGranted)) {
            if (isintoObb == false) {
                if (isFirstAllAllow) {
                    Log.d(TAG, TAG + "启动的时候权限已经全部允许了");
                    initSuccess();
                } else {
                    Log.d(TAG, TAG + "授权完成，重启游戏");
                    initSuccess();
                }
            }
            isintoObb = true;
        } else {
            isFirstAllAllow = false;
            Log.d(TAG, TAG + " checkPermission: permission errpr");
            boolean user_learn = false;
            // Permissions are handled one at a time: the write branch is reached only once
            // phoneState is true.
            if (phoneState == false) {
                //权限没全部允许
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                    Log.i(TAG, TAG + "user has the permission already! 11111111111");
                    phoneState = true;
                    // The recursion ends because phoneState is now true, so this branch is not
                    // entered again.
                    checkPermission();
                } else {
                    Log.i(TAG, TAG + "==request the permission==44444444444");
                    // True after an earlier plain denial, so an explanation dialog is shown that
                    // asks the system again.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_PHONE_STATE)) {
                        Log.i(TAG, TAG + "==request the permission==44444444444 show a explan 请开启READ_PHONE_STATE权限");
                        user_learn = false;
                        showPermissionDialog(Manifest.permission.READ_PHONE_STATE, MY_PERMISSIONS_REQUEST_READ_PHONE_STATE, user_learn);
                        permission_one = true;
                    } else {
                        Log.i(TAG, TAG + "==request the permission==44444444444 request permission");
                        // Example: on first launch with no rationale, the system request is made
                        // and permission_one is set; if that is denied with no rationale
                        // afterwards, the next pass lands in the else and offers the settings
                        // route.
                        if (permission_one == false) {
                            ActivityCompat.requestPermissions(this,
                                    new String[]{Manifest.permission.READ_PHONE_STATE},
                                    MY_PERMISSIONS_REQUEST_READ_PHONE_STATE);
                            permission_one = true;
                        } else {
                            user_learn = true;
                            showPermissionDialog(Manifest.permission.READ_PHONE_STATE, MY_PERMISSIONS_REQUEST_READ_PHONE_STATE, user_learn);
                        }
                    }
                }

            } else if (writeState == false) {
                //权限没全部允许
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    Log.i(TAG, TAG + "user has the permission already!555555555555");
                    writeState = true;
                    // Same termination as the phone branch: writeState is now true, so the next
                    // pass reaches the success path.
                    checkPermission();
                } else {
                    Log.i(TAG, TAG + "user do not have this permission!6666666666666");
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        Log.i(TAG, TAG + "user do not have this permission!6666666666666 show a explan 请开启WRITE_EXTERNAL_STORAGE权限");
                        user_learn = false;
                        showPermissionDialog(Manifest.permission.WRITE_EXTERNAL_STORAGE, MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE, user_learn);
                        permission_two = true;
                    } else {
                        Log.i(TAG, TAG + "user do not have this permission!6666666666666 request permission");
                        // Mirrors the phone branch: the first attempt without a rationale uses the
                        // system request, and later attempts use the settings dialog.
                        if (permission_two == false) {
                            ActivityCompat.requestPermissions(this,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE);
                            permission_two = true;
                        } else {
                            user_learn = true;
                            showPermissionDialog(Manifest.permission.WRITE_EXTERNAL_STORAGE, MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE, user_learn);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // Both cases re-enter checkPermission, whether the permission was granted or not.
            case MY_PERMISSIONS_REQUEST_READ_PHONE_STATE:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.d(TAG, TAG + "onRequestPermissionsResult: permission allowed 11");
                    phoneState = true;
                } else {
                    Log.d(TAG, TAG + "onRequestPermissionsResult: permission denied");
                }
                // Rerunning checkPermission either moves on to the next permission or shows a
                // dialog again, so a denial leads to another prompt rather than ending the flow.
                checkPermission();
                break;

            case MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Denial leaves writeState false, and the checkPermission call below prompts
                    // again.
                    Log.d(TAG, TAG + "onRequestPermissionsResult: permission allowed 12");
                    writeState = true;
                }
                checkPermission();
                break;

            default:
                break;
        }
    }

    private void xiaoMIPushSetting() {
    }

    public void buglyReportSetting(Context context)
    {
    }



}
