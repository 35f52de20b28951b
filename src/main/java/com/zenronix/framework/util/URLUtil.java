package com.zenronix.framework.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

import org.apache.log4j.Logger;

/**
 * Static helpers for plain HTTP calls through URLConnection; both requests read the whole response
 * body into one String and close the streams in finally.
 */
public class URLUtil {
	private static final Logger logger = Logger
			.getLogger(URLUtil.class);

	/**
	 * 以GET方式发请
	 * 
	 * @param urlAddress
	 * @return
	 * @throws Exception
	 */
	public static String request(String urlAddress) throws Exception {
		InputStream ins = null;
		try {
			logger.info("request URL address:" + urlAddress);
			URL url = new URL(urlAddress);
			URLConnection connection = url.openConnection();
			// Connect and read each time out after 60000 ms, so a server that accepts and stays
			// silent does not block the caller.
			connection.setConnectTimeout(60000);
			connection.setReadTimeout(60000);
			connection.connect();
			ins = connection.getInputStream();

			ByteArrayOutputStream strBuffer = new ByteArrayOutputStream();
			byte[] buff = new byte[8192];
			int size;
			while ((size = ins.read(buff)) != -1) {
				// The bytes are gathered and decoded once with the platform charset, so a
				// multi-byte character split across the 8192-byte boundary stays whole.
				strBuffer.write(buff, 0, size);
			}
			logger.info("return:" + strBuffer.toString());
			return strBuffer.toString();
		} finally {
			if (ins != null) {
				try {
					ins.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * 以POST方式发请
	 * 
	 * @param urlAddress
	 * @param message
	 * @return
	 * @throws Exception
	 */
	public static String request(String urlAddress, String message)
			throws Exception {
		InputStream ins = null;
		OutputStream outs = null;
		try {
			logger.info("request URL address:" + urlAddress);
			URL url = new URL(urlAddress);
			URLConnection connection = url.openConnection();
			connection.setConnectTimeout(60000);
			connection.setReadTimeout(60000);
			// Enabling output must come before connect(); once connected the connection refuses
			// it.
			connection.setDoOutput(true);
			connection.setDoInput(true);
			connection.setUseCaches(false);
			connection.setRequestProperty("Content-type",
					"application/x-java-serialized-object");
			connection.connect();
			outs = connection.getOutputStream();
			logger.info("send message:" + message);
			// A null message throws NullPointerException here, after the connection is already
			// open.
			outs.write(message.getBytes());
			outs.flush();
			// Closing the output ends the request body before the response is read; the second
			// close in finally has no further effect.
			outs.close();
			ins = connection.getInputStream();

			ByteArrayOutputStream strBuffer = new ByteArrayOutputStream();
			byte[] buff = new byte[8192];
			int size;
			while ((size = ins.read(buff)) != -1) {
				strBuffer.write(buff, 0, size);
			}
			logger.info("return:" + strBuffer.toString());
			return strBuffer.toString();
		} finally {
			if (outs != null) {
				try {
					outs.close();
				} catch (IOException e) {
				}
			}
			if (ins != null) {
				try {
					ins.close();
				} catch (IOException e) {
				}
			}
		}
	}

}
