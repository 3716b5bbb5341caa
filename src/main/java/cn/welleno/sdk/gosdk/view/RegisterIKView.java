/*
 * Handles one-key registration: it gets an account generated by the server, shows it, and hands it
 * back to the activity that started it. Each onResume without a visible progress dialog calls
 * getAccount. getAccount reuses an account saved under SPUtil.IKACCOUNT and only otherwise checks
 * the network and asks the server through gotAccountFromServer. A successful reply fills the
 * fields, is saved locally and enables the into-game button, while a failure shows a message and
 * finishes. Buttons finish with result 30 plus Account and Password extras, 20 for the register
 * button, or no result for cancel.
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
import android.widget.TextView;

import cn.welleno.api.ResultListener;
import cn.welleno.sdk.common.ConfigInfo;
import cn.welleno.sdk.gosdk.bean.UserInfoBean;
import cn.welleno.sdk.gosdk.dialog.CallBackListener;
import cn.welleno.sdk.gosdk.dialog.ShowNetErrorDialog;
import cn.welleno.sdk.gosdk.task.UserInfoListener;
import cn.welleno.sdk.gosdk.task.UserInfoTask;
import cn.welleno.sdk.gosdk.util.MySession;
import cn.welleno.sdk.gosdk.util.NetworkUtil;
import cn.welleno.sdk.gosdk.util.ProgressUtil;
import cn.welleno.sdk.gosdk.util.ResUtil;
import cn.welleno.sdk.gosdk.util.SPUtil;
import cn.welleno.sdk.gosdk.util.Utils;

public class RegisterIKView extends Activity implements View.OnClickListener {

	private ResultListener listener;
	private ConfigInfo configBean;
	private Button bun_intoGame;
	private Button bun_cancel;
	private Button bun_register;
	private EditText et_username;
	private EditText et_password;
	private TextView tv_title;
	private final String TAG = "GoGameSDK";
	private ProgressDialog pd;
	private UserInfoBean postBean, userInfo;
	private UserInfoTask userInfoTask;
	private String account;
	private String password;

	/**
	 * The into-game button is enabled only once an account exists, either read from local storage
	 * or fetched from the server.
	 */
	public void getAccount() {
		userInfo = SPUtil.getUserInfo(this
				, SPUtil.IKACCOUNT);
		if (userInfo == null) {
			bun_intoGame.setEnabled(false);
			getAccountByNetTest();
		} else {
			bun_intoGame.setEnabled(true);
			et_username.setText(userInfo.getAccount());
			et_password.setText(userInfo.getPassword());
			Utils.showMsg(RegisterIKView.this, "一键注册账号为  "
					+ userInfo.getAccount() + " 请牢记！");
		}

	}

	/**
	 * When offline, the retry in the error dialog calls getAccount rather than this method, so the
	 * local store is checked again before another network attempt.
	 */
	public void getAccountByNetTest() {
		if (!NetworkUtil.isNetworkConnected(this)) {
			// 网络错误时弹出dialog

			new ShowNetErrorDialog(this, new CallBackListener() {

				@Override
				public void tryAgain() {
					getAccount();
				}
			}).show();
		} else {
			gotAccountFromServer();
		}
	}

	public void gotAccountFromServer() {
		int stringId = ResUtil.getStringId(this, "str_registerIK_tip_msg");
		// Cancelling the progress dialog aborts the request that is in flight.
		pd = ProgressUtil.show(this, 0, stringId, new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if (userInfoTask != null) {
					userInfoTask.doCanel();
				}
			}

		});
		// The task is created once and reused for later requests from this activity.
		if (userInfoTask == null) {
			userInfoTask = UserInfoTask.newInstance();
		}
		// Account and password are null because the server generates both. The bean is then signed
		// with the "RegisterIK" action and the app key before it is serialized to JSON.
		postBean = new UserInfoBean(configBean.getGoAppid(),
				configBean.getChannelId(),
				String.valueOf(configBean.getUsesdk()), null, null);
		postBean.setPhone_md5_code(Utils.getPhoneCode(this));
		postBean.MD5("RegisterIK", configBean.getGoAppKey());
		String rawStr = postBean.toJsonStr();
		String url = "https://sdk-server.example/interface_v2.php?c=IGoGame&m=IAKeyRegistration";
		userInfoTask.doRequest(this, url, rawStr, new UserInfoListener() {

			@Override
			public void onGotUserInfo(UserInfoBean bean) {
				ProgressUtil.dismiss(pd);
				// A null bean counts as failure and closes the screen, just like onGotFail.
				if (bean != null) {
					et_username.setText(bean.getAccount());
					et_password.setText(bean.getPassword());
					Utils.showMsg(RegisterIKView.this, "注册成功！账号为 "
							+ bean.getAccount() + " 请牢记！");
					// Stored so that a later into-game click returns this account and a later
					// getAccount finds it in the local store.
					userInfo = bean;
					SPUtil.saveUserInfo(RegisterIKView.this,
							bean, SPUtil.IKACCOUNT);
					bun_intoGame.setEnabled(true);
				} else {
					Utils.showMsg(RegisterIKView.this, "一键注册失败，请检查网络环境后重试！");
					finish();
				}

			}

			@Override
			public void onGotFail(int resultCode, String msg) {
				ProgressUtil.dismiss(pd);
				Utils.showMsg(RegisterIKView.this, "注册失败！ " + msg);
				finish();
			}

		});
	}

	public void initView() {
		bun_intoGame = (Button) findViewById(ResUtil.getId(this,
				"bun_register_intoGame"));
		bun_cancel = (Button) findViewById(ResUtil.getId(this, "button1"));
		bun_cancel.setText(ResUtil.getResStr(this, "str_dailog_cancal"));
		bun_register = (Button) findViewById(ResUtil.getId(this, "button2"));
		bun_register.setText(ResUtil.getResStr(this, "str_register_bun"));
		et_username = (EditText) findViewById(ResUtil.getId(this, "et_account"));
		et_password = (EditText) findViewById(ResUtil.getId(this, "et_pass"));
		tv_title = (TextView) findViewById(ResUtil.getId(this, "tv_title"));
		tv_title.setText(ResUtil.getResStr(this, "app_label_register"));
		bun_cancel.setOnClickListener(this);
		bun_register.setOnClickListener(this);
		bun_intoGame.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == ResUtil.getId(this, "bun_register_intoGame")) {
			// Disabled first so a second tap cannot send another result before the activity
			// finishes.
			bun_intoGame.setEnabled(false);

			password = et_password.getText().toString().trim();
			Intent intent = new Intent();
			// userInfo is normally set here, because the button is enabled only on the paths that
			// assign it.
			if (userInfo != null) {
				intent.putExtra("Account", userInfo.getAccount());
				intent.putExtra("Password", userInfo.getPassword());
			}
			setResult(30, intent);
			finish();
		} else if (v.getId() == ResUtil.getId(this, "button1")) {
			finish();
		} else if (v.getId() == ResUtil.getId(this, "button2")) {
			Intent intent = new Intent();
			setResult(20, intent);
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResUtil.getLayoutId(this, "gogame_register_onek_view"));
		configBean = (ConfigInfo) MySession.getSession().get("ConfigBean");
		listener = (ResultListener) MySession.getSession().get("Listener");
		Utils.showLog(Utils.DEBUG, TAG, "OnCreate()");
		// The else-if logs at most one message: when both values are null, only the listener is
		// reported.
		if (listener == null) {
			Utils.showLog(Utils.ERROE, TAG, "listener is null");
		} else if (configBean == null) {
			Utils.showLog(Utils.ERROE, TAG, "configBean is null");
		}
		initView();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back cancels any pending request and closes the progress dialog before the default
			// handling ends the activity.
			if (userInfoTask != null) {
				userInfoTask.doCanel();
				ProgressUtil.dismiss(pd);
			}
			return super.onKeyDown(keyCode, event);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Skipped while the progress dialog is showing, so resuming during a request does not
		// start a second one.
		if (pd == null || !pd.isShowing()) {
			getAccount();
		}
	}

}
