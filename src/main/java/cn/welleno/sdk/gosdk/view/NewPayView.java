/*
 * Shows the product and price from the PayInfo stored in MySession and offers two payment channels
 * in a grid. Picking a channel calls gotPayInfoFromServer with type "1" or "2". That method builds
 * a signed order request and sends it through PayInfoTask. On an order number it reports the
 * number to the ResultListener and records it in the PayWebBean that onCreate put into the
 * session. Returned order info is Base64-decoded and handled per channel, and a card result from
 * another screen fills the same PayWebBean before PayWebView starts.
 */
package cn.welleno.sdk.gosdk.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import cn.welleno.api.PayInfo;
import cn.welleno.api.ResultListener;
import cn.welleno.sdk.common.ConfigInfo;
import cn.welleno.sdk.gosdk.bean.PayInfoBeanNew;
import cn.welleno.sdk.gosdk.bean.PayWebBean;
import cn.welleno.sdk.gosdk.task.PayInfoListenerNew;
import cn.welleno.sdk.gosdk.task.PayInfoTask;
import cn.welleno.sdk.gosdk.util.Base64Util;
import cn.welleno.sdk.gosdk.util.DialogUtil;
import cn.welleno.sdk.gosdk.util.MySession;
import cn.welleno.sdk.gosdk.util.ProgressUtil;
import cn.welleno.sdk.gosdk.util.ResUtil;
import cn.welleno.sdk.gosdk.util.Utils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NewPayView extends Activity implements View.OnClickListener {

	private static final String TAG = "GoGameSDK";
	private TextView tv_product,tv_amount,tv_product_msg,tv_price,tv_price_point;
	private PayInfo payInfo;
	private ProgressDialog pd;
	private ResultListener listener;
	private ConfigInfo configBean;
	private PayWebBean payWebBean;
	/**
	 * Set to this at the end of onCreate; mHandler uses it for toasts shown after finish has been
	 * called.
	 */
	private Context context;
	private PayInfoTask payInfoTask;
	private PayInfoBeanNew payInfoBean;

	/*******************************************************************************************************************************************************************
	 * 支付宝支付回调
	 ***********************************************************/
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		// Runs on the main thread that created the handler, so it can finish the activity and show
		// toasts for a message posted from payThread. Only what == 1 is handled: a status equal to
		// "9000" gives the success toast, anything else gives the failure toast, and the activity
		// finishes either way.
		@SuppressWarnings("unused")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1: {
				@SuppressWarnings("unchecked")
				PayResult payResult = new PayResult((Map<String, String>) msg.obj);
				String resultInfo = payResult.getResult();
				String resultStatus = payResult.getResultStatus();
				if (TextUtils.equals(resultStatus, "9000")) {
					finish();
					Toast.makeText(context, "支付成功", Toast.LENGTH_SHORT).show();
				} else {
					finish();
					Toast.makeText(context, "支付失败", Toast.LENGTH_SHORT).show();
				}
			}
				break;
			default:
				break;
			}
		};
	};
	

	/**
	 * 支付过程中，捕捉是否是用户手动退出
	 */
	public void showQuitDliaog() {
		// Confirming reports code 2003 to the listener and closes the screen.
		DialogUtil.showDialog(this, ResUtil.getResStr(this, "app_label_pay"),
				ResUtil.getResStr(this, "go_tip_pay_msg2"), new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						listener.onFailture(2003, "用户未完成支付操作");
						finish();
					}
				});
	}

	// 网络访问逻辑，包括创建订单和调起支付接口
	public void gotPayInfoFromServer(final String type) {
		// Cancelling the dialog cancels the running order request; pd is shared with the callbacks
		// and onKeyDown, which dismiss it.
		pd = ProgressUtil.show(this, 0, ResUtil.getStringId(this, "go_tip_pay_msg"), new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface arg0) {
				if (payInfoTask != null) {
					payInfoTask.doCanel();
				}
			}
		});
		// Created once and reused, so cancellation reaches the task behind the latest request.
		if (payInfoTask == null) {
			payInfoTask = PayInfoTask.newInstance();
		}

		payInfoBean = new PayInfoBeanNew(configBean.getGoAppid(),
				configBean.getChannelId(), String.valueOf(configBean.getUsesdk()));

		payInfoBean.setUserId(String.valueOf(payInfo.getUserInfo().getUserId()));

		Utils.showLog(Utils.DEBUG, TAG, "init payInfoBean");

		payInfoBean.setOrderName("Example Co., Ltd.");

		payInfoBean.setOrder_sign(payInfo.getParamStr());

		payInfoBean.setMoney(payInfo.getAmount().toString());

		payInfoBean.setType(type);
		
		payInfoBean.setZoneId(String.valueOf(payInfo.getUserInfo().getZoneId()));
		
		payInfoBean.setZoneName(payInfo.getUserInfo().getZoneName());

		// Called after every setter and right before toJsonStr, so the serialized request is built
		// from the bean's final fields.
		payInfoBean.MD5("GetOrder", configBean.getGoAppKey());

		String json = payInfoBean.toJsonStr();
		String httpUrl = "http://api.gamesdk.example/interface_v2.php?c=IGoOrder&m=ICreateOrderNumber";

		payInfoTask.doRequestNew(this, httpUrl, json, new PayInfoListenerNew() {

			@Override
			public void onGotFail(int code, String msg) {
				ProgressUtil.dismiss(pd);
				Log.e(TAG, "code=" + code + ",msg=" + msg);
				Utils.showMsg(NewPayView.this, "创建订单失败！code:" + code + ",msg=" + msg);
				// A failed order is reported as code 2005 after the message is shown; the activity
				// stays open, so another channel can be picked.
				listener.onFailture(2005, "支付异常");
			}

			@Override
			public void onGotOrderNumber(String orderNumber, String orderInfo) {
				ProgressUtil.dismiss(pd);
				//订单生成成功
				if (orderNumber != null) {
					// The order number is reported through onSuccess (Key 2001, UserOrder) as soon
					// as it is created, before any payment outcome. It is also stored in
					// payWebBean for screens that read the session.
					Bundle bun = new Bundle();
					bun.putInt("Key", 2001);
					bun.putString("UserOrder", orderNumber);
					listener.onSuccess(bun);
					payWebBean.setOrder_id(orderNumber);
				}
				//返回的支付信息不为空
				if (orderInfo != null) {
					// Decoded once, and the text feeds both channel branches below.
					final String decoded = Base64Util.decodeStringToString(orderInfo);
					Utils.showLog(Utils.DEBUG, TAG, "orderInfo:"+ decoded);
					//支付宝支付
					if(type.equals("1")){
						// The runnable only posts what = 1 to mHandler, so the finish and the
						// toast happen back on the main thread.
						Runnable payRunnable = new Runnable() {
							@Override
							public void run() {
								Message msg = new Message();
								msg.what = 1;
								mHandler.sendMessage(msg);
							}
						};
						Thread payThread = new Thread(payRunnable);
						payThread.start();
					}
					//微信支付
					if(type.equals("2")){
						try {
							//得到json格式
							final JSONObject json = new JSONObject(decoded);
							// A decoded object without a "retcode" key closes the screen; with
							// one, retmsg is logged and the screen stays. Invalid JSON is caught
							// and only printed.
							if(null != json && !json.has("retcode") ){
								NewPayView.this.finish();
							}else{
								Log.d("PAY_GET", "返回错误"+json.getString("retmsg"));
							}
						}
						catch(JSONException e){
							e.printStackTrace();
						}
						
					}
				}
			}
		});
	}

	//初始化界面
	public void initView() {
		// The cast drops any fraction. For example, an amount of 6.0 gives 6, which shows as 60
		// units (ten per yuan) and a price of 6 with a fixed ".00" suffix.
		int amount=(int)payInfo.getAmount().floatValue();
		
		tv_product = (TextView) findViewById(ResUtil.getId(this, "unipay_id_tittleOfferName"));
		tv_product.setText(payInfo.getProductName());

		tv_amount = (TextView) findViewById(ResUtil.getId(this, "unipay_id_tittleMount"));
		tv_amount.setText(String.valueOf(amount*10));
		
		tv_product_msg = (TextView) findViewById(ResUtil.getId(this, "unipay_id_PerPrice"));
		tv_product_msg.setText("1元=10"+payInfo.getProductName());
		
		tv_price = (TextView) findViewById(ResUtil.getId(this, "unipay_id_tittleAmt"));
		tv_price.setText(String.valueOf(amount));
		
		tv_price_point = (TextView) findViewById(ResUtil.getId(this, "unipay_id_tittlePoint"));
		tv_price_point.setText(".00");

		//设置支付列表，包括支付宝支付和微信支付
		GridView gv = (GridView) findViewById(ResUtil.getId(this, "unipay_id_ChannelReco"));
		
		// Icons and texts are index-aligned: position 0 is 支付宝 and position 1 is 微信支付, which
		// GridViewItemClickListener maps to types "1" and "2".
		int[] icons = new int[] { ResUtil.getDrawableId(this, "unipay_pic_channel_icon11"),
				ResUtil.getDrawableId(this, "unipay_pic_channel_icon9")
		};

		String[] texts = new String[] { "支付宝", "微信支付"
			};

		MyAdapter adapter = new MyAdapter(texts, icons, this);
		gv.setAdapter(adapter);

		gv.setOnItemClickListener(new GridViewItemClickListener());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Utils.showLog(Utils.DEBUG, TAG, "onActivityResult:resultCode=" + resultCode + ",requestCode=" + requestCode);
		// Result 20 copies the card fields into payWebBean, the object held in the session, so
		// PayWebView started next sees them; this screen then finishes.
		if (resultCode == 20) {
			payWebBean.setCard_type(data.getStringExtra("CardType"));
			payWebBean.setOrder_amount(data.getStringExtra("CardAmount"));
			payWebBean.setCard_number(data.getStringExtra("CardNumber"));
			payWebBean.setCard_password(data.getStringExtra("CardPass"));
			Intent intent = new Intent(NewPayView.this,PayWebView.class);
			startActivity(intent);
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(ResUtil.getLayoutId(this, "unipay_layout_channel"));
		configBean = (ConfigInfo) MySession.getSession().get("ConfigBean");
		listener = (ResultListener) MySession.getSession().get("Listener");

		// initView reads payInfo, so without a PayInfo in the session the layout is left unfilled.
		payInfo = (PayInfo) MySession.getSession().get("PayInfo");
		// 初始化选择支付界面
		if(payInfo!=null){
			initView();
		}
		// Created and stored under "PayWebBean" even when payInfo is missing; in that case it
		// carries no user, name or amount.
		payWebBean = new PayWebBean();
		if(payInfo!=null){
			payWebBean.setUser_id(payInfo.getUserInfo().getUserId());
			payWebBean.setOrder_name(payInfo.getProductName());
			payWebBean.setOrder_amount(String.valueOf(payInfo.getAmount()));
		}
		
		//会话保存支付信息
		MySession.getSession().put("PayWebBean", payWebBean);
		Utils.showLog(Utils.DEBUG, TAG,"PayView onCreate()");
		context = this;
	}

	@Override
	protected void onDestroy() {
		Utils.showLog(Utils.DEBUG, TAG, "PayView onDestroy()");
		super.onDestroy();
	}

	// 返回键：取消下单请求
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean rs;
		// Back cancels any running order request and dismisses its dialog, then falls through to
		// the default key handling; both branches return the superclass result.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (payInfoTask != null) {
				payInfoTask.doCanel();
				ProgressUtil.dismiss(pd);
			}
			rs = super.onKeyDown(keyCode, event);
		} else {
			rs = super.onKeyDown(keyCode, event);
		}
		return rs;
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * 点击图标的时候的选择监听事件， 分别实现了用户选择支付宝支付和微信支付
	 */

	class GridViewItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Positions other than 0 and 1 are ignored.
			if (position == 0) {
				gotPayInfoFromServer("1");
			} else if (position == 1) {
				gotPayInfoFromServer("2");
			} 
		}
	}

}
