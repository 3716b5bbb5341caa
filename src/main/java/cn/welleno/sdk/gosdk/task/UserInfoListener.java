/*
 * Result of a user info request: the parsed UserInfoBean, or a failure code and message.
 */
package cn.welleno.sdk.gosdk.task;

import cn.welleno.sdk.gosdk.bean.UserInfoBean;

public interface UserInfoListener {
	void onGotUserInfo(UserInfoBean userInfo);

	void onGotFail(int code, String msg);
}
