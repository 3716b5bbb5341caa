/*
 * Checks for a newer build through PgyUpdateManager and, when one exists, shows an update dialog
 * that starts a download. appUpdate registers a listener under a provider authority built from the
 * app's package name. The SDK later calls onUpdateAvailable with the raw result, which is parsed
 * into an AppBean and compared against the installed version code. The remote version code decides
 * between a forced and an optional dialog, and both dialogs pass the bean's download URL to
 * startDownloadTask.
 */
package cn.quanonix.common.util;

import android.app.Activity;
import android.content.DialogInterface;

import cn.quanonix.common.base.BaseApplication;

import com.pgyersdk.javabean.AppBean;
import com.pgyersdk.update.PgyUpdateManager;
import com.pgyersdk.update.UpdateManagerListener;

public class PgyerUtil {

    /**
     * Suffix appended to the package name to form the provider authority passed to
     * PgyUpdateManager.register.
     */
    public final static String PROVIDER_NAME = ".PgyerProvider";

    private static PgyerUtil pgyerUtil;

    /**
     * Lazily creates the single instance under the class lock, so concurrent first calls still
     * share one object.
     */
    public static PgyerUtil getInstance() {
        synchronized (PgyerUtil.class) {
            if (pgyerUtil == null) {
                pgyerUtil = new PgyerUtil();
            }
            return pgyerUtil;
        }
    }

    /**
     * 应用自身检测更新
     **/
    public void appUpdate(final Activity activity) {
        // A null activity makes the call do nothing, since registration and both dialogs need it.
        if (activity != null) {
            String provider = BaseApplication.getApplication().getPackageName() + PROVIDER_NAME;
            LogUtil.d("PgyerUtil", "provider = " + provider);
            PgyUpdateManager.register(activity, provider,
                    new UpdateManagerListener() {

                        @Override
                        public void onUpdateAvailable(final String result) {
                            LogUtil.d(BaseApplication.TAG, "result=" + result);
                            // 将新版本信息封装到AppBean中
                            final AppBean appBean = getAppBeanFromString(result);
                            StringBuilder builder = new StringBuilder();
                            builder.append("版本信息：" + appBean.getVersionName());
                            builder.append("\n" + "更新内容：" + "\n" + appBean.getReleaseNote());
                            String versionCode = appBean.getVersionCode();
                            int appVersion = AppUtil.getAppVersionCode();
                            LogUtil.d(BaseApplication.TAG, "versionCode=" + versionCode + ",appVersion=" + appVersion);

                            // An update is offered only when the remote code is non-empty and
                            // numerically greater than the installed one; for example, remote "21"
                            // against installed 20 passes, while remote "20" does nothing.
                            if (!StringUtil.isEmpty(versionCode) && (Integer.parseInt(versionCode) > appVersion)) {
                                // The last digit of the remote code decides whether the update is
                                // forced: "21" ends in 1 and gets the forced dialog with an extra
                                // notice, while "30" gets the optional dialog.
                                if (versionCode.endsWith("1")) {
                                    //强制更新
                                    builder.append("\n" + "提示：当前版本强制更新!");
                                    DialogUtil.showForcesUpdateDialog(activity, builder.toString(), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            startDownloadTask(activity, appBean.getDownloadURL());
                                            dialog.dismiss();
                                        }
                                    });
                                } else {
                                    //提示更新
                                    DialogUtil.showUpdateDialog(activity, builder.toString(), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            startDownloadTask(activity, appBean.getDownloadURL());
                                            dialog.dismiss();
                                        }
                                    });
                                }

                            }
                        }

                        @Override
                        public void onNoUpdateAvailable() {
                        }
                    }
            );
        }
    }
}
