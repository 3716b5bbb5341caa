package com.jaltato.smr.zqy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import cn.quanonix.BridgeWebViewTest.RecordingWebView;
import cn.quanonix.webview.x5bridge.X5BridgeWebView;
import cn.quanonix.webview.x5bridge.X5BridgeWebViewClient;
import cn.welleno.sdk.gosdk.util.ResUtil;
import cn.welleno.sdk.gosdk.view.GoFloatView;
import cn.welleno.sdk.gosdk.view.LoginView;
import cn.welleno.sdk.gosdk.view.NewPayView;

import java.net.URLEncoder;
import java.security.Permission;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import standin.GoSdkServer;

/** The game page's bridge jobs, through the started MainActivity and the page side of the protocol. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingWebView.class)
public class GameBridgeTest {
    /**
     * Role sent through SubmitRoleData; the pay test expects its zoneName S2 echoed in the pay
     * answer, though the Pay call's own userInfo carries only the user id.
     */
    static final String ROLE = "{\"userId\":\"700001\",\"nickName\":\"hero\",\"game_grade\":\"9\",\"zoneId\":2,\"zoneName\":\"S2\"}";
    Activity main;
    X5BridgeWebView page;

    /**
     * The splash must answer first, since no page loads before it. The client then gets
     * onPageFinished as a real load would, and the URLs recorded during start-up are dropped so
     * that later lookups see only the test's own traffic.
     */
    @Before
    public void startGame() throws Exception {
        ActivityController<? extends Activity> controller = AppStart.launch();
        AppStart.splash(controller, true);
        main = controller.get();
        page = AppStart.webView(main);
        client().onPageFinished(page, AppStart.loadedUrl(main));
        RecordingWebView.loaded.clear();
    }

    X5BridgeWebViewClient client() {
        return (X5BridgeWebViewClient) page.getBridgeWebViewClient();
    }

    /** The page's queue reaches the native side, as WebViewJavascriptBridge.js flushes it. */
    void pageSends(JSONObject message) throws Exception {
        // The queue notice comes first, as the page script sends it, so the client has asked for
        // the queue before the _fetchQueue return carrying the URL-encoded JSON array arrives.
        client().shouldOverrideUrlLoading(page, "yy://__QUEUE_MESSAGE__/");
        String queue = new JSONArray().put(message).toString();
        client().shouldOverrideUrlLoading(page, "yy://return/_fetchQueue/" + URLEncoder.encode(queue, "UTF-8"));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Data travels as JSON text, not as a nested object, and callbackId is the responseId that
     * native's answer will carry.
     */
    void pageCalls(String handler, String data, String callbackId) throws Exception {
        pageSends(new JSONObject().put("handlerName", handler).put("data", data).put("callbackId", callbackId));
    }

    /** The last message handed to the page's JavaScript whose field key is value, or null. */
    static JSONObject toPage(String key, String value) {
        String prefix = "javascript:WebViewJavascriptBridge._handleMessageFromNative(";
        JSONObject found = null;
        for (String url : RecordingWebView.loaded) {
            if (url.startsWith(prefix)) {
                // Drops the prefix and the closing two characters, leaving the call's quoted
                // string argument. Wrapped in brackets, it parses as a one-element JSON array,
                // which undoes its escapes and yields the message text.
                String arg = url.substring(prefix.length(), url.length() - 2);
                try {
                    JSONObject m = new JSONObject(new JSONArray("[" + arg + "]").getString(0));
                    // Later matches overwrite earlier ones, so the newest message wins. optString
                    // gives "" for a missing key, so an empty value would match every message
                    // without that key.
                    if (value.equals(m.optString(key))) {
                        found = m;
                    }
                } catch (JSONException e) {
                    throw new AssertionError(url, e);
                }
            }
        }
        return found;
    }

    /** The SDK screen the game started, once it has been started. */
    <T extends Activity> T next(Class<T> cls) throws Exception {
        Intent[] started = new Intent[1];
        // getNextStartedActivity removes each intent it returns, so intents for other screens are
        // used up while waiting. The array holds the match because the lambda cannot assign a
        // local.
        AppStart.await(() -> {
            Intent i = shadowOf(main).getNextStartedActivity();
            if (i != null && i.getComponent() != null && cls.getName().equals(i.getComponent().getClassName())) {
                started[0] = i;
            }
            return started[0] != null;
        });
        // Robolectric only records the start, so the screen is built from the captured intent and
        // taken through setup.
        return Robolectric.buildActivity(cls, started[0]).setup().get();
    }

    /**
     * Fields are found by resource name through ResUtil. Waiting for isFinishing means the login
     * screen has closed before the caller goes on.
     */
    static void logIn(LoginView login, String account, String password) throws Exception {
        ((TextView) login.findViewById(ResUtil.getId(login, "et_account"))).setText(account);
        ((TextView) login.findViewById(ResUtil.getId(login, "et_pass"))).setText(password);
        login.findViewById(ResUtil.getId(login, "bun_login")).performClick();
        AppStart.await(login::isFinishing);
    }

    @Test
    public void loginReloadsThePageWithTheUser() throws Exception {
        String userId = GoSdkServer.addAccount("page@example.com", "secret7", "13800000007");
        pageCalls("Login", "{}", "cb_login");
        logIn(next(LoginView.class), "page@example.com", "secret7");
        assertEquals(AppStart.loadedUrl(main), "http://igame.example/game/index.html?from=app&appid=10086&channel_id=10001"
                + "&platform_id=1&userId=" + userId + "&account=page%40example.com&otherUserId=null");
    }

    @Test
    public void payTakesTheSubmittedRoleAndAnswersPaying() throws Exception {
        // A Pay before any SubmitRoleData gets no answer, as the final assertion on cb_nothing
        // checks.
        pageCalls("Pay", "{\"userInfo\":{\"userId\":\"700001\"}}", "cb_nothing");
        pageCalls("SubmitRoleData", "{\"userInfo\":" + ROLE + "}", "cb_role");
        pageCalls("Pay", "{\"payInfo\":{\"amount\":6.5,\"productName\":\"元宝\",\"paramStr\":\"sign\"},"
                + "\"userInfo\":{\"userId\":\"700001\"}}", "cb_pay");
        NewPayView pay = next(NewPayView.class);
        ((GridView) pay.findViewById(ResUtil.getId(pay, "unipay_id_ChannelReco"))).performItemClick(null, 0, 0);
        // The cb_pay answer follows the click on the first channel item of the pay screen's grid
        // and arrives later, hence the wait.
        AppStart.await(() -> toPage("responseId", "cb_pay") != null);
        JSONObject answer = new JSONObject(toPage("responseId", "cb_pay").getString("responseData"));
        assertEquals("paying", answer.getString("result"));
        assertFalse(answer.getString("orderId").isEmpty());
        assertEquals("S2", answer.getJSONObject("payInfo").getJSONObject("userInfo").getString("zoneName"));
        assertNull(toPage("responseId", "cb_nothing"));
    }

    @Test
    public void switchAccountFromPageOrFloatCallsThePageBack() throws Exception {
        GoSdkServer.addAccount("switch7@example.com", "secret7", "13800000017");
        pageCalls("LoginOut", "{}", "cb_out");
        // LoginOut makes native call the page's CallBack handler with action 1 and open the login
        // screen. The callbackId of that call is kept so the page can answer it after logging in.
        JSONObject call = toPage("handlerName", "CallBack");
        assertEquals(1, new JSONObject(call.getString("data")).getInt("action"));
        logIn(next(LoginView.class), "switch7@example.com", "secret7");
        // The page's answer to that CallBack is what brings the toast ending in 切换账号.
        pageSends(new JSONObject().put("responseId", call.getString("callbackId")).put("responseData", "ok"));
        assertTrue(ShadowToast.getTextOfLatestToast().toString().endsWith("切换账号"));

        // Cleared so that the CallBack read at the end can only come from the float view, not from
        // the LoginOut above.
        RecordingWebView.loaded.clear();
        pageCalls("SubmitRoleData", "{\"userInfo\":" + ROLE + "}", "cb_role");
        ViewGroup content = main.findViewById(android.R.id.content);
        // After a role is submitted, the float view appears as the last child of the content view.
        AppStart.await(() -> content.getChildAt(content.getChildCount() - 1) instanceof GoFloatView);
        GoFloatView floatView = (GoFloatView) content.getChildAt(content.getChildCount() - 1);
        floatView.getChildAt(0).performClick();
        floatView.findViewById(ResUtil.getId(main, "img_bun_change")).performClick();
        assertEquals(1, new JSONObject(toPage("handlerName", "CallBack").getString("data")).getInt("action"));
    }

    @Test
    public void switchedToAccountIsTheOneLoggedOutNext() throws Exception {
        String userId = GoSdkServer.addAccount("switch8@example.com", "secret8", "13800000018");
        pageCalls("LoginOut", "{}", "cb_out");
        logIn(next(LoginView.class), "switch8@example.com", "secret8");
        pageCalls("LoginOut", "{}", "cb_out2");
        // Waiting for the second login screen ensures the second logout has run before its log
        // line is checked. That line must carry the id of the account switched to.
        next(LoginView.class);
        assertTrue(ShadowLog.getLogsForTag("GameSDK_Task").stream().anyMatch(l -> l.msg.startsWith("UserLogoutTask")
                && l.msg.contains("\"user_id\":\"" + userId + "\"")));
    }

    /**
     * Unchecked, so the security manager's checkExit can throw it out of System.exit to the test's
     * catch.
     */
    static class ExitTrapped extends SecurityException {
    }

    @Test
    public void backKeyOrPageLogoutEndsTheApp() throws Exception {
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog asked = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(asked.isShowing());
        asked.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertFalse(main.isFinishing());

        pageCalls("Logout", "{}", "cb_bye");
        // checkPermission allows everything so that only exits are stopped. The old manager is
        // restored in finally so that later tests are not trapped.
        SecurityManager old = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new ExitTrapped();
            }
        });
        try {
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            // The condition never holds, so only the trapped exit ends this wait without reaching
            // fail.
            AppStart.await(() -> false);
            fail("the app did not exit");
        } catch (ExitTrapped e) {
            // the logout ended (no user: 2008) and the app exits
        } finally {
            System.setSecurityManager(old);
        }
    }
}
