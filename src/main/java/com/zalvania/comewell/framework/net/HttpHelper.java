package com.zalvania.comewell.framework.net;

import com.zalvania.comewell.framework.network.HttpClientHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

/**
 * 表单方式的请求（其余请求见 framework.network.HttpRequest）
 */
public class HttpHelper {

    /**
     * 以POST表单提交两组参数，token不为空时带上；网络出错时返回空字符串
     */
    public static String httpRequest(String url, HashMap<String, String> stringParams, HashMap<String, String> params, String token) {
        List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        for (Map.Entry<String, String> entry : stringParams.entrySet()) {
            pairs.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
        }
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                pairs.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
            }
        }
        try {
            HttpPost httpPost = new HttpPost(ApiUrls.toServer(url));
            httpPost.setEntity(new UrlEncodedFormEntity(pairs, HTTP.UTF_8));
            if (token != null && !"".equals(token)) {
                httpPost.setHeader("Authorization", "Bearer " + token);
            }
            HttpResponse httpResponse = HttpClientHelper.getHttpClient().execute(httpPost);
            return EntityUtils.toString(httpResponse.getEntity(), HTTP.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }
}
