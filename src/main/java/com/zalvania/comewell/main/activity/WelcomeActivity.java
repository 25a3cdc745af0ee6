/*
 * Runs the splash screen: after a fade-in it gets an access token, checks for a newer app build,
 * syncs the local area table and then opens the guide or the main screen. Each step starts a
 * background request on the handler field, and that handler's switch runs the next step, so the
 * order is: forToken, case 0 or 1, checkAutoUpgradeApp, case 3, UpdateAddress, case 2, then
 * mSplashHandler. If a newer build is found, a dialog starts a download thread that reports
 * through handler2, which checks the archive's signature before starting the installer.
 */
package com.zalvania.comewell.main.activity;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.LocationManagerProxy;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zalvania.comewell.R;
import com.zalvania.comewell.application.SoftApplication;
import com.zalvania.comewell.framework.activity.BaseActivity;
import com.zalvania.comewell.framework.entity.AreaEntry;
import com.zalvania.comewell.framework.db.AreaDataLoader;
import com.zalvania.comewell.framework.db.VersionDao;
import com.zalvania.comewell.framework.net.ApiUrls;
import com.zalvania.comewell.framework.net.HttpRequestTask;
import com.zalvania.comewell.framework.net.RequestExecutor;
import com.zalvania.comewell.framework.net.TokenRequestTask;
import com.zalvania.comewell.framework.spfs.SharedPrefHelper;
import com.zalvania.comewell.login.bean.UserTokenInfo;
import com.zalvania.comewell.main.bean.TokenInfo;
import com.zalvania.comewell.main.bean.VersionResponse;
import com.zalvania.comewell.storage.KfhaStorage;
import com.zalvania.comewell.util.NetUtil;
import com.zalvania.comewell.widget.CustomDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class WelcomeActivity extends BaseActivity {

	private final LocationManagerProxy mAMapLocManager = null;
	private AMapLocation aMapLocation;
	private final boolean test = false;
	@ViewInject(R.id.rl_welcome)
	private RelativeLayout rl_welcome;

	private static final int GOTO_MAINACTIVITY = 10000;
	private static final int MSG_START_ANOTHER_ACTIVITY = 10110;
	private static final int WAIT_TIME = 500;

	boolean isFirstIn = false;

	/**
	 * Handles the final navigation step; both targets call finish so the splash screen is not left
	 * on the back stack.
	 */
	final Handler mSplashHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case GOTO_MAINACTIVITY:
				turnMainActivity();

				break;
			case MSG_START_ANOTHER_ACTIVITY: { // 首次登陆，引导页

				turnToMyGuideViewActivity();

			}
				break;
			default:
				break;

			}

		}
	};

	AreaDataLoader dao;
	VersionDao vdao;


	/**
	 * Ends the download loop; it is set true at end of stream and reset to false before each new
	 * download thread starts.
	 */
	boolean isCancelDownLoad = false;
	/**
	 * Created on the main thread, so request results are handled on the UI thread; each case
	 * matches the last constructor argument passed to a TokenRequestTask or HttpRequestTask in
	 * this class.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			// Guest token: stored as JSON and kept in mToken so the version check can send it.
			case 0:// 游客token返回信息
				TokenInfo ti = gson.fromJson(msg.obj.toString(),
						TokenInfo.class);
				SharedPrefHelper.getInstance().saveTokenInfo(gson.toJson(ti));
				mToken = ti.access_token;
				// 检查更新
				checkAutoUpgradeApp();
				break;

			case -1:
				showToast("连接网络超时");
				break;
			case -3:
				showToast("登录失败，可能原因密码已更改");
				// Wipes every stored preference, so the next launch has no stored account and
				// takes the guest-token branch in forToken.
				SharedPrefHelper.getInstance().clearAllInfo();
				break;
			case -2: {
				showToast(msg.obj.toString());
			}
				break;
			// Requests a fresh user token with the stored credentials, tagged 1 so the result
			// comes back through case 1.
			case -9: { // 重新获取token
				String username = SharedPrefHelper.getInstance()
						.getUserAccount();
				String password = SharedPrefHelper.getInstance().getUserPwd();
				RequestExecutor
						.execute(new TokenRequestTask(handler, username,
								password, 1)); // 正常token
			}

				break;

			case 1:// 正常登陆token返回信息

				UserTokenInfo uti = gson.fromJson(msg.obj.toString(),
						UserTokenInfo.class);
				SharedPrefHelper.getInstance()
						.saveUserToken(gson.toJson(uti));
				mToken = uti.access_token;
				// 检查更新
				checkAutoUpgradeApp();
				break;

			case 3:
				Info5 vcr = gson.fromJson(msg.obj.toString(),
						Info5.class);
				if (vcr != null && !"".equals(vcr)) {
					int currentVersion = SoftApplication.instance
							.getVersionCode();
					// Upgrade is offered only when flag is "2" and versionName, parsed as an int,
					// is above the installed version code; for example "12" against 11 shows the
					// dialog, while "11" or any other flag goes on to the address sync.
					if ("2".equals(vcr.object.flag)) {
						if (Integer.valueOf(vcr.object.versionName) > currentVersion) {

							showUpgradeDialog(vcr.object);
						} else {
							UpdateAddress();
						}

					} else {
						UpdateAddress();
					}
				}

				break;

			case 2:

				Info4 acr = gson.fromJson(msg.obj.toString(),
						Info4.class);

				if (acr != null && acr.object != null) {
					// The table is changed only when at least one of add, update or delete is
					// non-empty; otherwise the step goes straight to navigation.
					if (acr.object.add.size() != 0 || acr.object.update.size() != 0
							|| acr.object.delete.size() != 0)
					{
						showProgressDialog("地址信息更新中");
						// The new version string is saved before the changes are applied, so the
						// next UpdateAddress call sends it.
						vdao.saveVersion(acr.object.version);
						if(acr.object.add.size()>0)
						{

							for(int i=0;i<acr.object.add.size();i++)
							{
								AreaEntry entry=new AreaEntry();
								entry.province=acr.object.add.get(i).province;
								// country and id are parallel lists, matched by index k: a city
								// with countries [A, B] and ids [x, y] gives two insert calls,
								// (province, city, A, x) and (province, city, B, y). One entry
								// object is reused for every call in a province.
								for(int j=0;j<acr.object.add.get(i).geo.size();j++)
								{
									entry.city=acr.object.add.get(i).geo.get(j).city;
									for(int k=0;k<acr.object.add.get(i).geo.get(j).country.size();k++)
									{

										// 插入一条数据
										entry.country=acr.object.add.get(i).geo.get(j).country.get(k);
										entry.id=acr.object.add.get(i).geo.get(j).id.get(k);
										dao.insert(entry);
									}
								}
							}
						}
						if(acr.object.update.size()>0)
						{
							for(int i=0;i<acr.object.update.size();i++)
							{
								AreaEntry entry=new AreaEntry();
								entry.province=acr.object.update.get(i).province;
								for(int j=0;j<acr.object.update.get(i).geo.size();j++)
								{
									entry.city=acr.object.update.get(i).geo.get(j).city;
									for(int k=0;k<acr.object.update.get(i).geo.get(j).country.size();k++)
									{
										entry.country=acr.object.update.get(i).geo.get(j).country.get(k);
										entry.id=acr.object.update.get(i).geo.get(j).id.get(k);
										// Rows are matched by id, taken from the same index as the
										// country name.
										dao.update(entry, entry.id);
									}
								}
							}
						}

						if(acr.object.delete.size()>0)
						{
							for(int i=0;i<acr.object.delete.size();i++)
							{
								AreaEntry entry=new AreaEntry();
								// Deletion uses only the ids; province, city and country names are
								// ignored.
								for(int j=0;j<acr.object.delete.get(i).geo.size();j++)
								{
									for(int k=0;k<acr.object.delete.get(i).geo.get(j).id.size();k++)
									{
										entry.id=acr.object.delete.get(i).geo.get(j).id.get(k);
										dao.delete(entry.id);
									}
								}
							}
						}
						dismissProgressDialog();
					}

					// Navigation happens only when the response parsed with a non-null object;
					// true is passed to the first-login lookup, and a true result leads to the
					// guide screen.
					isFirstIn = SharedPrefHelper.getInstance().getFristLogin(true);
					if (!isFirstIn) {
						mSplashHandler.sendEmptyMessage(GOTO_MAINACTIVITY);
					} else {
						// 执行后面的操作。
						mSplashHandler.sendEmptyMessage(MSG_START_ANOTHER_ACTIVITY);
					}
				}

				break;

			default:
				break;

			}

		}

	};

	/**
	 * Logs device details and stores the screen width, height and density in shared preferences
	 * for use elsewhere.
	 */
	private void ScreenInfo()
	{
		String deviceBrand=android.os.Build.MODEL;//设备型号
		String deviceSDK=android.os.Build.VERSION.SDK;//设备SDK版本
		String deviceVersionNumber=android.os.Build.VERSION.RELEASE; //设备的系统版本
		TelephonyManager tm = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
		String IMEI="\nIMEI: "+tm.getDeviceId();
		String info3="\n设备软件:"+tm.getDeviceSoftwareVersion();
		String info4="\n设备型号:"+deviceBrand;
		String info5="\n设备SDK版本:"+deviceSDK;
		String info6="\n设备的系统版本:"+deviceVersionNumber;
		Log.e("info", IMEI+info3+info4+info5+info6);

		/* 取得窗口属性 */
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		/* 窗口的宽度 */
		int 屏幕宽度= dm.widthPixels;

		int 屏幕高度 = dm.heightPixels;



		int 屏幕密度dpi = dm.densityDpi;
		SharedPrefHelper.getInstance().setScreenDpi(屏幕密度dpi);
		SharedPrefHelper.getInstance().setScreenHeigh(屏幕高度);
		SharedPrefHelper.getInstance().setScreenWidth(屏幕宽度);
		Log.e("", "\n屏幕宽度:" + 屏幕宽度 + "\n屏幕高度:" + 屏幕高度 + "\n屏幕像素密度:" + 屏幕密度dpi);
	}

	public WelcomeActivity() {
		super();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate, which is the point at which the base class can read it.
		super.isAllowFullScreen = false;
		super.onCreate(savedInstanceState);
		String push= SharedPrefHelper.getInstance().getInfo("jpush");
		// Push is started only when the stored "jpush" value is exactly "true"; "false", a missing
		// value or any other text stops it.
		if ("false".equals(push)){
			JPushInterface.stopPush(this);
		}else if ("true".equals(push)){
			JPushInterface.init(this);
			JPushInterface.resumePush(this);
		}else {
			JPushInterface.stopPush(this);
		}

		dao=new AreaDataLoader(this);
		vdao= new VersionDao(WelcomeActivity.this);
	}

	@Override
	public void initView() {
		ScreenInfo();
	}


	@Override
	public void onClickEvent(View v) {

	}

	@Override
	public void dealLogicBeforeInitView() {

	}

	@Override
	public void dealLogicAfterInitView() {
		Animation alphaAnimation = AnimationUtils.loadAnimation(
				this.getApplicationContext(), R.anim.animation_alpha);
		rl_welcome.startAnimation(alphaAnimation);
		// The listener is attached after startAnimation; the token request waits until the fade-in
		// ends.
		alphaAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {

				WelcomeActivity.this.runOnUiThread(new Runnable() {

					@Override
					public void run() {

						forToken();
					}
				});

			}
		});

	}

	/**
	 * 进入引导页，再跳转
	 */
	final void turnToMyGuideViewActivity() {
		Intent intent = new Intent(WelcomeActivity.this,
				MyGuideView.class);

		startActivity(intent);
		finish();

	}

	/**
	 * 进入主页
	 */
	final void turnMainActivity() {
		Intent intent = new Intent(WelcomeActivity.this, MainActivity.class);

		startActivity(intent);
		finish();

	}

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_welcome);
		ViewUtils.inject(this);
	}

	/**
	 * 获取token
	 */


	final void forToken() {
		// 判断网络是否连接
		if (!NetUtil.isNetDeviceAvailable(this)) {
			showToast(getString(R.string.str_network_error_information));
		} else {
			String username = SharedPrefHelper.getInstance().getUserAccount();
			String password = SharedPrefHelper.getInstance().getUserPwd();
			// A stored account name means a user token (tagged 1); a null or empty name means a
			// guest token with empty credentials (tagged 0).
			if (username != null && !username.equals("")) {
				RequestExecutor.execute(new TokenRequestTask(handler,
						username, password, 1)); // 登录用户的token
			} else {
				RequestExecutor.execute(new TokenRequestTask(handler, "", "",
						0));
			}

		}

	}

	/**
	 * Shared between the download thread and handler2: the thread writes the file and the
	 * percentage, and handler2 reads them.
	 */
	File downLoadApkFile;
	Notification notification;
	NotificationManager notificationManager;
	int loadedFileSize;

	/**
	 * Runs on a worker thread and reports only through handler2: 1 for progress, 2 at end of
	 * stream, 3 when external storage is not mounted.
	 */
	final void downLoadNewApp(String savedFileName, String url) {
		InputStream is = null;
		FileOutputStream fos = null;
		if ("mounted".equals(Environment.getExternalStorageState())) {
			// 获取sd卡是否存在
			try {
				File file = new File(KfhaStorage.getApkDir());
				if (!file.exists())
					file.mkdirs();
				HttpURLConnection conn = (HttpURLConnection) new URL(ApiUrls.toServer(url))
						.openConnection();
				is = conn.getInputStream();
				double totalFileSize = conn.getContentLength();
				downLoadApkFile = new File(KfhaStorage.getApkDir() + "/"
						+ savedFileName);
				fos = new FileOutputStream(downLoadApkFile);
				int len = 0;
				byte[] buffer = new byte[1024];
				double currentLoadedFileSize = 0;
				long userTime = System.currentTimeMillis() - 0;
				do {
					len = is.read(buffer);
					if (len != -1) {
						fos.write(buffer, 0, len);
						currentLoadedFileSize += len;
						// Percent of the Content-Length, matching the progress bar maximum of 100;
						// 512000 of 1024000 bytes gives 50.
						loadedFileSize = (int) (currentLoadedFileSize
								/ totalFileSize * 100);
						// Progress messages are limited to about one every 500 ms, so the
						// notification is not rebuilt for every 1 KB buffer.
						if (System.currentTimeMillis() - userTime > 500) {
							handler2.sendEmptyMessage(1);// 显示正在下载的进度
							userTime = System.currentTimeMillis();
						}
					} else {
						handler2.sendEmptyMessage(2);
						isCancelDownLoad = true;
						fos.flush();
					}
				} while (!isCancelDownLoad);

			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Clears the flag that the download thread sets on start, whether the download
				// ended normally or not.
				SoftApplication.instance.initialized = false;
				try {
					if (is != null)
						is.close();
					if (fos != null)
						fos.close();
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
	 * 更新地址
	 */

	final void UpdateAddress(){
		if (!NetUtil.isNetDeviceAvailable(this)) {
			showToast(getString(R.string.str_network_error_information));
		}else {
			HashMap<String, String> parameterUpdate = new HashMap<String, String>();
			// A null or empty stored version is sent as "0".
			if(vdao.getVersion() != null && !"".equals(vdao.getVersion())) {
				parameterUpdate.put("version", vdao.getVersion());
			}else {

				parameterUpdate.put("version", "0");
			}

			RequestExecutor.execute(new HttpRequestTask("HTTPGET", handler,
					ApiUrls.updateGeographyUrl, parameterUpdate,
					mToken, 2));
		}
	}

	/**
	 * 检查是否有新版本
	 */
	final void checkAutoUpgradeApp() {
		if (!NetUtil.isNetDeviceAvailable(this)) {
			showToast(getString(R.string.str_network_error_information));
		} else {
			HashMap<String, String> parameter = new HashMap<String, String>();
			String userName = SharedPrefHelper.getInstance().getUserAccount();
			// With a stored account name, the stored user token replaces mToken; queryToken is
			// used only when mToken ends up null or empty.
			if (!userName.equals("") && userName != null) {
				UserTokenInfo uti = getUserToken();
				mToken = uti.access_token;

			}

			if (mToken != null && !"".equals(mToken)) {

				RequestExecutor.execute(new HttpRequestTask("HTTPGET", handler,
						ApiUrls.userAppVersionUrl, null, mToken,
						3));
			} else {
				RequestExecutor.execute(new HttpRequestTask("HTTPGET", handler,
						ApiUrls.userAppVersionUrl, null, queryToken,
						3));
			}

		}
	}

	final void installLoadedApkFile(File path) {
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(path),
				"application/vnd.android.package-archive");
		startActivity(intent);
	}

	/**
	 * Returns true only when the archive parses, declares this app's package name and has the same
	 * signature array, element by element, as the installed app; a missing file, an unreadable
	 * archive or no signatures gives false.
	 */
	private boolean isSignedLikeThisApp(File apk) {
		if (apk == null || !apk.exists()) {
			return false;
		}
		PackageManager pm = getPackageManager();
		PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(),
				PackageManager.GET_SIGNATURES);
		if (archive == null || archive.signatures == null
				|| archive.signatures.length == 0) {
			return false;
		}
		try {
			PackageInfo own = pm.getPackageInfo(getPackageName(),
					PackageManager.GET_SIGNATURES);
			return getPackageName().equals(archive.packageName)
					&& Arrays.equals(own.signatures, archive.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * Created on the main thread, so notification and toast work from the download thread happens
	 * here.
	 */
	private Handler handler2 = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Relies on showDownLoadNotice having already set notification and
			// notificationManager; the click handler calls it before starting the thread.
			case 1:
				notification.contentView.setProgressBar(R.id.pb_download, 100,
						loadedFileSize, false);
				// Clears the sound default set in showDownLoadNotice, so progress updates under
				// the same id 0 do not replay the sound.
				notification.defaults = 0;
				notificationManager.notify(0, notification);
				break;
			case 2:
				notificationManager.cancel(0);
				// A file that fails the signature check is deleted and the installer is never
				// started.
				if (isSignedLikeThisApp(downLoadApkFile)) {
					installLoadedApkFile(downLoadApkFile);
				} else {
					if (downLoadApkFile != null) {
						downLoadApkFile.delete();
					}
					Toast.makeText(WelcomeActivity.this, "升级失败，安装包无效",
							2).show();
				}
				break;
			case 3:
				Toast.makeText(WelcomeActivity.this, "升级失败，请插入SD卡",
						2).show();
				break;

			default:
				break;
			}
		}
	};

	final void showDownLoadNotice() {
		Intent intent = new Intent(this, MainActivity.class);
		intent.setAction(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		// Tapping the download notification opens MainActivity as a launcher entry.
		PendingIntent pi = PendingIntent.getActivity(this, 0, intent, 0);
		notification = new Notification();
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		notification.defaults |= Notification.DEFAULT_SOUND;
		notification.icon = R.drawable.icon;
		notification.tickerText = getString(R.string.str_begin_download);
		notification.contentView = new RemoteViews(getPackageName(),
				R.layout.custom_notification);
		notification.contentIntent = pi;
		notificationManager.notify(0, notification);
	}

	final void showUpgradeDialog(final VersionResponse vr) {
		// 显示更新对话框
		if (vr != null) {
			final CustomDialog cd = new CustomDialog(this,
					R.layout.dlg_common_confirm,
					R.style.custom_dialog_style);

			TextView btn_confirm = (TextView) cd
					.findViewById(R.id.btn_common_confirm_confirm);
			TextView tv_version = (TextView) cd
					.findViewById(R.id.tv_common_confirm_msg);
			TextView tv_remark = (TextView) cd
					.findViewById(R.id.tv_common_confirm_remark);
			// Turns the two-character sequence backslash-n in the remark into real line breaks.
			if (vr.remark.contains("\\n")) {
				tv_remark.setText(vr.remark.replace("\\n", "\n"));
			} else {
				tv_remark.setText(vr.remark);
			}
			tv_version.setText("发现新版本V"+vr.version);
			tv_version.setTextColor(getResources().getColor(R.color.org));
			// The dialog cannot be dismissed without pressing confirm, and there is no cancel
			// action here.
			cd.setCancelable(false);
			cd.setCanceledOnTouchOutside(false);

			btn_confirm.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					showDownLoadNotice();
					Thread t = new Thread() {
						@Override
						public void run() {
							// The flag is set before the download and cleared in its finally
							// block; isCancelDownLoad is reset so the loop runs again on a repeat
							// download.
							SoftApplication.instance.initialized = true;
							isCancelDownLoad = false;
							String url = vr.url;
							if (url != null && !"".equals(url)) {
								downLoadNewApp("一来就好",
										url);
							}

						}
					};
					t.start();
					cd.dismiss();
				}
			});

			cd.show();

		}
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(this);
	}

	// 城市及其下属区县
	class Info {
		String city;
		List<String> country;
		List<String> id;
	}

	// 省份及其城市
	class Info2 {
		String province;
		List<Info> geo;
	}

	// 地址数据的增量变更
	class Info3 {
		String version;
		List<Info2> add;
		List<Info2> update;
		List<Info2> delete;
	}

	// 地址更新接口的返回
	class Info4 {
		Info3 object;
	}

	// 版本检查接口的返回
	class Info5 {
		VersionResponse object;
	}
}
