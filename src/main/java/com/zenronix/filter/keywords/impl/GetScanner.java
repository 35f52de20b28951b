/*
 * Scans a GET request's query string with Scanner.findKeyWords, logging a warning and returning
 * true on a hit.
 */
package com.zenronix.filter.keywords.impl;

import com.zenronix.filter.keywords.Scanner;
import com.zenronix.util.NullUtil;

import javax.servlet.http.HttpServletRequest;

/**
 * GET请求实现类
 */
public class GetScanner extends Scanner {

	@Override
	public boolean scan(HttpServletRequest request) {
		String value = request.getQueryString();
		if (!NullUtil.isNull(value) && findKeyWords(value)) {
			warnLog(request, value);
			return Boolean.TRUE;
		}
		return Boolean.FALSE;
	}
}
