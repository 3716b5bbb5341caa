/*
 * Shared setup for the API tests. Before each test, GoSdkServer starts with one registered app,
 * READ_PHONE_STATE is granted, the SDK is initialised with that app's id and key, and a plain
 * activity is built to act as the game. listener writes the last success Bundle and failure code
 * into fields that tests poll with await. The view, type, click and next helpers look views up by
 * resource name through ResUtil.
 */
package cn.welleno.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import cn.welleno.sdk.gosdk.util.ResUtil;

import com.google.gson.Gson;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.GoSdkServer;

/** The game activity, the SDK started as the app starts it, the server stand-in and a listener. */
@RunWith(RobolectricTestRunner.class)
public abstract class GoSdkTestBase {
	static final String APP_ID = "test_app", APP_KEY = "test_key";
	/**
	 * One role JSON, parsed as UserInfo or nested inside PayInfo by the tests.
	 */
	static final String ROLE = "{\"userId\":\"900001\",\"nickName\":\"hero\",\"game_grade\":\"12\",\"zoneId\":3,\"zoneName\":\"S3\"}";
	Activity game;
	Bundle result;
	boolean succeeded;
	int failCode;
	/**
	 * Only the latest Bundle is kept, and succeeded never resets within a test, so a test that
	 * calls the SDK twice waits on failCode for the second call.
	 */
	final ResultListener listener = new ResultListener() {
		@Override
		public void onSuccess(Bundle b) {
			succeeded = true;
			result = b;
		}

		@Override
		public void onFailture(int code, String msg) {
			failCode = code;
		}
	};

	@Before
	public void startSdk() {
		GoSdkServer.start();
		GoSdkServer.addApp(APP_ID, APP_KEY);
		// Granted before initSDK so the SDK sees the permission from its start.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		GoGameSDK.initSDK(RuntimeEnvironment.getApplication(), APP_ID, APP_KEY);
		game = Robolectric.buildActivity(Activity.class).setup().get();
	}

	static <T> T json(String json, Class<T> cls) {
		return new Gson().fromJson(json, cls);
	}

	/** Idles the main looper until done (HTTP answers come from a background thread), up to 10 s. */
	static void await(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(100);
		}
		// After 100 rounds of 100 ms, this assert fails the test instead of letting it hang.
		assertTrue(done.getAsBoolean());
	}

	static void awaitToast(String text) throws InterruptedException {
		// String.valueOf turns a missing toast into the text null, so the check never throws
		// before a toast appears.
		await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains(text));
	}

	/** The activity `from` started, which must be a cls, created and resumed. */
	static <T extends Activity> T next(Activity from, Class<T> cls) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		// Fails here, before any activity is built, unless the started intent names cls.
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	@SuppressWarnings("unchecked")
	static <T extends View> T view(Activity a, String id) {
		// The cast to T is unchecked; a wrong type at the caller fails only where the value is
		// used.
		return (T) a.findViewById(ResUtil.getId(a, id));
	}

	static void type(Activity a, String id, String text) {
		((TextView) view(a, id)).setText(text);
	}

	static void click(Activity a, String id) {
		view(a, id).performClick();
		// Idling runs whatever the click posted to the main looper before the caller checks the
		// result.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
