/*
 * Static helpers create a bridge web view of either kind and wire it, through the ComBridgeWebView
 * interface, to a progress bar, a swipe-to-refresh container, a local resource list and a URL
 * white list. newBridgeWebView picks the implementation from an integer constant. The other
 * helpers configure whatever it returned, mostly by passing values to its web view client or
 * chrome client. The helpers that call android.webkit.WebView methods check the runtime type first
 * and do nothing for implementations outside that class.
 */
package cn.quanonix.webview;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;

import cn.quanonix.webview.common.ComBridgeWebView;
import cn.quanonix.webview.common.ComWebViewClient;
import cn.quanonix.webview.defaultbridge.DefBridgeWebView;
import cn.quanonix.webview.listener.IScrollWebViewListener;
import cn.quanonix.webview.x5bridge.X5BridgeWebView;

import java.util.ArrayList;

public class WebViewUtil {
    public static final int WEBVIEW_USE_X5 = 1;
    public static final int WEBVIEW_USE_DEFAULT = 2;

    public static void initWebViewConfig(Application application, String appTag) {
    }

    public static void addProgressBar(Context context, ComBridgeWebView bridgeWebView) {
        ProgressBar progressBar = new ProgressBar(context, null,
                android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        // The bar is full width and 10 pixels tall. It is added to the web view and then handed to
        // the chrome client through setFaProgress.
        progressBar.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 10));
        bridgeWebView.addView(progressBar);
        bridgeWebView.getBridgeWebChromeClient().setFaProgress(progressBar);
    }

    public static void initLocalResFile(ComBridgeWebView webView, String[] localFileUris) {
        // Copies the array into a list for the client; an empty array yields an empty list.
        ArrayList<String> localFileList = new ArrayList<>();
        for (String localFileUri : localFileUris)
            localFileList.add(localFileUri);
        webView.getBridgeWebViewClient().setResFileList(localFileList);
    }

    public static void initBridgeWebViewScroll(final ComBridgeWebView webView, ComWebViewClient comWebViewClient, final SwipeRefreshLayout swipeContainer) {
        //滑动显示隐藏
        webView.setmSwipeRefreshLayout(swipeContainer);
        comWebViewClient.setmSwipeRefreshLayout(swipeContainer);
        webView.setiScrollWebViewListener(new IScrollWebViewListener() {
            @Override
            public void onTop() {
                // A null container is tolerated here, so the listener is still installed when
                // there is no refresh layout.
                if (swipeContainer != null)
                    swipeContainer.setEnabled(true);
            }

            @Override
            public void notOnTop() {
                if (swipeContainer != null)
                    swipeContainer.setEnabled(false);
            }
        });
    }

    public static void initWhiteList(ComBridgeWebView webView, String[] whiteList) {
        ArrayList<String> whiteUrlList = new ArrayList<>();
        for (String whiteUrl : whiteList)
            whiteUrlList.add(whiteUrl);
        webView.getBridgeWebViewClient().setWhiteList(whiteUrlList);
    }

    public static ComBridgeWebView newBridgeWebView(Context context, AttributeSet attrs, int which_webview) {
        ComBridgeWebView webView = null;
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Any value other than the two constants, for example 0 or 3, falls through and returns
        // null.
        switch (which_webview) {
            case WEBVIEW_USE_DEFAULT:
                DefBridgeWebView defWebView = new DefBridgeWebView(context, attrs);
                webView = defWebView;
                defWebView.setLayoutParams(layoutParams);
                break;
            case WEBVIEW_USE_X5:
                X5BridgeWebView x5WebView = new X5BridgeWebView(context, attrs);
                webView = x5WebView;
                x5WebView.setLayoutParams(layoutParams);
                break;
        }
        return webView;
    }

    /**
     * 设置WebView背景色
     * @param webView
     * @param color 例如透明 0x00000000
     */
    public static void setBackgroundColor(ComBridgeWebView webView,int color){
        if (webView instanceof android.webkit.WebView){
            ((WebView)webView).setBackgroundColor(color);
        }
    }

    public static void setWebContentsDebuggingEnabled(ComBridgeWebView webView,boolean enabled){
        // The switch is static on WebView, so it affects every platform WebView in the process,
        // not only this one; before KitKat the call is skipped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && webView instanceof android.webkit.WebView) {
            WebView.setWebContentsDebuggingEnabled(enabled);
        }
    }

    /**
     * 可以后退时执行后退
     * @param comBridgeWebView
     * @return
     */
    public static boolean goBack(ComBridgeWebView comBridgeWebView){
        if (comBridgeWebView instanceof android.webkit.WebView){
            android.webkit.WebView webView = (android.webkit.WebView)comBridgeWebView;
            // Returns true when a back step was taken, so a caller handling the back key knows it
            // was consumed; otherwise the result is false, because canGoBack was just false.
            if (webView.canGoBack()){
                webView.goBack();
                return true;
            }else
                return webView.canGoBack();
        }
        return false;
    }
}
