/*
 * Shows one invoice received through the intent and lets the user edit its category, brand, model,
 * type, expiry date and photo. The header's right button toggles between view mode and edit mode.
 * In edit mode each row's click fetches an option list from the server. The shared handler parses
 * each response by request code and opens a picker popup. The picker's callback writes the chosen
 * value into the row's text view and clears any rows that depend on it. A new photo is uploaded to
 * OSS in the background, and its object name is sent as storagePath when the edits are saved.
 * Saving posts the displayed values only when they differ from the original invoice.
 */
package com.zalvania.comewell.invoice.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import com.alibaba.sdk.android.oss.OSSService;
import com.alibaba.sdk.android.oss.OSSServiceProvider;
import com.alibaba.sdk.android.oss.callback.SaveCallback;
import com.alibaba.sdk.android.oss.model.OSSException;
import com.alibaba.sdk.android.oss.storage.OSSBucket;
import com.alibaba.sdk.android.oss.storage.OSSFile;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zalvania.comewell.R;
import com.zalvania.comewell.application.SoftApplication;
import com.zalvania.comewell.framework.activity.BaseActivity;
import com.zalvania.comewell.framework.net.ApiUrls;
import com.zalvania.comewell.framework.net.HttpRequestTask;
import com.zalvania.comewell.framework.net.RequestExecutor;
import com.zalvania.comewell.invoice.bean.InvoiceInfo;
import com.zalvania.comewell.offer.activity.OfferActivity;
import com.zalvania.comewell.util.BaseTool;
import com.zalvania.comewell.util.NetUtil;
import com.zalvania.comewell.util.StaticVar;
import com.zalvania.comewell.framework.spfs.SharedPrefHelper;
import com.zalvania.comewell.widget.CenterPopwindow;
import com.zalvania.comewell.widget.CenterPopwindow.CenterPopWindowCallback;
import com.zalvania.comewell.widget.CenterPopwindow.CenterPopWindowCallback1;
import com.zalvania.comewell.widget.ChoosePhoto;
import com.google.gson.Gson;

import java.io.FileNotFoundException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 发票详情
 */
public class InvoiceDetailActivity extends BaseActivity {
	
	@ViewInject(R.id.frist_left)
	private RelativeLayout frist_left;
	@ViewInject(R.id.frist_title)
	private TextView frist_title;
	@ViewInject(R.id.iv_left)
	private ImageView iv_left;
	@ViewInject(R.id.tv_right)
	private TextView tv_right;
	@ViewInject(R.id.frist_right)
	private RelativeLayout frist_right;
	@ViewInject(R.id.invoice_time_select)
	private ImageView invoice_time_select;
	
	@ViewInject(R.id.invoice_time_tv)
	TextView invoice_time_tv;
	@ViewInject(R.id.repair)
	private TextView repair;
	@ViewInject(R.id.RL_category)
	private RelativeLayout RL_category;
	@ViewInject(R.id.img_category)
	private ImageView img_category;
	@ViewInject(R.id.name_category_tv)
	TextView name_category_tv;
	@ViewInject(R.id.RL_brand)
	private RelativeLayout RL_brand;
	@ViewInject(R.id.img_brand)
	private ImageView img_brand;
	@ViewInject(R.id.name_brand_tv)
	TextView name_brand_tv;
	@ViewInject(R.id.img_photo1)
	private ImageView img_photo1;
	@ViewInject(R.id.RL_product_model)
	private RelativeLayout RL_product_model;
	@ViewInject(R.id.img_product_model)
	private ImageView img_product_model;
	@ViewInject(R.id.name_product_model_tv)
	TextView name_product_model_tv;
	@ViewInject(R.id.RL_product_type)
	private RelativeLayout RL_product_type;
	@ViewInject(R.id.img_product_type)
	private ImageView img_product_type;
	@ViewInject(R.id.name_product_type_tv)
	TextView name_product_type_tv;
	@ViewInject(R.id.RL_data)
	private RelativeLayout RL_data;
	
	/**
	 * The invoice taken from the intent; its fields are the baseline that the save step compares
	 * the edited text against.
	 */
	private InvoiceInfo invoice;
	private List<InvoiceInfo> list;
	/**
	 * True while the screen is in edit mode; it flips after each press of the header's right
	 * button, once the mode change has been applied.
	 */
	private boolean editable = false;

	/**
	 * Option lists refilled by handler codes 103 to 106. A list is cleared only when the response
	 * carries a non-null list, so an empty or unparsed response leaves the earlier options in
	 * place.
	 */
	final List<String> categorylist = new ArrayList<String>();
	final List<String> brandlist = new ArrayList<String>();
	final List<String> productmodlelist = new ArrayList<String>();
	final List<String> producttypelist = new ArrayList<String>();
	/**
	 * Holds the OSS object name of a newly uploaded photo. A non-empty list counts as a change
	 * when saving, and its first entry is sent as storagePath.
	 */
	List<String> imgPathlist = new ArrayList<String>();
	/**
	 * Holds the invoice's existing photo path, used only by the view-mode photo preview.
	 */
	List<String> storagePath = new ArrayList<String>();
	/*
	 * 获取数据
	 * 
	 * @see com.zalvania.comewell.framework.activity.BaseActivity#
	 * dealLogicBeforeInitView()
	 */
	@Override
	public void dealLogicBeforeInitView() {
		Intent i = getIntent();
		// The caller must supply this extra, because later steps dereference invoice without a
		// null check.
		invoice = (InvoiceInfo) i.getSerializableExtra("invoiceInfo");
	}

	/*
	 * 初始化数据
	 * @see com.zalvania.comewell.framework.activity.BaseActivity#dealLogicAfterInitView()
	 */
	@Override
	public void dealLogicAfterInitView() {
		// Starts in view mode, with the row listeners removed and the arrow icons hidden.
		Editenabled();
		name_category_tv.setText(invoice.category);
		name_brand_tv.setText(invoice.brand);
		invoice_time_tv.setText(invoice.expireDate);
		name_product_model_tv.setText(invoice.model);
		name_product_type_tv.setText(invoice.modelType);
		// The photo is loaded only for a non-empty path; the fixed prefix plus the relative path
		// forms the image URL.
		if (invoice.storagePath!=null && !invoice.storagePath.equals("")) {
			storagePath.clear();
			storagePath.add(invoice.storagePath);
			SoftApplication.defaultImageLoader.displayImage("http://images.example/"+invoice.storagePath, img_photo1);
		} else {
			img_photo1.setBackgroundResource(R.drawable.ic_pic_placeholder);
		}
	}

	/*
	 * 初始化布局文件
	 * @see com.zalvania.comewell.framework.activity.BaseActivity#initView()
	 */
	@Override
	public void initView() {
		frist_left.setOnClickListener(this);
		frist_title.setText("发票详情");
		iv_left.setVisibility(View.VISIBLE);
		tv_right.setText("编辑");
		tv_right.setVisibility(View.VISIBLE);
		frist_right.setOnClickListener(this);
		repair.setOnClickListener(this);
		// verfiDate returns false for a date that cannot be parsed, so the repair button is hidden
		// in that case too; INVISIBLE keeps its layout space.
		if (verfiDate()) {
			repair.setVisibility(View.VISIBLE);
		} else {
			repair.setVisibility(View.INVISIBLE);
		}
	}
	/*
	 * 覆写内容视图
	 * @see com.zalvania.comewell.framework.activity.BaseActivity#setContentLayout()
	 */
	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_invoice_detail);
		ViewUtils.inject(this);
	}
	/*
	 * 各组件点击处理
	 */
	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
			case R.id.frist_left:
				finish();
				break;
			case R.id.frist_right:
				// Leaving edit mode restores the view-mode listeners first, then sends the save
				// request only if some field differs.
				if (editable) {
					Editenabled();
					tv_right.setText("编辑");
					// Category is compared without trimming while the other fields are trimmed; a
					// new upload in imgPathlist counts as a change even when every text matches.
					if (name_category_tv.getText().toString().equals(invoice.category) && 
							name_brand_tv.getText().toString().trim().equals(invoice.brand) && 
							name_product_model_tv.getText().toString().trim().equals(invoice.model) && 
							name_product_type_tv.getText().toString().trim().equals(invoice.modelType) && 
							invoice_time_tv.getText().toString().trim().equals(invoice.expireDate) &&
							imgPathlist.size()==0 ) {
						showToast("没有任何修改");
					}else {
						getInvoiceList();
					}
				}else {
					Editabled();
					tv_right.setText("保存");
				}
				// Flipped in both branches, so pressing save returns to view mode at once, before
				// the asynchronous request answers.
				editable =!editable;
				break;
			case R.id.invoice_time_select:
				showPop(4);
				break;
			case R.id.repair:
				// The invoice object itself is changed, with num set to "1", before it is passed
				// to OfferActivity under the extra name "invoice".
				invoice.num = "1";
				startActivity(new Intent().setClass(this, OfferActivity.class).putExtra("invoice", invoice));
				break;
			case R.id.RL_category:
				getCategory();
				break;
			case R.id.RL_brand:
				getBrand();
				break;
			case R.id.RL_product_model:
				getProductmodel();
				break;
			case R.id.RL_product_type:
				getProducttype();
				break;
			// Reached only in edit mode; in view mode Editenabled gives the photo its own
			// listener, which bypasses this switch.
			case R.id.img_photo1:
				showPop2(2);
				break;
		}
	}

    /**
     * Routes the row clicks to onClickEvent and shows the arrow icons; the photo click then leads
     * to the add-photo popup through showPop2(2).
     */
    public void Editabled() {
		RL_category.setOnClickListener(this);
		RL_brand.setOnClickListener(this);
		RL_product_type.setOnClickListener(this);
		RL_product_model.setOnClickListener(this);
		invoice_time_select.setOnClickListener(this);
		img_brand.setVisibility(View.VISIBLE);
		img_category.setVisibility(View.VISIBLE);
		img_product_model.setVisibility(View.VISIBLE);
		img_product_type.setVisibility(View.VISIBLE);
		img_photo1.setOnClickListener(this);
	}
	/**
	 * Detaches the row listeners and hides the arrows. The photo gets a dedicated listener that
	 * opens the viewer popup (id 12) on storagePath, which holds the original path, not a new
	 * upload.
	 */
	public void Editenabled() {
		RL_category.setOnClickListener(null);
		RL_brand.setOnClickListener(null);
		RL_product_type.setOnClickListener(null);
		RL_product_model.setOnClickListener(null);
		invoice_time_select.setOnClickListener(null);
		img_brand.setVisibility(View.GONE);
		img_category.setVisibility(View.GONE);
		img_product_model.setVisibility(View.GONE);
		img_product_type.setVisibility(View.GONE);
		img_photo1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showPop(12, 0, storagePath);
			}
		});
	}
    /**
     * 提交发票修改
     */
	private void getInvoiceList(){
		if (!NetUtil.isNetDeviceAvailable(this)) {
			showToast(getString(R.string.net_tip));
		} else {
			
			// Values are read from the text views, so the request carries what is displayed,
			// including fields emptied by a change to their parent.
			HashMap<String, String> map = new HashMap<String,String>();
			map.put("category", name_category_tv.getText().toString().trim());
			map.put("brand", name_brand_tv.getText().toString().trim());
			map.put("expireDate", invoice_time_tv.getText().toString().trim());
			map.put("model", name_product_model_tv.getText().toString().trim());
			map.put("modelType", name_product_type_tv.getText().toString().trim());
			//上传的图片路径
			if (imgPathlist.size()==0) {
				// Without a new upload the key maps to null, which HashMap accepts as a value.
				map.put("storagePath", null);
			}else {
				map.put("storagePath", imgPathlist.get(0));
			}
			map.put("userinvoiceId", invoice.userinvoiceId);
			// The reply arrives in handler under code 102.
			RequestExecutor.execute(new HttpRequestTask("HTTPPOST", handler,
					ApiUrls.editInvoiceUrl, map, mToken, 102));
		}
	}
    /**
     * 获取品类
     */
    private void getCategory() {
		if (!NetUtil.isNetDeviceAvailable(this)) {
			showToast(getString(R.string.net_tip));
		} else {
			
			HashMap<String, String> map = new HashMap<String,String>();
			// An empty categoryType is sent; the list returns to handler as code 103.
			map.put("categoryType", "");
			RequestExecutor.execute(new HttpRequestTask("HTTPGET", handler,
					ApiUrls.categoryListUrl, map, mToken, 103));
		}
	}
	private void getBrand() {
		if (!NetUtil.isNetDeviceAvailable(this)) {
			showToast(getString(R.string.net_tip));
		} else {
			
			HashMap<String, String> map = new HashMap<String,String>();
			// Brands are filtered by the category currently shown; the reply comes back as code
			// 104.
			map.put("category", name_category_tv.getText().toString().trim());
			RequestExecutor.execute(new HttpRequestTask("HTTPGET", handler,
					ApiUrls.brandsUrl, map, mToken, 104));
		}
	}
    /**
     * 获取型号
     */
	private void getProductmodel() {
		if (!NetUtil.isNetDeviceAvailable(this)) {
			showToast(getString(R.string.net_tip));
		} else {
			
			HashMap<String, String> map = new HashMap<String,String>();
			// Models are filtered by both the current category and the current brand; the reply
			// comes back as code 105.
			map.put("category", name_category_tv.getText().toString().trim());
			map.put("brand", name_brand_tv.getText().toString().trim());
			RequestExecutor.execute(new HttpRequestTask("HTTPGET", handler,
					ApiUrls.modelsUrl, map, mToken, 105));
		}
	}
    /**
     * 获取产品类型
     */
	private void getProducttype() {
		if (!NetUtil.isNetDeviceAvailable(this)) {
			showToast(getString(R.string.net_tip));
		} else {
			
			HashMap<String, String> map = new HashMap<String,String>();
			// Types are filtered by the current category only; the reply comes back as code 106.
			map.put("category", name_category_tv.getText().toString().trim());
			RequestExecutor.execute(new HttpRequestTask("HTTPGET", handler,
					ApiUrls.findTypeByCategoryUrl, map, mToken, 106));
		}
	}
	    /**
     * 时间
     */
	
	private void showPop(int id) {

		// Called with id 4 and seeded with the displayed date; only callback id 5 writes the
		// picked value back.
		CenterPopwindow centerPopwindow = new CenterPopwindow(this, id,invoice_time_tv.getText().toString(),null);
		centerPopwindow
				.setOnCenterPopWindowCallbackListener1(new CenterPopWindowCallback1() {

					@Override
					public void callback(int id, String value) {
						switch (id) {
							case 5:
								invoice_time_tv.setText(value);
								break;
						}
					}
				});
		centerPopwindow.ShowPopupWindow(findViewById(R.id.main_ll));
	}
	/*
	 * 查看图片
	 */
	ChoosePhoto choosePhoto;
	/**
	 * Opens the read-only image viewer through ShowPopupWindow3 with the given path list.
	 */
	final void showPop(int id,int type,List<String> list) {

		CenterPopwindow centerPopwindow = new CenterPopwindow(this, id,type,list);
		centerPopwindow.ShowPopupWindow3(findViewById(R.id.main_ll));

	}
	/**
	 * Picker for the four rows. Callback ids 6 to 9 write category, brand, model and type.
	 * Choosing a category clears brand, model and type, and choosing a brand clears model and
	 * type, because those lists are fetched filtered by their parent values.
	 */
	final void showPop2(int id,String edit,List<String> list) {

		CenterPopwindow centerPopwindow = new CenterPopwindow(this, id,edit,list);
		centerPopwindow.setOnCenterPopWindowCallbackListener1(new CenterPopWindowCallback1(){

				@Override
				public void callback(int id,String value) {
					switch (id) {
						case 6:
							name_category_tv.setText(value);
							name_brand_tv.setText("");
							name_product_model_tv.setText("");
							name_product_type_tv.setText("");
							break;
						case 7:
							name_brand_tv.setText(value);
							name_product_model_tv.setText("");
							name_product_type_tv.setText("");
							break;
						case 8:
							name_product_model_tv.setText(value);
							break;
						case 9:
							name_product_type_tv.setText(value);
							break;
					}
				}

	
			});
		centerPopwindow.ShowPopupWindow2(findViewById(R.id.main_ll));

	}
	/**
	 * 添加图片
	 * @param id
	 */
	private void showPop2(int id) {
		// The ChoosePhoto instance is kept in a field because onActivityResult reads its result
		// later. Callback 2 takes a photo and callback 3 picks one, each named with the current
		// time in milliseconds.
		choosePhoto = new ChoosePhoto(this, "comewell");
		CenterPopwindow centerPopwindow = new CenterPopwindow(this, id,null,null);
		centerPopwindow
				.setOnCenterPopWindowCallbackListener(new CenterPopWindowCallback() {

					@Override
					public void callback(int id) {
						switch (id) {
						case 2:
							choosePhoto.doTakePhoto(System.currentTimeMillis()
									+ "");
							break;
						case 3:
							choosePhoto.doChoosePhoto(System
									.currentTimeMillis()
									+ "");
							break;
						}
					}
				});
		centerPopwindow.ShowPopupWindow(findViewById(R.id.main_ll));
	}
	/**
	 * Created while the activity is constructed, so it runs on the main looper and every case may
	 * touch views. The upload callbacks post here rather than updating the UI directly.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Reuses the inherited gson field, replacing it with a fresh instance on every
			// message.
			gson = new Gson();
			switch (msg.what) {
			// Forced logout: resets the static flags, stops push, clears the stored account and
			// token data, and finishes every activity.
			case -9:
				showToast("账号异常退出，请检查您的账号安全");
				StaticVar.fristlocation = false;
				StaticVar.getaddress = false;
				StaticVar.fristlocation = false;
				StaticVar.incoice = false;
				StaticVar.input = false;
				JPushInterface.stopPush(InvoiceDetailActivity.this);
				SharedPrefHelper.getInstance().clearAllInfo();
				SharedPrefHelper.getInstance().putInfo("AccountFlag",
						"");
				SharedPrefHelper.getInstance().clearTokenInfo();
				SharedPrefHelper.getInstance().clearUserToken();
				softApplication.finishAllActivities();
				break;
			case -1:
				showToast("连接网络超时");
				break;
			case -2:
				// For -2, msg.obj carries the text to show.
				showToast(msg.obj.toString());
				break;
			case 6:
				// Code 6 comes only from uploadimage, with "success" or "false" as its payload.
				if (msg.obj.toString().equals("success")) {
					showToast("上传发票成功");
				} else {
					showToast("上传发票失败");
				}
				break;
		
			case 102:
				// Closes the screen and resets StaticVar.incoice after a successful edit.
				showToast("修改成功");
				finish();
				StaticVar.incoice = false;
				break;
			case 103:
				// These list classes lack a no-argument constructor, so Gson allocates them
				// without running one; only object is filled, and the transient activity field
				// stays null.
				CategoryListInfo info = gson.fromJson(msg.obj.toString(), CategoryListInfo.class);
				if (info!=null && info.object!=null) {
					categorylist.clear();
					for (int i = 0; i < info.object.size(); i++) {
						categorylist.add(info.object.get(i));
					}
				}
				// The picker opens even when parsing gave nothing, showing whatever categorylist
				// held before.
				showPop2(5,"请输入品类名称",categorylist);
				break;
			case 104:
				BrandListInfo info1 = gson.fromJson(msg.obj.toString(), BrandListInfo.class);
				if (info1!=null && info1.object!=null) {
					brandlist.clear();
					for (int i = 0; i < info1.object.size(); i++) {
						brandlist.add(info1.object.get(i));
					}
				}
				// As with categories, the picker opens whether or not a new brand list arrived.
				showPop2(5,"请输入品牌名称",brandlist);
				break;
			case 105:
				ModelListInfo info2 = gson.fromJson(msg.obj.toString(), ModelListInfo.class);
				if (info2!=null && info2.object!=null) {
					productmodlelist.clear();
					for (int i = 0; i < info2.object.size(); i++) {
						productmodlelist.add(info2.object.get(i));
					}
				}
				// Hint text and list differ per row, but every picker is opened with id 5.
				showPop2(5,"请输入产品型号",productmodlelist);
				break;
			case 106:
				TypeListInfo info3 = gson.fromJson(msg.obj.toString(), TypeListInfo.class);
				if (info3!=null && info3.object!=null) {
					producttypelist.clear();
					for (int i = 0; i < info3.object.size(); i++) {
						producttypelist.add(info3.object.get(i));
					}
				}
				// Same flow for product types, using producttypelist.
				showPop2(5,"请输入产品类型",producttypelist);
				break;
			}
		}
	};
    /**
     * 判断发票是否还在保修期内
     * @return
     */
	private boolean verfiDate() {
		// Parses expiryDate as midnight at the start of that day, in the device's time zone. On
		// the expiry day itself that midnight is already past, so the result is false. A null or
		// malformed date throws, is caught, and also yields false.
		boolean date = false;
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		Date dt = null;
		try {
			dt = format.parse(invoice.expireDate);
			Log.e("", "发票到保毫秒数："+dt.getTime()+"<>当前毫秒数："+System.currentTimeMillis());
			if (dt.getTime() > System.currentTimeMillis()) {
				date = true;
			}
		} catch (Exception e) {
			Log.e("", "时间转换出错");
		}
		return date;
	}
	Bitmap bitmap;
	private HashMap<String, Object> map;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// choosePhoto is assigned only in showPop2(int), and handling these two request codes
		// depends on it being set.
		if (requestCode == 10001
				|| requestCode == 10002) {
			map = choosePhoto.setCallback()
					.getResult(requestCode, resultCode, data);

			if (map != null) {
				// The preview changes at once, before the upload ends; the upload reads the
				// original file path, not the cropped bitmap.
				if (map != null && map.get("bitmap") != null) {
					bitmap = BaseTool.getCroppedRoundBitmap(
							(Bitmap) map.get("bitmap"), 80);
					img_photo1.setImageBitmap(bitmap);
					uploadimage(map.get("filePath").toString());
				}

			}
		}

	}
	//上传OSS
	private OSSService ossService;
	private OSSBucket bucket;
	private void uploadimage(String filePath) {

		// The name is final so the success callback can store exactly the name that was uploaded.
		final String picName = "android" + BaseTool.getCode()
				+ System.currentTimeMillis() + ".jpg";
		ossService = OSSServiceProvider.getService();
		bucket = ossService.getOssBucket("ylok");
		// Uploads go to the fixed bucket "ylok" under the generated object name.
		OSSFile task = ossService.getOssFile(bucket, picName);

		try {
			task.setUploadFilePath(filePath, "file/jpg");
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		task.enableUploadCheckMd5sum();
		// Both outcomes are reported to handler as code 6, so the toast is shown on the main
		// thread.
		task.uploadInBackground(new SaveCallback() {

			@Override
			public void onSuccess(String arg0) {
				
				// Replacing the list keeps only the latest upload, and a size of one makes the
				// save step see a change.
				imgPathlist.clear();
				imgPathlist.add(picName);
				Message msg = new Message();
				msg.what = 6;
				msg.obj = "success";
				handler.sendMessage(msg);
			}

			@Override
			public void onFailure(String arg0, OSSException arg1) {

				// On failure imgPathlist is left unchanged, so a save sends the previous value, or
				// null if nothing was uploaded.
				Message msg = new Message();
				msg.what = 6;
				msg.obj = "false";
				handler.sendMessage(msg);
			}

			@Override
			public void onProgress(String arg0, int arg1, int arg2) {
				
			}
		});
	}

}
