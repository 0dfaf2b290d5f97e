/*
 * Static helpers that validate a multicast host and port and send HTTP GET and POST requests
 * through Apache HttpClient. Each request method builds its own DefaultHttpClient, sets 5000 ms
 * connect and socket-read timeouts, runs one request and shuts the connection manager down in a
 * finally block, so calls share no client or connection state. The methods differ in what they
 * hand back: httpGetQuery only logs the status, httpGetQueryResult returns the body of a 200
 * response, and httpPostQuery returns a status string. PostMap carries the form fields that
 * httpPostQuery encodes.
 */
package com.prisavo.plugin.http;

import com.prisavo.plugin.data.ILog;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class HttpRequester {
    /**
     * 校验地址
     * @param port int 端口
     * @param host 组播ip地址。格式： 224-239.0-255.0-255.0-255
     * @return 返回格式是否正确
     */
    public static boolean checkPortAndHost(int port, String host) {
        // result stays false on every rejection path; true is returned only from inside the loop,
        // once the fourth part passes.
        boolean result = false;
        if (null == host || port < 1 || port > 65535) {
            return result;
        }
        String[] strings = host.split("\\.");
        if (strings.length != 4) {
            return result;
        }
        for (int i = 0; i < 4; i++) {
            int k;
            try {
                // A non-numeric part such as "a" throws NumberFormatException, which is treated as
                // an invalid address instead of being propagated.
                k = Integer.valueOf(strings[i]);
            } catch (NumberFormatException e) {
                return result;
            }
            if (i == 0 && (k < 224 || k > 239) || (i > 0 && (k < 0 || k > 255))) {
                return result;
            }
            // Reaching the fourth part means all four have passed the range check above, so the
            // address is accepted here.
            if (i == 3) {
                return true;
            }
        }

        return result;
    }

    /*
     * http query Get
     */
    public static void httpGetQuery(String url) {

        // The URL is logged before the null check, so a null URL is logged as "get(null)" and then
        // ignored.
        ILog.d("http", "get(" + url + ")");
        if (null == url) {
            return;
        }
        HttpGet httpGet =  new HttpGet(url);
        String result = "";
        HttpClient httpclient = new DefaultHttpClient();

        try {
            // 5秒相应超时，5秒读取超时
            httpclient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 5000);
            httpclient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 5000);
            // Any status code counts as a completed request; only protocol or I/O failures,
            // including the 5 s timeouts, produce the error text.
            HttpResponse queryResponse = httpclient.execute(httpGet);
            int s = queryResponse.getStatusLine().getStatusCode();
            result = "httpGet status = " + s;
        } catch (ClientProtocolException e) {
            result = "httpGet status = error";
            e.printStackTrace();
        } catch (IOException e) {
            result = "httpGet status = error";
            e.printStackTrace();
        } finally {
            // Shutting the connection manager down releases the socket whether or not execute
            // succeeded; the client is not used again.
            httpclient.getConnectionManager().shutdown();
            ILog.d("http", "httpGetQuery result = " + result);
        }
    }

    /*
     * http query Get
     */
    public static String httpGetQueryResult(String url) {

        ILog.d("http", "get(" + url + ")");
        if (null == url) {
            return null;
        }
        HttpGet httpGet =  new HttpGet(url);
        // Stays empty unless the server answers 200, so callers get "" for other statuses and for
        // network failures, and null only when url is null.
        String result = "";
        HttpResponse queryResponse;
        HttpClient httpclient = new DefaultHttpClient();

        try {
            // 5秒相应超时，5秒读取超时
            httpclient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 5000);
            httpclient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 5000);
            queryResponse = httpclient.execute(httpGet);
            int s = queryResponse.getStatusLine().getStatusCode();
            ILog._logTime("httpGet: status = " + s);
            if (s == HttpStatus.SC_OK) {
                // The body is read here, inside the try, before the finally block shuts down the
                // connection manager that owns the response stream.
                result = EntityUtils.toString(queryResponse.getEntity());
                if (null == result) {
                    ILog._logTime("httpGet: result = null");
                }else{
                    ILog._logTime("httpGet: result = " + result);
                }
            }

        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            httpclient.getConnectionManager().shutdown();
        }

        return result;
    }

    /*
     * httpPostQuery parame class
     */
    public class PostMap {
        /**
         * PostMap is a non-static inner class, so each instance needs an enclosing HttpRequester,
         * as in new HttpRequester().new PostMap("k", "v").
         */
        private String key;
        private String value;

        public PostMap(String key, String value) {
            super();
            this.key = key;
            this.value = value;
        }

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }


    }
    /*
     * httpPostQuery function
     */

    public static String httpPostQuery(String httpUrl, List<PostMap> listPostMap) {
        // httpPost
        ILog.d("http", "post(" + httpUrl + ")");
        if (null == httpUrl) {
            return null;
        }

        HttpPost httpPostMethod = new HttpPost(httpUrl);
        //装配post请求参数
        List<NameValuePair> listParams = new ArrayList<NameValuePair>();
        // listPostMap is iterated directly, so it must not be null; pairs whose key or value is
        // null are dropped instead of being sent as empty fields.
        for (PostMap pmap : listPostMap) {
            if (pmap.getKey() != null && pmap.getValue() != null) {
                listParams.add(new BasicNameValuePair(pmap.getKey(), pmap.getValue()));
            }
        }
        try {
            // Fields are form-urlencoded as UTF-8, e.g. key "name" with value "a b" becomes
            // name=a+b; if the encoding were rejected, the entity would stay unset and the POST
            // would go out with no body.
            httpPostMethod.setEntity(new UrlEncodedFormEntity(listParams, HTTP.UTF_8));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        HttpResponse httpResponse = null;
        HttpClient httpclient = new DefaultHttpClient();
        try {
            // 5秒相应超时，5秒读取超时
            httpclient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 5000);
            httpclient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 5000);
            // httpResponse stays null when execute throws, and that is how the code after the
            // finally block tells a failure apart.
            httpResponse = httpclient.execute(httpPostMethod);
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            httpclient.getConnectionManager().shutdown();
        }

        if (httpResponse == null) {
            return "httpPost status = error";
        }
        // The status line was already parsed by execute, so it can still be read after the
        // connection manager has shut down.
        int s = httpResponse.getStatusLine().getStatusCode();
        ILog._logTime("httpGet: status = " + s);

        // Returns text, not a number, e.g. "httpPost status = 404", so callers have to parse it to
        // get the code.
        return  "httpPost status = " + s;
    }
}
