package com.zalvania.comewell.upkeep.adapter;

import android.view.View;

/**
 * Called when a row's add button is tapped, with the view, the row position and the shown quantity
 * text.
 */
public interface MaintainAdapter$AddCallBack {

	void callBack(View v, int i, String s);
}
