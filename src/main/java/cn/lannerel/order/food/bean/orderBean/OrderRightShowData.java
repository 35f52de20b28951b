/*
 * Mutable data bean with a private field and a getter and setter for each value, and no other
 * logic. One object carries request values (access token, seller and category codes, page number
 * and page size) alongside the values of a single goods entry (code, name, price, unit, two image
 * addresses and the selected count).
 */
package cn.lannerel.order.food.bean.orderBean;

/**
 * 右侧商品
 */
public class OrderRightShowData {

    private String access_token;//用户请求凭证
    private String sellerCode;//商户编码
    private String categoryCode;//分类编码
    private String categoryName;//分类名称
    /**
     * nowPage and pageSize are wrapper types, so they stay null until set; unboxing an unset value
     * into an int throws NullPointerException.
     */
    private Integer nowPage;//当前页码
    private Integer pageSize;//每页条数
    private String id;//商品编码
    private String goodsName;//商品名称
    /**
     * Price is a Double and starts as null, not 0.0, so arithmetic on an unset price fails when it
     * unboxes.
     */
    private Double price;//商品价格
    private String unit;//商品单位
    private String pic;//商品图片
    private String bigPic;//商品大图
    /**
     * Count also starts as null rather than 0; callers that add to it must treat null as nothing
     * selected.
     */
    private Integer count;//已选数量

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getSellerCode() {
        return sellerCode;
    }

    public void setSellerCode(String sellerCode) {
        this.sellerCode = sellerCode;
    }

    public String getCategoryCode() {
        return categoryCode;
    }

    public void setCategoryCode(String categoryCode) {
        this.categoryCode = categoryCode;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public Integer getNowPage() {
        return nowPage;
    }

    public void setNowPage(Integer nowPage) {
        this.nowPage = nowPage;
    }

    public Integer getPageSize() {
        return pageSize;
    }

    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getBigPic() {
        return bigPic;
    }

    public void setBigPic(String bigPic) {
        this.bigPic = bigPic;
    }

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }
}
