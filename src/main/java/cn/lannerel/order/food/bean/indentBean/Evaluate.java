/*
 * Gathers a full evaluation for one order in one object. It carries the caller's credential and
 * user code, free-text content, the order, session and seller identifiers, and then three nested
 * parts: one MerchantValuate, one GroudValuate and a list of GoodsValuate entries, one per
 * evaluated item. There is no logic beyond getters and setters, so callers fill each part
 * separately. Any part left unset, including the goods list, stays null rather than empty.
 */
package cn.lannerel.order.food.bean.indentBean;

import java.util.List;

/**
 * 订单评价(帮助与反馈)
 */
public class Evaluate {

    private String access_token;//用户请求凭证
    private String userCode;//用户编码
    /**
     * The content is free text with no length or emptiness check.
     */
    private String content;//反馈内容
    private String orderNo;//订单流水号
    private String chatCode;//会话号
    private String chatName;//频道名称
    private String sellerCode;//商户编码
    private String sellerName;//商户名称
    /**
     * These objects are held by reference. Changes made to them after setting are visible through
     * this object.
     */
    private MerchantValuate merchantValuate;//商户评价
    private GroudValuate groudValuate;//配送员评价
    /**
     * The list reference passed in is stored directly. Each entry carries its own orderNo, which
     * nothing here checks against this object's orderNo.
     */
    private List<GoodsValuate> goodsValuate;//商品评价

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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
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

    public String getSellerCode() {
        return sellerCode;
    }

    public void setSellerCode(String sellerCode) {
        this.sellerCode = sellerCode;
    }

    public String getSellerName() {
        return sellerName;
    }

    public void setSellerName(String sellerName) {
        this.sellerName = sellerName;
    }

    public MerchantValuate getMerchantValuate() {
        return merchantValuate;
    }

    public void setMerchantValuate(MerchantValuate merchantValuate) {
        this.merchantValuate = merchantValuate;
    }

    public GroudValuate getGroudValuate() {
        return groudValuate;
    }

    public void setGroudValuate(GroudValuate groudValuate) {
        this.groudValuate = groudValuate;
    }

    public List<GoodsValuate> getGoodsValuate() {
        return goodsValuate;
    }

    public void setGoodsValuate(List<GoodsValuate> goodsValuate) {
        this.goodsValuate = goodsValuate;
    }
}
