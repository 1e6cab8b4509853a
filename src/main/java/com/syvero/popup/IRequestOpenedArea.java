/*
 * Callback pair that reports whether a request succeeded or failed.
 */
package com.syvero.popup;

public interface IRequestOpenedArea {
	public void requestSuccess();
	public void requestFailed();
}
