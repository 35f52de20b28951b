/*
 * Sends one SMS by posting an XML envelope to a gateway URL and reading the gateway's reply. The
 * instance push takes the system id, type, sender and URL from the constructor, while the static
 * push takes them as arguments and uses a fixed system id. Both build the same envelope, send it
 * as a URL-encoded form field and report success only for HTTP 200 with a reply starting with "0".
 * Failures are logged and give false instead of an exception.
 */
package com.zenronix.framework.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.log4j.Logger;

public class SmsPush {
	private static Logger logger = Logger.getLogger(SmsPush.class);

	private String cnSmsUrl;

	private String cnSmsSendNbr;

	private String cnSmsSystemId;

	private String cnSmsType;

	public SmsPush() {

	}

	public SmsPush(String url, String sendNbr, String systemId, String type) {
		this.cnSmsUrl = url;
		this.cnSmsSendNbr = sendNbr;
		this.cnSmsSystemId = systemId;
		this.cnSmsType = type;
	}

	/**
	 * Every value is XML-escaped into the request, which is URL-encoded into the smsmsg form field.
	 */
	public boolean push(String target, String content) {
		// 构造短信post请求包
		StringBuffer sb = new StringBuffer();
		sb.append("<sms><systemid>");
		sb.append(StringEscapeUtils.escapeXml10(cnSmsSystemId));
		sb.append("</systemid><smstype>");
		sb.append(StringEscapeUtils.escapeXml10(cnSmsType));
		sb.append("</smstype><msisdn>");
		sb.append(StringEscapeUtils.escapeXml10(target));
		sb.append("</msisdn>");
		// The srctermid element is included only when a sender is set and is not "0".
		if (cnSmsSendNbr != null && !cnSmsSendNbr.equals("0")) {
			sb.append("<srctermid>");
			sb.append(StringEscapeUtils.escapeXml10(cnSmsSendNbr));
			sb.append("</srctermid>");
		}
		sb.append("<msgcontent>");
		sb.append(StringEscapeUtils.escapeXml10(content));
		sb.append("</msgcontent></sms>");
		String src = sb.toString();
		if (logger.isDebugEnabled()) {
			logger.debug("Post content=" + src);
		}

		boolean result = false;
		HttpURLConnection conn = null;
		try {
			// 向短信POST请求短信Gateway
			// 可以根据短信运营商不同来取得的不同URL
			conn = (HttpURLConnection) new URL(cnSmsUrl).openConnection();
			if (conn == null) {
				return result;
			}
			if (logger.isDebugEnabled() && conn != null) {
				logger.debug(conn.getURL());
			}
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);

			// The body is "smsmsg=" plus the XML URL-encoded as GBK.
			String postMsg = "smsmsg=" + URLEncoder.encode(src, "GBK");
			// Getting the output stream opens the connection; the request method and output flag
			// must be set before this.
			OutputStream out = conn.getOutputStream();
			out.write(postMsg.getBytes("GBK")); // upload content by post
			out.flush();
			out.close();

			// Blocks until the gateway answers.
			int status = conn.getResponseCode();
			if (logger.isDebugEnabled()) {
				logger.debug("HTTP return CODE =" + status);
			}
			if (status == HttpURLConnection.HTTP_OK) {
				// The reply is decoded as ISO8859-1 and its lines are joined without separators,
				// so line breaks are lost.
				BufferedReader rd = new BufferedReader(new InputStreamReader(
						conn.getInputStream(), "ISO8859-1"));
				StringBuffer tempSB = new StringBuffer();
				String str;
				while ((str = rd.readLine()) != null) {
					tempSB.append(str);
				}
				rd.close();
				String str1 = tempSB.toString();
				if (logger.isDebugEnabled()) {
					logger.debug("SMS return code=" + str1);
				}
				// Success means the reply begins with "0": "0" or "0:ok" count as success, "10"
				// does not.
				if (str1.indexOf("0") == 0) {
					result = true;
				} else {
					result = false;
					logger.error("Send Msg Error code=" + str1);
				}
			} else {
				result = false;
				logger.error("communication error");
			}
		} catch (IOException e) {
			// Only I/O errors, including a malformed URL, are caught here; the method then returns
			// false.
			logger.error("error while send push request", e);
		} finally {
			if (conn != null) {
				try {
					// Runs on every path so the connection is not left open.
					conn.disconnect();
				} catch (Exception e) {
					logger.error("error while send push request", e);
				}
			}
		}
		return result;
	}

	/**
	 * Parameter order differs from the instance method: content comes before target here.
	 */
	public static boolean push(String content, String target, String sendNbr,
			String type, String url) {
		// 构造短信post请求包
		StringBuffer sb = new StringBuffer();
		// The system id is a fixed literal written without escaping, not a parameter.
		sb.append("<sms><systemid>1003");
		sb.append("</systemid><smstype>");
		sb.append(StringEscapeUtils.escapeXml10(type));
		sb.append("</smstype><msisdn>");
		sb.append(StringEscapeUtils.escapeXml10(target));
		sb.append("</msisdn>");
		if (sendNbr != null && !sendNbr.equals("0")) {
			sb.append("<srctermid>");
			sb.append(StringEscapeUtils.escapeXml10(sendNbr));
			sb.append("</srctermid>");
		}
		sb.append("<msgcontent>");
		sb.append(StringEscapeUtils.escapeXml10(content));
		sb.append("</msgcontent></sms>");
		String src = sb.toString();
		if (logger.isDebugEnabled()) {
			logger.debug("Post content=" + src);
		}

		boolean result = false;
		HttpURLConnection conn = null;
		try {
			// 向短信POST请求短信Gateway
			// 可以根据短信运营商不同来取得的不同URL
			conn = (HttpURLConnection) new URL(url).openConnection();
			if (conn == null) {
				return result;
			}
			if (logger.isDebugEnabled() && conn != null) {
				logger.debug(conn.getURL());
			}
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);

			// Same GBK form encoding as the instance method, so the gateway receives identical
			// requests from both.
			String postMsg = "smsmsg=" + URLEncoder.encode(src, "GBK");
			OutputStream out = conn.getOutputStream();
			out.write(postMsg.getBytes("GBK")); // upload content by post
			out.flush();
			out.close();

			int status = conn.getResponseCode();
			if (logger.isDebugEnabled()) {
				logger.debug("HTTP return CODE =" + status);
			}
			if (status == HttpURLConnection.HTTP_OK) {
				BufferedReader rd = new BufferedReader(new InputStreamReader(
						conn.getInputStream(), "ISO8859-1"));
				StringBuffer tempSB = new StringBuffer();
				String str;
				while ((str = rd.readLine()) != null) {
					tempSB.append(str);
				}
				rd.close();
				String str1 = tempSB.toString();
				if (logger.isDebugEnabled()) {
					logger.debug("SMS return code=" + str1);
				}
				// Same success rule as the instance method: the reply must start with "0".
				if (str1.indexOf("0") == 0) {
					result = true;
				} else {
					result = false;
					logger.error("Send Msg Error code=" + str1);
				}
			} else {
				result = false;
				logger.error("communication error");
			}
		} catch (IOException e) {
			logger.error("error while send push request", e);
		} finally {
			if (conn != null) {
				try {
					conn.disconnect();
				} catch (Exception e) {
					logger.error("error while send push request", e);
				}
			}
		}
		return result;
	}
}
