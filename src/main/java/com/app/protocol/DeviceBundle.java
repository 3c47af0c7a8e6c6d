package com.app.protocol;

import com.ixralin.api.command.UserInfo;

import java.util.List;

/**
 * The Class DeviceBundle.
 */
public final class DeviceBundle {

	/** The device. */
	UserInfo device;

	/** The items. */
	List items;

	/** The results. */
	List results;

	/**
	 * Gets the results.
	 * 
	 * @return the results
	 */
	public final List getResults() {
		return results;
	}

	/**
	 * Sets the results.
	 * 
	 * @param r
	 *            the new results
	 */
	public final void setResults(List r) {
		results = r;
	}

	/**
	 * Gets the device.
	 * 
	 * @return the device
	 */
	public final UserInfo getDevice() {
		return device;
	}

	/**
	 * Gets the items.
	 * 
	 * @return the items
	 */
	public final List getItems() {
		return items;
	}
}
