/*
 * Sends JSON bodies by HTTP POST and converts between the server's JSON envelopes and beans using
 * fastjson. A caller builds a body with generateRequestMessage or generateRequestMessages, passes
 * it to httpSendJson, and feeds the returned text to parseRes or parseResMessage. Network failures
 * come back as the string "connection_error", which callers must test for before parsing.
 */
package cn.lannerel.order.food.util;

import cn.lannerel.order.food.bean.commonModel.ResMessage;
import cn.lannerel.order.food.bean.commonModel.Result;
import cn.lannerel.order.food.bean.commonModel.SvcCont;
import cn.lannerel.order.food.bean.commonModel.TcpCont;

import com.alibaba.fastjson.JSONObject;
import com.zenronix.framework.util.HttpClientFactory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.RequestEntity;
import org.apache.commons.httpclient.methods.StringRequestEntity;

public class BapUtil {
	/**
	 * 业务请求公共方法
	 */
	public static String httpSendJson(String url, String params) {
		PostMethod postMethod = null;
		try {
			HttpClient client = HttpClientFactory.getHttpClient();
			client.setConnectionTimeout(20000);
			postMethod = new PostMethod(url);
			// The body is sent as UTF-8 with the content type "json/xml".
			RequestEntity entity = new StringRequestEntity(params,
					"json/xml", "UTF-8");
			postMethod.setRequestEntity(entity);
			postMethod.releaseConnection();
			client.executeMethod(postMethod);
			return postMethod.getResponseBodyAsString();
		} catch (HttpException e) {
			// Both failure kinds map to the same "connection_error" string instead of an
			// exception, so callers cannot tell them apart.
			return "connection_error";
		} catch (IOException e) {
			return "connection_error";
		} finally {
			// postMethod is null only when the failure happened before it was built.
			if (postMethod != null) {
				postMethod.releaseConnection();
			}
		}

	}
	/**
	 * 从返回结果中解析报文信息
	 */
	public static Result parseResMessage(String res) {
		// Two-stage parse: the outer ResMessage is decoded first, then the result held in its
		// ResSvcCont is decoded again as JSON into Result.
		ResMessage msg = JSONObject.parseObject(res, ResMessage.class);
		return JSONObject.parseObject(msg.getResSvcCont()
				.getResult(), Result.class);
	}

	public static Result parseRes(String res) {
		return JSONObject.parseObject(res, Result.class);
	}

	public static String generateRequestMessage(Object content,
			String serviceCode) {
		TcpCont tcpCont = new TcpCont();
		tcpCont.setSrcSysID("YOUR_SRC_SYS_ID");
		tcpCont.setServiceCode(serviceCode);
		tcpCont.setSrcSysPassWord("YOUR_SRC_SYS_PASSWORD");
		tcpCont.setSrcSysSign("YOUR_SRC_SYS_SIGN");
		tcpCont.setTransactionID("1322017119413");
		// The service content is a one-element list wrapping content, so the JSON has a SvcCont
		// array plus a TcpCont header object.
		List<SvcCont> svcontLst = new ArrayList<SvcCont>();
		SvcCont svcCont = new SvcCont();
		svcCont.setSvcParams(content);
		svcontLst.add(svcCont);
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("SvcCont", svcontLst);
		map.put("TcpCont", tcpCont);
		return JSONObject.toJSONString(map);
	}

	public static String generateRequestMessages(Object content) {
		Map<String, Object> map = new HashMap<String, Object>();
		// The whole body is the single key PARAMETER mapped to content, e.g. {"PARAMETER":{...}};
		// UpdateManager sends its version request this way.
		map.put("PARAMETER", content);
		return JSONObject.toJSONString(map);
	}
}
