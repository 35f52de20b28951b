/*
 * Describes one line of an order with identifier, name, unit price, quantity and a local
 * evaluation marker. All five fields are strings, so any arithmetic on price or quantity needs
 * parsing by the caller.
 */
package cn.lannerel.order.food.bean.commonModel;

/**
 * 订单商品
 */
public class Goods {

    private String goodsId;//商品编码
    private String goodsName;//商品名称
    /**
     * The unit price and quantity are text. A line total such as "2.5" times "3" is 7.5 only after
     * Double.parseDouble and Integer.parseInt. Parsing an empty or null value throws instead.
     */
    private String goodsUnitPrice;//商品单价
    private String goodsNum;//商品数量
    private String evaluateSelect;//评价选择(仅本地: "", "on", "off")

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

    public String getGoodsUnitPrice() {
        return goodsUnitPrice;
    }

    public void setGoodsUnitPrice(String goodsUnitPrice) {
        this.goodsUnitPrice = goodsUnitPrice;
    }

    public String getGoodsNum() {
        return goodsNum;
    }

    public void setGoodsNum(String goodsNum) {
        this.goodsNum = goodsNum;
    }

    public String getEvaluateSelect() {
        return evaluateSelect;
    }

    /**
     * Any string is accepted here. The setter does not limit the value to the three forms listed
     * on the field.
     */
    public void setEvaluateSelect(String evaluateSelect) {
        this.evaluateSelect = evaluateSelect;
    }
}
