/*
 * Plain holder for the system id and password used as web service credentials; both stay null
 * until their setters are called.
 */
package com.zenronix.framework.util;

/**
 * WebServiceClient 的认证信息; systemId 为空时不发SOAP头
 */
public class AuthInfo {

	private String systemId;
	private String password;

	public String getSystemId() {
		return systemId;
	}

	public void setSystemId(String systemId) {
		this.systemId = systemId;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}
