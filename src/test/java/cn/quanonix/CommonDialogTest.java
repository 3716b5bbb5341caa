/*
 * Runs the common dialog, toast, permission, network and update helpers inside a Robolectric
 * activity and checks what they show and what their buttons start. Each test gets a fresh activity
 * from setUp. Listener calls are recorded in the clicks list, so the order of its entries shows
 * which callback ran for which button. Clicks on framework AlertDialogs go through click, which
 * drains the main looper so the click handlers have run before the next assertion. setUp clears
 * the published release, so an update check only sees a release that the test publishes itself.
 */
package cn.quanonix;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.quanonix.common.util.DialogUtil;
import cn.quanonix.common.util.NetWorkUtil;
import cn.quanonix.common.util.PermissionsChecker;
import cn.quanonix.common.util.PgyerUtil;
import cn.webviewshell.common.R;

import com.pgyersdk.update.PgyUpdateManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CommonDialogTest {
    private Activity activity;
    /**
     * Records listener runs in the order they happen; JUnit builds a new test instance per test,
     * so every test starts with an empty list.
     */
    private final List<String> clicks = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Clears any release an earlier test published; the first appUpdate call in
        // appUpdateStaysQuietForOlderOrNoRelease relies on this.
        PgyUpdateManager.publish(null);
    }

    /**
     * Reads the text of the TextView with this id inside d; another view type fails the cast, and
     * a missing view fails with a NullPointerException.
     */
    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    private static void click(Dialog d, int which) {
        ((AlertDialog) d).getButton(which).performClick();
        // AlertDialog button clicks are handled through the main looper, so idling it makes the
        // listener, the dismissal and any started activity visible to the assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void customDialogShowsTextsAndRunsListeners() {
        // createCustomDialog shows the dialog at once and returns it, with the two Runnables bound
        // to the cancel and confirm buttons.
        Dialog d = DialogUtil.createCustomDialog(activity, "标题", "内容", "取消", "确定",
                () -> clicks.add("cancel"), () -> clicks.add("confirm"));
        assertTrue(d.isShowing());
        assertEquals("标题", text(d, R.id.tv_dialog_title));
        assertEquals("内容", text(d, R.id.tv_dialog_msg));
        assertEquals("取消", text(d, R.id.bun_dialog_cancel));
        // Confirm both runs the confirm listener and dismisses the dialog.
        d.findViewById(R.id.bun_dialog_confirm).performClick();
        assertFalse(d.isShowing());
        // A null confirm listener is accepted; only the cancel listener fires here, so clicks ends
        // as confirm, then cancel.
        d = DialogUtil.createCustomDialog(activity, "标题", "内容", "取消", "确定",
                () -> clicks.add("cancel"), null);
        d.findViewById(R.id.bun_dialog_cancel).performClick();
        assertEquals(Arrays.asList("confirm", "cancel"), clicks);
        // no cancel text: no cancel button
        d = DialogUtil.createCustomDialog(activity, "标题", "内容", null, "确定", null, null);
        // GONE rather than INVISIBLE, so the hidden button takes no space in the layout.
        assertEquals(View.GONE, d.findViewById(R.id.bun_dialog_cancel).getVisibility());
    }

    @Test
    public void alertDialogRunsListenersNotOnFinishingActivity() {
        DialogUtil.showCustomDialog(activity, "标题", "内容", "取消", "确定",
                () -> clicks.add("cancel"), () -> clicks.add("confirm"));
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // In showCustomDialog the negative button carries the confirm text, so the negative click
        // below is expected to run the confirm listener.
        assertEquals("确定", d.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        click(d, DialogInterface.BUTTON_NEGATIVE);
        DialogUtil.showCustomDialog(activity, "标题", "内容", "取消", "确定",
                () -> clicks.add("cancel"), () -> clicks.add("confirm"));
        // The positive button carries the cancel side, which gives clicks the order confirm,
        // cancel.
        click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(Arrays.asList("confirm", "cancel"), clicks);
        // Once the activity is finishing, showUpdateDialog builds no dialog and returns null.
        activity.finish();
        assertNull(DialogUtil.showUpdateDialog(activity, "m", null));
    }

    @Test
    public void progressDialogShowsMessageAndToastsShow() {
        // showProgressDialog returns the shown dialog so that its tv_load text can be inspected.
        Dialog first = DialogUtil.showProgressDialog(activity, "正在加载...");
        assertTrue(first.isShowing());
        assertEquals("正在加载...", text(first, R.id.tv_load));
        // a second one replaces the first; without a message it keeps the layout's text
        Dialog second = DialogUtil.showProgressDialog(activity);
        assertFalse(first.isShowing());
        assertEquals("加载中…", text(second, R.id.tv_load));
        // cancelProgressDialog takes no argument: it dismisses the progress dialog DialogUtil
        // currently holds, which here is the second one.
        DialogUtil.cancelProgressDialog();
        assertFalse(second.isShowing());

        // showToast passes the duration through unchanged; LENGTH_LONG is used so that a default
        // could not pass by accident.
        DialogUtil.showToast(activity, "提示", Toast.LENGTH_LONG);
        assertEquals("提示", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
    }

    @Test
    public void permissionsCheckedRequestedAndMissingDialogShown() {
        // PermissionsChecker is a singleton. Before any grant, checkPermissions reports false.
        PermissionsChecker checker = PermissionsChecker.getInstance();
        assertFalse(checker.checkPermissions());
        checker.requestPermission(activity);
        // The request goes through the activity with REQUEST_PREMISSSION_CODE and exactly the
        // PERMISSIONS array.
        assertEquals(PermissionsChecker.REQUEST_PREMISSSION_CODE, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertArrayEquals(PermissionsChecker.PERMISSIONS, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        // Draining this intent leaves the settings intent as the next one read at the end of the
        // test.
        shadowOf(activity).getNextStartedActivity(); // the system's permission screen
        shadowOf(activity.getApplication()).grantPermissions(PermissionsChecker.PERMISSIONS);
        assertTrue(checker.checkPermissions());
        // hasAllPermissionsGranted needs every entry to be PERMISSION_GRANTED, so one DENIED out
        // of two results makes it false.
        assertFalse(checker.hasAllPermissionsGranted(new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED}));

        checker.showMissingPermissionDialog(activity);
        // This dialog is the support-library AlertDialog, so it is fetched through ShadowDialog
        // and its title is read from the appcompat alertTitle view, not through ShadowAlertDialog.
        android.support.v7.app.AlertDialog d = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("帮助", text(d, android.support.v7.appcompat.R.id.alertTitle));
        assertEquals("设置", d.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The settings intent targets this app's details page through a package: URI built from
        // the activity's package name.
        assertEquals("package:" + activity.getPackageName(), settings.getDataString());
    }

    @Test
    public void networkReportedAndSettingsDialogOpensSettings() {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // newInstance takes the detailed state, type, subtype, availability and state; a WIFI type
        // with subtype 0 is reported as WIFI.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals("WIFI", NetWorkUtil.GetNetworkType());
        assertTrue(NetWorkUtil.isConnectionAvailable());
        // A mobile connection is classified by its subtype, and NETWORK_TYPE_LTE maps to 4G.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTED));
        assertEquals("4G", NetWorkUtil.GetNetworkType());
        // With no active network, GetNetworkType and getNetworkInfo report the absence
        // differently, so callers must check the one they use.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals("", NetWorkUtil.GetNetworkType());
        assertEquals("NoNetwork", NetWorkUtil.getNetworkInfo());
        assertFalse(NetWorkUtil.isConnectionAvailable());

        // setNetWork shows a framework AlertDialog whose positive button opens the general system
        // settings screen.
        NetWorkUtil.setNetWork(activity);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("网络提示", shadowOf(d).getTitle().toString());
        assertEquals("设置", d.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        click(d, DialogInterface.BUTTON_POSITIVE);
        assertEquals(Settings.ACTION_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    /**
     * Builds the JSON release record that PgyerUtil reads. Only versionCode varies; the other
     * fields feed the dialog message and the download intent checked below.
     */
    private static String release(String versionCode) {
        return "{\"versionCode\":\"" + versionCode + "\",\"versionName\":\"1.2\",\"releaseNote\":\"修复问题\","
                + "\"downloadURL\":\"http://igame.example/app.apk\"}";
    }

    @Test
    public void appUpdatePromptsForNewerReleaseForcedWhenCodeEndsIn1() {
        // This code is above the app's own version code (checked in CommonUtilTest) and ends in 1.
        // That makes the update forced: the message gets a forced-update note and the dialog
        // cannot be cancelled.
        PgyUpdateManager.publish(release("2018022901"));
        PgyerUtil.getInstance().appUpdate(activity);
        AlertDialog forced = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("更新提示", shadowOf(forced).getTitle().toString());
        assertTrue(shadowOf(forced).getMessage().toString().contains("提示：当前版本强制更新!"));
        assertFalse(shadowOf(forced).isCancelable());
        // The positive button starts an intent whose data is the release's downloadURL.
        click(forced, DialogInterface.BUTTON_POSITIVE);
        assertEquals("http://igame.example/app.apk", shadowOf(activity).getNextStartedActivity().getDataString());

        // Newer but ending in 0: an ordinary prompt whose message is the versionName followed by
        // the releaseNote on its own line, with a negative button to skip.
        PgyUpdateManager.publish(release("2018022900"));
        PgyerUtil.getInstance().appUpdate(activity);
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("版本信息：1.2\n更新内容：\n修复问题", shadowOf(prompt).getMessage().toString());
        assertEquals("暂不更新", prompt.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
    }

    @Test
    public void appUpdateStaysQuietForOlderOrNoRelease() {
        // Three checks: no release at all, a release equal to the app's own version code, and an
        // empty code. None of them may show a dialog.
        PgyerUtil.getInstance().appUpdate(activity);
        PgyUpdateManager.publish(release("2018022800"));
        PgyerUtil.getInstance().appUpdate(activity);
        PgyUpdateManager.publish(release(""));
        PgyerUtil.getInstance().appUpdate(activity);
        // getLatestDialog tracks framework and support dialogs alike, so null proves nothing was
        // shown at all.
        assertNull(ShadowDialog.getLatestDialog());
    }
}
