package cn.quanonix.webview.defaultbridge;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import cn.quanonix.webview.common.BridgeProtocol;
import cn.quanonix.webview.common.ComBridgeWebView;
import cn.quanonix.webview.common.ComWebChromeClient;
import cn.quanonix.webview.common.ComWebViewClient;
import cn.quanonix.webview.listener.IScrollWebViewListener;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;

/**
 * 系统WebView的桥接WebView，协议与X5BridgeWebView相同
 */
public class DefBridgeWebView extends WebView implements ComBridgeWebView {
    /**
     * Package-private so that DefBridgeWebViewClient can call handlerReturnData, flushMessageQueue
     * and the startup-list methods directly.
     */
    final BridgeProtocol bridge = new BridgeProtocol(this);
    private DefBridgeWebViewClient bridgeWebViewClient;
    private DefWebChromeClient webChromeClient;
    private IScrollWebViewListener iScrollWebViewListener;

    public DefBridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // JavaScript must be on before any page loads, because the injected bridge script and
        // every javascript: url depend on it.
        getSettings().setJavaScriptEnabled(true);
        bridgeWebViewClient = new DefBridgeWebViewClient(this);
        setWebViewClient(bridgeWebViewClient);
        webChromeClient = new DefWebChromeClient();
        setWebChromeClient(webChromeClient);
    }

    @Override
    public void initWebViewCache() {
        getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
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
            // t is the new vertical scroll offset: 0 reports the top and any other value reports
            // not on top. One of the two fires on every scroll change, not only when the state
            // flips.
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
