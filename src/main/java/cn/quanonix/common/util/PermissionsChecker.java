/*
 * Checks and requests runtime permissions, which exist from API 23, and each getInstance call
 * builds a new checker around the application context. The usual order is checkPermissions for the
 * PERMISSIONS group, then requestPermission to ask for it with REQUEST_PREMISSSION_CODE. After
 * that, hasAllPermissionsGranted checks the results the activity receives, and
 * showMissingPermissionDialog appears when something was refused, offering the app settings page
 * or quitting. Camera access goes through checkCameraPermission with a request code chosen by the
 * caller.
 */
package cn.quanonix.common.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;

import cn.webviewshell.common.R;
import cn.quanonix.common.base.BaseApplication;

/**
 * 隐私权限相关功能
 */

public class PermissionsChecker {

    private static PermissionsChecker instance;

    /**
     * Result code handed to Activity.setResult; PERMISSIONS_DENIED is used when the user quits
     * from the missing-permission dialog.
     */
    public static final int PERMISSIONS_GRANTED = 0; // 权限授权
    public static final int PERMISSIONS_DENIED = 1; // 权限拒绝
    /**
     * Request code to match in onRequestPermissionsResult after requestPermission.
     */
    public static final int REQUEST_PREMISSSION_CODE = 100;

    /**
     * Group checked by checkPermissions and requested by requestPermission.
     */
    public static final String[] PERMISSIONS = new String[]{
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    public static final String[] PERMISSIONS_CAMERA = new String[]{
            Manifest.permission.CAMERA
    };

    private Context mContext;

    private static final String PACKAGE_URL_SCHEME = "package:";

    public PermissionsChecker() {
        // Only the application context is stored, so the checker never holds an activity.
        mContext = BaseApplication.getApplication().getApplicationContext();
    }

    public static PermissionsChecker getInstance() {

        // A new checker is created on every call.
        return new PermissionsChecker();
    }

    /**
     * 判断权限
     */

    private boolean lacksPermission(String permission) {

        // Checked against the stored application context; "lacking" means the check returned
        // PERMISSION_DENIED.
        return ContextCompat.checkSelfPermission(mContext, permission) ==
                PackageManager.PERMISSION_DENIED;
    }

    /**
     * 打开应用程序权限设置界面
     */

    private void startAppSettings(Activity activity) {

        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // A "package:" URI with this app's package name opens its own details page, where
        // permissions can be granted.
        intent.setData(Uri.parse(PACKAGE_URL_SCHEME + activity.getPackageName()));
        activity.startActivity(intent);
    }

    /**
     * 检查拍照权限
     *
     * @param activity
     * @param REQUEST_CAMERA_CODE
     */
    public  boolean checkCameraPermission(Activity activity , int REQUEST_CAMERA_CODE){
        // Request the camera permission from the user.
        boolean isPermissionGranded = false;
        // Below API 23, permissions come with installation, so true is returned at once. On API 23
        // and later without the camera grant, the request is started and false is returned. The
        // answer arrives later in onRequestPermissionsResult with REQUEST_CAMERA_CODE.
        if (android.os.Build.VERSION.SDK_INT >= 23 && ContextCompat.checkSelfPermission(activity,
                Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA},
                    REQUEST_CAMERA_CODE);
        } else {

            isPermissionGranded = true;
        }

        return isPermissionGranded;

    }

    public boolean isExistCamera(){

        // FEATURE_CAMERA means a camera facing away from the screen.
        return BaseApplication.getApplication().getPackageManager().hasSystemFeature(
                PackageManager.FEATURE_CAMERA);
    }

    /**
     * 检测是否申请权限
     *
     * @return true/false
     */
    public boolean checkPermissions() {
        // Before API 23, every listed permission counts as granted.
        if (!isAboveAndroid6())
            return true;
        else {
            for (String permission : PERMISSIONS) {
                if (lacksPermission(permission)) {
                    return false;
                }
            }
            return true;
        }
    }

    /**
     * 检测是否申请权限
     *
     * @return true/false
     */
    public boolean lacksPermissions(String... permissions) {
        // Returns true at the first permission that is denied; with no arguments it returns false.
        boolean isPermissions = false;
        for (String permission : permissions) {
            if (lacksPermission(permission)) {
                isPermissions = true;
                return isPermissions;
            }
        }

        return isPermissions;
    }

    /**
     * 申请权限
     *
     * @param activity
     */
    public void requestPermission(final Activity activity) {

        // Asks for the whole PERMISSIONS group at once.
        ActivityCompat.requestPermissions(activity, PERMISSIONS, REQUEST_PREMISSSION_CODE);
    }

    /**
     * 显示提醒
     * AlertDialog
     *
     * @param activity
     */

    public void showMissingPermissionDialog(final Activity activity) {

        // Cannot be cancelled, so the user must quit or go to the settings page.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.help);
        builder.setMessage(R.string.string_help_text);

        // 退出
        builder.setNegativeButton(R.string.quit, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // Finishes with PERMISSIONS_DENIED so the activity that started this one for a
                // result can tell that the user quit.
                activity.setResult(PERMISSIONS_DENIED);
                activity.finish();
            }

        });

        // 打开设置，授权
        builder.setPositiveButton(R.string.settings, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                // The activity stays open, and nothing here re-checks when the user comes back
                // from settings.
                startAppSettings(activity);
            }
        });

        builder.setCancelable(false);
        builder.show();
    }

    /**
     * 表示权限是否检查完成
     * 用户确定或者不同意授权
     * 根据grantResults来进行判断
     *
     * @return
     */

    public boolean hasAllPermissionsGranted(@NonNull int[] grantResults) {

        // Any single denial gives false; an empty array gives true.
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    /**
     * 判断Android版本是否大于6
     *
     * @return
     */
    public boolean isAboveAndroid6() {

        // API 23 is Android 6.0, so this is true on 6.0 itself and later.
        return android.os.Build.VERSION.SDK_INT >= 23;
    }
}
