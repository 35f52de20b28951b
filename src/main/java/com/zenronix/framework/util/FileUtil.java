package com.zenronix.framework.util;

import java.net.URL;

public class FileUtil {
	public final static String getPath(Class clazz ,String classPath) {
		// Throws NullPointerException when the resource is not found, since getResource then
		// returns null.
		URL url = clazz.getResource(classPath);
		return url.getPath();
	}
}
