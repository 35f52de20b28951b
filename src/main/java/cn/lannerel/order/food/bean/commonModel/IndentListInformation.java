/*
 * Puts paging fields and per-order fields in one class. access_token, userCode, pageSize, nowPage
 * and status sit beside orderNo, seller, date, state flags, price and a goods summary, so one type
 * can hold both a list query and a list entry. It has no logic beyond getters and setters, and
 * every field starts as null.
 */
package cn.lannerel.order.food.bean.commonModel;

/**
 * 订单列表
 */
public class IndentListInformation {

    private String access_token;//用户请求凭证
    private String userCode;//用户编码
    /**
     * Page size and page number are boxed Integers, so they stay null until set. Assigning an
     * unset value to an int, as in int n = getPageSize(), throws NullPointerException.
     */
    private Integer pageSize;//每页条数
    private Integer nowPage;//当前页码
    private String status;//订单状态
    private String orderNo;//订单流水号
    private String sellerName;//商户名称
    private String sellerCode;//商户编码
    private String orderDate;//下单时间
    /**
     * The evaluation and refund states are strings, not booleans. Callers must compare them by
     * value with equals rather than by reference.
     */
    private String is_comm;//评价状态
    private String isRefund;//退款状态
    /**
     * Price and goods count are text. Double.parseDouble("12.50") gives 12.5, while parsing null
     * or "" throws, so callers must check before any arithmetic.
     */
    private String price;//订单价格
    /**
     * Only the first item's name and a count are kept here. The full goods list is not part of
     * this class.
     */
    private String firstGoodsName;//第一件商品名称
    private String goodsnum;//商品件数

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

    public Integer getPageSize() {
        return pageSize;
    }

    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }

    public Integer getNowPage() {
        return nowPage;
    }

    public void setNowPage(Integer nowPage) {
        this.nowPage = nowPage;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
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

    public String getOrderDate() {
        return orderDate;
    }

    public void setOrderDate(String orderDate) {
        this.orderDate = orderDate;
    }

    public String getIs_comm() {
        return is_comm;
    }

    public void setIs_comm(String is_comm) {
        this.is_comm = is_comm;
    }

    public String getIsRefund() {
        return isRefund;
    }

    public void setIsRefund(String isRefund) {
        this.isRefund = isRefund;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getFirstGoodsName() {
        return firstGoodsName;
    }

    public void setFirstGoodsName(String firstGoodsName) {
        this.firstGoodsName = firstGoodsName;
    }

    public String getGoodsnum() {
        return goodsnum;
    }

    public void setGoodsnum(String goodsnum) {
        this.goodsnum = goodsnum;
    }
}
