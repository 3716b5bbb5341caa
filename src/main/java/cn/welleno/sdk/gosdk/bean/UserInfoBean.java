/*
 * Carries a user's account, role and device data for login, registration, logout and role-data
 * requests. JsonToUserInfo reads a server reply into a bean. toJsonStr builds the request payload
 * on top of SdkBaseInfo's JSON. MD5 signs a request by hashing APPID, an action-specific string
 * from toString(actionName) and the app key, then stores the result with setSIGN. Which fields
 * appear in the signed text and in the JSON depends on the action name and on which fields are
 * non-null.
 */
package cn.welleno.sdk.gosdk.bean;

import android.util.Log;

import cn.welleno.sdk.common.SdkBaseInfo;
import cn.welleno.sdk.gosdk.util.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoBean extends SdkBaseInfo {

    private String userId;
    /**
     * Account and password are sent in JSON only as a pair; see toJsonStr.
     */
    private String account;// 登陆用户名 注册用户名
    private String password;// 登陆密码 注册密码
    private String loginTime;
    private String phone_md5_code;// 手机获取验证码
    private String phone;

    // 角色信息
    private String nickName;
    /**
     * nickName and game_grade are stored as "" when set to null, but the other role fields can
     * stay null.
     */
    private String game_grade;
    private String zoneId;
    private String zoneName;
    private String partyName;
    private String vipLevel;
    private String balance;

    // 手机信息
    private String imei;
    private String imsi;
    private String iccid;
    private String macAddr;
    private String brand;
    private String model;
    private String screen;
    private String os;

    /**
     * Used by JsonToUserInfo. APPID, CHANNEL_ID and PLATFORM_ID are left to SdkBaseInfo's
     * no-argument constructor.
     */
    public UserInfoBean() {
    }
    
    public UserInfoBean(String appid, String channel_id, String platform_id) {
        super(appid, channel_id, platform_id);
    }

    /**
     * This constructor is used for Login or Register style requests, where the signed text
     * includes the account and password.
     */
    public UserInfoBean(String appid, String channel_id, String platform_id,String user, String pass) {
        super(appid, channel_id, platform_id);
        this.account = user;
        this.password = pass;
    }

    /**
     * Calls super() with no app identifiers, so only the user fields are set here.
     */
    public UserInfoBean(String userId, String account, String password,String loginTime) {
        super();
        this.userId = userId;
        this.account = account;
        this.password = password;
        this.loginTime=loginTime;
    }

    
    /**
     * user_id, account and logintime are required. If any one is missing, getString throws, and
     * the bean comes back with only the keys read before it, without password or phone. password
     * and phone are optional and each stays null when absent. The result is never null, because
     * the bean is created before any lookup.
     */
    public static UserInfoBean JsonToUserInfo(JSONObject obj) {
        UserInfoBean mUserInfoBean = null;
        try {
            mUserInfoBean = new UserInfoBean();
            mUserInfoBean.setUserId(obj.getString("user_id"));
            mUserInfoBean.setAccount(obj.getString("account"));
            mUserInfoBean.setLoginTime(obj.getString("logintime"));
            
            
        } catch (JSONException e) {
            Log.e("GoGameSDK", "password is null");
            return mUserInfoBean;
        }
        try {
            mUserInfoBean.setPassword(obj.getString("password"));
        } catch (JSONException e) {
        }
        try {
            mUserInfoBean.setPhone(obj.getString("phone"));
        } catch (JSONException e) {
        }
        return mUserInfoBean;
    }
    
    public void MD5(String actionName,String APPKEY){
        //生成sign
        String DATA = this.toString(actionName);
        // The sign is the MD5 of APPID + toString(actionName) + APPKEY. For example, APPID "a" and
        // action "Login" hash "a" + "APPID=aCHANNEL_ID=cPLATFORM_ID=paccount=upassword=x" + the
        // key. An unknown action makes toString return null, which concatenation turns into the
        // text null.
        setSIGN(Utils.getMD5(this.getAPPID() + DATA + APPKEY));
    }

    public String getAccount() {
        return account;
    }

    public String getBalance() {
        return balance;
    }

    public String getBrand() {
        return brand;
    }

    public String getGame_grade() {
        return game_grade;
    }

    public String getIccid() {
        return iccid;
    }

    public String getImei() {
        return imei;
    }

    public String getImsi() {
        return imsi;
    }

    public String getLoginTime() {
        return loginTime;
    }

    public String getMacAddr() {
        return macAddr;
    }

    public String getModel() {
        return model;
    }

    public String getNickName() {
        return nickName;
    }

    public String getOs() {
        return os;
    }

    public String getPartyName() {
        return partyName;
    }

    public String getPassword() {
        return password;
    }

    public String getPhone() {
        return phone;
    }

    public String getPhone_md5_code() {
        return phone_md5_code;
    }

    public String getScreen() {
        return screen;
    }

    public String getUserId() {
        return userId;
    }

    public String getVipLevel() {
        return vipLevel;
    }

    public String getZoneId() {
        return zoneId;
    }

    public String getZoneName() {
        return zoneName;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setGame_grade(String game_grade) {
        this.game_grade = game_grade;
        // null becomes "", so the Logout and SUBMITDATA signed text shows nothing instead of null
        // once this setter has run. A field that was never set still prints as null.
        if (game_grade == null)
            this.game_grade = "";
    }

    public void setIccid(String iccid) {
        this.iccid = iccid;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setImsi(String imsi) {
        this.imsi = imsi;
    }

    public void setLoginTime(String loginTime) {
        this.loginTime = loginTime;
    }

    public void setMacAddr(String macAddr) {
        this.macAddr = macAddr;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
        if (nickName == null)
            this.nickName = "";
    }

    public void setOs(String os) {
        this.os = os;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPhone_md5_code(String phone_md5_code) {
        this.phone_md5_code = phone_md5_code;
    }

    public void setScreen(String screen) {
        this.screen = screen;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

    public void setZoneId(String zoneId) {
        this.zoneId = zoneId;
    }

    public void setZoneName(String zoneName) {
        this.zoneName = zoneName;
    }

    public String toJsonStr() {
        // Starts from toJson(). Account and password go in only when both are set, and
        // phone_md5_code only when non-null. The role block is written only when userId is set,
        // with null mapped to "" except balance and vipLevel, which default to "0". A
        // JSONException is only printed, and the partly filled object is returned.
        JSONObject obj = this.toJson();
        try {
            if (account != null && password != null) {
                obj.put("account", account);
                obj.put("password", password);
            }
            if (phone_md5_code != null)
                obj.put("phone_md5_code", phone_md5_code);
            if (userId != null) {
                obj.put("user_id", userId);
                obj.put("nickName", this.getNickName() == null ? "" : this.getNickName());
                obj.put("game_grade", this.getGame_grade() == null ? "" : this.getGame_grade());
                obj.put("logintime", this.getLoginTime() == null ? "" : this.getLoginTime());
                obj.put("zoneId", this.getZoneId() == null ? "" : this.getZoneId());
                obj.put("zoneName", this.getZoneName() == null ? "" : this.getZoneName());
                obj.put("balance", this.getBalance() == null ? "0" : this.getBalance());
                obj.put("partyName", this.getPartyName() == null ? "" : this.getPartyName());
                obj.put("vipLevel", this.getVipLevel() == null ? "0" : this.getVipLevel());
            }
            obj.put("imei", this.getImei() == null ? "" : this.getImei());
            obj.put("imsi", this.getImsi() == null ? "" : this.getImsi());
            obj.put("iccid", this.getIccid() == null ? "" : this.getIccid());
            obj.put("macAddr", this.getMacAddr() == null ? "" : this.getMacAddr());
            obj.put("brand", this.getBrand() == null ? "" : this.getBrand());
            obj.put("model", this.getModel() == null ? "" : this.getModel());
            obj.put("screen", this.getScreen() == null ? "" : this.getScreen());
            obj.put("os", this.getOs() == null ? "" : this.getOs());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj.toString();
    }

    @Override
    public String toString(String actionName) {
        // Every action starts with this prefix, and each pair is added directly with no separator,
        // so the field order must not change.
        String data = "APPID=" + this.getAPPID() + 
                "CHANNEL_ID=" + this.getCHANNEL_ID() + 
                "PLATFORM_ID=" + this.getPLATFORM_ID();
        //生成登录时的sign
        if (actionName.equals("Login")) {
            return data + 
                    "account=" + account + 
                    "password=" + password;
        }
        //生成注册时的sign
        if (actionName.equals("Register")) {
            return data + 
                    "account=" + account + 
                    "password=" + password + 
                    "phone_md5_code=" + phone_md5_code;
        }
        //生成手机注册时的sign
        if (actionName.equals("RegisterIK")) {
            return data + 
                    "phone_md5_code=" + phone_md5_code;
        }
        //生成注销登录时的sign
        if (actionName.equals("Logout")) {
            // Logout and SUBMITDATA read the raw fields, so any field never set appears as null in
            // the signed text.
            return data + 
                    "user_id=" + userId + 
                    "nickName=" + nickName + 
                    "game_grade=" + game_grade + 
                    "logintime=" + loginTime;
        }
        //生成提交角色数据时的sign
        if (actionName.equals("SUBMITDATA")) {
            return data + 
                    "user_id=" + userId + 
                    "nickName=" + nickName + 
                    "game_grade=" + game_grade + 
                    "zoneId=" + zoneId + 
                    "zoneName=" + zoneName;

        }
        // Any other action name returns null, and MD5 then signs the text null.
        return null;
    }
    

}
