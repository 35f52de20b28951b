package com.zenronix.framework.util;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.DomDriver;

import java.util.List;

public class ObjectToXml {
	/**
	 * xml头(编码说明)
	 */
	public static final String xmlTop = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";

	/**
	 * 将javaBean组装成xml并返回xml
	 * 
	 * @param xmlDesc
	 *            xml的各个Bean的描述符
	 * @param obj
	 *            xml的各个Bean
	 * @return
	 */
	public static String objToXml(List<String> xmlDesc, List<Object> obj) {
		// 获取xstream对象
		XStream xStream = new XStream(new DomDriver());
		// 根据xmlDesc个obj别名存储.
		for (int i = 0; i < xmlDesc.size(); i++) {
			// xmlDesc and obj are paired by index; obj must have at least as many entries as
			// xmlDesc.
			xStream.alias(xmlDesc.get(i), obj.get(i).getClass());
		}
		// 组转成为xml
		return xStream.toXML(obj);
	}

	/**
	 * 将单个javaBean组装成xml并返回xml
	 * 
	 * @param xmlDesc
	 *            xml的Bean的描述符
	 * @param obj
	 *            xml的Bean
	 * @return
	 */
	public static String objToXml(String xmlDesc, Object obj) {
		// 获取xstream对象
		XStream xStream = new XStream(new DomDriver());
		// 根据xmlDesc个obj别名存储.
		xStream.alias(xmlDesc, obj.getClass());
		// 组转成为xml
		return xStream.toXML(obj);
	}

	/**
	 * 将单个javaBean组装成xml并返回xml
	 * 
	 * @param xmlDesc
	 *            xml的Bean的描述符
	 * @param obj
	 *            xml的Bean
	 * @return XStream
	 */
	public static XStream objToStream(String xmlDesc, Object obj) {
		// 获取xstream对象
		XStream xStream = new XStream(new DomDriver());
		// 根据xmlDesc个obj别名存储.
		xStream.alias(xmlDesc, obj.getClass());
		return xStream;
	}

	/**
	 * 将xml转换为Info对象
	 * 
	 * @param xml
	 * @return
	 */
	public static Info xmlToInfo(String xml) {
		XStream xStream = new XStream();
		// Restricts deserialisation to types under the package of Info, so the XML cannot
		// instantiate arbitrary classes.
		XStream.setupDefaultSecurity(xStream);
		xStream.allowTypesByWildcard(new String[] { Info.class.getPackage().getName() + ".**" });
		// xml中的根别名为info
		xStream.alias("info", Info.class);
		return ((Info) xStream.fromXML(xml));
	}
}
