/*
 * Carries user fields for registration. Most fields start as empty strings, while sign and extras
 * start null. AccountClient.register sets username, password and mobile, then reads email,
 * question and answer as they stand, so any left unset are sent as empty strings.
 */
package com.ixralin.api.command;

import java.util.Map;

/**
 * 用户信息类<br>
 * 该类的构造函数是无参的，但该类有一系列函数来设置该对象内部各属性，在注册用户时使用<br>
 * 
 * @see AccountClient#register(String, String, String, String)
 */
final public class UserInfo {
	String name = "";
	String username = "";
	String password = "";
	String sign;
	String mobile = "";
	String email = "";
	String question = "";
	String answer = "";
	String remark = "";
	String serial = "";
	Map extras;

	public UserInfo() {
	}

	public final void setSign(String sign) {
		this.sign = sign;
	}

	public final void setExtras(Map extras) {
		this.extras = extras;
	}

	public final void setRemark(String remark) {
		this.remark = remark;
	}

	public final void setUsername(String username) {
		this.username = username;
	}

	public final void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public final void setEmail(String email) {
		this.email = email;
	}

	public final void setSerial(String serial) {
		this.serial = serial;
	}

}
