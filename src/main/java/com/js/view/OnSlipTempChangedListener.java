/*
 * Callback that SlipButtonTemp invokes with its new checked state after a release changes it.
 */
package com.js.view;

/**
 * 自定义的变化监听
 * 
 */
public interface OnSlipTempChangedListener {
	public void OnChanged(boolean checked,SlipButtonTemp button);
}
