/*
 * Gives the X5 WebView the same bridge as the system one by passing calls to a private
 * BridgeProtocol. Because that field is private, the class also offers public members for the
 * protocol's incoming-url, flush, dispatch and startup-list methods. The constructor enables
 * JavaScript and installs the X5 client and chrome client, giving each of them the context.
 */
package cn.quanonix.webview.x5bridge;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.ViewGroup;

import cn.quanonix.webview.common.BridgeProtocol;
import cn.quanonix.webview.common.ComBridgeWebView;
import cn.quanonix.webview.common.ComWebChromeClient;
import cn.quanonix.webview.common.ComWebViewClient;
import cn.quanonix.webview.listener.IScrollWebViewListener;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.Message;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

import java.util.List;

/**
 * X5内核的桥接WebView（没有X5内核时X5自己退回系统WebView）
 */
public class X5BridgeWebView extends WebView implements ComBridgeWebView {
	/**
	 * Private, so other classes can reach the protocol only through the public methods below.
	 */
	private final BridgeProtocol bridge = new BridgeProtocol(this);
	private X5BridgeWebViewClient bridgeWebViewClient;
	private X5WebChromeClient webChromeClient;
	private IScrollWebViewListener iScrollWebViewListener;

	public X5BridgeWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		getSettings().setJavaScriptEnabled(true);
		bridgeWebViewClient = new X5BridgeWebViewClient(this, context);
		setWebViewClient(bridgeWebViewClient);
		webChromeClient = new X5WebChromeClient(context);
		setWebChromeClient(webChromeClient);
	}

	@Override
	public void initWebViewCache() {
		WebSettings settings = getSettings();
		settings.setCacheMode(WebSettings.LOAD_DEFAULT);
		settings.setAppCacheEnabled(true);
		// App cache files go to the app's private webcache directory, which getDir creates when it
		// is missing.
		settings.setAppCachePath(getContext().getDir("webcache", Context.MODE_PRIVATE).getPath());
	}

	@Override
	public void openLocalStorage() {
		getSettings().setDomStorageEnabled(true);
		getSettings().setDatabaseEnabled(true);
	}

	@Override
	public void clearWebViewCache() {
		clearCache(true);
	}

	@Override
	public void setmSwipeRefreshLayout(SwipeRefreshLayout mSwipeRefreshLayout) {
		// This only makes the view the refresh listener, so a pull reloads the page; a null layout
		// is ignored.
		if (mSwipeRefreshLayout != null) {
			mSwipeRefreshLayout.setOnRefreshListener(this);
		}
	}

	@Override
	public void onRefresh() {
		reload();
	}

	@Override
	public void setiScrollWebViewListener(IScrollWebViewListener iScrollWebViewListener) {
		this.iScrollWebViewListener = iScrollWebViewListener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (iScrollWebViewListener != null) {
			// A vertical offset of 0 reports the top and any other value reports not on top; one
			// of them fires on every scroll change.
			if (t == 0) {
				iScrollWebViewListener.onTop();
			} else {
				iScrollWebViewListener.notOnTop();
			}
		}
	}

	@Override
	public ComWebChromeClient getBridgeWebChromeClient() {
		return webChromeClient;
	}

	@Override
	public ComWebViewClient getBridgeWebViewClient() {
		return bridgeWebViewClient;
	}

	@Override
	public void callHandler(String handlerName, String data, CallBackFunction callBack) {
		bridge.callHandler(handlerName, data, callBack);
	}

	@Override
	public void registerHandler(String handlerName, BridgeHandler handler) {
		bridge.registerHandler(handlerName, handler);
	}

	@Override
	public void loadUrl(String url, CallBackFunction onReturn) {
		bridge.loadUrl(url, onReturn);
	}

	public void handlerReturnData(String url) {
		bridge.handlerReturnData(url);
	}

	public void flushMessageQueue() {
		bridge.flushMessageQueue();
	}

	public void dispatchMessage(Message m) {
		bridge.dispatchMessage(m);
	}

	/**
	 * Stays non-null until the first page finishes. The caller must dispatch each message and then
	 * pass null here, or later messages keep queuing.
	 */
	public List<Message> getStartupMessage() {
		return bridge.getStartupMessage();
	}

	public void setStartupMessage(List<Message> startupMessage) {
		bridge.setStartupMessage(startupMessage);
	}

	@Override
	public void release() {
		// The view is detached from its parent before destroy, so no layout keeps holding a
		// destroyed view.
		if (getParent() instanceof ViewGroup) {
			((ViewGroup) getParent()).removeView(this);
		}
		destroy();
	}
}
