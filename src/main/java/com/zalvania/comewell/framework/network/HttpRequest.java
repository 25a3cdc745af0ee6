/*
 * Sends HTTP requests to the app's server through Apache HttpClient and returns each response body
 * as a UTF-8 string or as a stream, with every target URL first passed through ApiUrls.toServer.
 * The token methods obtain an OAuth token from a password grant, a refresh token or client
 * credentials, and doGet, doGet1, doPost and doPost1 then send a caller-supplied token as a Bearer
 * header. The methods doPost, doPost1 and doPostInputStream share the static JSESSIONID. Each
 * sends it as a cookie when it is set and replaces it after a 200 response, so later POSTs carry
 * the session that the last successful one received.
 */
package com.zalvania.comewell.framework.network;

import android.util.Log;

import com.google.gson.Gson;
import com.zalvania.comewell.framework.net.ApiUrls;
import com.zalvania.comewell.util.BaseLog;
import com.zalvania.comewell.widget.Base64;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.CookieStore;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.cookie.Cookie;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

/**
 * 网络请求类<br>
 */
public class HttpRequest {


    /**
     * Joined as "client_id:client_secret" and Base64-encoded, these two values form the Basic
     * Authorization header in findUserAuthToken and UpdateUserAuthToken.
     */
    static String client_id = "YOUR_CLIENT_ID";
    static String client_secret = "YOUR_CLIENT_SECRET";

    /**
     * 在此处截获服务器cookie :JSESSIONID<br>
     */
    private static String JSESSIONID = null;
    /**
     * 以Get的方式请求网络,参数值会进行URLencode<br>
     *
     * @param url
     * @param maps
     * @return
     * @throws ClientProtocolException
     * @throws IOException
     */
    public static String doGet(String url, HashMap<String, String> maps, String searchToken) throws ClientProtocolException, IOException {
        // Keys are appended as they are and only the values are URL-encoded, so {"q":"a b"}
        // becomes url?q=a+b. The parameter order follows HashMap iteration and is not fixed. An
        // empty but non-null map leaves the buffer empty, and deleteCharAt(-1) then throws
        // StringIndexOutOfBoundsException, so pass null when there are no parameters.
        HttpGet httpGet = null;
        if (maps != null) {
            String URL = url + "?";
            StringBuffer stringBuffer = new StringBuffer();
            for (Map.Entry<String, String> entry : maps.entrySet()) {
                stringBuffer.append(entry.getKey());
                stringBuffer.append('=');
                stringBuffer.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
                stringBuffer.append('&');
                BaseLog.e("json", "参数：" + entry.getKey());
            }
            // Drops the trailing separator, so "a=1&b=2&" becomes "a=1&b=2".
            stringBuffer.deleteCharAt(stringBuffer.length() - 1);

            httpGet = new HttpGet(ApiUrls.toServer(URL + stringBuffer.toString()));
        } else {
            httpGet = new HttpGet(ApiUrls.toServer(url));
        }
        // String concatenation turns a null token into the header value "Bearer null".
        httpGet.setHeader("Authorization", "Bearer " + searchToken);
        HttpResponse httpResponse = HttpClientHelper.getHttpClient().execute(httpGet);
        // The status code is not checked, so an error page comes back as an ordinary body string.
        return EntityUtils.toString(httpResponse.getEntity(), HTTP.UTF_8);
    }


    /**
     * Works like doGet but accepts values of any type through String.valueOf, so an Integer 5 is
     * sent as "5" and a null value as "null".
     */
    public static String doGet1(String url, HashMap<String, Object> maps, String searchToken) throws ClientProtocolException, IOException {
        HttpGet httpGet = null;
        if (maps != null) {
            String URL = url + "?";
            StringBuffer stringBuffer = new StringBuffer();
            for (Map.Entry<String, Object> entry : maps.entrySet()) {
                stringBuffer.append(entry.getKey());
                stringBuffer.append('=');
                stringBuffer.append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
                stringBuffer.append('&');
                BaseLog.e("json", "参数：" + entry.getKey());
            }
            stringBuffer.deleteCharAt(stringBuffer.length() - 1);

            httpGet = new HttpGet(ApiUrls.toServer(URL + stringBuffer.toString()));
        } else {
            httpGet = new HttpGet(ApiUrls.toServer(url));
        }
        httpGet.setHeader("Authorization", "Bearer " + searchToken);
        HttpResponse httpResponse = HttpClientHelper.getHttpClient().execute(httpGet);
        return EntityUtils.toString(httpResponse.getEntity(), HTTP.UTF_8);
    }

    /**
     * Get方式：获得用户认证的token<br>
     *
     * @return 请求返回的数据String
     * @throws ClientProtocolException
     * @throws IOException
     */
    public static String findUserAuthToken(String username, String password) throws ClientProtocolException, IOException {
        String auth = client_id + ":" + client_secret;
        String Authorization = ("Basic " + Base64.encode(auth.getBytes()));

        // The password travels in the POST body and the client secret only in the Basic header,
        // so neither stands in the URL.
        String url = "http://203.0.113.10:8090/oauth/token";
        // Password-grant form. It is URL-encoded as UTF-8 by UrlEncodedFormEntity, which sets the
        // application/x-www-form-urlencoded content type.
        List<NameValuePair> form = new ArrayList<NameValuePair>();
        form.add(new BasicNameValuePair("client_id", client_id));
        form.add(new BasicNameValuePair("grant_type", "password"));
        form.add(new BasicNameValuePair("username", username));
        form.add(new BasicNameValuePair("password", password));
        HttpPost httpPost = new HttpPost(ApiUrls.toServer(url));
        httpPost.setEntity(new UrlEncodedFormEntity(form, HTTP.UTF_8));
        httpPost.setHeader("Authorization", Authorization);
        HttpResponse httpResponse = HttpClientHelper.getHttpClient().execute(httpPost);
        return EntityUtils.toString(httpResponse.getEntity(), HTTP.UTF_8);
    }


    /**
     * Exchanges a refresh token with a GET request. Only the refresh token is URL-encoded into the
     * query, and the Basic header is built the same way as in findUserAuthToken.
     */
    public static String UpdateUserAuthToken(String refresh_token) throws ClientProtocolException, IOException {
        String auth = client_id + ":" + client_secret;
        String Authorization = ("Basic " + Base64.encode(auth.getBytes()));
        String url = "http://203.0.113.10:8090/oauth/token?client_id=YOUR_CLIENT_ID&client_secret=YOUR_CLIENT_SECRET&grant_type=refresh_token&refresh_token=" + URLEncoder.encode(refresh_token, "UTF-8");
        HttpGet httpGet = new HttpGet(ApiUrls.toServer(url));
        httpGet.setHeader("Authorization", Authorization);
        HttpResponse httpResponse = HttpClientHelper.getHttpClient().execute(httpGet);
        return EntityUtils.toString(httpResponse.getEntity(), HTTP.UTF_8);
    }

    /**
     * Get方式：获得系统访问的token<br>
     *
     * @return 请求返回的数据String
     * @throws ClientProtocolException
     * @throws IOException
     */
    public static String findSearchAPIAuthToken() throws ClientProtocolException, IOException {
        // Client-credentials request with no Authorization header. The raw token response is
        // returned for the caller to parse.
        String url = "http://203.0.113.10:8090/oauth/token?client_id=YOUR_READONLY_CLIENT_ID&grant_type=client_credentials&client_secret=YOUR_CLIENT_SECRET";
        HttpGet httpGet = new HttpGet(ApiUrls.toServer(url));
        HttpResponse httpResponse = HttpClientHelper.getHttpClient().execute(httpGet);
        return EntityUtils.toString(httpResponse.getEntity(), HTTP.UTF_8);
    }

    /**
     * Gson serializes the map into a JSON object, so {"id":"7"} is sent as the body. A null map
     * sends the POST with no body but still with the JSON content type.
     */
    public static String doPost(String url, HashMap<String, String> maps, String searchToken) throws ClientProtocolException, IOException {
        HttpPost httpPost = new HttpPost(ApiUrls.toServer(url));
        if (maps != null) {
            String json = new Gson().toJson(maps);
            BaseLog.e("json", json);
            ByteArrayEntity arrayEntity = new ByteArrayEntity(json.getBytes("UTF-8"));
            httpPost.setEntity(arrayEntity);
        }
        // Reuses the session captured by an earlier successful POST. Before any such response, no
        // cookie is sent.
        if (JSESSIONID != null) {
            httpPost.setHeader("Cookie", "JSESSIONID=" + JSESSIONID);
        }
        httpPost.setHeader("Content-Type", "application/json");
        httpPost.setHeader("charset", "UTF-8");
        httpPost.setHeader("Authorization", "Bearer " + searchToken);
        // A new client is created on every call, so its cookie store holds only the cookies from
        // this exchange. That is why the session id is carried over in the static field.
        DefaultHttpClient client = new DefaultHttpClient();

        HttpResponse httpResponse = client.execute(httpPost);
        // 请求和响应都成功了
        if (httpResponse.getStatusLine().getStatusCode() == 200) {
            CookieStore mCookieStore = client.getCookieStore();
            List<Cookie> cookies = mCookieStore.getCookies();
            // The first cookie named JSESSIONID wins. If the response set none, the field keeps
            // its previous value.
            for (int i = 0; i < cookies.size(); i++) {
                if ("JSESSIONID".equals(cookies.get(i).getName())) {
                    JSESSIONID = cookies.get(i).getValue();
                    break;
                }
            }
            return EntityUtils.toString(httpResponse.getEntity(), HTTP.UTF_8);
        }
        // On a non-200 status, the server body goes only to the log, and the caller receives a
        // fixed JSON object with success false and a message.
        Log.e("HttpRequest", EntityUtils.toString(httpResponse.getEntity(), HTTP.UTF_8));
        return "{\"success\":false,\"message\":\"请求失败！\"}";
    }

    /**
     * Works like doPost, except that the token is also appended to the URL as an access_token
     * query parameter without URL encoding. Because values are Objects, Gson writes an Integer 3
     * as the number 3 rather than the string "3".
     */
    public static String doPost1(String url, HashMap<String, Object> maps, String searchToken) throws ClientProtocolException, IOException {
        HttpPost httpPost = new HttpPost(ApiUrls.toServer(url + "?access_token=" + searchToken));
        if (maps != null) {
            String json = new Gson().toJson(maps);
            BaseLog.e("json", json);
            ByteArrayEntity arrayEntity = new ByteArrayEntity(json.getBytes("UTF-8"));
            httpPost.setEntity(arrayEntity);
        }
        if (JSESSIONID != null) {
            httpPost.setHeader("Cookie", "JSESSIONID=" + JSESSIONID);
        }
        httpPost.setHeader("Content-Type", "application/json");
        httpPost.setHeader("charset", "UTF-8");
        httpPost.setHeader("Authorization", "Bearer " + searchToken);
        DefaultHttpClient client = new DefaultHttpClient();

        HttpResponse httpResponse = client.execute(httpPost);
        // 请求和响应都成功了
        if (httpResponse.getStatusLine().getStatusCode() == 200) {
            CookieStore mCookieStore = client.getCookieStore();
            List<Cookie> cookies = mCookieStore.getCookies();
            for (int i = 0; i < cookies.size(); i++) {
                if ("JSESSIONID".equals(cookies.get(i).getName())) {
                    JSESSIONID = cookies.get(i).getValue();
                    break;
                }
            }
            return EntityUtils.toString(httpResponse.getEntity(), HTTP.UTF_8);
        }
        Log.e("HttpRequest", EntityUtils.toString(httpResponse.getEntity(), HTTP.UTF_8));
        return "{\"success\":false,\"message\":\"请求失败！\"}";
    }

    /**
     * Sends raw bytes as application/octet-stream to the given address and logs the status code.
     * This method is not static, so it needs an instance, and it neither sends nor updates
     * JSESSIONID.
     */
    public boolean post(byte[] paramArrayOfByte, String http) {
        ByteArrayEntity arrayEntity = new ByteArrayEntity(paramArrayOfByte);
        arrayEntity.setContentType("application/octet-stream");
        HttpPost httpPost = new HttpPost(ApiUrls.toServer(http));
        httpPost.setEntity(arrayEntity);
        DefaultHttpClient client = new DefaultHttpClient();
        try {
            HttpResponse httpResponse = client.execute(httpPost);
            int result = httpResponse.getStatusLine().getStatusCode();
            Log.i("huilurry", "]]]=" + result);
            return false;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Sends a form-encoded POST with the shared session cookie but no Authorization header. It
     * still requires a non-null list, because UrlEncodedFormEntity is built before any check.
     */
    public static InputStream doPostInputStream(String url, List<NameValuePair> params) throws ClientProtocolException, IOException {
        HttpPost httpPost = new HttpPost(ApiUrls.toServer(url));
        httpPost.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
        if (JSESSIONID != null) {
            httpPost.setHeader("Cookie", "JSESSIONID=" + JSESSIONID);
        }
        DefaultHttpClient client = new DefaultHttpClient();
        HttpResponse httpResponse = client.execute(httpPost);
        // Session handling matches doPost. On 200, the body stream is returned unread for the
        // caller to consume. Any other status returns null and leaves the body unread.
        if (httpResponse.getStatusLine().getStatusCode() == 200) {
            CookieStore mCookieStore = client.getCookieStore();
            List<Cookie> cookies = mCookieStore.getCookies();
            for (int i = 0; i < cookies.size(); i++) {
                if ("JSESSIONID".equals(cookies.get(i).getName())) {
                    JSESSIONID = cookies.get(i).getValue();
                    break;
                }
            }

            return httpResponse.getEntity().getContent();

        } else {
            return null;
        }
    }
}
