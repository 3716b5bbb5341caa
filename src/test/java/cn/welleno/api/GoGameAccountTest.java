/*
 * Walks the game account screens end to end against GoSdkServer: login, backing out, phone
 * binding, e-mail registration, one-key registration, password change by SMS code, and retry after
 * a network error. Each test starts login through GoGameSDK on the game activity, follows each
 * started screen with next, and fills fields and clicks buttons by their resource names. Server
 * work finishes asynchronously, so outcomes are awaited through succeeded, failCode and result, or
 * through toasts and finishing activities.
 */
package cn.welleno.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.widget.TextView;

import cn.welleno.sdk.gosdk.dialog.ShowNetErrorDialog;
import cn.welleno.sdk.gosdk.view.ChangePassView;
import cn.welleno.sdk.gosdk.view.LoginView;
import cn.welleno.sdk.gosdk.view.RegisterIKView;
import cn.welleno.sdk.gosdk.view.RegisterView;
import cn.welleno.sdk.gosdk.view.TiePhoneView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.GoSdkServer;

public class GoGameAccountTest extends GoSdkTestBase {

	LoginView openLogin() {
		// login starts LoginView from game, and next returns that started screen.
		GoGameSDK.getGoGameSDK().login(game, listener);
		return next(game, LoginView.class);
	}

	static void logIn(LoginView login, String account, String password) {
		type(login, "et_account", account);
		type(login, "et_pass", password);
		click(login, "bun_login");
	}

	/** Sends the SMS code for tel and types the code the server's message carries. */
	static void smsCode(android.app.Activity a, String tel) throws InterruptedException {
		type(a, "et_phonenum", tel);
		click(a, "getcode");
		awaitToast("验证码已发送");
		// The code is the last six characters of the toast, so the message must end with it.
		String msg = ShadowToast.getTextOfLatestToast().toString();
		type(a, "et_phoneicode", msg.substring(msg.length() - 6));
	}

	@Test
	public void loginChecksFieldsAndShowsServerAnswer() throws Exception {
		GoSdkServer.addAccount("player@example.com", "secret1", "13800000001");
		LoginView login = openLogin();
		// An empty account is reported before the password is checked; each failed check shows a
		// toast and stops.
		logIn(login, "", "");
		assertEquals("账号不能为空，请输入账号", ShadowToast.getTextOfLatestToast());
		logIn(login, "player@example.com", "");
		assertEquals("密码不能为空，请输入密码", ShadowToast.getTextOfLatestToast());
		logIn(login, "player@example.com", "wrong1");
		// A wrong password passes the local checks and gets the server's reason back as a toast.
		awaitToast("登录失败！ 密码错误");
		logIn(login, "player@example.com", "secret1");
		await(() -> succeeded);
		assertEquals(Boolean.TRUE, GoSdkServer.overTls("IGoGame.ICheckLogin"));
		assertEquals("player@example.com", result.getString("Account"));
		// A successful login finishes LoginView.
		assertTrue(login.isFinishing());
	}

	@Test
	public void backOnLoginAsksBeforeCancelling() throws Exception {
		LoginView login = openLogin();
		// Back takes a key down and a key up; it opens a confirm dialog instead of finishing.
		login.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		login.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertFalse(login.isFinishing());
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Confirming yields failCode 1001, and only then does login finish.
		await(() -> failCode == 1001);
		assertTrue(login.isFinishing());
	}

	@Test
	public void accountWithoutPhoneBindsOneThenLogsIn() throws Exception {
		// An empty phone means a correct login leads to TiePhoneView instead of success.
		String userId = GoSdkServer.addAccount("nophone@example.com", "secret2", "");
		LoginView login = openLogin();
		logIn(login, "nophone@example.com", "secret2");
		await(() -> login.isFinishing());
		TiePhoneView tie = next(login, TiePhoneView.class);
		smsCode(tie, "13800000002");
		click(tie, "bun_phonesure");
		await(() -> succeeded);
		awaitToast("手机绑定成功");
		assertEquals(Boolean.TRUE, GoSdkServer.overTls("IGoGame.managerTel"));
		assertEquals(userId, result.getString("UserId"));
	}

	@Test
	public void registerChecksEmailAndLengthThenLogsIn() throws Exception {
		LoginView login = openLogin();
		click(login, "button1");
		// Peeked, not consumed, so the same request intent can be handed back with the result
		// later.
		Intent request = shadowOf(login).peekNextStartedActivityForResult().intent;
		RegisterView reg = next(login, RegisterView.class);
		type(reg, "et_account", "newplayer");
		type(reg, "et_pass", "secret3");
		click(reg, "bun_register");
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("验证邮箱格式错误"));
		type(reg, "et_account", "a@b.c");
		click(reg, "bun_register");
		assertEquals("为了您的账号安全，请输入不少于6位的账号和密码！", ShadowToast.getTextOfLatestToast());
		type(reg, "et_account", "new.player@example.com");
		type(reg, "et_pass", "密码密码密码");
		click(reg, "bun_register");
		assertEquals("为了您的账号安全，请输入非中文的账号和密码！", ShadowToast.getTextOfLatestToast());
		type(reg, "et_pass", "secret3");
		click(reg, "bun_register");
		await(() -> reg.isFinishing());
		// Result code 30 with the password extra is what LoginView uses to log in with the new
		// account.
		assertEquals(30, shadowOf(reg).getResultCode());
		Intent data = shadowOf(reg).getResultIntent();
		assertEquals("secret3", data.getStringExtra("Password"));
		assertEquals(Boolean.TRUE, GoSdkServer.overTls("IGoGame.IRegister"));
		// LoginView logs in with the new account, which has no phone yet
		shadowOf(login).receiveResult(request, 30, data);
		await(() -> login.isFinishing());
		next(login, TiePhoneView.class);
	}

	@Test
	public void oneKeyRegisterMakesAnAccountToEnterWith() throws Exception {
		LoginView login = openLogin();
		click(login, "bun_registerIK");
		RegisterIKView ik = next(login, RegisterIKView.class);
		// The generated account appears only after the server answers, so its field is polled.
		await(() -> ((TextView) view(ik, "et_account")).length() > 0);
		String account = ((TextView) view(ik, "et_account")).getText().toString();
		assertEquals(Boolean.TRUE, GoSdkServer.overTls("IGoGame.IAKeyRegistration"));
		click(ik, "bun_register_intoGame");
		// Entering the game returns result 30 with the generated account and password.
		assertEquals(30, shadowOf(ik).getResultCode());
		assertEquals(account, shadowOf(ik).getResultIntent().getStringExtra("Account"));
		assertEquals(((TextView) view(ik, "et_pass")).getText().toString(),
				shadowOf(ik).getResultIntent().getStringExtra("Password"));
	}

	@Test
	public void changePasswordBySmsCode() throws Exception {
		GoSdkServer.addAccount("forgot@example.com", "oldpass", "13800000003");
		LoginView login = openLogin();
		click(login, "button2");
		ChangePassView change = next(login, ChangePassView.class);
		smsCode(change, "13800000003");
		type(change, "et_newpass", "newpass");
		click(change, "bun_phonesure");
		awaitToast("密码修改成功");
		// Logging in on the still-open LoginView with the new password proves the change took
		// effect.
		logIn(login, "forgot@example.com", "newpass");
		await(() -> succeeded);
	}

	@Test
	public void noNetworkDialogRetries() throws Exception {
		GoSdkServer.addAccount("offline@example.com", "secret4", "13800000004");
		ConnectivityManager cm = (ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE);
		android.net.NetworkInfo network = cm.getActiveNetworkInfo();
		// The active network is saved first so it can be restored before the retry.
		shadowOf(cm).setActiveNetworkInfo(null);
		LoginView login = openLogin();
		logIn(login, "offline@example.com", "secret4");
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof ShowNetErrorDialog);
		shadowOf(cm).setActiveNetworkInfo(network);
		// Retrying after the network is back resends the login, which then succeeds.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		await(() -> succeeded);
	}
}
