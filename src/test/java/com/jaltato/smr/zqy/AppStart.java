/*
 * Launches the app as a user would, under Robolectric. launch starts GoSdkServer and LogServer,
 * records each resumed activity in top, and sets up the manifest's launcher activity. splash then
 * builds the LaunchActivity that the launcher started for a result and answers its permission
 * request with all granted or all denied. It then advances the looper three seconds and, if the
 * splash finished, hands its result back through the launcher's restart and resume. webView and
 * loadedUrl read what the game page's bridge WebView loaded, and start prints the outcome rather
 * than asserting on it.
 */
package com.jaltato.smr.zqy;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import cn.quanonix.BridgeWebViewTest;
import cn.quanonix.webview.x5bridge.X5BridgeWebView;

import com.jaltato.smr.zqy.activity.LaunchActivity;

import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;

import standin.GoSdkServer;
import standin.LogServer;

/**
 * The README's start command: starts the stand-in servers, launches the manifest's launcher activity
 * under Robolectric, lets the splash run, grants the permissions as a user's tap would, and prints
 * what the screen shows. The app tests come in the same way.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BridgeWebViewTest.RecordingWebView.class)
public class AppStart {
    /**
     * Holds the activity that resumed last; it is static, so it persists across calls within a
     * run.
     */
    static Activity top;

    /** Starts the stand-in servers and the manifest's launcher activity. */
    static ActivityController<? extends Activity> launch() throws Exception {
        GoSdkServer.start();
        LogServer.start();
        Application app = RuntimeEnvironment.getApplication();
        // Registered before the launcher is built, so the launcher's own resume is recorded too.
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityResumed(Activity a) { top = a; }
            public void onActivityCreated(Activity a, Bundle b) {}
            public void onActivityStarted(Activity a) {}
            public void onActivityPaused(Activity a) {}
            public void onActivityStopped(Activity a) {}
            public void onActivitySaveInstanceState(Activity a, Bundle b) {}
            public void onActivityDestroyed(Activity a) {}
        });
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The class comes from the package's launch intent, so the test follows whatever the
        // manifest declares.
        Class<?> launcher = Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(launcher.asSubclass(Activity.class), intent).setup();
    }

    /**
     * Runs the splash the launcher started for a result, answers its permission request as the
     * user's tap would, lets the animation end, and hands a finished splash's result back.
     */
    static LaunchActivity splash(ActivityController<? extends Activity> main, boolean grant) {
        // Read before the launcher pauses; it supplies the intent the splash is built from.
        ShadowActivity.IntentForResult started = shadowOf(main.get()).getNextStartedActivityForResult();
        // Paused and stopped, as it would be while the splash covers it.
        main.pause().stop();
        // the user answers before the animation ends
        ShadowChoreographer.setPaused(true);
        // With frames paused, the splash can make its permission request but its animation cannot
        // finish before the answer.
        LaunchActivity splash = Robolectric.buildActivity(LaunchActivity.class, started.intent).setup().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(splash).getLastRequestedPermission();
        // One result per permission the splash asked for, all granted or all denied.
        int[] results = new int[asked.requestedPermissions.length];
        Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        if (grant) {
            // Granting on the application as well makes later permission checks agree with the
            // answer delivered below.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        }
        // Shaped like the system permission screen's result: names and results under the package
        // manager's extras.
        Intent answer = new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, asked.requestedPermissions)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results);
        // The splash's next started-for-result intent is its permission request, so the answer is
        // delivered against it as RESULT_OK.
        shadowOf(splash).receiveResult(shadowOf(splash).getNextStartedActivityForResult().intent, Activity.RESULT_OK, answer);
        ShadowChoreographer.setPaused(false);
        // Three seconds of looper time lets the animation and anything it delays run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Only a finished splash has a result to hand back; an open one is returned as it is.
        if (splash.isFinishing()) {
            handBack(main, splash);
        }
        return splash;
    }

    /** Hands the splash's result back to the launcher. */
    static void handBack(ActivityController<? extends Activity> main, LaunchActivity splash) {
        // The launcher restarts, takes the result, then resumes, the order in which Android
        // delivers an activity result.
        main.restart();
        // The splash's own starting intent goes back with the result code the splash set, and no
        // data.
        shadowOf(main.get()).receiveResult(splash.getIntent(), shadowOf(splash).getResultCode(), null);
        main.resume();
    }

    /** The game page's bridge WebView. */
    static X5BridgeWebView webView(Activity main) {
        // Only the direct children of swipe_container are searched; if none is a bridge WebView,
        // the result is null.
        ViewGroup swipe = main.findViewById(R.id.swipe_container);
        for (int i = 0; i < swipe.getChildCount(); i++) {
            if (swipe.getChildAt(i) instanceof X5BridgeWebView) {
                return (X5BridgeWebView) swipe.getChildAt(i);
            }
        }
        return null;
    }

    static String loadedUrl(Activity main) {
        // getView must return an android WebView for the shadow to report its last loaded URL.
        return shadowOf((WebView) webView(main).getView()).getLastLoadedUrl();
    }

    /** Idles the main looper until done (HTTP answers come from background threads), up to 10 s. */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void start() throws Exception {
        ActivityController<? extends Activity> main = launch();
        LaunchActivity splash = splash(main, true);
        System.out.println("splash shown: " + splash.getClass().getName() + ", finished: " + splash.isFinishing());
        System.out.println("activity on top: " + top.getClass().getName());
        System.out.println("game WebView loaded: " + loadedUrl(main.get()));
    }
}
