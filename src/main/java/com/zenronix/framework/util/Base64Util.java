/*
 * Converts strings to and from Base64 text with the JDK's internal sun.misc codec.
 */
package com.zenronix.framework.util;

import java.io.IOException;

import sun.misc.BASE64Decoder;
import sun.misc.BASE64Encoder;

public class Base64Util {

	/**
	 * base64加密
	 * 
	 * @param srcStr
	 * @return
	 */
	public static String encrypt(String srcStr) {
		BASE64Encoder bEncoder = new BASE64Encoder();
		// getBytes and new String both use the platform default charset, so a round trip needs the
		// same charset on both ends.
		return bEncoder.encode(srcStr.getBytes());
	}

	/**
	 * base64解密
	 * 
	 * @param srcStr
	 * @return
	 * @throws IOException
	 */
	public static String decrypt(String srcStr) throws IOException {
		BASE64Decoder bDecoder = new BASE64Decoder();
		byte[] encryptBytes = bDecoder.decodeBuffer(srcStr);
		return new String(encryptBytes);
	}

}
