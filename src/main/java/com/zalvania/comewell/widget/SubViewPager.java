/*
 * A ViewPager that reports single taps with the current page index. Touches are not fed to the
 * detector here; the owner must pass them to the GestureDetector returned by getGestureDetector.
 */
package com.zalvania.comewell.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * 轮播用的ViewPager：单击某页时通知onSimpleClickListener。手势识别器由外部的触摸监听喂事件。
 */
public class SubViewPager extends ViewPager {

	public interface onSimpleClickListener {
		public void setOnSimpleClickListenr(int position);
	}

	private onSimpleClickListener onSimpleClickListener;
	private GestureDetector gestureDetector;

	public SubViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		// A single tap reports the page showing at that moment, not the page under the finger.
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				if (onSimpleClickListener != null) {
					onSimpleClickListener.setOnSimpleClickListenr(getCurrentItem());
				}
				return true;
			}
		});
	}

	public void setOnSimpleClickListener(onSimpleClickListener onSimpleClickListener) {
		this.onSimpleClickListener = onSimpleClickListener;
	}

	/**
	 * Callers feed touch events into this detector; without that, no tap is ever reported.
	 */
	public GestureDetector getGestureDetector() {
		return gestureDetector;
	}
}
