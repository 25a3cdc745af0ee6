/*
 * Shows a three-page swipe guide built from fixed layouts and leaves it through an enter button.
 * Pages are inflated lazily by an anonymous PagerAdapter. Any page whose layout contains a
 * guide_enter view has that view wired to this activity, so its tap reaches onClickEvent, which
 * stores the first-launch flag as false and opens MainActivity.
 */
package com.zalvania.comewell.main.activity;

import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zalvania.comewell.R;
import com.zalvania.comewell.framework.activity.BaseActivity;
import com.zalvania.comewell.framework.spfs.SharedPrefHelper;

/**
 * Classes：首次进入的引导页，最后一页进入首页
 */
public class MyGuideView extends BaseActivity {

	@ViewInject(R.id.guidePages)
	private ViewPager guidePages;

	/**
	 * The array order is the swipe order, and both getCount and instantiateItem index it, so
	 * adding a layout here adds a page.
	 */
	private final int[] pages = { R.layout.guide_page1, R.layout.guide_page2, R.layout.guide_page3 };

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_my_guide_view);
		ViewUtils.inject(this);
	}

	@Override
	public void dealLogicBeforeInitView() {
	}

	@Override
	public void initView() {
		guidePages.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return pages.length;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// instantiateItem returns the page View itself as the key, so an identity
				// comparison is enough.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				View page = getLayoutInflater().inflate(pages[position], container, false);
				View enter = page.findViewById(R.id.guide_enter);
				// Only layouts that contain the enter view get a listener; on the other pages the
				// lookup returns null and is skipped.
				if (enter != null) {
					enter.setOnClickListener(MyGuideView.this);
				}
				container.addView(page);
				return page;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
	}

	@Override
	public void dealLogicAfterInitView() {
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.guide_enter:
			// The flag is stored before MainActivity starts, and finish removes the guide from the
			// back stack.
			SharedPrefHelper.getInstance().setFristLogin(false);
			startActivity(new Intent(this, MainActivity.class));
			finish();
			break;
		default:
			break;
		}
	}
}
