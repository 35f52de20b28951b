/*
 * Records one item's evaluation within an order: the order number, item identifier and name, and a
 * three-state string rating.
 */
package cn.lannerel.order.food.bean.indentBean;

/**
 * 商品评价
 */
public class GoodsValuate {

    private String orderNo;//订单流水号
    private String goodsId;//商品编码
    private String goodsName;//商品名称
    /**
     * The empty string and null are different values here. A rating read back as null means the
     * field was never set, which is not the same as the empty "" state, so compare with equals and
     * handle null separately.
     */
    private String goodsValuateResaon;//商品评价("on" 好评, "off" 差评, "" 未评)

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getGoodsValuateResaon() {
        return goodsValuateResaon;
    }

    public void setGoodsValuateResaon(String goodsValuateResaon) {
        this.goodsValuateResaon = goodsValuateResaon;
    }
}
