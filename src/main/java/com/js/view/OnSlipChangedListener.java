/*
 * Callback that SlipButton invokes with its new checked state after a release changes it.
 */
package com.js.view;

/**
 * 自定义的变化监听
 * 
 */
public interface OnSlipChangedListener {
	
	public void OnChanged(boolean checked,SlipButton button);
	
}
