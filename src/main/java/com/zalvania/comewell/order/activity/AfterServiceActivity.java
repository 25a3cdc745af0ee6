/*
 * Collects an after-sales request for the order passed in as "ordernum" and submits it. The user
 * must pick a reason from a dropdown, and may add a description and up to three photos. Each photo
 * is uploaded to OSS storage as soon as it is chosen, and its object name is kept in imgPathlist.
 * SharedPrefHelper keys "1after" to "3after" remember which name belongs to which photo slot. All
 * upload results and submit responses come back as messages to one handler, which shows toasts,
 * opens the follow-up popup or logs the user out.
 */
package com.zalvania.comewell.order.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import com.alibaba.sdk.android.oss.OSSService;
import com.alibaba.sdk.android.oss.storage.OSSBucket;
import com.alibaba.sdk.android.oss.storage.OSSFile;
import com.alibaba.sdk.android.oss.OSSServiceProvider;
import com.alibaba.sdk.android.oss.model.OSSException;
import com.alibaba.sdk.android.oss.callback.SaveCallback;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zalvania.comewell.R;
import com.zalvania.comewell.framework.activity.BaseActivity;
import com.zalvania.comewell.framework.net.ApiUrls;
import com.zalvania.comewell.framework.net.HttpRequestTask;
import com.zalvania.comewell.framework.net.RequestExecutor;
import com.zalvania.comewell.framework.spfs.SharedPrefHelper;
import com.zalvania.comewell.util.BaseTool;
import com.zalvania.comewell.util.NetUtil;
import com.zalvania.comewell.widget.CenterPopwindow;
import com.zalvania.comewell.widget.ChoosePhoto;
import com.zalvania.comewell.widget.PullWindow;

import com.zalvania.comewell.util.StaticVar;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AfterServiceActivity extends BaseActivity {
	@ViewInject(R.id.frist_left)
	private RelativeLayout frist_left;
	@ViewInject(R.id.frist_title)
	private TextView frist_title;
	@ViewInject(R.id.iv_left)
	private ImageView iv_left;
	@ViewInject(R.id.my_serveraddress)
	private RelativeLayout my_serveraddress;
	@ViewInject(R.id.img_photo1)
	private ImageView img_photo1;
	@ViewInject(R.id.img_photo3)
	private ImageView img_photo3;
	@ViewInject(R.id.img_photo2)
	private ImageView img_photo2;
	@ViewInject(R.id.tv_commit)
	private TextView tv_commit;
	
	@ViewInject(R.id.tv_service)
	private EditText tv_service;
	
	@ViewInject(R.id.tv_reason)
	TextView tv_reason;
	
	@ViewInject(R.id.show)
	private ImageView  show;
	
	private PullWindow pullWindow;
	/**
	 * Reason options for the dropdown, filled in initView and handed to pullWindow each time it
	 * opens.
	 */
	private List<String> list = new ArrayList<String>();	
	/**
	 * Flips on every tap of my_serveraddress; picking an item does not reset it.
	 */
	private boolean isshow = false;
	private PullWindowListener listener = new PullWindowListener();
	
	/**
	 * Stores the picked option in reason, the only field the commit check requires.
	 */
	class PullWindowListener implements PullWindow.OnMyItemClickListener {
		@Override
		public void onItemClick(int position, List<String> list) {
			reason = list.get(position);
			tv_reason.setText(reason);
		}
	}
	
	ChoosePhoto choosePhoto;
	Bitmap bitmap;
	private HashMap<String, Object> map;
	/**
	 * Object names of uploaded photos; a re-upload to a slot replaces that slot's entry instead of
	 * adding one.
	 */
	List<String> imgPathlist=new ArrayList<String>();
	/**
	 * select holds the photo slot "1", "2" or "3" last tapped; onActivityResult and uploadimage
	 * read it to target the right image and key.
	 */
	String reason,ordernum,select;
	
	@Override
	public void initView() {
		frist_left.setOnClickListener(this);
		frist_title.setText("申请售后");
		iv_left.setVisibility(View.VISIBLE);
		tv_commit.setOnClickListener(this);

		my_serveraddress.setOnClickListener(this);
		img_photo1.setOnClickListener(this);
		img_photo2.setOnClickListener(this);
		img_photo3.setOnClickListener(this);
		
		list.add("问题再次发生");
		list.add("没有维修彻底");
		list.add("维修后产生了其他故障");
		list.add("其他");		
	}		

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_after_service);
		ViewUtils.inject(this);
	}

	@Override
	public void onClickEvent(View widget) {
		switch (widget.getId()) {
		case R.id.frist_left:
			finish();
			break;
		case R.id.my_serveraddress:
			if (isshow) {
				pullWindow.pw.dismiss();
			} else {
				pullWindow.setList(list);
				pullWindow.show(my_serveraddress,my_serveraddress.getWidth(),2);
			}
			isshow = !isshow;
			break;
		case R.id.img_photo1:
			// Set before the picker opens, so the returned photo lands in this slot.
			select="1";
			showPop2(2);
			break;
		case R.id.img_photo2:
			select="2";
			showPop2(2);
			break;
		case R.id.img_photo3:
			select="3";
			showPop2(2);
			break;
		case R.id.tv_commit:
				// Only reason is mandatory; an empty description and no photos are still
				// submitted.
				if (reason==null||reason.equals("")) {
					showpop(1907);
				}else{				
					ApplyforAftermarket();
				}		
			break;

		default:
			break;
		}
	}

	@Override
	public void dealLogicBeforeInitView() {
		ordernum=getIntent().getStringExtra("ordernum");
		// Clears the slot keys from earlier visits, so onSuccess does not mistake a stale name for
		// an earlier upload in this screen.
		for (int i = 1; i < 4; i++) {
			SharedPrefHelper.getInstance().remove(i+"after");
		}
	}

	@Override
	public void dealLogicAfterInitView() {
		pullWindow = new PullWindow(this);
		pullWindow.setListener(listener);
	}
	/**
	 * 打开拍照、相册的pop
	 * 
	 * @param type
	 */
	private void showPop2(int type) {
		// Replaced on every tap; onActivityResult reads the result from this latest instance.
		choosePhoto = new ChoosePhoto(this, "comewell");
		CenterPopwindow popwindow = new CenterPopwindow(AfterServiceActivity.this,
				type, null,null);

		popwindow.setOnCenterPopWindowCallbackListener(new CenterPopwindow.CenterPopWindowCallback() {
					@Override
					public void callback(int number) {
						// 2 takes a new photo and 3 picks from the album, each named by the
						// current time in milliseconds.
						switch (number) {
						case 2:
							choosePhoto.doTakePhoto(System.currentTimeMillis()+"");
						break;
						case 3:
							choosePhoto.doChoosePhoto(System.currentTimeMillis()+"");
							break;
						default:
							break;
						}
					}
				});

		popwindow.ShowPopupWindow(findViewById(R.id.commit));
	}

	
	/**
	 * Shows a tip popup. Only callback number 10872 acts: it opens AddAfeterActivity with this
	 * order and status "7", then closes this screen.
	 */
	final void showpop(int tipId) {
		CenterPopwindow popwindow = new CenterPopwindow(AfterServiceActivity.this,
				tipId);				
		popwindow.setOnCenterPopWindowCallbackListener4(
				new CenterPopwindow.CenterPopWindowCallback4() {
					
					@Override
					public void callback(int number, String str) {
						
						switch (number) {
						case 10872:
							Intent intent=new Intent(AfterServiceActivity.this,AddAfeterActivity.class);
							intent.putExtra("ordernum", ordernum);
							intent.putExtra("status", "7");
							startActivity(intent);
							finish();
							break;
						default:
							break;
						}
					}		
				});

		popwindow.ShowPopupWindow(findViewById(R.id.hhhhh));
	
	}
	private void uploadimage(final String picPath) {
		// The prefix, code and millisecond time keep names of repeated uploads apart.
		final String picName = "android"
				+ BaseTool.getCode() + System.currentTimeMillis() + ".jpg";
		// Captured now because the user may tap another slot before the upload callback runs.
		final String slot = select;
		ossService = OSSServiceProvider.getService();
		bucket = ossService.getOssBucket("example-bucket");
		OSSFile upload = ossService.getOssFile(bucket,
				picName);
		try {
			upload.setUploadFilePath(picPath, "file/jpg");
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		upload.enableUploadCheckMd5sum();
		upload.uploadInBackground(new SaveCallback() {
			@Override
			public void onProgress(String arg0, int arg1, int arg2) {

			}

			@Override
			public void onSuccess(String arg0) {					
				// Example: the first upload to slot 2 appends A and stores A under "2after".
				// Re-uploading B finds A, replaces it at its index, and stores B, so the list
				// keeps one name per slot.
				if (SharedPrefHelper.getInstance().getInfo(slot+"after")==null) {
					imgPathlist.add(picName);
				}else{
					imgPathlist.set(imgPathlist.indexOf(SharedPrefHelper.getInstance().getInfo(slot+"after")), picName);
				}
				SharedPrefHelper.getInstance().putInfo(slot+"after", picName);
				// Results go through the handler as what 6, so the toast is shown on the handler's
				// thread rather than inside the storage callback.
				Message msg = new Message();
				msg.what = 6;
				msg.obj = "success";
				handler.sendMessage(msg);
			}

			@Override
			public void onFailure(String arg0, OSSException arg1) {
				Message msg = new Message();
				msg.what = 6;
				msg.obj = "false";
				handler.sendMessage(msg);
			}
		});

	}
	
	private OSSService ossService;
	private OSSBucket bucket;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only these two request codes are passed to ChoosePhoto.
		if (requestCode == 10001 || requestCode == 10002) {
			map = choosePhoto.setCallback().getResult(requestCode, resultCode,data);
			if (map != null) {
				if (map != null) {
					if (map.get("bitmap")!=null) {
						
						// Shows an 80-size square crop in the selected slot; the upload below uses
						// filePath even when no bitmap was returned.
						bitmap = BaseTool.getCroppedSquareBitmap((Bitmap)map.get("bitmap"),80);
						if (select.equals("1")) {
							img_photo1.setImageBitmap(bitmap);							
						}else if (select.equals("2")) {
							img_photo2.setImageBitmap(bitmap);							
						}else if (select.equals("3")) {
							img_photo3.setImageBitmap(bitmap);							
						}
					}						
				}
				uploadimage(map.get("filePath").toString());
			}
		}
	}

	/**
	 * 提交售后
	 */
	public void ApplyforAftermarket() {
		if (!NetUtil.isNetDeviceAvailable(this)) {
			showToast(getString(R.string.network_invaliable));
	    } else {		
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("ordernum", ordernum);
			params.put("aftersaleReason", reason);
			params.put("aftersaleDescription", tv_service.getText().toString().trim());		
			String results="";
			// Each name is put in front of the previous ones, so [A, B, C] gives "C,B,A"; an empty
			// list sends "".
			for (int i = 0; i < imgPathlist.size(); i++) {
				if (results==null||results.equals("")) {
					results=imgPathlist.get(i);
				}else{
					results=imgPathlist.get(i)+","+results;
				}
			}		
			params.put("storagePath", results);		
			// The handler below reads the response: what 1 means success, and -1, -2 and -9 mean
			// errors.
			RequestExecutor.execute(new HttpRequestTask("HTTPPOST", handler, ApiUrls.applyAfterSaleUrl, params, mToken, 1));}
	}

	
	Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			// Runs for every message, including upload results.
			dismissProgressDialog();
			
			
			switch (msg.what) {
			
			case 6:// 图片上传结果
				if ("success".equals(msg.obj.toString())) {
					showToast("上传成功");
				}else{
					showToast("上传失败");	
				}
				break;			
			case 1:	
				showpop(10872);				
				break;
			case -1:
				showToast("连接网络超时");
				break;
			case -2:
				showToast(msg.obj.toString());
				break;
			// The account is no longer valid: static flags are reset, push is stopped, stored info
			// and tokens are cleared, and every activity is finished.
			case -9:
				showToast("账号异常退出，请检查您的账号安全");
				StaticVar.fristlocation=false;
				StaticVar.getaddress=false;
				StaticVar.fristlocation=false;
				StaticVar.incoice=false;
				StaticVar.input=false;
				JPushInterface.stopPush(AfterServiceActivity.this);	
				SharedPrefHelper.getInstance().clearAllInfo();
				SharedPrefHelper.getInstance().putInfo("AccountFlag", "");
				SharedPrefHelper.getInstance().clearTokenInfo();
				SharedPrefHelper.getInstance().clearUserToken();
				softApplication.finishAllActivities();
				break;
			default:
				break;
			}
		}
	};

}
