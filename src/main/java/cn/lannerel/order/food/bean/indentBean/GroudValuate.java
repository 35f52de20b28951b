/*
 * Holds a rating of the person who made a delivery for one order. It carries the courier's name
 * and phone, a star value with a text review, the merchant, order and user codes, and the request
 * credential. All values are strings set through plain setters, and the class has no logic.
 */
package cn.lannerel.order.food.bean.indentBean;

/**
 * 配送员评价
 */
public class GroudValuate {

    private String sendUser;
    private String sendPhone;

    public String getSendPhone() {
        return sendPhone;
    }

    public void setSendPhone(String sendPhone) {
        this.sendPhone = sendPhone;
    }

    public String getSendUser() {
        return sendUser;
    }

    public void setSendUser(String sendUser) {
        this.sendUser = sendUser;
    }

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    private String access_token;//用户请求凭证

    public String getGroudMerchantStar() {
        return groudMerchantStar;
    }

    public void setGroudMerchantStar(String groudMerchantStar) {
        this.groudMerchantStar = groudMerchantStar;
    }

    /**
     * The star rating is text, so parse it before any numeric check or average.
     */
    private String groudMerchantStar;//配送员服务星级
    private String groudMerchantStarDetails;//配送员服务评价

    public String getGroudMerchantStarDetails() {
        return groudMerchantStarDetails;
    }

    public void setGroudMerchantStarDetails(String groudMerchantStarDetails) {
        this.groudMerchantStarDetails = groudMerchantStarDetails;
    }

    public String getMerchantCode() {
        return merchantCode;
    }

    public void setMerchantCode(String merchantCode) {
        this.merchantCode = merchantCode;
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

    /**
     * These three codes tie the rating to one order, its merchant and the reviewing user; all
     * three stay null unless set.
     */
    private String merchantCode;//商户号
    private String orderNo;//订单流水号
    private String userCode;//用户编码
}
