/*
 * Shows the floating game-center icon with a GoFloatFrame menu beside it, hidden at first; tapping
 * the icon toggles the menu between shown and gone. The host screen drives the view through
 * onPause and onResume, and onResume attaches it to the activity the first time. The listener
 * stored here is held for others to read through getCbListener.
 */
package cn.welleno.sdk.gosdk.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.welleno.api.SDKCallBackListener;
import cn.welleno.sdk.gosdk.bean.GameCenterInfo;
import cn.welleno.sdk.gosdk.util.DialogUtil;
import cn.welleno.sdk.gosdk.util.ResUtil;

/**
 * 游戏界面上的游戏中心悬浮按钮, 点击展开/收起GoFloatFrame菜单
 */
public class GoFloatView extends LinearLayout {
	private SDKCallBackListener cbListener;
	private GoFloatFrame frame;

	public GoFloatView(Context context, GameCenterInfo info) {
		super(context);
		ImageView icon = new ImageView(context);
		icon.setImageResource(ResUtil.getDrawableId(context, "gogame_float_icon"));
		addView(icon);
		// The frame receives this view as its owner and is added after the icon, so it sits to the
		// icon's right in the horizontal layout.
		frame = new GoFloatFrame(context, this, info);
		frame.setVisibility(GONE);
		addView(frame);
		icon.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The menu flips between VISIBLE and GONE only; the INVISIBLE state is never used.
				frame.setVisibility(frame.getVisibility() == VISIBLE ? GONE : VISIBLE);
			}
		});
	}

	public SDKCallBackListener getCbListener() {
		return cbListener;
	}

	public void setCallBackListener(SDKCallBackListener cbListener) {
		this.cbListener = cbListener;
	}

	public void onPause(Context context) {
		// Only hides the view; it stays attached, so onResume does not add it a second time.
		setVisibility(GONE);
	}

	/**
	 * 第一次显示时加到游戏Activity的界面左上角
	 */
	public void onResume(Context context) {
		// The parent check stops repeated resumes from adding the view twice, which would throw
		// IllegalStateException. The context must be an Activity, or the cast fails.
		if (getParent() == null) {
			((Activity) context).addContentView(this, new FrameLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.LEFT));
		}
		setVisibility(VISIBLE);
	}

	/**
	 * 询问是否隐藏悬浮窗
	 */
	public void showDialog() {
		DialogUtil.showDialog(getContext(), "游戏中心", "确定隐藏游戏中心悬浮窗吗？",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Hides both the menu and the icon; the next onResume shows the icon again
						// with the menu still closed.
						frame.setVisibility(GONE);
						setVisibility(GONE);
					}
				});
	}
}
