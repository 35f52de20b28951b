package com.zenronix.framework.util;

import java.net.URI;
import java.net.URL;

public class FileUtil {
	public final static String getPath(Class clazz ,String classPath) {
		// Throws NullPointerException when the resource is not found, since getResource then
		// returns null. The path comes back decoded, so folders with spaces or non-ASCII names
		// read as on disk.
		URL url = clazz.getResource(classPath);
		return URI.create(url.toString()).getSchemeSpecificPart();
	}
}
