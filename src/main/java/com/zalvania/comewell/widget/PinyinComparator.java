/*
 * Orders SortModel entries by sort letter, with "#" entries after all letters.
 */
package com.zalvania.comewell.widget;

import java.util.Comparator;

/**
 * 按首字母排序，"#"排在所有字母后面。
 */
public class PinyinComparator implements Comparator<SortModel> {

	public int compare(SortModel o1, SortModel o2) {
		// For "#" against "B", other1 is true, so the "#" entry sorts later; two letters compare
		// as strings.
		boolean other1 = o1.getSortLetters().equals("#"), other2 = o2.getSortLetters().equals("#");
		if (other1 != other2) {
			return other1 ? 1 : -1;
		}
		return o1.getSortLetters().compareTo(o2.getSortLetters());
	}
}
