package cn.quanonix.webview.x5bridge;

import android.content.Context;

import com.tencent.smtt.sdk.WebView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 桥接协议用到的地址、脚本与解析方法
 */
public class BridgeUtil {
	public final static String YY_OVERRIDE_SCHEMA = "yy://";
	public final static String YY_RETURN_DATA = YY_OVERRIDE_SCHEMA + "return/";
	public final static String JAVASCRIPT_STR = "javascript:";
	public final static String JS_HANDLE_MESSAGE_FROM_JAVA = JAVASCRIPT_STR + "WebViewJavascriptBridge._handleMessageFromNative(%s);";
	public final static String JS_FETCH_QUEUE_FROM_JAVA = JAVASCRIPT_STR + "WebViewJavascriptBridge._fetchQueue();";
	/**
	 * Filled with a counter, which gives ids such as JAVA_CB_1.
	 */
	public final static String CALLBACK_ID_FORMAT = "JAVA_CB_%s";

	/**
	 * "javascript:WebViewJavascriptBridge._fetchQueue();" gives "_fetchQueue", the name the page
	 * answers under in yy://return/_fetchQueue/...
	 */
	public static String parseFunctionName(String jsUrl) {
		// The fixed prefix is dropped first, then the greedy pattern removes everything from the
		// first ( to the last );.
		return jsUrl.replace(JAVASCRIPT_STR + "WebViewJavascriptBridge.", "").replaceAll("\\(.*\\);", "");
	}

	public static String getFunctionFromReturnUrl(String url) {
		String temp = url.substring(YY_RETURN_DATA.length());
		int slash = temp.indexOf('/');
		return slash < 0 ? temp : temp.substring(0, slash);
	}

	public static String getDataFromReturnUrl(String url) {
		String temp = url.substring(YY_RETURN_DATA.length());
		int slash = temp.indexOf('/');
		return slash < 0 ? "" : temp.substring(slash + 1);
	}

	/**
	 * 在页面中执行assets下的脚本
	 */
	public static void webViewLoadLocalJs(WebView view, String path) {
		String jsContent = assetFile2Str(view.getContext(), path);
		if (jsContent != null) {
			view.loadUrl(JAVASCRIPT_STR + jsContent);
		}
	}

	/**
	 * The asset's text, or null when it can't be read.
	 */
	public static String assetFile2Str(Context c, String path) {
		InputStream in = null;
		try {
			in = c.getAssets().open(path);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			// Reading stops when read returns -1 or 0. The bytes are decoded once at the end, so a
			// multi-byte UTF-8 character split across two 4096-byte chunks stays whole.
			for (int n; (n = in.read(buf)) > 0; ) {
				out.write(buf, 0, n);
			}
			return out.toString("UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
