/*
 * Wraps a response in two levels, with the payload arriving as a string. After this object is
 * filled, reading the actual result needs a second JSON parse of that string.
 */
package cn.lannerel.order.food.bean.commonModel;

/**
 * 报文返回结果(报文体中的 result 为 Result 的 JSON)
 */
public class ResMessage {

    private ResSvcCont resSvcCont;//返回报文体

    public ResSvcCont getResSvcCont() {
        return resSvcCont;
    }

    public void setResSvcCont(ResSvcCont resSvcCont) {
        this.resSvcCont = resSvcCont;
    }

    /**
     * 返回报文体
     */
    public static class ResSvcCont {

        private String result;//返回结果(JSON)

        public String getResult() {
            return result;
        }

        public void setResult(String result) {
            this.result = result;
        }
    }
}
