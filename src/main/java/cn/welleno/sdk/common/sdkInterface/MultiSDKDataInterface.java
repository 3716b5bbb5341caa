/*
 * Optional channel ability; GoGameSDK.submitRoleData is ignored for channels that do not implement
 * it.
 */
package cn.welleno.sdk.common.sdkInterface;

import android.content.Context;

import cn.welleno.api.UserInfo;

/**
 * 提交游戏角色数据
 */
public interface MultiSDKDataInterface {
    void submitRoleData(Context context, UserInfo userInfo);
}
