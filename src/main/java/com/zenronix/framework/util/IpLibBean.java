/*
 * Holds two static maps set from outside and looks up a dotted IPv4 string in the range map by
 * turning it into one number and comparing it with each key's bounds. The class never fills the
 * maps itself, so getIPLIB returns "" until setIpLibMap has been called.
 */
package com.zenronix.framework.util;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class IpLibBean {

	private static Map countyIdMap;

	private static Map ipLibMap;

	/**
	 * 根据IP查找所属的IP段对应的值，IP段的key格式为"起始@结束"
	 */
	public static String getIPLIB(String ipstr) {
		String result = "";
		// Also returns "" when the first dot is missing or at index 0.
		if (ipstr == null || "".equals(ipstr) || ipstr.indexOf('.') < 1) {
			return result;
		} else {
			ipstr = ipstr.replace('.', '@');
			String temp[] = ipstr.split("@");
			Long sum = Long.parseLong(temp[0])*256*256*256+
		               Long.parseLong(temp[1])*256*256+
					   Long.parseLong(temp[2])*256+
					   Long.parseLong(temp[3]);
			if(ipLibMap == null || ipLibMap.size()<=0){
				return result;
			}
			Set tempSet = ipLibMap.entrySet();
			Iterator it = tempSet.iterator();
			Map.Entry element = null;
			String range[] = null;
			while (it.hasNext()) {
				element = (Map.Entry) it.next();
				// Keys must be "start@end" in this same numeric form; malformed keys are skipped.
				range = String.valueOf(element.getKey()).split("@");
				if (range == null || range.length != 2
						|| (range[0]==null||range[1]==null)||(""
						.equals(range[0])||"".equals(range[1])||"null".equals(range[0])||"null".equals(range[1])))
					continue;
				else {
					// Both bounds are inclusive; with overlapping ranges the map's iteration order
					// decides which value wins, since the loop stops at the first match.
					if ((Long.parseLong(range[0]) < sum && Long.parseLong(range[1]) > sum)
							|| (Long.parseLong(range[0]) == sum)
							|| (Long.parseLong(range[1]) == sum)) {
						result = String.valueOf(element.getValue());
						break;
					}
				} 
			}
	}

		return result;

	}

	/**
	 * @return the ipLibMap
	 */
	public static Map getIpLibMap() {
		return ipLibMap;
	}

	/**
	 * @param ipLibMap
	 *            the ipLibMap to set
	 */
	public static void setIpLibMap(Map ipLibMap) {
		IpLibBean.ipLibMap = ipLibMap;
	}

	/**
	 * @return the countyIdMap
	 */
	public static Map getCountyIdMap() {
		return countyIdMap;
	}

	/**
	 * @param countyIdMap
	 *            the countyIdMap to set
	 */
	public static void setCountyIdMap(Map countyIdMap) {
		IpLibBean.countyIdMap = countyIdMap;
	}

}
