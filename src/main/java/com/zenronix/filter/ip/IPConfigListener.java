/*
 * Fills the IP black and white lists when the web application starts, from PropertyUtil's table:
 * the keys "blackips" and "whiteips" hold plain IPs separated by commas. A missing or blank key
 * leaves that list null, which means no list.
 */
package com.zenronix.filter.ip;

import java.util.Arrays;
import java.util.List;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

import org.apache.commons.lang3.StringUtils;

import com.zenronix.framework.util.PropertyUtil;

public class IPConfigListener implements ServletContextListener {

	private static List<String> blackips;
	private static List<String> whiteips;

	@Override
	public void contextInitialized(ServletContextEvent sce) {
		blackips = toList(PropertyUtil.getProperty("blackips"));
		whiteips = toList(PropertyUtil.getProperty("whiteips"));
	}

	private static List<String> toList(String value) {
		return StringUtils.isBlank(value) ? null : Arrays.asList(value.trim().split("\\s*,\\s*"));
	}

	public static List<String> getBlackips() {
		return blackips;
	}

	public static List<String> getWhiteips() {
		return whiteips;
	}
}
