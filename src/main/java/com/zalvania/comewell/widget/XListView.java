/*
 * ListView with a pull-down header and a load-more footer, driven from onTouchEvent. Dragging down
 * at the top grows the header at half the finger distance. Releasing past PULL_DISTANCE starts a
 * refresh and holds the header open until stopRefresh. An upward drag past the same distance at
 * the bottom, or a click on the footer, calls onLoadMore until stopLoadMore. Refresh and load-more
 * never run at the same time.
 */
package com.zalvania.comewell.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载更多的ListView。头部行始终在位置0，所以条目点击的位置比数据下标大1。
 */
public class XListView extends ListView {

	public interface IXListViewListener {
		public void onRefresh();

		public void onLoadMore();
	}

	/**
	 * Pixel threshold used both for releasing into a refresh and for footer pulls.
	 */
	private static final int PULL_DISTANCE = 50;
	private IXListViewListener mListener;
	private LinearLayout mHeader;
	private TextView mHeaderText;
	private TextView mFooter;
	private boolean mEnablePullRefresh = true, mPullRefreshing;
	private boolean mEnablePullLoad, mPullLoading, mFooterAdded;
	/**
	 * -1 means no touch has been seen yet in the current gesture.
	 */
	private float mLastY = -1;
	private boolean mPulling;
	private int mHeaderHeight, mFooterPull;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mHeader = new LinearLayout(context);
		mHeaderText = new TextView(context);
		mHeaderText.setGravity(Gravity.CENTER);
		mHeaderText.setText("下拉刷新");
		mHeader.addView(mHeaderText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		// Zero height keeps the header hidden until it is pulled.
		mHeader.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
		// Added before any adapter is set, as older ListView versions require for header views.
		addHeaderView(mHeader);
		mFooter = new TextView(context);
		mFooter.setGravity(Gravity.CENTER);
		mFooter.setPadding(0, 20, 0, 20);
		mFooter.setText("查看更多");
		mFooter.setVisibility(View.GONE);
		mFooter.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// 尾部只加一次，放在所有数据行之后
		if (!mFooterAdded) {
			// Added on the first setAdapter call, since the footer is created in the constructor
			// but attached only here.
			mFooterAdded = true;
			addFooterView(mFooter);
		}
		super.setAdapter(adapter);
	}

	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
		if (!enable) {
			// Only collapses the header; a refresh already running stays flagged until
			// stopRefresh.
			setHeaderHeight(0);
		}
	}

	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		// Also cancels any load in progress, so the footer is usable again.
		mPullLoading = false;
		mFooter.setText("查看更多");
		mFooter.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	public void stopRefresh() {
		if (mPullRefreshing) {
			mPullRefreshing = false;
			setHeaderHeight(0);
			mHeaderText.setText("下拉刷新");
		}
	}

	public void stopLoadMore() {
		if (mPullLoading) {
			mPullLoading = false;
			mFooter.setText("查看更多");
		}
	}

	public void setXListViewListener(IXListViewListener l) {
		mListener = l;
	}

	private void setHeaderHeight(int height) {
		// Negative heights are clamped to zero, so pushing the finger back up simply closes the
		// header.
		mHeaderHeight = Math.max(0, height);
		ViewGroup.LayoutParams lp = mHeader.getLayoutParams();
		lp.height = mHeaderHeight;
		mHeader.setLayoutParams(lp);
	}

	private void startLoadMore() {
		// Skipped while a load or refresh is already running.
		if (mEnablePullLoad && !mPullLoading && !mPullRefreshing) {
			mPullLoading = true;
			mFooter.setText("正在加载...");
			if (mListener != null) {
				mListener.onLoadMore();
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			mFooterPull = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			// Sets the start point when no DOWN was seen, so the first move has zero delta.
			if (mLastY == -1) {
				mLastY = ev.getRawY();
			}
			float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// Only at the top of the list, and only while the header is open or the finger moves
			// down; a delta of 40 grows the header by 20.
			if (mEnablePullRefresh && !mPullRefreshing && getFirstVisiblePosition() == 0
					&& (mHeaderHeight > 0 || deltaY > 0)) {
				// 手指下拉，头部跟着拉高（阻力减半）
				mPulling = true;
				// The MOVE is consumed, so the list does not scroll while the header is being
				// pulled.
				setHeaderHeight(mHeaderHeight + (int) (deltaY / 2));
				mHeaderText.setText(mHeaderHeight > PULL_DISTANCE ? "松开刷新数据" : "下拉刷新");
				return true;
			} else if (deltaY < 0 && getLastVisiblePosition() >= getCount() - 1) {
				// deltaY is negative here, so subtracting adds the upward distance dragged at the
				// bottom.
				mFooterPull -= deltaY;
			}
			break;
		// Handles UP, CANCEL and every other action that ends or interrupts the gesture.
		default:
			mLastY = -1;
			if (mPulling) {
				// 拉动头部的手势不算点击
				mPulling = false;
				ev.setAction(MotionEvent.ACTION_CANCEL);
				// Past 50px a refresh starts and the header stays at 50 until stopRefresh. A
				// shorter pull, with no refresh running, closes the header.
				if (mHeaderHeight > PULL_DISTANCE && mEnablePullRefresh && !mPullRefreshing) {
					mPullRefreshing = true;
					setHeaderHeight(PULL_DISTANCE);
					mHeaderText.setText("正在刷新...");
					if (mListener != null) {
						mListener.onRefresh();
					}
				} else if (!mPullRefreshing) {
					setHeaderHeight(0);
				}
			}
			// An upward drag of more than 50px at the end of the list loads more.
			if (mFooterPull > PULL_DISTANCE) {
				startLoadMore();
			}
			mFooterPull = 0;
			break;
		}
		// Every path except the header drag reaches ListView, so normal scrolling and clicks still
		// work.
		return super.onTouchEvent(ev);
	}
}
