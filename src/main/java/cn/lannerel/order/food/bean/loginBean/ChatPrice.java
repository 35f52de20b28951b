/*
 * Pairs a channel name with an amount spent in that channel.
 */
package cn.lannerel.order.food.bean.loginBean;

/**
 * 频道消费记录
 */
public class ChatPrice {

    private String chatName;//频道名称
    /**
     * The amount is a boxed Double that stays null until set, so summing entries must skip or
     * default any null value.
     */
    private Double recordChatPrice;//消费金额

    public String getChatName() {
        return chatName;
    }

    public void setChatName(String chatName) {
        this.chatName = chatName;
    }

    public Double getRecordChatPrice() {
        return recordChatPrice;
    }

    public void setRecordChatPrice(Double recordChatPrice) {
        this.recordChatPrice = recordChatPrice;
    }
}
