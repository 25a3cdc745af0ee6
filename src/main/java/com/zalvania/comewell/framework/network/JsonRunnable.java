/*
 * Performs one HTTP call on whatever thread runs it and reports the outcome through a Handler. The
 * two constructors fill either a String-valued or an Object-valued parameter map. When the Object
 * map is set, the "1" variants of the HttpRequest calls are used; otherwise the plain ones are
 * used. The reply must be JSON with a "result" field. On "success" the message carries the
 * "object" field, a reshaped copy of it, or the whole body, with the caller's what code; otherwise
 * it carries "msg" with what -2, and any exception sends an empty message with what -1.
 */
package com.zalvania.comewell.framework.network;

import android.os.Handler;
import android.os.Message;

import com.zalvania.comewell.util.BaseLog;

import java.util.HashMap;

import org.json.JSONObject;

public class JsonRunnable implements Runnable {
	private final String url;
	private final Handler handler;
	private HashMap<String, String> maps;
	private final String token;
	private final int what;
	private final String httptype;
	int position;
	private HashMap<String, Object> map;

	public JsonRunnable(String httptype,Handler handler, String url, HashMap<String, String> maps,
                        String token, int what) {
		this.httptype = httptype;
		this.handler = handler;
		this.url = url;
		this.maps = maps;
		this.token = token;
		this.what = what;

	}

	public JsonRunnable(String httptype, String url, Handler handler,
						HashMap<String, Object> map, String token, int what) {
		this.httptype = httptype;
		this.handler = handler;
		this.url = url;
		this.map = map;
		this.token = token;
		this.what = what;
	}

	@Override
	public void run() {

		try {
			String result = null;

			// The comparison is exact and case-sensitive; a null httptype throws and leads to what
			// -1.
			if (httptype.equals("HTTPPOST")) {
				if (map != null) {
					result = HttpRequest.doPost1(url, map, token);
				} else {
					result = HttpRequest.doPost(url, maps, token);
				}

			} else if (httptype.equals("HTTPGET")) {
				if (map != null) {
					result = HttpRequest.doGet1(url, map, token);
				} else {
					result = HttpRequest.doGet(url, maps, token);
				}

			}
			BaseLog.e("URL", url);
			// 日志追踪参数
			if (maps != null) {
				BaseLog.e("params", maps.toString());
			}
			if (map != null) {
				BaseLog.e("params", map.toString());
			}
			BaseLog.e("JSON", result);
			JSONObject json = new JSONObject(result);
			String status = json.getString("result");
			Message msg = handler.obtainMessage();
			if (status.equals("success")){
				// Exact string matches, so a different host, port or a trailing slash falls
				// through to sending the whole body.
				if (//用户
						url.equals("http://203.0.113.10:8090/u/user/user_info")
						//附近技师
						|| url.equals("http://203.0.113.10:8090/u/engineer/find_list_by_coordinate")
						//技师个人信息
						|| url.equals("http://203.0.113.10:8090/common/engineer/info")
						//用户评价记录
						|| url.equals("http://203.0.113.10:8090/u/evaluate/userEvaluate")
						//订单信息
						|| url.equals("http://203.0.113.10:8090/u/order_info/info")
						//技师评价列表
						|| url.equals("http://203.0.113.10:8090/u/evaluate/UserEngineerEvaluate")
						||url.equals("http://203.0.113.10:8090/u/order_paydetail/cost_list")
						||url.equals("http://203.0.113.10:8090/u/order_info/status")
						){
					msg.obj = json.getString("object");
				}else if (url.equals("http://203.0.113.10:8090/common/sms/security")){
					// Backslashes are removed, the first and last characters are dropped, and the
					// rest is wrapped in braces, so an object value of [a] becomes {a}; a value
					// shorter than two characters makes substring throw, giving what -1.
					String backlogJsonStrTmp = json.getString("object").replace("\\","");
					String backlogJsonStr = backlogJsonStrTmp.substring(1, backlogJsonStrTmp.length()-1);
					msg.obj = "{"+backlogJsonStr+"}";
				}else{
					msg.obj = result;
				}
				msg.what = what;
			}else{
				// If the failure reply has no "msg" field, getString throws, and the handler gets
				// -1 instead of -2.
				msg.obj = json.getString("msg");
				msg.what = -2;
			}
			handler.sendMessage(msg);

		} catch (Exception e) {
			e.printStackTrace();

			handler.sendEmptyMessage(-1);

		}
	}
}
