/*
 * Declares a single callback, create, which receives a SwipeMenu for the implementing code to
 * build.
 */
package com.zalvania.comewell.swipelistview;

/**
 * 创建菜单接口
 * 
 */
public interface SwipeMenuCreator {

	void create(SwipeMenu menu);
}
