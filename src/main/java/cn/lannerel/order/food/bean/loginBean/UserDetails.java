/*
 * Holds a user's profile and account summary. This includes phone and nickname, a picture
 * location, two service phone numbers, about text, a total spend, and a list of per-channel
 * ChatPrice entries. All fields are plain and start as null.
 */
package cn.lannerel.order.food.bean.loginBean;

import java.util.List;

/**
 * 用户登录信息
 */
public class UserDetails {

    private String phoneNum;//手机号
    private String userName;//用户昵称
    /**
     * This picture field holds a location string, unlike LoginParam, where the picture is sent as
     * encoded image data.
     */
    private String userHeadPic;//用户头像地址
    /**
     * The two service numbers are independent fields. Either one may be null on its own.
     */
    private String customerServicePhone1;//客服电话1
    private String customerServicePhone2;//客服电话2
    private String aboutApp;//关于我们
    /**
     * The total is a string while each ChatPrice amount is a Double. Comparing the total with a
     * sum of the entries needs parsing, and nothing here keeps the two consistent.
     */
    private String allRecordPrice;//消费总额
    private List<ChatPrice> chatPrice;//各频道消费记录

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserHeadPic() {
        return userHeadPic;
    }

    public void setUserHeadPic(String userHeadPic) {
        this.userHeadPic = userHeadPic;
    }

    public String getCustomerServicePhone1() {
        return customerServicePhone1;
    }

    public void setCustomerServicePhone1(String customerServicePhone1) {
        this.customerServicePhone1 = customerServicePhone1;
    }

    public String getCustomerServicePhone2() {
        return customerServicePhone2;
    }

    public void setCustomerServicePhone2(String customerServicePhone2) {
        this.customerServicePhone2 = customerServicePhone2;
    }

    public String getAboutApp() {
        return aboutApp;
    }

    public void setAboutApp(String aboutApp) {
        this.aboutApp = aboutApp;
    }

    public String getAllRecordPrice() {
        return allRecordPrice;
    }

    public void setAllRecordPrice(String allRecordPrice) {
        this.allRecordPrice = allRecordPrice;
    }

    public List<ChatPrice> getChatPrice() {
        return chatPrice;
    }

    public void setChatPrice(List<ChatPrice> chatPrice) {
        this.chatPrice = chatPrice;
    }
}
