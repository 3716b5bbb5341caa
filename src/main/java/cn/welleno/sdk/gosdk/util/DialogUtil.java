/*
 * Builds a two-button AlertDialog and returns it already showing, so the caller can keep it and
 * dismiss it later.
 */
package cn.welleno.sdk.gosdk.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class DialogUtil {

	/**
	 * 确认/取消对话框, 确认时回调listener
	 */
	public static AlertDialog showDialog(Context context, String title, String message,
			DialogInterface.OnClickListener listener) {
		// The cancel button has no listener, so pressing it only closes the dialog and reports
		// nothing back.
		return new AlertDialog.Builder(context).setTitle(title).setMessage(message)
				.setPositiveButton("确定", listener)
				.setNegativeButton("取消", null)
				.show();
	}
}
