/*
 * Shows the after-sale state of one order and lets the user dial a phone number, open the returned
 * photos, or confirm that the after-sale work is done. initView sends a GET for the order's
 * after-sale record. The handler parses the JSON reply, fills the views, stores the status,
 * engineer phone and record ID, and starts a countdown thread. The stored status ("1", "2" or "3")
 * then decides what both bottom buttons do. Confirming goes through a popup whose callback sends a
 * POST, and a reply with code 1 closes the screen.
 */
package com.zalvania.comewell.order.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zalvania.comewell.R;
import com.zalvania.comewell.framework.activity.BaseActivity;
import com.zalvania.comewell.framework.net.ApiUrls;
import com.zalvania.comewell.framework.net.HttpRequestTask;
import com.zalvania.comewell.framework.net.RequestExecutor;
import com.zalvania.comewell.framework.spfs.SharedPrefHelper;
import com.zalvania.comewell.order.bean.AfterServiceInfo;
import com.zalvania.comewell.setting.activity.FeedbackActivity;
import com.zalvania.comewell.util.NetUtil;
import com.zalvania.comewell.util.StaticVar;
import com.zalvania.comewell.widget.CenterPopwindow;
import com.zalvania.comewell.widget.CenterPopwindow.CenterPopWindowCallback4;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class AddAfeterActivity extends BaseActivity{
	
	 @ViewInject(R.id.frist_left)
 	 private RelativeLayout frist_left; 
	 @ViewInject(R.id.iv_left)
 	 private ImageView iv_left; 
	 @ViewInject(R.id.frist_title)
	 private TextView frist_title;
	 @ViewInject(R.id.frist_right)
     private RelativeLayout frist_right; 
	 @ViewInject(R.id.tv_right)
	 private TextView tv_right;
	 @ViewInject(R.id.rightbutton)
	 TextView rightbutton;
	 @ViewInject(R.id.order_title)
	 TextView order_title;
	 @ViewInject(R.id.lin_end)//完成人物理论信息标志的
     private LinearLayout lin_end;
	 @ViewInject(R.id.lin_waitting)//进行人物理论信息标志的
     private LinearLayout lin_waitting;
	 @ViewInject(R.id.say2_time)
	private TextView say2_time;
	 private String ordernum;//订单号
	   
	 @ViewInject(R.id.engineermake)
	 LinearLayout lin_engineermake;
	 @ViewInject(R.id.afterSaleFinished)
	 LinearLayout afterSaleFinished;
	 
	 String AfterSaleID;//售后申请ID
	 String SelectReason;//选择完成的原因。
	 
	 @ViewInject(R.id.say1_day)
	 TextView day;
	 @ViewInject(R.id.tv_reasons)
	 TextView tv_reasons;
	 @ViewInject(R.id.Tips4Photo)
	 LinearLayout Tips4Photo; 
	 @ViewInject(R.id.tips_day)
	 TextView tips_day;
	 @ViewInject(R.id.say1_hour)
	 TextView hour;
	 @ViewInject(R.id.tv_reason)
	 TextView tv_reason;
	 @ViewInject(R.id.longjian2_lv)
	 ImageView longjian2_lv;
	 @ViewInject(R.id.longjian3_lv)
	 ImageView longjian3_lv;
	 @ViewInject(R.id.tips)
	 TextView tips;
	 @ViewInject(R.id.StatusTips)
	 TextView StatusTips;
	 @ViewInject(R.id.leftbutton)
	 TextView leftbutton;
	 @ViewInject(R.id.say1_minute)
	 TextView minu;
	 @ViewInject(R.id.say1_second)
	 TextView second;
	 /**
	  * Remaining countdown in milliseconds. The countdown methods set it, ClassCut lowers it on a
	  * background thread, and runnables posted to the main thread read it.
	  */
	 long i=0;
	 /**
	  * Carries countdown display updates onto the main thread; onDestroy empties its queue.
	  */
	 Handler mHandler = new Handler();
	 /** Set when the screen is destroyed so running ClassCut loops end. */
	 private volatile boolean countdownStopped = false;
	 
	 @ViewInject(R.id.img_ll)
	 LinearLayout img_ll; 
	 @ViewInject(R.id.img_frist)
	 private ImageView img_frist;
	 @ViewInject(R.id.img_second)
	 private ImageView img_second;
	 @ViewInject(R.id.img_three)
	 private ImageView img_three;
	 private String status;
	 
	 /**
	  * The three photo views in fixed order, so photo index n in the reply maps to the n-th view;
	  * initView fills it before the query is sent.
	  */
	 List<ImageView> imageList = new ArrayList<ImageView>();
	 /**
	  * Photo paths from the reply, in the same order as imageList; the whole list goes to the
	  * popup when a photo is tapped.
	  */
	 List<String>phonelist= new ArrayList<String>();
	@Override
		public void setContentLayout() {
			setContentView(R.layout.activity_addafterservice);
			ViewUtils.inject(this);
		}

		@Override
		public void dealLogicBeforeInitView() {
			ordernum = getIntent().getStringExtra("ordernum");//订单编号
			status = getIntent().getStringExtra("status");
			
			// A non-empty "orderNum" saved in preferences overrides the intent extras, and both
			// keys are then removed, so the override applies to one opening only.
			if (SharedPrefHelper.getInstance().getInfo("orderNum")!=null&&
					!"".equals(SharedPrefHelper.getInstance().getInfo("orderNum"))) {
				ordernum=SharedPrefHelper.getInstance().getInfo("orderNum");//订单编号
				status = SharedPrefHelper.getInstance().getInfo("status");
				SharedPrefHelper.getInstance().remove("orderNum");
				SharedPrefHelper.getInstance().remove("status");
			}
		}

		@Override
		public void initView() {
			leftbutton.setOnClickListener(this);
			rightbutton.setOnClickListener(this);
			say2_time.setOnClickListener(this);
			frist_left.setOnClickListener(this);
			imageList.clear();
			imageList.add(img_frist);
			imageList.add(img_second);
			imageList.add(img_three);
			img_frist.setOnClickListener(this);
			img_second.setOnClickListener(this);
			img_three.setOnClickListener(this);
			// Only status "8" selects the finished title; any other value, null included, shows
			// the in-progress title.
			if ("8".equals(status)){
				frist_title.setText("售后处理完成");
			}else{
				frist_title.setText("售后申请处理中");
			}
			iv_left.setVisibility(View.VISIBLE);
			frist_right.setVisibility(View.VISIBLE);
			tv_right.setVisibility(View.GONE);
			// With its listener cleared, taps on this view do not reach the frist_right branch of
			// onClickEvent.
			frist_right.setOnClickListener(null);
			order_title.setText(ordernum);
			afterSaleFinished.setVisibility(View.GONE);
			// Sent last, after imageList is filled, because the reply handler indexes into it.
			CheckAftermarket();
			
		}

		@Override
		public void dealLogicAfterInitView() {
		}

		@Override
		public void onDestroy() {
			// The flag ends ClassCut loops at their next check, and removing callbacks drops
			// updates already queued, so no countdown update touches views after destruction.
			countdownStopped = true;
			mHandler.removeCallbacksAndMessages(null);
			super.onDestroy();
		}

		@Override
		public void onClickEvent(View v) {
			Intent intent;
			switch (v.getId()) {
			case R.id.img_frist:
				// Each photo tap passes 12, the tapped index (0 to 2) and the current path list.
				showPop(12, 0, phonelist);
				break;
			case R.id.img_second:
				showPop(12, 1, phonelist);
				break;
			case R.id.img_three:
				showPop(12, 2, phonelist);
				break;
			case R.id.say2_time://时间线按钮
				intent = new Intent(this, FeedbackActivity.class);
				intent.putExtra("engineerid","售后流程");
				startActivity(intent);
				break;
			case R.id.frist_left:
				finish();
				break;
			case R.id.leftbutton:
				// Status "1" dials the fixed number and "2" dials the engineer's phone. Any other
				// status leaves phoneNumber as it was last set.
				if ("1".equals(afterSaleStatus)) {
					phoneNumber="4000000000";
				}else if ("2".equals(afterSaleStatus)) {
					phoneNumber=engineerPhone;
				}
				
				Intent intent1 = new Intent(Intent.ACTION_DIAL);
				intent1.setData(Uri.parse("tel:" + phoneNumber));
				// The dial starts only when some installed app handles ACTION_DIAL, so the tap
				// does nothing on devices without a dialer.
				if (intent1.resolveActivity(getPackageManager()) != null) {
					startActivity(intent1);
				}
				break;
			case R.id.frist_right:
			    showPop(6);
				break;
			case R.id.rightbutton:
				// Status "1" dials the engineer and "2" opens the confirmation popup. Anything
				// else, including a null status before the reply arrives, dials the fixed number.
				if ("1".equals(afterSaleStatus)) {
					phoneNumber=engineerPhone;
					intent1 = new Intent(Intent.ACTION_DIAL);
					intent1.setData(Uri.parse("tel:" + phoneNumber));
					if (intent1.resolveActivity(getPackageManager()) != null) {
						startActivity(intent1);
					}
				}else if ("2".equals(afterSaleStatus)) {
					showPop(2015);
				}else{
					phoneNumber="4000000000";
					intent1 = new Intent(Intent.ACTION_DIAL);
					intent1.setData(Uri.parse("tel:" + phoneNumber));
					if (intent1.resolveActivity(getPackageManager()) != null) {
						startActivity(intent1);
					}
				}
				
				
				break;
			default:
				break;
			}
		}
		    
		
		/**
		 * These are set only from the query reply and stay null until it arrives.
		 */
		String afterSaleStatus;
		String engineerPhone;
		private String phoneNumber;
		/**
		 * Runs on the main thread and hides the progress dialog for every message. what is the
		 * code passed to HttpRequestTask (0 for the query, 1 for the confirmation) or one of the
		 * negative codes handled below.
		 */
		Handler handler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				dismissProgressDialog();
				switch (msg.what) {
				case -2:
					// Shows whatever text the message carries in obj.
					showToast(msg.obj.toString());
					break;
				   case 0:
					   // The info wrapper matches the reply's top-level "object" field.
					   info object= gson.fromJson(msg.obj.toString(), info.class);
					   if (object!=null && !object.equals("")) {
						// Each field replaces its view's text only when non-null and non-empty;
						// otherwise the layout's default text stays.
						if (object.object.aftersaleDescription!=null &&!"".equals(object.object.aftersaleDescription)) {
							tv_reasons.setText(object.object.aftersaleDescription);
						}
						if (object.object.aftersaleReason!=null &&!"".equals(object.object.aftersaleReason)) {
							tv_reason.setText(object.object.aftersaleReason);
						}
						if (object.object.ordernum!=null &&!"".equals(object.object.ordernum)) {
							order_title.setText(object.object.ordernum);
						}
                        if (object.object.photoPath == null || object.object.photoPath.size() == 0) {
                            img_ll.setVisibility(View.GONE);
                            Tips4Photo.setVisibility(View.GONE);
                        }else{
                            img_ll.setVisibility(View.VISIBLE);
                            Tips4Photo.setVisibility(View.VISIBLE);
                            phonelist.clear();
                            // The loop is bounded by both sizes, so at most three photos are
                            // shown. Extra paths are skipped and never added to phonelist, which
                            // keeps tap indexes in line with the views.
                            for (int i = 0; i < object.object.photoPath.size() && i < imageList.size(); i++) {
//							对象化图片
                                phonelist.add(object.object.photoPath.get(i));
                                imageList.get(i).setVisibility(View.VISIBLE);
                                // Each image URL is a fixed prefix followed by the returned path.
                                softApplication.defaultImageLoader.displayImage(
                                        "http://photos.example/"+object.object.photoPath.get(i),imageList.get(i));
                            }
                        }

						if (object.object.phone!=null &&!"".equals(object.object.phone)) {
							engineerPhone=object.object.phone;
						}
						if (object.object.aftersaleId!=null &&!"".equals(object.object.aftersaleId)) {
							AfterSaleID=object.object.aftersaleId;
						}
						if (object.object.aftersaleStatus!=null &&!"".equals(object.object.aftersaleStatus)) {
							// Stored before a countdown starts, because ClassCut's runnables
							// choose the display layout from afterSaleStatus.
							afterSaleStatus=object.object.aftersaleStatus;

							//等待处理中
							if ("1".equals(object.object.aftersaleStatus)) {
								tips.setText("处理倒计时:  ");
								// Status "1" counts down a one-day window from startDate.
								DealCountDown(object.object.startDate);
								longjian2_lv.setBackgroundResource(R.drawable.loading);
								longjian3_lv.setBackgroundResource(R.drawable.loading);
								StatusTips.setText("等待工程师处理售后申请");
								leftbutton.setText("联系平台客服");
								rightbutton.setText("联系工程师");
								
							}else if ("2".equals(object.object.aftersaleStatus)) {
								// Status "2" counts down a ten-day window from acceptDate.
								ConfirmCountDown(object.object.acceptDate);
								StatusTips.setText("工程师同意了您的售后申请,请等待工程师与您联系");
								longjian2_lv.setBackgroundResource(R.drawable.full);
								longjian3_lv.setBackgroundResource(R.drawable.loading);
								leftbutton.setText("联系工程师");
								rightbutton.setText("确认售后完成");
								
							}else if ("3".equals(object.object.aftersaleStatus)) {//确认已经完成了
								// Status "3" starts no countdown. It hides the engineer section,
								// shows the finished panel and leaves only the right button.
								longjian2_lv.setBackgroundResource(R.drawable.full);
								longjian3_lv.setBackgroundResource(R.drawable.full);
								lin_engineermake.setVisibility(View.GONE);
								afterSaleFinished.setVisibility(View.VISIBLE);
								leftbutton.setVisibility(View.INVISIBLE);
								rightbutton.setText("联系平台客服");
								
							}
							
						   }
						}
					   break;
					case -1:
						showToast("连接网络超时");
						break;
				   // Resets the static flags, stops push, clears the stored preferences and
				   // tokens, then closes every activity.
				   case -9:
				    	showToast("账号异常退出，请检查您的账号安全");
						StaticVar.fristlocation=false;
						StaticVar.getaddress=false;
						StaticVar.fristlocation=false;
						StaticVar.incoice=false;
						StaticVar.input=false;
						JPushInterface.stopPush(AddAfeterActivity.this);
						SharedPrefHelper.getInstance().clearAllInfo();
						SharedPrefHelper.getInstance().putInfo("AccountFlag", "");
						SharedPrefHelper.getInstance().clearTokenInfo();
						SharedPrefHelper.getInstance().clearUserToken();
						softApplication.finishAllActivities();
						break;
					// Code 1 comes from the confirmation POST; its reply closes this screen.
					case 1:
						finish();
						break;
					default:
						break;
					
				}
			};
		};
		
		// 查询售后详情
		public void CheckAftermarket() {
			// With no network only a toast appears and no request is sent, so the views keep their
			// layout defaults.
			if (!NetUtil.isNetDeviceAvailable(AddAfeterActivity.this)) {
				showToast(getString(R.string.http_not_available));
			} else {

				HashMap<String, String> params = new HashMap<String, String>();
				params.put("ordernum", ordernum);

				// Code 0 routes the reply to case 0 of handler; mToken is inherited.
				HttpRequestTask task = new HttpRequestTask("HTTPGET", handler,
						ApiUrls.queryAfterSaleUrl, params, mToken, 0);
				RequestExecutor.execute(task);

			}
		}
		
		/**
		 * Gson target; only the reply's "object" field is mapped.
		 */
		class info{
			AfterServiceInfo object;
		}
		
		/**
		 * Opens the popup with a result listener. Only callback arg 2015 acts: it stores the
		 * chosen reason and sends the confirmation.
		 */
		private void showPop(int distanceFromSuperView) {
			CenterPopwindow popwindow = new CenterPopwindow(
					this, distanceFromSuperView, null,null);
			popwindow.setOnCenterPopWindowCallbackListener4(new CenterPopWindowCallback4() {
				
				@Override
				public void callback(int arg, String reason) {

					switch (arg) {
					case 2015:
						SelectReason=reason;
						YesAftermarket();
						break;
					default:
						break;
					}
				}
			});
			// Both overloads anchor their popup to the view with id root.
			View parentView = findViewById(R.id.root);
			popwindow.ShowPopupWindow(parentView);
		}
		/**
		 * Opens the popup through ShowPopupWindow3 with no listener, passing the tapped index and
		 * the path list.
		 */
		private void showPop(int distanceFromSuperView, int index, List<String> phonelist2) {
			CenterPopwindow popwindow = new CenterPopwindow(
					this, distanceFromSuperView,index, phonelist2);
			View parentView = findViewById(R.id.root);
			popwindow.ShowPopupWindow3(parentView);
		}
		
        
		// 售后完成
		public void YesAftermarket() {
			if (!NetUtil.isNetDeviceAvailable(AddAfeterActivity.this)) {
				showToast(getString(R.string.http_not_available));
			} else {
				String res="";
               // Reason codes "1" to "4" map to fixed remark texts. Any other value, null
               // included, returns early and sends nothing.
               if ("1".equals(SelectReason)) {
            	   res="工程师很好,问题解决了";
				}else if ("2".equals(SelectReason)) {
					res="是我搞错了,问题解决了";
				}else if ("3".equals(SelectReason)) {
					res="有些小麻烦,自己搞定了";
				}else if ("4".equals(SelectReason)) {
					res="其他";
				}else{
					  return;
				}
				
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("ordernum", ordernum);
				// AfterSaleID comes from the query reply and stays null if the reply lacked it.
				params.put("aftersaleId", AfterSaleID);
				params.put("finishRemark", res);
				HttpRequestTask task = new HttpRequestTask("HTTPPOST", handler,
						ApiUrls.confirmAfterSaleUrl, params, mToken, 1);
				RequestExecutor.execute(task);
			}
		}
		
		
		/**
		 * stime is epoch milliseconds as a string; Long.valueOf throws on null or non-numeric
		 * input. The window is 864000000 ms, ten days. Example: accepted three days ago gives i =
		 * 864000000 − 259200000 = 604800000, seven days left.
		 */
		final void ConfirmCountDown(String stime) {
			long before = Long.valueOf(stime);//开始时间
			
            long time = new Date().getTime();//当前时间
            
            // Only logs the elapsed time; the display is not affected.
            formatDuring(before, time);
            
            long result= 864000000 - (time - before);
            
            if (result>0) {
            	 formatDuring(i);
		         i=864000000 - (time - before);
		         new Thread(new ClassCut()).start();
				
			}else {
				// Window already over: all four fields show "00" and no thread starts.
				day.setText("00");
				hour.setText("00");
				minu.setText("00");
				second.setText("00");
			}
    	}
		/**
		 * Same parsing as ConfirmCountDown, with a window of 86400000 ms (one day). Example:
		 * started two hours ago gives i = 86400000 − 7200000 = 79200000, twenty-two hours left.
		 */
		final void DealCountDown(String stime) {
			 long before = Long.valueOf(stime);//开始时间
	            
	            long time = new Date().getTime();//当前时间
	            
	            formatDuring(before, time);
	            
	            long result= 86400000 - (time - before);
	            
	            if (result>0) {
					       i=86400000 - (time - before);
					       new Thread(new ClassCut()).start();				
				}else {
					// The day field is hidden because less than a day can remain.
					day.setVisibility(View.GONE);
					tips_day.setVisibility(View.GONE);
					hour.setText("00");
					minu.setText("00");
					second.setText("00");
				}
    	}
	    /**
	     * Once a second, subtracts 1000 from i and posts a runnable that reads i when it runs, not
	     * when it was posted. The loop ends when i reaches 1000 or less, or when the screen sets
	     * countdownStopped.
	     */
	    class ClassCut implements Runnable{
	        @Override
	        public void run() {
	            while (i > 1000 && !countdownStopped) {
	                i -= 1000;
	                mHandler.post(new Runnable() {
	                    public void run() {
	                    	if("1".equals(afterSaleStatus)){
	                    		day.setVisibility(View.GONE);
	                    		tips_day.setVisibility(View.GONE);
	                    		// Splits i into whole days, then the hours, minutes and seconds
	                    		// left over. Example: i = 90061000 gives 1 day, 1 hour, 1 minute
	                    		// and 1 second. Status "1" never shows days.
	                    		long day = i / (24 * 60 * 60 * 1000);
								long hour = (i / (60 * 60 * 1000) - day * 24);
								long min = ((i / (60 * 1000)) - day * 24 * 60 - hour * 60);
								long s = (i / 1000 - day * 24 * 60 * 60 - hour
										* 60 * 60 - min * 60);

								AddAfeterActivity.this.hour.setText(hour+"");
								minu.setText(min+"");
								second.setText(s+"");
	                    	}else if("2".equals(afterSaleStatus)){         
								// Status "2" uses the same split and also fills the day field.
								long day = i / (24 * 60 * 60 * 1000);
								long hour = (i / (60 * 60 * 1000) - day * 24);
								long min = ((i / (60 * 1000)) - day * 24 * 60 - hour * 60);
								long s = (i / 1000 - day * 24 * 60 * 60 - hour
										* 60 * 60 - min * 60);
								
								AddAfeterActivity.this.day.setText(day+"");
								AddAfeterActivity.this.hour.setText(hour+"");
								minu.setText(min+"");
								second.setText(s+"");
	                    	 }
	                    }
	                });
	                try {
	                    Thread.sleep(1000);
	                } catch (InterruptedException e) {
	                    e.printStackTrace();
	                }
	            }
	            mHandler.post(new Runnable() {
	                public void run() {
	                }
	            });
	        }
	    }
	    /**
	     * Logs a millisecond duration as days, hours, minutes and seconds using modulo steps.
	     * Example: 90061000 logs "1 days 1 hours 1 minutes 1 seconds".
	     */
	    public void formatDuring(long mss) {
			long days = mss / (1000 * 60 * 60 * 24);
			long hours = (mss % (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
			long minutes = (mss % (1000 * 60 * 60)) / (1000 * 60);
			long seconds = (mss % (1000 * 60)) / 1000;
			Log.e("",days + " days " + hours + " hours " + minutes
					+ " minutes " + seconds + " seconds ");
		}
	    /**
	     * Logs the time between start and mss, computed as mss minus start.
	     */
	    public void formatDuring(long start,long mss) {
            formatDuring(mss-start);
		}
	    
}
