/*
 * Runs the add-invoice form: the user picks a category, brand, model, type and expiry date, and
 * attaches one photo. Category, brand, model and type choices come from HTTP GET lookups, and
 * their replies arrive on the handler as what codes 103 to 106, where Gson parses them and a
 * picker popup opens. A photo taken or chosen through ChoosePhoto is shown cropped and uploaded in
 * the background to OSS, and on success its object key becomes the only entry in imgPathlist.
 * Saving checks the required fields, then POSTs them with that key. The save button is detached
 * while a request is out and reattached when the handler gets any message.
 */
package com.zalvania.comewell.invoice.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.sdk.android.oss.OSSService;
import com.alibaba.sdk.android.oss.OSSServiceProvider;
import com.alibaba.sdk.android.oss.callback.SaveCallback;
import com.alibaba.sdk.android.oss.model.OSSException;
import com.alibaba.sdk.android.oss.storage.OSSBucket;
import com.alibaba.sdk.android.oss.storage.OSSFile;
import com.google.gson.Gson;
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
import com.zalvania.comewell.util.StaticVar;
import com.zalvania.comewell.widget.CenterPopwindow;
import com.zalvania.comewell.widget.CenterPopwindow.CenterPopWindowCallback;
import com.zalvania.comewell.widget.CenterPopwindow.CenterPopWindowCallback1;
import com.zalvania.comewell.widget.ChoosePhoto;

import cn.jpush.android.api.JPushInterface;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AddInvoiceActivity extends BaseActivity {

	@ViewInject(value = R.id.frist_left)
	private RelativeLayout frist_left;
	@ViewInject(value = R.id.frist_title)
	private TextView frist_title;
	@ViewInject(value = R.id.iv_left)
	private ImageView iv_left;
	@ViewInject(value = R.id.frist_right)
	RelativeLayout frist_right;
	@ViewInject(value = R.id.tv_right)
	private TextView tv_right;

	@ViewInject(value = R.id.addinvoice_category)
	private RelativeLayout addinvoice_category;
	@ViewInject(value = R.id.category_tv)
	TextView category_tv;
	@ViewInject(value = R.id.addinvoice_brand)
	private RelativeLayout addinvoice_brand;
	@ViewInject(value = R.id.brand_tv)
	TextView brand_tv;
	@ViewInject(value = R.id.RL_product_model)
	private RelativeLayout RL_product_model;
	@ViewInject(value = R.id.product_model_tv)
	TextView product_model_tv;
	@ViewInject(value = R.id.RL_product_type)
	private RelativeLayout RL_product_type;
	@ViewInject(value = R.id.product_type_tv)
	TextView product_type_tv;
	@ViewInject(value = R.id.addinvoice_endtime)
	private RelativeLayout addinvoice_endtime;
	@ViewInject(value = R.id.endtime_tv)
	TextView endtime_tv;
	@ViewInject(value = R.id.endtime_img)
	private ImageView endtime_img;
	@ViewInject(value = R.id.img_photo1)
	private ImageView img_photo1;

	/**
	 * Created anew each time the photo popup opens, so onActivityResult reads the instance from
	 * the most recent popup.
	 */
	ChoosePhoto choosePhoto;

	Bitmap bitmap;
	/**
	 * Result of ChoosePhoto.getResult; the code reads the "bitmap" entry for display and the
	 * "filePath" entry for upload.
	 */
	private HashMap<String, Object> map;
	/**
	 * Option lists refilled from each lookup reply and passed to the picker popup; final so the
	 * anonymous handler can use them.
	 */
	final List<String> categorylist = new ArrayList<String>();
	final List<String> brandlist = new ArrayList<String>();
	final List<String> productmodlelist = new ArrayList<String>();
	final List<String> producttypelist = new ArrayList<String>();

	@Override
	public void setContentLayout() {
		// The layout must be set before inject, or the annotated fields would find no views.
		setContentView(R.layout.addinvoice_layout);
		ViewUtils.inject(this);

	}

	@Override
	public void initView() {
		frist_left.setOnClickListener(this);
		frist_title.setText("新增发票");
		iv_left.setVisibility(View.VISIBLE);
		tv_right.setText("保存");
		tv_right.setVisibility(View.VISIBLE);
		frist_right.setOnClickListener(this);
		addinvoice_category.setOnClickListener(this);
		addinvoice_brand.setOnClickListener(this);
		RL_product_model.setOnClickListener(this);
		RL_product_type.setOnClickListener(this);
		img_photo1.setOnClickListener(this);
		addinvoice_endtime.setOnClickListener(this);

	}

	@Override
	public void dealLogicBeforeInitView() {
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
		case R.id.frist_right:
			// Checks run in order of category, brand, expiry date and uploaded photo, and only the
			// first empty one is reported; model and type are optional. imgPathlist fills only
			// after a successful OSS upload, so a photo that is shown but not yet uploaded still
			// blocks saving.
			if (category_tv.getText().toString().trim().equals("")) {
				showToast("请选择电器品类");
			} else if (brand_tv.getText().toString().trim().equals("")) {
				showToast("请选择电器品牌");
			} else if (endtime_tv.getText().toString().trim().equals("")) {
				showToast("请选择到保日期");
			} else if (imgPathlist.size() == 0) {
				showToast("请上传一张发票");
			} else {
				saveInvoice();
			}
			break;
		case R.id.addinvoice_category:
			getCategory();
			break;
		case R.id.addinvoice_brand:
			// Brand lookup sends the category text, so a category has to be chosen first.
			if (category_tv.getText().toString().trim().equals("")) {
				showToast("请先选择电器品类");
			} else {
				getBrand();
			}
			break;
		case R.id.addinvoice_endtime:
			showPop(4);
			break;
		case R.id.RL_product_model:
			// Model lookup filters by both category and brand, so both must be set.
			if (category_tv.getText().toString().trim().equals("")
					|| brand_tv.getText().toString().trim().equals("")) {
				showToast("请先选择电器品类和品牌");
			} else {
				getProductmodel();
			}
			break;
		case R.id.RL_product_type:
			if (category_tv.getText().toString().trim().equals("")) {
				showToast("请先选择电器品类");
			} else {
				getProducttype();
			}
			break;
		case R.id.img_photo1:
			showPop2(2);
			break;
		default:
			break;
		}

	}

	/**
	 * Opens the popup with flag 4 and the current expiry text; only a callback with position 5
	 * writes the chosen text into endtime_tv.
	 */
	private void showPop(int flag) {
		CenterPopwindow menuWindow = new CenterPopwindow(this, flag,
				endtime_tv.getText().toString(), null);
		menuWindow
				.setOnCenterPopWindowCallbackListener1(new CenterPopWindowCallback1() {

					@Override
					public void callback(int position, String text) {
						switch (position) {
						case 5:
							endtime_tv.setText(text);
							break;

						}
					}
				});
		menuWindow.ShowPopupWindow(findViewById(R.id.activity_list));
	}

	/**
	 * Position 2 starts the camera and position 3 the gallery; each passes the current time in
	 * milliseconds as a string, so successive requests get distinct values.
	 */
	private void showPop2(int flag) {
		choosePhoto = new ChoosePhoto(this, "comewell");// 模块名
		CenterPopwindow menuWindow = new CenterPopwindow(this, flag, null, null);

		menuWindow
				.setOnCenterPopWindowCallbackListener(new CenterPopWindowCallback() {

					@Override
					public void callback(int position) {
						switch (position) {
						case 2:
							// 拍照
							choosePhoto.doTakePhoto(System.currentTimeMillis()
									+ "");
							break;
						case 3:
							// 相册
							choosePhoto.doChoosePhoto(System
									.currentTimeMillis() + "");
							break;
						}
					}
				});
		menuWindow.ShowPopupWindow(findViewById(R.id.activity_list));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 拍照或相册选图返回
		if (requestCode == 10001
				|| requestCode == 10002) {
			map = choosePhoto.setCallback().getResult(requestCode, resultCode,
					data);
			// The screen shows the cropped bitmap, while the upload sends the file at "filePath".
			if (map != null && map != null && map.get("bitmap") != null) {
				// 获取剪切后的图片
				bitmap = BaseTool.getCroppedSquareBitmap(
						(Bitmap) map.get("bitmap"), 80);
				img_photo1.setImageBitmap(bitmap);
				uploadimage(map.get("filePath").toString());
			}
		}
	}

	/* 上传发票 */
	private void saveInvoice() {
		if (!NetUtil.isNetDeviceAvailable(this)) {
			showToast(getString(R.string.net_invalible));
		} else {

			// Joins the keys newest first: for ["a","b","c"], str becomes "a", then "b,a", then
			// "c,b,a". Because onSuccess clears the list before adding, it holds one key here and
			// str is just that key.
			String str = null;
			for (int i = 0; i < imgPathlist.size(); i++) {
				if (str == null) {
					str = imgPathlist.get(i);
				} else {
					str = imgPathlist.get(i) + "," + str;
				}
			}
			HashMap<String, String> values = new HashMap<String, String>();
			values.put("category", category_tv.getText().toString().trim());
			values.put("brand", brand_tv.getText().toString().trim());
			values.put("expireDate", endtime_tv.getText().toString().trim());
			values.put("model", product_model_tv.getText().toString().trim());
			values.put("modelType", product_type_tv.getText().toString()
					.trim());
			values.put("storagePath", str);

			// The last argument matches the what value the handler switches on: 0 here for save,
			// and 103 to 106 for the lookups.
			RequestExecutor.execute(new HttpRequestTask("HTTPPOST", handler,
					ApiUrls.addInvoiceUrl, values, mToken, 0));
			// Detaching the listener stops repeat taps from sending a second save while this one
			// is pending; the handler reattaches it.
			frist_right.setOnClickListener(null);
		}
	}

	/* 电气品类 */
	private void getCategory() {
		if (!NetUtil.isNetDeviceAvailable(this)) {
			showToast(getString(R.string.net_invalible));
		} else {
			HashMap<String, String> values = new HashMap<String, String>();
			// An empty categoryType is sent with the category request.
			values.put("categoryType", "");

			RequestExecutor.execute(new HttpRequestTask("HTTPGET", handler,
					ApiUrls.categoryListUrl, values, mToken, 103));
		}
	}

	/* 品牌 */
	private void getBrand() {
		if (!NetUtil.isNetDeviceAvailable(this)) {
			showToast(getString(R.string.net_invalible));
		} else {
			HashMap<String, String> values = new HashMap<String, String>();
			values.put("category", category_tv.getText().toString().trim());

			RequestExecutor.execute(new HttpRequestTask("HTTPGET", handler,
					ApiUrls.brandsUrl, values, mToken, 104));
		}
	}

	/* 型号 */
	private void getProductmodel() {
		if (!NetUtil.isNetDeviceAvailable(this)) {
			showToast(getString(R.string.net_invalible));
		} else {
			HashMap<String, String> values = new HashMap<String, String>();
			values.put("category", category_tv.getText().toString().trim());
			values.put("brand", brand_tv.getText().toString().trim());

			RequestExecutor.execute(new HttpRequestTask("HTTPGET", handler,
					ApiUrls.modelsUrl, values, mToken, 105));
		}
	}

	/* 产品类型 */
	private void getProducttype() {
		if (!NetUtil.isNetDeviceAvailable(this)) {
			showToast(getString(R.string.net_invalible));
		} else {
			HashMap<String, String> values = new HashMap<String, String>();
			values.put("category", category_tv.getText().toString().trim());

			RequestExecutor.execute(new HttpRequestTask("HTTPGET", handler,
					ApiUrls.findTypeByCategoryUrl, values, mToken, 106));
		}
	}

	/**
	 * Holds at most one OSS key, because every successful upload clears it before adding.
	 */
	List<String> imgPathlist = new ArrayList<String>();
	/**
	 * Created without a Looper while the activity is being constructed, so messages are handled on
	 * that thread; the OSS callbacks post here instead of touching views themselves.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			gson = new Gson();
			// Runs for every message, including lookup replies and upload results, so the save
			// button comes back after any response.
			frist_right.setOnClickListener(AddInvoiceActivity.this);
			switch (msg.what) {
			case 0:
				showToast("保存成功");
				// A successful save resets StaticVar.incoice and closes the screen.
				StaticVar.incoice = false;
				finish();
				break;
			case 6:
				// The upload callbacks set obj to the string "success" or "false".
				if (msg.obj.toString().equals("success")) {
					showToast("上传发票成功");
				} else {
					showToast("上传发票失败");
				}
				break;
			case 103:// 电气品类
				// Expects JSON whose "object" field is a list of strings; {"object":["A","B"]}
				// leaves categorylist as [A, B]. If the field is missing, the old entries stay and
				// the popup still opens with them.
				mInfo Info = gson.fromJson(
						msg.obj.toString(), mInfo.class);
				if (Info != null && Info.object != null) {
					categorylist.clear();
					for (int i = 0; i < Info.object.size(); i++) {
						categorylist.add(Info.object.get(i));
					}
				}
				// Flag 5 opens the list picker; its callback position (6 to 9) decides which field
				// takes the chosen text.
				showPop2(5, "请输入品类名称", categorylist);
				break;
			case 104:// 品牌
				mmInfo info = gson.fromJson(
						msg.obj.toString(), mmInfo.class);
				if (info != null && info.object != null) {
					brandlist.clear();
					for (int i = 0; i < info.object.size(); i++) {
						brandlist.add(info.object.get(i));
					}
				}
				showPop2(5, "请输入品牌名称", brandlist);
				break;
			case 105:// 型号
				mmmInfo minfo = gson.fromJson(
						msg.obj.toString(), mmmInfo.class);
				if (minfo != null && minfo.object != null) {
					productmodlelist.clear();
					for (int i = 0; i < minfo.object.size(); i++) {
						productmodlelist.add(minfo.object.get(i));
					}
				}
				showPop2(5, "请输入产品型号", productmodlelist);
				break;
			case 106:// 产品类型
				mmmmInfo typeinfo = gson.fromJson(msg.obj
						.toString(), mmmmInfo.class);
				if (typeinfo != null && typeinfo.object != null) {
					producttypelist.clear();
					for (int i = 0; i < typeinfo.object.size(); i++) {
						producttypelist.add(typeinfo.object.get(i));
					}
				}
				showPop2(5, "请输入产品类型", producttypelist);
				break;
			case -1:
				showToast("连接网络超时");
				break;
			// The account was signed out remotely: clears the session flags, stops JPush, wipes
			// stored preferences and tokens, and closes all activities.
			case -9:
				showToast("账号异常退出，请检查您的账号安全");
				StaticVar.fristlocation = false;
				StaticVar.getaddress = false;
				StaticVar.fristlocation = false;
				StaticVar.incoice = false;
				StaticVar.input = false;
				JPushInterface.stopPush(AddInvoiceActivity.this);
				SharedPrefHelper.getInstance().clearAllInfo();
				SharedPrefHelper.getInstance().putInfo(
						"AccountFlag", "");
				SharedPrefHelper.getInstance().clearTokenInfo();
				SharedPrefHelper.getInstance().clearUserToken();
				softApplication.finishAllActivities();
				break;
			case -2:
				// The request layer puts the error text in obj, which is shown as it is.
				showToast(msg.obj.toString());
				break;
			default:
				break;
			}
		}
	};

	private OSSService ossService;
	private OSSBucket bucket;

	private void uploadimage(String object) {
		// The object key joins "android", BaseTool.getCode() and the time in milliseconds, so
		// uploads made at different moments get different keys.
		final String openKey = "android" + BaseTool.getCode()
				+ System.currentTimeMillis() + ".jpg";

		ossService = OSSServiceProvider.getService();
		bucket = ossService
				.getOssBucket("ylok");
		OSSFile task = ossService.getOssFile(
				bucket, openKey);
		try {
			task.setUploadFilePath(object, "file/jpg");
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		// Asks the SDK to check the upload with an MD5 sum.
		task.enableUploadCheckMd5sum();
		task.uploadInBackground(new SaveCallback() {
			@Override
			public void onFailure(String str, OSSException exception) {
				Message m = new Message();
				m.what = 6;
				m.obj = "false";
				handler.sendMessage(m);
			}

			@Override
			public void onProgress(String str, int current, int total) {

			}

			@Override
			public void onSuccess(String str) {
				// Clearing first means a new photo replaces the earlier key instead of adding to
				// it.
				imgPathlist.clear();
				imgPathlist.add(openKey);
				Message m = new Message();
				m.what = 6;
				m.obj = "success";
				handler.sendMessage(m);
			}

		});

	}

	/**
	 * Picker for the four lookup fields. Choosing a category clears brand, model and type;
	 * choosing a brand clears model and type; model and type only set themselves. The fields that
	 * are cleared are the ones whose lookups used the changed value.
	 */
	final void showPop2(final int flag, String title,
			final List<String> data) {
		CenterPopwindow menuWindow = new CenterPopwindow(this, flag, title,
				data);// 品类 品牌 型号 产品类型
		menuWindow
				.setOnCenterPopWindowCallbackListener1(new CenterPopWindowCallback1() {

					@Override
					public void callback(int position, String text) {
						switch (position) {
						case 6:
							category_tv.setText(text);// 品类
							brand_tv.setText("");
							product_type_tv.setText("");
							product_model_tv.setText("");
							break;
						case 7:
							brand_tv.setText(text);// 品牌
							product_model_tv.setText("");
							product_type_tv.setText("");
							break;
						case 8:
							product_model_tv.setText(text);// 型号
							break;
						case 9:
							product_type_tv.setText(text);// 产品类型
							break;

						}
					}
				});
		menuWindow.ShowPopupWindow2(findViewById(R.id.activity_list));
	}

	/**
	 * Gson targets for the four lookups; each one only reads the "object" string list from the
	 * reply.
	 */
	class mInfo {
		List<String> object;
	}

	class mmInfo {
		List<String> object;
	}

	class mmmInfo {
		List<String> object;
	}

	class mmmmInfo {
		List<String> object;
	}
}
