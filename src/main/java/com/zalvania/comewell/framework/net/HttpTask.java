/*
 * Performs one API call on an AsyncTask background thread and reports to a ResultCallback on the
 * main thread. doInBackground hands the request to sendRequest, which takes one of three routes: a
 * GET with a query string, a multipart upload through uploadMultipart, or a URL-encoded form POST.
 * A 200 body goes to the request's parser, and the parsed object becomes the task result; failures
 * yield null. The raw body is kept in responseBody so onPostExecute can pass it to the callback
 * beside the parsed object.
 */
package com.zalvania.comewell.framework.net;

import android.os.AsyncTask;

import com.zalvania.comewell.util.LogUtil;
import com.zalvania.comewell.widget.Base64;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class HttpTask extends AsyncTask<ApiRequest,Void,Object> {

    /**
     * Optional; without it the result is computed and then dropped in onPostExecute.
     */
    private ResultCallback callback;
    /**
     * Written on the background thread and read later in onPostExecute; it is assigned only after
     * a 200 on the GET or form-post route.
     */
    private String responseBody;

    /**
     * Builds a new client for each call, with 20000 ms limits for connecting and for each socket
     * read.
     */
    private HttpClient createHttpClient() {
        HttpClient httpclient = new DefaultHttpClient();
        httpclient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 20000);
        httpclient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 20000);
        return httpclient;
    }

    /**
     * Static, so any value stored here applies to every task; read when building the GET
     * Authorization header.
     */
    static String userName = "",password = "";

    /**
     * Only the first request is used; an empty array throws inside the try and ends as null.
     */
    protected Object sendRequest(ApiRequest... apiRequests) {
        try {
            HttpClient httpclient = createHttpClient();
            ApiRequest apiRequest = apiRequests[0];
                LogUtil.log("http://203.0.113.20:8081/api/");
            HttpResponse resp = null;
            HttpGet httpGet = null;
            HttpPost httppost = null;
            if (HttpMethod.GET.equals(apiRequest.getOption().getMethod())) {
                // GET takes its path from the token option, while the POST routes use getOption();
                // the trailing ? lets the encoded pairs follow directly.
                String url = "http://203.0.113.20:8081/" + apiRequest.getTokenOption().getPath() + "?";
                StringBuffer sb = new StringBuffer();
                String auth = null;
                // Each value is UTF-8 URL-encoded and followed by &; a null value makes URLEncoder
                // throw, so the call yields null.
                for (Map.Entry<String, String> e : apiRequest.getParams().entrySet()) {
                    sb.append(e.getKey());
                    sb.append('=');
                    sb.append(URLEncoder.encode(e.getValue(), "UTF-8"));
                    sb.append('&');
                    LogUtil.log("" + e.getKey());
                    // auth stays null without a username parameter. With a non-empty username it
                    // becomes Basic plus Base64.encode of userName and password joined together;
                    // otherwise it is an empty string.
                    if (e.getKey().equals("username")) {
                        if (null != URLEncoder.encode(e.getValue(), "UTF-8") && !URLEncoder.encode(e.getValue(), "UTF-8").equals(""))
                            auth = "Basic " + Base64.encode((userName + ""
                                + password).getBytes());
                        else
                            auth = "";
                    }
                }
                // Removes the last &; with no parameters nothing is removed, and the URL ends in a
                // bare ?.
                if (sb.length() > 0)
                    sb.deleteCharAt(sb.length() - 1);
                LogUtil.log("GET:" + url);
                // toServer runs after the query is attached; its pattern is anchored at the start,
                // so only the host part can change.
                httpGet = new HttpGet(ApiUrls.toServer(url + sb.toString()));
                httpGet.setHeader("Authorization",auth);
                resp = httpclient.execute(httpGet);
            } else {
                // Uploads go to this address, whereas plain form posts use the /api/ address built
                // below.
                String url = "http://203.0.113.30/" + apiRequest.getOption().getPath() ;
                LogUtil.log(url+"");
                if (apiRequest.isMultipart()) {
                    String result = uploadMultipart(url, apiRequest);
                    LogUtil.log("返回result1="+result);
                    // fails (and the task yields null) when the response has no errCode
                    JSONObject jsobj = new JSONObject(result);
                    // The value read is discarded; any numeric errCode, error or not, lets the
                    // body reach the parser.
                    jsobj.getInt("errCode");
                    // Failures while writing the body to a file are swallowed so they never block
                    // parsing.
                    try {
                        File fileDir = new File("");
                        if (!fileDir.exists()) {
                            fileDir.mkdirs();
                        }
                        File file = new File("", "");
                        FileOutputStream fos = new FileOutputStream(file);
                        fos.write(result.getBytes());
                        fos.flush();
                        fos.close();
                    } catch (Exception e) {
                    }
                    // Returns here, skipping the status check below and leaving responseBody
                    // unset.
                    return apiRequest.getParser().parse(result);
                } else {
                    httppost = new HttpPost(ApiUrls.toServer("http://203.0.113.20:8081/api/" + apiRequest.getOption().getPath()));

                    LogUtil.log("http://203.0.113.20:8081/api/" + apiRequest.getOption().getPath());
                    List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                    for (Map.Entry<String, String> e : apiRequest.getParams().entrySet()) {
                        nameValuePairs.add(new BasicNameValuePair(e.getKey(), e.getValue()));
                        LogUtil.log("" + e.getKey() + "" + e.getValue());
                    }
                    httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
                    resp = httpclient.execute(httppost);
                }


            }
            // Only exactly 200 counts as success; any other code, even 204, leads to the abort
            // branch and a null result.
            if (resp.getStatusLine().getStatusCode() == 200) {
                responseBody = EntityUtils.toString(resp.getEntity(),"UTF-8");
                LogUtil.log("返回result2="+responseBody);
                try {
                    File fileDir = new File("");
                    if (!fileDir.exists()) {
                        fileDir.mkdirs();
                    }
                    File file = new File("", "");
                    FileOutputStream fos = new FileOutputStream(file);
                    fos.write(responseBody.getBytes());
                    fos.flush();
                    fos.close();
                } catch (Exception e) {
                }
                return apiRequest.getParser().parse(responseBody);
            } else {
                LogUtil.log("返回getStatusCode=" + resp.getStatusLine().getStatusCode());
                // Aborts the request without reading the error body; the method then falls through
                // to return null.
                if (httppost != null)
                    httppost.abort();
                if (httpGet != null)
                    httpGet.abort();
            }

        } catch (Exception ex) {
            // Any exception, a parser failure included, is printed and turned into a null result.
            ex.printStackTrace();
        }
        return null;
    }

    public String uploadMultipart(String urlStr,ApiRequest apiRequest) {
        return uploadMultipartRaw(urlStr,apiRequest, false);
    }

    public String uploadMultipartRaw(String urlStr,ApiRequest apiRequest,boolean requestTokenModel) {
        String ENTER = "\r\n"; //回车换行
        String BOUNDARY=UUID.randomUUID().toString();
        String PREFIX = "--" , LINE_END = "\r\n";
        String CONTENT_TYPE = "multipart/form-data";
        String charset = "UTF-8";

        try{

            URL url = new URL(ApiUrls.toServer(urlStr));
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("POST");
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setConnectTimeout(20000);
            conn.setRequestProperty("Connection", "Keep-Alive");
            conn.setRequestProperty("Charset", "UTF-8");
            conn.setRequestProperty("Content-Type", CONTENT_TYPE+";"+

                    "boundary="+BOUNDARY );

            // Each text field becomes its own part: the boundary line, a Content-Disposition with
            // the field name, an 8bit header, a blank line, then the raw value and CRLF.
            StringBuilder sb =new StringBuilder();
            // 首先组拼文本类型的参数
            for (Map.Entry<String, String> entry : apiRequest.getParams().entrySet()) {
                sb.append(PREFIX);
                sb.append(BOUNDARY);
                sb.append(LINE_END);
                sb.append("Content-Disposition: form-data; name=\""+entry.getKey()+"\"" + ENTER);
                sb.append("Content-Transfer-Encoding: 8bit" + ENTER);
                sb.append(ENTER);
                sb.append(entry.getValue());
                sb.append(ENTER);
                LogUtil.log("" + entry.getKey() + "" + entry.getValue());
            }
            // Opening the output stream connects, so every request header has to be set before
            // this line.
            DataOutputStream outStream = new DataOutputStream(conn.getOutputStream());
            outStream.write(sb.toString().getBytes());

            // A null files map sends only the text parts and the closing boundary.
            Map<String,File> files=apiRequest.getFiles();
            if (files != null)
            {
                for (Map.Entry<String, File> f : files.entrySet()) {
                    StringBuilder sb1=new StringBuilder();
                    sb1.append(PREFIX);
                    sb1.append(BOUNDARY);
                    sb1.append(LINE_END);
                    // Every file part uses the form name file; the map key is sent as the
                    // filename, and the map value is the file read from disk.
                    sb1.append("Content-Disposition: form-data; name=\"" + "file" + "\"; filename=\"" + f.getKey() + "\"" + ENTER);
                    sb1.append("Content-Type: application/octet-stream; charset=" + charset + ENTER);

                    sb1.append(ENTER);
                    outStream.write(sb1.toString().getBytes());

                    InputStream is = new FileInputStream(f.getValue());
                    byte[] buffer = new byte[1024];
                    int len = 0;
                    while ((len = is.read(buffer)) != -1) {
                        outStream.write(buffer, 0, len);
                    }
                    is.close();
                    outStream.write(ENTER.getBytes());
                    LogUtil.log(sb1.toString());
                    LogUtil.log("" + f.getKey() + "" + f.getValue());
                }

            }

            // The closing delimiter is --boundary-- plus CRLF, marking the last part.
            byte[] end_data = (PREFIX + BOUNDARY + PREFIX + LINE_END).getBytes();
            outStream.write(end_data);
            outStream.flush();

            // Waits for the server's reply; only its first line is returned, and an error status
            // of 400 or above throws IOException here.
            InputStream is = conn.getInputStream();
            InputStreamReader isr = new InputStreamReader(is, "UTF-8");
            BufferedReader br = new BufferedReader(isr);
            String result = br.readLine();

            return result;
        }catch(MalformedURLException e){
            e.printStackTrace();
            return "";
        }catch(IOException e){
            e.printStackTrace();
            return "";
        }
    }

    public void setCallback(ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    protected Object doInBackground(ApiRequest... params) {
        return sendRequest(params);
    }

    @Override
    protected void onPostExecute(Object o) {
        super.onPostExecute(o);
        if (callback!=null) {
            // A null result hides the raw text: the callback gets two nulls even when a 200 body
            // was read but the parser returned null.
            if (o==null) {
                callback.onResult(null,null);
            }else {
                // For multipart uploads the second argument is null, as that route never sets
                // responseBody.
                callback.onResult(o,responseBody);
            }
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

    }
}
