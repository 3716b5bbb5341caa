/*
 * Robolectric tests of start-up, where AppStart.launch gives a MainActivity that loads no page
 * until AppStart.splash runs the LaunchActivity with permissions granted (true) or denied (false).
 * Granted, the splash answers RESULT_OK and the main activity loads the game URL with app, channel
 * and platform parameters. Denied, the splash stays behind a help dialog whose quit button
 * finishes it, and after AppStart.handBack the main activity is finishing too.
 */
package com.jaltato.smr.zqy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import cn.quanonix.BridgeWebViewTest;

import com.jaltato.smr.zqy.activity.LaunchActivity;
import com.jaltato.smr.zqy.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * Web views are shadowed by RecordingWebView, the shadow whose list of loaded URLs GameBridgeTest
 * reads.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BridgeWebViewTest.RecordingWebView.class)
public class AppStartTest {

    @Test
    public void splashThenGamePageWithAppChannelAndPlatform() throws Exception {
        ActivityController<? extends Activity> main = AppStart.launch();
        assertTrue(main.get() instanceof MainActivity);
        // nothing is loaded until the splash answers
        assertEquals(null, AppStart.loadedUrl(main.get()));
        LaunchActivity splash = AppStart.splash(main, true);
        assertEquals(Activity.RESULT_OK, shadowOf(splash).getResultCode());
        assertEquals("http://igame.example/game/index.html?from=app&appid=10086&channel_id=10001&platform_id=1",
                AppStart.loadedUrl(main.get()));
        // Once the splash has answered, AppStart.top holds the main activity again.
        assertEquals(main.get(), AppStart.top);
        // the splash shows once per process start: a second game page loads at once
        assertEquals(AppStart.loadedUrl(main.get()), AppStart.loadedUrl(AppStart.launch().get()));
    }

    @Test
    public void deniedPermissionsShowTheMissingPermissionDialogWhoseQuitEndsTheGame() throws Exception {
        ActivityController<? extends Activity> main = AppStart.launch();
        LaunchActivity splash = AppStart.splash(main, false);
        assertFalse(splash.isFinishing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(splash.getString(cn.webviewshell.common.R.string.string_help_text),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertEquals(null, AppStart.loadedUrl(main.get()));
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The quit click's work runs on the main looper, so the looper is drained before the
        // splash is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(splash.isFinishing());
        AppStart.handBack(main, splash);
        assertTrue(main.get().isFinishing());
    }
}
