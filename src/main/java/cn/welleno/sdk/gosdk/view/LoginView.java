/*
 * Collects an account and password, posts them to the login endpoint through UserInfoTask and
 * reports the outcome to the ResultListener taken from MySession. A login click validates the
 * fields, disables the button and goes through getUserInfo, which checks connectivity before
 * gotUserInfoFromServer sends the request. Each request path re-enables the button when it ends.
 * On success the user record is saved with SPUtil, and onResume reads it back to prefill the
 * fields. The back-key confirmation reports cancellation, and results from the register screens
 * can start a new login directly.
 */
package cn.welleno.sdk.gosdk.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cn.welleno.api.ResultListener;
import cn.welleno.sdk.common.ConfigInfo;
import cn.welleno.sdk.common.SdkBaseInfo;
import cn.welleno.sdk.gosdk.bean.UserInfoBean;
import cn.welleno.sdk.gosdk.dialog.CallBackListener;
import cn.welleno.sdk.gosdk.dialog.ShowNetErrorDialog;
import cn.welleno.sdk.gosdk.task.UserInfoListener;
import cn.welleno.sdk.gosdk.task.UserInfoTask;
import cn.welleno.sdk.gosdk.util.DialogUtil;
import cn.welleno.sdk.gosdk.util.MySession;
import cn.welleno.sdk.gosdk.util.NetworkUtil;
import cn.welleno.sdk.gosdk.util.ProgressUtil;
import cn.welleno.sdk.gosdk.util.ResUtil;
import cn.welleno.sdk.gosdk.util.SPUtil;
import cn.welleno.sdk.gosdk.util.Utils;

/**
 * 登录界面
 * 用户输入账号和密码登录，并将登录结果回调给游戏方；也可跳转至注册、临时注册和忘记密码界面。
 */
public class LoginView extends Activity implements View.OnClickListener {
	
	private final String TAG = "GoGameSDK";
	private Button bun_login;
	private Button bun_register_ik;
	private Button bun_register;
	private Button bun_forgot_pass;
	private EditText et_username, et_password;
	/**
	 * Set from the input fields, or from a register screen's result, when a login starts; the
	 * success callback reuses password to store it with the returned record.
	 */
	private String account, password;
	private ConfigInfo configBean;
	private ResultListener listener;
	private ProgressDialog pd;
	/**
	 * Created on the first request and reused afterwards, so cancelling through the progress
	 * dialog or the back key reaches whichever request is running.
	 */
	private UserInfoTask userInfoTask;
	private UserInfoBean userInfoBean;

	public void getUserInfo() {
		// Offline case: the error dialog's retry calls this method again, and the login button
		// that onClick disabled is re-enabled because no request will run to do it.
		if (!NetworkUtil.isNetworkConnected(LoginView.this)) {
			ShowNetErrorDialog dialog = new ShowNetErrorDialog(LoginView.this,
					new CallBackListener() {

						@Override
						public void tryAgain() {
							getUserInfo();
						}
					});
			dialog.show();
			bun_login.setEnabled(true);
			return;
		}
		gotUserInfoFromServer();
	}

	// 请求服务器进行账号登录
	public void gotUserInfoFromServer() {
		// Cancelling the dialog cancels the running task; pd is kept so that both callbacks and
		// onKeyDown can dismiss it.
		pd = ProgressUtil.show(this, 0,
				ResUtil.getStringId(LoginView.this, "tip_login_msg"),
				new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface arg0) {
						if (userInfoTask != null) {
							userInfoTask.doCanel();
						}
					}
				});
		if (userInfoTask == null) {
			userInfoTask = UserInfoTask.newInstance();
		}
		// 初始化bean
		userInfoBean = new UserInfoBean(configBean.getGoAppid(),
				configBean.getChannelId(),
				String.valueOf(configBean.getUsesdk()), account, password);

		// Runs after every field is set and before toJsonStr, so the serialized request is built
		// from the bean's final state.
		userInfoBean.MD5("Login", configBean.getGoAppKey());

		Utils.showLog(Utils.DEBUG, TAG, "init userInfoBean");

		String json = userInfoBean.toJsonStr();

		String httpUrl = "https://api.gamesdk.example/interface_v2.php?c=IGoGame&m=ICheckLogin";

		userInfoTask.doRequest(this, httpUrl, json, new UserInfoListener() {

			@Override
			public void onGotFail(int code, String msg) {
				bun_login.setEnabled(true);
				ProgressUtil.dismiss(pd);
				Utils.showMsg(LoginView.this, "登录失败！ " + msg);
			}

			@Override
			public void onGotUserInfo(UserInfoBean userInfo) {
				bun_login.setEnabled(true);
				ProgressUtil.dismiss(pd);
				if (userInfo != null) {
					Bundle bun = new Bundle();
					bun.putString("UserId", userInfo.getUserId());
					bun.putString("Account", userInfo.getAccount());
					// The server's record is saved with the password the user typed, which lets
					// onResume refill both fields on the next visit.
					userInfo.setPassword(password);
					Utils.showLog(Utils.DEBUG, TAG,
							"Login Success!userid=" + userInfo.getUserId()
									+ ",loginTime=" + userInfo.getLoginTime());
					SPUtil.saveUserInfo(LoginView.this, userInfo, SPUtil.ACCOUNT);
					SPUtil.saveSysMap(LoginView.this, "INSTALLATION",
							"LogTime", userInfo.getLoginTime());
					Utils.showLog(Utils.DEBUG, TAG,"userInfo.getPhone():"+userInfo.getPhone());
					// A phone counts as bound only when it is non-null, non-empty and not the
					// literal text "null"; only then is onSuccess called. Otherwise the id and
					// account go into SdkBaseInfo's static fields, and TiePhoneView gets the same
					// bundle without any listener callback from this screen.
					if (!"null".equals(userInfo.getPhone()) && userInfo.getPhone()!=null && !"".equals(userInfo.getPhone())) {
						listener.onSuccess(bun);
						Utils.showMsg(LoginView.this, "登录成功！登录账号为 "
								+ userInfo.getAccount() + " 请牢记！");
						finish();
					}else{
						Utils.showMsg(LoginView.this, "为了你的账号安全，请绑定手机号。");
						SdkBaseInfo.User_id=userInfo.getUserId();
						SdkBaseInfo.Account=userInfo.getAccount();
						Intent intent = new Intent(getBaseContext(), TiePhoneView.class);
						intent.putExtra("loginInfo", bun);
						startActivityForResult(intent, 103);
						finish();
					}

				} else {
					Utils.showMsg(LoginView.this, "登录失败！ 请重试");
				}
			}
		});
	}

	public void initView() {
		bun_login = (Button) this.findViewById(ResUtil.getId(LoginView.this,
				"bun_login"));
		bun_register_ik = (Button) this.findViewById(ResUtil.getId(
				LoginView.this, "bun_registerIK"));
		bun_register = (Button) this.findViewById(ResUtil.getId(
				LoginView.this, "button1"));
		bun_forgot_pass = (Button) this.findViewById(ResUtil.getId(
				LoginView.this, "button2"));
		bun_forgot_pass.setText(ResUtil.getResStr(this, "forgotPass"));
		et_username = (EditText) findViewById(ResUtil.getId(this, "et_account"));
		et_password = (EditText) findViewById(ResUtil.getId(this, "et_pass"));
		bun_login.setOnClickListener(this);
		bun_register.setOnClickListener(this);
		bun_register_ik.setOnClickListener(this);
		bun_forgot_pass.setOnClickListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Re-enabled on any result, because onClick disables it before opening RegisterIKView.
		bun_register_ik.setEnabled(true);
		if (resultCode == 30)// 用返回的账号密码直接登录
		{
			// Result 30 calls gotUserInfoFromServer directly, so this path skips the connectivity
			// check in getUserInfo.
			account = data.getStringExtra("Account");
			password = data.getStringExtra("Password");
			gotUserInfoFromServer();
		} else if (resultCode == 20)// 注册跳转
		{
			Intent intent = new Intent(this, RegisterView.class);
			startActivityForResult(intent, 102);
		} else if (resultCode == 10) {
			Intent intent = new Intent(this, RegisterIKView.class);
			startActivityForResult(intent, 101);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == ResUtil.getId(this, "bun_login")) {
			account = et_username.getText().toString().trim();
			password = et_password.getText().toString().trim();
			// Values are trimmed, so whitespace-only input counts as empty. When both fields are
			// empty, only the account prompt appears, because account is checked first.
			if (account.equals("") || password.equals("")) {

				if (account.trim().equals("")) {
					Toast.makeText(this, "账号不能为空，请输入账号",
							Toast.LENGTH_LONG).show();
				} else if (password.trim().equals("")) {
					Toast.makeText(this, "密码不能为空，请输入密码",
							Toast.LENGTH_LONG).show();
				}
				return;
			} else {
				bun_login.setEnabled(false);
				// 获取用户信息
				getUserInfo();
			}
		} else if (v.getId() == ResUtil.getId(this, "button1")) {
			// 打开注册界面
			Intent intent = new Intent(this, RegisterView.class);
			startActivityForResult(intent, 102);
		} else if (v.getId() == ResUtil.getId(this, "bun_registerIK")) {
			// 返回结果前禁用按钮，防止重复点击
			bun_register_ik.setEnabled(false);
			Intent intent = new Intent(this, RegisterIKView.class);
			startActivityForResult(intent, 101);
		} else if (v.getId() == ResUtil.getId(this, "button2")) {
			Intent intent = new Intent(this,ChangePassView.class);
			startActivityForResult(intent, 103);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Utils.showLog(Utils.DEBUG, TAG, "LoginView||" + "onCreate");
		this.setTheme(ResUtil.getStyleId(this, "DialogViewStyle"));
		this.setContentView(ResUtil.getLayoutId(this, "gogame_login_view"));

		// Both objects come from the shared session rather than the Intent, so they must be stored
		// there before this activity starts; a missing value is only logged.
		configBean = (ConfigInfo) MySession.getSession().get("ConfigBean");
		listener = (ResultListener) MySession.getSession().get("Listener");
		Utils.showLog(Utils.DEBUG, TAG, "OnCreate()");
		if (listener == null) {
			Utils.showLog(Utils.ERROE, TAG, "listener is null");
		} else if (configBean == null) {
			Utils.showLog(Utils.ERROE, TAG, "configBean is null");
		}
		initView();
	}

	@Override
	protected void onDestroy() {
		Utils.showLog(Utils.DEBUG, TAG, "LoginView||" + "onDestroy");
		super.onDestroy();
	}

	// 返回键：取消登录请求并弹出退出确认框
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean rs;
		// Returning true consumes the key, so the screen stays open. Any running request is
		// cancelled first, and the screen is left only through the confirmation dialog.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (userInfoTask != null) {
				userInfoTask.doCanel();
				ProgressUtil.dismiss(pd);
			}
			showDialog();
			rs = true;
		} else {
			rs = super.onKeyDown(keyCode, event);
		}
		return rs;
	}

	@Override
	protected void onResume() {
		// Runs on every resume, including returns from the register screens, so the fields are
		// refilled from the last successful login and replace what was typed.
		UserInfoBean userInfo = SPUtil.getUserInfo(this, SPUtil.ACCOUNT);
		if (userInfo != null) {
			et_username.setText(userInfo.getAccount());
			et_password.setText(userInfo.getPassword());
		}
		super.onResume();
	}

	public void showDialog() {
		DialogUtil.showDialog(this, "游戏登录", "您确定要退出游戏登录吗？",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Confirming reports code 1001 before finishing, so the game side learns
						// the login was abandoned.
						listener.onFailture(1001, "用户取消登录");
						dialog.dismiss();
						finish();
					}
				});
	}

}
