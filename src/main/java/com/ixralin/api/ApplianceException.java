/*
 * Checked exception for appliance and command errors, carrying a message.
 */
package com.ixralin.api;

/**
 * 异常类
 *
 */
public final class ApplianceException extends Exception {

	public ApplianceException(String message){
		super(message);
	}

}
