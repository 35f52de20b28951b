/*
 * Describes one category of a seller's catalogue together with a running tally: how many items are
 * selected in it and their total price. The tally fields are meant to be updated as items are
 * picked, so this object is mutable state shared with whatever code holds it.
 */
package cn.lannerel.order.food.bean.orderBean;

/**
 * 左侧分类
 */
public class Categorys {

    private String access_token;//用户请求凭证
    private String sellerCode;//商户编码
    private String categoryCode;//分类编码
    private String categoryName;//分类名称
    /**
     * The count and total are boxed types, so they are null until first set. Incrementing with
     * setCount(getCount() + 1) on a fresh object throws NullPointerException.
     */
    private Integer count;//已选商品数量
    private Double allprice;//已选商品总价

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

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public Double getAllprice() {
        return allprice;
    }

    /**
     * The setter takes a primitive double that is autoboxed into the Double field.
     * setAllprice(3.5) stores Double 3.5, but passing a null Double throws during unboxing, so
     * this setter can never clear the field back to null.
     */
    public void setAllprice(double allprice) {
        this.allprice = allprice;
    }
}
