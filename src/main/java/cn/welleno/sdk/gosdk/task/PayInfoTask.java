/*
 * Posts a JSON payload to an order endpoint and turns the reply into listener callbacks. Each
 * request method cancels any pending HttpTask and starts a new one in the shared httpTask field.
 * The field is cleared when a response or a cancellation arrives, so one instance tracks at most
 * one request. A reply counts as success only when state.code equals 1; then a field from data
 * goes to onGotOrderNumber, otherwise onGotFail receives the code and state.msg.
 */
package cn.welleno.sdk.gosdk.task;

import android.content.Context;

import cn.welleno.sdk.common.http.HttpListener;
import cn.welleno.sdk.common.http.HttpTask;
import cn.welleno.sdk.gosdk.util.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class PayInfoTask {
	
	private static final String TAG  = "GameSDK_Task";
	private HttpTask httpTask;
	/**
	 * Set only by a successful doRequestUc reply, and it keeps the last sign received.
	 */
	String orderSign = null;
	
	public static PayInfoTask newInstance(){
		return new PayInfoTask();
	}
	
	/**
	 * Returns false when no request is pending; otherwise it returns whatever HttpTask.cancel
	 * reports.
	 */
	public boolean doCanel(){
		if (null != httpTask) {
			return httpTask.cancel(true);
		}
		return false;
	}
	
	public void doRequest(Context context,String url,String jsonData,final PayInfoListener listener){
		Utils.showLog(Utils.DEBUG, TAG, "PayInfoTask||doRequest,url="+url);
		Utils.showPriLog(Utils.DEBUG, TAG, "PayInfoTask||doRequest,jsonData="+jsonData);
		// A second call replaces the earlier request rather than queueing behind it.
		if(httpTask != null){
			httpTask.cancel(true);
		}
		httpTask = new HttpTask(context);
		httpTask.doPost(url, jsonData, new HttpListener() {
			@Override
			public void onResponse(String response) {
				// A null response is reported as a timeout with code 503.
				if (response != null) {
					try {
						JSONObject object = new JSONObject(response);
						JSONObject state = object.getJSONObject("state");
						int code = state.getInt("code");
						if(code == 1){
							JSONObject data = object.getJSONObject("data");
							String order_number = data.getString("order_number");
							listener.onGotOrderNumber(order_number);
						}else{
							listener.onGotFail(code, state.getString("msg"));
						}
					} catch (JSONException ex) {
						ex.printStackTrace();
						listener.onGotFail(-1000, "JSON解析异常");
					}
				}else{
					listener.onGotFail(503,"请求超时，请检查联网状态后重试！");
				}
				// Clearing the field after the callback makes a later doCanel return false.
				httpTask = null;
			}

			@Override
			public void onCancelled() {
				// Cancellation reaches the success callback with a null order number, so listeners
				// must check for null.
				listener.onGotOrderNumber(null);
				httpTask = null;
			}
		});
	}
	
	/**
	 * Works the same as doRequest, but also requires data.order_info. If order_info is absent, the
	 * reply is reported as the -1000 JSON failure, even when the code is 1.
	 */
	public void doRequestNew(Context context,String url,String jsonData,final PayInfoListenerNew listener){
		Utils.showLog(Utils.DEBUG, TAG, "PayInfoTask||doRequest,url="+url);
		Utils.showPriLog(Utils.DEBUG, TAG, "PayInfoTask||doRequest,jsonData="+jsonData);
		if(httpTask != null){
			httpTask.cancel(true);
		}
		httpTask = new HttpTask(context);
		httpTask.doPost(url, jsonData, new HttpListener() {
			@Override
			public void onResponse(String response) {
				if (response != null) {
					try {
						JSONObject object = new JSONObject(response);
						JSONObject state = object.getJSONObject("state");
						int code = state.getInt("code");
						if(code == 1){
							JSONObject data = object.getJSONObject("data");
							String order_number = data.getString("order_number");
							String order_info = data.getString("order_info");
							listener.onGotOrderNumber(order_number, order_info);
						}else{
							listener.onGotFail(code, state.getString("msg"));
						}
					} catch (JSONException ex) {
						ex.printStackTrace();
						listener.onGotFail(-1000, "JSON解析异常");
					}
				}else{
					listener.onGotFail(503,"请求超时，请检查联网状态后重试！");
				}
				httpTask = null;
			}

			@Override
			public void onCancelled() {
				// A cancellation delivers null for both the order number and the order info.
				listener.onGotOrderNumber(null, null);
				httpTask = null;
			}
		});
	}
	
	/**
	 * Unlike the other two methods, this one logs neither the URL nor the payload. On success it
	 * reads data.sign and passes it through onGotOrderNumber in place of an order number.
	 */
	public void doRequestUc(Context context,String url,String jsonData,final PayInfoListener listener){
		
		if(httpTask != null){
			httpTask.cancel(true);
		}
		httpTask = new HttpTask(context);
		httpTask.doPost(url, jsonData, new HttpListener() {
			@Override
			public void onResponse(String response) {
				
				if (response != null) {
					try {
						JSONObject object = new JSONObject(response);
						JSONObject state = object.getJSONObject("state");
						int code = state.getInt("code");
						if(code == 1){
							JSONObject data = object.getJSONObject("data");
							orderSign = data.getString("sign");
							Utils.showPriLog(Utils.DEBUG, TAG, "ucSign:"+orderSign);
							listener.onGotOrderNumber(orderSign);
						}else{
							listener.onGotFail(code, state.getString("msg"));
						}
					} catch (JSONException ex) {
						ex.printStackTrace();
						listener.onGotFail(-1000, "JSON解析异常");
					}
				}else{
					listener.onGotFail(503,"请求超时，请检查联网状态后重试！");
				}
				httpTask = null;
			}

			@Override
			public void onCancelled() {
				listener.onGotOrderNumber(null);
				httpTask = null;
			}
		});
	}
	

}
