/*
 * Tests whether a value counts as empty: null, a zero-length string or an empty collection; a
 * blank string such as " " is not.
 */
package com.zenronix.util;

import java.util.Collection;

public class NullUtil {

	/**
	 * null、空字符串和空集合都算空(空白名单不拦任何IP)
	 */
	public static boolean isNull(Object obj) {
		if (obj == null) {
			return true;
		}
		if (obj instanceof String) {
			return ((String) obj).isEmpty();
		}
		if (obj instanceof Collection) {
			return ((Collection<?>) obj).isEmpty();
		}
		// Other types, such as an empty array or a Map, are not Collections, so they end up here
		// and never count as empty.
		return false;
	}
}
