/*
 * Describes a web payment order and builds the GET URL for it by appending query parameters to a
 * fixed pay endpoint. The static constants give the parameter names and the payment type codes.
 * One overload sends only the order fields. The other also sends a prepaid card's number, password
 * and type, which it takes as arguments.
 */
package cn.welleno.sdk.gosdk.bean;

public class PayWebBean {
    /**
     * The base URL already contains a query string, so every parameter added below starts with
     * "&".
     */
    public static final String payUrl = "http://pay.example/interface_v2.php?c=IGoOrder&m=IBuy";
    public static final int TYPE_ALIPAY = 1;
    public static final int TYPE_CFTPAY = 3;
    public static final int TYPE_CARDPAY = 2;
    /**
     * These constants are the query parameter names written by getPayUrl, and both overloads must
     * use them in the same order.
     */
    public static final String USER_ID = "user_id";
    public static final String ORDER_ID = "order_id";
    public static final String ORDER_NAME = "orderName";
    public static final String ORDER_AMOUNT = "order_amount";
    public static final String ORDER_TYPE = "type";
    public static final String CARD_NUMBER = "card_number";
    public static final String CARD_PASSWORD = "card_password";
    public static final String CARD_TYPE = "card_type";
    private String user_id;  //用户ID
    private String order_id; //商户订单号
    private int type;//支付类型
    private String order_name;//商品描述
    private String order_amount;
    
    
    /**
     * Card details can be kept on the bean, but getPayUrl reads card values from its arguments,
     * not from these fields.
     */
    private String card_number;
    private String card_password;
    private String card_type;//充值卡类型
    
    /**
     * Appends type, order_id, user_id, orderName and order_amount in that order. Values are added
     * exactly as given, and a null field appears as null. For example, type 1, order_id "A1",
     * user_id "7", order_name "gem" and amount "6" give the base URL followed by
     * "&type=1&order_id=A1&user_id=7&orderName=gem&order_amount=6".
     */
    public static String getPayUrl(PayWebBean bean) {
        StringBuilder builder = new StringBuilder(payUrl);
        builder.append("&").append(ORDER_TYPE).append("=").append(bean.getType());
        builder.append("&").append(ORDER_ID).append("=").append(bean.getOrder_id());
        builder.append("&").append(USER_ID).append("=").append(bean.getUser_id());
        builder.append("&").append(ORDER_NAME).append("=").append(bean.getOrder_name());
        builder.append("&").append(ORDER_AMOUNT).append("=").append(bean.getOrder_amount());
        return builder.toString();
    }

    /**
     * Builds the same five order parameters, then card_number, card_password and card_type from
     * c_num, c_pass and c_type, each appended as given.
     */
    public static String getPayUrl(PayWebBean bean,String c_num,String c_pass,String c_type) {
        StringBuilder builder = new StringBuilder(payUrl);
        builder.append("&").append(ORDER_TYPE).append("=").append(bean.getType());
        builder.append("&").append(ORDER_ID).append("=").append(bean.getOrder_id());
        builder.append("&").append(USER_ID).append("=").append(bean.getUser_id());
        builder.append("&").append(ORDER_NAME).append("=").append(bean.getOrder_name());
        builder.append("&").append(ORDER_AMOUNT).append("=").append(bean.getOrder_amount());
        
        builder.append("&").append(CARD_NUMBER).append("=").append(c_num);
        builder.append("&").append(CARD_PASSWORD).append("=").append(c_pass);
        builder.append("&").append(CARD_TYPE).append("=").append(c_type);
        return builder.toString();
    }
   
    public String getCard_number() {
        return card_number;
    }

    public String getCard_password() {
        return card_password;
    }

    public String getCard_type() {
        return card_type;
    }

    
    public String getOrder_amount() {
        return order_amount;
    }
    public String getOrder_id() {
        return order_id;
    }

    public String getOrder_name() {
        return order_name;
    }

    /**
     * The type is an int so it can hold TYPE_ALIPAY, TYPE_CARDPAY or TYPE_CFTPAY, and it is
     * written into the URL as a number.
     */
    public int getType() {
        return type;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setCard_number(String card_number) {
        this.card_number = card_number;
    }

    public void setCard_password(String card_password) {
        this.card_password = card_password;
    }

    public void setCard_type(String card_type) {
        this.card_type = card_type;
    }

    
    public void setOrder_amount(String order_amount) {
        this.order_amount = order_amount;
    }
    
    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public void setOrder_name(String order_name) {
        this.order_name = order_name;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
