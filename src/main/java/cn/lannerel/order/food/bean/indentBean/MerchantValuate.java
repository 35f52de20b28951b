/*
 * Holds a user's rating of a merchant for one order: a star value, a text review and a reason,
 * with the merchant, order and user codes and the request credential. All fields are strings with
 * plain accessors, and the class has no validation or logic.
 */
package cn.lannerel.order.food.bean.indentBean;

/**
 * 商户评价
 */
public class MerchantValuate {
    private String access_token;
    private String merchantCode;//商户号

    public String getMerchantStar() {
        return merchantStar;
    }

    public void setMerchantStar(String merchantStar) {
        this.merchantStar = merchantStar;
    }

    public String getMerchantStarDetails() {
        return merchantStarDetails;
    }

    public void setMerchantStarDetails(String merchantStarDetails) {
        this.merchantStarDetails = merchantStarDetails;
    }

    /**
     * The star rating is text, so parse it before comparing or averaging.
     */
    private String merchantStar;//商户服务星级
    private String merchantStarDetails;//商户服务评价

    /**
     * Kept apart from the review text, and null unless set.
     */
    private String merchantValuateReason;//商户评价原因

    private String orderNo;//订单流水号

    private String userCode;//用户编码

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getMerchantCode() {
        return merchantCode;
    }

    public void setMerchantCode(String merchantCode) {
        this.merchantCode = merchantCode;
    }



    public String getMerchantValuateReason() {
        return merchantValuateReason;
    }

    public void setMerchantValuateReason(String merchantValuateReason) {
        this.merchantValuateReason = merchantValuateReason;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }
}
