/*
 * Gives a wheel its item count and the text of each item by index.
 */
package com.zalvania.comewell.widget;

/**
 * Items shown by a WheelView.
 */
public interface WheelAdapter {

	public int getItemsCount();

	public String getItem(int index);
}
