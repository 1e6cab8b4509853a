package com.syvero.popup;

/**
 * One callback per option of an image-source chooser.
 */
public interface IPopIcon {
	public void album();  //相册
	public void camera(); //相机
	public void cancel(); //取消
}
