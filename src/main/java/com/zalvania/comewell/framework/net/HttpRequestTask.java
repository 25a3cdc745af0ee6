/*
 * Runs one API call on a worker thread and reports its outcome to a Handler as a Message. With
 * string params set, it sends once through HttpHelper and checks the result field. Otherwise it
 * first fetches an access token, chosen by whether an account is saved, stores it through
 * SharedPrefHelper, and then sends the POST or GET with that token. The what codes are successWhat
 * on success, -2 for a non-success result, -3 for bad credentials or a token reply with result
 * error, and -1 for network or parse failures.
 */
package com.zalvania.comewell.framework.net;

import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.zalvania.comewell.framework.network.HttpRequest;
import com.zalvania.comewell.framework.spfs.SharedPrefHelper;
import com.zalvania.comewell.login.bean.UserTokenInfo;
import com.zalvania.comewell.main.bean.TokenInfo;

import java.io.IOException;
import java.util.HashMap;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * http请求封装
 */
public class HttpRequestTask implements Runnable {
    private final Handler handler;
    private final String method;
    private final int successWhat;
    private final String url;
    /**
     * Used by both branches: it is the extra map for HttpHelper, or the string map for doPost and
     * doGet when objectParams is null.
     */
    private HashMap<String, String> params;
    private HashMap<String, String> stringParams;
    private String accessToken;
    private HashMap<String,Object> objectParams;
    /**
     * A non-null sap selects the HttpHelper branch in run, and accessToken stays null.
     */
    public HttpRequestTask(String method, String url ,Handler handler, HashMap<String,String> params,HashMap<String,String> sap ,int successWhat) {
        this.method = method;
        this.handler = handler;
        this.url = url;
        this.params = params;
        this.stringParams = sap;
        this.successWhat = successWhat;
    }

    /**
     * Leaves stringParams null, so run takes the token branch, where the accessToken given here is
     * replaced by the freshly fetched one before the request goes out.
     */
    public HttpRequestTask(String method, Handler handler, String url, HashMap<String, String> params, String accessToken, int successWhat) {
        this.method = method;
        this.handler = handler;
        this.url = url;
        this.params = params;
        this.accessToken = accessToken;
        this.successWhat = successWhat;
    }

    /**
     * Fills objectParams, which takes priority in run and routes the call to doPost1 or doGet1.
     */
    public HttpRequestTask(String method, String url, Handler handler, HashMap<String, Object> params, String accessToken, int successWhat) {
        this.method = method;
        this.handler = handler;
        this.url = url;
        this.objectParams = params;
        this.accessToken = accessToken;
        this.successWhat = successWhat;
    }

    @Override
    public void run() {
        // result keeps the token reply, so the JSONException handler can still read it as an OAuth
        // error body.
        String result = null;
        if (stringParams != null){
            try {
                result = HttpHelper.httpRequest(url, stringParams, params,"");
                // sendMessage delivers the message on the handler's own thread, so callers read
                // outcomes there and not on the pool thread.
                Message msg = handler.obtainMessage();
                JSONObject json_result = null;

                json_result = new JSONObject(result);
                // A missing result key throws JSONException here, which ends in -1 rather than -2.
                if ("success".equals(json_result.getString("result"))) {
                    msg.obj = result;
                    msg.what = successWhat;
                } else {
                    msg.obj = json_result.getString("msg");
                    msg.what = -2;
                }
                handler.sendMessage(msg);

            } catch (JSONException e) {
                e.printStackTrace();
                handler.sendEmptyMessage(-1);
            }
        }else {

            try {
                // An empty stored account means no user is signed in, so the search API token is
                // fetched instead of a user token.
                String username = SharedPrefHelper.getInstance().getUserAccount();
                String userpwd = SharedPrefHelper.getInstance().getUserPwd();
                if (username.equals("")) {
                    result = HttpRequest.findSearchAPIAuthToken();
                } else {
                    result = HttpRequest.findUserAuthToken(username, userpwd);
                }
                Message msg = handler.obtainMessage();
                JSONObject json_result = null;

                json_result = new JSONObject(result);
                // Only a reply that has access_token goes on to the real request; other replies
                // fall through to the result check below.
                if (json_result.has("access_token")) {
                    if (json_result.getString("access_token") != null) {
                        String jsonValue = null;
                        try {
                            // The token reply is parsed as TokenInfo or UserTokenInfo, matching
                            // the fetch that ran, then saved as JSON, and its access_token is used
                            // for the call.
                            Gson gson = new Gson();
                            if (username.equals("")) {
                                TokenInfo tokenInfo = gson.fromJson(result.toString(), TokenInfo.class);
                                SharedPrefHelper.getInstance().saveTokenInfo(gson.toJson(tokenInfo));
                                accessToken = tokenInfo.access_token;
                            } else {
                                UserTokenInfo tokenInfo = gson.fromJson(result.toString(), UserTokenInfo.class);
                                SharedPrefHelper.getInstance().saveUserToken(gson.toJson(tokenInfo));
                                accessToken = tokenInfo.access_token;
                            }
                            // Any method string other than HTTPPOST or HTTPGET leaves jsonValue
                            // null, so both this parse and the error parse below fail, and the
                            // handler gets -1.
                            if (method.equals("HTTPPOST")) {
                                if (objectParams != null) {
                                    jsonValue = HttpRequest.doPost1(url, objectParams, accessToken);
                                } else {
                                    jsonValue = HttpRequest.doPost(url, params, accessToken);
                                }
                            } else if (method.equals("HTTPGET")) {

                                if (objectParams != null) {
                                    jsonValue = HttpRequest.doGet1(url, objectParams, accessToken);
                                } else {
                                    jsonValue = HttpRequest.doGet(url, params, accessToken);
                                }
                            }
                            if (params != null) {
                            }
                            if (objectParams != null) {
                            }
                            JSONObject json_second = new JSONObject(jsonValue);
                            if (json_second.getString("result").equals("success")) {
                                // For these URLs only the object field is delivered, as a string,
                                // instead of the full response.
                                if (url.equals(ApiUrls.findEngineersByCoordinateUrl)||
                                    url.equals(ApiUrls.userInfoUrl)||
                                        url.equals(ApiUrls.engineerInfoUrl)||
                                        url.equals(ApiUrls.userEvaluateListUrl)||
                                        url.equals(ApiUrls.orderInfoUrl)||
                                        url.equals(ApiUrls.userEngineerEvaluateUrl)||
                                        url.equals(ApiUrls.orderCostListUrl)||
                                        url.equals(ApiUrls.orderStatusUrl)||
                                        url.equals(ApiUrls.maintainListV4Url)||
                                        url.equals(ApiUrls.maintainUserEvaluateUrl)||
                                        url.equals(ApiUrls.maintainInfoUrl)) {
                                    msg.obj = json_second.getString("object");
                                }else if (url.equals(ApiUrls.securityUrl)){
                                    String message =  json_second.getString("object");

                                    // Backslashes are removed and the first and last characters
                                    // are replaced by braces, so an object of X\"k\":1Y becomes
                                    // {"k":1}. If fewer than two characters are left, substring
                                    // throws, and the catch below handles it.
                                    String  message2 = message.replace("\\","");
                                    msg.obj = "{"+ message2.substring(1,message2.length()-1) + "}";
                                } else {
                                    msg.obj = jsonValue;
                                }
                                msg.what = successWhat;
                            } else {
                                msg.obj = json_second.getString("msg");
                                msg.what = -2;
                            }
                            handler.sendMessage(msg);

                            return;

                        } catch (Exception e) {
                            e.printStackTrace();
                            try {
                                JSONObject json_error = new JSONObject(jsonValue);
                                String errorStr = json_error.getString("error");
                                if ("invalid_token".equals(errorStr)) {
                                    // an invalid token sends no message
                                } else if ("invalid_grant".equals(errorStr)) {
                                    String errorStr2 = json_error.getString("error_description");
                                    if ("Bad credentials".equals(errorStr2)) {
                                        handler.sendEmptyMessage(-3);
                                    }
                                } else {
                                    handler.sendEmptyMessage(-1);
                                }
                                return;
                            } catch (Exception e1) {
                                e1.printStackTrace();
                                handler.sendEmptyMessage(-1);
                                return;
                            }
                        }
                    } else {
                        msg.obj = result;
                        msg.what = -5;
                        return;
                    }
                }
                // A token reply without access_token whose result is error reports its msg as -3.
                // Any other result ends without a message, and a missing result key goes to the
                // JSONException handler.
                if (json_result.getString("result").equals("error")) {
                    msg.obj = json_result.getString("msg");
                    msg.what = -3;
                    handler.sendMessage(msg);
                    return;
                }
                return;
            } catch (ClientProtocolException e) {
                e.printStackTrace();
                handler.sendEmptyMessage(-1);
            } catch (IOException e) {
                e.printStackTrace();
                handler.sendEmptyMessage(-1);
            } catch (JSONException e) {
                e.printStackTrace();
                try {

                    JSONObject json_error = new JSONObject(result);
                    String errorStr = json_error.getString("error");
                    if ("invalid_token".equals(errorStr)) {
                        // an invalid token sends no message
                    } else if ("invalid_grant".equals(errorStr)) {
                        String errorStr2 = json_error.getString("error_description");
                        if ("Bad credentials".equals(errorStr2)) {
                            handler.sendEmptyMessage(-3);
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
}
