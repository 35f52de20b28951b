/*
 * Plain holder for a chat's code, picture and name, with getters and setters.
 */
package cn.lannerel.order.food.bean.orderBean;

public class ChatDetails {
	private String chatCode;
	private String chatCodePic;
	private String chatName;
	public String getChatCode() {
		return chatCode;
	}
	public void setChatCode(String chatCode) {
		this.chatCode = chatCode;
	}
	public String getChatCodePic() {
		return chatCodePic;
	}
	public void setChatCodePic(String chatCodePic) {
		this.chatCodePic = chatCodePic;
	}
	public String getChatName() {
		return chatName;
	}
	public void setChatName(String chatName) {
		this.chatName = chatName;
	}
	
	
	/**
	 * Behaves like the implicit constructor; keep it if other constructors are added, so that
	 * creating an instance with no arguments still compiles.
	 */
	public ChatDetails() {
		super();
	}
}
