/*
 * Holds a response code, a message and loosely typed data. Callers read the code to decide success
 * before touching the data.
 */
package cn.lannerel.order.food.bean.commonModel;

/**
 * 接口返回结果
 */
public class Result {

    /**
     * The code is a string, so test it with equals. Comparing with == can fail even when the text
     * matches.
     */
    private String resultCode;//返回码，成功为 SUCCESS
    private String resultMsg;//返回信息
    /**
     * Typed as Object, so its runtime type depends on whatever parser filled it. Callers must cast
     * or re-serialize it before use, and it may be null.
     */
    private Object resultData;//返回数据(JSON 对象或数组)

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public String getResultMsg() {
        return resultMsg;
    }

    public void setResultMsg(String resultMsg) {
        this.resultMsg = resultMsg;
    }

    public Object getResultData() {
        return resultData;
    }

    public void setResultData(Object resultData) {
        this.resultData = resultData;
    }
}
