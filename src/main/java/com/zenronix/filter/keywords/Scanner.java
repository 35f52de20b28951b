/*
 * Base of the request scanners. The keyword list is read from PropertyUtil's table when a scanner
 * is made: the key "keywords" holds the words separated by commas.
 */
package com.zenronix.filter.keywords;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

import com.zenronix.framework.util.PropertyUtil;

public abstract class Scanner {

	private static final Logger logger = Logger.getLogger(Scanner.class);

	private final String[] keywords;

	public Scanner() {
		String value = PropertyUtil.getProperty("keywords");
		keywords = StringUtils.isBlank(value) ? new String[0] : value.trim().split("\\s*,\\s*");
	}

	/**
	 * 扫描请求,含关键字时返回true
	 */
	public abstract boolean scan(HttpServletRequest request);

	/**
	 * 文本(原样的查询串,先解码)中含任一关键字时返回true
	 */
	protected boolean findKeyWords(String value) {
		String text = URLDecoder.decode(value, StandardCharsets.UTF_8);
		for (String keyword : keywords) {
			if (text.contains(keyword)) {
				return true;
			}
		}
		return false;
	}

	protected void warnLog(HttpServletRequest request, String value) {
		logger.warn("关键字过滤: " + request.getRemoteAddr() + " " + value);
	}
}
