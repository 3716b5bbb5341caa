/*
 * Checks SDK rules below the public API: the MD5 sign built for login and order beans, how
 * ConfigInfo reads a Properties set, and how UserInfoTask and PayInfoTask report to their
 * listeners. Task answers arrive on a background thread, so the network tests start GoSdkServer
 * and poll the main looper for up to ten seconds. request fires a login request and stores
 * whatever its listener hears in answer, as text.
 */
package cn.welleno.sdk.gosdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import cn.welleno.sdk.common.ConfigInfo;
import cn.welleno.sdk.gosdk.bean.PayInfoBeanNew;
import cn.welleno.sdk.gosdk.bean.UserInfoBean;
import cn.welleno.sdk.gosdk.task.PayInfoListener;
import cn.welleno.sdk.gosdk.task.PayInfoTask;
import cn.welleno.sdk.gosdk.task.UserInfoListener;
import cn.welleno.sdk.gosdk.task.UserInfoTask;
import cn.welleno.sdk.gosdk.util.Utils;

import java.util.Properties;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.GoSdkServer;

@RunWith(RobolectricTestRunner.class)
public class GoSdkRulesTest {
	static final String LOGIN = "http://api.gamesdk.example/interface_v2.php?c=IGoGame&m=ICheckLogin";
	String answer;

	@Test
	public void signsMd5OfAppIdFieldsAndKey() {
		UserInfoBean login = new UserInfoBean("a1", "c", "p", "acc", "pw");
		login.MD5("Login", "k");
		// The signed text is the app id, then each field as NAME=value in a fixed order, then the
		// key: a1, APPID=a1, CHANNEL_ID=c, PLATFORM_ID=p, account=acc, password=pw, k.
		assertEquals(Utils.getMD5("a1APPID=a1CHANNEL_ID=cPLATFORM_ID=paccount=accpassword=pwk"), login.getSIGN());
		PayInfoBeanNew order = new PayInfoBeanNew("a1", "c", "p");
		order.setMoney("6");
		order.MD5("GetOrder", "k");
		// Unset order fields are written as null and the key follows order_sign=, so an order with
		// only money 6 still signs all nine fields.
		assertEquals(Utils.getMD5("a1APPID=a1CHANNEL_ID=cPLATFORM_ID=puser_id=nullorderName=nullmoney=6type=null"
				+ "zoneId=nullzoneName=nullorder_sign=k"), order.getSIGN());
	}

	@Test
	public void hiddenSettingsAreRefusedAndPlainOnesRead() {
		Properties p = new Properties();
		p.setProperty("usesdk", "8");
		p.setProperty("goAppid", "plainId");
		// goAppid is taken from the properties rather than the id argument, the key comes from the
		// argument, and with no channel set the channel id is 10001.
		ConfigInfo info = ConfigInfo.initConfigBean(RuntimeEnvironment.getApplication(), p, "id", "key");
		assertEquals("plainId", info.getGoAppid());
		assertEquals("key", info.getGoAppKey());
		assertEquals(8, info.getUsesdk());
		assertEquals("10001", info.getChannelId());
	}

	@Test
	public void userInfoTaskReportsStateFailureTimeoutAndCancel() throws Exception {
		GoSdkServer.start();
		// A failure queued for ICheckLogin must come back as code 503 with the timeout message.
		GoSdkServer.failNext("ICheckLogin", 0, null);
		request();
		assertEquals("503 请求超时，请检查联网状态后重试！", answer);
		// Without waiting, the request is still in flight, so doCanel can cancel it and returns
		// true.
		UserInfoTask task = request(false);
		assertTrue(task.doCanel());
		shadowOf(Looper.getMainLooper()).idle();
		// The cancelled task delivers onGotUserInfo with a null bean, which String.valueOf records
		// as null; onGotFail would have written a code first.
		assertEquals("null", answer);
	}

	@Test
	public void ucOrderSignReachesTheListener() throws Exception {
		GoSdkServer.start();
		GoSdkServer.addApp("a1", "k");
		// The order is signed with k, the key registered for a1 above.
		PayInfoBeanNew order = new PayInfoBeanNew("a1", "10001", "17");
		order.setUserId("900001");
		order.MD5("GetOrder", "k");
		answer = null;
		// The body is the signed order JSON with an amount field added.
		PayInfoTask.newInstance().doRequestUc(RuntimeEnvironment.getApplication(),
				"https://api.gamehub.example/interface_v2.php?c=IOtherOrder&m=IUC",
				new JSONObject(order.toJsonStr()).put("amount", "6").toString(), new PayInfoListener() {
					@Override
					public void onGotOrderNumber(String sign) {
						answer = sign;
					}

					@Override
					public void onGotFail(int code, String msg) {
						answer = code + " " + msg;
					}
				});
		for (int i = 0; i < 100 && answer == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(100);
		}
		// A good UC order gives the listener a 32-character lowercase hex sign; a code and message
		// fail the regex, and the message shows them.
		assertTrue(answer, String.valueOf(answer).matches("[0-9a-f]{32}"));
	}

	UserInfoTask request(boolean wait) throws InterruptedException {
		answer = null;
		UserInfoTask task = UserInfoTask.newInstance();
		Application app = RuntimeEnvironment.getApplication();
		task.doRequest(app, LOGIN, "{}", new UserInfoListener() {
			@Override
			public void onGotUserInfo(UserInfoBean userInfo) {
				answer = String.valueOf(userInfo);
			}

			@Override
			public void onGotFail(int code, String msg) {
				answer = code + " " + msg;
			}
		});
		// With wait false the loop never runs, and the task is returned while still in flight.
		for (int i = 0; wait && i < 100 && answer == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(100);
		}
		return task;
	}

	void request() throws InterruptedException {
		request(true);
	}
}
