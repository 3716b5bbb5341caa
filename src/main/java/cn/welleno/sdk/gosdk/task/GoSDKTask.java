/*
 * Posts JSON for game activation and passes the reply's state code and message to the listener,
 * whatever the code. A null reply becomes 503 and unparsable JSON becomes -1000. Starting a new
 * request cancels the one in flight.
 */
package cn.welleno.sdk.gosdk.task;

import android.content.Context;

import cn.welleno.sdk.common.http.HttpListener;
import cn.welleno.sdk.common.http.HttpTask;
import cn.welleno.sdk.gosdk.util.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class GoSDKTask {

	private static final String TAG = "GameSDK_Task";
	private HttpTask httpTask;

	public static GoSDKTask newInstance() {
		return new GoSDKTask();
	}

	public boolean doCanel() {
		if (null != httpTask) {
			return httpTask.cancel(true);
		}
		return false;
	}

	public void doRequest(Context context, String url, String jsonData, final GoSDKListener listener) {
		Utils.showLog(Utils.DEBUG, TAG, "GoSDKTask||doRequest,url=" + url);
		Utils.showPriLog(Utils.DEBUG, TAG, "GoSDKTask||doRequest,jsonData=" + jsonData);
		if (httpTask != null) {
			httpTask.cancel(true);
		}
		httpTask = new HttpTask(context);
		httpTask.doPost(url, jsonData, new HttpListener() {
			@Override
			public void onResponse(String response) {
				// Cleared before the listener runs, so doCanel returns false inside the callback,
				// and a request started there is not wiped afterwards.
				httpTask = null;
				if (response != null) {
					try {
						JSONObject state = new JSONObject(response).getJSONObject("state");
						// Any code, success or not, goes to onGameActivation; the listener decides
						// what it means.
						listener.onGameActivation(state.getInt("code"), state.getString("msg"));
					} catch (JSONException ex) {
						ex.printStackTrace();
						listener.onGotFail(-1000, "JSON解析异常");
					}
				} else {
					listener.onGotFail(503, "请求超时，请检查联网状态后重试！");
				}
			}

			@Override
			public void onCancelled() {
				// A cancelled activation gives the listener no call at all.
				httpTask = null;
			}
		});
	}
}
