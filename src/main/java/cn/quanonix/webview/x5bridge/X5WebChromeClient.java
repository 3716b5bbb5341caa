/*
 * Accepts JavaScript alert and confirm dialogs at once without showing them, and shows load
 * progress on a ProgressBar that can be set later with setFaProgress. Until a bar is set, progress
 * updates are ignored.
 */
package cn.quanonix.webview.x5bridge;

import android.content.Context;
import android.util.Log;
import android.widget.ProgressBar;

import cn.quanonix.webview.common.ComWebChromeClient;

import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

public class X5WebChromeClient extends WebChromeClient implements ComWebChromeClient{
	
	private final int LOAD_FINISH = 100;
	private ProgressBar faProgress;
	
	private Context context;
	
	public X5WebChromeClient(Context context) {
		this.context = context;
	}

	@Override
	public boolean onJsAlert(com.tencent.smtt.sdk.WebView view, String url,
			String message, JsResult result) {
		// Confirming right away and returning true means no dialog appears, and the page goes on
		// as if OK had been pressed.
		result.confirm();
		Log.i("x5chrome", "setX5webview = null");				
		
		return true;
	}

	@Override
	public boolean onJsConfirm(com.tencent.smtt.sdk.WebView view, String url, String message, JsResult result) {
		result.confirm();
		return true;
	}

	@Override
	public void onProgressChanged(com.tencent.smtt.sdk.WebView view, int newProgress) {
		if (faProgress == null) {
			return;
		}
		// A value of 100 hides the bar; any other value shows it at that value. For example, 40
		// shows the bar at 40 and 100 hides it.
		if (newProgress == LOAD_FINISH) {
			faProgress.setVisibility(ProgressBar.GONE);
		} else {
			faProgress.setVisibility(ProgressBar.VISIBLE);
			faProgress.setProgress(newProgress);
		}
	}

	@Override
	public void onReceivedTitle(com.tencent.smtt.sdk.WebView view, String title) {
		super.onReceivedTitle(view, title);
		Log.i("x5chrome", "webpage title is " + title);
	}

	@Override
	public void setFaProgress(ProgressBar faProgress) {
		this.faProgress = faProgress;
	}
}
