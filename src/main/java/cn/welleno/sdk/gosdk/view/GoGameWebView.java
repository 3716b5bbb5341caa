/*
 * A WebView set up for the game center pages, with JavaScript on, caching off, zoom enabled, links
 * kept in the view, and JavaScript alerts shown as native dialogs. A progress dialog appears while
 * a page loads. It is created on the first page start and afterwards only shown and hidden, so the
 * owner calls dismiss when closing. The back key steps through page history before default
 * handling applies.
 */
package cn.welleno.sdk.gosdk.view;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.welleno.sdk.gosdk.util.ProgressUtil;

/**
 * FileName : GoGameWebView.java
 * Function : go游戏中心的WebView
 */
public class GoGameWebView extends WebView {
	private Context context;
	/**
	 * Created on the first page start and reused; dismiss releases it and sets it back to null.
	 */
	private ProgressDialog pd=null;

	public GoGameWebView(Context context) {
		super(context);
		this.context = context;
		initWebView();
	}
	
	/**
	 * FileNmae:  dismiss
	 * Function:  关闭对话框
	 */
	public void dismiss(){
		if(pd!=null){
			pd.dismiss();
			pd=null;
		}
	}

	/**
	 * 初始化WebView
	 */
	public void initWebView() {
		getSettings().setJavaScriptEnabled(true); // 设置使用Javascript
		WebSettings webSettings = getSettings();
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);// 不使用缓存
		// 设置支持缩放
		getSettings().setSupportZoom(true);
		getSettings().setBuiltInZoomControls(true);
		getSettings().setUseWideViewPort(true);
		setInitialScale(25); // 设置初始缩放比例
		
		//定义当用户用webView打开一个网页URL时的行为
		setWebViewClient(new WebViewClient() {
			//定义当开始载入一个网页时发生的动作
			@Override  
            public void onPageStarted(WebView view, String url, Bitmap favicon) {  
                super.onPageStarted(view, url, favicon);  
                if(pd==null){
                	 pd = ProgressUtil.show(context,null,"努力加载中,请稍等片刻...");
                }else{
                	pd.show();
                }
            }  
			
			//定义当一个网页载入完成时发生的动作
			@Override  
            public void onPageFinished(WebView view, String url) {  
                super.onPageFinished(view, url);  
                if(pd != null){
                	pd.hide();
                }
            }
			
			//用户点击链接后，在当前WebView中打开
			@Override  
            public boolean shouldOverrideUrlLoading(WebView view, String url) { 
                // Loading here and returning true keeps link navigation inside this view rather
                // than passing it to another app.
                view.loadUrl(url);  
                return true;  
            }  
		});
		
		//辅助WebView处理JavaScript对话框
		setWebChromeClient(new WebChromeClient() {
			@Override
			public boolean onJsAlert(WebView view, String url, String message,
					JsResult result) {
				//创建AlertDialog对象构造器
				AlertDialog.Builder builder = new AlertDialog.Builder(
						view.getContext());
				//设置控件集合
				builder.setTitle("游戏平台提示")
						.setMessage(message)
						.setPositiveButton("确定", null);
				
				builder.setCancelable(false);
				//产生对应的AlertDialog对象
				AlertDialog dlg = builder.create();
				//显示对话框
				dlg.show();
				//通知页面对话框已处理
				result.confirm();
				// Confirming immediately lets the page's script continue without waiting for the
				// user to press the button.
				return true;
			}
		});
		
		
	}
	
	//返回键时网页后退
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = true;
		// Returning true after goBack consumes the key, so the activity receives back only when
		// there is no page history.
		if (keyCode == KeyEvent.KEYCODE_BACK && canGoBack()) {
			//如果是返回键，并且可以返回，返回上个页面
			goBack();
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}
	

	
	//防止改变页面高度弹起
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			int scrollY = this.getScrollY(); // 当前scrollY 的值
			// Scrolling one pixel down and straight back forces a redraw on each touch-down
			// without leaving the page moved.
			this.scrollTo(getScrollX(), getScrollY() + 1);// scrollY 的变化，直接导致了页面的刷新
			this.scrollTo(getScrollX(), scrollY);// 让页面返回到原来的位置。
			break;
		}
		return super.onTouchEvent(ev);

	}

	
}
