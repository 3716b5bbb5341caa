/*
 * Exercises the small Android helpers of the common util package against a Robolectric activity:
 * clipboard, manifest metadata, browser launching, double-tap exit, process exit, version and
 * device ids, preferences, time formatting and the foreground/background callback. Results are
 * read back through Robolectric shadows such as the clipboard service, the started-activity queue
 * and the toast record, rather than through the helpers themselves. AndroidUtil is a shared
 * singleton whose counters persist across calls, so tests reset what they depend on.
 */
package cn.quanonix;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.telephony.TelephonyManager;

import cn.quanonix.common.base.AppLifeCallBack;
import cn.quanonix.common.util.AndroidUtil;
import cn.quanonix.common.util.AppUtil;
import cn.quanonix.common.util.SharedPreferenceUtil;
import cn.quanonix.common.util.TimeUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CommonUtilTest {
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void copyMetaDataAndBrowser() {
        // copyToBoard both writes the clipboard and shows a confirmation toast.
        AndroidUtil.copyToBoard(activity, "订单123");
        assertEquals("订单123", ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
        assertEquals("复制成功!", ShadowToast.getTextOfLatestToast());

        // getAppMetaData reads application meta-data from the manifest; a missing key comes back
        // as the text null, not a null reference.
        assertEquals("10001", AndroidUtil.getAppMetaData("GO_CHANNEL_ID"));
        assertEquals("null", AndroidUtil.getAppMetaData("NO_SUCH_KEY"));

        // Without a target package, the browser intent carries the URL unchanged as its data.
        AndroidUtil.openBrowser(activity, "http://igame.example/");
        assertEquals(Uri.parse("http://igame.example/"), shadowOf(activity).getNextStartedActivity().getData());
        // Registers a resolver entry for the CHOME package so the package manager can find an
        // activity for the view intent.
        ResolveInfo chrome = new ResolveInfo();
        chrome.activityInfo = new ActivityInfo();
        chrome.activityInfo.packageName = AndroidUtil.CHOME;
        chrome.activityInfo.name = "ChromeMain";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("http://igame.example/")), chrome);
        // The padded URL still resolves to the entry registered without spaces. FIREFOX has no
        // resolver entry, so openBrowser returns false and starts nothing.
        assertFalse(AndroidUtil.openBrowser(activity, " http://igame.example/ ", AndroidUtil.FIREFOX));
        assertTrue(AndroidUtil.openBrowser(activity, " http://igame.example/ ", AndroidUtil.CHOME));
        // The started intent names the resolved activity explicitly and carries
        // FLAG_ACTIVITY_NEW_TASK.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("ChromeMain", started.getComponent().getClassName());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void doubleTapExitsAndFastClickIsCaught() throws Exception {
        AndroidUtil util = AndroidUtil.getInstance();
        // times is the public tap counter; resetting it makes the next call count as a first tap,
        // whatever earlier tests did.
        util.times = 0;
        // The first tap only shows a toast with the given name appended; the second tap finishes
        // the activity.
        util.doubleClickExitSystem(activity, "最强王者");
        assertEquals("再按一次退出最强王者", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        util.doubleClickExitSystem(activity, "最强王者");
        assertTrue(activity.isFinishing());

        // isFastDoubleClick compares against the previous call. The first call is not fast; a
        // second call 5 ms later is.
        assertFalse(util.isFastDoubleClick());
        Thread.sleep(5);
        assertTrue(util.isFastDoubleClick());
    }

    /**
     * Thrown from checkExit so that System.exit unwinds back into the test carrying its status,
     * instead of ending the JVM.
     */
    static class ExitTrapped extends SecurityException {
        final int status;

        ExitTrapped(int status) {
            this.status = status;
        }
    }

    @Test
    public void exitAppEndsTheProcess() {
        SecurityManager old = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            // Allows every other check, including restoring the old manager in finally.
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new ExitTrapped(status);
            }
        });
        try {
            AndroidUtil.getInstance().exitApp();
            // Reaching this line means exitApp never called System.exit.
            fail("exitApp returned");
        } catch (ExitTrapped e) {
            // Status 0 is the normal-termination exit code.
            assertEquals(0, e.status);
        } finally {
            System.setSecurityManager(old);
        }
    }

    @Test
    public void appVersionDeviceIdFallbacksAndDebuggable() {
        assertEquals(2018022800, AppUtil.getAppVersionCode());
        assertEquals("1.1.0", AppUtil.getAppVersionName());
        // an empty id and a failed read fall back to fixed ids
        assertEquals("D1C91C6EA9E79D5", AppUtil.getIMEI(activity));
        assertEquals("D1C91C6EA9E79D50", AppUtil.getIMSI(activity));
        // A context whose getSystemService returns null, so getIMSI has no TelephonyManager and
        // falls back to the shorter id.
        Context noPhone = new ContextWrapper(activity) {
            @Override
            public Object getSystemService(String name) {
                return null;
            }
        };
        assertEquals("D1C91C6EA9E79D5", AppUtil.getIMSI(noPhone));
        // Once READ_PHONE_STATE is granted and a device id is set, getIMEI returns that id instead
        // of a fallback.
        shadowOf(activity.getApplication()).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
        TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setDeviceId("864213041234567");
        assertEquals("864213041234567", AppUtil.getIMEI(activity));

        assertTrue(AppUtil.isApkDebugable(activity));
        // Clearing FLAG_DEBUGGABLE on the application info flips isApkDebugable, so the result
        // follows this flag.
        activity.getApplicationInfo().flags &= ~ApplicationInfo.FLAG_DEBUGGABLE;
        assertFalse(AppUtil.isApkDebugable(activity));
    }

    @Test
    public void preferencesAndTime() {
        // getInstance takes a context to reach the preference storage; values are stored under
        // plain string keys.
        SharedPreferenceUtil sp = SharedPreferenceUtil.getInstance(activity);
        sp.putString("u1", "{\"userId\":\"u1\"}");
        sp.putInt("level", 3);
        assertEquals("{\"userId\":\"u1\"}", sp.getString("u1"));
        assertEquals(3, sp.getInt("level"));
        sp.remove("level");
        assertFalse(sp.has("level"));
        // A removed int reads back as 0, so a stored 0 and a missing key look the same to callers.
        assertEquals(0, sp.getInt("level"));
        sp.removeAll();
        assertEquals("", sp.getString("u1"));

        // TIME_FORMAT_YMDHMS gives a zero-padded year-month-day hour:minute:second, as the regex
        // requires.
        assertTrue(TimeUtil.getCurrentSystemTime(TimeUtil.TIME_FORMAT_YMDHMS).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
    }

    /**
     * Public and static so Robolectric can create it. It records each AppLifeCallBack call in a
     * static list, which the test clears first.
     */
    public static class LifeActivity extends Activity implements AppLifeCallBack {
        static final List<String> calls = new ArrayList<>();

        @Override
        public void forward() {
            calls.add("forward");
        }

        @Override
        public void background() {
            calls.add("background");
        }
    }

    @Test
    public void lifeListenerCallsForegroundAndBackground() {
        LifeActivity.calls.clear();
        ActivityController<LifeActivity> life = Robolectric.buildActivity(LifeActivity.class).setup();
        // setUp's activity already holds the front: switching screens is no foreground call
        assertEquals(Arrays.asList(), LifeActivity.calls);
        // Stopping the only visible app activity sends the app to the background, and restarting
        // it brings it forward: one call each.
        life.pause().stop();
        life.restart().start().resume();
        assertEquals(Arrays.asList("background", "forward"), LifeActivity.calls);
    }
}
