/*
 * Tells the user the network is down and offers a retry. Back and outside touches cannot dismiss
 * it, so the user must choose retry, which calls tryAgain, or cancel, which does nothing more.
 */
package cn.welleno.sdk.gosdk.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 网络未连接提示, 点重试时回调tryAgain
 */
public class ShowNetErrorDialog extends AlertDialog {

	public ShowNetErrorDialog(Context context, final CallBackListener listener) {
		super(context);
		setTitle("网络错误");
		setMessage("网络未连接，请检查网络设置后重试！");
		setCancelable(false);
		setButton(BUTTON_POSITIVE, "重试", new OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				listener.tryAgain();
			}
		});
		setButton(BUTTON_NEGATIVE, "取消", (OnClickListener) null);
	}
}
