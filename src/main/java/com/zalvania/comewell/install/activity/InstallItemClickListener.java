/*
 * Receives item clicks from the install grid, holding a reference to the InstallActivity that
 * created it.
 */
package com.zalvania.comewell.install.activity;

import android.view.View;
import android.widget.AdapterView;

class InstallItemClickListener implements AdapterView.OnItemClickListener {
	
	final InstallActivity activity;
	
	InstallItemClickListener(InstallActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		
	}

}
