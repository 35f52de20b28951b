/*
 * Carries the seller-list exchange with the server: an access token, a category filter and paging
 * values for the query, plus per-seller details such as name, code, open state, avatar, chat code,
 * prices, a total count and a list of delivery-time slots. The class holds no logic. Every value
 * is reached through a plain getter and setter, and a field stays null until its setter is called.
 */
package cn.lannerel.order.food.bean.commonModel;

import cn.lannerel.order.food.bean.indentBean.SendTimeList;

import java.util.List;

/**
 *商户列表
 */
public class SellerList {

	/**
	 * Credential for the request, set by the caller before the query is sent.
	 */
	private String access_token;
	//商户分类编码
	private String sellerCatCode;
	//商户分类名称
	private String sellerCatName;
	/**
	 * Boxed Integer so that it can be left unset; unboxing a null into an int throws
	 * NullPointerException.
	 */
	private Integer current;//当前页码
	private Integer pageSize;//每页条数

	/**
	 * Total count is kept as text and must be parsed before any arithmetic; for example, "45" with
	 * pageSize 20 spans three pages.
	 */
	public String getSellerCount() {
		return sellerCount;
	}

	public void setSellerCount(String sellerCount) {
		this.sellerCount = sellerCount;
	}

	//商户总条数
	private String sellerCount;

	/**
	 * Returns whatever list was set, or null if none was, so check for null before iterating.
	 */
	public List<SendTimeList> getSendTimeList() {
		return sendTimeList;
	}

	public void setSendTimeList(List<SendTimeList> sendTimeList) {
		this.sendTimeList = sendTimeList;
	}

	//配送时间列表
	private List<SendTimeList>sendTimeList;
	//商户营业状态
	private String sellerOpen;

	//店铺图像
	private String sellerAvatar;

	private String chatCode;//会话号

	/**
	 * Both prices are strings, so compare them only after parsing; as text, "9" sorts above "10".
	 */
	private String distributionPrice;//配送费
	private String risePrice;//起送价
	private String sellerCode;//商户编码
	private String sellerName;//商户名称

	public String getSellerOpen() {
		return sellerOpen;
	}

	public void setSellerOpen(String sellerOpen) {
		this.sellerOpen = sellerOpen;
	}

	public String getSellerAvatar() {
		return sellerAvatar;
	}

	public void setSellerAvatar(String sellerAvatar) {
		this.sellerAvatar = sellerAvatar;
	}

	public String getChatCode() {
		return chatCode;
	}

	public void setChatCode(String chatCode) {
		this.chatCode = chatCode;
	}

	public Integer getCurrent() {
		return current;
	}

	public void setCurrent(Integer current) {
		this.current = current;
	}

	public Integer getPageSize() {
		return pageSize;
	}

	public void setPageSize(Integer pageSize) {
		this.pageSize = pageSize;
	}


	public String getSellerCatCode() {
		return sellerCatCode;
	}

	public void setSellerCatCode(String sellerCatCode) {
		this.sellerCatCode = sellerCatCode;
	}

	public String getSellerCatName() {
		return sellerCatName;
	}

	public void setSellerCatName(String sellerCatName) {
		this.sellerCatName = sellerCatName;
	}

	public String getAccess_token() {
		return access_token;
	}

	public void setAccess_token(String access_token) {
		this.access_token = access_token;
	}

	public String getDistributionPrice() {
		return distributionPrice;
	}

	public void setDistributionPrice(String distributionPrice) {
		this.distributionPrice = distributionPrice;
	}

	public String getRisePrice() {
		return risePrice;
	}

	public void setRisePrice(String risePrice) {
		this.risePrice = risePrice;
	}

	public String getSellerCode() {
		return sellerCode;
	}

	public void setSellerCode(String sellerCode) {
		this.sellerCode = sellerCode;
	}

	public String getSellerName() {
		return sellerName;
	}

	public void setSellerName(String sellerName) {
		this.sellerName = sellerName;
	}

}
