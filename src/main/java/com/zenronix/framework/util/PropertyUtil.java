/*
 * Wraps one static Properties object shared by the whole JVM: readConfig loads entries into it,
 * adding to or overwriting earlier ones, and the getters and put read and change it.
 */
package com.zenronix.framework.util;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.apache.commons.lang3.StringUtils;

public class PropertyUtil {
	public static final String SYSTEM_CONTEXT = "SYSTEM_CONTEXT";
	private static Properties properties = new Properties();

	public PropertyUtil() {
	}

	public static void readConfig(InputStream inputStream) throws IOException {
		BufferedInputStream in = new BufferedInputStream(inputStream);
		properties.load(in);
		// Closing the buffered wrapper also closes the caller's stream.
		in.close();
	}

	public static String getProperty(String key) {
		return properties.getProperty(key);
	}

	public static String getProperty(String key, String defaultVal) {
		String val = properties.getProperty(key);
		// A value that is present but blank also falls back to the default.
		if (StringUtils.isBlank(val)) {
			val = defaultVal;
		}
		return val;
	}

	public static void put(String key, String value) {
		properties.put(key, value);
	}
}
