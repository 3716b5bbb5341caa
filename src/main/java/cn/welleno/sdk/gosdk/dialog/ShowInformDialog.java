/*
 * Shows a web page inside a themed dialog that has a title bar and a close button. The constructor
 * only stores the context, URL and title. onCreate inflates the layout, binds the views, starts
 * loading the URL through initView, and then sizes the window from the screen. The context must be
 * an Activity, because setDialogWindow casts it to read the display size.
 */
package cn.welleno.sdk.gosdk.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import cn.welleno.sdk.gosdk.util.ResUtil;
import cn.welleno.sdk.gosdk.util.Utils;

public class ShowInformDialog extends Dialog implements View.OnClickListener{
	
	/**
	 * The back button has its label cleared but gets no click listener, so only bun_close reacts
	 * to taps.
	 */
	private Button bun_back;
	private Button bun_close;
	private TextView tv_title;
	private WebView webView;
	private Context context;
	private String url;
	private String title;
	
	public ShowInformDialog(Context context,String url,String title) {
		// The theme and every view id are looked up by resource name through ResUtil at run time,
		// so these names must exist in the packaged resources.
		super(context, ResUtil.getStyleId(context, "GoDialogTheme"));
		this.context = context;
		this.url = url;
		this.title = title;
	}
	
	
	private void initWebView() {
		webView = (WebView) findViewById(ResUtil.getId(context, "webView"));
		webView.getSettings().setJavaScriptEnabled(true); // 设置启用javascript
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);   //不使用缓存，只从网络获取数据。
        webView.getSettings().setSupportZoom(true); //支持缩放，默认为true。是下面那个的前提。
        webView.getSettings().setBuiltInZoomControls(true); //设置内置的缩放控件。
        webView.getSettings().setUseWideViewPort(true); //自适应屏幕
        // The initial scale is in percent, so the page first shows at 25 percent; with the wide
        // viewport set above, wide pages fit the small dialog.
        webView.setInitialScale(25);
		webView.setWebViewClient(new WebViewClient() {
			// Loading the URL in the same view and returning true keeps link navigation inside
			// this WebView.
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}
		});
	}
	
	public void initView(){
		tv_title = (TextView) findViewById(ResUtil.getId(context, "tv_title"));
		tv_title.setText(title);
		bun_back = (Button) findViewById(ResUtil.getId(context, "bun_back"));
		bun_back.setText("");
		bun_close = (Button) findViewById(ResUtil.getId(context, "bun_close"));
		bun_close.setOnClickListener(this);
		initWebView();
		// webView is only assigned inside initWebView, so that call must come before this load.
		webView.loadUrl(url);
	}
	
	@Override
	public void onClick(View v) {
		if(v.getId() == ResUtil.getId(context, "bun_close")){
			dismiss();
		}
	}
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResUtil.getLayoutId(context, "gogame_activity_view_web"));
		initView();
		setDialogWindow();
	}

	/**
	 * Sizes the dialog as a fraction of the display. For example, a 1920x1080 landscape screen
	 * gives 1152x810, and a 1080x1920 portrait screen gives 918x960.
	 */
	public void setDialogWindow() {
		setCancelable(true);
		Window dialogWindow = getWindow();
		// A context that is not an Activity fails here with a ClassCastException.
		Activity activity = (Activity) context;
		Display d = activity.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高度
		WindowManager.LayoutParams p = dialogWindow.getAttributes(); 
		if (Utils.isLand(context)) {
			p.width = (int) (d.getWidth() * 0.6);
			p.height = (int) (d.getHeight() * 0.75);
		}else{
			p.width = (int) (d.getWidth() * 0.85);
			p.height = (int) (d.getHeight() * 0.5);
		}
		dialogWindow.setAttributes(p);
	}
}
