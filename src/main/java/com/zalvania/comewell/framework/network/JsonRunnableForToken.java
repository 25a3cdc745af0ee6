/*
 * Fetches an auth token on the running thread and posts the outcome to a Handler. An empty
 * userName requests a search-API token. Otherwise a non-empty refresh_token is used to refresh the
 * token, and without one userName and userPwd are used to log in. A body with "access_token" is
 * passed whole with the caller's what code, one whose "result" is "error" sends its "msg" with
 * what -3, and exceptions send -1.
 */
package com.zalvania.comewell.framework.network;

import android.os.Handler;
import android.os.Message;

import org.json.JSONObject;

public class JsonRunnableForToken implements Runnable {
	private final Handler handler;
	private final String userName;
	private final String userPwd;
    private String refresh_token;
	private final int what;
	int position;

	public JsonRunnableForToken(Handler handler, String userName,
			String userPwd, int what) {
		this.handler = handler;
		this.what = what;
		this.userName = userName;
		this.userPwd = userPwd;
	}

    public JsonRunnableForToken(Handler handler, String userName,
                                String userPwd, String refresh_token, int what) {
        this.handler = handler;
        this.what = what;
        this.userName = userName;
        this.userPwd = userPwd;
        this.refresh_token = refresh_token;
    }

    @Override
	public void run() {

		try {
            String result;
            // A null userName throws here and is reported as -1.
            if (userName.equals("")){
                result = HttpRequest.findSearchAPIAuthToken();
            }else{
                if (refresh_token == null || "".equals(refresh_token)){
                    result = HttpRequest.findUserAuthToken(userName, userPwd);
                }else{
                    result = HttpRequest.UpdateUserAuthToken(refresh_token);
                }
            }
			

			Message msg = handler.obtainMessage();
			JSONObject json = new JSONObject(result);
            boolean has = json.has("access_token");
            if (has){
                if (json.getString("access_token") == null){
                    msg.obj = result;
                    msg.what = -5;
                }else{
                    msg.obj = result;
                    msg.what = what;
                }
            }else{
                // A reply without "access_token" whose "result" is not "error" is still sent, with
                // a null obj and the default what of 0; a reply missing "result" throws and yields
                // -1.
                if (json.getString("result").equals("error")){
                    msg.obj = json.getString("msg");
                    msg.what = -3;
                }
            }

			handler.sendMessage(msg);

		} catch (Exception e) {
			e.printStackTrace();

			handler.sendEmptyMessage(-1);

		}
	}
}
