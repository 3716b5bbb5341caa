/*
 * Serializable role description the game passes to the SDK for role data, payment and logout. Only
 * userId and account have setters; the other fields are read-only here. toString prints every
 * field.
 */
package cn.welleno.api;

import java.io.Serializable;

/**
 * 游戏角色信息(由游戏页面传入, 提交角色数据、支付、注销时使用)
 */
public class UserInfo implements Serializable {
    private String userId;// 用户ID
    private String account;// 账号
    private String nickName;// 角色名
    /**
     * The getter keeps the same underscore form, getGame_grade.
     */
    private String game_grade;// 角色等级
    /**
     * A primitive int, so an unset zone reads as 0 rather than null.
     */
    private int zoneId;// 区服编号
    private String zoneName;// 区服名称
    private String partyName;// 帮派名称
    /**
     * Stored as a String, not a number, and passed through unchanged.
     */
    private String balance;// 余额
    private String vipLevel;// VIP等级

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getNickName() {
        return nickName;
    }

    public String getGame_grade() {
        return game_grade;
    }

    public int getZoneId() {
        return zoneId;
    }

    public String getZoneName() {
        return zoneName;
    }

    public String getPartyName() {
        return partyName;
    }

    public String getBalance() {
        return balance;
    }

    public String getVipLevel() {
        return vipLevel;
    }

    @Override
    public String toString() {
        return "UserInfo{userId=" + userId + ", account=" + account + ", nickName=" + nickName
                + ", game_grade=" + game_grade + ", zoneId=" + zoneId + ", zoneName=" + zoneName
                + ", partyName=" + partyName + ", balance=" + balance + ", vipLevel=" + vipLevel + "}";
    }
}
