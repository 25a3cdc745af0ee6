/*
 * Process-wide state kept in public static fields: a list of activities opened during one flow, a
 * list of usable vouchers, and several boolean flags that other classes read and write directly.
 */
package com.zalvania.comewell.util;

import android.app.Activity;

import com.zalvania.comewell.mine.bean.JuanInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 全局共享的状态
 */
public class StaticVar {
	// 一次流程中打开的界面，流程结束时一起关闭
	public static List<Activity> ActivityList = new ArrayList<Activity>();
	// 可用的代金券
	public static List<JuanInfo> dlist = new ArrayList<JuanInfo>();
	public static boolean fristlocation = false;
	public static boolean fristlogin = false;
	public static boolean getaddress = false;
	public static boolean incoice = false;
	public static boolean input = false;
}
