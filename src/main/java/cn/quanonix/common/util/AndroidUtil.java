/*
 * Static helpers copy text to the clipboard, read manifest meta-data and display metrics, and open
 * URLs, while instance methods on the shared Instance handle back-press exit confirmation, click
 * debouncing and dp conversion. The exit flow runs through doubleClickExitSystem, which counts
 * calls in the volatile times field. The first call shows a toast through showExitToast, whose
 * background thread resets times to 0 after two seconds, so only a second call inside that window
 * finishes the activity. isFastDoubleClick keeps its timestamp in a static field, so all callers
 * share one debounce window. The helpers that take no context read
 * BaseApplication.getApplication(), so the application must exist first.
 */
package cn.quanonix.common.util;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import java.util.List;

import cn.webviewshell.common.R;
import cn.quanonix.common.base.BaseApplication;

/**
 * android工具类
 */
public class AndroidUtil {

    /**
     * Package name that callers can pass as prefferedPacketName to openBrowser.
     */
    public static final String CHOME = "com.android.chrome";

    /**
     * Another package name for the same prefferedPacketName argument.
     */
    public static final String FIREFOX = "org.mozilla.firefox";
    private static final String TAG = AndroidUtil.class.getSimpleName();

    /**
     * Created when the class loads and returned by getInstance, so callers that go through
     * getInstance share one times counter.
     */
    private static AndroidUtil Instance = new AndroidUtil();

    /**
     * Time of the last click accepted by isFastDoubleClick; starting at 0 means the first call is
     * always accepted.
     */
    private static long lastClickTime;

    /**
     * Exit presses counted in the current window; volatile because the thread started in
     * showExitToast writes it.
     */
    public volatile int times = 0;

    /**
     * 复制内容到粘贴板
     * 
     * @param activity
     * @param content
     */

    public static void copyToBoard(final Activity activity, final String content)
    {

        if (Build.VERSION.SDK_INT > 11)
        {
            ClipboardManager copy = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            copy.setText(content);
        } else
        {
            ClipboardManager copy = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            copy.setText(content);
        }

        DialogUtil.showToast(activity, "复制成功!");
    }

    public static String getAppMetaData(final String key)
    {
        String result = "";
        try
        {
            final Context ctx = BaseApplication.getApplication();
            final PackageManager pm = ctx.getPackageManager();
            final ApplicationInfo ai = pm.getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
            // String.valueOf turns a missing key into the text "null" rather than an empty string;
            // only a NameNotFoundException leaves the result as "".
            result = String.valueOf(ai.metaData.get(key));
        } catch (final PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }
        return result;
    }

    @Nullable
    public static DisplayMetrics getDisplayMetrics()
    {
        DisplayMetrics dm = null;
        try
        {
            // Null comes back only when reading the resources throws, and the failure is logged
            // through LogUtil.
            dm = BaseApplication.getApplication().getResources().getDisplayMetrics();
        } catch (final Exception e)
        {
            LogUtil.e(TAG, e);
        }

        return dm;
    }

    public static AndroidUtil getInstance()
    {
        return Instance;
    }

    /**
     * 打开浏览器
     */
    public static void openBrowser(Activity activity, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(url));
        activity.startActivity(intent);
    }


    /**
     * The URL is trimmed, then every activity that can view it is listed. The first one from the
     * preferred package is launched explicitly and true is returned. If none matches, each
     * candidate is logged and false is returned without starting anything, so the caller can fall
     * back, for example to openBrowser(Activity, String).
     */
    public static boolean openBrowser(Context context, String url, String prefferedPacketName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url.trim()));
        List<ResolveInfo> resolveinfoList = context.getPackageManager()
                .queryIntentActivities(intent, PackageManager.GET_INTENT_FILTERS);
        //对所有和android.intent.action.VIEW有关匹配结果进行遍历
        for (ResolveInfo resolveInfo : resolveinfoList) {
            //查看相关匹配结果中是否已经存在我们需要打开的包名
            if (resolveInfo.activityInfo.packageName.equals(prefferedPacketName)) {
                intent.setClassName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name);
                // Needed because context may be an application context, which cannot start an
                // activity outside a task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);

                return true;
            } else {
                Log.d("AndroidUtil", "packageName=" + resolveInfo.activityInfo.packageName + ",name=" + resolveInfo.activityInfo.name);
            }
        }
        return false;
    }

    /**
     * Trace: with times at 0, the first call makes it 1 and shows the toast; a second call within
     * two seconds makes it 2 and finishes the activity. A null activity changes nothing.
     */
    public void doubleClickExitSystem(Activity activity, String exitText) {
        if (activity != null) {
            times++;
            if (times < 2) {
                showExitToast(activity, exitText);
            } else {
                activity.finish();
            }
        }
    }

    public int dpToPx(int value, Context context) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: density 2.75 and 10 dp give
        // 27.5 + 0.5 = 28.
        return (int) (context.getResources().getDisplayMetrics().density * value + 0.5F);

    }

    public void exitApp() {
        System.exit(0);
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * Returns true when less than 800 ms have passed since the last accepted click. Rejected
     * clicks leave lastClickTime unchanged, so the window counts from the last accepted click:
     * with clicks at 0, 500 and 1000 ms, the second is rejected and the third accepted. A zero or
     * negative gap is accepted.
     */
    public boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (0 < timeD && timeD < 800) {
            return true;
        } else {
            lastClickTime = time;
            return false;
        }
    }

    public void showExitToast(Context context, String app_name) {
        String app_text = context.getResources().getString(R.string.exit_tip) + app_name;
        Toast tip = Toast.makeText(context, app_text, Toast.LENGTH_SHORT);
        // Bottom-centred, raised 80 pixels from the bottom edge.
        tip.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 80);
        tip.show();
        // Ends the exit window: after 2000 ms times returns to 0, so a later press starts over
        // with a toast. An interrupted sleep resets it at once.
        new Thread() {
            @Override
            public void run() {
                try {
                    sleep(2000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                times = 0;
            }
        }.start();
    }

}
