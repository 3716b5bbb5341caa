/*
 * Serializable payment request carrying the amount in yuan, the product name, the game's order
 * signature and the paying role. Only userInfo has a setter here, and toString omits paramStr.
 */
package cn.welleno.api;

import java.io.Serializable;

/**
 * 支付信息(由游戏页面传入)
 */
public class PayInfo implements Serializable {
    /**
     * A boxed Float, so it is null when not filled.
     */
    private Float amount;// 金额(元)
    private String productName;// 商品名称
    private String paramStr;// 游戏方的订单签名
    private UserInfo userInfo;

    public Float getAmount() {
        return amount;
    }

    public String getProductName() {
        return productName;
    }

    public String getParamStr() {
        return paramStr;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    @Override
    public String toString() {
        return "PayInfo{amount=" + amount + ", productName=" + productName + ", userInfo=" + userInfo + "}";
    }
}
