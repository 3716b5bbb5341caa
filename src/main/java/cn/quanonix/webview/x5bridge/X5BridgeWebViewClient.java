/*
 * Connects an X5 web view to its JavaScript bridge and tracks page loading. Navigations whose URL
 * starts with a bridge prefix are routed to the owning X5BridgeWebView instead of being loaded.
 * After each page loads, the client injects the bridge script and sends any queued startup
 * messages once. Requests whose URL contains a name from resFileList are answered from the app's
 * assets. The optional SwipeRefreshLayout spins from page start until the page finishes or fails.
 */
package cn.quanonix.webview.x5bridge;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.v4.widget.SwipeRefreshLayout;

import cn.quanonix.webview.common.ComWebViewClient;

import com.github.lzyzsd.jsbridge.Message;
import com.tencent.smtt.export.external.interfaces.HttpAuthHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Iterator;

public class X5BridgeWebViewClient extends WebViewClient implements ComWebViewClient{
	
	private X5BridgeWebView webView;
	private Context context;
	private SwipeRefreshLayout mSwipeRefreshLayout;
	//加入需要拦截的文件
	private ArrayList<String> resFileList = new ArrayList<String>(); 	

	public X5BridgeWebViewClient(X5BridgeWebView webView,Context context) {
		this.webView = webView;
		this.context = context;
	}
	
    @Override
    public void setResFileList(ArrayList<String> resFileList)
    {
        // The list is stored by reference, not copied, and must not be null because both intercept
        // methods iterate it directly.
        this.resFileList = resFileList;
    }
    
	
	@Override
	public void setWhiteList(ArrayList<String> whiteListUrl) {
	}
	
	@Override
	public void setmSwipeRefreshLayout(SwipeRefreshLayout mSwipeRefreshLayout) {
		this.mSwipeRefreshLayout = mSwipeRefreshLayout;
	}
	
	@Override
	public boolean shouldOverrideUrlLoading(com.tencent.smtt.sdk.WebView view, String url) {
		
		try {
			// The URL is decoded before the prefix checks so encoded bridge URLs still match; if
			// decoding throws, the raw URL is used.
			url = URLDecoder.decode(url, "UTF-8");
		} catch (UnsupportedEncodingException | IllegalArgumentException e) {
			e.printStackTrace();
		}
		
		boolean retn = false;
		// 截获Webview中以yy://开头的桥接消息并处理
		if (url.startsWith(BridgeUtil.YY_RETURN_DATA)) {
			webView.handlerReturnData(url);
			retn = true;
		} else if (url.startsWith(BridgeUtil.YY_OVERRIDE_SCHEMA)) {
			webView.flushMessageQueue();
			retn = true;
		} else {
			retn = super.shouldOverrideUrlLoading(view, url);
		}
		return retn;
	}
	
	@Override
	public void onLoadResource(com.tencent.smtt.sdk.WebView view, String url) {
		
		super.onLoadResource(view, url);
	}

	@Override
	public void onPageFinished(com.tencent.smtt.sdk.WebView view, String url) {
		// This undoes the image block set in onPageStarted, so images load only after the page's
		// text and layout are done.
		view.getSettings().setBlockNetworkImage(false);

		super.onPageFinished(view, url);

		// 注入本地桥接JS
		BridgeUtil.webViewLoadLocalJs(view, "WebViewJavascriptBridge.js");

		if (webView.getStartupMessage() != null) {
			for (Message m : webView.getStartupMessage()) {
				webView.dispatchMessage(m);
			}
			webView.setStartupMessage(null);
		}
		
		if(mSwipeRefreshLayout != null){
			mSwipeRefreshLayout.setRefreshing(false);
		}
		// 自动播放页面中的音频
		view.loadUrl("javascript:(function() { var videos = document.getElementsByTagName('audio'); for(var i=0;i<videos.length;i++){videos[i].play();}})()");

	}
	
	@Override
	public WebResourceResponse shouldInterceptRequest(com.tencent.smtt.sdk.WebView view, WebResourceRequest request) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			String checkUrl = request.getUrl().toString();
			if (checkUrl != null && checkUrl.length() != 0) {
				for (String resFile : resFileList) {
					if (checkUrl.contains(resFile)) {
						return editResponse(resFile);
					}
				}
			}
		}
		return super.shouldInterceptRequest(view, request);
	}

    @Override
    public WebResourceResponse shouldInterceptRequest(com.tencent.smtt.sdk.WebView view, String url) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP && url!=null&& url.length()!=0) {
            for (String resFile : resFileList) {
                if (url.contains(resFile)) {
                    return editResponse(resFile);
                }
            }
        }
        return super.shouldInterceptRequest(view, url);
    }
	
	/**
	 * The MIME type is always JavaScript, whatever the file is. If the asset can't be opened, the
	 * method returns null.
	 */
	private WebResourceResponse editResponse(String resFile) {
        WebResourceResponse response = null;
        try {
            response = new WebResourceResponse("application/x-javascript", "utf-8", context.getAssets().open(resFile));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return response;

    }

	@Override
	public void onReceivedError(com.tencent.smtt.sdk.WebView view, int errorCode, String description, String failingUrl) {
		// The spinner also stops on an error, as it does in onPageFinished.
		if(mSwipeRefreshLayout != null){
			mSwipeRefreshLayout.setRefreshing(false);
		}
		
		super.onReceivedError(view, errorCode, description, failingUrl);
	}
	
	@Override
	public void onPageStarted(com.tencent.smtt.sdk.WebView view, String url, Bitmap favicon) {
		// Network images stay blocked until onPageFinished, and the refresh spinner shows during
		// the load.
		view.getSettings().setBlockNetworkImage(true);
		if(mSwipeRefreshLayout != null){
			mSwipeRefreshLayout.setRefreshing(true);
		}
		super.onPageStarted(view, url, favicon);
	}

	@Override
	public void onReceivedHttpAuthRequest(com.tencent.smtt.sdk.WebView view, HttpAuthHandler handler, String host, String realm) {
		// The auth challenge is always answered with the username and password the WebView has
		// stored.
		handler.useHttpAuthUsernamePassword();
	}
}
