/*
 * A custom-drawn picker that shows five rows around a current index taken from a WheelAdapter.
 * Dragging adds to a pixel offset, and each half-row of drag moves the index by one through
 * setCurrentItem. That method wraps the index on cyclic wheels, stops it at the ends otherwise,
 * and notifies listeners on every change. A short tap instead jumps to the tapped row. Hour mode
 * replaces numeric item text with a time-range label.
 */
package com.zalvania.comewell.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器：上下拖动或点击上下的条目来换当前项，每次换项都通知OnWheelChangedListener。
 */
public class WheelView extends View {

	/** 时段滚轮显示的文字，下标是条目的数值 */
	private static final String[] HOURS = { "8:00-12:00", "12:00-18:00", "18:00-22:00" };
	private static final int VISIBLE_ITEMS = 5;

	/**
	 * Text size in pixels; zero or less falls back to 24. Row height is twice this.
	 */
	public int TEXT_SIZE;
	private WheelAdapter adapter;
	private int currentItem;
	private boolean isCyclic;
	private boolean hour;
	private String label;
	private List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float lastY, downY;
	/**
	 * Drag distance in pixels not yet turned into an index change; drawing shifts every row by it.
	 */
	private int scrollingOffset;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public WheelAdapter getAdapter() {
		return adapter;
	}

	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		// 新的范围比当前下标短时，停在最后一项
		if (adapter != null && currentItem >= adapter.getItemsCount()) {
			// Clamped to the last item; an empty adapter leaves index 0.
			currentItem = Math.max(0, adapter.getItemsCount() - 1);
		}
		invalidate();
	}

	public void setCyclic(boolean isCyclic) {
		this.isCyclic = isCyclic;
		invalidate();
	}

	public void setLabel(String label) {
		this.label = label;
		invalidate();
	}

	public void sethour(boolean hour) {
		this.hour = hour;
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		int count = adapter.getItemsCount();
		if (index < 0 || index >= count) {
			if (!isCyclic) {
				return;
			}
			// Wraps into range: with 12 items, -1 becomes 11 and 13 becomes 1.
			index = (index % count + count) % count;
		}
		// Listeners hear only real changes, so setting the same index is silent.
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			for (OnWheelChangedListener listener : changingListeners) {
				listener.onChanged(this, old, currentItem);
			}
			invalidate();
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	private int textSize() {
		// Also used when TEXT_SIZE was never set.
		return TEXT_SIZE > 0 ? TEXT_SIZE : 24;
	}

	private int itemHeight() {
		return textSize() * 2;
	}

	private String itemText(int index) {
		int count = adapter.getItemsCount();
		if (index < 0 || index >= count) {
			if (!isCyclic || count == 0) {
				return null;
			}
			index = (index % count + count) % count;
		}
		String text = adapter.getItem(index);
		if (hour && text != null) {
			// Expects integer item text. Values 0 to 2 become labels, so "1" shows "12:00-18:00";
			// other values keep their text.
			int value = Integer.parseInt(text);
			text = value >= 0 && value < HOURS.length ? HOURS[value] : text;
		}
		return text;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Default size 24 gives rows of 48px, so the wheel asks for 240px unless the parent fixes
		// the height.
		int height = resolveSize(itemHeight() * VISIBLE_ITEMS, heightMeasureSpec);
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (adapter == null) {
			return;
		}
		int h = itemHeight();
		float centerY = getHeight() / 2f;
		paint.setTextSize(textSize());
		paint.setColor(Color.LTGRAY);
		canvas.drawLine(0, centerY - h / 2f, getWidth(), centerY - h / 2f, paint);
		canvas.drawLine(0, centerY + h / 2f, getWidth(), centerY + h / 2f, paint);
		// Draws seven rows, -3 to 3, so rows sliding in at the top and bottom during a drag are
		// already painted.
		for (int i = -VISIBLE_ITEMS / 2 - 1; i <= VISIBLE_ITEMS / 2 + 1; i++) {
			String text = itemText(currentItem + i);
			if (text == null) {
				continue;
			}
			if (i == 0 && label != null) {
				text = text + label;
			}
			paint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
			// Centres row i on the middle, moved by the drag offset; adding a third of the text
			// size brings the baseline down so the text looks centred.
			float y = centerY + i * h + scrollingOffset + textSize() / 3f;
			canvas.drawText(text, getWidth() / 2f, y, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (adapter == null) {
			return true;
		}
		int h = itemHeight();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = downY = event.getY();
			// Stops a scrolling parent from taking over the vertical drag.
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			scrollingOffset += (int) (event.getY() - lastY);
			lastY = event.getY();
			// 每拖过半个条目高度换一项；到了不循环滚轮的两头就停住
			while (scrollingOffset > h / 2) {
				int old = currentItem;
				setCurrentItem(currentItem - 1);
				// When the index could not move at a non-cyclic end, the offset resets instead of
				// growing. Otherwise one row height is taken off: h 48, offset 30 becomes -18.
				scrollingOffset = old == currentItem ? 0 : scrollingOffset - h;
			}
			while (scrollingOffset < -h / 2) {
				int old = currentItem;
				setCurrentItem(currentItem + 1);
				scrollingOffset = old == currentItem ? 0 : scrollingOffset + h;
			}
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
			// Movement under a quarter row counts as a tap. At y = 200 on a 240px wheel with 48px
			// rows, (200-120)/48 rounds to 2, so the index moves by 2.
			if (Math.abs(event.getY() - downY) < h / 4f) {
				// 点击：选中被点的那一项
				setCurrentItem(currentItem + Math.round((event.getY() - getHeight() / 2f) / h));
			}
			// Drops any partial drag, so the chosen row snaps to the centre.
			scrollingOffset = 0;
			invalidate();
			break;
		case MotionEvent.ACTION_CANCEL:
			scrollingOffset = 0;
			invalidate();
			break;
		}
		return true;
	}
}
