/*
 * A ScrollView that forwards each scroll-position change, with old and new offsets, to one
 * optional listener.
 */
package com.zalvania.comewell.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 滚动时通知ScrollViewListener的ScrollView。
 */
public class ScrollViewPlus extends ScrollView {

	public interface ScrollViewListener {
		void onScrollChanged(ScrollViewPlus scrollView, int x, int y, int oldx, int oldy);
	}

	private ScrollViewListener scrollViewListener;

	public ScrollViewPlus(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setScrollViewListener(ScrollViewListener scrollViewListener) {
		this.scrollViewListener = scrollViewListener;
	}

	@Override
	protected void onScrollChanged(int x, int y, int oldx, int oldy) {
		super.onScrollChanged(x, y, oldx, oldy);
		if (scrollViewListener != null) {
			// The super call runs first, so the view has already scrolled when the listener is
			// called.
			scrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
		}
	}
}
