/*
 * Tests the request filters: IP black and white lists loaded from properties, the keyword scanner
 * on GET query strings, and the ajax header check. Requests are dynamic proxies that answer from a
 * map, so no servlet container is needed.
 */
package com.zenronix.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Proxy;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.junit.Test;

import com.zenronix.filter.ip.IPBlackWhiteList;
import com.zenronix.filter.ip.IPConfigListener;
import com.zenronix.filter.ip.IPFilterHelper;
import com.zenronix.filter.keywords.impl.GetScanner;
import com.zenronix.framework.util.HttpServletRequestUtil;
import com.zenronix.framework.util.PropertyUtil;

public class FilterTest {

	/** A request whose getter methods answer from the map (method name, or "getHeader:name"). */
	static HttpServletRequest request(Map<String, String> values) {
		// A method with no arguments is looked up by its name, and one with arguments by name,
		// colon and first argument. A missing key answers null.
		return (HttpServletRequest) Proxy.newProxyInstance(FilterTest.class.getClassLoader(),
				new Class<?>[] { HttpServletRequest.class }, (p, m, a) -> values.get(
						a == null ? m.getName() : m.getName() + ":" + a[0]));
	}

	@Test
	public void ipFilterChecksBlackListFirstThenWhiteList() {
		// The test expects the entry after ", " to match as well.
		PropertyUtil.put("blackips", "10.0.0.1, 10.0.0.2");
		PropertyUtil.put("whiteips", "10.0.0.2,10.0.0.3");
		// The listener reloads both lists from the properties, so it must run again after each
		// change.
		new IPConfigListener().contextInitialized(null);
		IPFilterHelper helper = new IPFilterHelper();
		assertEquals(IPBlackWhiteList.BLACK_LIST_NOPASS, helper.ipFilter("10.0.0.1"));
		// An address on both lists is refused, because the black list is checked first.
		assertEquals(IPBlackWhiteList.BLACK_LIST_NOPASS, helper.ipFilter("10.0.0.2"));
		assertEquals(IPBlackWhiteList.PASS, helper.ipFilter("10.0.0.3"));
		// Not on the black list, but missing from a non-empty white list.
		assertEquals(IPBlackWhiteList.WHITE_LIST_NOPASS, helper.ipFilter("10.0.0.9"));

		// a blank white list is no list: only the black list counts
		PropertyUtil.put("whiteips", " ");
		new IPConfigListener().contextInitialized(null);
		assertEquals(IPBlackWhiteList.PASS, helper.ipFilter("10.0.0.9"));
		assertEquals(IPBlackWhiteList.BLACK_LIST_NOPASS, helper.ipFilter("10.0.0.1"));
	}

	@Test
	public void getScannerFindsKeywordsInDecodedQuery() {
		PropertyUtil.put("keywords", "select,<script>,删除");
		GetScanner scanner = new GetScanner();
		assertTrue(scanner.scan(request(Map.of("getQueryString", "id=1%20union+select", "getRemoteAddr", "1.2.3.4"))));
		// Only the decoded query holds the keyword: %3C and %3E become the angle brackets, and the
		// next line needs UTF-8 percent-decoding.
		assertTrue(scanner.scan(request(Map.of("getQueryString", "q=%3Cscript%3E"))));
		assertTrue(scanner.scan(request(Map.of("getQueryString", "op=%E5%88%A0%E9%99%A4"))));
		assertFalse(scanner.scan(request(Map.of("getQueryString", "id=7&name=rice"))));
		// A request with no query string gives false, not an exception.
		assertFalse(scanner.scan(request(Map.of())));
	}

	@Test
	public void ajaxRequestIsTheExactXmlHttpRequestHeader() {
		assertTrue(HttpServletRequestUtil.isAjaxRequest(request(Map.of("getHeader:x-requested-with", "XMLHttpRequest"))));
		// The header value must match exactly, including case.
		assertFalse(HttpServletRequestUtil.isAjaxRequest(request(Map.of("getHeader:x-requested-with", "xmlhttprequest"))));
		assertFalse(HttpServletRequestUtil.isAjaxRequest(request(Map.of())));
	}
}
