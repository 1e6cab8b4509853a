/*
 * Declares the three outcomes Request reports: success, nonzero code and network failure.
 */
package com.syvero.request;

import com.syvero.bean.BeanBase;

public interface RequestCallbackInterface {
	public void dataIsNotNull(BeanBase beanBase);

	public void dataIsNull();
	
	public void connectTimeOut();
}
