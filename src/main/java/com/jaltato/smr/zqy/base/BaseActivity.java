/*
 * Abstract activity base that forwards create and destroy events to the game SDK and builds a
 * bridge web view on request; subclasses supply login and must call initBridgeWebView before using
 * mWebview.
 */
package com.jaltato.smr.zqy.base;

import android.app.Activity;
import android.os.Bundle;

import cn.welleno.api.GoGameSDK;
import cn.quanonix.common.util.AppUtil;
import cn.quanonix.webview.WebViewUtil;
import cn.quanonix.webview.common.ComBridgeWebView;

public abstract class BaseActivity extends Activity {
	/**
	 * Null until initBridgeWebView runs.
	 */
	protected ComBridgeWebView mWebview;

	public abstract void login();

	protected void initBridgeWebView() {
		mWebview = WebViewUtil.newBridgeWebView(BaseActivity.this, null, WebViewUtil.WEBVIEW_USE_X5);
		// Web content debugging follows the APK's debuggable flag: on for debuggable builds, off
		// otherwise.
		if (AppUtil.isApkDebugable(BaseActivity.this))
			WebViewUtil.setWebContentsDebuggingEnabled(mWebview, true);
		else
			WebViewUtil.setWebContentsDebuggingEnabled(mWebview, false);
		mWebview.initWebViewCache();
		mWebview.openLocalStorage();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		GoGameSDK.getGoGameSDK().onCreate(BaseActivity.this);
	}

	@Override
	protected void onDestroy() {
		// 释放并清理资源
		GoGameSDK.getGoGameSDK().onDestroy(BaseActivity.this);
		super.onDestroy();
	}
}
