/*
 * Application entry point that keeps a static reference to itself, initialises the game SDK with
 * the app id and key, and then starts the X5 web environment, logging when its view initialisation
 * finishes.
 */
package com.jaltato.smr.zqy.application;

import cn.welleno.api.GoGameSDK;
import cn.quanonix.common.base.BaseApplication;
import cn.quanonix.common.util.LogUtil;

import com.smr.zqy.base.AppContants;
import com.tencent.smtt.sdk.QbSdk;

public class ZQYGameApplication extends BaseApplication {
	/**
	 * Null until onCreate runs, so getmInstance returns null before the application has been
	 * created.
	 */
	public static ZQYGameApplication mInstance;
	/**
	 * Launch flag kept only in memory; it starts as false in every new process.
	 */
	private boolean startLaunch = false;
	
	public static ZQYGameApplication getmInstance(){
		return mInstance;
	}

	private void initX5(){
		QbSdk.PreInitCallback preInitCallback = new QbSdk.PreInitCallback() {
			@Override
			public void onViewInitFinished(boolean arg0) {
				//x5內核初始化完成回调接口
				LogUtil.d("app", " onViewInitFinished is " + arg0);
			}
			@Override
			public void onCoreInitFinished() {

			}
		};
		//x5内核初始化接口
		QbSdk.initX5Environment(getApplicationContext(), preInitCallback);
	}


	public boolean isStartLaunch() {
		return startLaunch;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mInstance = this;
		GoGameSDK.initSDK(this, AppContants.appId, AppContants.appKey);
		initX5();
	}

	public void setStartLaunch(boolean startLaunch) {
		this.startLaunch = startLaunch;
	}
}
