/*
 * Floating menu panel that inflates the gogame_float_view layout into itself and wires six image
 * buttons. Four of them start GoFloatWebView with an index from 1 to 4, a title and a URL read
 * from the stored GameCenterInfo at click time. The mission and forum buttons also show a numbered
 * badge drawable when their counts are positive and revert to the plain drawable once tapped. The
 * hide button calls the owning GoFloatView's showDialog, and the change button reports an account
 * switch through that view's callback listener.
 */
package cn.welleno.sdk.gosdk.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.welleno.sdk.gosdk.bean.GameCenterInfo;
import cn.welleno.sdk.gosdk.util.ResUtil;
import cn.welleno.sdk.gosdk.util.Utils;

public class GoFloatFrame extends LinearLayout {
	private Context ct;
	private GoFloatView gfv;
	private ImageView bun_pl, bun_mission, bun_bbs, bun_csc, bun_hide,
			bun_change;

	/**
	 * Read once in the constructor for badge counts, then again through this field on each click
	 * for the URL, so a URL comes from the object as it is when tapped.
	 */
	private GameCenterInfo info;

	public GoFloatFrame(final Context context, GoFloatView gfv,
			GameCenterInfo info) {
		super(context);
		this.ct = context;
		this.gfv = gfv;
		this.info = info;
		LayoutInflater.from(context).inflate(
				ResUtil.getLayoutId(context, "gogame_float_view"), this);

		bun_pl = (ImageView) findViewById(ResUtil
				.getId(context, "img_bun_pl"));
		bun_pl.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ct, GoFloatWebView.class);
				Bundle bundle = new Bundle();
				// Each web button puts index, title and url into one Bundle; the index runs 1 to 4
				// across message, task, forum and help.
				bundle.putInt("index", 1);
				bundle.putString("title", "游戏 - 消息");
				bundle.putString("url", GoFloatFrame.this.info.getMessageUrl());
				intent.putExtras(bundle);
				ct.startActivity(intent);
			}
		});
		bun_mission = (ImageView) findViewById(ResUtil.getId(context,
				"img_bun_mission"));
		// The badge name is the base name plus the count: a task number of 3 loads
		// gogame_tabbar_mission_normal_3, while zero or a negative count keeps the layout's
		// default icon.
		if (info.getTaskNumber() > 0) {
			Utils.showLog(Utils.DEBUG, "GoGameSDK", "info.getTaskNumber()="
					+ info.getTaskNumber());
			bun_mission.setImageDrawable(ct.getResources().getDrawable(
					ResUtil.getDrawableId(ct,
							"gogame_tabbar_mission_normal_"
									+ info.getTaskNumber())));
		}
		bun_mission.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The badge is cleared before the page opens, and since the count is not read
				// again it stays cleared for this frame's life.
				bun_mission.setImageDrawable(getResources().getDrawable(
						ResUtil.getDrawableId(ct,
								"gogame_tabbar_mission_normal")));
				Intent intent = new Intent(ct, GoFloatWebView.class);
				Bundle bundle = new Bundle();
				bundle.putInt("index", 2);
				bundle.putString("title", "游戏 - 任务");
				bundle.putString("url", GoFloatFrame.this.info.getTaskUrl());
				intent.putExtras(bundle);
				ct.startActivity(intent);
			}
		});
		bun_bbs = (ImageView) findViewById(ResUtil.getId(context,
				"img_bun_bbs"));
		// Same naming rule as the mission badge: a forum count of 2 loads
		// gogame_tabbar_bbs_normal_2.
		if (info.getForumNumber() > 0) {
			Utils.showLog(Utils.DEBUG, "GoGameSDK", "info.getForumNumber()="
					+ info.getForumNumber());
			bun_bbs.setImageDrawable(ct.getResources().getDrawable(
					ResUtil.getDrawableId(ct, "gogame_tabbar_bbs_normal_"
							+ info.getForumNumber())));
		}
		bun_bbs.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				bun_bbs.setImageDrawable(getResources().getDrawable(
						ResUtil.getDrawableId(ct, "gogame_tabbar_bbs_normal")));
				Intent intent = new Intent(ct, GoFloatWebView.class);
				Bundle bundle = new Bundle();
				bundle.putInt("index", 3);
				bundle.putString("title", "游戏 - 论坛");
				bundle.putString("url", GoFloatFrame.this.info.getForumUrl());
				intent.putExtras(bundle);
				ct.startActivity(intent);
			}
		});
		bun_csc = (ImageView) findViewById(ResUtil.getId(context,
				"img_bun_csc"));
		bun_csc.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ct, GoFloatWebView.class);
				Bundle bundle = new Bundle();
				bundle.putInt("index", 4);
				bundle.putString("title", "游戏 - 客服");
				bundle.putString("url", GoFloatFrame.this.info.getHelpUrl());
				intent.putExtras(bundle);
				ct.startActivity(intent);
			}
		});
		bun_hide = (ImageView) findViewById(ResUtil.getId(context,
				"img_bun_hide"));
		bun_hide.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				GoFloatFrame.this.gfv.showDialog();
			}
		});
		bun_change = (ImageView) findViewById(ResUtil.getId(context,
				"img_bun_change"));
		bun_change.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no GoFloatView the switch is only logged as an error and no callback is
				// made.
				if (GoFloatFrame.this.gfv != null) {
					// 2006: account switch callback code
					GoFloatFrame.this.gfv.getCbListener().onCallBack(
							2006, "用户切换账号");
				} else {
					Utils.showLog(Utils.ERROE, "GoGameSDK", "切换账号失败!SDKCallBackListener is null!");
				}
			}
		});
	}
}
