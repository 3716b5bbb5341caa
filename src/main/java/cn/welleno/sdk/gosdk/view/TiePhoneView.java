/*
 * Lets the player bind a phone number to the account after login by fetching an SMS code and then
 * submitting the number and code. onCreate pulls the ConfigBean and Listener out of MySession and
 * builds one SdkBaseInfo that every request reuses. Each request sets fields on that SdkBaseInfo,
 * signs it with the app key through phoneMD5 and posts its JSON to the same url. A confirmed code
 * or the skip button ends the screen by passing the loginInfo bundle from the launching Intent to
 * the listener.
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

import cn.welleno.api.ResultListener;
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

public class TiePhoneView extends Activity implements View.OnClickListener {
	
	private Context context;
	private ConfigInfo configBean;
	/**
	 * Shared by both requests, so type and yzm set by a confirm stay on it for any later code
	 * request.
	 */
	private SdkBaseInfo goSdkInfo;
	private HttpTask httpTask;
	private String url;
	private EditText et_phonenum;
	private EditText et_phoneicode;
	
	private Button bun_getcode;
	private Button bun_phonesure;
	private Button bun_phoneno;
	private Button bun_register_onek;
	private Button bun_login;
	
	private CountDownTime mTime;
	private TextView tv_title;
	private String phonenum;
	private String phoneicode;
	
	private ResultListener listener;
	private Bundle dataInfo;
	private GoSDKTask goSdkTask;
	private ProgressDialog pd;
	private UserInfoTask userInfoTask;

	public void initView(){
		bun_register_onek = (Button) findViewById(ResUtil.getId(this, "button2"));
		bun_login = (Button) findViewById(ResUtil.getId(this, "button1"));
		bun_register_onek.setVisibility(View.INVISIBLE);
		bun_login.setVisibility(View.INVISIBLE);
		
		bun_getcode = (Button) findViewById(ResUtil.getId(this, "getcode"));
		bun_phonesure = (Button) findViewById(ResUtil.getId(this, "bun_phonesure"));
		bun_phoneno = (Button) findViewById(ResUtil.getId(this, "bun_phoneno"));
		et_phonenum = (EditText) findViewById(ResUtil.getId(this, "et_phonenum"));
		et_phoneicode = (EditText) findViewById(ResUtil.getId(this, "et_phoneicode"));
		
		tv_title = (TextView) findViewById(ResUtil.getId(this, "tv_title"));
		tv_title.setText(ResUtil.getResStr(this, "app_label_tipphone"));
		
		bun_getcode.setOnClickListener(this);
		bun_phonesure.setOnClickListener(this);
		bun_phoneno.setOnClickListener(this);
		// 60000 ms total with 1000 ms ticks, so the code button stays locked for about a minute.
		mTime = new CountDownTime(60000, 1000);
		url="https://igame.example/interface_v2.php?c=IGoGame&m=managerTel";
	}

	@Override
	public void onClick(View v) {
		
		if(v.getId()==ResUtil.getId(this, "getcode")){
			phonenum = et_phonenum.getText().toString().trim();
			// The countdown starts before the request is sent, so the button locks even if the
			// post fails.
			mTime.start();
			goSdkInfo.setTel(phonenum);
			goSdkInfo.phoneMD5(configBean.getGoAppKey());
			String jsonData = goSdkInfo.phoneToJson().toString();
			//获取验证码
			httpTask = new HttpTask(context);
			httpTask.doPost(url, jsonData, new HttpListener() {
				
				@Override
				public void onResponse(String result) {
					if (result != null) {
						try {
							JSONObject jsonObj = new JSONObject(result);
							JSONObject js = jsonObj.getJSONObject("state");
							// The code is read only so a missing field throws; any response with a
							// state msg is just toasted.
							js.getInt("code");
							String msg = js.getString("msg");
							Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
							
						} catch (JSONException e) {
							// On malformed JSON nothing is shown to the user, but httpTask is
							// still cleared below.
							e.printStackTrace();
						}
						// A null result skips this, so httpTask keeps the finished task.
						httpTask = null;
					}
				}
				
				@Override
				public void onCancelled() {
					httpTask = null;
				}
			});
			
		} else if (v.getId()==ResUtil.getId(this, "bun_phonesure")){
			phonenum = et_phonenum.getText().toString().trim();
			phoneicode = et_phoneicode.getText().toString().trim();
			// Marks this post as a code submission rather than a code request.
			goSdkInfo.setType("1");
			goSdkInfo.setTel(phonenum);
			goSdkInfo.setYzm(phoneicode);
			goSdkInfo.phoneMD5(configBean.getGoAppKey());
			String jsonData = goSdkInfo.phoneToJson().toString();
			Utils.showLog(Utils.DEBUG, "Test", "jsonData:"+jsonData);
			//提交手机号和验证码
			httpTask = new HttpTask(context);
			httpTask.doPost(url, jsonData, new HttpListener() {
				
				@Override
				public void onResponse(String result) {
					if (result != null) {
						try {
							JSONObject jsonObj = new JSONObject(result);
							JSONObject js = jsonObj.getJSONObject("state");
							int code = js.getInt("code");
							String msg = js.getString("msg");
							Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
							//验证码有效
							if (code==1) {
								listener.onSuccess(dataInfo);
								finish();
							}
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

		}else if(v.getId()==ResUtil.getId(this, "bun_phoneno")){
			// Skipping counts as success: the listener gets the same loginInfo bundle as a
			// confirmed binding.
			this.finish();
			listener.onSuccess(dataInfo);
		}
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(ResUtil.getLayoutId(this, "gogame_tiephone_view"));
		
		configBean = (ConfigInfo) MySession.getSession().get("ConfigBean");
		goSdkInfo = new SdkBaseInfo(configBean.getGoAppid(), configBean.getChannelId(), String.valueOf(configBean.getUsesdk()));
		context = TiePhoneView.this;
		listener = (ResultListener) MySession.getSession().get("Listener");
		initView();
		// Read after initView, but no click can reach the listener before onCreate returns.
		dataInfo = this.getIntent().getBundleExtra("loginInfo");
		
	}

	@Override
	protected void onDestroy() {
		// Stops the timer so no further onTick or onFinish touches the button after the Activity
		// is gone.
		mTime.cancel();
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The task is cancelled and the dialog dismissed only when a task is set; the key then
			// gets its default handling either way.
			if (userInfoTask != null) {
				userInfoTask.doCanel();
				ProgressUtil.dismiss(pd);
			}
			flag = super.onKeyDown(keyCode, event);
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}
	
	/**
	 * Drives the code button label: onTick disables it and shows whole seconds left, onFinish
	 * re-enables it.
	 */
	class CountDownTime extends CountDownTimer{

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
			// Integer division truncates, so 45800 ms left shows 45S.
			bun_getcode.setText(millisUntilFinished/1000+"S");
			
		}
		
	}

}
