/*
 * Collects everything needed to submit one order in a single object. That covers the caller's
 * credential and user code, the list of Goods lines, the seller, the order and session
 * identifiers, and the recipient and delivery details. Every field is a plain value behind a
 * getter and setter with no validation or defaults, so a caller fills it field by field. Any field
 * left unset stays null and is carried as such wherever the object goes.
 */
package cn.lannerel.order.food.bean.commonModel;

import java.util.List;

/**
 * 订单详情(下单参数)
 */
public class IndentDetailsGoods {

    /**
     * The credential is stored as plain text next to the order data. Anything that receives or
     * prints this object also receives the credential.
     */
    private String access_token;//用户请求凭证
    private String userCode;//用户编码
    /**
     * The list reference passed to setGoods is kept as is. Later additions or removals a caller
     * makes on that list are visible here, and a null list stays null.
     */
    private List<Goods> goods;//商品列表
    private String sellerName;//商户名称
    private String sellerCode;//商户编码
    private String orderNo;//订单流水号
    private String chatCode;//会话号
    private String chatName;//频道名称
    private String sendUserName;//收货人
    private String sendUserPhone;//收货人电话
    private String sendAddress;//收货地址
    /**
     * Delivery time and way are free strings. No format or allowed set of values is enforced by
     * this class.
     */
    private String sendTime;//配送时间
    private String sendWay;//配送方式

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public List<Goods> getGoods() {
        return goods;
    }

    public void setGoods(List<Goods> goods) {
        this.goods = goods;
    }

    public String getSellerName() {
        return sellerName;
    }

    public void setSellerName(String sellerName) {
        this.sellerName = sellerName;
    }

    public String getSellerCode() {
        return sellerCode;
    }

    public void setSellerCode(String sellerCode) {
        this.sellerCode = sellerCode;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getChatCode() {
        return chatCode;
    }

    public void setChatCode(String chatCode) {
        this.chatCode = chatCode;
    }

    public String getChatName() {
        return chatName;
    }

    public void setChatName(String chatName) {
        this.chatName = chatName;
    }

    public String getSendUserName() {
        return sendUserName;
    }

    public void setSendUserName(String sendUserName) {
        this.sendUserName = sendUserName;
    }

    public String getSendUserPhone() {
        return sendUserPhone;
    }

    public void setSendUserPhone(String sendUserPhone) {
        this.sendUserPhone = sendUserPhone;
    }

    public String getSendAddress() {
        return sendAddress;
    }

    public void setSendAddress(String sendAddress) {
        this.sendAddress = sendAddress;
    }

    public String getSendTime() {
        return sendTime;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public String getSendWay() {
        return sendWay;
    }

    public void setSendWay(String sendWay) {
        this.sendWay = sendWay;
    }
}
