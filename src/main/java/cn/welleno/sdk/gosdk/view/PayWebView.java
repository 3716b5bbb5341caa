/*
 * Shows a payment page in a web view and closes itself on the close button or the back key.
 * onCreate reads the listener and a PayWebBean from MySession and builds the URL with
 * PayWebBean.getPayUrl, passing card number, password and type only when the bean's type is
 * TYPE_CARDPAY. initWebView then sets up the view and creates the progress dialog before the URL
 * is loaded. The web client shows that dialog as each page starts and hides it when the page
 * finishes, and showQuitDliaog dismisses it and ends the activity.
 */
package cn.welleno.sdk.gosdk.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import cn.welleno.api.ResultListener;
import cn.welleno.sdk.gosdk.bean.PayWebBean;
import cn.welleno.sdk.gosdk.util.MySession;
import cn.welleno.sdk.gosdk.util.ProgressUtil;
import cn.welleno.sdk.gosdk.util.ResUtil;
import cn.welleno.sdk.gosdk.util.Utils;

public class PayWebView extends Activity implements View.OnClickListener {
	private static final String TAG = "GoGameSDK";
	private WebView webView;
	private ResultListener listener;
	private PayWebBean payWebBean;
	private ProgressDialog pd;
	private String url;
	private Button bun_close;
	private Button bun_back;
	private AlertDialog.Builder ad;

	/**
	 * Must run before webView.loadUrl in onCreate, because it both finds the view and creates pd,
	 * which the client callbacks touch as soon as loading starts.
	 */
	private void initWebView() {
		webView = (WebView) findViewById(ResUtil.getId(this, "webView"));
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setRenderPriority(
				WebSettings.RenderPriority.HIGH);
		webView.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				pd.hide();
				Utils.showLog(Utils.DEBUG, TAG, "url=" + url);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				pd.show();
			}

			// Every link is loaded in this same view and true is returned, so navigation stays
			// inside the activity and each hop shows and hides the progress dialog again.
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}

		});

		// The cancel listener does nothing, so cancelling the dialog only closes it while the page
		// keeps loading.
		pd = ProgressUtil.show(this, 0, ResUtil.getStringId(this,
				"go_tip_pay_msg3"), new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface arg0) {

			}
		});
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == ResUtil.getId(this, "bun_close")) {
			showQuitDliaog();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(ResUtil.getLayoutId(this, "gogame_activity_view_web"));

		listener = (ResultListener) MySession.getSession().get("Listener");
		payWebBean = (PayWebBean) MySession.getSession().get("PayWebBean");
		if (payWebBean != null) {
			if (payWebBean.getType() == PayWebBean.TYPE_CARDPAY) {
				url = PayWebBean.getPayUrl(payWebBean,
						payWebBean.getCard_number(),
						payWebBean.getCard_password(),
						payWebBean.getCard_type());
			} else {
				url = PayWebBean.getPayUrl(payWebBean);
			}
		}
		bun_back = (Button) findViewById(ResUtil.getId(this, "bun_back"));
		bun_back.setText("");
		bun_close = (Button) findViewById(ResUtil.getId(this, "bun_close"));
		bun_close.setOnClickListener(this);
		initWebView();
		webView.loadUrl(url);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed and closes the whole activity instead of stepping back through
		// the web history.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			showQuitDliaog();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public void showQuitDliaog() {
		// dismiss, unlike the hide used in onPageFinished, removes the dialog so it is not left
		// attached to the finishing activity.
		pd.dismiss();
		finish();
	}

}
