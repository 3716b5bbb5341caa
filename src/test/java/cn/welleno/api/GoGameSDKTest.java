/*
 * Drives GoGameSDK's public calls against the activity, SDK and listener that GoSdkTestBase builds
 * fresh for each test, and checks what reaches the screen, the listener and GoSdkServer. Each test
 * calls the SDK, then either opens the activity the game was asked to start through next or
 * presses a dialog button. It then uses await to idle the main looper until an answer from a
 * background HTTP thread has set the listener's fields.
 */
package cn.welleno.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import cn.welleno.sdk.gosdk.bean.GameCenterInfo;
import cn.welleno.sdk.gosdk.dialog.ShowInformDialog;
import cn.welleno.sdk.gosdk.dialog.ShowLogoutDialog;
import cn.welleno.sdk.gosdk.util.MySession;
import cn.welleno.sdk.gosdk.util.ResUtil;
import cn.welleno.sdk.gosdk.util.SPUtil;
import cn.welleno.sdk.gosdk.view.GoFloatView;
import cn.welleno.sdk.gosdk.view.GoFloatWebView;
import cn.welleno.sdk.gosdk.view.LoginView;
import cn.welleno.sdk.gosdk.view.NewPayView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import standin.GoSdkServer;

public class GoGameSDKTest extends GoSdkTestBase {

	@Test
	public void payCreatesOrderThenUnpaidAlipayFinishes() throws Exception {
		// ROLE is spliced in as the nested userInfo object, so the order carries the same role the
		// other tests submit.
		PayInfo payInfo = json("{\"amount\":6,\"productName\":\"元宝\",\"paramStr\":\"game-sign\",\"userInfo\":" + ROLE + "}", PayInfo.class);
		GoGameSDK.getGoGameSDK().pay(game, payInfo, listener);
		NewPayView pay = next(game, NewPayView.class);
		// For an amount of 6, the pay view's title must read 60.
		assertEquals("60", ((TextView) view(pay, "unipay_id_tittleMount")).getText().toString());
		GridView channels = view(pay, "unipay_id_ChannelReco");
		// performItemClick with a null view still reaches the grid's item listener; position 0 is
		// the first channel offered.
		channels.performItemClick(null, 0, 0);
		// Success comes before the payment outcome: creating the order alone must reach onSuccess,
		// with key 2001 and an order id.
		await(() -> succeeded);
		assertEquals(2001, result.getInt("Key"));
		assertNotNull(result.getString("UserOrder"));
		// Only after that does the unpaid result appear as a toast, and the pay activity must
		// finish itself.
		awaitToast("支付失败");
		assertTrue(pay.isFinishing());
	}

	@Test
	public void submitRoleDataShowsFloatNoticeAndCenterTabs() throws Exception {
		// The test depends only on the GameCenterInfo that results from these values, read back
		// from MySession.
		GoSdkServer.setGameCenter(1, 1, 2, 3, 1);
		GoGameSDK.getGoGameSDK().submitRoleData(game, json(ROLE, UserInfo.class));
		// MySession is filled once the server answers on another thread, so the test waits for the
		// key before reading URLs from it.
		await(() -> MySession.getSession().get("GameCenterInfo") != null);
		GameCenterInfo info = (GameCenterInfo) MySession.getSession().get("GameCenterInfo");
		assertEquals(Boolean.TRUE, GoSdkServer.overTls("IGoGame.ISaveGameInfo"));
		assertTrue(ShadowDialog.getLatestDialog() instanceof ShowInformDialog);
		ViewGroup content = game.findViewById(android.R.id.content);
		// The float view is expected to be the last child added to the activity's content frame.
		GoFloatView floatView = (GoFloatView) content.getChildAt(content.getChildCount() - 1);
		assertEquals(View.VISIBLE, floatView.getVisibility());
		// Child 0 is clicked before the mission button, the order the test relies on to start the
		// center.
		floatView.getChildAt(0).performClick();
		floatView.findViewById(ResUtil.getId(game, "img_bun_mission")).performClick();
		Intent intent = shadowOf(game).getNextStartedActivity();
		assertEquals(info.getTaskUrl(), intent.getStringExtra("url"));
		// The started intent is replayed into a real GoFloatWebView so that its tabs can be
		// clicked.
		GoFloatWebView center = Robolectric.buildActivity(GoFloatWebView.class, intent).setup().get();
		String[] tabs = {"img_me", "img_pl", "img_mission", "img_bbs", "img_csc"};
		String[] urls = {info.getUserUrl(), info.getMessageUrl(), info.getTaskUrl(), info.getForumUrl(), info.getHelpUrl()};
		for (int i = 0; i < tabs.length; i++) {
			// opened on the task tab (2), so every click in this order changes the page
			click(center, tabs[i]);
			// The check passes when any page in tabpager has loaded the tab's URL, not only the
			// visible page.
			assertTrue(urls[i], loadedUrls(view(center, "tabpager")).contains(urls[i]));
		}
	}

	/**
	 * Every child of the pager must be a WebView, or the cast throws.
	 */
	static List<String> loadedUrls(ViewGroup pager) {
		List<String> urls = new ArrayList<String>();
		for (int i = 0; i < pager.getChildCount(); i++) {
			urls.add(shadowOf((android.webkit.WebView) pager.getChildAt(i)).getLastLoadedUrl());
		}
		return urls;
	}

	@Test
	public void logoutAsksThenLogsOutOrFailsWithoutUser() throws Exception {
		GoGameSDK.getGoGameSDK().logout(game, json(ROLE, UserInfo.class), listener);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof ShowLogoutDialog);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		await(() -> succeeded);
		// With a null role the dialog still appears, but confirming it must reach onFailture with
		// 2008; succeeded is already true from the first call, so the wait uses failCode.
		GoGameSDK.getGoGameSDK().logout(game, null, listener);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		await(() -> failCode == 2008);
	}

	@Test
	public void logoutFailingAfterItsRetriesReachesTheListener() throws Exception {
		// Even with three tries and a failure queued for IGameLogout, the listener must still
		// receive 2008.
		GoGameSDK.getGoGameSDK().getSdk().setTryTimes(3);
		GoSdkServer.failNext("IGameLogout", 0, null);
		GoGameSDK.getGoGameSDK().logout(game, json(ROLE, UserInfo.class), listener);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		await(() -> failCode == 2008);
	}

	@Test
	public void switchAccountLogsOutThenLogsInAgain() throws Exception {
		GoSdkServer.addAccount("switch@example.com", "secret5", "13800000005");
		GoGameSDK.getGoGameSDK().switchAccount(game, json(ROLE, UserInfo.class), listener);
		// switchAccount logs out before the login screen starts, so the test waits for a started
		// activity before reading it.
		await(() -> shadowOf(game).peekNextStartedActivity() != null);
		LoginView login = next(game, LoginView.class);
		GoGameAccountTest.logIn(login, "switch@example.com", "secret5");
		await(() -> succeeded);
		assertEquals("switch@example.com", result.getString("Account"));
	}

	@Test
	public void firstStartActivatesTheGame() throws Exception {
		GoGameSDK.getGoGameSDK().goGameStartPage(game);
		// Activation counts as done when the INSTALLATION shared preferences hold code 1, and the
		// request must also have gone over TLS.
		await(() -> "1".equals(SPUtil.getSysShare(game, "INSTALLATION").getString("code", null)));
		assertEquals(Boolean.TRUE, GoSdkServer.overTls("IGoGame.IGameActivation"));
	}
}
