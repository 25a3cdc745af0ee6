package com.zalvania.comewell.util;

import android.content.Context;
import android.util.Log;

/**
 * 程序异常捕获：记录后交给系统原来的处理器
 */
public class MyCrashHandler implements Thread.UncaughtExceptionHandler {

	private static final MyCrashHandler instance = new MyCrashHandler();
	private Thread.UncaughtExceptionHandler defaultHandler;

	public static MyCrashHandler getInstance() {
		return instance;
	}

	public void init(Context context) {
		if (Thread.getDefaultUncaughtExceptionHandler() != this) {
			defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		Log.e("MyCrashHandler", "程序异常：" + thread.getName(), ex);
		if (defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		}
	}
}
