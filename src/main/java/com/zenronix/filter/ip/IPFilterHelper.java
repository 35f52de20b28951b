/*
 * Checks a client IP against the black and white lists held by IPConfigListener and returns one of
 * the interface's result codes.
 */
package com.zenronix.filter.ip;

import com.zenronix.util.NullUtil;

/**
 * IP过滤助帮类
 */
public class IPFilterHelper implements IPBlackWhiteList {

	/**
	 * 先过滤黑名单,再过滤白名单
	 */
	@Override
	public int ipFilter(String clientIp) {
		int result = PASS;
		if (!NullUtil.isNull(IPConfigListener.getBlackips())) {
			if (IPConfigListener.getBlackips().contains(clientIp)) {
				result = BLACK_LIST_NOPASS;
			}
		}
		// A blacklisted IP keeps BLACK_LIST_NOPASS and never reaches the white list check.
		if ((result == PASS)) {
			if (!NullUtil.isNull(IPConfigListener.getWhiteips())) {
				if (!IPConfigListener.getWhiteips().contains(clientIp)) {
					result = WHITE_LIST_NOPASS;
				}
			}
		}
		return result;
	}
}
