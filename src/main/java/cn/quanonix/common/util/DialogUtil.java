/*
 * Shows toasts and dialogs for activities and contexts. One progress dialog at a time is tracked
 * in the static dialog field: showProgressDialog cancels and replaces any earlier one, and
 * cancelProgressDialog dismisses and clears it, so callers pair those two calls. The other dialogs
 * are built per call, either from the custom_dialog layout or with AlertDialog.Builder. Their
 * buttons pass clicks to OnDialogClickListener callbacks, which run before the dialog is
 * dismissed. The activity-based methods do nothing when the activity is null or finishing.
 */
package cn.quanonix.common.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.webviewshell.common.R;
import cn.quanonix.common.widget.CustomProgressDialog;

public class DialogUtil {

    /**
     * The one tracked progress dialog; it keeps a reference to the context it was created with
     * until cancelProgressDialog runs or the next showProgressDialog replaces it.
     */
    public static CustomProgressDialog dialog;

    /**
     * The field is cleared, so a dismissed dialog and its context are not kept.
     */
    public static void cancelProgressDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog.cancel();
            dialog = null;
        }
    }

    /**
     * 自定义对话框
     * 
     * @param context
     * @param cancelListenter 取消事件
     * @param confirmListenter 确定事件
     */
    public static Dialog createCustomDialog(Context context, String title, String content, String cancel, String confirm, final OnDialogClickListener cancelListenter,
            final OnDialogClickListener confirmListenter) {
        // Each call builds a new Dialog with the CustomDialog style; this one is not stored in the
        // static field.
        final Dialog dialog = new Dialog(context, R.style.CustomDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.custom_dialog, null);

        TextView tv_title = (TextView) view.findViewById(R.id.tv_dialog_title);
        TextView tv_content = (TextView) view.findViewById(R.id.tv_dialog_msg);
        TextView tv_cancel = (TextView) view.findViewById(R.id.bun_dialog_cancel);
        TextView tv_confirm = (TextView) view.findViewById(R.id.bun_dialog_confirm);

        tv_title.setText(title);
        tv_content.setText(content);
        tv_confirm.setText(confirm);
        // The confirm listener runs first and the dialog closes afterwards; a null listener only
        // closes it.
        tv_confirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (confirmListenter != null) {
                    confirmListenter.onClick();
                }
                dialog.dismiss();
            }
        });

        // An empty cancel text removes the cancel button from the layout, leaving a single confirm
        // button.
        if (StringUtil.isEmpty(cancel)) {
            tv_cancel.setVisibility(View.GONE);
        } else {
            tv_cancel.setText(cancel);
            tv_cancel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (cancelListenter != null) {
                        cancelListenter.onClick();
                    }
                    dialog.dismiss();
                }
            });
        }

        dialog.setContentView(view);
        // Centres the window on screen.
        dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        // Shown before returning, so the caller gets a visible dialog it can dismiss later.
        dialog.show();
        return dialog;

    }

    /**
     * 自定义对话框
     * 
     * @param activity
     * @param cancelListenter 取消事件
     * @param confirmListenter 确定事件
     */
    public static void showCustomDialog(Activity activity, String title, String content, String cancel, String confirm, final OnDialogClickListener cancelListenter,
            final OnDialogClickListener confirmListenter) {
        // Skips showing anything when the activity is gone or closing.
        if (activity == null || activity.isFinishing())
        {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(title);
        builder.setMessage(content);
        builder.setNegativeButton(confirm, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (confirmListenter != null) {
                    confirmListenter.onClick();
                }
                dialog.dismiss();

            }
        });
        // With empty cancel text, only one button is added.
        if (!StringUtil.isEmpty(cancel)) {
            builder.setPositiveButton(cancel, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (cancelListenter != null) {
                        cancelListenter.onClick();
                    }

                    dialog.dismiss();

                }
            });
        }
        // The dialog is not returned, so the caller cannot dismiss it from code.
        builder.create().show();
    }

    /**
     * 弹出强制更新对框框
     * 
     * @param activity
     * @param msg
     * @param listener
     */
    public static Dialog showForcesUpdateDialog(final Activity activity, String msg, android.content.DialogInterface.OnClickListener listener) {
        // Forced update: the update button runs the caller's listener, and the cancel button ends
        // the process. Back presses and outside touches are disabled, so the user must pick one.
        // Null is returned when the activity is null or finishing.
        Dialog dialog = null;
        if (activity != null && !activity.isFinishing())
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(activity.getText(R.string.update_tips));
            builder.setMessage(msg);
            builder.setPositiveButton(activity.getText(R.string.update),listener);
            builder.setNegativeButton(activity.getText(R.string.cancel), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // System.exit terminates the whole process after the dialog closes.
                    System.exit(0);
                }
            });
            dialog = builder.create();
            dialog.setCancelable(false);// 禁止back键
            dialog.setCanceledOnTouchOutside(false);// 禁止点击其他地方退出
            dialog.show();
        }
        return dialog;
    }

    public static Dialog showProgressDialog(final Context context) {
        // Delegates with a null message.
        return showProgressDialog(context, null);
    }

    public static Dialog showProgressDialog(final Context context, final String msg) {
        Dialog dlg = null;
        try {
            // Cancels the previous dialog before replacing it, so an earlier one cannot stay on
            // screen untracked.
            if (dialog != null) {
                dialog.cancel();
                dialog = null;
            }

            dialog = CustomProgressDialog.createDialog(context);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setMessage(msg);
            dialog.show();
            dlg = dialog;
        } catch (final Throwable e) {
            e.printStackTrace();
        }
        return dlg;
    }

    public static void showToast(final Context context, final String info) {

        showToast(context, info, Toast.LENGTH_SHORT);
    }

    public static void showToast(final Context context, final String info, final int showLen) {
        // showLen is passed straight to Toast, so it should be Toast.LENGTH_SHORT or
        // Toast.LENGTH_LONG.
        Toast.makeText(context, info, showLen).show();
    }

    /**
     * 弹出更新对话框
     */
    public static Dialog showUpdateDialog(final Activity activity, String msg, android.content.DialogInterface.OnClickListener listener) {
        // Optional update: built like the forced dialog, but the second button only dismisses, and
        // the dialog can still be cancelled with back. Null is returned when the activity is null
        // or finishing.
        Dialog dialog = null;
        if (activity != null && !activity.isFinishing())
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(activity.getText(R.string.update_tips));
            builder.setMessage(msg);
            builder.setPositiveButton(activity.getText(R.string.update), listener);
            builder.setNegativeButton(activity.getText(R.string.no_prompt), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            dialog = builder.create();
            dialog.show();
        }
        return dialog;
    }

    /**
     * Parameterless callback for a dialog button; the dialog closes after it returns.
     */
    public interface OnDialogClickListener {
        void onClick();
    }
    
}
