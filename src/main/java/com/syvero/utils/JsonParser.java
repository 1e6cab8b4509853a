/*
 * Turns a reply string into an instance of the named bean class. Any failure, whether a bad class
 * name, unreadable JSON, no code field or a parse result that isn't a BeanBase, gives a fresh
 * BeanBase with CODE_UNREADABLE. Callers therefore always get an object with a code to branch on.
 */
package com.syvero.utils;

import com.alibaba.fastjson.JSON;
import com.syvero.bean.BeanBase;

/**
 * Turns a server reply into the bean class that the request names. fastjson maps each JSON field
 * to the setter of the same name, nested objects and lists included.
 */
public class JsonParser {

	/**
	 * Code of the BeanBase returned for a reply that cannot be read. It is neither 0 (success)
	 * nor 401 (logged out), so Request treats it as a plain failure and shows the msg.
	 */
	private static final int CODE_UNREADABLE = -1;

	/**
	 * @param json          the reply text
	 * @param beanClassName fully qualified name of a BeanBase subclass (or BeanBase itself),
	 *                      as given by Xxx.class.getName()
	 * @return an instance of that class; never null. A reply that is null, not JSON, carries no
	 *         code, or names an unknown class gives a BeanBase with code CODE_UNREADABLE.
	 */
	public static BeanBase parse(String json, String beanClassName) {
		// Class.forName's ClassNotFoundException and fastjson's parse errors both land in the
		// catch below, so every failure ends at the same fallback bean.
		try {
			Object bean = JSON.parseObject(json, Class.forName(beanClassName));
			// A reply such as "{}" parses but leaves the code null, so it is treated as unreadable
			// too; a null parse result also fails the instanceof test.
			if (bean instanceof BeanBase && ((BeanBase) bean).getCode() != null) {
				return (BeanBase) bean;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The fallback is always a new plain BeanBase, never the partly filled bean, so no
		// half-parsed fields reach the caller.
		BeanBase beanBase = new BeanBase();
		beanBase.setCode(CODE_UNREADABLE);
		beanBase.setMsg("数据解析失败!");
		return beanBase;
	}
}
