/*
 * Carries the values returned after an order is placed: order number, amount, and three
 * payment-related strings. These are stored exactly as received with no checks.
 */
package cn.lannerel.order.food.bean.commonModel;

/**
 * 下单返回
 */
public class Order {

    private String orderNo;//订单流水号
    /**
     * The amount is a boxed Double that is null until set. Unboxing it into a double before it has
     * a value throws NullPointerException.
     */
    private Double price;//订单金额
    /**
     * These three strings are kept as plain text. Nothing here checks their format or length.
     */
    private String prepayId;//微信预支付编号
    private String nonceStr;//随机串
    private String timeStamp;//时间戳

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public String getPrepayId() {
        return prepayId;
    }

    public void setPrepayId(String prepayId) {
        this.prepayId = prepayId;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public void setNonceStr(String nonceStr) {
        this.nonceStr = nonceStr;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }
}
