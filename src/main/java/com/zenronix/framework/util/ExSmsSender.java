/*
 * Sends text messages through a SOAP SendMessage operation using Apache Axis. The constructor
 * builds one Call with endpoint, SOAP action, operation name and seven typed input parameters.
 * send supplies values in that same order, invokes the service and has parseResult read the XML
 * reply with dom4j, only to log success or failure. Errors are logged rather than thrown, so
 * callers learn of them only from a null return or the reply text.
 */
package com.zenronix.framework.util;

import java.io.StringReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.rmi.RemoteException;

import javax.xml.namespace.QName;
import javax.xml.rpc.ParameterMode;
import javax.xml.rpc.ServiceException;

import org.apache.axis.client.Call;
import org.apache.axis.client.Service;
import org.apache.axis.encoding.XMLType;
import org.apache.log4j.Logger;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

/**
 * @Description: 短信发送实现类
 */
public class ExSmsSender {

	private static Logger logger = Logger.getLogger(ExSmsSender.class);

	String strSpNum; // 扩展号
	int exBConfirm = 0;
	String exSmsUrl;
	String exActionURI;
	String exSmsSystmeId;
	String exStrPass;

	Service service;
	Call call;

	public ExSmsSender(String exSmsUrl, String exActionURI, String exSmsSystmeId, String exStrPass, int exBConfirm) {
		this.exSmsUrl = exSmsUrl;
		this.exActionURI = exActionURI;
		this.exSmsSystmeId = exSmsSystmeId;
		this.exStrPass = exStrPass;
		this.exBConfirm = exBConfirm;

		// Setup errors are only logged, so a sender whose setup failed keeps a null or partly
		// configured call.
		try {
			service = new Service();
			call = (Call) service.createCall();
			call.setTargetEndpointAddress(new URL(exSmsUrl));// 短信服务端调用地址
			call.setSOAPActionURI(exActionURI + "SendMessage"); // 设置要调用的方法名
			call.setOperationName(new QName(exActionURI + "webservices", "SendMessage")); // 将要调用的方法名字与函数对应起来
			// Parameter order here must match the params array built in send, since values are
			// bound by position.
			call.addParameter("strLoginCode", XMLType.XSD_STRING, ParameterMode.IN);// 参数名字，参数类型，参数模式
			call.addParameter("strPass", XMLType.XSD_STRING, ParameterMode.IN);
			call.addParameter("strSpNum", XMLType.XSD_STRING, ParameterMode.IN);
			call.addParameter("strRecvNum", XMLType.XSD_STRING, ParameterMode.IN);
			call.addParameter("strMsg", XMLType.XSD_STRING, ParameterMode.IN);
			call.addParameter("bConfirm", XMLType.XSD_INT, ParameterMode.IN);
			call.addParameter("AtDate", XMLType.XSD_STRING, ParameterMode.IN);

			call.setReturnType(XMLType.SOAP_STRING); // 设置返回类型
		} catch (ServiceException e) {
			logger.error("短信发送失败" + e.getMessage());
		} catch (MalformedURLException e) {
			logger.error("短信发送失败" + e.getMessage());
		}

	}

	/**
	 * 短信发送方法
	 * 
	 * @return
	 */
	public String send(String strRecvNum, String strMsg, String atDate) {
		String strRtn = null; // 返回数据

		try {
			// exBConfirm is autoboxed to Integer to fill the XSD int bConfirm slot.
			Object[] params = new Object[] { exSmsSystmeId, exStrPass, strSpNum, strRecvNum, strMsg, exBConfirm,
					atDate };
			strRtn = call.invoke(params).toString();
			// parseResult only logs the status; strRtn is returned as received whatever the
			// status.
			parseResult(strRtn);

			/*
			 * result信息 <?xml version="1.0" encoding="UTF-8"?> <result
			 * status="0" message="[(success:0)(failed:0)]"/>
			 * 如果status的值为0代表成功 否则是失败。 如果是失败 。 message里面的描述是错误信息
			 */

		} catch (RemoteException e) {
			logger.error("短信发送失败" + e.getMessage());
		} catch (DocumentException e) {
			logger.error("短信发送失败" + e.getMessage());
		}

		// Null after a RemoteException; after a DocumentException the raw reply is still returned
		// because strRtn was set before parsing.
		return strRtn;

	}

	private void parseResult(String strRtn) throws DocumentException {
		SAXReader reader = new SAXReader();
		try {
			// 禁止DOCTYPE声明，防止外部实体注入
			reader.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		} catch (SAXException e) {
			throw new DocumentException(e.getMessage(), e);
		}
		Document doc = reader.read(new StringReader(strRtn));

		// The path is read relative to the document, so the reply root must be result; status "0"
		// counts as success, and anything else logs the message attribute.
		if (doc.selectSingleNode("result/@status").getStringValue().equals("0")) {
			logger.info("消息发送成功,发送了1条消息：");
		} else {
			String message = doc.selectSingleNode("result/@message").getStringValue();
			logger.error("消息发送成功,发送了1条消息：" + message);
		}

	}

	public String getExSmsSystmeId() {
		return exSmsSystmeId;
	}

	public void setExSmsSystmeId(String exSmsSystmeId) {
		this.exSmsSystmeId = exSmsSystmeId;
	}

}
