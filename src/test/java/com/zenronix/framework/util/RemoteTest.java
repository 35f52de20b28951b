/*
 * Tests the SOAP, SMS and HTTP helpers against a JDK HttpServer on loopback, started once for the
 * class. The handler records the method and URI in path and the body decoded as GBK in body, then
 * answers with whatever reply and status the current test has set. These fields are volatile
 * because the server thread writes them. Each test sets reply, and sometimes status, before a call
 * and reads path and body after it. status goes back to 200 before every test.
 */
package com.zenronix.framework.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.StringWriter;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;
import org.apache.log4j.SimpleLayout;
import org.apache.log4j.WriterAppender;
import org.dom4j.DocumentHelper;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

/** The SOAP and HTTP clients against a small server of the test's own on 127.0.0.1. */
public class RemoteTest {

	static HttpServer server;
	static String base;
	static volatile String path, body, reply;
	static volatile int status;

	@BeforeClass
	public static void start() throws Exception {
		// Port 0 asks the system for a free port, which base records below.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", ex -> {
			path = ex.getRequestMethod() + " " + ex.getRequestURI();
			// The body is read as GBK like the gateway form; ASCII bodies read the same either
			// way.
			body = new String(ex.getRequestBody().readAllBytes(), Charset.forName("GBK"));
			byte[] out = reply.getBytes(StandardCharsets.UTF_8);
			ex.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
			// The response length is the UTF-8 byte count, not the character count.
			ex.sendResponseHeaders(status, out.length);
			ex.getResponseBody().write(out);
			ex.close();
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@AfterClass
	public static void stop() {
		server.stop(0);
	}

	@Before
	public void okByDefault() {
		status = 200;
	}

	static String soapReply(String operation, String value) {
		// Wraps the value in an r element inside the operation's response. An escaped value comes
		// back unescaped from the client.
		return "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\"><soapenv:Body>"
				+ "<ns1:" + operation + "Response xmlns:ns1=\"urn:test\"><r>" + value + "</r></ns1:" + operation
				+ "Response></soapenv:Body></soapenv:Envelope>";
	}

	static String find(String tag, String xml) {
		// Takes the text of the first element with that tag, attributes allowed, and returns null
		// if there is none. The tag goes into the regex as it stands.
		Matcher m = Pattern.compile("<" + tag + "[^>]*>([^<]*)</" + tag + ">").matcher(xml);
		return m.find() ? m.group(1) : null;
	}

	@Test
	public void soapSmsSendReturnsAndLogsTheGatewayResult() {
		StringWriter log = new StringWriter();
		// SimpleLayout writes "LEVEL - message", which the log checks below match against.
		Logger.getLogger(ExSmsSender.class).addAppender(new WriterAppender(new SimpleLayout(), log));
		ExSmsSender sender = new ExSmsSender(base + "/sms", "http://sms.test/", "sys1", "pw1", 1);

		reply = soapReply("SendMessage", "&lt;result status=\"0\" message=\"[(success:1)(failed:0)]\"/&gt;");
		// The client returns the gateway result with the entities unescaped.
		assertEquals("<result status=\"0\" message=\"[(success:1)(failed:0)]\"/>",
				sender.send("13800000000", "您的验证码是1234", "2026-12-18 14:07"));
		assertTrue(path, path.startsWith("POST /sms"));
		// The namespace is the second constructor argument followed by "webservices".
		assertTrue(body, body.contains("xmlns:ns1=\"http://sms.test/webservices\""));
		assertEquals("sys1", find("strLoginCode", body));
		assertEquals("13800000000", find("strRecvNum", body));
		assertTrue(log.toString().startsWith("INFO"));

		reply = soapReply("SendMessage", "&lt;result status=\"1\" message=\"bad number\"/&gt;");
		sender.send("1", "x", "");
		// A non-zero result status is logged at ERROR together with the gateway's message.
		assertTrue(log.toString(), log.toString().contains("ERROR - 消息发送成功,发送了1条消息：bad number"));

		status = 404;
		// An HTTP error status gives null instead of an exception.
		assertNull(sender.send("13800000000", "x", ""));
	}

	@Test
	public void webServiceSendsEncryptedAuthHeaderOnlyWithSystemId() throws Exception {
		WebServiceClient client = new WebServiceClient(base + "/ws", "query");
		reply = soapReply("query", "pong");
		assertEquals("pong", client.sendMessage("ping"));
		assertEquals("ping", find("ns1:query", body));
		// With no AuthInfo, no auth header is sent.
		assertFalse(body, body.contains("auth_token"));

		AuthInfo auth = new AuthInfo();
		auth.setSystemId("sys1");
		auth.setPassword("pw1");
		assertEquals("pong", client.sendMessage("ping", auth));
		// the server holds the private key and reads back what the public key wrote
		assertEquals("sys1", new String(EnDecryptNewUtil.decryptClient(find("system_id", body))));
		assertEquals("pw1", new String(EnDecryptNewUtil.decryptClient(find("sys_password", body))));
	}

	@Test
	public void webServiceTellsWhenTheServerIsDown() throws Exception {
		int port;
		// The socket is opened and closed only to find a port with no listener.
		try (ServerSocket closed = new ServerSocket(0)) {
			port = closed.getLocalPort();
		}
		try {
			new WebServiceClient("http://127.0.0.1:" + port + "/ws", "query").sendMessage("urn:test", new Object[] { "a", "b" });
		} catch (Exception e) {
			assertTrue(e.getMessage(), e.getMessage().startsWith("网络不通"));
			return;
		}
		// Reaching this line means sendMessage returned instead of failing.
		throw new AssertionError("no exception");
	}

	/** The smsmsg field of a GBK form body, read as the gateway reads it. */
	static String smsmsg(String form) throws Exception {
		for (String field : form.split("&")) {
			if (field.startsWith("smsmsg=")) {
				// substring(7) skips "smsmsg=", and the value is decoded as GBK.
				return URLDecoder.decode(field.substring(7), "GBK");
			}
		}
		return null;
	}

	@Test
	public void httpSmsPushPostsXmlAndReadsTheCode() throws Exception {
		reply = "0 ok";
		assertTrue(new SmsPush(base + "/push", "106", "9", "1").push("13800000000", "验证码1234"));
		assertEquals("POST /push", path);
		assertEquals("<sms><systemid>9</systemid><smstype>1</smstype><msisdn>13800000000</msisdn>"
				+ "<srctermid>106</srctermid><msgcontent>验证码1234</msgcontent></sms>", smsmsg(body));

		reply = "-1";
		// In this static form the body carries systemid 1003 and no srctermid, and the reply "-1"
		// gives false.
		assertFalse(SmsPush.push("hi", "13800000000", "0", "2", base + "/push"));
		assertEquals("<sms><systemid>1003</systemid><smstype>2</smstype><msisdn>13800000000</msisdn>"
				+ "<msgcontent>hi</msgcontent></sms>", smsmsg(body));
		status = 404;
		reply = "0";
		// The 404 status alone gives false, even though the reply is "0".
		assertFalse(SmsPush.push("hi", "1", null, "2", base + "/push"));
	}

	@Test
	public void httpSmsPushKeepsAmpersandsPlusAndAnglesInTheMessage() throws Exception {
		reply = "0";
		String text = "R&D 午餐 1+1<2";
		assertTrue(new SmsPush(base + "/push", "106", "9", "1").push("13800000000", text));
		// Parsing the decoded XML gives the text back, so &, + and < all survived both the form
		// encoding and the XML.
		assertEquals(text, DocumentHelper.parseText(smsmsg(body)).valueOf("/sms/msgcontent"));
		assertTrue(SmsPush.push(text, "13800000000", "0", "2", base + "/push"));
		assertEquals(text, DocumentHelper.parseText(smsmsg(body)).valueOf("/sms/msgcontent"));
	}

	@Test
	public void httpGetAndPostHelpers() throws Exception {
		reply = "hello";
		assertEquals("hello", URLUtil.request(base + "/get?a=1"));
		assertEquals("GET /get?a=1", path);
		assertEquals("hello", URLUtil.request(base + "/post", "a=1&b=2"));
		assertEquals("POST /post", path);
		assertEquals("a=1&b=2", body);

		// multi-byte characters across the 8192-byte read buffer come back whole
		reply = "a" + "订单".repeat(2000);
		assertEquals(reply, URLUtil.request(base + "/get"));
		assertEquals(reply, URLUtil.request(base + "/post", "a=1"));

		reply = "  pooled \n";
		// The pooled client trims surrounding whitespace from the reply.
		assertEquals("pooled", HttpClientUtil.getRequest(base + "/pool"));
		assertEquals("GET /pool", path);
		status = 404;
		// A 404 gives null.
		assertNull(HttpClientUtil.getRequest(base + "/pool"));
	}
}
