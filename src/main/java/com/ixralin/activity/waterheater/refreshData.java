/*
 * Callback asked on each spinner click; returning true opens the drop-down.
 */
package com.ixralin.activity.waterheater;

public interface refreshData {
	public boolean freshData();
}
