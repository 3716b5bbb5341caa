/*
 * Creates, labels and dismisses ProgressDialogs. The resource-id show builds a dialog, labels it
 * through setText and then shows it, while the string show hands everything to the platform
 * factory with that factory's defaults.
 */
package cn.welleno.sdk.gosdk.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

public class ProgressUtil {

	/**
	 * titleId为0时不显示标题
	 */
	public static ProgressDialog show(Context context, int titleId, int msgId,
			DialogInterface.OnCancelListener listener) {
		ProgressDialog pd = new ProgressDialog(context);
		// Both ids are resolved with getString, so msgId must be a real string id; only titleId
		// has the zero escape.
		setText(pd, titleId == 0 ? null : context.getString(titleId), context.getString(msgId), listener);
		pd.show();
		return pd;
	}

	public static ProgressDialog show(Context context, String title, String msg) {
		return ProgressDialog.show(context, title, msg);
	}

	public static void setText(ProgressDialog pd, String title, String msg,
			DialogInterface.OnCancelListener listener) {
		pd.setTitle(title);
		pd.setMessage(msg);
		// The back key can cancel the dialog and fire the listener, but a touch outside the dialog
		// never does.
		pd.setCancelable(true);
		pd.setCanceledOnTouchOutside(false);
		pd.setOnCancelListener(listener);
	}

	public static void dismiss(ProgressDialog pd) {
		// A null or already hidden dialog is ignored, so calling this twice in a row is harmless.
		if (pd != null && pd.isShowing()) {
			pd.dismiss();
		}
	}
}
