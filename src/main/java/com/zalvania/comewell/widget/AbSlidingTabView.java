/*
 * Builds a tab strip and a ViewPager stacked vertically. addItemViews2 appends tab labels and
 * fragments, then installs a new FragmentPagerAdapter over the shared fragment list. Tab clicks go
 * through setCurrentItem. Swipes reach selectTab through the pager's internal listener, which
 * recolours the tabs before forwarding the event to an optional outside listener. Colour and
 * padding setters store the value first, so tabs created later pick it up, and then reapply it to
 * the existing tabs.
 */
package com.zalvania.comewell.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 上面一排标签、下面是放Fragment的ViewPager。点标签或左右滑动换页，选中的标签用选中颜色。
 * 所在的Activity必须是FragmentActivity。
 */
public class AbSlidingTabView extends LinearLayout {

	private LinearLayout mTabLayout;
	private ViewPager mViewPager;
	private List<TextView> tabItemList = new ArrayList<TextView>();
	private List<Fragment> pagerItemList = new ArrayList<Fragment>();
	private ViewPager.OnPageChangeListener mListener;
	private int tabSelectColor = Color.BLACK;
	private int tabTextColor = Color.GRAY;
	private int[] tabPadding = new int[4];
	/**
	 * Fallback id counter, used only below API 17, where View.generateViewId is missing.
	 */
	private static final AtomicInteger sNextGeneratedId = new AtomicInteger(1);

	private static int generateId() {
		if (Build.VERSION.SDK_INT >= 17) {
			return View.generateViewId();
		}
		// Compare-and-set retry loop, so two threads racing here never receive the same id.
		for (;;) {
			int result = sNextGeneratedId.get();
			int newValue = result + 1;
			// Wraps back to 1 past 0x00FFFFFF, the same range View.generateViewId keeps to.
			if (newValue > 0x00FFFFFF) {
				newValue = 1;
			}
			if (sNextGeneratedId.compareAndSet(result, newValue)) {
				return result;
			}
		}
	}

	public AbSlidingTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mTabLayout = new LinearLayout(context);
		mTabLayout.setOrientation(HORIZONTAL);
		addView(mTabLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		mViewPager = new ViewPager(context);
		// FragmentPagerAdapter adds its fragments into the container by id, so the pager needs one
		// before any adapter is set.
		mViewPager.setId(generateId());
		addView(mViewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		// Recolours the tabs before forwarding, so the highlight follows swipes even when no
		// outside listener is set.
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				selectTab(position);
				if (mListener != null) {
					mListener.onPageSelected(position);
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				if (mListener != null) {
					mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				if (mListener != null) {
					mListener.onPageScrollStateChanged(state);
				}
			}
		});
	}

	public ViewPager getViewPager() {
		return mViewPager;
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		mListener = listener;
	}

	/**
	 * Recolours directly as well, because the pager sends no page-selected event when the index is
	 * already current.
	 */
	public void setCurrentItem(int index) {
		mViewPager.setCurrentItem(index);
		selectTab(index);
	}

	/**
	 * 标签栏高度（像素）
	 */
	public void LayoutHeight(int height) {
		// The layout params exist because the constructor added the tab row with explicit params.
		mTabLayout.getLayoutParams().height = height;
		mTabLayout.requestLayout();
	}

	public void setTabSelectColor(int color) {
		tabSelectColor = color;
		selectTab(mViewPager.getCurrentItem());
	}

	public void setTabTextColor(int color) {
		tabTextColor = color;
		selectTab(mViewPager.getCurrentItem());
	}

	public void setTabLayoutBackgroundResource(int resid) {
		mTabLayout.setBackgroundResource(resid);
	}

	public void setTabPadding(int left, int top, int right, int bottom) {
		// Kept for tabs created later by addItemViews2.
		tabPadding = new int[] { left, top, right, bottom };
		for (TextView tab : tabItemList) {
			tab.setPadding(left, top, right, bottom);
		}
	}

	/**
	 * 每个标题一个标签，每个Fragment一页，两者按下标对应。
	 */
	public void addItemViews2(List<String> tabTexts, List<? extends Fragment> fragments) {
		// Tabs and fragments are paired by index across all calls, so both lists must grow by the
		// same amount each time.
		pagerItemList.addAll(fragments);
		for (int i = 0; i < tabTexts.size(); i++) {
			// Numbering continues from tabs added earlier: after three tabs, the next two get
			// indexes 3 and 4.
			final int index = tabItemList.size();
			TextView tab = new TextView(getContext());
			tab.setGravity(Gravity.CENTER);
			tab.setText(tabTexts.get(i));
			tab.setPadding(tabPadding[0], tabPadding[1], tabPadding[2], tabPadding[3]);
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					setCurrentItem(index);
				}
			});
			tabItemList.add(tab);
			// Zero width with weight 1 makes every tab take an equal share of the row.
			mTabLayout.addView(tab, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
		}
		// 新的适配器：ViewPager换了id后，Fragment按新id重新加入
		mViewPager.setAdapter(new FragmentPagerAdapter(((FragmentActivity) getContext()).getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				return pagerItemList.get(position);
			}

			@Override
			public int getCount() {
				return pagerItemList.size();
			}
		});
		// A newly created tab has no colour yet, so the whole strip is recoloured for the current
		// page.
		selectTab(mViewPager.getCurrentItem());
	}

	public void addItemViews4(List<String> tabTexts, List<? extends Fragment> fragments) {
		// Same as addItemViews2.
		addItemViews2(tabTexts, fragments);
	}

	/**
	 * 按下标换标签上的文字，多出的标题不用。
	 */
	public void updateItemViews(List<String> tabTexts) {
		// Stops at the shorter list: three tabs and five titles change three labels.
		for (int i = 0; i < tabItemList.size() && i < tabTexts.size(); i++) {
			tabItemList.get(i).setText(tabTexts.get(i));
		}
	}

	public void removeAllItemViews() {
		mTabLayout.removeAllViews();
		tabItemList.clear();
		// Detaches the pager from its pages before the fragment list they came from is emptied.
		mViewPager.setAdapter(null);
		pagerItemList.clear();
	}

	/**
	 * Only the tab at position gets the selected colour; a position with no tab leaves every tab
	 * in the plain colour.
	 */
	private void selectTab(int position) {
		for (int i = 0; i < tabItemList.size(); i++) {
			tabItemList.get(i).setTextColor(i == position ? tabSelectColor : tabTextColor);
		}
	}
}
