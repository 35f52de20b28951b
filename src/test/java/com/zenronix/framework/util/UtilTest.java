package com.zenronix.framework.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import com.thoughtworks.xstream.security.ForbiddenClassException;

public class UtilTest {

	@Test
	public void timePatternsUseTheTwentyFourHourClock() throws Exception {
		Date afternoon = Date.from(LocalDateTime.of(2024, 3, 5, 14, 7, 9).atZone(ZoneId.systemDefault()).toInstant());
		assertEquals("2024-03-05 14:07:09", BusiDateUtil.getFormatTime(afternoon, BusiDateUtil.DATETIME_FORMAT_PATTERN));
		assertEquals("14:07", BusiDateUtil.getFormatTime(afternoon, BusiDateUtil.HOUR_MIN_FORMAT_PATTERN));
		assertEquals("2024-03-05", BusiDateUtil.getFormatTime(afternoon, null));

		Calendar noon = BusiDateUtil.getDateFromTime("12:30");
		assertEquals(12, noon.get(Calendar.HOUR_OF_DAY));
		assertEquals(30, noon.get(Calendar.MINUTE));
		assertEquals(LocalDate.now().getDayOfMonth(), noon.get(Calendar.DAY_OF_MONTH));

		assertEquals(afternoon, BusiDateUtil.getDateTimeFromString(afternoon.toString()));
	}

	@Test
	public void calendarFromTimeIsNotSharedWithLaterCalls() throws Exception {
		Calendar morning = BusiDateUtil.getDateFromTime("08:30");
		BusiDateUtil.getDateFromTime("14:45");
		assertEquals(8, morning.get(Calendar.HOUR_OF_DAY));
		assertEquals(30, morning.get(Calendar.MINUTE));
	}

	@Test
	public void preMonthDayIsTheSameDayOfThePreviousMonth() {
		// minusMonths keeps to the previous month: 31 March gives the last day of February
		LocalDate expected = LocalDate.now().minusMonths(1);
		Date got = BusiDateUtil.getPreMonthDay();
		assertEquals(expected, got.toInstant().atZone(ZoneId.systemDefault()).toLocalDate());
	}

	@Test
	public void htmlEncodeEscapesMarkupSpacesAndSigns() {
		assertEquals("&lt;a href=&quot;x&quot;&gt;R&amp;D&lt;/a&gt;", HtmlUtils.htmEncode("<a href=\"x\">R&D</a>"));
		assertEquals("a &nbsp;b &nbsp; c", HtmlUtils.htmEncode("a  b   c"));
		assertEquals("ab\ncd", HtmlUtils.htmEncode("a\r\nb\ncd"));
		assertEquals("&yen;5 &copy;", HtmlUtils.htmEncode("¥5 ©"));
		assertEquals("", HtmlUtils.htmEncode("  "));
	}

	@Test
	public void ipLibFindsTheRangeHoldingTheAddress() {
		Map<String, String> lib = new HashMap<>();
		lib.put("3232235520@3232235775", "campus"); // 192.168.0.0 - 192.168.0.255
		lib.put("null@167772415", "skipped");
		IpLibBean.setIpLibMap(lib);
		assertEquals("campus", IpLibBean.getIPLIB("192.168.0.0"));
		assertEquals("campus", IpLibBean.getIPLIB("192.168.0.77"));
		assertEquals("", IpLibBean.getIPLIB("192.168.1.0"));
		assertEquals("", IpLibBean.getIPLIB("10.0.0.255"));
		assertEquals("", IpLibBean.getIPLIB("::1"));
	}

	@Test
	public void objectToXmlAndBackToInfo() {
		Info info = new Info();
		info.setStatus("0");
		info.setMessage("下单成功");
		String xml = ObjectToXml.objToXml("info", info);
		assertEquals("<info>\n  <status>0</status>\n  <message>下单成功</message>\n</info>", xml);
		Info back = ObjectToXml.xmlToInfo(xml);
		assertEquals("0", back.getStatus());
		assertEquals("下单成功", back.getMessage());

		List<Object> objs = new ArrayList<>(Arrays.asList(info));
		assertEquals(0, ObjectToXml.objToXml(Arrays.asList("info"), objs).indexOf("<list>\n  <info>"));
	}

	@Test(expected = ForbiddenClassException.class)
	public void xmlToInfoRefusesForeignTypes() {
		ObjectToXml.xmlToInfo("<java.text.SimpleDateFormat/>");
	}

	@Test
	public void propertyTableLoadsStreamsAndFallsBack() throws Exception {
		PropertyUtil.readConfig(new ByteArrayInputStream("util.a=1\nutil.blank= \n".getBytes(StandardCharsets.ISO_8859_1)));
		PropertyUtil.readConfig(new ByteArrayInputStream("util.a=2\n".getBytes(StandardCharsets.ISO_8859_1)));
		assertEquals("2", PropertyUtil.getProperty("util.a"));
		assertEquals("d", PropertyUtil.getProperty("util.blank", "d"));
		assertNull(PropertyUtil.getProperty("util.none"));
		PropertyUtil.put("util.none", "3");
		assertEquals("3", PropertyUtil.getProperty("util.none", "d"));
	}
}
