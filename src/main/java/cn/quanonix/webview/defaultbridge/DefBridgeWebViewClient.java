package cn.quanonix.webview.defaultbridge;

import android.graphics.Bitmap;
import android.support.v4.widget.SwipeRefreshLayout;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.quanonix.webview.common.ComWebViewClient;
import cn.quanonix.webview.x5bridge.BridgeUtil;

import com.github.lzyzsd.jsbridge.Message;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 系统WebView的桥接WebViewClient，做X5BridgeWebViewClient所做的事
 */
public class DefBridgeWebViewClient extends WebViewClient implements ComWebViewClient {
    private DefBridgeWebView webView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Starts empty so shouldInterceptRequest can loop before any list is set; the setter must not
     * be given null, because every request reads the list.
     */
    private ArrayList<String> resFileList = new ArrayList<String>();

    public DefBridgeWebViewClient(DefBridgeWebView webView) {
        this.webView = webView;
    }

    @Override
    public void setResFileList(ArrayList<String> resFileList) {
        this.resFileList = resFileList;
    }

    /**
     * Like the X5 client, the white list restricts nothing.
     */
    @Override
    public void setWhiteList(ArrayList<String> whiteListUrl) {
    }

    @Override
    public void setmSwipeRefreshLayout(SwipeRefreshLayout mSwipeRefreshLayout) {
        this.mSwipeRefreshLayout = mSwipeRefreshLayout;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        try {
            // Decoding first lets the prefix checks see the plain scheme; if the url is not valid
            // percent-encoding, the original string is kept.
            url = URLDecoder.decode(url, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            e.printStackTrace();
        }
        // 截获以yy://开头的桥接消息
        if (url.startsWith(BridgeUtil.YY_RETURN_DATA)) {
            webView.bridge.handlerReturnData(url);
            return true;
        } else if (url.startsWith(BridgeUtil.YY_OVERRIDE_SCHEMA)) {
            webView.bridge.flushMessageQueue();
            return true;
        }
        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(true);
        }
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // 注入本地桥接JS
        String js = BridgeUtil.assetFile2Str(view.getContext(), "WebViewJavascriptBridge.js");
        if (js != null) {
            view.loadUrl(BridgeUtil.JAVASCRIPT_STR + js);
        }
        // The script is injected before the startup messages go out, so _handleMessageFromNative
        // exists when they arrive. The list is then set to null, so later messages are dispatched
        // at once and this loop only runs after the first finished page.
        List<Message> startupMessage = webView.bridge.getStartupMessage();
        if (startupMessage != null) {
            for (Message m : startupMessage) {
                webView.bridge.dispatchMessage(m);
            }
            webView.bridge.setStartupMessage(null);
        }
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
        super.onReceivedError(view, errorCode, description, failingUrl);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        String checkUrl = request.getUrl().toString();
        for (String resFile : resFileList) {
            // Matching is by substring, and the first matching name wins. If that asset can't be
            // opened, the loop tries the later names before it falls back to the network.
            if (checkUrl.contains(resFile)) {
                try {
                    // Every asset is served as UTF-8 JavaScript, whatever its name.
                    return new WebResourceResponse("application/x-javascript", "utf-8", view.getContext().getAssets().open(resFile));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return super.shouldInterceptRequest(view, request);
    }
}
