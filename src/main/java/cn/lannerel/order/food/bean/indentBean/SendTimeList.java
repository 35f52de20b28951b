/*
 * Holds one delivery-time slot as text together with a persion value. SellerList and MainConstant
 * keep lists of these.
 */
package cn.lannerel.order.food.bean.indentBean;

/**配送时间列表**/
public class SendTimeList {

    private String persion;

    public String getPersion() {
        return persion;
    }

    public void setPersion(String persion) {
        this.persion = persion;
    }

    private String time;//时间

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

}
