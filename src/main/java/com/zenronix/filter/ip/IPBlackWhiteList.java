/*
 * Contract for client IP filtering that returns PASS, WHITE_LIST_NOPASS or BLACK_LIST_NOPASS.
 */
package com.zenronix.filter.ip;

/**
 * 黑白名单过滤通道
 */
public interface IPBlackWhiteList {
	public static int PASS = 1;
	public static int WHITE_LIST_NOPASS = 0;
	public static int BLACK_LIST_NOPASS = -1;

	/**
	 * 客户端ip过滤方法
	 * @param clientIp
	 * @return
	 */
	public int ipFilter(String clientIp);
}
