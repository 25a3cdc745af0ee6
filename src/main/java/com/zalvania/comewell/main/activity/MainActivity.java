/*
 * Home screen that finds the device's position, shows nearby engineers on a map, and checks for,
 * downloads and installs app updates. A one-shot location fix is written to SharedPrefHelper, then
 * update() reads it back, draws the user's own marker and requests the engineer list. The shared
 * handler receives replies by request code: 1 is the engineer list and 2 is the version check. The
 * ismine flag decides whether the map shows the single own-position marker or the engineer
 * markers. An accepted upgrade downloads on a worker thread, reports progress through handler2
 * into notification id 0, and installs only an APK whose package and signatures match this app.
 */
package com.zalvania.comewell.main.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zalvania.comewell.R;
import com.zalvania.comewell.address.activity.InputAddressActivity;
import com.zalvania.comewell.application.SoftApplication;
import com.zalvania.comewell.storage.KfhaStorage;
import com.zalvania.comewell.engineer.activity.EngineerDetailActivity;
import com.zalvania.comewell.engineer.activity.MainSelectEngineerActivity;
import com.zalvania.comewell.engineer.bean.Engineerinfo;
import com.zalvania.comewell.framework.activity.BaseActivity;
import com.zalvania.comewell.framework.cacheimage.NetWorkImageView;
import com.zalvania.comewell.framework.net.ApiUrls;
import com.zalvania.comewell.framework.net.HttpRequestTask;
import com.zalvania.comewell.framework.net.RequestExecutor;
import com.zalvania.comewell.framework.spfs.SharedPrefHelper;
import com.zalvania.comewell.install.activity.InstallActivity;
import com.zalvania.comewell.main.bean.BigAppliance;
import com.zalvania.comewell.main.bean.Location;
import com.zalvania.comewell.main.bean.VersionResponse;
import com.zalvania.comewell.mine.activity.MineActivity;
import com.zalvania.comewell.offer.activity.FixOrderActivity;
import com.zalvania.comewell.order.activity.OrderActivity;
import com.zalvania.comewell.setting.activity.FeedbackActivity;
import com.zalvania.comewell.upkeep.activity.MaintainActivity;
import com.zalvania.comewell.util.NetUtil;
import com.zalvania.comewell.util.StaticVar;
import com.zalvania.comewell.widget.CustomDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainActivity extends BaseActivity implements View.OnClickListener,
		AMapLocationListener, AMap.InfoWindowAdapter, AMap.OnInfoWindowClickListener, AMap.OnMapLoadedListener, AMap.OnMapScreenShotListener, AMap.OnMarkerClickListener {

	@ViewInject(R.id.map)
	private MapView mapView;

	@ViewInject(R.id.MorePosition)
	private RelativeLayout MorePosition;

	@ViewInject(R.id.Relocation)
	private Button Relocation;

	@ViewInject(R.id.mylocation)
	private TextView mylocation;

	@ViewInject(R.id.frist_left)
	private RelativeLayout frist_left;
	@ViewInject(R.id.frist_right)
	private RelativeLayout frist_right;

	@ViewInject(R.id.iv_logo)
	private ImageView iv_logo;
	@ViewInject(R.id.tv_right)
	private TextView tv_right;

	@ViewInject(R.id.changeModel)
	private RelativeLayout changeModel;

	@ViewInject(R.id.repair)
	private LinearLayout repair;

	@ViewInject(R.id.install)
	private LinearLayout install;

	@ViewInject(R.id.maintain)
	private LinearLayout maintain;

	/**
	 * Never assigned in the shown code; showUpgradeDialog works from its own response parameter
	 * instead.
	 */
	private VersionResponse response;
	private AMap aMap;
	private MarkerOptions markerOption;

	private BigAppliance bigappliance;

	private LocationManagerProxy mAMapLocManager;

	/**
	 * Engineers from the last list reply. Marker titles are matched against each entry's name to
	 * fill info windows and open detail screens.
	 */
	final List<Engineerinfo> list = new ArrayList<Engineerinfo>();

	/**
	 * Points at the order-count view inside the most recently built own-position info window, so
	 * handler case 1 can refresh its text.
	 */
	TextView ordernumber;

	/**
	 * Recomputed in each onResume from whether a user account is stored; it gates the repair and
	 * install buttons and picks which info-window row is shown.
	 */
	private Boolean logined = false;

	/**
	 * Unfinished-order count from the last engineer reply, kept as text. It is "0" until the first
	 * reply arrives.
	 */
	String notFinished = "0";

	File downLoadApkFile;

	NotificationManager notificationManager;

	Notification notification;

	/**
	 * Download progress as a whole percent from 0 to 100. The worker thread writes it and handler2
	 * reads it on the main thread.
	 */
	int loadedFileSize;

	// 为 true 时中止下载
	boolean isCancelDownLoad = false;

	/**
	 * True means the map shows only the user's own marker; false means it shows engineer markers
	 * from list.
	 */
	boolean ismine;

	/**
	 * Runs on the main thread and drives the download notification for the worker thread in
	 * downLoadNewApp.
	 */
	private Handler handler2 = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {

			case 1:

				notification.contentView.setProgressBar(R.id.download_progress,
						100, loadedFileSize, false);

				// Clears the sound default that showDownLoadNotice set, so the twice-per-second
				// progress refreshes stay silent.
				notification.defaults = 0;

				notificationManager.notify(0, notification);

				break;


			case 2:

				// Removes the progress notification before handing the finished file to the
				// installer.
				notificationManager.cancel(0);

				installLoadedApkFile(downLoadApkFile);

				break;


			case 3:

				Toast.makeText(MainActivity.this, "升级失败，请插入SD卡",
						2).show();

				break;

			}

		}

	};
	
	/**
	 * Receives HTTP results. The what code is the request code passed to HttpRequestTask or a
	 * negative status, and msg.obj holds the JSON text.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Each reply closes the progress dialog that checkAutoUpgradeApp or getEngineerList
			// opened.
			dismissProgressDialog();
			switch (msg.what) {

			case -1:
				showToast("网络连接超时");
				break;
			case 1:
				// Replaces the whole list, not appends, so markers and info windows only see the
				// latest reply.
				list.clear();
				Engineer engineer = gson.fromJson(msg.obj.toString(), Engineer.class);
				list.addAll(engineer.engineers);
				notFinished = engineer.notFinished;
				ordernumber.setText(engineer.notFinished);
				if (list.size() > 0) {
					// Switches to engineer mode before setUpMap. Without this, addMarkersToMap
					// would draw the own marker again instead of the engineers.
					ismine = false;
					setUpMap();
				} else {
					Toast.makeText(MainActivity.this, "该地区附近没有工程师",
							Toast.LENGTH_SHORT).show();
				}
				break;
			case -9:
				// Ends the session entirely: it resets the static flags, stops push, clears stored
				// preferences and tokens, and closes every activity.
				showToast("账号异常退出，请检查您的账号安全");
				StaticVar.fristlocation = false;
				StaticVar.getaddress = false;
				StaticVar.fristlocation = false;
				StaticVar.incoice = false;
				StaticVar.input = false;
				JPushInterface.stopPush(MainActivity.this);
				SharedPrefHelper.getInstance().clearAllInfo();
				SharedPrefHelper.getInstance().putInfo("AccountFlag","");
				SharedPrefHelper.getInstance().clearTokenInfo();
				SharedPrefHelper.getInstance().clearUserToken();
				softApplication.finishAllActivities();
				break;
			case -2:
				showToast("没有获取到附近的工程师");
				break;

			case 2:
				Info info = gson.fromJson(msg.obj.toString(), Info.class);
				// The numeric versionName is compared with the installed version code. For
				// example, versionName "12" against code 11 shows the dialog, while "11" does not.
				if(info!=null&&!"".equals(info)){
					int versionCode = SoftApplication.instance.getVersionCode();
					int inFinoVersionCode = Integer.valueOf(info.object.versionName);
					if(inFinoVersionCode>versionCode){
						showUpgradeDialog(info.object);
					}
				}
				break;
			default:
				break;

			}
		}

	};

	@Override
	public void dealLogicAfterInitView() {

	}

	@Override
	public void dealLogicBeforeInitView() {

		frist_left.setOnClickListener(this);

		iv_logo.setVisibility(View.VISIBLE);

		frist_right.setOnClickListener(this);

		tv_right.setVisibility(View.VISIBLE);

		tv_right.setText("收费标准");

		Relocation.setOnClickListener(this);

		maintain.setOnClickListener(this);

		repair.setOnClickListener(this);

		install.setOnClickListener(this);

		MorePosition.setOnClickListener(this);

		changeModel.setOnClickListener(this);

	}

	/**
	 * Gson target for the engineer-list reply; field names must match the JSON keys.
	 */
	class Engineer {

		List<Engineerinfo> engineers;

		String notFinished;

	}
	
	/**
	 * Gson target for the version reply, where the version data sits under the key "object".
	 */
	class Info{
		VersionResponse object;
	}

	/**
	 * Builds the own-position marker's window. Logged-in users see the unfinished-order row, which
	 * opens OrderActivity; others see a row that opens login.
	 */
	@Override
	public View getInfoContents(Marker marker) {

		View infoWindow = getLayoutInflater()
				.inflate(R.layout.custom_repair, null);
		LinearLayout lineorder = (LinearLayout) infoWindow
				.findViewById(R.id.lineorder);
		LinearLayout lineLog = (LinearLayout) infoWindow
				.findViewById(R.id.lineLog);
		// Rebound on every build so later engineer replies update the window currently on screen.
		ordernumber = (TextView) infoWindow.findViewById(R.id.ordernumber);

		if (marker.getTitle() != null) {

		}

		if (logined) {

			lineorder.setVisibility(View.VISIBLE);

			lineLog.setVisibility(View.GONE);

			ordernumber.setText(notFinished);

		} else {

			lineLog.setVisibility(View.VISIBLE);

			lineorder.setVisibility(View.GONE);

		}

		lineorder.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent();
				intent.setClass(MainActivity.this, OrderActivity.class);
				startActivity(intent);

			}
		});

		lineLog.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				turnLogin();

			}

		});

		return infoWindow;

	}

	@Override
	public View getInfoWindow(Marker marker) {
		View infoWindow = findViewById(R.layout.custom_repair);
		return infoWindow;
	}

	/**
	 * Requests an asynchronous capture of the map; the bitmap arrives in onMapScreenShot.
	 */
	public void getMapScreenShot(View view) {

		aMap.getMapScreenShot(this);

	}

	@Override
	public void initView() {

		// The version request runs before the map is created; its reply is handled by handler case
		// 2.
		checkAutoUpgradeApp();
		// Leaves the map unset so the first setUpMap fetches it from mapView and applies the UI
		// settings once.
		aMap = null;
		bigappliance = new BigAppliance();
		bigappliance.location = new Location();
		// This title marks the own-position marker; onMarkerClick and onInfoWindowClick compare
		// against the same text to tell it apart from engineer markers.
		bigappliance.title = "我要维修";
		// The MapView must receive onCreate before the map is used; onResume, onPause and
		// onDestroy forward the remaining lifecycle calls.
		mapView.onCreate(savedInstanceState);

	}

	@SuppressLint("ResourceAsColor")
	@Override
	public void onClickEvent(View view) {

		switch (view.getId()) {

		case R.id.frist_right:

			Intent all_money = new Intent(MainActivity.this,
					FeedbackActivity.class);
			// FeedbackActivity receives the label "收费标准" under the "engineerid" key.
			all_money.putExtra("engineerid", "收费标准");
			startActivity(all_money);

			break;

		case R.id.MorePosition:

			startActivity(new Intent(this, InputAddressActivity.class));

			break;
		case R.id.Relocation:

			// Starts a fresh location fix, which also switches back to own-position mode.
			initAMap();

			break;

		case R.id.repair:

			// Repair and install require a stored account; maintain does not.
			if (logined) {
				startActivity(new Intent(this, FixOrderActivity.class));
			} else {
				turnLogin();
			}

			break;

		case R.id.maintain:

			startActivity(new Intent(this, MaintainActivity.class));

			break;


		case R.id.install:

			if (logined) {
				startActivity(new Intent(this, InstallActivity.class));

			} else {
				turnLogin();
			}

			break;

		case R.id.frist_left:

			startActivity(new Intent()
					.setClass(MainActivity.this, MineActivity.class));
			// Records in the shared static flag that the personal screen was opened from here.
			StaticVar.fristlogin = true;
			overridePendingTransition(android.R.anim.slide_in_left,
					android.R.anim.slide_out_right);
			break;

		case R.id.changeModel:

			Intent intent = new Intent(MainActivity.this,
					MainSelectEngineerActivity.class);
			// Tells the engineer selector which screen launched it.
			intent.putExtra("where", "MainActivity");
			startActivity(intent);

			break;

		default:
			break;

		}

	}


	@Override
	public void onDestroy() {
		// Location updates are removed before teardown, so no callback reaches a destroyed
		// activity.
		stopLocation();// 停止定位
		super.onDestroy();
		mapView.onDestroy();
		aMap = null;
	}

	@Override
	public void onInfoWindowClick(Marker marker) {

		// Clicks on the own-position window are ignored here; that window's rows have their own
		// click listeners.
		if (!marker.getTitle().equals("我要维修") && marker.getTitle() != null) {

			for (int i = 0; i < list.size(); i++) {

				// Opens a detail screen for each entry whose name equals the title, passing id and
				// coordinates as text; duplicate names open one screen each.
				if (list.get(i).name.equals(marker.getTitle())) {
					startActivity(new Intent()
							.setClass(MainActivity.this,
									EngineerDetailActivity.class)
							.putExtra("engineerId",
									list.get(i).engineerId)
							.putExtra("post_xcod", list.get(i).xCoordinate + "")
							.putExtra("post_ycod", list.get(i).yCoordinate + ""));

				}
			}

		}

	}

	@Override
	public void onLocationChanged(android.location.Location arg0) {

	}

	/**
	 * Receives the fix requested by initAMap, stores the address parts and coordinates, redraws
	 * the map, then stops updates so only one fix is used per request.
	 */
	@Override
	public void onLocationChanged(AMapLocation location) {

		Double geoLat;
		Double geoLng;
		String cityCode = "";
		String desc = "";
		// If the fix is null, nothing is stored, and update() falls back on whatever coordinates
		// were saved before.
		if (location != null) {
			geoLat = location.getLatitude();
			geoLng = location.getLongitude();
			cityCode = location.getCity();
			desc = location.getAddress();
			// The house number is whatever remains of the full address after the city, district
			// and road text. For example, with an address "ABCD12" and the parts "A", "BC", "D",
			// the prefix length is 4 and the house number is "12". A full address shorter than
			// that prefix gives an empty house number.
			String str = location.getCity() + location.getDistrict() + location.getRoad();
			String houseNumber = location.getAddress().length() >= str.length()
					? location.getAddress().substring(str.length(),
					location.getAddress().length()) : "";
			SharedPrefHelper.getInstance().setAddress(desc);
			SharedPrefHelper.getInstance().setProvince(location.getProvince());
			SharedPrefHelper.getInstance().setCity(cityCode);
			SharedPrefHelper.getInstance().setDistrict(location.getDistrict());
			SharedPrefHelper.getInstance().setRoad(location.getRoad());
			SharedPrefHelper.getInstance().setHouseNumber(houseNumber);
			SharedPrefHelper.getInstance().setLatitude(geoLat + "");
			SharedPrefHelper.getInstance().setLongitude(geoLng + "");
			// SoftApplication holds the same latitude and longitude as SharedPrefHelper.
			SoftApplication.instance.setLatitude(geoLat);
			SoftApplication.instance.setLongitude(geoLng);
		}
		// update() reads the values just written to SharedPrefHelper, so this call must come after
		// the stores above.
		update();
		stopLocation();
	}

	/**
	 * Called directly by addMarkersToMap as well as by the map. It centers at zoom 15 either on
	 * the own position or, in engineer mode, on the stored device coordinates.
	 */
	@Override
	public void onMapLoaded() {
		LatLngBounds.Builder builder = new LatLngBounds.Builder();
		if (ismine) {
			if (bigappliance.location != null) {
				LatLng latLng = new LatLng(bigappliance.location.lat,
						bigappliance.location.lng);
				builder.include(latLng);
				aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15.0F));
			}
		} else {
			// In engineer mode the center is the stored device position, not an engineer's.
			LatLng latLng = new LatLng(
					Double.valueOf(SharedPrefHelper.getInstance()
							.getLatitude()), Double.valueOf(SharedPrefHelper
							.getInstance().getLongitude()));
			// The camera moves sit inside the loop, so an empty engineer list leaves the camera
			// where it was.
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i).yCoordinate != null
						&& list.get(i).xCoordinate != null) {
					LatLng latLng2 = new LatLng(list.get(i).yCoordinate,
							list.get(i).xCoordinate);
					builder.include(latLng2);
				}
				aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));// 设定当前地图中心点
				aMap.moveCamera(CameraUpdateFactory.zoomTo(15.0F));// 设定地图级别
			}
		}
	}

	@Override
	public void onMapScreenShot(Bitmap bitmap) {

		// The timestamp keeps file names unique per second, for example test_20240101120000.png,
		// in the external storage root.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
		try {
			FileOutputStream out = new FileOutputStream(
					android.os.Environment.getExternalStorageDirectory()
							+ "/test_" + dateFormat.format(new Date())
							+ ".png");
			// For PNG the quality value 100 has no effect, because the format is lossless.
			boolean isSuccess = bitmap.compress(Bitmap.CompressFormat.PNG, 100,
					out);
			try {
				out.flush();
			} catch (IOException e) {
				e.printStackTrace();
			}
			try {
				out.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (isSuccess) {
				Toast.makeText(this, "截屏成功", 2).show();
			} else {
				Toast.makeText(this, "截屏失败", 2).show();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Chooses the info-window adapter according to which marker was tapped, then opens that
	 * window.
	 */
	@Override
	public boolean onMarkerClick(Marker marker) {

		if (marker.getTitle().equals("我要维修")) {
			aMap.setInfoWindowAdapter(this);
		} else {
			// Engineer markers get a window filled from the list entry whose name matches the
			// marker title.
			aMap.setInfoWindowAdapter(new AMap.InfoWindowAdapter() {

				@Override
				public View getInfoContents(Marker marker) {
					View infoContent = getLayoutInflater().inflate(
							R.layout.custom_info_contents, null);
					TextView name = (TextView) infoContent
							.findViewById(R.id.name);
					TextView certification = (TextView) infoContent
							.findViewById(R.id.certification);
					TextView services = (TextView) infoContent
							.findViewById(R.id.services);
					TextView speak = (TextView) infoContent
							.findViewById(R.id.speak);
					NetWorkImageView alterNate = (NetWorkImageView) infoContent
							.findViewById(R.id.alterNate);
					if (marker.getTitle() != null) {
						name.setText(marker.getTitle());
						for (int i = 0; i < list.size(); i++) {
							if (list.get(i).name.equals(marker.getTitle())) {
								if (list.get(i).certification.equals("1")) {
									certification
											.setBackgroundResource(R.drawable.certification);
								} else {
									certification
											.setBackgroundResource(R.drawable.certificationno);
								}
								services.setText("已服务" + list.get(i).services
										+ "单");
								// The rating is scaled to a truncated percent; for example, 0.956
								// becomes 95.6 and shows "95%好评".
								speak.setText(new BigDecimal(
										list.get(i).goodEvaluateRating)
										.multiply(new BigDecimal(100))
										.intValue() + "%好评");
								// A null or empty photo path falls back to the bundled head
								// drawable.
								if (list.get(i).personalPhotoPath != null
										&& !list.get(i).personalPhotoPath
												.equals("")) {
									softApplication.placeholderImageLoader
											.displayImage("http://images.example/"
													+ list.get(i).personalPhotoPath,
													alterNate);
								} else {
									alterNate
											.setBackgroundResource(R.drawable.head);
								}
							}
						}
					}
					return infoContent;

				}

				@Override
				public View getInfoWindow(Marker marker) {
					return null;
				}
			});
		}
		marker.showInfoWindow();
		// Returning false leaves the map's default marker-click handling in effect.
		return false;
	}

	@Override
	public void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	public void onProviderDisabled(String provider) {

	}

	@Override
	public void onProviderEnabled(String provider) {

	}

	@Override
	public void onResume() {

		// A non-empty stored account means logged in, and the user token is used; otherwise the
		// generic token is used for requests.
		String account = SharedPrefHelper.getInstance().getUserAccount();
		if (!account.equals("") && account != null) {
			logined = true;
			mToken=getUserToken().access_token;
		} else {
			logined = false;
			mToken=getToken().access_token;
		}

		// The static flag lets only the first resume in the process start a location fix
		// automatically; later fixes come from the relocate button.
		if (!StaticVar.fristlocation) {

			initAMap();

			StaticVar.fristlocation = true;
		}

		// When the input flag is set, the own position is redrawn from the stored coordinates and
		// the flag is cleared, so this runs once per setting.
		if (StaticVar.input) {

			ismine = true;

			update();

			StaticVar.input = false;

		}

		super.onResume();

		mapView.onResume();

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {

		super.onSaveInstanceState(outState);
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {

	}

	/**
	 * Can be called repeatedly: nulling the proxy turns later calls into no-ops.
	 */
	private void stopLocation() {
		if (mAMapLocManager != null) {
			mAMapLocManager.removeUpdates(this);
			// 移除定位请求
			mAMapLocManager.destroy();
		}
		mAMapLocManager = null;
	}

	@Override
	public void setContentLayout() {

		// Views must be injected here, before dealLogicBeforeInitView uses them.
		setContentView(R.layout.activity_main);
		ViewUtils.inject(this);

		DisplayMetrics metrics = new DisplayMetrics();

		getWindowManager().getDefaultDisplay().getMetrics(metrics);

		// The manager and notification created here are reused by every later download notice and
		// progress update.
		notificationManager = (NotificationManager) this
				.getSystemService(Context.NOTIFICATION_SERVICE);

		notification = new Notification();

	}

	/**
	 * 检测自动更新版本
	 */
	private void checkAutoUpgradeApp() {

		// Without a network only a toast is shown. Otherwise the version URL is requested with the
		// user token if an account exists, else mToken, falling back to queryToken when that is
		// empty.
		if (!NetUtil.isNetDeviceAvailable(this)) {
			showToast(getString(R.string.net_disconnected));
		} else {
			showProgressDialog();
			new HashMap<String, String>();
			String userName = SharedPrefHelper.getInstance().getUserAccount();
			if (!userName.equals("") && userName != null) {
				mToken=getUserToken().access_token;
			} 
			if(mToken==null||"".equals(mToken)){
				RequestExecutor.execute(new HttpRequestTask(
						"HTTPGET", handler, ApiUrls.userAppVersionUrl, null
						, queryToken , 2));
			}else{
				RequestExecutor.execute(new HttpRequestTask(
						"HTTPGET", handler, ApiUrls.userAppVersionUrl, null
						, mToken , 2));
			}
		}
	}

	final void showUpgradeDialog(final VersionResponse response) {

		if (response != null) {

			final CustomDialog dialog = new CustomDialog(MainActivity.this,
					R.layout.updata_dialog, R.style.Dialog);

			TextView confirm = (TextView) dialog.findViewById(R.id.confirm);

			TextView cancle = (TextView) dialog.findViewById(R.id.exit);

			TextView title = (TextView) dialog.findViewById(R.id.title);

			TextView message = (TextView) dialog.findViewById(R.id.message);

			// The remark may carry escaped newlines; for example, "a\\nb" in the text becomes two
			// lines.
			if (response.remark.contains("\\n")) {

				message.setText(response.remark.replace("\\n", "\n"));

			} else {

				message.setText(response.remark);
			}

			title.setText("发现新版本V" + response.version);

			title.setTextColor(getResources().getColor(R.color.text_color));

			cancle.setTextColor(getResources().getColor(R.color.text_color));

			confirm.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// The notification must exist before the worker thread starts, because
					// handler2 updates it.
					showDownLoadNotice();

					new Thread() {
						public void run() {
							// Marks a download as running; downLoadNewApp clears this in its
							// finally block or when no SD card is present.
							SoftApplication.instance.initialized = true;
							isCancelDownLoad = false;
							final String url = response.url;
							String fileName = "一来就好";
							// An empty URL skips the download, but the notice shown above stays.
							if (null == url || "".equals(url)) {
							} else {

								downLoadNewApp(fileName, url);

							}

						};
					}.start();

					dialog.dismiss();
				}
			});
			cancle.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			dialog.show();
		}
	}

	/**
	 * Reads the stored coordinates. Empty latitude shows the failure toast; otherwise it draws the
	 * current mode's markers and requests engineers near the point, then shows the stored address.
	 */
	public void update() {

		if (SharedPrefHelper.getInstance().getLatitude().equals("")) {
			// 定位失败
			showToast("定位失败，您可以重新定位或手动选择位置");
		} else {
			// The stored text is parsed to Float; for example, "31.23" gives 31.23f.
			bigappliance.location.lat = Float.valueOf(SharedPrefHelper
					.getInstance().getLatitude());
			bigappliance.location.lng = Float.valueOf(SharedPrefHelper
					.getInstance().getLongitude());
			setUpMap();
			getEngineerList(mToken, bigappliance.location.lat,
					bigappliance.location.lng);
		}
		if (SharedPrefHelper.getInstance().getAddress() == null) {
			mylocation.setText("");
		} else {
			mylocation.setText(SharedPrefHelper.getInstance().getAddress());
		}
	}

	/**
	 * Binds this activity as the map's load, marker and info-window listener, then redraws markers
	 * for the current mode.
	 */
	final void setUpMap() {

		if (aMap == null) {
			aMap = mapView.getMap();
			aMap.getUiSettings().setZoomControlsEnabled(false);

		}

		aMap.setOnMapLoadedListener(this);

		// Engineer mode leaves the adapter unchanged; onMarkerClick swaps in the right adapter per
		// tap.
		if (ismine) {
			aMap.setInfoWindowAdapter(this);
		}

		aMap.setOnMarkerClickListener(this);

		aMap.setOnInfoWindowClickListener(this);

		addMarkersToMap();// 往地图上添加标记

	}

	/**
	 * 开启定位请求
	 */
	private void initAMap() {

		// Own-position mode is set first, so the next update() draws only the own marker.
		ismine = true;

		mAMapLocManager = LocationManagerProxy.getInstance((Activity) this);
		// Asks for network-based updates every 60,000 ms or 15 m with GPS off; onLocationChanged
		// stops them after the first fix.
		mAMapLocManager.requestLocationData("lbs", 60 * 1000L, 15.0F, this);
		mAMapLocManager.setGpsEnable(false);

	}

	private void getEngineerList(String token, Float lat, Float lng) {

		if (!NetUtil.isNetDeviceAvailable(this)) {
			showToast(getString(R.string.net_disconnected));
		} else {
			showProgressDialog();
			HashMap<String, String> param = new HashMap<String, String>();
			// x is longitude and y is latitude, matching how markers build LatLng from yCoordinate
			// and xCoordinate.
			param.put("xCoordinate", lng + "");
			param.put("yCoordinate", lat + "");
			// Request code 1 is the case in handler that parses the engineer reply.
			RequestExecutor.execute(new HttpRequestTask(
					"HTTPGET", handler,
					ApiUrls.findEngineersByCoordinateUrl, param, token, 1));
		}
	}

	/**
	 * 在地图上添加marker
	 */
	private void addMarkersToMap() {
		ArrayList giflist = new ArrayList();
		giflist.add(BitmapDescriptorFactory.defaultMarker(240.0F));
		giflist.add(BitmapDescriptorFactory.defaultMarker(0.0F));
		giflist.add(BitmapDescriptorFactory.defaultMarker(60.0F));
		// Own-position mode clears the map first; engineer mode adds on top, so the own marker
		// stays beside the engineers.
		if (ismine) {

			aMap.clear();

			if (bigappliance.location != null) {
				LatLng latLng = new LatLng(bigappliance.location.lat,
						bigappliance.location.lng);
				aMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f)
						.position(latLng).title(bigappliance.title).snippet("").draggable(true)

						.icon(BitmapDescriptorFactory
								.fromResource(R.drawable.mark_me)).period(50)).showInfoWindow();
			}
		} else {
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i).yCoordinate != null
						&& list.get(i).xCoordinate != null) {
					// Entries missing either coordinate are skipped.
					LatLng latLng = new LatLng(list.get(i).yCoordinate,
							list.get(i).xCoordinate);
					aMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f)
							.position(latLng).title(list.get(i).name).snippet("")
							.visible(true).draggable(true)
							.icon(BitmapDescriptorFactory
									.fromResource(R.drawable.tachment_mark))
							.period(50));
				}
			}
		}

		// Recenters the camera right after markers change, without waiting for the map's load
		// callback.
		onMapLoaded();

	}

	/**
	 * 自动更新
	 * 
	 * @param fileName
	 *            apk名字
	 */

	final void downLoadNewApp(String fileName, String url) {

		// Runs on the worker thread. It streams the APK to a fixed name in the APK directory and
		// posts progress at most every 500 ms; on completion without cancel it posts message 2 to
		// install.
		InputStream inputStream = null;

		FileOutputStream fos = null;

		String state = Environment.getExternalStorageState();

		// Without mounted external storage nothing is downloaded, and message 3 shows the SD-card
		// toast.
		if (Environment.MEDIA_MOUNTED.equals(state)) {

			try {

				File file = new File(KfhaStorage.getApkDir());
				if (!file.exists()) {
					file.mkdirs();
				}

				URL httpUrl = new URL(ApiUrls.toServer(url));

				HttpURLConnection conn = (HttpURLConnection) httpUrl
						.openConnection();

				inputStream = conn.getInputStream();

				double count = conn.getContentLength();

				// The fixed name means each download overwrites the previous file.
				downLoadApkFile = new File(KfhaStorage.getApkDir() + "/"
						+ fileName);

				fos = new FileOutputStream(downLoadApkFile);

				double sum = 0;

				int len = 0;

				byte[] buf = new byte[1024];

				long startTime = System.currentTimeMillis();

				while ((len = inputStream.read(buf)) != -1) {
					fos.write(buf, 0, len);
					sum += len;
					// Percent done; for example, 512,000 of 2,048,000 bytes gives 25.
					loadedFileSize = (int) (sum / count * 100);
					if (System.currentTimeMillis() - startTime > 500) {
						startTime = System.currentTimeMillis();
						handler2.sendEmptyMessage(1);
					}
					// The flag is checked after each 1 KB chunk, so a cancel stops within one
					// read.
					if (isCancelDownLoad) {
						break;
					}

				}

				// 下载被中止时不安装
				if (!isCancelDownLoad) {

					handler2.sendEmptyMessage(2);

					// Set after posting install so a later check of the flag reads the download as
					// finished.
					isCancelDownLoad = true;

					fos.flush();

				}

			} catch (Exception e) {

				e.printStackTrace();

			} finally {

				// Always clears the running flag, whether the download succeeded or failed.
				SoftApplication.instance.initialized = false;

				try {
					if (inputStream != null) {
						inputStream.close();
					}
					if (fos != null) {
						fos.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}

			}

		} else {

			softApplication.initialized = false;

			handler2.sendEmptyMessage(3);

		}

	}

	/**
	 * 显示通知
	 */
	final void showDownLoadNotice() {

		Intent notificationIntent = new Intent(MainActivity.this,
				MainActivity.class);

		notificationIntent.setAction(Intent.ACTION_MAIN);

		notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);

		// Tapping the notice relaunches this activity as the launcher entry.
		PendingIntent contentIntent = PendingIntent.getActivity(MainActivity.this, 0,
				notificationIntent, 0);

		notification.defaults |= Notification.DEFAULT_SOUND;

		notification.icon = R.drawable.ic_launcher;

		notification.tickerText = getString(R.string.app_download_tip);

		notification.contentView = new RemoteViews(getPackageName(),
				R.layout.download_progress_notice);

		notification.contentIntent = contentIntent;

		// Id 0 is shared with the progress updates and the cancel in handler2, so they all act on
		// this one notice.
		notificationManager.notify(0, notification);

	}

	/***
	 * 安装下载好的 apk
	 */

	final void installLoadedApkFile(File downLoadApkFile) {

		// A file whose package or signatures differ from this app is deleted and never offered for
		// install.
		if (downLoadApkFile == null || !isSignedAsThisApp(downLoadApkFile)) {
			if (downLoadApkFile != null) {
				downLoadApkFile.delete();
			}
			return;
		}

		Intent install = new Intent();
		install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		install.setAction("android.intent.action.VIEW");
		install.setDataAndType(Uri.fromFile(downLoadApkFile),
				"application/vnd.android.package-archive");
		// The new-task flag and VIEW action with the package-archive MIME type hand the file to
		// the system installer.
		startActivity(install);

	}

	/**
	 * Reads the archive's package name and signatures and requires the name to equal this app's
	 * and the signature arrays to be equal element by element, in the same order.
	 */
	private boolean isSignedAsThisApp(File apkFile) {
		PackageManager pm = getPackageManager();
		PackageInfo archive = pm.getPackageArchiveInfo(
				apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
		// Unparseable archives and ones with no signatures fail the check before the installed
		// package is queried.
		if (archive == null || archive.signatures == null
				|| archive.signatures.length == 0
				|| !getPackageName().equals(archive.packageName)) {
			return false;
		}
		try {
			PackageInfo own = pm.getPackageInfo(getPackageName(),
					PackageManager.GET_SIGNATURES);
			return Arrays.equals(own.signatures, archive.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

}
