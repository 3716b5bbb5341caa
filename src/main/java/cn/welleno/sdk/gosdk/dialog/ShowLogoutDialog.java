/*
 * Asks the user to confirm leaving the game. Confirming dismisses the dialog and reports code 2007
 * to the listener, the same code GoGameSDK.logout waits for.
 */
package cn.welleno.sdk.gosdk.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import cn.welleno.api.SDKCallBackListener;

/**
 * 退出游戏确认, 确定时回调2007
 */
public class ShowLogoutDialog extends AlertDialog {

	public ShowLogoutDialog(Context context, final SDKCallBackListener listener) {
		super(context);
		setTitle("退出游戏");
		setMessage("您确定要退出游戏吗？");
		setButton(BUTTON_POSITIVE, "确定", new OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				listener.onCallBack(2007, "用户退出账号");
			}
		});
		// Cancel has no handler, so the dialog just closes without a callback.
		setButton(BUTTON_NEGATIVE, "取消", (OnClickListener) null);
	}
}
