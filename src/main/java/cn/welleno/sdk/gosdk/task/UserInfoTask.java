/*
 * Posts JSON to a URL and reads the reply's state block. Code 1 parses data into a UserInfoBean,
 * other codes pass the server message on, and a null reply becomes failure 503. One request runs
 * per instance: a new doRequest cancels the one in flight, and a cancel reaches the listener as
 * onGotUserInfo with null.
 */
package cn.welleno.sdk.gosdk.task;

import android.content.Context;

import cn.welleno.sdk.common.http.HttpListener;
import cn.welleno.sdk.common.http.HttpTask;
import cn.welleno.sdk.gosdk.bean.UserInfoBean;
import cn.welleno.sdk.gosdk.util.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoTask {

	private static final String TAG = "GameSDK_Task";
	private HttpTask httpTask;

	public static UserInfoTask newInstance() {
		return new UserInfoTask();
	}

	public boolean doCanel() {
		if (null != httpTask) {
			return httpTask.cancel(true);
		}
		return false;
	}

	public void doRequest(Context context, String url, String jsonData, final UserInfoListener listener) {
		Utils.showLog(Utils.DEBUG, TAG, "UserInfoTask||doRequest,url=" + url);
		Utils.showPriLog(Utils.DEBUG, TAG, "UserInfoTask||doRequest,jsonData=" + jsonData);
		if (httpTask != null) {
			// The old task then reports onCancelled later, on the main thread.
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
						if (code == 1) {
							listener.onGotUserInfo(UserInfoBean.JsonToUserInfo(object.getJSONObject("data")));
						} else {
							listener.onGotFail(code, state.getString("msg"));
						}
					} catch (JSONException ex) {
						ex.printStackTrace();
					}
				} else {
					listener.onGotFail(503, "请求超时，请检查联网状态后重试！");
				}
				// Cleared after the listener runs, so doCanel returns false once a reply has been
				// delivered.
				httpTask = null;
			}

			@Override
			public void onCancelled() {
				listener.onGotUserInfo(null);
				httpTask = null;
			}
		});
	}
}
