package com.zalvania.comewell.swipelistview;

import java.util.ArrayList;
import java.util.List;

/**
 * 一行滑出的菜单，由SwipeMenuCreator往里加菜单项。
 */
public class SwipeMenu {

	List<SwipeMenuItem> mItems = new ArrayList<SwipeMenuItem>();

	public void addMenuItem(SwipeMenuItem item) {
		mItems.add(item);
	}
}
