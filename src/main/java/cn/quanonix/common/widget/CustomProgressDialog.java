/*
 * Builds a centered loading dialog with a spinning ProgressWheel and optional message text, and
 * tracks the most recently created dialog in a static field. createDialog returns a dialog with
 * its layout set. setMessage writes into that layout, and dismiss clears the static reference when
 * the tracked dialog closes.
 */
package cn.quanonix.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import cn.webviewshell.common.R;
import cn.quanonix.common.util.LogUtil;

/**
 * 自定义的ProgressDialog
 */
public class CustomProgressDialog extends Dialog {
    private static final String TAG = CustomProgressDialog.class.getSimpleName();
    /**
     * Holds the last dialog created until it is dismissed, and setTitile and setMessage act on it
     * rather than on the receiver.
     */
    private static CustomProgressDialog customProgressDialog = null;

    public CustomProgressDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * 【必须调用】生成CustomProgressDialog
     *
     * @param context 显示CustomProgressDialog时的上下文
     */
    public static CustomProgressDialog createDialog(Context context) {
        // Each call replaces the tracked dialog, so a dialog created earlier no longer receives
        // setMessage changes made through any instance.
        customProgressDialog = new CustomProgressDialog(context, R.style.CustomDialog);
        customProgressDialog.setContentView(R.layout.dialog_loading);
        customProgressDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        ProgressWheel progressWheel = (ProgressWheel) customProgressDialog.findViewById(R.id.pg);
        progressWheel.spin();
        progressWheel.setBarWidth(2);
        return customProgressDialog;
    }

    @Override
    public void dismiss() {
        // Clearing only when this dialog is the tracked one stops the dismissal of an older dialog
        // from dropping the newer dialog's reference.
        if (customProgressDialog == this) {
            customProgressDialog = null;
        }
        // Errors from the framework dismiss are logged and swallowed, so callers never see them.
        try {
            super.dismiss();
        } catch (Throwable e) {
            LogUtil.e(TAG, e);
        }
    }

    /**
     * 【选择调用】Title不做处理，直接返回当前对话框
     */
    public CustomProgressDialog setTitile(String strTitle) {
        return customProgressDialog;
    }

    /**
     * 【选择调用】设置Message
     *
     * @param strMessage 示例："正在加载..."
     */
    public CustomProgressDialog setMessage(String strMessage) {
        TextView messageText = (TextView) customProgressDialog.findViewById(R.id.tv_load);
        // A null message or a missing text view leaves the current text unchanged.
        if (messageText != null && strMessage != null) {
            messageText.setText(strMessage);
        }
        return customProgressDialog;
    }
}
