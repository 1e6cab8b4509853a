/*
 * Callback for a popup: submit carries the chosen value and cancel reports that the popup closed.
 */
package com.syvero.popup;

public  interface IPop {
	public void submit(Object o);
	public void cancel();
}
