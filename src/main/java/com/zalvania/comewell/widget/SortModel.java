/*
 * Plain data for one sortable row: its display name and its sort letter.
 */
package com.zalvania.comewell.widget;

public class SortModel {

	private String name;
	/** 拼音首字母（大写），不是字母的为"#" */
	private String sortLetters;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}
}
