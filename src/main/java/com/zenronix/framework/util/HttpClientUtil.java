/*
 * Sends a blocking GET through a pooled client from HttpClientFactory and returns the trimmed
 * body, or null when anything fails, including a status other than 200.
 */
package com.zenronix.framework.util;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpMethod;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.log4j.Logger;

public class HttpClientUtil {

	private static Logger logger = Logger.getLogger(HttpClientUtil.class);

	public static String getRequest(String uri) throws Exception {
		HttpClient httpClient;
		String response;
		HttpMethod getMethod = null;
		try {
			httpClient = HttpClientFactory.getHttpClient();
			getMethod = new GetMethod(uri);
			httpClient.executeMethod(getMethod);

			int httpStatus = getMethod.getStatusCode();
			logger.info("响应状态码" + httpStatus);
			if(HttpStatus.SC_OK!=httpStatus ){ 
				// Caught just below, so a non-200 status is logged and returned as null rather
				// than propagated.
				throw new Exception("请求失败，响应状态码"+httpStatus);
			}
			response = getMethod.getResponseBodyAsString().trim();
		}catch(Exception ex){
			logger.error(ex);
			response =  null;
		}finally {
			// Returns the connection to the shared pool; without it, repeated calls would use up
			// the per-host limit.
			if (null != getMethod)
				getMethod.releaseConnection();
		}
		return response;
	}
}
