/*
 * Describes a client version along with the caller's credential and client type. The version
 * appears both as display text and as a number.
 */
package cn.lannerel.order.food.bean.commonModel;

/**
 * 版本信息
 */
public class VersionInfoData {

    private String access_token;//用户请求凭证
    private String type;//客户端类型
    private String versionName;//版本名称
    /**
     * versionCode is an Integer while versionName is text. Compare versions with the numeric code,
     * for example 12 > 9, because the strings "12" and "9" sort the other way.
     */
    private Integer versionCode;//版本号

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public Integer getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(Integer versionCode) {
        this.versionCode = versionCode;
    }
}
