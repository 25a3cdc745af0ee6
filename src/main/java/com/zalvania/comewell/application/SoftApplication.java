/*
 * Sets up process-wide services when the app process starts. onCreate records the instance and the
 * application context, makes MyCrashHandler the handler for uncaught exceptions, configures
 * Universal Image Loader, starts JPush in debug mode and then configures the shared OSS client.
 * Static fields give the rest of the app the context, the image loaders, the OSS client and a list
 * of activities, so they hold usable values only after onCreate has run. Other helpers run an
 * ApiRequest on a new HttpTask, read the package version code and close every registered activity.
 */
package com.zalvania.comewell.application;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.StrictMode;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.sdk.android.oss.OSSService;
import com.alibaba.sdk.android.oss.OSSServiceProvider;
import com.alibaba.sdk.android.oss.model.AccessControlList;
import com.alibaba.sdk.android.oss.model.AuthenticationType;
import com.alibaba.sdk.android.oss.model.ClientConfiguration;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.zalvania.comewell.R;
import com.zalvania.comewell.framework.net.ApiRequest;
import com.zalvania.comewell.framework.net.ApiUrls;
import com.zalvania.comewell.framework.net.HttpTask;
import com.zalvania.comewell.framework.net.ResultCallback;
import com.zalvania.comewell.util.MyCrashHandler;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 名称： SoftApplication 描述：应用上下文入口
 */
public class SoftApplication extends Application {
	/**
	 * Set in onCreate, so getContext returns null if it is called before the application has been
	 * created.
	 */
	private static Context appContext;
	/**
	 * Activities to close together: finishAllActivities finishes each non-null entry and then
	 * empties the list.
	 */
	public static List<Activity> activities = new ArrayList<Activity>();
	public boolean initialized = false;
	/**
	 * Assigned as the very first step of onCreate, even before super.onCreate, so it is set by the
	 * time any other component runs.
	 */
	public static SoftApplication instance;

	// 图片 加载
	public static ImageLoader defaultImageLoader;
	public static ImageLoader placeholderImageLoader;

	private static String defaultText = "";

	/**
	 * Obtained when the class loads, but it is only configured in initOss at the end of onCreate,
	 * so calls made before that reach an unconfigured client.
	 */
	public static OSSService ossClient = OSSServiceProvider.getService();

	public static Context getContext() {
		return appContext;
	}

	private double latitude;
	private double longitude;



	/**
	 * Caches images in memory, in a frequency-limited cache of 2097152 bytes (2 MB), and on disk
	 * under comewell/image/ with MD5 file names. It uses three download threads and serves the
	 * newest requests first (LIFO), and it rewrites every network image URI through
	 * ApiUrls.toServer before downloading.
	 */
	private void initDefaultImageLoader() {
		File cacheImageDir = StorageUtils.getOwnCacheDirectory(appContext, "comewell/image/");

		DisplayImageOptions imageOptions = new DisplayImageOptions.Builder().imageScaleType(ImageScaleType.EXACTLY).cacheInMemory(true).cacheOnDisk(true).build();
		ImageLoaderConfiguration imageLoaderConfiguration = new ImageLoaderConfiguration.Builder(appContext).defaultDisplayImageOptions(imageOptions).threadPoolSize(3).denyCacheImageMultipleSizesInMemory().diskCacheFileNameGenerator(new Md5FileNameGenerator()).tasksProcessingOrder(QueueProcessingType.LIFO).denyCacheImageMultipleSizesInMemory().memoryCache(new UsingFreqLimitedMemoryCache(2097152)).memoryCacheSize(2097152).diskCacheFileCount(13).diskCache(new UnlimitedDiskCache(cacheImageDir)).imageDownloader(new BaseImageDownloader(appContext) {
			@Override
			protected InputStream getStreamFromNetwork(String imageUri, Object extra) throws IOException {
				// 图片地址同样走服务器设置
				return super.getStreamFromNetwork(ApiUrls.toServer(imageUri), extra);
			}
		}).writeDebugLogs().build();

		// ImageLoader.getInstance() returns one process-wide singleton, so defaultImageLoader and
		// placeholderImageLoader refer to the same object.
		ImageLoader.getInstance().init(imageLoaderConfiguration);
		defaultImageLoader = ImageLoader.getInstance();
		defaultImageLoader.init(ImageLoaderConfiguration.createDefault(getContext()));
	}

	/**
	 * Uses the same cache, thread and queue settings as initDefaultImageLoader, without the
	 * URI-rewriting downloader, and shows R.drawable.default_icon while an image loads and when
	 * the URI is empty.
	 */
	private void initPlaceholderImageLoader() {

		File cacheImageDir = StorageUtils.getOwnCacheDirectory(appContext, "comewell/image/");

		DisplayImageOptions imageOptions = new DisplayImageOptions.Builder().imageScaleType(ImageScaleType.EXACTLY).cacheInMemory(true).cacheOnDisk(true).showImageOnLoading(R.drawable.default_icon).showImageForEmptyUri(R.drawable.default_icon).showImageOnFail(2130837770).build();
		ImageLoaderConfiguration imageLoaderConfiguration = new ImageLoaderConfiguration.Builder(appContext).defaultDisplayImageOptions(imageOptions).threadPoolSize(3).denyCacheImageMultipleSizesInMemory().diskCacheFileNameGenerator(new Md5FileNameGenerator()).tasksProcessingOrder(QueueProcessingType.LIFO).denyCacheImageMultipleSizesInMemory().memoryCache(new UsingFreqLimitedMemoryCache(2097152)).memoryCacheSize(2097152).diskCacheFileCount(13).diskCache(new UnlimitedDiskCache(cacheImageDir)).writeDebugLogs().build();

		ImageLoader.getInstance().init(imageLoaderConfiguration);
		placeholderImageLoader = ImageLoader.getInstance();
		placeholderImageLoader.init(ImageLoaderConfiguration.createDefault(getContext()));
	}

	/**
	 * Loosens StrictMode, then points the shared ossClient at the Beijing endpoint with
	 * public-read objects, access-key signing through OssSignatureProvider, the device clock as
	 * the time reference and limits on connections and timeouts.
	 */
	@SuppressLint("NewApi")
	private void initOss() {
		// 允许在主线程中访问网络
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		// setThreadPolicy applies only to the calling thread, which is the main thread here
		// because initOss runs from onCreate.
		StrictMode.setThreadPolicy(policy);

		ossClient.setApplicationContext(getApplicationContext());
		ossClient.setGlobalDefaultHostId("oss-cn-beijing.aliyuncs.com");
		ossClient.setGlobalDefaultACL(AccessControlList.PUBLIC_READ);// 设置访问权限
		ossClient.setAuthenticationType(AuthenticationType.ORIGIN_AKSK);// 设置授权模式为：直接使用accessKey ，secretKey
		ossClient.setGlobalDefaultTokenGenerator(new OssSignatureProvider(this));// 设置签名算法
		// The device clock in whole seconds, e.g. 1700000000123 ms becomes 1700000000, so request
		// times depend on how accurate the device clock is.
		long time = System.currentTimeMillis() / 1000;
		ossClient.setCustomStandardTimeWithEpochSec(time);

		ClientConfiguration conf = new ClientConfiguration();
		conf.setConnectTimeout(15 * 1000); // 连接超时，15秒
		conf.setSocketTimeout(15 * 1000); // socket超时，15秒
		conf.setMaxConnections(50); // 最大并发请求数，50个
		ossClient.setClientConfiguration(conf);
	}

	/**
	 * Makes a new HttpTask for each call and attaches the callback before execute, so the callback
	 * is already in place when the task reports its result.
	 */
	public void executeTask(ApiRequest request, ResultCallback callback) {
		HttpTask task = new HttpTask();
		task.setCallback(callback);
		task.execute(request);
	}

	/**
	 * 获取版本号
	 * 
	 * @return 当前应用的版本号
	 */
	public int getVersionCode() {
		// Stays 0 if the package lookup throws NameNotFoundException, so callers get 0 instead of
		// an exception.
		int version = 0;
		PackageManager packageManager = getPackageManager();
		try {
			PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(), 0);
			version = packInfo.versionCode;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return version;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	/**
	 * The list is cleared only after the loop, so every entry present at the start is finished
	 * first.
	 */
	public void finishAllActivities() {
		for (Activity activity : activities) {
			if (activity != null) {
				activity.finish();
			}
		}
		activities.clear();
	}

	@Override
	public void onCreate() {
		instance = this;
		super.onCreate();
		// 初始化上下文信息
		appContext = getApplicationContext();

		// 程序异常捕获类
		MyCrashHandler crashHandler = MyCrashHandler.getInstance();
		// 注册crashHandler
		crashHandler.init(getApplicationContext());
		// 设为默认的未捕获异常处理器
		Thread.setDefaultUncaughtExceptionHandler(crashHandler);

		// Both loader setups run after appContext is assigned, because they read it for the cache
		// directory and the configuration builders.
		initDefaultImageLoader();
		initPlaceholderImageLoader();

		// jpush

		JPushInterface.setDebugMode(true);
		JPushInterface.init(this);

		// Runs last, so the OSS client is configured only after the crash handler, the image
		// loaders and JPush have been set up.
		initOss();
	}
}
