/*
 * Runs one form POST off the main thread and hands the parsed reply to a listener on the main
 * thread. doInBackground builds a client with 20-second connect and read timeouts. It posts the
 * Request's parameter map as UTF-8 form fields to a fixed base address plus the interface's
 * sub-path, keeps the raw body in resultString and parses it with the Request's parser.
 * onPostExecute then passes both values to the listener. Any status other than 200, or any
 * exception, makes the task result null.
 */
package com.zalvania.comewell.framework.network;

import android.os.AsyncTask;

import com.zalvania.comewell.util.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class HttpUtil extends AsyncTask<Request, Void, Object> {

	/**
	 * In milliseconds, so 20 * 1000 is 20 seconds; it is applied as the connection timeout.
	 */
	private static final int REQUEST_TIME_OUT = 20 * 1000;
	private static final int RESPONSE_TIME_OUT = 20 * 1000;
	private xOnCompleteListener xonCompleteListener;
	/**
	 * Written in doInBackground and read later in onPostExecute; it stays null when the status is
	 * not 200 or an exception is thrown before the body is read.
	 */
	private String resultString;

	public interface xOnCompleteListener<T> {
		public void onComplete(T t, String json);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
	/**
	 * 生成http对象
	 */
	private HttpClient buildHttpClient() {
        // A new client is built for every task, so no connection state carries over between calls.
        HttpClient httpClient = new DefaultHttpClient();
        httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, REQUEST_TIME_OUT);
        httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, RESPONSE_TIME_OUT);

        return httpClient;
    }

	/**
	 * 后台运行
	 */
	@Override
	protected Object doInBackground(Request... params) {
		Object object = null;
		try {
			HttpClient httpClient = buildHttpClient();
			// Only the first Request is used; calling execute with no arguments throws inside the
			// try, and the task result is null.
			Request request = params[0];
			// 封装http对象，并提交
			HttpResponse httpResponse;

			HttpEntity entity = null;
			HttpGet httpGet = null;
			String url = "https://api.weixin.qq.com/sns" + request.getServerInterfaceDefinition().getSubUrl();
			LogUtil.log(url+"路径");
			HttpPost httpPost = new HttpPost(url);
			List<NameValuePair> localArrayList = new ArrayList<NameValuePair>();
			// Each map entry becomes one form field; a null map throws here and ends in a null
			// result.
			for (Map.Entry<String, String> entry : request.getParamsMap()
					.entrySet()) {
				localArrayList.add(new BasicNameValuePair(entry.getKey(), entry
						.getValue()));
				LogUtil.log("参数：" + entry.getKey()
						+ "值：" + entry.getValue());
			}
			entity = new UrlEncodedFormEntity(localArrayList, HTTP.UTF_8);

			httpPost.setEntity(entity);

			httpResponse = httpClient.execute(httpPost);


			// Every code except exactly 200 counts as failure, including other 2xx codes, and the
			// connection is aborted before returning null.
			if (httpResponse.getStatusLine().getStatusCode() != 200) {
				LogUtil.log("返回getStatusCode="
						+ httpResponse.getStatusLine().getStatusCode());
				if (httpPost != null) {
					httpPost.abort();
				}
				if (httpGet != null) {
					httpGet.abort();
				}
				return object;
			}
			resultString = EntityUtils.toString(httpResponse.getEntity(), HTTP.UTF_8);
			LogUtil.log("返回result2="+resultString);
			object = request.getJsonParser().parse(resultString);

			return object;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return object;
	}

	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute(result);
		// A null result always reports (null, null), even when resultString holds a body because
		// the parser itself returned null.
		if (xonCompleteListener != null) {
			if (result == null) {
				xonCompleteListener.onComplete(null, null);
			} else {
				xonCompleteListener.onComplete(result, resultString);
			}
		}
	}

	public xOnCompleteListener getOnCompleteListener() {
		return xonCompleteListener;
	}

	public void setOnCompleteListener(xOnCompleteListener onCompleteListener) {
		this.xonCompleteListener = onCompleteListener;
	}

}
