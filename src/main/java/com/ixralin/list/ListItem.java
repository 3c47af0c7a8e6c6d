package com.ixralin.list;

/**
 * One row of an ItemListAdapter: a title and a subtitle line.
 */
public class ListItem {
	/**
	 * Either field may be null; ItemListAdapter shows a null subtitle as a hidden line.
	 */
	private String title;
	private String subtitle;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}
}
