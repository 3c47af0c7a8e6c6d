/*
 * Holds a list result together with the UserInfo query; only the list has a getter.
 */
package com.ixralin.api.command;

import java.util.List;

final public class ListResponse {

	UserInfo query;

	List list;

	public final List getList() {
		return list;
	}

	public final void setQuery(UserInfo query) {
		this.query = query;
	}

	public final void setList(List list) {
		this.list = list;
	}

}
