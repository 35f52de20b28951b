/*
 * Holds the values exchanged around login, as plain strings behind getters and setters: phone
 * number, credential, user code, nickname, and a profile picture with its format. No field is
 * validated or defaulted, so unset values are null.
 */
package cn.lannerel.order.food.bean.commonModel;

/**
 * 登录参数
 */
public class LoginParam {

    private String phoneNum;//手机号
    private String access_token;//用户请求凭证
    private String userCode;//用户编码
    /**
     * The whole picture is held as one encoded string in memory. A large image makes this object,
     * and anything it is serialized into, correspondingly large.
     */
    private String userHeadPic;//用户头像(base64)
    /**
     * This is kept separately from the image data. Nothing here ties the two together or checks
     * that they match.
     */
    private String picType;//头像格式
    private String userName;//用户昵称

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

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

    public String getUserHeadPic() {
        return userHeadPic;
    }

    public void setUserHeadPic(String userHeadPic) {
        this.userHeadPic = userHeadPic;
    }

    public String getPicType() {
        return picType;
    }

    public void setPicType(String picType) {
        this.picType = picType;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
