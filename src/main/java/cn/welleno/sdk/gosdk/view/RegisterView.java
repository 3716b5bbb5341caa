/*
 * Registers an email account with a password the user types. onClick validates the input, disables
 * the register button and calls getUserInfo. getUserInfo offers a retry dialog when offline, or
 * else posts a signed request through gotUserInfoFromServer. On success the account is saved under
 * SPUtil.ACCOUNT and the activity finishes with result 30 and Account and Password extras. On
 * failure a message is shown and the screen stays open, so the user can try again. button2
 * finishes with result 10 to switch to one-key registration, and button1 just finishes.
 */
package cn.welleno.sdk.gosdk.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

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

public class RegisterView extends Activity implements View.OnClickListener {

	private ResultListener listener;
	private ConfigInfo configBean;
	private Button bun_register;
	private Button bun_register_onek;
	private Button bun_cancel;
	private Button bun_register_ik;
	private EditText et_username;
	private EditText et_password;
	private TextView tv_title;
	private final String TAG = "GoGameSDK";
	private ProgressDialog pd;
	private UserInfoBean userInfoBean;
	private UserInfoTask userInfoTask;
	private String account;
	private String password;
	private ImageView regPassChange;
	/**
	 * Tracks whether the password is currently shown in plain text; it starts false, which means
	 * masked.
	 */
	private boolean isPassShow;

	/**
	 * Reads the account and password fields captured in onClick, so those fields must be set
	 * before this is called.
	 */
	public void getUserInfo() {
		// 检查网络
		if (!NetworkUtil.isNetworkConnected(this)) {
			// 网络错误时弹出dialog

			new ShowNetErrorDialog(this, new CallBackListener() {

				@Override
				public void tryAgain() {
					getUserInfo();
				}
			}).show();
			// The offline branch re-enables the button at once; retrying from the dialog skips the
			// input checks and reuses the stored account and password.
			bun_register.setEnabled(true);
		} else {
			gotUserInfoFromServer();
		}
	}

	public void gotUserInfoFromServer() {
		int stringId = ResUtil.getStringId(this, "str_register_tip_msg");
		// Cancelling the progress dialog aborts the request in flight.
		pd = ProgressUtil.show(this, 0, stringId, new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if (userInfoTask != null) {
					userInfoTask.doCanel();
				}
			}

		});
		if (userInfoTask == null) {
			userInfoTask = UserInfoTask.newInstance();
		}
		// Unlike one-key registration, the typed account and password are sent, and the bean is
		// signed with the "Register" action.
		userInfoBean = new UserInfoBean(configBean.getGoAppid(),
				configBean.getChannelId(),
				String.valueOf(configBean.getUsesdk()), account, password);
		userInfoBean.setPhone_md5_code(Utils.getPhoneCode(this));
		userInfoBean.MD5("Register", configBean.getGoAppKey());
		Utils.showLog(Utils.DEBUG, TAG, "init userInfoBean");
		String rawStr = userInfoBean.toJsonStr();
		String url = "https://sdk-server.example/interface_v2.php?c=IGoGame&m=IRegister";
		userInfoTask.doRequest(this, url, rawStr, new UserInfoListener() {

			@Override
			public void onGotUserInfo(UserInfoBean bean) {
				// Re-enabled before the result is checked, so both the null and the non-null
				// outcome leave the button usable.
				bun_register.setEnabled(true);
				ProgressUtil.dismiss(pd);
				if (bean != null) {
					SPUtil.saveUserInfo(RegisterView.this,
							bean, SPUtil.ACCOUNT);
					Utils.showMsg(RegisterView.this, "注册成功！注册账号为 "
							+ bean.getAccount() + " 请牢记！");
					Intent intent = new Intent();
					intent.putExtra("Account", bean.getAccount());
					intent.putExtra("Password", bean.getPassword());
					Utils.showLog(Utils.DEBUG, TAG, "register Success!userid="
							+ bean.getUserId());
					setResult(30, intent);
					finish();

				} else {
					// A null bean keeps the screen open for another attempt instead of finishing.
					Utils.showMsg(RegisterView.this, "注册失败！ 请重试");
				}

			}

			@Override
			public void onGotFail(int resultCode, String msg) {
				bun_register.setEnabled(true);
				ProgressUtil.dismiss(pd);
				Utils.showMsg(RegisterView.this, "注册失败！ " + msg);
			}

		});
	}

	public void initView() {
		bun_register = (Button) findViewById(ResUtil.getId(this, "bun_register"));
		bun_register_ik = (Button) findViewById(ResUtil.getId(this, "bun_registerIK"));
		bun_register_onek = (Button) findViewById(ResUtil.getId(this, "button2"));
		bun_cancel = (Button) findViewById(ResUtil.getId(this, "button1"));
		bun_cancel.setText(ResUtil.getResStr(this, "str_dailog_cancal"));
		bun_register_onek.setText(ResUtil.getResStr(this, "str_register_bun_onekey"));
		// The IK button is hidden but still takes layout space, because INVISIBLE is used rather
		// than GONE, and it gets no click listener.
		bun_register_ik.setVisibility(View.INVISIBLE);
		et_username = (EditText) findViewById(ResUtil.getId(this, "et_account"));
		et_password = (EditText) findViewById(ResUtil.getId(this, "et_pass"));
		tv_title = (TextView) findViewById(ResUtil.getId(this, "tv_title"));
		tv_title.setText(ResUtil.getResStr(this, "app_label_register"));
		regPassChange = (ImageView) findViewById(ResUtil.getId(this, "reg_pass_change"));
		bun_cancel.setOnClickListener(this);
		bun_register.setOnClickListener(this);
		bun_register_onek.setOnClickListener(this);
		regPassChange.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == ResUtil.getId(this, "bun_register")) {
			account = et_username.getText().toString().trim();
			password = et_password.getText().toString().trim();
			// Checks run in order and only the first failure is reported: empty account, then
			// empty password, then email form. For example, an empty account with an empty
			// password reports only the account message.
			if (account.equals("") || password.equals("") || !Utils.checkEmail(account)) {
				if (account.trim().equals("")) {
					Toast.makeText(this, "账号不能为空，请输入账号", Toast.LENGTH_LONG).show();
				} else if (password.trim().equals("")) {
					Toast.makeText(this, "密码不能为空，请输入密码", Toast.LENGTH_LONG).show();
				} else if (!Utils.checkEmail(account)) {
					Toast.makeText(this, "验证邮箱格式错误，为确保您的账号安全，请输入正确的邮箱账号",
							Toast.LENGTH_LONG).show();
				}
				return;
			}

			if (Utils.isChinese(account) || Utils.isChinese(password)) {
				Utils.showMsg(this, "为了您的账号安全，请输入非中文的账号和密码！");
				return;
			}
			// Example: a valid account with the password "abc12" (5 characters) is rejected here,
			// after the empty, email and Chinese-character checks have passed.
			if (account.trim().length() < 6 || password.trim().length() < 6) {
				Utils.showMsg(this, "为了您的账号安全，请输入不少于6位的账号和密码！");
				return;
			}

			// Disabled to block duplicate submissions until a callback or the offline branch
			// enables it again.
			bun_register.setEnabled(false);
			getUserInfo();

		} else if (v.getId() == ResUtil.getId(this, "button1")) {
			finish();
		} else if (v.getId() == ResUtil.getId(this, "button2")) {
			Intent intent = new Intent();
			setResult(10, intent);
			finish();
		} else if (v.getId() == ResUtil.getId(this, "reg_pass_change")) {
			// Each tap swaps both the eye icon and the field's transformation, and isPassShow
			// keeps the two in step.
			if (!isPassShow) {
				regPassChange.setImageResource(ResUtil.getDrawableId(this,
						"icon_display_pass_1"));
				et_password.setTransformationMethod(HideReturnsTransformationMethod
						.getInstance());
				isPassShow = true;
			} else {
				regPassChange.setImageResource(ResUtil.getDrawableId(this,
						"icon_display_pass_2"));
				et_password.setTransformationMethod(PasswordTransformationMethod
						.getInstance());
				isPassShow = false;
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResUtil.getLayoutId(this, "gogame_register_view"));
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
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back cancels any pending request and closes the progress dialog before the default
			// handling finishes the activity.
			if (userInfoTask != null) {
				userInfoTask.doCanel();
				ProgressUtil.dismiss(pd);
			}
			return super.onKeyDown(keyCode, event);
		}
		return super.onKeyDown(keyCode, event);
	}
}
