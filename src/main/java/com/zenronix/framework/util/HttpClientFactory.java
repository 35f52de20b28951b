/*
 * Builds one multi-threaded connection manager in the static initializer and hands out new
 * HttpClient objects that all share it, so connections are pooled across callers.
 */
package com.zenronix.framework.util;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpConnectionManager;
import org.apache.commons.httpclient.MultiThreadedHttpConnectionManager;
import org.apache.commons.httpclient.params.HttpConnectionManagerParams;

public class HttpClientFactory {

	private static final HttpConnectionManager httpConnectionManager;

	static{
		//超时设置
		httpConnectionManager = new MultiThreadedHttpConnectionManager();
		HttpConnectionManagerParams params = httpConnectionManager.getParams();
		// Values are milliseconds: 30 s to connect, 40 s to wait for data.
		params.setConnectionTimeout(30000);
		params.setSoTimeout(40000);

		//连接池设置
		params.setDefaultMaxConnectionsPerHost(100);
		// At most 100 connections to one host and 500 in total.
		params.setMaxTotalConnections(500);

	}

	public static HttpClient getHttpClient(){
		return new HttpClient(httpConnectionManager);
	}
}
