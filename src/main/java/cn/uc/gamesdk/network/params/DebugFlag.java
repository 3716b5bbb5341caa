/*
 * Reports whether the running app was built debuggable by testing FLAG_DEBUGGABLE in the shared
 * context's application info.
 */
package cn.uc.gamesdk.network.params;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import cn.uc.gamesdk.AppContext;

/**
 * 调试开关: 应用为可调试(debuggable)构建时开启
 */
public enum DebugFlag {
	INSTANCE;

	public boolean isEnabled() {
		Context context = AppContext.getContext();
		// Returns false, not an exception, when no context has been set yet.
		return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
	}
}
