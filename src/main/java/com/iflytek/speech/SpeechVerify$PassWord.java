/*
 * Holds one password entry's type, id and text, each starting as an empty string.
 */
package com.iflytek.speech;

public class SpeechVerify$PassWord {
	final SpeechVerify owner;

	public String pwdt;
	public String pwid;
	public String pwtext;

	public SpeechVerify$PassWord(SpeechVerify l) {
		super();
		this.owner = l;
		pwdt = "";
		pwid = "";
		pwtext = "";
	}
}
