/*
 * Holds the fields of an order request and turns them into JSON for the request body and into the
 * plain string used for its sign. Toolkit fields such as APPID, CHANNEL_ID and PLATFORM_ID come
 * from SdkBaseInfo, and this class adds the user, product, money, payment type and zone fields.
 * toString("GetOrder") gives the text to be signed, while toJsonStr gives the payload.
 */
package cn.welleno.sdk.gosdk.bean;

import cn.welleno.sdk.common.SdkBaseInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class PayInfoBeanNew extends SdkBaseInfo {

    private String userId;// 	用户ID
    private String orderName;// 	商品描述
    private String money;// 	金额
    private String type;// 	支付类型
    private String zoneId;// 	区服编号
    private String zoneName;// 	区服名称
    private String order_sign;
    
    public PayInfoBeanNew(String appid, String channel_id, String platform_id) {
        super(appid, channel_id, platform_id);
    }

    @Override
    public void MD5(String action, String APPKEY) {
        super.MD5(action, APPKEY);
    }

    public String getMoney() {
        return money;
    }

    public String getOrderName() {
        return orderName;
    }

    public String getOrder_sign() {
        // Returns "" for null, so the signed text shows an empty order_sign rather than the word
        // null.
        if (order_sign == null) {
            return "";
        }
        return order_sign;
    }

    public String getType() {
        return type;
    }

    public String getUserId() {
        return userId;
    }

    public String getZoneId() {
        return zoneId;
    }

    public String getZoneName() {
        return zoneName;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setOrderName(String orderName) {
        this.orderName = orderName;
    }

    public void setOrder_sign(String order_sign) {
        this.order_sign = order_sign;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setZoneId(String zoneId) {
        this.zoneId = zoneId;
    }

    public void setZoneName(String zoneName) {
        this.zoneName = zoneName;
    }

    public String toJsonStr() {
        // Starts from the base fields of toJson() and adds only the non-null order fields, except
        // order_sign, which is always present and is "" when unset. A JSONException is only
        // printed, and whatever was added before it is still returned.
        JSONObject obj = this.toJson();
        
        try {
            if (userId != null)
                obj.put("user_id", userId);
            if (orderName != null)
                obj.put("orderName", orderName);
            if (money != null)
                obj.put("money", money);
            if (type != null)
                obj.put("type", type);
            if (zoneId != null)
                obj.put("zoneId", zoneId);
            if (zoneName != null)
                obj.put("zoneName", zoneName);
            if (order_sign != null) {
                obj.put("order_sign", order_sign);
            } else {//防止order_sign为空指针
                obj.put("order_sign", "");
            }
            
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj.toString();
    }

    @Override
    public String toString(String actionName) {
        //生成下单时的sign
        if (actionName.equals("GetOrder")) {
            return "APPID=" + this.getAPPID() + 
                    "CHANNEL_ID=" + this.getCHANNEL_ID() + 
                    "PLATFORM_ID=" + this.getPLATFORM_ID() + 
                    "user_id=" + userId + 
                    "orderName=" + this.getOrderName() + 
                    "money=" + this.getMoney() + 
                    "type=" + this.getType() + 
                    "zoneId=" + this.getZoneId() +
                    "zoneName=" + this.getZoneName() +
                    "order_sign=" + this.getOrder_sign();
        }
        // Any action other than "GetOrder" returns null.
        return null;
    }

}
