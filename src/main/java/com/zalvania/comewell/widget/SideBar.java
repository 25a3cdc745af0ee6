/*
 * A vertical A–Z plus "#" index bar split into 27 equal slots. Touches are mapped to a slot. Each
 * time the finger enters a new slot, the listener is told and the optional overlay TextView shows
 * that letter. Lifting or cancelling clears the highlight and hides the overlay.
 */
package com.zalvania.comewell.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 右侧A-Z索引条：手指按到哪个字母就通知监听器，并在mTextDialog里显示该字母。
 */
public class SideBar extends View {

	public interface OnTouchingLetterChangedListener {
		public void onTouchingLetterChanged(String s);
	}

	private static final String[] b = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O",
			"P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };
	private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
	/**
	 * Index of the highlighted slot; -1 means none.
	 */
	private int choose = -1;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private TextView mTextDialog;

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public void setTextView(TextView mTextDialog) {
		this.mTextDialog = mTextDialog;
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
		this.onTouchingLetterChangedListener = onTouchingLetterChangedListener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Each letter gets an equal slice. A 540px bar gives 20px slots, and text size max(10, 16)
		// = 16.
		float singleHeight = (float) getHeight() / b.length;
		paint.setTextSize(Math.max(10, singleHeight * 0.8f));
		for (int i = 0; i < b.length; i++) {
			paint.setColor(i == choose ? Color.RED : Color.DKGRAY);
			// The baseline sits a fifth of a slot above the slot's bottom: y = 20*(i+1) - 4 for
			// 20px slots.
			canvas.drawText(b[i], getWidth() / 2f, singleHeight * (i + 1) - singleHeight / 5, paint);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Maps the touch y to a slot by truncation: y = 105 on a 540px bar gives 5.25, so slot 5,
		// "F".
		int c = (int) (event.getY() / getHeight() * b.length);
		// Any release or cancel resets the highlight, whatever the finger position.
		if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			choose = -1;
			if (mTextDialog != null) {
				mTextDialog.setVisibility(View.INVISIBLE);
			}
		} else if (c != choose && c >= 0 && c < b.length) {
			// Fires only when the slot changes, so dragging within one letter reports it once;
			// positions past the last slot are ignored.
			choose = c;
			if (onTouchingLetterChangedListener != null) {
				onTouchingLetterChangedListener.onTouchingLetterChanged(b[c]);
			}
			if (mTextDialog != null) {
				mTextDialog.setText(b[c]);
				mTextDialog.setVisibility(View.VISIBLE);
			}
		}
		invalidate();
		// Consuming every event keeps the whole gesture here instead of letting the parent scroll.
		return true;
	}
}
