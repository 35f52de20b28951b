/*
 * Header values attached to a request: a system identifier, a service code, a password, a
 * signature and a transaction number. All of them are plain strings behind getters and setters
 * with no checks or defaults.
 */
package cn.lannerel.order.food.bean.commonModel;

/**
 * 报文头
 */
public class TcpCont {

    private String srcSysID;//系统编码
    private String serviceCode;//服务编码
    /**
     * The system password and signature are stored as ordinary strings. Any code holding this
     * object can read them through the getters.
     */
    private String srcSysPassWord;//系统密码
    private String srcSysSign;//系统签名
    /**
     * The transaction number is not generated here. Each caller must set its own value, or it
     * stays null.
     */
    private String transactionID;//流水号

    public String getSrcSysID() {
        return srcSysID;
    }

    public void setSrcSysID(String srcSysID) {
        this.srcSysID = srcSysID;
    }

    public String getServiceCode() {
        return serviceCode;
    }

    public void setServiceCode(String serviceCode) {
        this.serviceCode = serviceCode;
    }

    public String getSrcSysPassWord() {
        return srcSysPassWord;
    }

    public void setSrcSysPassWord(String srcSysPassWord) {
        this.srcSysPassWord = srcSysPassWord;
    }

    public String getSrcSysSign() {
        return srcSysSign;
    }

    public void setSrcSysSign(String srcSysSign) {
        this.srcSysSign = srcSysSign;
    }

    public String getTransactionID() {
        return transactionID;
    }

    public void setTransactionID(String transactionID) {
        this.transactionID = transactionID;
    }
}
