/*
 * Shared setup for the channel tests. Each test gets GoSdkServer with one registered app and a
 * plain activity as the game, then starts the SDK itself through startSdk, passing the
 * sdk.properties text that picks its channel. withSdkProperties writes that text into a temporary
 * zip as assets/sdk.properties and wraps the application so that getAssets reads from the zip.
 * Result gathers every success Bundle and the last failure code, and role and payment build the
 * UserInfo and PayInfo that the SDK calls take.
 */
package cn.welleno.sdk.multisdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.os.Looper;

import cn.welleno.api.GoGameSDK;
import cn.welleno.api.PayInfo;
import cn.welleno.api.ResultListener;
import cn.welleno.api.UserInfo;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.GoSdkServer;

/** The game activity and the server stand-in; the SDK starts as the app starts it, with a channel's sdk.properties. */
@RunWith(RobolectricTestRunner.class)
public abstract class ChannelTestBase {
    static final String APP_ID = "ch_app", APP_KEY = "ch_key";
    Activity game;

    /** Collects what a ResultListener hears. */
    static class Result implements ResultListener {
        /**
         * Every success is kept, a null one as an empty Bundle, so tests can count calls and index
         * into them.
         */
        final List<Bundle> ok = new ArrayList<Bundle>();
        /**
         * Stays 0 until a failure arrives, which is why tests wait on failCode != 0.
         */
        int failCode;

        @Override
        public void onSuccess(Bundle b) {
            ok.add(b == null ? new Bundle() : b);
        }

        @Override
        public void onFailture(int code, String msg) {
            failCode = code;
        }
    }

    @Before
    public void startServer() {
        GoSdkServer.start();
        GoSdkServer.addApp(APP_ID, APP_KEY);
        game = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** The application context with an sdk.properties asset of the given text (the APK's own can't change). */
    static Context withSdkProperties(String text) throws Exception {
        File f = File.createTempFile("sdk", ".apk");
        // The file is removed only when the JVM exits, so each call leaves another file behind
        // until then.
        f.deleteOnExit();
        // The stream closes before the path reaches AssetManager, so the zip is complete when it
        // is read.
        try (ZipOutputStream z = new ZipOutputStream(new FileOutputStream(f))) {
            z.putNextEntry(new ZipEntry("assets/sdk.properties"));
            z.write(text.getBytes("UTF-8"));
        }
        // The no-argument constructor and addAssetPath are both hidden from the public Android
        // API, so reflection builds an AssetManager whose only asset path is the zip.
        final AssetManager assets = AssetManager.class.newInstance();
        AssetManager.class.getMethod("addAssetPath", String.class).invoke(assets, f.getPath());
        // Only getAssets is overridden; every other call goes to the application.
        return new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public AssetManager getAssets() {
                return assets;
            }
        };
    }

    static void startSdk(String properties) throws Exception {
        GoGameSDK.initSDK(withSdkProperties(properties), APP_ID, APP_KEY);
    }

    static UserInfo role(String userId) {
        // The userId goes into the JSON unescaped, so it must not contain a quote.
        return new Gson().fromJson("{\"userId\":\"" + userId
                + "\",\"nickName\":\"hero\",\"game_grade\":\"12\",\"zoneId\":3,\"zoneName\":\"S3\"}", UserInfo.class);
    }

    static PayInfo payment(String userId) {
        // The role is set after parsing, so the same payment shape serves any user id.
        PayInfo p = new Gson().fromJson("{\"amount\":6,\"productName\":\"gem\",\"paramStr\":\"o1\"}", PayInfo.class);
        p.setUserInfo(role(userId));
        return p;
    }

    /** Idles the main looper until done (HTTP answers come from a background thread), up to 10 s. */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        assertTrue(done.getAsBoolean());
    }

    static void idle() {
        // Runs only what is already queued on the main looper, without waiting for background
        // answers.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
