/*
 * Sends SOAP requests through Apache Axis to one endpoint and operation fixed at construction.
 * Each sendMessage builds a fresh Service and Call, applies the shared timeout field, names the
 * operation, parameters and return type, invokes the call, and casts the reply to String. The
 * one-argument form delegates to the two-argument form with a new AuthInfo, which adds an
 * encrypted auth_token header only when a system id is present. The array form wraps every failure
 * in an Exception whose message depends on the cause.
 */
package com.zenronix.framework.util;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.ConnectException;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.xml.namespace.QName;
import javax.xml.rpc.ParameterMode;
import javax.xml.rpc.ServiceException;
import javax.xml.soap.SOAPException;

import org.apache.axis.AxisFault;
import org.apache.axis.client.Call;
import org.apache.axis.client.Service;
import org.apache.axis.encoding.XMLType;
import org.apache.axis.message.SOAPHeaderElement;
import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

public class WebServiceClient {
	private static final Logger logger = Logger
			.getLogger(WebServiceClient.class);

	/**
	 * Read by each call at invoke time, so a change through setTimeout affects only later calls;
	 * Axis treats it as milliseconds, giving a 50000 ms default.
	 */
	private Integer timeout = 50000;
	private String webServiceUrl;
	private String method;

	public WebServiceClient(String webServiceUrl, String method) {
		this.webServiceUrl = webServiceUrl;
		this.method = method;
	}

	public Integer getTimeout() {
		return timeout;
	}

	public void setTimeout(Integer timeout) {
		this.timeout = timeout;
	}

	/**
	 * 这个方法是发送请求的方法，
	 * 
	 * @param message
	 *            输入信息
	 * @return
	 * @throws ServiceException
	 * @throws SOAPException
	 * @throws InvalidKeyException
	 * @throws FileNotFoundException
	 * @throws NoSuchAlgorithmException
	 * @throws NoSuchPaddingException
	 * @throws IllegalBlockSizeException
	 * @throws BadPaddingException
	 * @throws IOException
	 * @throws ClassNotFoundException
	 */
	public String sendMessage(String message) throws ServiceException,
			SOAPException, InvalidKeyException, FileNotFoundException,
			NoSuchAlgorithmException, NoSuchPaddingException,
			IllegalBlockSizeException, BadPaddingException, IOException,
			ClassNotFoundException {
		// A freshly built AuthInfo is passed, so the header is added only if its default system id
		// is already non-empty.
		return sendMessage(message, new AuthInfo());
	}

	public String sendMessage(String message, AuthInfo authInfo)
			throws ServiceException, SOAPException, InvalidKeyException,
			FileNotFoundException, NoSuchAlgorithmException,
			NoSuchPaddingException, IllegalBlockSizeException,
			BadPaddingException, IOException, ClassNotFoundException {
		Service service = new Service();
		Call call = (Call) service.createCall();
		call.setTimeout(timeout);
		// The endpoint URL doubles as the namespace for the operation, the single parameter and
		// the return type, and later as the SOAPAction URI.
		call.setOperationName(new QName(webServiceUrl, method));
		call.setTargetEndpointAddress(new java.net.URL(webServiceUrl));
		call.addParameter(new QName(webServiceUrl, method), XMLType.XSD_STRING,
				ParameterMode.IN);
		call.setUseSOAPAction(true);

		// Skips the header when authInfo is null or its system id is null or empty.
		if (authInfo != null
				&& StringUtils.isNotEmpty(authInfo.getSystemId())) {
			// The headers use an empty namespace; auth_token is the parent and carries system_id
			// and sys_password as child elements.
			SOAPHeaderElement header = new SOAPHeaderElement("", "auth_token");
			SOAPHeaderElement systemId = new SOAPHeaderElement("", "system_id");
			SOAPHeaderElement password = new SOAPHeaderElement("",
					"sys_password");

			// Both values are encrypted from the platform-default bytes of the strings before
			// being set as header text.
			String enSystemId = EnDecryptUtil.encrypt((authInfo.getSystemId())
					.getBytes());
			String enPassword = EnDecryptUtil.encrypt((authInfo.getPassword())
					.getBytes());
			logger.debug("enSystemId="+enSystemId);
			
			systemId.setValue(enSystemId);
			password.setValue(enPassword);

			header.addChildElement(systemId);
			header.addChildElement(password);
			call.addHeader(header);
		}

		call.setSOAPActionURI(webServiceUrl);
		call.setReturnType(new QName(webServiceUrl, method), String.class);
		logger.info("send message:" + message);
		// The message is the only argument, matching the one parameter registered above.
		String result = (String) call.invoke(new Object[] { message });
		logger.info("return message:" + result);
		return result;
	}

	/**
	 * The operation name uses webServiceUrl as its namespace, while the two parameters and the
	 * return type use nameSpace.
	 */
	public String sendMessage(String nameSpace, Object[] params)
			throws Exception {

		Service service = new Service();

		Call call;
		String result = null;
		String errMsg = null;
		try {
			call = (Call) service.createCall();
			call.setTimeout(timeout); // 设置超时时间

			// 构建请求

			call.setOperationName(new QName(webServiceUrl, method));

			call.setTargetEndpointAddress(new java.net.URL(webServiceUrl));

			// 输入参数（入参key或入参数）
			call.addParameter(new QName(nameSpace, "in0"), XMLType.XSD_STRING,
					ParameterMode.IN);
			// 第二个参数格式同上。。。。。。。。。。。。。。。。。。

			call.addParameter(new QName(nameSpace, "in1"), XMLType.XSD_STRING,
					ParameterMode.IN);
			call.setUseSOAPAction(true);
			call.setSOAPActionURI(webServiceUrl);
			// 返回值的类型
			call.setReturnType(new QName(nameSpace, method), String.class);
			// Elements of params fill in0 and in1 in array order.
			result = (String) call.invoke(params);

			return result;

		} catch (MalformedURLException e1) {
			errMsg = "URL连接错误，检查我们的webserviceURL连接配置是否正确";
			logger.error(errMsg, e1);
			throw new Exception(errMsg, e1);
		} catch (AxisFault e) {
			// A connection refusal is rethrown with a network message without being logged; all
			// other Axis errors are logged first.
			if (e.detail instanceof ConnectException) {
				errMsg = "网络不通。检查网络是否畅通，请检查对方的服务是否启动";
				throw new Exception(errMsg, e);
			}
			errMsg = "webservice调用异常";
			logger.error(errMsg, e);
			throw new Exception(errMsg, e);
		} catch (Exception e) {
			errMsg = "webservice调用异常";
			logger.error(errMsg, e);
			throw new Exception(errMsg, e);
		}
	}

	/**
	 * 记日志
	 * 
	 * @param result
	 *            返回结果
	 * @param message
	 *            错误信息
	 */
	private void error(String result, String message) {
		// Logs the message, then a separator line, then the result, all at info level.
		logger.info(message);
		logger.info("\r\n日志信息：--------------------------\r\n");
		logger.info(result);
	}

}
