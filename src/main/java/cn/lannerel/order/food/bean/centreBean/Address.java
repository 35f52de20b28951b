/*
 * Holds one delivery contact as four plain strings behind getters and setters. Nothing is checked
 * or defaulted, so any field may be null or empty until a caller sets it.
 */
package cn.lannerel.order.food.bean.centreBean;

/**
 * 收货地址
 */
public class Address {

    private String userName;//收货人
    private String mobilePhone;//收货人电话
    private String address;//收货地址
    /**
     * This is free text with no format rule enforced here. For example, a value such as "A-302" or
     * an empty string is stored as given.
     */
    private String number;//宿舍号

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }
}
