/*
 * Fetches an access token on a worker thread and posts the raw reply to a Handler. An empty
 * account asks for the search API token, and any other account asks for a user token with its
 * password. The outcome goes out as successWhat with the full JSON, -3 for bad credentials or a
 * result of error, -9 for invalid_token or other invalid_grant errors, and -1 for anything
 * unreadable.
 */
package com.zalvania.comewell.framework.net;

import android.os.Handler;
import android.os.Message;

import com.zalvania.comewell.framework.network.HttpRequest;

import org.json.JSONObject;

/**
 * 用于获取新的token
 */
public class TokenRequestTask implements Runnable {
    private final Handler handler;
    private final int successWhat;
    private final String account;
    private final String password;
    private  String refreshToken;
    public TokenRequestTask( Handler handler, String account ,String password,int successWhat) {
        this.handler = handler;
        this.successWhat = successWhat;
        this.account = account;
        this.password = password;
    }
    @Override
    public void run()
    {
        String result = null;
        try {
            if (account.equals("")) {
                result = HttpRequest.findSearchAPIAuthToken();
            }else {
                if (refreshToken != null && !"".equals(refreshToken)){
                    result = HttpRequest.UpdateUserAuthToken(refreshToken);
                }else {
                    result = HttpRequest.findUserAuthToken(account,password);
                }
            }
            Message msg = handler.obtainMessage();
            JSONObject json_result = null;

            json_result = new JSONObject(result);
            // The whole token reply is passed on unparsed as msg.obj.
            if (json_result.has("access_token")) {
                if (json_result.getString("access_token") != null) {
                    msg.obj = result;
                    msg.what = successWhat;
                }else {
                    msg.obj = result;
                    msg.what = -5;
                }
            } else if (json_result.getString("result").equals("error")) {
                msg.obj = json_result.getString("msg");
                msg.what = -3;
            }
            handler.sendMessage(msg);
            return;
        } catch (Exception e) {
            e.printStackTrace();
            try {

                JSONObject json_error = new JSONObject(result);
                String errorStr = json_error.getString("error");
                if ("invalid_token".equals(errorStr)) {
                    handler.sendEmptyMessage(-9);
                } else if ("invalid_grant".equals(errorStr)) {
                    String errorStr2 = json_error.getString("error_description");
                    if ("Bad credentials".equals(errorStr2)) {
                        handler.sendEmptyMessage(-3);
                    } else {
                        handler.sendEmptyMessage(-9);
                    }
                } else {
                    handler.sendEmptyMessage(-1);
                }
                return;
            } catch (Exception e1) {
                e1.printStackTrace();
                handler.sendEmptyMessage(-1);
            }
        }
    }

}
