/*
 * Result of a user info request: the parsed SdkUserInfo, or a failure code and message.
 */
package cn.welleno.sdk.common.task;

import cn.welleno.sdk.common.SdkUserInfo;

public interface UserInfoListener {
	void onGotUserInfo(SdkUserInfo userInfo);

	void onGotFail(int code, String msg);
}
