/*
 * Pairs a single notice string with a list of SellerList entries. It is a plain holder, and both
 * fields are null until set.
 */
package cn.lannerel.order.food.bean.commonModel;

import java.util.List;

/**
 * 商户列表信息
 */
public class MerchantInformation {

    private String webNotice;//首页公告
    /**
     * The reference passed to the setter is stored directly, not copied.
     */
    private List<SellerList> sellerList;//商户列表

    public String getWebNotice() {
        return webNotice;
    }

    public void setWebNotice(String webNotice) {
        this.webNotice = webNotice;
    }

    public List<SellerList> getSellerList() {
        return sellerList;
    }

    public void setSellerList(List<SellerList> sellerList) {
        this.sellerList = sellerList;
    }
}
