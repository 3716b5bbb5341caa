/*
 * Result of submitting role data: parsed game center info on success, or a code and message.
 */
package cn.welleno.sdk.common.task;

import cn.welleno.sdk.gosdk.bean.GameCenterInfo;

public interface SubmitDataListener {
	void onSubmitFinish(GameCenterInfo result);

	void onGotFail(int code, String msg);
}
