/*
 * Common contract for the bridge web view implementations, so helpers such as WebViewUtil can load
 * pages, exchange messages with JavaScript handlers and reach the web view and chrome clients
 * without knowing the concrete class. Extending OnRefreshListener lets the view itself serve as a
 * SwipeRefreshLayout refresh callback.
 */
package cn.quanonix.webview.common;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import cn.quanonix.webview.listener.IScrollWebViewListener;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;

public interface ComBridgeWebView extends SwipeRefreshLayout.OnRefreshListener {
    void initWebViewCache();

    void setmSwipeRefreshLayout(SwipeRefreshLayout mSwipeRefreshLayout);

    void loadUrl(String url);

    void loadData(String data, String mimeType, String encode);

    void callHandler(String handlerName, String data, CallBackFunction callBack);

    void registerHandler(String handlerName, BridgeHandler handler);

    void loadUrl(String url, CallBackFunction onReturn);

    void addJavascriptInterface(Object object, String name);

    void onResume();

    void onPause();

    ComWebChromeClient getBridgeWebChromeClient();

    void setiScrollWebViewListener(IScrollWebViewListener iScrollWebViewListener);

    ComWebViewClient getBridgeWebViewClient();

    void clearWebViewCache();

    void reload();

    void openLocalStorage();

    /**
     * Takes any View despite the parameter name; WebViewUtil.addProgressBar uses it to place the
     * progress bar.
     */
    void addView(View progressBar);

    void release();
}
