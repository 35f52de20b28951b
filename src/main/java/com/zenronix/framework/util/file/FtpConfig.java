package com.zenronix.framework.util.file;

public class FtpConfig {

	/** 服务器类型 */
	private String portal;
	/** ftp服务器用户名 */
	private String userName;
	/** ftp密码 */
	private String pwd;
	/** ftp服务器地址 */
	private String hostAddr;
	/** 端口号 */
	private String port;

	/**
	 * No argument is checked; a null value would show up as the text "null" in the URI built from
	 * it.
	 */
	public FtpConfig(String portal, String userName, String pwd, String hostAddr, String port) {
		this.portal = portal;
		this.userName = userName;
		this.pwd = pwd;
		this.hostAddr = hostAddr;
		this.port = port;
	}

	public String getPortal() {
		return portal;
	}

	public void setPortal(String portal) {
		this.portal = portal;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPwd() {
		return pwd;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

	public String getHostAddr() {
		return hostAddr;
	}

	public void setHostAddr(String hostAddr) {
		this.hostAddr = hostAddr;
	}

	public String getPort() {
		return port;
	}

	public void setPort(String port) {
		this.port = port;
	}
}
