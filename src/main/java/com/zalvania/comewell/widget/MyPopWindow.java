/*
 * Shows a three-button choice popup at the bottom of an activity, dims the window while it is
 * open, and reports the tapped button through ListPopWindowCallback. The flag picks the labels.
 * Flag 1 shows camera and local upload plus a visible third button. Flag 2 shows online and
 * offline, and any other value shows male and female; both of these hide the third button. Closing
 * by any path restores full opacity and calls dismiss() on the callback.
 */
package com.zalvania.comewell.widget;

import android.app.Activity;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;

import com.zalvania.comewell.R;
import com.zalvania.comewell.mine.activity.AmendAccountActivity;

public class MyPopWindow implements View.OnClickListener {
	
	/**
	 * The activity window's own attributes object, changed in place to dim and undim the
	 * background.
	 */
	WindowManager.LayoutParams lp;
	
	private final int flag;
	
	PopupWindow popupWindow;
	
	Activity activity;

	ListPopWindowCallback callback;
	
	public interface ListPopWindowCallback {
		
		/**点击
		 * 
		 */
		public void callback(int i);
		
		/**
		 * 消失
		 */
		public void dismiss();
		
	}
	
	public MyPopWindow(AmendAccountActivity activity,int flag,ListPopWindowCallback callback) {
		
		this.activity = activity;
		this.callback = callback;
		this.flag = flag;
		
		initPopuptWindow();
		
	}

	/**
	 * initPopuptWindow must already have run, which the constructor ensures, because popupWindow
	 * and lp are set there.
	 */
	public void ShowPopupWindow(View view) {
		// 弹出窗口
		popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);

		// 添加阴影
		lp.alpha = 0.5f;
		activity.getWindow().setAttributes(lp);
	}

	protected void initPopuptWindow() {
		View popupWindow_view = View.inflate(activity, R.layout.alert_layout,null);
		Button bt1 = (Button) popupWindow_view.findViewById(R.id.item_1_btn);
		Button bt2 = (Button) popupWindow_view.findViewById(R.id.item_2_btn);
		Button bt3 = (Button) popupWindow_view.findViewById(R.id.item_3_btn);
		bt1.setOnClickListener(this);
		bt2.setOnClickListener(this);
		bt3.setOnClickListener(this);

		if(flag == 1){
			((Button) popupWindow_view.findViewById(R.id.item_1_btn)).setText("拍照");
			((Button) popupWindow_view.findViewById(R.id.item_2_btn)).setText("本地上传");
			((Button) popupWindow_view.findViewById(R.id.item_3_btn)).setVisibility(View.VISIBLE);
		}else if(flag == 2){
			((Button) popupWindow_view.findViewById(R.id.item_1_btn)).setText("线上");
			((Button) popupWindow_view.findViewById(R.id.item_2_btn)).setText("线下");
			((Button) popupWindow_view.findViewById(R.id.item_3_btn)).setVisibility(View.GONE);
		}else{
			((Button) popupWindow_view.findViewById(R.id.item_1_btn)).setText("男性");
			((Button) popupWindow_view.findViewById(R.id.item_2_btn)).setText("女性");
			((Button) popupWindow_view.findViewById(R.id.item_3_btn)).setVisibility(View.GONE);
		}
		

		lp = activity.getWindow().getAttributes();

		// 创建弹出窗口
		popupWindow = new PopupWindow(popupWindow_view);

		// 设置宽高
		popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

		// A touch that reaches the content view dismisses the popup; returning false leaves the
		// event unconsumed.
		popupWindow_view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				v.performClick();
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
				}
				return false;
			}
		});

		// 窗口消失时恢复背景并通知回调
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				// 取消阴影
				lp.alpha = 1.0f;
				activity.getWindow().setAttributes(lp);
				
				callback.dismiss();
			}
		});

	}

	@Override
	public void onClick(View v) {
		// Clicks count only while the popup is showing, and it is dismissed before the choice is
		// reported. Flag 1 reports 1, 2 or 3 by button; every other flag reports 4 or 5, since its
		// third button is hidden.
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
			if(flag == 1){
				switch (v.getId()) {
				case R.id.item_1_btn:
					callback.callback(1);//拍照
					break;
				case R.id.item_2_btn:
					callback.callback(2);//本地上传
					break;
				case R.id.item_3_btn:
					callback.callback(3);
					break;
				default:
					break;
				}
			}
			else{
				switch (v.getId()) {
				case R.id.item_1_btn:
					callback.callback(4);
					break;
				case R.id.item_2_btn:
					callback.callback(5);
					break;
				default:
					break;
				}
			}
		}
	}
	
}
