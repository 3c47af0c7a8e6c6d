/*
 * Stand-in for com.iflytek.speech.RecognizerResult of the iFlytek speech SDK (a vendor SDK that can't
 * be had): one piece of recognized text.
 */
package com.iflytek.speech;

public class RecognizerResult {
	public String text;
}
