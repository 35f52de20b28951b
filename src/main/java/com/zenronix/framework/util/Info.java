/*
 * Plain holder for the status and message of an info reply; both fields stay null until set, so
 * callers should expect null.
 */
package com.zenronix.framework.util;

/**
 * ObjectToXml.xmlToInfo 读取的 &lt;info&gt; 报文: &lt;info&gt;&lt;status&gt;..&lt;/status&gt;&lt;message&gt;..&lt;/message&gt;&lt;/info&gt;
 */
public class Info {

	private String status;
	private String message;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
