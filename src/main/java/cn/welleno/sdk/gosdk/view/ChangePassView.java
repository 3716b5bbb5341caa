/*
 * Activity that lets a user reset a password by phone: first request a verification code, then
 * submit the phone number, code and new password. Both actions fill the shared SdkBaseInfo object,
 * call phoneMD5 with the app key, serialize it with phoneToJson and POST it to the same managerTel
 * endpoint, showing the reply's state message in a toast. A 60-second CountDownTime locks the code
 * button between requests. onCreate must run first, since it loads the ConfigInfo and builds
 * goSdkInfo, which both click paths use.
 */
package cn.welleno.sdk.gosdk.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.welleno.sdk.common.ConfigInfo;
import cn.welleno.sdk.common.SdkBaseInfo;
import cn.welleno.sdk.common.http.HttpListener;
import cn.welleno.sdk.common.http.HttpTask;
import cn.welleno.sdk.gosdk.task.GoSDKTask;
import cn.welleno.sdk.gosdk.task.UserInfoTask;
import cn.welleno.sdk.gosdk.util.MySession;
import cn.welleno.sdk.gosdk.util.ProgressUtil;
import cn.welleno.sdk.gosdk.util.ResUtil;
import cn.welleno.sdk.gosdk.util.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePassView extends Activity implements View.OnClickListener {
	private HttpTask httpTask;
	private ConfigInfo configBean;
	private SdkBaseInfo goSdkInfo;
	private UserInfoTask userInfoTask;
	private ProgressDialog pd;
	private Context context;
	private CountDownTime mTime;
	private String phonenum;
	private String phoneicode;
	private String phonepass;
	private Button bun_close, bun_login, bun_getcode, bun_phonesure;
	private TextView tv_title;
	private EditText et_phonenum, et_phoneicode, et_newpass;
	private GoSDKTask goSdkTask;

	public void ChangePass() {
		if (goSdkTask == null) {
			goSdkTask = GoSDKTask.newInstance();
		}
		goSdkInfo.MD5("Login", configBean.getGoAppKey());
	}

	public void initView() {
		bun_close = (Button) findViewById(ResUtil.getId(this, "button2"));
		bun_login = (Button) findViewById(ResUtil.getId(this, "button1"));
		// The layout's second header button is hidden; only the close button (button2) is used on
		// this screen.
		bun_login.setVisibility(View.INVISIBLE);
		bun_getcode = (Button) findViewById(ResUtil.getId(this, "getcode"));
		bun_phonesure = (Button) findViewById(ResUtil.getId(this,
				"bun_phonesure"));
		et_phonenum = (EditText) findViewById(ResUtil.getId(this, "et_phonenum"));
		et_phoneicode = (EditText) findViewById(ResUtil.getId(this,
				"et_phoneicode"));
		et_newpass = (EditText) findViewById(ResUtil.getId(this, "et_newpass"));
		tv_title = (TextView) findViewById(ResUtil.getId(this, "tv_title"));
		tv_title.setText(ResUtil.getResStr(this, "go_changepasstitle"));
		bun_close.setText(ResUtil.getResStr(this, "str_payinfo_back"));

		bun_getcode.setOnClickListener(this);
		bun_phonesure.setOnClickListener(this);
		bun_close.setOnClickListener(this);
		// 60000 ms total with a 1000 ms step gives about 60 ticks; the timer is created once here
		// and restarted on each code request.
		mTime = new CountDownTime(60000, 1000);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == ResUtil.getId(this, "getcode")) {
			phonenum = et_phonenum.getText().toString().trim();
			// The countdown starts before the request is sent and whether or not the number is
			// empty, so the button locks even if the post fails.
			mTime.start();
			// Only the phone number is set here; the type, password and code fields keep whatever
			// goSdkInfo already holds.
			goSdkInfo.setTel(phonenum);
			goSdkInfo.phoneMD5(configBean.getGoAppKey());
			String jsonData = goSdkInfo.phoneToJson().toString();
			httpTask = new HttpTask(context);
			httpTask.doPost("https://api.gamesdk.example/interface_v2.php?c=IGoGame&m=managerTel", jsonData,
					new HttpListener() {
						@Override
						public void onResponse(String result) {
							// A null result leaves httpTask set; on a parse failure the stack
							// trace is printed, no toast appears, and httpTask is still cleared.
							if (result != null) {
								try {
									JSONObject json = new JSONObject(result)
											.getJSONObject("state");
									// The status code is read but not used to branch, so every
									// reply with a state.msg is shown the same way.
									json.getInt("code");
									String msg = json.getString("msg");
									Toast.makeText(context, msg,
											Toast.LENGTH_LONG).show();
								} catch (JSONException e) {
									e.printStackTrace();
								}
								httpTask = null;
							}
						}

						@Override
						public void onCancelled() {
							httpTask = null;
						}
					});
		} else if (v.getId() == ResUtil.getId(this, "bun_phonesure")) {
			phonenum = et_phonenum.getText().toString().trim();
			phoneicode = et_phoneicode.getText().toString().trim();
			phonepass = et_newpass.getText().toString().trim();
			// Type "2" is set only on this path and before phoneMD5, so the confirm body carries a
			// type that the code request does not set itself.
			goSdkInfo.setType("2");
			goSdkInfo.setPassword(phonepass);
			goSdkInfo.setTel(phonenum);
			goSdkInfo.setYzm(phoneicode);
			goSdkInfo.phoneMD5(configBean.getGoAppKey());
			String jsonData = goSdkInfo.phoneToJson().toString();
			// the request body holds the new password, so only its size is logged
			Utils.showLog(Utils.DEBUG, "Test", "jsonData length:" + jsonData.length());
			httpTask = new HttpTask(context);
			httpTask.doPost("https://api.gamesdk.example/interface_v2.php?c=IGoGame&m=managerTel", jsonData,
					new HttpListener() {
						@Override
						public void onResponse(String result) {
							if (result != null) {
								try {
									JSONObject json = new JSONObject(result)
											.getJSONObject("state");
									json.getInt("code");
									String msg = json.getString("msg");
									Toast.makeText(context, msg,
											Toast.LENGTH_LONG).show();
								} catch (JSONException e) {
									e.printStackTrace();
								}
								httpTask = null;
							}
						}

						@Override
						public void onCancelled() {
							httpTask = null;
						}
					});
			// The activity closes as soon as the post is issued, not when the reply arrives; the
			// reply's toast uses the stored context.
			finish();
		} else if (v.getId() == ResUtil.getId(this, "button2")) {
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResUtil.getLayoutId(this, "gogame_changepass_view"));
		// MySession must hold a ConfigInfo under "ConfigBean"; if it is null, building goSdkInfo
		// below throws.
		configBean = (ConfigInfo) MySession.getSession().get("ConfigBean");
		initView();
		// Appending an empty string turns the usesdk value into its text form for the third
		// argument.
		goSdkInfo = new SdkBaseInfo(configBean.getGoAppid(),
				configBean.getChannelId(), configBean.getUsesdk() + "");
		context = this;
	}

	@Override
	protected void onDestroy() {
		// Cancelling stops further ticks from updating bun_getcode after the activity is gone.
		mTime.cancel();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (userInfoTask != null) {
				userInfoTask.doCanel();
				ProgressUtil.dismiss(pd);
			}
			return super.onKeyDown(keyCode, event);
		}
		return super.onKeyDown(keyCode, event);
	}

	class CountDownTime extends CountDownTimer {
		public CountDownTime(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			bun_getcode.setClickable(true);
			bun_getcode.setText("获取");
		}

		@Override
		public void onTick(long millisUntilFinished) {
			bun_getcode.setClickable(false);
			// Integer division floors the remaining time: 59400 ms shows "59S", and the button
			// stays unclickable until onFinish restores it.
			bun_getcode.setText(millisUntilFinished / 1000 + "S");
		}
	}
}
