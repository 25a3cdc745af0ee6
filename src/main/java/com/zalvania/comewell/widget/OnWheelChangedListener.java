package com.zalvania.comewell.widget;

/**
 * Notified when a WheelView's current item changes.
 */
public interface OnWheelChangedListener {

	/**
	 * Receive the location wheel changed event.  
	 *
	 * @param wheel the wheel view whose state has changed
	 * @param oldValue the old value of current item
	 * @param newValue the new value of current item
	 */
	void onChanged(WheelView wheel, int oldValue, int newValue);
	
}
