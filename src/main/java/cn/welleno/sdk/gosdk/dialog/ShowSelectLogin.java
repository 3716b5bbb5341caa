/*
 * Shows two icons that each start a YSDKApi login, one on ePlatform.WX and one on ePlatform.QQ.
 * onCreate inflates gogame_select_login, wires both icons to onClick and sizes the window. The
 * context passed in must be an Activity for the sizing step.
 */
package cn.welleno.sdk.gosdk.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import cn.welleno.sdk.gosdk.util.ResUtil;
import cn.welleno.sdk.gosdk.util.Utils;

import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;

public class ShowSelectLogin extends Dialog implements View.OnClickListener {
	
	private ImageView bun_weixin;
	private ImageView bun_qqlogin;
	private Context context;

	public ShowSelectLogin(Context context) {
		super(context, ResUtil.getStyleId(context, "GoDialogTheme"));
		this.context = context;
	}

	public void initView() {
		bun_weixin = (ImageView) findViewById(ResUtil.getId(context, "gogame_icon_weixin"));
		bun_qqlogin = (ImageView) findViewById(ResUtil.getId(context, "gogame_icon_qq"));
		
		bun_weixin.setOnClickListener(this);
		bun_qqlogin.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		 if(v.getId() == ResUtil.getId(context, "gogame_icon_weixin")) {
			 // Either icon closes the dialog first and then hands off to YSDKApi.login. No login
			 // result comes back to this class.
			 this.dismiss();
			 YSDKApi.login(ePlatform.WX);
		 }else if(v.getId() == ResUtil.getId(context, "gogame_icon_qq")) {
			 this.dismiss();
			 YSDKApi.login(ePlatform.QQ);
		 }
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResUtil.getLayoutId(context, "gogame_select_login"));
		initView();
		setDialogWindow();
	}

	public void setDialogWindow() {
		setCancelable(true);
		Window dialogWindow = getWindow();
		Activity activity = (Activity) context;
		Display d = activity.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高度
		WindowManager.LayoutParams p = dialogWindow.getAttributes(); 
		// Only the width is changed; the height keeps whatever the window attributes already hold.
		// A 1920-wide landscape screen gives 960, and a 1080-wide portrait screen gives 918.
		if (Utils.isLand(context)) {
			p.width = (int) (d.getWidth() * 0.5);
		}else{
			p.width = (int) (d.getWidth() * 0.85);
		}
		dialogWindow.setAttributes(p);
	}
}
