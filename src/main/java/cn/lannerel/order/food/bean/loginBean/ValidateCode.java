/*
 * Carries a phone number, a verification code and the caller's credential together for a single
 * check.
 */
package cn.lannerel.order.food.bean.loginBean;

/**
 * 验证码校验参数
 */
public class ValidateCode {

    private String phoneNum;//手机号
    /**
     * The code is kept as a string, so leading zeros such as "0123" survive, which would not
     * happen with a number type.
     */
    private String validateCode;//验证码
    private String access_token;//用户请求凭证

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public String getValidateCode() {
        return validateCode;
    }

    public void setValidateCode(String validateCode) {
        this.validateCode = validateCode;
    }

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }
}
