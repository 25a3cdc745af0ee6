/*
 * Collects an order review and posts it to the server. Tapping one of five image views records the
 * slot in select and opens the camera/gallery popup. onActivityResult then shows a cropped
 * thumbnail and starts a background OSS upload for that slot. A successful upload stores its
 * generated object name in picNames, and submit joins the filled slots into storagePath, so a
 * photo is included only if its upload succeeded before submit. Upload results and server replies
 * all arrive on the single handler, keyed by message code.
 */
package com.zalvania.comewell.mine.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.sdk.android.oss.OSSService;
import com.alibaba.sdk.android.oss.OSSServiceProvider;
import com.alibaba.sdk.android.oss.callback.SaveCallback;
import com.alibaba.sdk.android.oss.model.OSSException;
import com.alibaba.sdk.android.oss.storage.OSSFile;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zalvania.comewell.R;
import com.zalvania.comewell.application.SoftApplication;
import com.zalvania.comewell.engineer.bean.EngineerDetailInfo;
import com.zalvania.comewell.framework.activity.BaseActivity;
import com.zalvania.comewell.framework.net.ApiUrls;
import com.zalvania.comewell.framework.net.HttpRequestTask;
import com.zalvania.comewell.framework.net.RequestExecutor;
import com.zalvania.comewell.util.BaseTool;
import com.zalvania.comewell.util.NetUtil;
import com.zalvania.comewell.widget.CenterPopwindow;
import com.zalvania.comewell.widget.ChoosePhoto;

import java.io.FileNotFoundException;
import java.util.HashMap;

/**
 * 评价订单：工程师、三项评分、好中差评、评价内容、图片(最多5张)、匿名
 */
public class MakeCommentActivity extends BaseActivity {
	@ViewInject(R.id.frist_left)
	private RelativeLayout frist_left;
	@ViewInject(R.id.frist_title)
	private TextView frist_title;
	@ViewInject(R.id.iv_left)
	private ImageView iv_left;
	@ViewInject(R.id.engineer_headimg)
	private ImageView engineer_headimg;
	@ViewInject(R.id.makeCommentEngineer_name)
	private TextView engineer_name;
	@ViewInject(R.id.makeCommentActivity_gineer_vipnum)
	private TextView engineer_vipnum;
	@ViewInject(R.id.MakeCommentActivity_engineerNum)
	private TextView engineer_num;
	@ViewInject(R.id.engineer_titude)
	private TextView engineer_titude;
	@ViewInject(R.id.project)
	private TextView project;
	@ViewInject(R.id.rb_reasonnable)
	private RatingBar rb_reasonnable;
	@ViewInject(R.id.rb_repair_technology)
	private RatingBar rb_repair_technology;
	@ViewInject(R.id.rb_service_attitude)
	private RatingBar rb_service_attitude;
	@ViewInject(R.id.makeCommentNumberGroup)
	private RadioGroup numberGroup;
	@ViewInject(R.id.content)
	private EditText content;
	@ViewInject(R.id.btn_public)
	private Button btn_public;
	@ViewInject(R.id.btn_private)
	private Button btn_private;
	@ViewInject(R.id.make_comment)
	private TextView make_comment;

	/**
	 * Indexed 0 to 4 in the same order as picNames, so one slot number refers to both the view and
	 * its uploaded name.
	 */
	private ImageView[] photos = new ImageView[5];
	// 每个图片位置上传后的文件名
	private String[] picNames = new String[5];
	/**
	 * Slot of the most recently tapped image; onActivityResult writes its thumbnail and upload to
	 * this slot.
	 */
	private int select;
	/**
	 * isAnonymous is sent as "1" or "0"; the default "0" means a public review unless the private
	 * button is tapped.
	 */
	private String ordernum, isAnonymous = "0";
	private ChoosePhoto choosePhoto;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_makecomment);
		ViewUtils.inject(this);
	}

	@Override
	public void dealLogicBeforeInitView() {
		// Sent back in submit as is; it is null if the caller passed no ordernum extra.
		ordernum = getIntent().getStringExtra("ordernum");
	}

	@Override
	public void initView() {
		frist_title.setText("评价");
		iv_left.setVisibility(View.VISIBLE);
		frist_left.setOnClickListener(this);
		btn_public.setOnClickListener(this);
		btn_private.setOnClickListener(this);
		make_comment.setOnClickListener(this);
		int[] ids = { R.id.img_photo1, R.id.img_photo2, R.id.img_photo3, R.id.img_photo4, R.id.img_photo5 };
		for (int i = 0; i < 5; i++) {
			photos[i] = (ImageView) findViewById(ids[i]);
			photos[i].setOnClickListener(this);
		}
		project.setText(getIntent().getStringExtra("title"));
		EngineerDetailInfo engineer = (EngineerDetailInfo) getIntent().getSerializableExtra("engineerInfo");
		// Without an engineerInfo extra the engineer card is left as the layout defines it.
		if (engineer != null) {
			engineer_name.setText(engineer.name);
			engineer_vipnum.setText("V" + engineer.egLevel);
			engineer_num.setText("工号：" + engineer.jobNumber);
			engineer_titude.setText(engineer.services);
			if (engineer.personalPhotoPath != null && !engineer.personalPhotoPath.equals("")) {
				SoftApplication.placeholderImageLoader.displayImage(engineer.personalPhotoPath.contains("http://")
						? engineer.personalPhotoPath : "http://photos.example/" + engineer.personalPhotoPath, engineer_headimg);
			}
		}
	}

	@Override
	public void dealLogicAfterInitView() {
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.frist_left:
			finish();
			break;
		case R.id.btn_public:
		case R.id.btn_private:
			// Both buttons share one branch, and both selection states are recomputed from
			// isAnonymous, so exactly one button shows as selected.
			isAnonymous = v.getId() == R.id.btn_private ? "1" : "0";
			btn_public.setSelected("0".equals(isAnonymous));
			btn_private.setSelected("1".equals(isAnonymous));
			break;
		case R.id.make_comment:
			submit();
			break;
		default:
			// Any other click is matched against the five photo views by identity, and a match
			// records the slot before the popup opens.
			for (int i = 0; i < 5; i++) {
				if (v == photos[i]) {
					select = i;
					showPop();
				}
			}
			break;
		}
	}

	/**
	 * 打开拍照、相册的pop
	 */
	private void showPop() {
		// A new ChoosePhoto is created for each popup, and onActivityResult reads its result from
		// this latest instance.
		choosePhoto = new ChoosePhoto(this, "comewell");
		CenterPopwindow popwindow = new CenterPopwindow(this, 2, null, null);
		popwindow.setOnCenterPopWindowCallbackListener(new CenterPopwindow.CenterPopWindowCallback() {
			@Override
			public void callback(int number) {
				// Callback value 2 starts the camera and 3 the gallery; any other value does
				// nothing. The millisecond timestamp gives each capture its own name.
				if (number == 2) {
					choosePhoto.doTakePhoto(System.currentTimeMillis() + "");
				} else if (number == 3) {
					choosePhoto.doChoosePhoto(System.currentTimeMillis() + "");
				}
			}
		});
		popwindow.ShowPopupWindow(make_comment);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only these two request codes are handed to ChoosePhoto; other results go only to the
		// base class.
		if (requestCode == 10001 || requestCode == 10002) {
			HashMap<String, Object> map = choosePhoto.setCallback().getResult(requestCode, resultCode, data);
			if (map != null) {
				// A missing bitmap skips the thumbnail, but the file is still uploaded.
				if (map.get("bitmap") != null) {
					photos[select].setImageBitmap(BaseTool.getCroppedSquareBitmap((Bitmap) map.get("bitmap"), 80));
				}
				// select is read when the result arrives, so the photo goes to the slot that was
				// tapped most recently.
				uploadimage(map.get("filePath").toString(), select);
			}
		}
	}

	private void uploadimage(String picPath, final int slot) {
		// The name is "android" plus the code plus the current millisecond time plus ".jpg". For
		// example, code 42 at time 5000 gives android425000.jpg, so re-uploading a slot produces a
		// new name.
		final String picName = "android" + BaseTool.getCode() + System.currentTimeMillis() + ".jpg";
		OSSService ossService = OSSServiceProvider.getService();
		OSSFile upload = ossService.getOssFile(ossService.getOssBucket("example-bucket"), picName);
		try {
			upload.setUploadFilePath(picPath, "file/jpg");
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		upload.uploadInBackground(new SaveCallback() {
			@Override
			public void onProgress(String arg0, int arg1, int arg2) {
			}

			@Override
			public void onSuccess(String arg0) {
				// The name is recorded only on success and replaces the slot's earlier name, so a
				// failed retry keeps the previous upload.
				picNames[slot] = picName;
				// Message 6 carries "success" or "false", and the handler turns it into the upload
				// toast.
				handler.obtainMessage(6, "success").sendToTarget();
			}

			@Override
			public void onFailure(String arg0, OSSException arg1) {
				handler.obtainMessage(6, "false").sendToTarget();
			}
		});
	}

	/**
	 * 提交评价
	 */
	private void submit() {
		if (!NetUtil.isNetDeviceAvailable(this)) {
			showToast(getString(R.string.network_invaliable));
			return;
		}
		// The value is -1 when no radio button is checked, which maps to an empty evaluate value
		// below.
		int checked = numberGroup.getCheckedRadioButtonId();
		String paths = "";
		// Empty slots are skipped. Slots 0 and 2 holding a.jpg and c.jpg give "a.jpg,c.jpg", and
		// no photos give "".
		for (String name : picNames) {
			if (name != null) {
				paths = paths.equals("") ? name : paths + "," + name;
			}
		}
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("ordernum", ordernum);
		// Good, middle and bad map to "1", "0" and "-1", the codes MyCommentInfo documents.
		params.put("evaluate", checked == R.id.comment_good ? "1" : checked == R.id.comment_middle ? "0" : checked == R.id.comment_bad ? "-1" : "");
		params.put("evaluateInfo", content.getText().toString().trim());
		// Ratings are truncated to whole numbers, so a 3.5-star bar is sent as "3".
		params.put("onsiteTime", String.valueOf((int) rb_reasonnable.getRating()));
		params.put("serviceQuality", String.valueOf((int) rb_repair_technology.getRating()));
		params.put("serviceAttitude", String.valueOf((int) rb_service_attitude.getRating()));
		params.put("isAnonymous", isAnonymous);
		params.put("storagePath", paths);
		showProgressDialog();
		// Success comes back on the handler as code 1, and the dialog shown above is dismissed
		// there.
		RequestExecutor.execute(new HttpRequestTask("HTTPPOST", handler, ApiUrls.insertUserEvaluateUrl, params, mToken, 1));
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The dialog is dismissed for every message code, so any reply closes the dialog
			// opened by submit.
			dismissProgressDialog();
			switch (msg.what) {
			case 6:
				showToast("success".equals(msg.obj) ? "上传成功" : "上传失败");
				break;
			// Only a successful submit closes the screen, and failures leave the form filled in
			// for another try.
			case 1:
				showToast("评价成功");
				finish();
				break;
			case -1:
				showToast("连接网络超时");
				break;
			case -2:
				// Code -2 carries a message object that is shown directly.
				showToast(msg.obj.toString());
				break;
			}
		}
	};
}
