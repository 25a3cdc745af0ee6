/*
 * Shows a fixed layout as a fragment: BaseFragment obtains the view from onLayoutView, which
 * inflates service_tips_parts_fragment, while initView and onclickEvent add no behaviour.
 */
package com.zalvania.comewell.mine.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalvania.comewell.R;
import com.zalvania.comewell.framework.activity.BaseFragment;

public class ServiceTipsPartsFragment extends BaseFragment {

	@Override
	protected View onLayoutView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A null root returns the inflated view unattached, leaving it for the host to add to its
		// container.
		View view = inflater.inflate(R.layout.service_tips_parts_fragment, null);
		return view;
	}

	@Override
	protected void initView(View view, Bundle savedInstanceState) {
		
		
		
	}

	@Override
	protected void onclickEvent(View view) {
		
	}

}
